/*
 * Binds the tab segment to a pager and replaces its tab listeners with one that moves the pager
 * using a smooth scroll. Another helper adds a text-only tab.
 */
package com.drabevan.aat.util

import android.support.v4.view.ViewPager

import com.qmuiteam.qmui.widget.QMUITabSegment

fun QMUITabSegment.setupViewPagerSmoothScroll(viewPager: ViewPager?){

    this.setupWithViewPager(viewPager,false)
    // Drops every listener registered so far, so selection is handled only by the listener added
    // below.
    clearOnTabSelectedListeners()
    this.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener{
        override fun onTabReselected(index: Int) {
        }

        override fun onTabSelected(index: Int) {
          viewPager?.setCurrentItem(index,true)
        }

        override fun onTabUnselected(index: Int) {
        }

        override fun onDoubleTap(index: Int) {
        }
    })
}

fun QMUITabSegment.addTabWithoutIcon(text:String){

    // Both icon arguments are null, so the tab shows only its text.
    this.addTab(QMUITabSegment.Tab(null,null,text,false))
}
