/*
 * Lists membership types as selectable cards showing name, validity, real price, a struck-through
 * sell price and a recommend badge. Each card's background selected state follows isSelect. A tap
 * moves isSelect to the tapped item in the adapter's data, then refreshes the previous and new
 * rows so convert redraws both.
 */
package com.drabevan.aat.user.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.user.bean.VipType

class VipTypeAdapter(data: List<VipType>) : BaseQuickAdapter<VipType, BaseViewHolder>(R.layout.item_vip_tpye, data) {

    override fun convert(helper: BaseViewHolder, item: VipType) {
        val tvSellPrice = SpannableString(mContext.getString(R.string.yuan, item.sellPrice))
        // The span runs from 0 to the full length, so the whole formatted string is struck
        // through, not just the number.
        tvSellPrice.setSpan(StrikethroughSpan(), 0, tvSellPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        helper.setText(R.id.tvVipType, item.typeName)
                .setText(R.id.tvVipTime, item.validTime)
                .setText(R.id.tvPrice, mContext.getString(R.string.yuan, item.realPrice))
                .setText(R.id.tvSellPrice, tvSellPrice)
                .setVisible(R.id.tvRecommend, item.isRecommend)
        val bg = helper.getView<View>(R.id.bkg)
        bg.isSelected = item.isSelect
        helper.itemView.setOnClickListener {
            // The position is read at tap time; tapping the card already selected changes nothing.
            if (mData[helper.adapterPosition].isSelect)
                return@setOnClickListener
            // Stays 0 when no card was selected, so row 0 is then refreshed as well.
            var selectItemPos: Int = 0
            for (i in 0..mData.size - 1) {
                if (mData[i].isSelect) {
                    mData[i].isSelect = false
                    selectItemPos = i
                }
            }
            mData[helper.adapterPosition].isSelect = true
            notifyItemChanged(selectItemPos)
            notifyItemChanged(helper.adapterPosition)
        }
    }
}
