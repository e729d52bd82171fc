/*
 * Holds one bar's positive and negative values, their colors and its label.
 */
package com.drabevan.aat.widget.barchart

import android.support.annotation.ColorInt

data class BarEntry(
    val posValue: Float,
    val negValue: Float,
    @ColorInt val posColor: Int,
    @ColorInt val negColor: Int,
    val label: String
)
