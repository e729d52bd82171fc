/*
 * Builds the answer-entry page for one topic and subject from an answer sheet the view model
 * loads. newInstance stores four strings in the arguments, and lazy fields read them back.
 * initViews asks MjAnsViewModel for the sheet. When ansSheet emits a non-null value, the observer
 * leaves the empty state and flattens the sheet's blocks into one list of multi-type items. That
 * list is stored on the view model and the same list object is given to EnterAnsMultiAdapter.
 */
package com.drabevan.aat.mj.enterans.fragment

import android.arch.lifecycle.ViewModelProviders
import com.qmuiteam.qmui.widget.QMUITopBar
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentTopbarRecyclerViewBinding
import com.drabevan.aat.mj.bean.ans.AnsSheetBlock
import com.drabevan.aat.mj.bean.ans.AnsSheetChooseTest
import com.drabevan.aat.mj.bean.ans.AnsSheetWrapper
import com.drabevan.aat.mj.bean.ans.EnterAnsBean
import com.drabevan.aat.mj.bean.ans.EnterAnsItemType
import com.drabevan.aat.mj.bean.ans.EnterAnsMultiItem
import com.drabevan.aat.mj.enterans.MjAnsViewModel
import com.drabevan.aat.mj.enterans.adapter.EnterAnsMultiAdapter
import kotlin.LazyThreadSafetyMode
import org.jetbrains.anko.bundleOf

/**
 * 根据 [AnsSheetWrapper] 数据产生填写答案的页面
 */
class EnterAnsStaticFragment : ViewModelFragment<FragmentTopbarRecyclerViewBinding, MjAnsViewModel>() {
    /**
     * Each argument is read on first use only; a missing bundle or key gives an empty string
     * rather than null.
     */
    private val topicId: String by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_TOPIC_ID) ?: "" }
    private val subjectId: String by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_SUBJECT_ID) ?: "" }
    private val title: String by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_TITLE) ?: "" }
    private val subTitle: String by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_SUB_TITLE) ?: "" }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)[MjAnsViewModel::class.java]
    }

    override val layoutId: Int = R.layout.fragment_topbar_recycler_view

    /**
     * The page starts empty; only the ansSheet observer calls stateNormal() to leave this state.
     */
    override var emptyState: Boolean = true

    override fun initTopBar(topBar: QMUITopBar) {
        super.initTopBar(topBar)
        topBar.setTitle(title)
        topBar.setSubTitle(subTitle)
    }

    override fun initViews(dataBinding: FragmentTopbarRecyclerViewBinding) {
        // This only starts the load; the result comes back through ansSheet, which observeLiveData
        // watches.
        viewModel.getAnsSheet(topicId, subjectId)
    }

    override fun observeLiveData() {
        viewModel.ansSheet.observe(this, android.arch.lifecycle.Observer {
            // A null emission is ignored, so the page keeps its current state.
            it?.let {
                stateNormal()
                initRecyclerView(it.test)
            }
        })
    }

    /**
     * 初始化打包数据，并初始化 RecyclerView 提供数据
     */
    private fun initRecyclerView(ansSheetBlocks: List<AnsSheetBlock>) {
        // The view model keeps the flattened list, and the adapter below receives that same list
        // object.
        viewModel.enterAnsMultiData = generateData(ansSheetBlocks)
        // If binding.get() returns null, no adapter is set and the list stays only on the view
        // model.
        binding.get()?.recyclerView?.adapter = EnterAnsMultiAdapter(viewModel.enterAnsMultiData, false)
    }

    /**
     * 根据 ansSheetBlocks 数据协议，打包数据转为多布局适配器所用的数据协议
     */
    private fun generateData(ansSheetBlocks: List<AnsSheetBlock>): MutableList<EnterAnsMultiItem> {
        // Example: one block with one sub holding two plain questions gives TITLE, SUB_TITLE,
        // question (not last), question (last), SECTION_DIVIDER, five items in all.
        val rlt = mutableListOf<EnterAnsMultiItem>()
        ansSheetBlocks.forEach {
            rlt.add(EnterAnsMultiItem(it.levelName, EnterAnsItemType.TITLE))
            generateBlockData(it, rlt)
        }
        return rlt
    }

    /**
     * Appends in a fixed order: sub-question groups first (each with its choice groups, then its
     * plain questions), then the block's own choice groups, then the block's plain questions, then
     * a divider. The rows appear in the list in that order.
     */
    private fun generateBlockData(block: AnsSheetBlock, result: MutableList<EnterAnsMultiItem>) {
        //大题下的子题
        block.sub?.also {
            it.forEach {
                result.add(EnterAnsMultiItem(it.levelName, EnterAnsItemType.SUB_TITLE))
                //子题下的子选择题
                it.chooseTest?.forEach {
                    result.add(EnterAnsMultiItem(it.title, EnterAnsItemType.CHOOSE_TITLE))
                    // Each choice group's questions are flagged against their own group, so every
                    // group marks its own last item.
                    addEnterAnsBean(it.testList, result)
                }
                //添加子题下的普通题目
                addEnterAnsBean(it.testList, result)
            }
        }
        //该大题下的选择题
        block.chooseTest?.forEach {
            result.add(EnterAnsMultiItem(it.title, EnterAnsItemType.CHOOSE_TITLE))
            addEnterAnsBean(it.testList, result)
        }
        //大题下的普通题目
        addEnterAnsBean(block.testList, result)

        //大题末尾的底部项
        result.add(EnterAnsMultiItem(null, EnterAnsItemType.SECTION_DIVIDER))
    }

    private fun addEnterAnsBean(beans: List<EnterAnsBean>?, result: MutableList<EnterAnsMultiItem>) {
        beans?.also {
            // An empty list gives max = -1, so the loop is skipped; a null list is skipped by the
            // also.
            val max = it.size - 1
            if (0 <= max) {
                for (index in 0..max) {
                    val current: EnterAnsBean = it[index]
                    // The flag is true only for the final index; for three beans, only index 2 is
                    // marked.
                    result.add(EnterAnsMultiItem(current, index == it.lastIndex))
                }
            }
        }
    }

    companion object {
        private const val ARG_TOPIC_ID = "arg_topic"
        private const val ARG_SUBJECT_ID = "arg_subject"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_SUB_TITLE = "arg_subtitle"

        /**
         * The keys used here are the same constants the lazy fields read, so the two must stay in
         * step.
         */
        fun newInstance(
                topicID: String,
                subjectID: String,
                title: String,
                subTitle: String
        ): EnterAnsStaticFragment {
            val data = bundleOf(
                    ARG_TOPIC_ID to topicID,
                    ARG_SUBJECT_ID to subjectID,
                    ARG_TITLE to title,
                    ARG_SUB_TITLE to subTitle
            )
            val rlt = EnterAnsStaticFragment()
            rlt.arguments = data
            return rlt
        }
    }

}
