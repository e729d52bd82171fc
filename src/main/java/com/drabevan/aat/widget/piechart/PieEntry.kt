/*
 * Holds one slice's value, color and label for IndicatorPieChart.
 */
package com.drabevan.aat.widget.piechart

import android.support.annotation.ColorInt

data class PieEntry(val value: Float, @ColorInt val color: Int, val description: String)
