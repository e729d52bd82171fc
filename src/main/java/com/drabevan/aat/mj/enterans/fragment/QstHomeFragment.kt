/*
 * Shows a two-tab pager with an all-questions page and a wrong-questions page for one topic and
 * subject. The arguments are copied into MjTestViewModel, together with an optional MJTest. When
 * an MJTest is given, the full question list is not requested, and the pager opens on the second
 * page. The page leaves its empty state once testLiveData emits a list with at least one non-null
 * entry.
 */
package com.drabevan.aat.mj.enterans.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.qmuiteam.qmui.widget.QMUITopBar
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentTabViewPagerBinding
import com.drabevan.aat.mj.bean.MJTest
import com.drabevan.aat.mj.enterans.MjTestViewModel
import com.drabevan.aat.util.addTabWithoutIcon
import com.drabevan.aat.util.color
import com.drabevan.aat.util.setupViewPagerSmoothScroll
import kotlin.LazyThreadSafetyMode
import org.jetbrains.anko.bundleOf

class QstHomeFragment : ViewModelFragment<FragmentTabViewPagerBinding, MjTestViewModel>() {
    private val topicId: String by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_TOPIC_ID) ?: "" }
    private val subjectId: String by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_SUBJECT_ID) ?: "" }
    private val title: String by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_TITLE) ?: "" }
    /**
     * Null when newInstance got no wrong test, because the key is then absent from the bundle.
     */
    private val wrongTest: MJTest? by lazy(LazyThreadSafetyMode.NONE) { arguments?.getParcelable<MJTest>(ARG_TEST) }

    override val layoutId: Int = R.layout.fragment_tab_view_pager

    override var emptyState: Boolean = true

    /**
     * Passes the ids and the optional wrong test into the view model fields.
     */
    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)[MjTestViewModel::class.java]
        viewModel.topicID = topicId
        viewModel.subjectID = subjectId
        viewModel.setWrongTest(wrongTest)
    }

    override fun initTopBar(topBar: QMUITopBar) {
        super.initTopBar(topBar)
        topBar.setTitle(title)
    }

    override fun initViews(dataBinding: FragmentTabViewPagerBinding) {
        //wrongTest 不为空时不请求全部数据
        if (wrongTest == null) {
            // The full question list is requested only when no wrong test was passed in.
            viewModel.getQuestions(0)
        }

        dataBinding.viewPager.adapter = PagerAdapter(childFragmentManager, title)
        //如果此时已有错题数据，直接显示错题列表。
        if (wrongTest != null) {
            // post delays the switch until after the pager has its adapter; index 1 is the
            // wrong-questions tab, and false turns off the scroll animation.
            dataBinding.viewPager.post {
                binding.get()?.viewPager?.setCurrentItem(1, false)
            }
        }

        // The tab order must match the PagerAdapter positions: 0 is all questions, 1 is wrong
        // questions.
        dataBinding.tabSegment.also {
            it.addTabWithoutIcon("全部试题")
            it.addTabWithoutIcon("错题列表")
            it.setDefaultNormalColor(color(R.color.textColorBlack))
            it.setDefaultSelectedColor(color(R.color.textColorBlue))
            it.setupViewPagerSmoothScroll(binding.get()?.viewPager)
        }
    }

    override fun observeLiveData() {
        viewModel.testLiveData.observe(this, Observer {
            // A null or empty list, or one holding only nulls, keeps the empty state.
            if (it != null && it.any { test -> test != null }) {
                stateNormal()
            }
        })
    }

    private class PagerAdapter(fm: FragmentManager, private val title: String) : FragmentPagerAdapter(fm) {
        /**
         * The page position goes to the child fragment, so position 0 and position 1 build
         * different lists.
         */
        override fun getItem(position: Int): Fragment = QstListFragment.newInstance(position, title)

        override fun getCount(): Int = 2

    }


    companion object {
        private const val ARG_TOPIC_ID = "arg_topic"
        private const val ARG_SUBJECT_ID = "arg_subject"
        private const val ARG_TEST = "arg_test"
        private const val ARG_TITLE = "arg_title"


        /**
         * The wrong test is stored only when it is non-null, so the lazy read gives null in the
         * other case.
         */
        fun newInstance(topicID: String, subjectID: String, title: String, wrongTest: MJTest? = null): QstHomeFragment {
            val data = bundleOf(
                    ARG_TOPIC_ID to topicID,
                    ARG_SUBJECT_ID to subjectID,
                    ARG_TITLE to title
            )
            if (wrongTest != null) {
                data.putParcelable(ARG_TEST, wrongTest)
            }
            val rlt = QstHomeFragment()
            rlt.arguments = data
            return rlt
        }
    }

}
