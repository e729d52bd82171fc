/*
 * A ListView with a text header for pull-to-refresh and a text footer for load-more, each wrapped
 * in a frame and added as a non-selectable item. onTouchEvent tracks a drag from the top of the
 * list and calls onRefresh when the finger is released more than pullDistance below where it went
 * down. The owner ends the refresh with stopRefresh. The footer calls onLoadMore when it is tapped
 * or when scrolling stops with it in view, and the loading flag blocks repeats until stopLoadMore
 * or setNoDataText clears it.
 */
package com.alrilio.wln.aat.view.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh at the top and load-more at the bottom. The header is shown
 * only while refreshing; the footer loads more when it is tapped or scrolled into view.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView headerText;
    private final TextView footerText;
    /**
     * The threshold is six times the 12 dp padding, 72 dp, for example 198 px at density 2.75
     * where the padding is 33 px.
     */
    private final int pullDistance;
    private XListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private String refreshTime;
    /**
     * Raw Y of the current touch down, or -1 while no gesture is tracked.
     */
    private float downY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        pullDistance = padding * 6;

        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(Color.GRAY);
        headerText.setPadding(padding, padding, padding, padding);
        headerText.setVisibility(GONE);
        FrameLayout header = new FrameLayout(context);
        header.addView(headerText);
        addHeaderView(header, null, false);

        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(Color.GRAY);
        footerText.setPadding(padding, padding, padding, padding);
        footerText.setText("点击加载更多");
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        FrameLayout footer = new FrameLayout(context);
        footer.addView(footerText);
        addFooterView(footer, null, false);

        // Calls the superclass method so this view receives scroll states. A later
        // setOnScrollListener call replaces this listener and ends load-more on scroll.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            headerText.setVisibility(GONE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // The footer text shows only while load-more is enabled.
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        headerText.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loading = false;
        // The footer keeps its visibility; only the loading state ends and the tap prompt returns.
        footerText.setText("点击加载更多");
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    /**
     * Shows the text in the footer, e.g. when there is nothing more to load.
     */
    public void setNoDataText(String text) {
        loading = false;
        footerText.setText(text);
        footerText.setVisibility(VISIBLE);
    }

    private void startLoadMore() {
        // The loading flag blocks a second request from a tap or a scroll until the owner calls
        // stopLoadMore or setNoDataText.
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            footerText.setText("正在加载…");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullRefreshEnable && !refreshing && downY >= 0 && getFirstVisiblePosition() == 0) {
                    boolean ready = ev.getRawY() - downY > pullDistance;
                    // Past the threshold only the release prompt is shown. Otherwise the pull
                    // prompt shows, with the last refresh time on a second line when one was set.
                    headerText.setText(ready ? "松开刷新" : "下拉刷新"
                            + (refreshTime == null ? "" : "\n上次更新：" + refreshTime));
                    // Dragging back above the touch-down point hides the header again.
                    headerText.setVisibility(ev.getRawY() > downY ? VISIBLE : GONE);
                }
                break;
            default:
                // Up, cancel and any other action end the gesture. A refresh starts only if the
                // list is still at its top and the finger ended more than pullDistance below where
                // it went down.
                if (pullRefreshEnable && !refreshing && downY >= 0 && getFirstVisiblePosition() == 0) {
                    if (ev.getRawY() - downY > pullDistance && listener != null) {
                        refreshing = true;
                        headerText.setText("正在刷新…");
                        // The header stays visible with the refreshing text until stopRefresh
                        // hides it.
                        listener.onRefresh();
                    } else {
                        headerText.setVisibility(GONE);
                    }
                }
                // Reset so that a move without a new touch down cannot start a refresh.
                downY = -1;
                break;
        }
        // The event still goes to ListView, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so the last position is the footer, and the
        // second check requires at least one data row. With one header, one footer and ten rows
        // the count is 12, and position 11 must be visible.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
