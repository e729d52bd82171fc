/*
 * Lists payment ways as rows with a logo and name, and a tap moves the selection. setTextView
 * grays out unavailable ways and gives the name a right-side checkbox drawable whose selected
 * state follows the item. The click handler writes isSelected straight into the adapter's data. It
 * then refreshes only the old and new rows so convert redraws them.
 */
package com.drabevan.aat.user.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIResHelper
import com.drabevan.aat.R
import com.drabevan.aat.user.bean.VipPayWay
import com.drabevan.aat.util.color
import com.drabevan.aat.util.showImg

class PayWayAdapter(data: List<VipPayWay>) :
    BaseQuickAdapter<VipPayWay, BaseViewHolder>(R.layout.item_vip_pay_way, data) {
    override fun convert(helper: BaseViewHolder, item: VipPayWay) {

        val view: ImageView = helper.getView(R.id.ivPayWay)
        view.showImg(item.logo, mContext)
        val tvPayway: TextView = helper.getView(R.id.tvPayWay)
        setTextView(tvPayway, item.payName, item.isSelected, item.isAvailable)

        helper.itemView.setOnClickListener {
            val i = helper.adapterPosition
            // Tapping the way already selected, or one marked unavailable, is a no-op, so a tap
            // never selects an unavailable way.
            if (mData[i].isSelected || !mData[i].isAvailable) {
                return@setOnClickListener
            } else {
                // Every selected flag is cleared and the last cleared index is kept; with none
                // selected it stays 0, so row 0 is refreshed too.
                var select = 0
                for (j in 0..mData.size - 1) {
                    if (mData[j].isSelected) {
                        mData[j].isSelected = false
                        select = j
                    }
                }
                mData[i].isSelected = true
                // Both refreshes re-run convert, which pushes the new isSelected into each row's
                // checkbox through setTextView.
                notifyItemChanged(select)
                notifyItemChanged(i)
            }
        }
    }

    private fun setTextView(
        textView: TextView,
        text: String,
        isSelected: Boolean,
        isAvailable: Boolean
    ) {
        textView.text = text
        if (isAvailable)
            textView.setTextColor(mContext.color(R.color.textColorBlack))
        else
            textView.setTextColor(mContext.color(R.color.textColorLightGray))
        // Index 2 is the right drawable; a recycled view that already carries the checkbox only
        // needs its selected state, so the drawable isn't rebuilt on every bind.
        if (textView.compoundDrawables[2] != null) {
            textView.isSelected = isSelected
            return
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            QMUIResHelper.getAttrDrawable(
                mContext,
                R.attr.qmui_s_checkbox
            ),
            null
        )
        // Set after attaching the drawable, so a row's first bind shows the right state too.
        textView.isSelected = isSelected
    }
}
