/*
 * A frame holding a progress bar, a message text and, after a successful load, the view built by
 * the subclass. show runs onLoad on a new background thread and posts the resulting state back to
 * the main thread. There showState hides the progress bar and shows either the success view or a
 * message chosen by the state. A thrown RuntimeException and a null result both count as ERROR.
 */
package com.alrilio.wln.aat.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Page that shows a progress indicator while {@link #onLoad()} runs off the main thread, then the
 * view from {@link #createSuccessView()} on SUCCESS, or a short message for the other states.
 */
public abstract class LoadingPager extends FrameLayout {

    public enum LoadState {
        SUCCESS, ERROR, EMPTY, OFFNET
    }

    /**
     * Bound to the main looper so that showState, which changes views, runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ProgressBar loadingView;
    private final TextView messageView;
    private View successView;

    public LoadingPager(Context context) {
        super(context);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setTextColor(Color.GRAY);
        messageView.setGravity(Gravity.CENTER);
        // The message stays hidden until a state other than SUCCESS arrives.
        messageView.setVisibility(GONE);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Runs off the main thread and tells which view to show.
     */
    public abstract LoadState onLoad();

    /**
     * Called on the main thread once {@link #onLoad()} returned SUCCESS.
     */
    protected abstract View createSuccessView();

    public void show() {
        // Each call resets the indicator and starts its own thread, and results are shown in the
        // order the threads finish.
        loadingView.setVisibility(VISIBLE);
        messageView.setVisibility(GONE);
        new Thread() {
            @Override
            public void run() {
                LoadState state;
                try {
                    state = onLoad();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    state = LoadState.ERROR;
                }
                // Held in a final local so the posted runnable can read it.
                final LoadState result = state == null ? LoadState.ERROR : state;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showState(result);
                    }
                });
            }
        }.start();
    }

    private void showState(LoadState state) {
        loadingView.setVisibility(GONE);
        if (state == LoadState.SUCCESS) {
            if (successView != null) {
                // A repeated successful load replaces the earlier success view instead of stacking
                // a second one.
                removeView(successView);
            }
            successView = createSuccessView();
            // If the subclass returns null, the frame shows nothing but the hidden message.
            if (successView != null) {
                addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            messageView.setVisibility(GONE);
            return;
        }
        switch (state) {
            case EMPTY:
                messageView.setText("暂无数据");
                break;
            case OFFNET:
                messageView.setText("网络连接失败，请检查网络");
                break;
            // ERROR gets the generic failure text.
            default:
                messageView.setText("加载失败，请稍后再试");
                break;
        }
        messageView.setVisibility(VISIBLE);
    }
}
