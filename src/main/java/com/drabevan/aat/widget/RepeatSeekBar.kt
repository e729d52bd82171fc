/*
 * A seek bar that overlays A-B repeat markers on top of the normal drawing. When rangeBegin is 0
 * or more it draws an "A" label and a vertical line at that progress value. When rangeEnd is
 * greater than rangeBegin it also draws a "B" marker and a tinted band between the two. Progress
 * values are turned into pixels across the track width inside the padding. Assigning either bound
 * schedules a redraw, and `reset` clears both.
 */
package com.drabevan.aat.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v7.widget.AppCompatSeekBar
import android.util.AttributeSet

import com.drabevan.aat.R
import com.drabevan.aat.util.color

import kotlin.properties.Delegates

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp
import org.jetbrains.anko.withAlpha

class RepeatSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private var lineColor: Int
    private var lineWidth: Int
    private var rangeColor: Int
    private var rangeAlpha: Int
    /**
     * A redraw happens if either the old or the new begin is 0 or more, so clearing a set begin
     * back to -1 still repaints. rangeEnd only redraws for a positive new value, so `reset`
     * depends on the begin change to repaint.
     */
    var rangeBegin: Int by Delegates.observable(-1) { _, old, new -> if (old >= 0 || new >= 0) postInvalidate() }
    var rangeEnd: Int by Delegates.observable(-1) { _, _, new -> if (new > 0) postInvalidate() }
    private var textSize: Int

    /**
     * The fraction of max is scaled by the inner track width. For example, begin 30 with max 120,
     * width 500 and padding 10 on each side gives 30/120 × 480 = 120 px past the left padding.
     */
    private val rangeBeginPixel: Float
        get() = rangeBegin.toFloat() / max.toFloat() * (width - paddingLeft - paddingRight)

    private val rangeEndPixel: Float
        get() = rangeEnd.toFloat() / max.toFloat() * (width - paddingLeft - paddingRight)

    private val paint: Paint
    private val textBottomMargin: Int
    private val fromTop: Float

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RepeatSeekBar)
        try {
            lineColor = array.getColor(R.styleable.RepeatSeekBar_lineColor, context.color(R.color.colorAccent))
            lineWidth = array.getDimensionPixelSize(R.styleable.RepeatSeekBar_lineWidth, context.dip(1))
            rangeColor = array.getColor(R.styleable.RepeatSeekBar_rangeColor, 0)
            rangeAlpha = array.getInt(R.styleable.RepeatSeekBar_rangeAlpha, 88)
            rangeBegin = array.getInt(R.styleable.RepeatSeekBar_rangeBegin, -1)
            rangeEnd = array.getInt(R.styleable.RepeatSeekBar_rangeEnd, -1)
            textSize = array.getDimensionPixelSize(R.styleable.RepeatSeekBar_lineTextSize, context.sp(10))
            // A color of 0 is the attribute default, so when no range color is set, the line color
            // with rangeAlpha is used instead.
            if (rangeColor == 0) {
                rangeColor = lineColor.withAlpha(rangeAlpha)
            }
        } finally {
            array.recycle()
        }

        paint = Paint().apply {
            strokeWidth = lineWidth.toFloat()
            color = lineColor

            textSize = this@RepeatSeekBar.textSize.toFloat()
            textAlign = Paint.Align.CENTER
        }
        textBottomMargin = context.dip(2)
        // The marker lines start below the label (text size plus a 2 dp gap) and stop the same
        // distance above the bottom.
        fromTop = textSize.toFloat() + textBottomMargin.toFloat()
    }

    fun reset() {
        rangeEnd = -1
        rangeBegin = -1
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (rangeBegin >= 0) {
            canvas.save()
            canvas.translate(paddingLeft + rangeBeginPixel, 0f)
            // The baseline sits at y = textSize, so the label occupies the top strip above where
            // the line begins.
            canvas.drawText("A", 0f, textSize.toFloat(), paint)
            canvas.drawLine(0f, fromTop, 0f, height - fromTop, paint)
            canvas.restore()

            // The B marker and the band are drawn only when the end lies strictly after the begin.
            if(rangeEnd > rangeBegin) {
                canvas.save()
                canvas.translate(paddingLeft + rangeEndPixel, 0f)
                canvas.drawText("B", 0f, textSize.toFloat(), paint)
                canvas.drawLine(0f, fromTop, 0f, height - fromTop, paint)
                canvas.restore()

                canvas.save()
                canvas.translate(paddingLeft.toFloat(), 0f)
                // Both clip bounds are measured from the left padding after the translate, and
                // drawColor fills only the clipped band.
                canvas.clipRect(rangeBeginPixel, fromTop, rangeEndPixel, height - fromTop)
                canvas.drawColor(rangeColor)
                canvas.restore()
            }
        }
    }
}
