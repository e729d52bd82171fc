package com.drabevan.aat.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * Text view that reports a tap on its end drawable through its own listener.
 */
class XTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CompatTextView(context, attrs, defStyleAttr) {

    var drawableEndClickListener: ((XTextView) -> Unit)? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Index 2 is the right drawable in compoundDrawables (left, top, right, bottom).
            val end = compoundDrawables[2]
            end?.apply {
                if (drawableEndClickListener != null) {
                    // The view-relative x is compared with the view's width minus the drawable
                    // width. The hit area is the strip the drawable occupies at the end of the
                    // view.
                    if (event.x > this@XTextView.width - bounds.width()) {
                        drawableEndClickListener?.invoke(this@XTextView)
                        return true
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
