/*
 * Shows one of the shared MjTestViewModel's question lists, picked by position. initViews asks the
 * view model for that list. The observer rebuilds the adapter with a count header followed by one
 * row per question. A tap maps the row back to its index and big index, then opens
 * MjTestDetailActivity.
 */
package com.drabevan.aat.mj.enterans.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.LinearLayoutManager
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentRecyclerViewBinding
import com.drabevan.aat.mj.bean.MjQuestionEntity
import com.drabevan.aat.mj.detail.MjTestDetailActivity
import com.drabevan.aat.mj.enterans.MjTestViewModel
import com.drabevan.aat.mj.enterans.adapter.QuestionAdapter
import com.drabevan.aat.util.AutoClearedValue
import org.jetbrains.anko.bundleOf

/**
 * 密卷试题列表：0全部试题 1错题列表，点击进入试题详情
 */
class QstListFragment : ViewModelFragment<FragmentRecyclerViewBinding, MjTestViewModel>() {

    override val layoutId = R.layout.fragment_recycler_view

    override val hasTopBar = false

    /**
     * Selects which list to read from the view model; it is 0 when there are no arguments.
     */
    private val position: Int by lazy(LazyThreadSafetyMode.NONE) { arguments?.getInt(ARG_POSITION) ?: 0 }

    private val title: String by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_TITLE) ?: "" }

    private lateinit var adapter: AutoClearedValue<QuestionAdapter>

    override fun initViewModel() {
        // 与QstHomeFragment共用同一个ViewModel
        viewModel = ViewModelProviders.of(parentFragment!!, viewModelFactory)[MjTestViewModel::class.java]
    }

    override fun initViews(dataBinding: FragmentRecyclerViewBinding) {
        val questionAdapter = QuestionAdapter(null)
        adapter = AutoClearedValue(this, questionAdapter)
        questionAdapter.setOnItemClickListener { _, _, i ->
            val item = questionAdapter.getItem(i)
            // Header rows carry no question and are ignored.
            if (item != null && !item.isHeader) {
                // indexOf uses equality, and a missing question or list gives -1, so bigIndex
                // stays null and nothing opens.
                val index = viewModel.getQstList(position)?.indexOf(item.t) ?: -1
                val bigIndex = if (index < 0) null else viewModel.getBigIndex(position, index)
                if (bigIndex != null) {
                    // qstNo is null here, so the detail screen gets sub-position 0.
                    MjTestDetailActivity.start(activity, bigIndex, null, title, viewModel.getPaperName(position),
                            viewModel.getTotalCount(position), viewModel.getTestIds(position).toTypedArray(), item.t.recordID ?: "")
                }
            }
        }
        dataBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        dataBinding.recyclerView.adapter = questionAdapter
        viewModel.getQuestions(position)
    }

    override fun observeLiveData() {
        viewModel.testLiveData.observe(this, Observer {
            val list = viewModel.getQstList(position)
            // The rows come from getQstList rather than from the emitted value, which serves only
            // as a signal.
            if (it != null && list != null) {
                // One extra slot for the header.
                val data = ArrayList<MjQuestionEntity>(list.size + 1)
                // Example: 12 questions give the header "共12题" followed by 12 rows.
                data.add(MjQuestionEntity("共${list.size}题"))
                list.forEach { test -> data.add(MjQuestionEntity(test)) }
                adapter.get()?.setNewData(data)
            }
        })
    }

    companion object {
        private const val ARG_POSITION = "arg_position"
        private const val ARG_TITLE = "arg_title"

        fun newInstance(position: Int, title: String) = QstListFragment().apply {
            arguments = bundleOf(ARG_POSITION to position, ARG_TITLE to title)
        }
    }
}
