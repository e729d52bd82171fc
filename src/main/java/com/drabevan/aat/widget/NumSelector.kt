/*
 * A stepper control that draws a rounded outline split into three cells: a minus button on the
 * left, a plus button on the right and the current number centred between them. Lifting a touch in
 * the left or right cell steps `number` down or up within 0..max, or calls a boundary listener if
 * that limit is already reached. `onMeasure` sets the button widths, and both drawing and
 * hit-testing read them. The outline path is built on the first draw and reused on every later
 * draw.
 */
package com.drabevan.aat.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.drabevan.aat.R

class NumSelector @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    var numChangeListener: ((Int) -> Unit)? = null

    var up2MaxListener: (() -> Unit)? = null
    var down2MinListener: (() -> Unit)? = null

    var max = 10

    /**
     * The setter redraws only when the value actually changes, and the increments in
     * `onTouchEvent` go through it too.
     */
    var number = 0
        set(value) {
            if (value != field) {
                field = value
                invalidate()
            }
        }

    private var minusWidth = 0f
    private var btnWidth = 0f
    private val linePath = Path()

    private val rectF = RectF()
    private val bkgLineColor: Int
    private val activeBtnColor: Int
    private val inactiveBtnColor: Int
    private val numColor: Int
    private val textSize: Float
    private val stroke: Float
    private val radius: Float
    private val diameter: Float
    private val paint: Paint
    private var textY = 0f

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.NumSelector)
        try {
            bkgLineColor = array.getColor(R.styleable.NumSelector_bkgLineColor, 0)
            activeBtnColor = array.getColor(R.styleable.NumSelector_activeBtnColor, 0)
            inactiveBtnColor = array.getColor(R.styleable.NumSelector_inactiveBtnColor, 0)
            numColor = array.getColor(R.styleable.NumSelector_numColor, 0)
            textSize = array.getDimension(R.styleable.NumSelector_textSize, 20f)
            stroke = array.getDimension(R.styleable.NumSelector_stroke, 2f)
            radius = array.getDimension(R.styleable.NumSelector_radius, 2f)
            diameter = radius * 2
        } finally {
            array.recycle()
        }

        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            textSize = this@NumSelector.textSize
            textAlign = Paint.Align.CENTER
        }
        // Moves the baseline so the glyphs are vertically centred on y = 0. For example, with
        // ascent -15 and descent 4 this gives 5.5.
        textY = -(paint.descent() + paint.ascent()) / 2
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each button cell is 2/7 of the width and the number gets the middle 3/7. For example, a
        // width of 350 gives btnWidth 100 and a minus sign 50 long.
        btnWidth = measuredWidth * 2f / 7
        minusWidth = btnWidth / 2
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        drawBkgPath(canvas)
        drawBtn(canvas)
        canvas.translate(measuredWidth / 2f, measuredHeight / 2f)
        paint.color = numColor
        paint.strokeWidth = 0f
        canvas.drawText("$number", 0f, textY, paint)
        canvas.restore()
    }

    /**
     * Touches that lift in the middle cell change nothing. Returning true for every event,
     * including ACTION_DOWN, keeps the gesture coming to this view so the ACTION_UP arrives.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            when {
                // At 0 the number is left unchanged and down2MinListener fires instead. The plus
                // branch behaves the same way at max.
                event.x < btnWidth -> if (number > 0) {
                    // The prefix decrement stores the new value through the setter, which redraws,
                    // and then passes that new value to the listener.
                    numChangeListener?.invoke(--number)
                } else {
                    down2MinListener?.invoke()
                }
                event.x > width - btnWidth -> if (number < max) {
                    numChangeListener?.invoke(++number)
                } else {
                    up2MaxListener?.invoke()
                }
            }
        }
        return true
    }

    private fun drawBkgPath(canvas: Canvas) {
        canvas.save()
        // Shifting by half the stroke keeps the outer edge of the stroke inside the view, because
        // the path is sized to the measured size minus one stroke.
        canvas.translate(stroke / 2, stroke / 2)
        generateBkgPath()
        paint.color = bkgLineColor
        paint.strokeWidth = stroke
        canvas.drawPath(linePath, paint)
        canvas.restore()
    }

    private fun drawBtn(canvas: Canvas) {
        canvas.save()
        // The origin is moved to the middle of the left cell at half height, so the minus sign is
        // drawn around (0, 0).
        canvas.translate((stroke + btnWidth) / 2, (measuredHeight / 2).toFloat())
        // The minus sign is greyed out at 0 and the plus sign at max, which matches the limits
        // `onTouchEvent` enforces.
        paint.color = if (number == 0) inactiveBtnColor else activeBtnColor
        paint.strokeWidth = stroke
        canvas.drawLine(-minusWidth / 2, 0f, minusWidth / 2, 0f, paint)
        // Shifts the origin across to the right cell, where the plus sign is drawn as a horizontal
        // and a vertical stroke.
        canvas.translate(measuredWidth - btnWidth - stroke * 1.5f, 0f)
        paint.color = if (number == max) inactiveBtnColor else activeBtnColor
        paint.strokeWidth = stroke
        canvas.drawLine(-minusWidth / 2, 0f, minusWidth / 2, 0f, paint)
        canvas.drawLine(0f, -minusWidth / 2, 0f, minusWidth / 2, paint)
        canvas.restore()
    }

    private fun generateBkgPath() {
        // The path is only built while it is empty.
        if (linePath.isEmpty) {
            val width = measuredWidth - stroke
            val height = measuredHeight - stroke
            linePath.moveTo(radius, 0f)
            linePath.lineTo(width - radius, 0f)
            // The outline runs clockwise. Each corner is a 90° arc inside a square of side
            // `diameter`, and this one sweeps from the top (-90°) to the right (0°).
            setRect(width - diameter, 0f).also { linePath.arcTo(rectF, -90f, 90f) }

            linePath.lineTo(width, height - radius)
            setRect(width - diameter, height - diameter).also { linePath.arcTo(rectF, 0f, 90f) }

            linePath.lineTo(radius, height)
            setRect(0f, height - diameter).also { linePath.arcTo(rectF, 90f, 90f) }

            linePath.lineTo(0f, radius)
            setRect(0f, 0f).also { linePath.arcTo(rectF, 180f, 90f) }
            linePath.close()

            // Two vertical dividers separate the button cells from the number cell.
            linePath.moveTo(btnWidth, 0f)
            linePath.lineTo(btnWidth, height)


            linePath.moveTo(width - btnWidth, 0f)
            linePath.lineTo(width - btnWidth, height)
        }
    }

    /**
     * Fills the shared rectF with a diameter-sized square at (left, top), and each arcTo call
     * reads it straight away.
     */
    private fun setRect(left: Float, top: Float) {
        rectF.left = left
        rectF.top = top
        rectF.right = left + diameter
        rectF.bottom = top + diameter
    }
}
