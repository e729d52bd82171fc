/*
 * Shows a sectioned list of questions. Header entries go into a centred section-text row that
 * shows item.header. Other entries show the question's number, knowledge points and difficulty,
 * all read from item.t.
 */
package com.drabevan.aat.mj.enterans.adapter

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.mj.bean.MjQuestionEntity

class QuestionAdapter(questions: List<MjQuestionEntity>?) :
        BaseSectionQuickAdapter<MjQuestionEntity, BaseViewHolder>(R.layout.item_mj_qst_kp, R.layout.item_section_text, questions) {

    override fun convert(helper: BaseViewHolder, item: MjQuestionEntity) {
        val test = item.t
        helper.setText(R.id.tvQstNum, test.testNum)
                .setText(R.id.tvKP, test.kp)
                .setText(R.id.tvSubKp, test.subKP)
                .setText(R.id.tvDifficulty, test.diff)
        // INVISIBLE rather than GONE keeps the marker's space in the row when isBKD is false.
        helper.getView<View>(R.id.tvPoint).visibility = if (test.isBKD) View.VISIBLE else View.INVISIBLE
    }

    override fun convertHead(helper: BaseViewHolder, item: MjQuestionEntity) {
        helper.getView<TextView>(R.id.tv).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            text = item.header
        }
    }
}
