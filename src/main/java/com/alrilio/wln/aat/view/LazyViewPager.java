package com.alrilio.wln.aat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the question pages. The pages load their data themselves once they become
 * visible (TestBaseFragment.setUserVisibleHint), so the neighbours it keeps stay light.
 */
public class LazyViewPager extends ViewPager {

    /**
     * Adds no behaviour to ViewPager; the laziness lives in the pages themselves.
     */
    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
