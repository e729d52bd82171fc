/*
 * A drop-down popup that lists adapter items and is placed under an anchor view. create builds a
 * wrap-content ListView around the adapter and installs it through the overridden setContentView,
 * which wraps it in a FrameLayout. When the base popup shows, onShowBegin computes the screen
 * position and sets the drop-down animation, and onShowEnd dims the content behind.
 */
package com.drabevan.aat.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.qmuiteam.qmui.widget.QMUIWrapContentListView;
import com.qmuiteam.qmui.widget.popup.QMUIBasePopup;
import com.drabevan.aat.R;

public class TopBarMenuPopup extends QMUIBasePopup {

    private BaseAdapter mAdapter;
    /**
     * Window position set by calculatePosition just before each show; -1 until the first show.
     */
    private int mX = -1;
    private int mY = -1;
    private int mPopupHorizontalMargin = 0;

    public TopBarMenuPopup(Context context, BaseAdapter adapter) {
        super(context);
        mAdapter = adapter;
    }

    public void setPopupHorizontalMargin(int popupHorizontalMargin) {
        mPopupHorizontalMargin = popupHorizontalMargin;
    }

    /**
     * The touchView, not showAt, decides the position.
     */
    @Override
    protected Point onShowBegin(View showAt, View touchView) {
        calculatePosition(touchView);
        setAnimationStyle();
        return new Point(mX, mY);
    }

    @Override
    protected void onShowEnd() {
        // Dims what lies behind the popup once it is showing; the 0.2f is passed through to the
        // base class as is.
        dimBehind(0.2f);
    }

    @Override
    protected void onWindowSizeChange() {

    }

    /**
     * With an anchor, the popup's right edge sits mPopupHorizontalMargin from the right of
     * mScreenSize and its top sits at the anchor's bottom. Example: width 1080, margin 20, window
     * 400 gives x = 660. Without an anchor the popup is centered in mScreenSize.
     */
    private void calculatePosition(View showAt) {
        if (showAt != null) {
            int[] targetLocation = new int[2];
            showAt.getLocationOnScreen(targetLocation);
            mX = mScreenSize.x - mPopupHorizontalMargin - mWindowWidth;
            mY = targetLocation[1] + showAt.getHeight();
        } else {
            mX = (mScreenSize.x - mWindowWidth) / 2;
            mY = (mScreenSize.y - mWindowHeight) / 2;
        }
    }

    private void setAnimationStyle() {
        mWindow.setAnimationStyle(R.style.QMUI_Animation_PopDownMenu_Right);
    }

    /**
     * Any content is wrapped in a wrap-content FrameLayout, so a ListView passed in keeps its own
     * FrameLayout.LayoutParams.
     */
    @Override
    public void setContentView(View contentView) {
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(contentView);
        super.setContentView(frameLayout);
    }

    /**
     * Builds the popup's content; width and height become the list's layout size, and height is
     * also passed to QMUIWrapContentListView. Scroll bar and dividers are turned off.
     */
    public void create(int width, int height, AdapterView.OnItemClickListener onItemClickListener) {
        ListView listView = new QMUIWrapContentListView(mContext, height);
        listView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        listView.setAdapter(mAdapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setDivider(null);
        setContentView(listView);
    }
}
