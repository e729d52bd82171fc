// Stand-in for QMUI 1.x's com.qmuiteam.qmui.widget.QMUIPagerAdapter: a PagerAdapter whose pages are
// made once (hydrate), filled on each show (populate) and kept for reuse after destroy.
package com.qmuiteam.qmui.widget;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class QMUIPagerAdapter extends PagerAdapter {
    private final SparseArray<Object> mScrapItems = new SparseArray<>();

    protected abstract Object hydrate(ViewGroup container, int position);

    protected abstract void populate(ViewGroup container, Object item, int position);

    protected abstract void destroy(ViewGroup container, int position, Object object);

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Object item = mScrapItems.get(position);
        if (item == null) {
            item = hydrate(container, position);
        } else {
            mScrapItems.remove(position);
        }
        populate(container, item, position);
        return item;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        destroy(container, position, object);
        mScrapItems.put(position, object);
    }
}
