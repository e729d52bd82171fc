/*
 * Shows the first-launch guide as swipeable pages from GuidePagerAdapter, with a circle
 * PageIndicator bound to the same ViewPager. The screen is left only when a page fragment calls
 * onSkip.
 */
package com.alrilio.wln.aat.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.adapter.GuidePagerAdapter;
import com.alrilio.wln.aat.fragment.SlidePageFragment;
import com.alrilio.wln.aat.view.PageIndicator;

public class GuideViewActivity extends ActivitySupport implements SlidePageFragment.JumpListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_slide_pager);

        ViewPager vp = (ViewPager) findViewById(R.id.pager);
        GuidePagerAdapter adapter = new GuidePagerAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        PageIndicator pageIndicator = (PageIndicator)findViewById(R.id.indicator);
        pageIndicator.setIndicatorType(PageIndicator.IndicatorType.CIRCLE);
        pageIndicator.setViewPager(vp);
    }

    // Back is disabled on the guide screen
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onSkip() {
        // The first-launch flag is cleared in the device store, then MainActivity is started. The
        // guide finishes so that pressing back from MainActivity does not return to it.
        deviceStore.setFirstLaunch(false);
        startActivity(createIntent(null,MainActivity.class));
        finish();
    }
}
