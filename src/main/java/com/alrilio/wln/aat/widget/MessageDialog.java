/*
 * Builds an alert in code. builder creates the dialog, the title, the message and two hidden
 * buttons, and each setter fills one part and makes it visible. builder must run before any
 * setter, show or dismiss, because those use the views and the dialog it creates. A button click
 * runs the given listener and then dismisses the dialog.
 */
package com.alrilio.wln.aat.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrilio.wln.aat.R;

/**
 * Alert with a title, a message and up to two buttons, built with chained setters:
 * {@code new MessageDialog(ctx).builder().setTitle(..).setPositiveButton(..).show()}.
 */
public class MessageDialog {

    private final Context context;
    /**
     * Null until builder runs, and every other method relies on it.
     */
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public MessageDialog builder() {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // At least 280 dp wide, for example 560 px at density 2.
        layout.setMinimumWidth((int) (280 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(padding / 2f);
        layout.setBackgroundDrawable(background);

        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, 0);
        titleView.setVisibility(View.GONE);
        layout.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(padding, padding / 2, padding, 0);
        messageView.setVisibility(View.GONE);
        layout.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, padding, 0, 0);
        // Negative goes on the left and positive on the right. Each has weight 1 and zero width,
        // so two visible buttons split the row evenly, and a single one fills the row because gone
        // views take no space.
        negativeButton = createButton(padding, Color.GRAY);
        positiveButton = createButton(padding, context.getResources().getColor(R.color.aat_blue));
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);

        dialog = new Dialog(context, R.style.legacy_dialog);
        dialog.setContentView(layout);
        return this;
    }

    private TextView createButton(int padding, int color) {
        TextView button = new TextView(context);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        // Integer math: 32 px of padding at density 2 gives 24 px above and below.
        button.setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
        button.setVisibility(View.GONE);
        return button;
    }

    public MessageDialog setTitle(String title) {
        titleView.setText(title);
        // An empty or null title hides the title row, so calling setTitle is optional.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        // With false, the back key no longer closes the dialog, so a button has to.
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * The dialog closes after the listener ran.
     */
    public MessageDialog setPositiveButton(String text, View.OnClickListener listener) {
        // An empty or null text falls back to the default positive label.
        bindButton(positiveButton, TextUtils.isEmpty(text) ? "确定" : text, listener);
        return this;
    }

    public MessageDialog setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(negativeButton, TextUtils.isEmpty(text) ? "取消" : text, listener);
        return this;
    }

    /**
     * Calling this again for the same button replaces both its text and its click handler.
     */
    private void bindButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismiss runs after the listener, and also when the listener is null, so every
                // bound button closes the dialog.
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
