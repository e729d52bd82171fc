// Stand-in for QMUI 1.x's com.qmuiteam.qmui.widget.dialog.QMUIDialogAction: one button of a QMUI
// dialog, running its listener with the dialog and its index.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class QMUIDialogAction {
    public static final int ACTION_PROP_POSITIVE = 0;
    public static final int ACTION_PROP_NEUTRAL = 1;
    public static final int ACTION_PROP_NEGATIVE = 2;

    private final Context mContext;
    private final int mIconRes;
    private final CharSequence mStr;
    private final int mActionProp;
    private final ActionListener mOnClickListener;

    public QMUIDialogAction(Context context, int iconRes, CharSequence str, int actionProp, ActionListener onClickListener) {
        mContext = context;
        mIconRes = iconRes;
        mStr = str;
        mActionProp = actionProp;
        mOnClickListener = onClickListener;
    }

    public int getActionProp() {
        return mActionProp;
    }

    /** The button: its text in the colour of its kind, left icon if any; a click runs the listener. */
    public View buildActionView(final QMUIDialog dialog, final int index) {
        TextView button = new TextView(mContext);
        float density = mContext.getResources().getDisplayMetrics().density;
        int padH = (int) (14 * density);
        int padV = (int) (10 * density);
        button.setPadding(padH, padV, padH, padV);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(mActionProp == ACTION_PROP_NEGATIVE ? Color.parseColor("#FA3A3A") : Color.parseColor("#1A7BD9"));
        button.setText(mStr);
        if (mIconRes != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(mIconRes, 0, 0, 0);
            button.setCompoundDrawablePadding((int) (4 * density));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(dialog, index);
                }
            }
        });
        return button;
    }

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
