/*
 * Shows three tab labels over a ViewPager with three fragment pages, and keeps the tab highlight
 * in step with the current page. Clicking tab h1, h2 or h3 sets pages 0, 1 and 2. Every page
 * change, from a click or a swipe, calls highlightTab to restyle the tabs. The adapter creates
 * each page fragment once and caches it.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.fragment.DynamicFragment;
import com.alrilio.wln.aat.fragment.FragmentSupport;
import com.alrilio.wln.aat.fragment.HomeworkFragment;
import com.alrilio.wln.aat.fragment.HomeworkRecordFragment;

/**
 * @description: 开始做题之前的界面
 */
public class HomeworkActivity extends ActivitySupport implements View.OnClickListener {

    /**
     * Tab labels; they must be found in initViews before highlightTab runs.
     */
    TextView firstTab, secondTab, thirdTab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
        }

        setCenterTitle(getString(R.string.title_homework));
        // Must run before initViews, which looks up views in this layout.
        setContentView(R.layout.activity_homework);
        initViews();
    }

    private void  initViews() {
        firstTab = (TextView) findViewById(R.id.h1);
        firstTab.setOnClickListener(this);
        secondTab = (TextView) findViewById(R.id.h2);
        secondTab.setOnClickListener(this);
        thirdTab = (TextView) findViewById(R.id.h3);
        thirdTab.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new HomeworkPagerAdapter(getSupportFragmentManager());
        // The adapter is set before the listener is added.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Highlights the first tab directly, since onPageSelected is not called for the initial
        // page.
        highlightTab(0);
    }

    ViewPager viewPager;
    HomeworkPagerAdapter pagerAdapter;

    @Override
    public void onClick(View v) {
        // Tab ids map to page indices 0, 1 and 2.
        switch (v.getId()) {
            case R.id.h1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.h2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.h3:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * @param id 选中的页面位置
     * @description 选中页面后tab改变状态
     */
    private void highlightTab(int id) {
        Resources resources = getResources();
        switch (id) {
            case 0:
                //set color
                firstTab.setBackgroundDrawable(resources.getDrawable(R.drawable.text_white_title));
                firstTab.setTextColor(resources.getColor(android.R.color.white));
                secondTab.setTextColor(resources.getColor(R.color.menu_text));
                thirdTab.setTextColor(resources.getColor(R.color.menu_text));
                //set no color
                secondTab.setBackgroundColor(resources.getColor(android.R.color.transparent));
                thirdTab.setBackgroundColor(resources.getColor(android.R.color.transparent));
                break;
            case 1:
                //set color
                secondTab.setBackgroundDrawable(resources.getDrawable(R.drawable.text_white_title));
                secondTab.setTextColor(resources.getColor(android.R.color.white));
                firstTab.setTextColor(resources.getColor(R.color.menu_text));
                thirdTab.setTextColor(resources.getColor(R.color.menu_text));
                //set no color
                firstTab.setBackgroundColor(resources.getColor(android.R.color.transparent));
                thirdTab.setBackgroundColor(resources.getColor(android.R.color.transparent));
                break;
            case 2:
                //set color
                secondTab.setTextColor(resources.getColor(R.color.menu_text));
                firstTab.setTextColor(resources.getColor(R.color.menu_text));
                thirdTab.setBackgroundDrawable(resources.getDrawable(R.drawable.text_white_title));
                thirdTab.setTextColor(resources.getColor(android.R.color.white));
                //set no color
                secondTab.setBackgroundColor(resources.getColor(android.R.color.transparent));
                firstTab.setBackgroundColor(resources.getColor(android.R.color.transparent));
                break;
            case 3:
                secondTab.setTextColor(resources.getColor(R.color.menu_text));
                thirdTab.setTextColor(resources.getColor(R.color.menu_text));
                firstTab.setTextColor(resources.getColor(R.color.menu_text));
                secondTab.setBackgroundColor(resources.getColor(android.R.color.transparent));
                thirdTab.setBackgroundColor(resources.getColor(android.R.color.transparent));
                firstTab.setBackgroundColor(resources.getColor(android.R.color.transparent));
                break;

        }
    }

    /**
     * Each page's fragment is kept in a field, so a second getItem for the same position returns
     * the same instance.
     */
    class HomeworkPagerAdapter extends FragmentPagerAdapter {

        public HomeworkPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        HomeworkFragment f1;
        DynamicFragment f2;
        HomeworkRecordFragment f3;

        @Override
        public Fragment getItem(int i) {
            FragmentSupport fragment = null;

            switch (i) {
                case 0:
                    // Page 0 shows DynamicFragment, cached in f2; page 1 uses f1 and page 2 uses
                    // f3.
                    if (f2 == null) {
                        f2 = DynamicFragment.newInstance();
                    }
                    fragment = f2;
                    break;

                case 1:
                    if (f1 == null) {
                        f1 = HomeworkFragment.newInstance();
                    }
                    fragment = f1;
                    break;

                case 2:
                    if (f3 == null) {
                        f3 = HomeworkRecordFragment.newInstance();
                    }
                    fragment = f3;
                    break;
            }
            // A position outside 0 to 2 returns null.
            return fragment;
        }

        @Override
        public int getCount() {
            // Three pages, one for each tab.
            return 3;
        }
    }
}
