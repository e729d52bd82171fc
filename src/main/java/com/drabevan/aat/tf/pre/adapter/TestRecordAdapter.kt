/*
 * Shows test records grouped under section header rows. Header rows display only their header
 * text, while content rows unwrap the record from item.t. A negative rightRate marks an unfinished
 * test: the row hides the progress circle and shows a not-finished label, and a tap reports
 * completion as false.
 */
package com.drabevan.aat.tf.pre.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.tf.bean.TestRecordEntity
import com.drabevan.aat.widget.CircleProgress
import java.util.concurrent.TimeUnit

class TestRecordAdapter : BaseSectionQuickAdapter<TestRecordEntity, BaseViewHolder>(R.layout.item_tf_test_record, R.layout.item_section_text,null) {

    //seeItListener testId isCompleted adapter position
    var seeItListener: ((String, Boolean, Int) -> Unit)? = null

    override fun convertHead(helper: BaseViewHolder, item: TestRecordEntity) {
        helper.setText(R.id.tv, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: TestRecordEntity) {
        val testRecord = item.t
        // When t is null nothing is bound, so the row keeps whatever a recycled view last showed.
        testRecord?.run {

            helper.itemView.setOnClickListener {
                // adapterPosition is read at tap time, so it reflects the row's current place in
                // the list rather than its place at bind time.
                seeItListener?.invoke(testID, rightRate >= 0, helper.adapterPosition)
            }

            // Splits the seconds into whole minutes and a remainder; e.g. 125 gives min 2 and sec
            // 5, shown as 02'05".
            val min = TimeUnit.SECONDS.toMinutes(useTime.toLong())
            val sec = useTime - TimeUnit.MINUTES.toSeconds(min)
            val useTimeStr = String.format("%02d'%02d\"", min, sec)
            helper.setText(R.id.tvName, name)
                    .setText(R.id.tvUseTime, useTimeStr)
                    .setText(R.id.tvTotalCount, mContext.getString(R.string.total_question_count, allAmount))
                    .setText(R.id.tvTime, loadTime)

            val circleProgress = helper.getView<CircleProgress>(R.id.rightRate)
            val tvNotFinish = helper.getView<TextView>(R.id.tvNotFinish)
            if (rightRate < 0) {
                circleProgress.visibility = View.INVISIBLE
                tvNotFinish.visibility = View.VISIBLE
            } else {
                circleProgress.visibility = View.VISIBLE
                tvNotFinish.visibility = View.INVISIBLE
                circleProgress.progress = rightRate
            }
        }

    }
}
