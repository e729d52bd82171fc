/*
 * Draws a bar chart where each entry has an upward bar for its positive value and a downward bar
 * for its negative value, both scaled against the span from the largest positive to the smallest
 * negative value. setData stores the entries and invalidates, and onDraw then calls drawAxis
 * before drawBar. drawAxis works out the scale and axis geometry into shared fields and leaves the
 * canvas translated so the origin sits where the axes cross. drawBar draws every bar, value label
 * and x label relative to that origin, so it depends on drawAxis running first.
 */
package com.drabevan.aat.widget.barchart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.drabevan.aat.R
import com.drabevan.aat.util.color
import org.jetbrains.anko.dip

class PosNegBarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var posYLabel = "得分"
    private var negYLabel = "失分"
    private val axisWidth: Float
    private val axisColor: Int
    private val barWidth: Float
    private val barMargin: Float
    private val xLabelSize: Float
    private val xLabelColor: Int
    private val yLabelSize: Float
    private val yLabelColor: Int
    private val paint: Paint
    /**
     * Stays null until setData is called, and nothing is drawn while it is null or empty.
     */
    private var entries: List<BarEntry>? = null
    private val xLabelHeight: Float
    private val yLabelPadding: Int
    private val upBarLabelPadding: Float
    private val downBarLabelPadding: Float

    init {

        // The try/finally recycles the TypedArray even if reading an attribute throws. Defaults
        // such as 30f are raw pixels, while axisWidth defaults to 1dp.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PosNegBarChart)
        try {
            posYLabel = ta.getString(R.styleable.PosNegBarChart_posYLabel) ?: posYLabel
            negYLabel = ta.getString(R.styleable.PosNegBarChart_negYLabel) ?: negYLabel
            axisWidth = ta.getDimension(R.styleable.PosNegBarChart_axisWidth, context.dip(1).toFloat())
            axisColor = ta.getColor(R.styleable.PosNegBarChart_axisColor, context.color(R.color.lineDivider))
            barWidth = ta.getDimension(R.styleable.PosNegBarChart_barWidth, 30f)
            barMargin = ta.getDimension(R.styleable.PosNegBarChart_barMargin, 30f)
            xLabelSize = ta.getDimension(R.styleable.PosNegBarChart_xLabelSize, 20f)
            xLabelColor = ta.getColor(R.styleable.PosNegBarChart_xLabelColor, 0)
            yLabelSize = ta.getDimension(R.styleable.PosNegBarChart_yLabelSize, 20f)
            yLabelColor = ta.getColor(R.styleable.PosNegBarChart_yLabelColor, 0)
            upBarLabelPadding = ta.getDimension(R.styleable.PosNegBarChart_upBarLabelPadding, 10f)
            downBarLabelPadding = ta.getDimension(R.styleable.PosNegBarChart_downBarLabelPadding, 10f)
        } finally {
            ta.recycle()
        }

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        paint.textSize = xLabelSize

        // Measured once from xLabelSize and used as the height reserved for one text line.
        xLabelHeight = paint.descent() - paint.ascent()
        yLabelPadding = context.dip(4)
    }

    /**
     * Redraws on the next frame, where the scale is recomputed from the new list.
     */
    fun setData(entries: List<BarEntry>) {
        this.entries = entries
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        drawAxis(canvas)
        drawBar(canvas)
        canvas.restore()
    }

    /** 画坐标轴及Y轴label */
    private fun drawAxis(canvas: Canvas) {
        // maxBy and minBy return null on an empty list, so the early return skips all axis
        // drawing.
        val maxPosEntry = entries?.maxBy { it.posValue }
        val minNegEntry = entries?.minBy { it.negValue }
        if (maxPosEntry == null || minNegEntry == null) return
        // Span from the highest positive to the lowest negative value; every bar height is value /
        // min2max * validY. For example, 8 and -2 give 10, so 8 takes 80% of validY. When both are
        // zero, 1 is used instead so every height comes out as zero.
        min2max = (maxPosEntry.posValue - minNegEntry.negValue).takeIf { it != 0f } ?: 1f
        // The vertical pixels left for the bars after padding and one x-label line.
        validY = (this.height - paddingTop - paddingBottom - xLabelHeight)
        // For example, with validY 200, max 8 and min -2, the positive region is 160 plus the
        // label padding and one text line.
        posYHeight = upBarLabelPadding + xLabelHeight + maxPosEntry.posValue / min2max * validY
        negYHeight = downBarLabelPadding - minNegEntry.negValue / min2max * validY
        paint.textSize = yLabelSize
        paint.strokeWidth = axisWidth
        paint.color = axisColor
        val yLabelWidth = paint.measureText(posYLabel)
        // Moves x = 0 to the y axis, to the right of a column as wide as the measured positive y
        // label.
        canvas.translate(paddingLeft.toFloat() + yLabelWidth + yLabelPadding, 0f)
        canvas.drawLine(0f, paddingTop.toFloat(), 0f, paddingTop + posYHeight + negYHeight, paint)

        // From here y = 0 is the x axis, so upward bars are drawn at negative y.
        canvas.translate(0f, paddingTop + posYHeight)
        xLength = width - paddingLeft - paddingRight - yLabelWidth - yLabelPadding
        canvas.drawLine(0f, 0f, xLength, 0f, paint)

        paint.color = yLabelColor
        paint.strokeWidth = 0f
        paint.textAlign = Paint.Align.RIGHT
        val labelHeight = paint.descent() - paint.ascent()
        // Both y labels are placed around the middle of their half: the positive one above the x
        // axis and the negative one below it.
        canvas.drawText(posYLabel, -yLabelPadding.toFloat(), (labelHeight - posYHeight) / 2, paint)
        canvas.drawText(negYLabel, -yLabelPadding.toFloat(), (labelHeight + negYHeight) / 2, paint)
    }

    /**
     * These fields are written by drawAxis and read by drawBar during the same onDraw.
     */
    private var xLength: Float = 0f
    private var min2max: Float = 0f
    private var validY: Float = 0f
    private var posYHeight = 0f
    private var negYHeight = 0f

    /** 画条形图和X轴label */
    private fun drawBar(canvas: Canvas) {
        val entryNum = entries?.size ?: 0
        // Fewer than two entries draw no bars, because the spacing divides by entryNum - 1.
        if (entryNum <= 1) return
        paint.textSize = xLabelSize
        // 相邻两条柱子中心之间的距离
        val spaceWidth = (xLength - barMargin * 2 - entryNum * barWidth) / (entryNum - 1) + barWidth
        var posX = barMargin + barWidth / 2

        entries?.forEachIndexed { pos, entry ->
            posX = when (pos) {
                0 -> posX
                else -> posX + spaceWidth
            }
            // 画正的部分
            paint.color = entry.posColor
            // For example, 4 with min2max 10 and validY 200 gives 80px, drawn from 0 up to -80.
            val posHeight = entry.posValue / min2max * validY

            // The bar is a line as wide as barWidth.
            paint.strokeWidth = barWidth
            canvas.drawLine(posX, 0f, posX, -posHeight, paint)
            // 画正的文字
            paint.textAlign = Paint.Align.CENTER
            var labelPosValue = "%.1f".format(entry.posValue)
            // Trims a whole number, so 3.0 shows as "3" while 2.5 stays "2.5".
            if (labelPosValue.endsWith(".0")) labelPosValue = labelPosValue.substring(0, labelPosValue.length - 2)
            paint.strokeWidth = 0f
            canvas.drawText("+" + labelPosValue, posX, -posHeight - upBarLabelPadding, paint)

            // 画负的部分
            paint.color = entry.negColor
            // A negative value gives a positive height, so the bar grows downward.
            val negHeight = -entry.negValue / min2max * validY

            paint.strokeWidth = barWidth
            canvas.drawLine(posX, 0f, posX, negHeight, paint)
            // 画负的文字
            var labelNegValue = "%.1f".format(entry.negValue)
            if (labelNegValue.endsWith(".0")) labelNegValue = labelNegValue.substring(0, labelNegValue.length - 2)
            paint.strokeWidth = 0f
            // A negative value already formats with its own minus sign.
            canvas.drawText(labelNegValue, posX, negHeight + downBarLabelPadding, paint)

            // 画X轴下方的文字
            paint.color = xLabelColor
            // The label baseline sits one text line below the lowest negative bar region.
            canvas.drawText(
                entry.label,
                posX,
                negYHeight + xLabelHeight,
                paint
            )
        }
    }
}
