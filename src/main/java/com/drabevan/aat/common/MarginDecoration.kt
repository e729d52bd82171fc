/*
 * Gives each item margin pixels on all four sides, so neighbouring items end up 2 * margin apart.
 */
package com.drabevan.aat.common

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 列表项四周留出margin像素的间距
 */
class MarginDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(margin, margin, margin, margin)
    }
}
