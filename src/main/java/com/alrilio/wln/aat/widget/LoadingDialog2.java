/*
 * A dialog built in code from a rounded panel that holds a progress bar and, when the message is
 * not empty, a white text line under it.
 */
package com.alrilio.wln.aat.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrilio.wln.aat.R;

/**
 * Small dialog with a progress indicator and an optional message.
 */
public class LoadingDialog2 extends Dialog {

    public LoadingDialog2(Context context, String msg) {
        super(context, R.style.legacy_dialog);
        // 16 dp in pixels. It also sets the 8 dp corner radius and, halved, the space above the
        // text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(padding / 2f);
        layout.setBackgroundDrawable(background);
        layout.addView(new ProgressBar(context));
        // With a null or empty message only the progress bar is shown.
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(context);
            text.setText(msg);
            text.setTextColor(Color.WHITE);
            text.setPadding(0, padding / 2, 0, 0);
            layout.addView(text);
        }
        setContentView(layout);
        // Touches outside do not close it; the back key is left at Dialog's default.
        setCanceledOnTouchOutside(false);
    }
}
