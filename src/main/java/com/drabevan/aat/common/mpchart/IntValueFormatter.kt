/*
 * Renders chart entry values as whole-number labels, using only the value and ignoring the entry,
 * data set index and viewport.
 */
package com.drabevan.aat.common.mpchart

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

class IntValueFormatter: IValueFormatter {
    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
        // Truncation rather than rounding: 7.8 prints as 7.
        return value.toInt().toString()
    }


}
