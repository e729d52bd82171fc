package com.alrilio.wln.aat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.fragment.SlidePageFragment;

/**
 * 首次启动引导页：前几页带“跳过”，最后一页点击图片进入应用
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {
    private static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        String url = "drawable://" + PAGES[position];
        // Only the final index takes this branch; with three pages, that is position 2.
        if (position == PAGES.length - 1) {
            return SlidePageFragment.newInstance(url, true);
        }
        return SlidePageFragment.newInstance(url, android.R.color.white);
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }
}
