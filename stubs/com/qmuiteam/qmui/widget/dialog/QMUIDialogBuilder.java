// Stand-in for QMUI 1.x's com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder: builds a QMUIDialog from a
// title (onCreateTitle), a content area (onCreateContent, by each builder) and a row of actions.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class QMUIDialogBuilder<T extends QMUIDialogBuilder> {
    protected Context mContext;
    protected QMUIDialog mDialog;
    protected String mTitle;
    protected TextView mTitleView;
    protected LinearLayout mRootView;
    protected List<QMUIDialogAction> mActions = new ArrayList<>();
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;

    public QMUIDialogBuilder(Context context) {
        this.mContext = context;
    }

    public Context getBaseContext() {
        return mContext;
    }

    public T setTitle(String title) {
        this.mTitle = title;
        return (T) this;
    }

    public T setTitle(int resId) {
        return setTitle(mContext.getResources().getString(resId));
    }

    public T setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return (T) this;
    }

    public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return (T) this;
    }

    public T addAction(CharSequence str, QMUIDialogAction.ActionListener listener) {
        return addAction(0, str, QMUIDialogAction.ACTION_PROP_POSITIVE, listener);
    }

    public T addAction(int strResId, QMUIDialogAction.ActionListener listener) {
        return addAction(0, mContext.getResources().getString(strResId), listener);
    }

    public T addAction(int iconResId, CharSequence str, QMUIDialogAction.ActionListener listener) {
        return addAction(iconResId, str, QMUIDialogAction.ACTION_PROP_POSITIVE, listener);
    }

    public T addAction(int iconRes, int strRes, int prop, QMUIDialogAction.ActionListener listener) {
        return addAction(iconRes, mContext.getResources().getString(strRes), prop, listener);
    }

    public T addAction(int iconRes, CharSequence str, int prop, QMUIDialogAction.ActionListener listener) {
        mActions.add(new QMUIDialogAction(mContext, iconRes, str, prop, listener));
        return (T) this;
    }

    protected boolean hasTitle() {
        return mTitle != null && mTitle.length() != 0;
    }

    /** At most this tall, the content area leaves room for the title and the actions on screen. */
    protected int getContentAreaMaxHeight() {
        return (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.6f);
    }

    public QMUIDialog create() {
        mDialog = new QMUIDialog(mContext);
        float density = mContext.getResources().getDisplayMetrics().density;
        mRootView = new LinearLayout(mContext);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        mRootView.setBackground(background);
        int width = Math.min((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85f), (int) (320 * density));
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootView.setMinimumWidth(width);

        onCreateTitle(mDialog, mRootView);
        onCreateContent(mDialog, mRootView);
        onCreateHandlerBar(mDialog, mRootView);

        mDialog.setContentView(mRootView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setCancelable(mCancelable);
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        return mDialog;
    }

    public QMUIDialog show() {
        final QMUIDialog dialog = create();
        dialog.show();
        return dialog;
    }

    protected void onCreateTitle(QMUIDialog dialog, ViewGroup parent) {
        if (!hasTitle()) {
            return;
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        mTitleView = new TextView(mContext);
        mTitleView.setText(mTitle);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        int padH = (int) (24 * density);
        mTitleView.setPadding(padH, (int) (24 * density), padH, 0);
        mTitleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.addView(mTitleView);
    }

    protected abstract void onCreateContent(QMUIDialog dialog, ViewGroup parent);

    protected void onCreateHandlerBar(QMUIDialog dialog, ViewGroup parent) {
        if (mActions.isEmpty()) {
            return;
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * density);
        bar.setPadding(pad, 0, pad, pad);
        for (int i = 0; i < mActions.size(); i++) {
            bar.addView(mActions.get(i).buildActionView(dialog, i));
        }
        parent.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
