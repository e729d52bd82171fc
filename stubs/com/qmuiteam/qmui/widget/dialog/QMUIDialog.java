// Stand-in for QMUI 1.x's com.qmuiteam.qmui.widget.dialog.QMUIDialog: a framework Dialog without a
// window title, built by a QMUIDialogBuilder; MessageDialogBuilder shows a title, a message and actions.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        protected CharSequence mMessage;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        public MessageDialogBuilder setMessage(int resId) {
            return setMessage(mContext.getResources().getString(resId));
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, ViewGroup parent) {
            if (mMessage == null || mMessage.length() == 0) {
                return;
            }
            TextView textView = new TextView(mContext);
            float density = mContext.getResources().getDisplayMetrics().density;
            int padH = (int) (24 * density);
            textView.setPadding(padH, (int) ((hasTitle() ? 12 : 24) * density), padH, (int) (16 * density));
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setLineSpacing(4 * density, 1f);
            textView.setText(mMessage);
            textView.setMaxHeight(getContentAreaMaxHeight());
            textView.setMovementMethod(new ScrollingMovementMethod());
            parent.addView(textView);
        }
    }
}
