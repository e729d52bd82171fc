/*
 * Shows each School as a single compat text row with the school name and 14dp top and bottom
 * padding, and sends a tap to clickListener as name and ID. Unlike the area list, these rows get
 * no right drawable.
 */
package com.drabevan.aat.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.user.bean.School
import com.drabevan.aat.util.color
import com.drabevan.aat.widget.CompatTextView
import org.jetbrains.anko.dip

class SchoolAdapter : BaseQuickAdapter<School, BaseViewHolder>(R.layout.item_simple_compat_text, null) {

    /**
     * Arguments are school name then school ID; while null, taps are ignored.
     */
    var clickListener: ((String, String) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: School) {
        with(helper.itemView as CompatTextView) {
            setTextColor(mContext.color(R.color.textColorBlack))
            text = item.schoolName
            val pad = mContext.dip(14)
            setPadding(paddingLeft, pad, paddingRight, pad)

            setOnClickListener {
                clickListener?.invoke(item.schoolName, item.schoolID)
            }
        }

    }
}
