/*
 * Supplies a two-page pager where page 0 is SubjectScoreFragment and page 1 is
 * ScoreRankingFragment.
 */
package com.drabevan.aat.mj.report.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.drabevan.aat.mj.report.fragment.ScoreRankingFragment
import com.drabevan.aat.mj.report.fragment.SubjectScoreFragment

class ScoreFragmentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Any position other than 0 yields the ranking page; getCount keeps positions to 0 and 1.
     */
    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            SubjectScoreFragment()
        } else {
            ScoreRankingFragment()
        }
    }

    override fun getCount(): Int = 2
}
