// Stand-in for QMUI 1.x's com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView: a TextView
// (the span-touch fix is not needed by this app's rows).
package com.qmuiteam.qmui.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class QMUISpanTouchFixTextView extends TextView {
    public QMUISpanTouchFixTextView(Context context) {
        super(context);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
