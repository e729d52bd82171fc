/*
 * A ScrollView that passes a move on to its normal scrolling only when that step is more vertical
 * than horizontal. Horizontal-dominant moves are returned as unhandled without reaching
 * ScrollView.
 */
package com.drabevan.aat.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

@SuppressLint("ClickableViewAccessibility")
class VerticalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ScrollView(context, attrs, defStyleAttr) {
    private var lastX = 0f
    private var lastY = 0f

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.x
                lastY = ev.y
                return super.onTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                // The deltas compare each move with the previous event, not with the initial
                // touch-down.
                val deltaX = Math.abs(lastX - ev.x)
                val deltaY = Math.abs(lastY - ev.y)
                val required = deltaX < deltaY

                lastX = ev.x
                lastY = ev.y

                return if (required) {
                    ev.setLocation(lastX, ev.y)
                    super.onTouchEvent(ev)
                } else {
                    // A mostly horizontal step skips the ScrollView handling entirely and reports
                    // the event as not consumed.
                    false
                }
            }

            else -> return super.onTouchEvent(ev)
        }
    }
}
