/*
 * Fills each item_faq row with one FAQ's question and answer text; rows have no click handling.
 */
package com.drabevan.aat.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.user.bean.FAQ

class FaqAdapter : BaseQuickAdapter<FAQ, BaseViewHolder>(R.layout.item_faq) {
    override fun convert(helper: BaseViewHolder, item: FAQ) {
        helper.setText(R.id.tvQuestion, item.question)
                .setText(R.id.tvAnswer, item.answer)
    }
}
