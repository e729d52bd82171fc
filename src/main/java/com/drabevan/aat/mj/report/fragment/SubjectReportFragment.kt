/*
 * Shows one subject's report page inside a parent fragment that shares a SubjectReportViewModel
 * with its sibling pages. newInstance stores the position, subject name and title in the
 * arguments; initViews asks the view model to load the report for that position, and
 * observeLiveData takes the entry at that position from each emission and hands it to setView.
 * setView builds the multi-type list adapter just once and routes wrong-question clicks either to
 * the detail activity or to the question home page. getAdapterData lays out the report sections in
 * a fixed order.
 */
package com.drabevan.aat.mj.report.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentRecyclerViewBinding
import com.drabevan.aat.mj.bean.MJSubjectReport
import com.drabevan.aat.mj.detail.MjTestDetailActivity
import com.drabevan.aat.mj.enterans.fragment.QstHomeFragment
import com.drabevan.aat.mj.report.adapter.SubjectReportMultiAdapter
import com.drabevan.aat.mj.report.adapter.entity.SubjectCapabilityEntity
import com.drabevan.aat.mj.report.adapter.entity.SubjectDiffEntity
import com.drabevan.aat.mj.report.adapter.entity.SubjectReportEntity
import com.drabevan.aat.mj.report.adapter.entity.SubjectReportItemType
import com.drabevan.aat.mj.report.adapter.entity.SubjectScoreRateEntity
import com.drabevan.aat.mj.report.adapter.entity.SubjectWrongQstEntity
import com.drabevan.aat.mj.report.viewmodel.SubjectReportViewModel
import kotlin.LazyThreadSafetyMode
import me.yokeyword.fragmentation.SupportFragment
import org.jetbrains.anko.bundleOf

/**
 * 分科报告
 */
class SubjectReportFragment : ViewModelFragment<FragmentRecyclerViewBinding, SubjectReportViewModel>() {

    /**
     * Set after the first build, so any later emissions of the report do not rebuild or update the
     * list.
     */
    private var isViewInit = false

    companion object {
        private const val ARG_POSITION = "arg_position"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_NAME = "arg_name"
        /**
         * The position is the key for the report collection and for every view model lookup this
         * page makes.
         */
        fun newInstance(position: Int, subjectName: String, abTitle: String) = SubjectReportFragment().apply {
            arguments = bundleOf(ARG_POSITION to position, ARG_NAME to subjectName, ARG_TITLE to abTitle)
        }
    }

    override val layoutId: Int = R.layout.fragment_recycler_view

    override fun initViewModel() {
        // Scoped to the parent fragment, so all subject pages under one parent share a single view
        // model; the !! throws when there is no parent.
        viewModel = ViewModelProviders.of(parentFragment!!, viewModelFactory).get(SubjectReportViewModel::class.java)
    }

    override val hasTopBar: Boolean = false

    override val observeRepoState: Boolean
        get() = false

    /**
     * Unsynchronized lazy init: the value is read lazily from the arguments, with 0 used when they
     * are missing.
     */
    private val position by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt(ARG_POSITION, 0) ?: 0
    }

    private val abTitle by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(ARG_TITLE) ?: ""
    }

    private val subjectName by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(ARG_NAME) ?: ""
    }

    override fun initViews(dataBinding: FragmentRecyclerViewBinding) {
        // Only starts the request; the result reaches this page through subjectReportLiveData.
        viewModel.getSubjectReport(position)
    }

    override fun observeLiveData() {
        viewModel.subjectReportLiveData.observe(this, Observer {
            // A null emission or a null entry at this position is skipped.
            it?.get(position)?.let { subjectReport ->
                setView(subjectReport)
            }
        })
    }

    private fun setView(subjectReport: MJSubjectReport) {
        if (isViewInit.not()) {
            binding.get()?.apply {
                recyclerView?.apply {
                    val multiAdapter = SubjectReportMultiAdapter(getAdapterData(subjectReport))
                    // A non-null detailId opens that question's detail; a null one opens the
                    // question home page for the subject's wrong questions.
                    multiAdapter.wrongQuestionClickListener = { detailId, topicUUID, qstNo ->
                        if (detailId != null) {
                            // Maps the detail id to an overall question index; a null result means
                            // no match, and the click then does nothing.
                            val totalIndex = viewModel.getBigIndex(position, detailId!!)
                            if (totalIndex != null) {
                                totalIndex?.apply {
                                    // With abTitle "Mock 1" and subjectName "Math", the title is
                                    // "Mock 1(Math)".
                                    val title = abTitle + "(" + subjectName + ")"
                                    MjTestDetailActivity.start(activity, totalIndex, qstNo, title,
                                            viewModel.getPaperName(position), viewModel.getTotalCount(position),
                                            viewModel.getTestArrays(position), topicUUID!!)
                                }
                            }
                        } else {
                            (parentFragment as SupportFragment).start(QstHomeFragment.newInstance(viewModel.topicId, viewModel.getSubjectId(position),abTitle + "(" + subjectName + ")",viewModel.getWrongTest(position)))
                        }

                    }
                    // The adapter is set only on the first build, together with its click
                    // handling.
                    adapter = multiAdapter

                }
            }
            isViewInit = true
        }
    }

    /**
     * Sections in order: score rate title, one row per rate item, rate summary, divider, wrong
     * list title, up to five wrong questions each followed by a line divider, see-all row,
     * divider, capability, divider, difficulty.
     */
    private fun getAdapterData(subjectReport: MJSubjectReport): ArrayList<MultiItemEntity> {
        val list = arrayListOf<MultiItemEntity>()
        list.add(SubjectReportEntity(SubjectReportItemType.TITLE, "得分率分析"))
        subjectReport.scoreRate.list.forEach {
            list.add(SubjectScoreRateEntity(it))
        }
        list.add(SubjectReportEntity(SubjectReportItemType.SCORE_RATE_SUMMARY, subjectReport.scoreRate.suggest))

        list.add(SubjectReportEntity(SubjectReportItemType.DIVIDER, null))

        list.add(SubjectReportEntity(SubjectReportItemType.TITLE, "错题列表"))

        // At most five wrong questions are listed: 8 in the report show 5, and 3 show all 3.
        val size = 5.coerceAtMost(subjectReport.errorTest.testList.size)
        for (i in 0 until size) {
            list.add(SubjectWrongQstEntity(subjectReport.errorTest.testList?.get(i)))
            list.add(SubjectReportEntity(SubjectReportItemType.LINE_DIVIDER, null))
        }
        // The see-all row is added even when the wrong-question list is empty.
        list.add(SubjectReportEntity(SubjectReportItemType.SEE_WRONG_QUESTION, null))

        list.add(SubjectReportEntity(SubjectReportItemType.DIVIDER, null))
        list.add(SubjectCapabilityEntity(subjectReport.capacity))
        list.add(SubjectReportEntity(SubjectReportItemType.DIVIDER, null))
        list.add(SubjectDiffEntity(subjectReport.diff))

        return list
    }


}
