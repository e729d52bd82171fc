// Stand-in for QMUI 1.x's com.qmuiteam.qmui.widget.QMUITabSegment: a row of text tabs of equal width
// with a bar under the selected one; it can follow a ViewPager (and move it) and tells its listeners
// which tab was selected.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mSelectedListeners = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint();
    private int mDefaultNormalColor = Color.parseColor("#666666");
    private int mDefaultSelectedColor = Color.parseColor("#1A7BD9");
    private int mSelectedIndex = -1;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private OnTabSelectedListener mViewPagerSelectedListener;

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUITabSegment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public QMUITabSegment addTab(Tab item) {
        final int index = mTabs.size();
        mTabs.add(item);
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(item.getText());
        view.setCompoundDrawablesWithIntrinsicBounds(item.getNormalIcon(), null, null, null);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        updateTabViews();
        return this;
    }

    public void setDefaultNormalColor(int defaultNormalColor) {
        mDefaultNormalColor = defaultNormalColor;
        updateTabViews();
    }

    public void setDefaultSelectedColor(int defaultSelectedColor) {
        mDefaultSelectedColor = defaultSelectedColor;
        updateTabViews();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mSelectedListeners.contains(listener)) {
            mSelectedListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        mSelectedListeners.remove(listener);
    }

    public void clearOnTabSelectedListeners() {
        mSelectedListeners.clear();
    }

    /** Selects tab index and tells the listeners (reselected if it is already selected). */
    public void selectTab(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        List<OnTabSelectedListener> listeners = new ArrayList<>(mSelectedListeners);
        if (index == mSelectedIndex) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(index);
            }
            return;
        }
        int previous = mSelectedIndex;
        mSelectedIndex = index;
        updateTabViews();
        if (previous >= 0) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabUnselected(previous);
            }
        }
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(index);
        }
    }

    /**
     * Follows viewPager: its page selects the tab, and a selected tab moves it to that page (tabs
     * from the adapter's page titles when useAdapterTitle is true).
     */
    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        if (mViewPagerSelectedListener != null) {
            removeOnTabSelectedListener(mViewPagerSelectedListener);
            mViewPagerSelectedListener = null;
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        if (useAdapterTitle && viewPager.getAdapter() != null) {
            removeAllViews();
            mTabs.clear();
            mSelectedIndex = -1;
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                addTab(new Tab(null, null, viewPager.getAdapter().getPageTitle(i), false));
            }
        }
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
        final ViewPager pager = viewPager;
        mViewPagerSelectedListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                pager.setCurrentItem(index, false);
            }

            @Override
            public void onTabUnselected(int index) {
            }

            @Override
            public void onTabReselected(int index) {
            }

            @Override
            public void onDoubleTap(int index) {
            }
        };
        addOnTabSelectedListener(mViewPagerSelectedListener);
        selectTab(viewPager.getCurrentItem());
    }

    private void updateTabViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                Tab tab = mTabs.get(i);
                TextView view = (TextView) child;
                boolean selected = i == mSelectedIndex;
                view.setTextColor(selected ? mDefaultSelectedColor : mDefaultNormalColor);
                Drawable icon = selected && tab.getSelectedIcon() != null ? tab.getSelectedIcon() : tab.getNormalIcon();
                view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                view.setSelected(selected);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSelectedIndex < 0 || mSelectedIndex >= getChildCount()) {
            return;
        }
        View selected = getChildAt(mSelectedIndex);
        int height = (int) (2 * getResources().getDisplayMetrics().density);
        mIndicatorPaint.setColor(mDefaultSelectedColor);
        canvas.drawRect(selected.getLeft(), getHeight() - height, selected.getRight(), getHeight(), mIndicatorPaint);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        /**
         * Nothing in this stub ever calls onDoubleTap, unlike QMUI, whose tab segment calls it
         * when a tab is tapped twice in quick succession.
         */
        void onDoubleTap(int index);
    }

    public static class Tab {
        private final Drawable normalIcon;
        private final Drawable selectedIcon;
        private final CharSequence text;
        /**
         * This stub stores this flag but never reads it, unlike QMUI, which tints the tab's icon
         * with the normal or selected colour when it is true.
         */
        private final boolean dynamicChangeIconColor;

        public Tab(CharSequence text) {
            this(null, null, text, false);
        }

        public Tab(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean dynamicChangeIconColor) {
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.text = text;
            this.dynamicChangeIconColor = dynamicChangeIconColor;
        }

        public CharSequence getText() {
            return text;
        }

        public Drawable getNormalIcon() {
            return normalIcon;
        }

        public Drawable getSelectedIcon() {
            return selectedIcon;
        }
    }
}
