/*
 * Keeps one static map from page index to fragment, shared by the test pages and the answer pages,
 * so a page reached again gets the same fragment back. Each getter replaces the entry when it
 * holds a different fragment type. The map lives until clearCache empties it.
 */
package com.alrilio.wln.aat.test;

import android.support.v4.app.Fragment;

import com.alrilio.wln.aat.fragment.FragmentSupport;
import com.alrilio.wln.aat.fragment.TestACardFragment;
import com.alrilio.wln.aat.fragment.TestAnswerTextViewFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 试题页碎片缓存：按页码复用做题页（getFragment）和答案页（createFragment），退出时清空
 */
public class TestFragmentCache {
    private static Map<Integer, Fragment> cache = new HashMap<>();

    /** 做题页；isLast 为答题卡页 */
    public static TestBaseFragment getFragment(int index, boolean isLast) {
        Fragment fragment = cache.get(index);
        // A missing entry is null and fails instanceof. So a first visit, or a slot filled by an
        // answer or card fragment, gets a fresh test fragment.
        if (!(fragment instanceof ExpleTestTextFragment)) {
            fragment = new ExpleTestTextFragment();
            cache.put(index, fragment);
        }
        return (TestBaseFragment) fragment;
    }

    /** 答案页；position 等于 count 时为答题卡与成绩页 */
    public static FragmentSupport createFragment(int position, int count) {
        Fragment fragment = cache.get(position);
        // With count 10, positions 0 through 9 are answer pages and position 10 becomes the card
        // page.
        if (position < count) {
            if (!(fragment instanceof TestAnswerTextViewFragment)) {
                fragment = new TestAnswerTextViewFragment();
                cache.put(position, fragment);
            }
        } else if (!(fragment instanceof TestACardFragment)) {
            fragment = new TestACardFragment();
            cache.put(position, fragment);
        }
        return (FragmentSupport) fragment;
    }

    public static Map<Integer, Fragment> getCache() {
        return cache;
    }

    public static void clearCache() {
        cache.clear();
    }
}
