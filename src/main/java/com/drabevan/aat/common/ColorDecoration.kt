/*
 * Reserves one pixel below each item and paints it in color, spanning the list width inside its
 * horizontal padding.
 */
package com.drabevan.aat.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.drabevan.aat.R

/**
 * 列表项之间1px的分割线
 */
class ColorDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    /**
     * Uses the lineDivider resource when a context is given, otherwise a fixed light grey. It can
     * be changed and takes effect on the next draw.
     */
    var color: Int = context?.let { ContextCompat.getColor(it, R.color.lineDivider) } ?: 0xFFE5E5E5.toInt()

    private val paint = Paint()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 1)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        paint.color = color
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Drawn from each child's bottom edge, over the row that getItemOffsets left empty.
            c.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(),
                    (parent.width - parent.paddingRight).toFloat(), child.bottom + 1f, paint)
        }
    }
}
