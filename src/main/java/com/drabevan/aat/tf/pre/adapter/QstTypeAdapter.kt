/*
 * Binds each QstType to a row holding its name and a NumSelector. Selector changes are written
 * straight back into the item's number, so the adapter's own data items hold the chosen counts.
 */
package com.drabevan.aat.tf.pre.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.tf.bean.QstType
import com.drabevan.aat.widget.NumSelector

class QstTypeAdapter : BaseQuickAdapter<QstType, BaseViewHolder>(R.layout.item_tf_question_type) {

    override fun convert(helper: BaseViewHolder, item: QstType) {
        helper.setText(R.id.tvQstTypeNum, item.typesName)
        val numSelector  = helper.getView<NumSelector>(R.id.numSelector)
        numSelector.number = item.number
        numSelector.numChangeListener = { item.number = it }
    }
}
