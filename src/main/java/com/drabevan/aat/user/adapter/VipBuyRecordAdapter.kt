/*
 * Fills a purchase-history row from a VipBuyRecord: membership name, time text, price run through
 * the yuan string resource, payment time and payment way name. It also loads the payment way logo
 * with showImg. Rows are display-only.
 */
package com.drabevan.aat.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.user.bean.VipBuyRecord
import com.drabevan.aat.util.showImg

class VipBuyRecordAdapter : BaseQuickAdapter<VipBuyRecord, BaseViewHolder>(R.layout.item_vip_buy_record) {
    override fun convert(helper: BaseViewHolder, item: VipBuyRecord) {
        helper.setText(R.id.tvVipType, item.vipName)
                .setText(R.id.tvVipTime, item.lastTime)
                .setText(R.id.tvPrice, mContext.getString(R.string.yuan, item.totalFee))
                .setText(R.id.tvBuyTime, item.payTime)
                .setText(R.id.tvPayWay, item.payName)
        val logo: ImageView = helper.getView(R.id.ivPayWay)
        logo.showImg(item.payLogo, mContext)
    }
}
