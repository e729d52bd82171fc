// Stand-in for QMUI 1.x's com.qmuiteam.qmui.widget.popup.QMUIBasePopup: a framework PopupWindow that a
// subclass fills (setContentView) and places (onShowBegin returns the screen position); a touch
// outside dismisses it.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class QMUIBasePopup {
    protected Context mContext;
    protected PopupWindow mWindow;
    protected WindowManager mWindowManager;
    protected Point mScreenSize = new Point();
    protected int mWindowWidth = 0;
    protected int mWindowHeight = 0;
    private RootView mRootViewWrapper;

    public QMUIBasePopup(Context context) {
        mContext = context;
        mWindow = new PopupWindow(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setContentView(View root) {
        mRootViewWrapper = new RootView(mContext);
        mRootViewWrapper.addView(root);
        mWindow.setContentView(mRootViewWrapper);
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public void show(View anchor) {
        show(anchor, anchor);
    }

    public final void show(View parent, View anchorView) {
        if (mRootViewWrapper == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);

        mWindowManager.getDefaultDisplay().getSize(mScreenSize);
        mRootViewWrapper.measure(
                View.MeasureSpec.makeMeasureSpec(mScreenSize.x, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(mScreenSize.y, View.MeasureSpec.AT_MOST));
        mWindowWidth = mRootViewWrapper.getMeasuredWidth();
        mWindowHeight = mRootViewWrapper.getMeasuredHeight();

        Point point = onShowBegin(parent, anchorView);
        mWindow.showAtLocation(parent, Gravity.NO_GRAVITY, point.x, point.y);
        onShowEnd();
    }

    protected abstract Point onShowBegin(View parent, View attachedView);

    protected void onShowEnd() {
    }

    protected void onWindowSizeChange() {
    }

    /** Dims the screen behind the shown popup by dim (0..1). */
    protected void dimBehind(float dim) {
        if (!isShowing() || mRootViewWrapper == null) {
            return;
        }
        View decorView = mRootViewWrapper.getRootView();
        if (decorView.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) decorView.getLayoutParams();
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = dim;
            mWindowManager.updateViewLayout(decorView, params);
        }
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    /** Holds the content; a change of its size is reported to onWindowSizeChange(). */
    private class RootView extends FrameLayout {
        RootView(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            mWindowWidth = w;
            mWindowHeight = h;
            onWindowSizeChange();
        }
    }
}
