/*
 * Placeholder tab: instead of inflating a layout, it builds one centered TextView showing fixed
 * text.
 */
package com.drabevan.aat.home

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import me.yokeyword.fragmentation.SupportFragment

/**
 * 首页第三个tab，暂未开放
 */
class HomeSubjectFragment : SupportFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The returned view is not attached to container here; the fragment manager adds it.
        return TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = "敬请期待"
        }
    }
}
