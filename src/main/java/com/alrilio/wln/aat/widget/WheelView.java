/*
 * A vertical picker that scrolls a column of fixed-height TextViews. refresh rebuilds the column
 * with offset blank rows before and after the items, so scrolling to index * itemHeight puts item
 * index in the middle row. onScrollChanged tracks the centred index, highlights it and calls the
 * listener. onTouchEvent snaps to that row after the finger lifts. Items must be set before
 * setSeletion, because setSeletion clamps against the current list.
 */
package com.alrilio.wln.aat.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items: {@code offset} rows are shown above and below the selected
 * one, and a scroll that stops snaps to the nearest item.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    /**
     * Row height in pixels, 40 dp at the screen density; for example, 120 px at density 3.0. Every
     * row and the measured height use it.
     */
    private final int itemHeight;
    private int offset = 1;
    private int selectedIndex;
    private OnWheelViewListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        refresh();
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        refresh();
    }

    public void setSeletion(final int position) {
        // Clamps into the list range; an empty list gives 0. The scroll is posted so that it runs
        // after the pending layout.
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        highlight();
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, selectedIndex * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        views.removeAllViews();
        // The blank rows let the first and last items reach the middle row.
        for (int i = 0; i < offset; i++) {
            views.addView(createItem(""));
        }
        for (String item : items) {
            views.addView(createItem(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createItem(""));
        }
        highlight();
        requestLayout();
    }

    private TextView createItem(String text) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setText(text);
        return view;
    }

    private void highlight() {
        // The child index is shifted by offset to skip the leading blank rows. The selected item
        // is black and every other row is light grey.
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex + offset ? Color.BLACK : Color.LTGRAY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to 2 * offset + 1 rows, whatever the parent asks; for example,
        // offset 1 shows 3 rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Dividing scroll position t by the row height and rounding gives the middle row. For
        // example, itemHeight 120 and t 190 give 1.58, which rounds to 2. The result is clamped to
        // the last item.
        int index = Math.max(0, Math.min(Math.round(t / (float) itemHeight), items.size() - 1));
        if (index != selectedIndex) {
            selectedIndex = index;
            highlight();
            // With no items the index stays 0 and there is nothing to report.
            if (listener != null && !items.isEmpty()) {
                listener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // After 200 ms it snaps to whichever row onScrollChanged chose by then, so the wheel
            // rests aligned on one item.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, selectedIndex * itemHeight);
                }
            }, 200);
        }
        return handled;
    }

    @Override
    public void fling(int velocityY) {
        // Dividing the velocity by three shortens flings, so fewer rows pass per swipe.
        super.fling(velocityY / 3);
    }
}
