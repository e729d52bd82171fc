/*
 * Binds each Report row, putting topicName in tvTitle and loadTime, after a fixed generation-time
 * label, in tvTime.
 */
package com.drabevan.aat.tf.collect

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.tf.bean.Report

class ReportAdapter : BaseQuickAdapter<Report, BaseViewHolder>(R.layout.item_report) {
    override fun convert(helper: BaseViewHolder, item: Report) {
        helper.setText(R.id.tvTitle, item.topicName)
            .setText(R.id.tvTime, "生成时间：${item.loadTime}")
    }

}
