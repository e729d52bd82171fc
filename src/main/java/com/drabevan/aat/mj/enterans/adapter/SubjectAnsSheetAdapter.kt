/*
 * Binds each subject of an A/B answer-sheet paper to a row that shows either a submitted state or
 * a not-done state, and passes taps back to the host through three optional callbacks. Submitted
 * rows show the score plus report and answer-sheet buttons, while on unsubmitted rows the whole
 * row opens answer entry. Each row's paper image depends on its adapter position and on abFlag.
 * The host assigns the callbacks, and while one is null its taps do nothing.
 */
package com.drabevan.aat.mj.enterans.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.mj.bean.AorBAnsSheet
import com.drabevan.aat.widget.CompatTextView

/** Lists the subjects of an A/B paper; [abFlag] == 0 selects the A paper images, otherwise the B ones. */
class SubjectAnsSheetAdapter(subjectList: List<AorBAnsSheet.SubjectListBean>?,
                             private val abFlag: Int)
    : BaseQuickAdapter<AorBAnsSheet.SubjectListBean, BaseViewHolder>(R.layout.item_mj_subject_ans_sheet, subjectList) {
    /**
     * Called with the subject's id and name when an unsubmitted row is tapped.
     */
    var gotoEnterAnsListener: ((subjectID: String, testName: String) -> Unit)? = null
    /**
     * Receives the tapped subject's name plus name and id arrays built from its report entries,
     * where index i of one matches index i of the other.
     */
    var gotoReportListener: ((currentPaper: String, subjectNames: Array<String>, subjectIDs: Array<String>) -> Unit)? = null
    var gotoAnsSheetListener: ((subjectID: String, testName: String) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: AorBAnsSheet.SubjectListBean) {
        helper.setText(R.id.tvPaperTitle, item.subjectName)
        val tvScore = helper.getView<TextView>(R.id.tvScore)
        val tvLookReport = helper.getView<TextView>(R.id.tvLookReport)
        val tvLookAns = helper.getView<TextView>(R.id.tvLookAns)
        val ivArrowRight = helper.getView<View>(R.id.ivArrowRight)
        // Both branches set every visibility, text and image, because rows are recycled and would
        // otherwise keep values from a previous item.
        if (item.isSubmit) {
            tvScore.text = item.score
            tvScore.visibility = View.VISIBLE
            tvLookReport.visibility = View.VISIBLE
            tvLookAns.visibility = View.VISIBLE
            ivArrowRight.visibility = View.GONE
            helper.itemView.setOnClickListener(null)
            tvLookReport.setOnClickListener {
                val names = item.report.map { it.subjectName }.toTypedArray()
                val ids = item.report.map { it.subjectID }.toTypedArray()
                gotoReportListener?.invoke(item.subjectName, names, ids)
            }
            tvLookAns.setOnClickListener {
                gotoAnsSheetListener?.invoke(item.subjectID, item.subjectName)
            }
            // The item's loadTime is formatted into the submit_time string, and unsubmitted rows
            // pass "--" in its place.
            helper.setText(R.id.tvSubmitTime, mContext.getString(R.string.submit_time, item.loadTime))
                    .setText(R.id.tvDone, R.string.has_done)
            helper.getView<CompatTextView>(R.id.tvDone)
                    .setVectorDrawableLeft(R.drawable.ic_has_done)
            helper.getView<ImageView>(R.id.ivABPaper)
                    .setImageResource(getPaperDrawable(helper.adapterPosition))
        } else {
            tvScore.visibility = View.GONE
            tvLookReport.visibility = View.GONE
            tvLookAns.visibility = View.GONE
            ivArrowRight.visibility = View.VISIBLE
            helper.setText(R.id.tvSubmitTime, mContext.getString(R.string.submit_time, "--"))
                    .setText(R.id.tvDone, R.string.has_not_done)
            helper.getView<CompatTextView>(R.id.tvDone)
                    .setVectorDrawableLeft(R.drawable.ic_has_not_done)
            helper.getView<ImageView>(R.id.ivABPaper)
                    .setImageResource(getPaperDrawable(helper.adapterPosition))
            // This listener is set only on unsubmitted rows; submitted rows clear it, so a recycled
            // row that turns submitted does nothing when tapped.
            helper.itemView.setOnClickListener { gotoEnterAnsListener?.invoke(item.subjectID, item.subjectName) }
        }
    }

    /**
     * Maps adapter positions 1, 2 and 3 to the second, third and fourth paper image, and every
     * other position, including 0 and anything past 3, to the first. For example, position 5 with
     * abFlag 0 gives paper_a1.
     */
    private fun getPaperDrawable(position: Int): Int {
        return if (abFlag == 0) {
            when (position) {
                1 -> R.drawable.paper_a2
                2 -> R.drawable.paper_a3
                3 -> R.drawable.paper_a4
                else -> R.drawable.paper_a1
            }
        } else {
            when (position) {
                1 -> R.drawable.paper_b2
                2 -> R.drawable.paper_b3
                3 -> R.drawable.paper_b4
                else -> R.drawable.paper_b1
            }
        }
    }

}
