/*
 * Renders each question as a numbered TextView cell and picks one of three styling helpers from
 * that question's nullable Boolean status.
 */
package com.drabevan.aat.tf.test.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.util.answeredView
import com.drabevan.aat.util.cannotAnsView
import com.drabevan.aat.util.notAnsweredView

class QstNumAdapter
    : BaseQuickAdapter<Boolean, BaseViewHolder>(R.layout.item_text_qst_num, null) {
    override fun convert(viewHolder: BaseViewHolder, item: Boolean?) {
        with(viewHolder.itemView as TextView) {
            // Numbers are one-based, so the item at adapter position 0 shows "1".
            val text = "${viewHolder.adapterPosition + 1}"
            // null: cannot be answered, true: answered, false: not answered
            if (item == null) {
                cannotAnsView(text)
            } else {
                if (item) answeredView(text) else notAnsweredView(text)
            }
        }
    }
}
