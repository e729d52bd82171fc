/*
 * Shows one answer sheet page, chosen by a position argument, using a view model shared across the
 * hosting activity. The adapter's three callbacks push the entry, static answer or report screens
 * onto the parent fragment's stack, each passing this position's topic id and the title argument.
 * The confirm button opens the report activity and is enabled only when the view model allows a
 * report. A change event refreshes one row and may enable the button, but only when the event's
 * sheet position matches this page.
 */
package com.drabevan.aat.mj.enterans.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentMjSubjectAnsSheetBinding
import com.drabevan.aat.mj.enterans.MjAnsViewModel
import com.drabevan.aat.mj.enterans.adapter.SubjectAnsSheetAdapter
import com.drabevan.aat.mj.report.MjReportActivity
import com.drabevan.aat.mj.report.fragment.SubjectReportHomeFragment
import me.yokeyword.fragmentation.SupportFragment
import org.jetbrains.anko.bundleOf
import kotlin.LazyThreadSafetyMode

class AnsSheetFragment : ViewModelFragment<FragmentMjSubjectAnsSheetBinding, MjAnsViewModel>() {
    /**
     * Missing arguments fall back to sheet 0, and the title below falls back to an empty string.
     */
    private val position: Int by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt(ARG_POSITION)?: 0
    }
    private val abTitle :String  by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(ARG_TITLE)?:""
    }

    override val layoutId = R.layout.fragment_mj_subject_ans_sheet

    override val hasTopBar = false

    override fun initViewModel() {
        // Scoped to the activity rather than the fragment, so every sheet page created this way
        // gets the same view model instance and sees the same answers.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)[MjAnsViewModel::class.java]
    }

    override fun initViews(dataBinding: FragmentMjSubjectAnsSheetBinding) {
        with(dataBinding){
            recyclerView.adapter = SubjectAnsSheetAdapter(viewModel.getSubjectAnsSheet(position), position).apply {
                // The sheet position doubles as the request code, so a returned result can be tied
                // to this page.
                gotoEnterAnsListener = { subjectId, subjectName ->
                    (parentFragment as SupportFragment).startForResult(EnterAnsFragment.newInstance( viewModel.getTopicId(position),subjectId,subjectName,abTitle),position)
                }

                // Only the first two characters of subjectName are passed on, so it must be at
                // least two characters long.
                gotoReportListener = { subjectName,subjectNames,subjectIds->
                    (parentFragment as SupportFragment).start( SubjectReportHomeFragment.newInstance(0,abTitle,subjectName.substring(0,2),viewModel.getTopicId(position),subjectNames,subjectIds))
                }

                gotoAnsSheetListener = { subjectId, subjectName ->
                    (parentFragment as SupportFragment).start(EnterAnsStaticFragment.newInstance( viewModel.getTopicId(position),subjectId,subjectName,abTitle))
                }
            }

            with(btnConfirm){
                // When disabled, the button shows the generate label plus a smaller hint instead
                // of the report label.
                isEnabled = viewModel.canSeeReport(position)
                if(isEnabled){
                    setText(R.string.look_mj_report)
                }else{
                    text = getNoReportText()
                }
                // The listener is set in both states; a disabled button does not deliver clicks.
                setOnClickListener {
                    MjReportActivity.start(activity,viewModel.getTopicId(position),abTitle)
                }
            }
        }
    }



    /** Button label followed by a smaller hint explaining why no report is available yet. */
    private fun getNoReportText(): SpannableString {
        val label = getString(R.string.generate_mj_report)
        val hint = getString(R.string.no_report_hint)
        val  str = SpannableString(label+hint)
        // The span starts where the label ends, so with a 4-character label and a 10-character
        // hint, indices 4 to 14 shrink to 12dp.
        str.setSpan(AbsoluteSizeSpan(12,true),label.length,str.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return str
    }

    companion object {

        private const val ARG_POSITION = "arg_pos"
        private const val ARG_TITLE = "arg_title"
        fun newInstance(pos:Int,title: String): AnsSheetFragment {
            return AnsSheetFragment().apply {
                arguments = bundleOf(ARG_POSITION to pos,ARG_TITLE to title)
            }
        }

    }

    override fun observeLiveData() {
        // first: sheet position, second: index of the changed item
        viewModel.abSubjectBeanChange.observe(this, Observer {
            // Events for other sheet positions are ignored.
            if(it!=null&&it.first==position){
                binding.get()?.recyclerView?.adapter?.notifyItemChanged(it.second)
                updateConfirmBtn(viewModel.canSeeReport(position))
            }
        })
    }

    private fun updateConfirmBtn(isEnable : Boolean){
        // A false value leaves the button unchanged, so this can enable the button but never
        // disable it.
        if(isEnable){
            binding.get()?.btnConfirm?.isEnabled = isEnable
            binding.get()?.btnConfirm?.setText(R.string.generate_mj_report)
        }
    }



}
