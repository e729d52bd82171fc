/*
 * Shows each Area as a single compat text row with the area name and 14dp top and bottom padding,
 * and hands taps to a callback set by the caller. A zero last flag adds a gray right arrow. The
 * tap passes the name, the ID and whether last is nonzero.
 */
package com.drabevan.aat.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.user.bean.Area
import com.drabevan.aat.util.color
import com.drabevan.aat.widget.CompatTextView
import org.jetbrains.anko.dip

class AreaAdapter : BaseQuickAdapter<Area, BaseViewHolder>(R.layout.item_simple_compat_text, null) {

    /**
     * Arguments are area name, area ID, then true when the item's last flag is nonzero; while
     * null, taps do nothing.
     */
    var clickListener: ((String, String, Boolean) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: Area) {
        with(helper.itemView as CompatTextView) {
            setTextColor(mContext.color(R.color.textColorBlack))
            text = item.areaName
            val pad = mContext.dip(14)
            // Only top and bottom are overridden, so the layout's horizontal padding is kept and
            // every recycled row gets the same height.
            setPadding(paddingLeft, pad, paddingRight, pad)
            if (item.last == 0) {
                setVectorDrawableRight(R.drawable.ic_arrow_right_gray_12dp)
            } else {
                setVectorDrawableRight(0xABCD)
            }
            setOnClickListener {
                clickListener?.invoke(item.areaName, item.areaID, item.last != 0)
            }
        }
    }
}
