package com.drabevan.aat.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Scratch pad for the draft page: each finger stroke is one path. lastPath hides the newest shown
 * stroke, nextPath shows it again and clearPath drops them all.
 */
class DraftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val paths = mutableListOf<Path>()
    private var shownCount = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new stroke drops the strokes that were undone.
                while (paths.size > shownCount) paths.removeAt(paths.size - 1)
                paths.add(Path().apply { moveTo(event.x, event.y) })
                shownCount = paths.size
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> paths.lastOrNull()?.lineTo(event.x, event.y)
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until shownCount) canvas.drawPath(paths[i], paint)
    }

    fun clearPath() {
        paths.clear()
        shownCount = 0
        invalidate()
    }

    fun lastPath() {
        if (shownCount > 0) shownCount--
        invalidate()
    }

    fun nextPath() {
        if (shownCount < paths.size) shownCount++
        invalidate()
    }
}
