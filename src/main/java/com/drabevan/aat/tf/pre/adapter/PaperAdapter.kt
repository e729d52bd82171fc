/*
 * Lists papers by name, each with a count of how many people have tested it. A row click hands the
 * paper's name and id to onPaperSelectListener.
 */
package com.drabevan.aat.tf.pre.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.tf.bean.Paper

class PaperAdapter : BaseQuickAdapter<Paper, BaseViewHolder>(R.layout.item_tf_paper) {

    // 把数据给出去
    var onPaperSelectListener: ((paperName: String, paperId: String) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: Paper) {
        // A null or empty count is replaced with "0" on the item itself. The formatted text then
        // reads as zero, and the item keeps that value from then on.
        if (item.aatTestTimes.isNullOrEmpty()) {
            item.aatTestTimes = "0"
        }
        helper
                .setText(R.id.tvPaperName, item.docName)
                .setText(R.id.tvPaperTestNum, mContext.getString(R.string.people_test_num, item.aatTestTimes))

        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onPaperSelectListener?.invoke(item.docName!!, item.docID!!)
            }
        })
    }
}
