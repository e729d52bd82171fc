/*
 * Fills up to six fixed subject slots in the layout with each subject's name, score, icon and
 * click target, taken from MjReportViewModel. The view model is scoped to the activity, so clicks
 * written to subjectReportClick reach anything else observing that same instance. initViews
 * gathers the slot views into four index-aligned arrays, and initSubjects fills slot i from the
 * i-th entry of getSubjectScore. Slots left without a subject are hidden.
 */
package com.drabevan.aat.mj.report.fragment

import android.arch.lifecycle.ViewModelProviders
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentMjSubjectScoreBinding
import com.drabevan.aat.mj.report.viewmodel.MjReportViewModel
import com.drabevan.aat.util.color

class SubjectScoreFragment : ViewModelFragment<FragmentMjSubjectScoreBinding, MjReportViewModel>() {

    override val hasTopBar: Boolean = false

    override val observeRepoState: Boolean = false

    override val layoutId = R.layout.fragment_mj_subject_score

    override fun initViewModel() {
        // Scoping to the activity shares one view model with the activity's other fragments. The
        // !! throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(MjReportViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentMjSubjectScoreBinding) {
        // All four arrays follow slot order, so index i in each refers to the same card.
        val subjectNames = dataBinding.run { arrayOf(tvSubjectName1, tvSubjectName2, tvSubjectName3, tvSubjectName4, tvSubjectName5, tvSubjectName6) }
        val subjectScores = dataBinding.run { arrayOf(tvSubjectScore1,tvSubjectScore2,tvSubjectScore3,tvSubjectScore4,tvSubjectScore5,tvSubjectScore6) }
        val subjectImages = dataBinding.run { arrayOf(ivSubject1,ivSubject2,ivSubject3,ivSubject4,ivSubject5,ivSubject6) }
        val buttons = dataBinding.run { arrayOf(btnSubject1,btnSubject2,btnSubject3,btnSubject4,btnSubject5,btnSubject6) }
        // "Look detail" posts index 0, the same value as the first subject's button.
        dataBinding.tvLookDetail.setOnClickListener { viewModel.subjectReportClick.value = 0 }
        initSubjects(subjectNames, subjectScores, buttons,subjectImages)
    }

    private fun initSubjects(subjectNames: Array<TextView>, subjectScores: Array<TextView>, buttons: Array<QMUIRoundButton>,subjectImages:Array<ImageView>) {
        val subjectScoreList = viewModel.getSubjectScore()
        val subjectList = subjectScoreList.map { it.subjectName }
        val scoreList = subjectScoreList.map { it.score }
        val totalScoreList = subjectScoreList.map { it.totalScore }
        //科目数可能多于布局中的位置，只显示能放下的部分
        val len = minOf(subjectList.size,subjectNames.size)
        for (i in 0 until len) {
            subjectNames[i].text = subjectList[i]
            // For example, score "95" and total 100 give "95/100", and both spans cover characters
            // 0 to 2, making "95" 1.2 times larger and black.
            val message = "${scoreList[i]}/${totalScoreList[i].toInt()}"
            val messageSpan = SpannableString(message)
            messageSpan.setSpan(RelativeSizeSpan(1.2f), 0, scoreList[i].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            messageSpan.setSpan(ForegroundColorSpan(_mActivity.color(R.color.textColorBlack)), 0, scoreList[i].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            subjectScores[i].text = messageSpan
            subjectImages[i].setImageResource(getSubjectDrawable(subjectList[i]))
            // Each lambda keeps its own i, so each button posts the index of its own subject.
            buttons[i].setOnClickListener {viewModel.subjectReportClick.value = i }
        }
        // 没有科目的位置不显示
        for (i in len until buttons.size) (buttons[i].parent as View).visibility = View.GONE

    }


    /**
     * Names must match exactly. Any name not listed, including an empty one, falls back to
     * subject_chi.
     */
    private fun getSubjectDrawable(name:String) =
        when(name){
            "化学" -> R.drawable.subject_che
            "历史" -> R.drawable.subject_his
            "地理" -> R.drawable.subject_geo
            "数学" -> R.drawable.subject_mat
            "政治" -> R.drawable.subject_pol
            "物理" -> R.drawable.subject_phy
            "生物" -> R.drawable.subject_bio
            "英语" -> R.drawable.subject_eng
            else -> R.drawable.subject_chi
        }

}
