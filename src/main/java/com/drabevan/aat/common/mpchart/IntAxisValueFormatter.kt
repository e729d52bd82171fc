/*
 * Formats chart axis values as whole numbers; toInt truncates toward zero, so 2.9 shows as 2 and
 * -2.9 as -2.
 */
package com.drabevan.aat.common.mpchart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class IntAxisValueFormatter: IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return value.toInt().toString()
    }

}
