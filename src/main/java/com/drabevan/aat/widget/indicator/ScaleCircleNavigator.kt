/*
 * Draws a row of circleCount dots centred in the view; the dot at currentIndex is drawn larger and
 * in the selected colour. Only onPageSelected moves the highlight. The scroll callbacks do
 * nothing, so the dot jumps rather than slides. circleCount is a plain property, so after changing
 * it notifyDataSetChanged is what remeasures and redraws the view.
 */
package com.drabevan.aat.widget.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import org.jetbrains.anko.dip

/**
 * 圆点指示器：当前页的圆点放大并显示选中色
 */
class ScaleCircleNavigator(context: Context?) : View(context), IPagerNavigator {

    var circleCount = 0
    var normalCircleColor = 0
    var selectedCircleColor = 0

    /**
     * Without a context, the raw numbers are used as pixels.
     */
    private val minRadius = context?.dip(3)?.toFloat() ?: 3f
    private val maxRadius = context?.dip(4)?.toFloat() ?: 4f
    private val circleSpacing = context?.dip(8)?.toFloat() ?: 8f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var currentIndex = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Every slot is sized for the larger radius, so the row does not shift when the selection
        // moves. For example, 5 dots at a density of 1 give 5 × 8 + 4 × 8 = 72 px plus padding.
        // coerceAtLeast keeps zero dots from giving a negative spacing.
        val width = (circleCount * maxRadius * 2 + (circleCount - 1).coerceAtLeast(0) * circleSpacing).toInt() +
                paddingLeft + paddingRight
        val height = (maxRadius * 2).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val total = circleCount * maxRadius * 2 + (circleCount - 1).coerceAtLeast(0) * circleSpacing
        var x = (width - total) / 2 + maxRadius
        val y = height / 2f
        for (i in 0 until circleCount) {
            paint.color = if (i == currentIndex) selectedCircleColor else normalCircleColor
            canvas.drawCircle(x, y, if (i == currentIndex) maxRadius else minRadius, paint)
            x += maxRadius * 2 + circleSpacing
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        currentIndex = position
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onAttachToMagicIndicator() {
    }

    override fun onDetachFromMagicIndicator() {
    }

    override fun notifyDataSetChanged() {
        requestLayout()
        invalidate()
    }
}
