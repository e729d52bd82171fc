package com.drabevan.aat.widget.alphatabs

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckedTextView
import android.widget.LinearLayout

/**
 * Bottom tab bar: its CheckedTextView children are the tabs, numbered in order; any other child
 * (the scan button) is left to the caller. The current tab is the checked one.
 */
class AlphaTabsIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val tabs = mutableListOf<CheckedTextView>()
    private var currentItem = 0
    private var listener: OnTabChangedListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            val child = getChildAt(i) as? CheckedTextView ?: continue
            // The index counts tabs only, so a non-tab child between tabs does not shift the
            // numbering.
            val position = tabs.size
            tabs.add(child)
            child.setOnClickListener { setTabCurrentItem(position) }
        }
        // Marks the starting tab without calling the listener; a layout with no tabs is left
        // alone.
        tabs.getOrNull(currentItem)?.isChecked = true
    }

    fun setOnTabChangedListener(listener: OnTabChangedListener) {
        this.listener = listener
    }

    fun setTabCurrentItem(position: Int) {
        // Reselecting the current tab, or a position with no tab, is ignored. The listener
        // therefore fires only on a real change.
        if (position == currentItem || position !in tabs.indices) return
        tabs[currentItem].isChecked = false
        tabs[position].isChecked = true
        currentItem = position
        listener?.onTabSelected(position)
    }
}
