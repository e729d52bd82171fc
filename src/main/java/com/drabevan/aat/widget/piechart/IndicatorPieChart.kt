/*
 * Draws a donut chart from a list of PieEntry values measured against a fixed total, with a
 * slanted leader line, a horizontal line, a description and a formatted value for each slice.
 * setData stores the entries and recomputes how much space the labels need above and below the
 * ring. onMeasure takes the radius from half the height spec and adds that space to the measured
 * height. onDraw then draws the ring and the indicators, both shifted down by extraTopHeight so
 * the ring sits below the reserved top band. Measuring and drawing share radius, entries and the
 * single paint, whose style, color and alignment each drawing step resets.
 */
package com.drabevan.aat.widget.piechart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.support.annotation.ColorInt
import android.util.AttributeSet
import android.view.View
import com.drabevan.aat.R
import com.drabevan.aat.util.color
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp
import kotlin.jvm.JvmOverloads
import kotlin.math.cos

class IndicatorPieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Null until setData is called; while null, onDraw draws nothing and no extra height is
     * reserved.
     */
    private var entries: List<PieEntry>? = null
    /**
     * Value that corresponds to a full circle; when the slices sum to less, the gap is filled with
     * pieBkgColor.
     */
    private val total: Float
    // 中心空洞占圆半径的百分比
    private val centerHolePercent: Float
    @ColorInt private val pieBkgColor: Int
    private val slopeLineLength: Int
    private val horizontalLineLength: Float
    private val topTextToLine: Float
    private val bottomTextToLine: Float
    /**
     * Formats the value label under each line; when null, the Float's toString is used.
     */
    var numberFormat: ((Float) -> String)? = null
    private val textColor: Int
    private val textSize: Int
    /**
     * Set only in onMeasure, so it stays 0 until the first measure pass.
     */
    private var radius = 0f
    private val arcOval = RectF()
    private val lineWidth: Int
    private val paint: Paint
    private val textHeight: Float

    /**
     * Pixels reserved above and below the ring for labels that reach past it, recomputed by
     * measureTopBottomExtraHeight.
     */
    private var extraTopHeight = 0
    private var extraBottomHeight = 0

    init {
        context.obtainStyledAttributes(attrs, R.styleable.IndicatorPieChart).apply {
            try {
                textColor = getColor(1, context.color(R.color.textColorGray))
                textSize = getDimensionPixelSize(0, context.sp(10))
                total = getFloat(R.styleable.IndicatorPieChart_total, 750f)
                centerHolePercent = getFloat(R.styleable.IndicatorPieChart_centerHolePercent, 0.6f)
                pieBkgColor = getColor(R.styleable.IndicatorPieChart_pieBkgColor, Color.TRANSPARENT)
                slopeLineLength = getDimensionPixelSize(R.styleable.IndicatorPieChart_slopeLineLength, 100)
                horizontalLineLength = getDimension(R.styleable.IndicatorPieChart_horizontalLineLength, 100f)
                topTextToLine = getDimension(R.styleable.IndicatorPieChart_topTextToLine, 10f)
                bottomTextToLine = getDimension(R.styleable.IndicatorPieChart_bottomTextToLine, 10f)
            } finally {
                recycle()
            }
        }
        lineWidth = context.dip(1)
        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            textSize = this@IndicatorPieChart.textSize.toFloat()
        }
        // Full line height of the label text, used to reserve room for the description above a
        // top-side line.
        textHeight = paint.descent() - paint.ascent()
    }

    fun setData(entries: List<PieEntry>) {
        this.entries = entries
        measureTopBottomExtraHeight()
        if (extraBottomHeight > 0 || extraTopHeight > 0) {
            // 此处表示需要额外的高度渲染指示线部分
            requestLayout()
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Radius is half the height given by the parent, before any extra label height is added.
        radius = (MeasureSpec.getSize(heightMeasureSpec) / 2).toFloat()
        measureTopBottomExtraHeight()
        // 因为饼形状的 无法使用参考标准线的宽度而只能使用高度决定应有的大小
        if (extraBottomHeight > 0 || extraTopHeight > 0) {
            // 此处才真正设置具体的渲染大小
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec) + extraBottomHeight + extraTopHeight)
        }

    }

    /**
     * For each slice it finds the mid-angle in radians, measured clockwise from the top, and
     * checks how far that slice's label rises above the circle's top or drops below its bottom.
     * Half a slice's sweep is value / total * PI. Example: with total 750, radius 100 and one
     * entry of 375, the mid-angle is PI / 2 and cos is 0. That takes the top branch, so the top
     * need is textHeight + topTextToLine - 100, kept only if it is positive.
     */
    private fun measureTopBottomExtraHeight() {
        extraTopHeight = 0
        extraBottomHeight = 0
        if (entries != null) {
            var lastAngle = 0.0
            for (pieEntry in entries!!) {
                // 半个扇形对应的弧度
                val currentAngle = pieEntry.value / total * Math.PI
                val nextAngle = lastAngle + currentAngle
                // Mid-angles within a quarter turn of the top put the label above the ring, so
                // only top space can be needed; all others need bottom space.
                if (nextAngle <= Math.PI / 2 || nextAngle >= 3 * Math.PI / 2) {
                    val lineRadiusXToCircleCenter = (1 - cos(nextAngle)) * radius
                    val lineRadiusYToCircleTop = slopeLineLength * cos(nextAngle) + textHeight + topTextToLine - lineRadiusXToCircleCenter
                    if (lineRadiusYToCircleTop > extraTopHeight) {
                        extraTopHeight = lineRadiusYToCircleTop.toInt()
                    }
                } else {
                    val lineRadiusXToCircleCenter = (1 + cos(nextAngle)) * radius
                    val lineRadiusYToCircleBottom = -slopeLineLength * cos(nextAngle) + bottomTextToLine +paint.descent() - lineRadiusXToCircleCenter
                    if (lineRadiusYToCircleBottom > extraBottomHeight) {
                        extraBottomHeight = lineRadiusYToCircleBottom.toInt()
                    }
                }
                // Advances past the second half of the slice to its end.
                lastAngle = nextAngle + currentAngle
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        drawCircle(canvas)
        drawLineIndicator(canvas)
    }

    private fun drawCircle(canvas: Canvas) {
        canvas.save()
        canvas.translate(width / 2f, extraTopHeight + radius)
        canvas.rotate(-90f)
        // The stroke is centred on a circle of radius * (1 + centerHolePercent) / 2 with width
        // radius * (1 - centerHolePercent), so the ring spans from the hole edge to radius; with
        // radius 100 and 0.6 it runs from 60 to 100.
        arcOval.left = -radius * (1 + centerHolePercent) / 2
        arcOval.right = -arcOval.left
        arcOval.top = arcOval.left
        arcOval.bottom = -arcOval.left
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = radius * (1 - centerHolePercent)
        var lastAngle = -0.2f
        entries?.forEach {
            val currentAngle = it.value / total * 360
            paint.color = it.color
            canvas.drawArc(arcOval, lastAngle, currentAngle, false, paint)
            // Each next arc starts 0.5 degrees before the previous one ends, so adjacent arcs
            // overlap.
            lastAngle += currentAngle - 0.5f
        }
        // With no entries, lastAngle stays at -0.2, so no background arc is drawn either.
        if (lastAngle < 360f && lastAngle >= 0) {
            // 如果当个数据没有超过一圈
            paint.color = pieBkgColor
            canvas.drawArc(arcOval, lastAngle, 360f - lastAngle, false, paint)
        }
        canvas.restore()
    }

    private fun drawLineIndicator(canvas: Canvas) {
        canvas.save()
        // 转移到坐标起点 圆心 并扭正
        // 应对顶部的预留空间调整起始点纵向偏移
        canvas.translate(width / 2f, extraTopHeight + radius)
        // After this rotation, angle 0 points up and positive angles run clockwise.
        canvas.rotate(-90f)
        var lastAngle = 0f
        entries?.forEach {
            canvas.save()
            val currentAngle = it.value / total * 360
            val nextAngle = lastAngle + currentAngle / 2
            // Turns the x axis to the middle of the slice, so the slanted line runs outward from
            // the ring's edge.
            canvas.rotate(nextAngle)
            paint.strokeWidth = lineWidth.toFloat()
            paint.color = it.color
            // 绘制斜线
            canvas.drawLine(radius, 0f, radius + slopeLineLength, 0f, paint)
            // 根据角度不同 旋转x轴并 画出水平线
            if (nextAngle < 180) {
                // 旋转至斜线旋转前的系统原状态
                canvas.rotate(90 - nextAngle, radius + slopeLineLength, 0f)
                // 绘制水平线
                val horizontalLineEndX = radius + slopeLineLength + horizontalLineLength
                // For mid-angles under 180 the slice is on the right; rotating by 90 - nextAngle
                // about the slanted line's end cancels the earlier -90 and nextAngle turns, so
                // this line runs level to the right.
                canvas.drawLine(radius + slopeLineLength, 0f, horizontalLineEndX, 0f, paint)
                paint.textAlign = Paint.Align.RIGHT
                // Text is drawn in FILL style so labels are solid.
                paint.style = Paint.Style.FILL
                paint.strokeWidth = 0f
                // The description sits topTextToLine above the line in the slice's color,
                // right-aligned to the line's end; the value goes below it in textColor.
                canvas.drawText(it.description, horizontalLineEndX, -topTextToLine, paint)
                val value = numberFormat?.invoke(it.value) ?: it.value.toString()
                paint.color = textColor
                canvas.drawText(value, horizontalLineEndX, bottomTextToLine, paint)
            } else {
                // On the left half, the origin moves to the slanted line's end before the rotation
                // is undone, so the horizontal line and the left-aligned text extend leftward.
                canvas.translate(radius + slopeLineLength, 0f)
                canvas.rotate(90 - nextAngle)
                canvas.drawLine(0f, 0f, -horizontalLineLength, 0f, paint)
                paint.textAlign = Paint.Align.LEFT
                paint.style = Paint.Style.FILL
                paint.strokeWidth = 0f
                canvas.drawText(it.description, -horizontalLineLength, -topTextToLine, paint)
                val value = numberFormat?.invoke(it.value) ?: it.value.toString()
                paint.color = textColor
                canvas.drawText(value, -horizontalLineLength, bottomTextToLine, paint)
            }
            // Moves lastAngle to the end of this slice for the next entry.
            lastAngle = nextAngle + currentAngle / 2
            canvas.restore()
        }
        canvas.restore()
    }

}
