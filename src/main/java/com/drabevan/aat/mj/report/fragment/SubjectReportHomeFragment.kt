/*
 * Builds a subject analysis screen with a tab segment above a view pager, one page per subject
 * name passed in. newInstance packs the arguments into a bundle, and the lazy properties read them
 * back. initViewModel copies the topic id, names and ids into SubjectReportViewModel, and
 * initViews then reads the names and ids back from the view model, so initViewModel must run
 * before initViews. observeLiveData turns the loading indicator on and off from subjectReportState
 * and shows its message once loading ends.
 */
package com.drabevan.aat.mj.report.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.View
import com.qmuiteam.qmui.widget.QMUITopBar
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentTabViewPagerBinding
import com.drabevan.aat.mj.report.viewmodel.SubjectReportViewModel
import com.drabevan.aat.util.addTabWithoutIcon
import com.drabevan.aat.util.color
import com.drabevan.aat.util.setupViewPagerSmoothScroll
import org.jetbrains.anko.bundleOf
import kotlin.LazyThreadSafetyMode

@Suppress("MemberVisibilityCanBePrivate")
class SubjectReportHomeFragment:ViewModelFragment<FragmentTabViewPagerBinding,SubjectReportViewModel>(){

    /**
     * Bundle keys shared by newInstance and the lazy readers below, so each writer and reader must
     * use the same constant.
     */
    companion object {
        private const val ARG_SUBJECT_POS = "arg_subject_pos"
        private const val ARG_TITLE_AB = "arg_title_ab"
        private const val ARG_TITLE_SUBJECT = "arg_title_subject"
        private const val ARG_TOPIC_ID = "arg_topic"
        private const val ARG_SUBJECT_NAME = "arg_subject_name"
        private const val ARG_SUBJECT_ID = "arg_subject_id"

        /**
         * subjectNames sets the page count and the tab labels, while subjectIds is only checked
         * for size to decide whether the tabs are hidden.
         */
        fun newInstance(subjectPos: Int, abTitle: String, subjectTitle: String, topicId: String, subjectNames:Array<String>,subjectIds:Array<String>) =

                SubjectReportHomeFragment().apply {
                    arguments = bundleOf(ARG_SUBJECT_POS to subjectPos,
                            ARG_TITLE_AB to abTitle,
                            ARG_TITLE_SUBJECT to subjectTitle,
                            ARG_TOPIC_ID to topicId,
                            ARG_SUBJECT_NAME to subjectNames,
                            ARG_SUBJECT_ID to subjectIds)
                }
    }

    /**
     * If an argument is missing, these fall back to 0, an empty string or an empty array, so a
     * bare instance shows zero pages and no tabs.
     */
    private val subjectPos by lazy(LazyThreadSafetyMode.NONE) { arguments?.getInt(ARG_SUBJECT_POS,0)?:0 }

    private val abTitle by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_TITLE_AB)?:"" }

    private val subjectTitle by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_TITLE_SUBJECT)?:"" }

    private val topicId by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_TOPIC_ID)?:"" }

    private val subjectNames by lazy(LazyThreadSafetyMode.NONE) { arguments?.getStringArray(ARG_SUBJECT_NAME)?: arrayOf()}

    private val subjectIds by lazy(LazyThreadSafetyMode.NONE) { arguments?.getStringArray(ARG_SUBJECT_ID)?: arrayOf()}


    override val layoutId: Int = R.layout.fragment_tab_view_pager

    /**
     * Set to false because this fragment watches subjectReportState itself in observeLiveData.
     */
    override val observeRepoState: Boolean = false


    override fun initViewModel() {
        // The view model is scoped to this fragment, and its fields are overwritten from the
        // arguments each time this runs.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SubjectReportViewModel::class.java)
        viewModel.apply {
            this.topicId = this@SubjectReportHomeFragment.topicId
            this.subjectNames = this@SubjectReportHomeFragment.subjectNames
            this.subjectIds = this@SubjectReportHomeFragment.subjectIds
        }

    }

    override fun initTopBar(topBar: QMUITopBar) {
        super.initTopBar(topBar)
        // A subject title X and an abTitle Y give the title "X分析(Y)".
        topBar.setTitle("${subjectTitle}分析($abTitle)")
    }

    override fun initViews(dataBinding: FragmentTabViewPagerBinding) {
        // childFragmentManager makes the page fragments children of this fragment.
        dataBinding.viewPager.adapter = SubjectAnalysisPagerAdapter(childFragmentManager,viewModel.subjectNames,abTitle)
        // Page 0 is already the pager's default, so only a later position needs a jump. It is
        // posted so it runs after the adapter is set, and the null-safe calls skip the jump if the
        // binding or pager is gone by then.
        if (subjectPos > 0){
            dataBinding.viewPager.post {
                binding.get()?.viewPager?.setCurrentItem(subjectPos,false)
            }
        }
        //只有一科时影藏tabSegment
        if (viewModel.subjectIds.size == 1){
            dataBinding.tabSegment.visibility = View.GONE
            // With one page there is nothing to swipe to, so the over-scroll effect is also turned
            // off.
            dataBinding.viewPager.overScrollMode = View.OVER_SCROLL_NEVER
        }
        dataBinding.tabSegment.apply {
            // Tabs are added in the same order as the adapter's pages, so tab i matches page i.
            viewModel.subjectNames.forEach{
                addTabWithoutIcon(it)
            }
            this.setDefaultNormalColor(color(R.color.textColorBlack))
            this.setDefaultSelectedColor(color(R.color.textColorBlue))
        }
        dataBinding.tabSegment.setupViewPagerSmoothScroll(dataBinding.viewPager)
    }

    override fun observeLiveData() {
        // A null state is ignored. Any state that is not loading stops the indicator and passes
        // its message to showErrorMsg.
        viewModel.subjectReportState.observe(this@SubjectReportHomeFragment, Observer { repoState ->
            repoState?.apply {
                if (repoState.isLoading) {
                    startLoading()
                } else {
                    stopLoading()
                    showErrorMsg(message)
                }
            }
        })
    }

    /**
     * Each page is built fresh from its index, its subject name and the shared abTitle. The pager
     * only asks for positions below getCount, so subjectNames[position] stays in range.
     */
    private class SubjectAnalysisPagerAdapter(fm:FragmentManager,val subjectNames:Array<String>,val abTitle:String):FragmentStatePagerAdapter(fm){
        override fun getItem(position: Int): Fragment {
            return SubjectReportFragment.newInstance(position,subjectNames[position],abTitle)
        }

        override fun getCount(): Int {
            return subjectNames.size
        }

    }
}
