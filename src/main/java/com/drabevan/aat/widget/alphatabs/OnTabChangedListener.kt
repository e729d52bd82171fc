/*
 * Receives the index of the tab that AlphaTabsIndicator has just checked.
 */
package com.drabevan.aat.widget.alphatabs

interface OnTabChangedListener {
    fun onTabSelected(position: Int)
}
