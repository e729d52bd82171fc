/*
 * Draws one circle per page of the attached ViewPager, filling the circle of the selected page and
 * outlining the others. setViewPager reads the current page and registers a listener that updates
 * current and redraws on each page change. onDraw reads the page count from the pager's adapter on
 * every draw, so the dots follow adapter changes at the next redraw.
 */
package com.alrilio.wln.aat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under the guide pages; the dot of the current page is filled.
 */
public class PageIndicator extends View {

    public enum IndicatorType {
        CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IndicatorType indicatorType = IndicatorType.CIRCLE;
    private ViewPager viewPager;
    private int current;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorType(IndicatorType indicatorType) {
        this.indicatorType = indicatorType;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // The pager must not be null, because its current item is read right away.
        this.viewPager = viewPager;
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // Nothing is drawn until a pager with a non-empty adapter is attached.
        if (count == 0 || indicatorType != IndicatorType.CIRCLE) {
            return;
        }
        float radius = 4 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        // Centers the row. With density 2 the radius is 8 px and the gap is 32 px, so 3 dots on a
        // 200 px wide view sit at x 68, 100 and 132.
        float startX = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == current ? Color.WHITE : Color.LTGRAY);
            // The outline width is half the radius, 4 px at density 2.
            paint.setStrokeWidth(radius / 2);
            canvas.drawCircle(startX + gap * i, cy, radius, paint);
        }
    }
}
