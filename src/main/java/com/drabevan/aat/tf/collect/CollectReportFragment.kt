/*
 * Runs in one of three modes set by two flags. In report mode it lists reports, and a tap opens
 * MjReportActivity. Otherwise it shows a knowledge-point tree of collected or wrong questions.
 * Tapping a point stores its name and asks the view model for that point's question ids. The
 * testIdList observer then opens TestDetailContainerFragment over those ids and clears the
 * LiveData.
 */
package com.drabevan.aat.tf.collect

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.LinearLayoutManager
import com.qmuiteam.qmui.widget.QMUITopBar
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.common.ColorDecoration
import com.drabevan.aat.databinding.FragmentTopbarRecyclerViewBinding
import com.drabevan.aat.mj.report.MjReportActivity
import com.drabevan.aat.tf.testdetail.TestDetailContainerFragment
import com.drabevan.aat.util.AutoClearedValue
import org.jetbrains.anko.bundleOf

/**
 * 错题或收藏：知识点树，点击知识点查看其中的试题；报告：报告列表
 */
class CollectReportFragment : ViewModelFragment<FragmentTopbarRecyclerViewBinding, CollectionViewModel>() {

    override val layoutId = R.layout.fragment_topbar_recycler_view

    private val isReport by lazy(LazyThreadSafetyMode.NONE) { arguments?.getBoolean(ARG_REPORT) ?: false }
    private val isCollection by lazy(LazyThreadSafetyMode.NONE) { arguments?.getBoolean(ARG_COLLECTION) ?: false }

    private lateinit var kpAdapter: AutoClearedValue<KpAdapter>
    private lateinit var reportAdapter: AutoClearedValue<ReportAdapter>

    private var kpName = ""

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(CollectionViewModel::class.java)
    }

    override fun initTopBar(topBar: QMUITopBar) {
        super.initTopBar(topBar)
        // isReport is checked first, so it wins when both flags are true.
        topBar.setTitle(when {
            isReport -> "我的报告"
            isCollection -> "我的收藏"
            else -> "我的错题"
        })
    }

    override fun initViews(dataBinding: FragmentTopbarRecyclerViewBinding) {
        dataBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        dataBinding.recyclerView.addItemDecoration(ColorDecoration(context))
        if (isReport) {
            val adapter = ReportAdapter()
            // Only the adapter for the current mode is created; the other lateinit stays unset.
            reportAdapter = AutoClearedValue(this, adapter)
            adapter.setOnItemClickListener { _, _, i ->
                adapter.getItem(i)?.let { MjReportActivity.start(activity, it.topicID ?: "", it.topicName ?: "") }
            }
            dataBinding.recyclerView.adapter = adapter
            viewModel.getReports()
        } else {
            val adapter = KpAdapter(isCollection)
            kpAdapter = AutoClearedValue(this, adapter)
            // kpName is kept so the detail screen opened later, when the ids arrive, gets that
            // point's name as its title.
            adapter.doItListener = { name, klID ->
                kpName = name
                if (isCollection) viewModel.getCollectionIDs(klID) else viewModel.getWrongIDs(klID)
            }
            dataBinding.recyclerView.adapter = adapter
            // Initial load for the current mode.
            if (isCollection) viewModel.getCollectionList() else viewModel.getWrongQstList()
        }
    }

    override fun observeLiveData() {
        viewModel.reportList.observe(this, Observer { it?.let { list -> reportAdapter.get()?.setNewData(list) } })
        viewModel.kpTree.observe(this, Observer { it?.let { list -> kpAdapter.get()?.setNewData(list) } })
        viewModel.noListError.observe(this, Observer {
            // `== true` ignores both a null value and false.
            if (it == true) showErrorMsg(if (isCollection) "还没有收藏的试题" else "还没有错题")
        })
        viewModel.testIdList.observe(this, Observer { list ->
            if (list != null && list.isNotEmpty()) {
                // Cleared first, so observing the value again on return does not reopen the
                // detail; the null this emits fails the check above.
                viewModel.testIdList.value = null
                // Opens at the first question. The id and record arrays run in parallel with list.
                start(TestDetailContainerFragment.newInstance(bundleOf(
                        "ARG_POSITION" to 0,
                        "ARG_SUB_POSITION" to 0,
                        "ARG_TOTAL_COUNT" to list.size,
                        "ARG_TITLE" to kpName,
                        "ARG_TYPE_NAME" to kpName,
                        "ARG_SUB_IN_POS" to false,
                        "ARG_TEST_ID" to list.map { it.testID }.toTypedArray(),
                        "ARG_RECORD_ID" to list.map { it.testRecordID }.toTypedArray(),
                        "ARG_BIG_INDEX" to IntArray(list.size) { it + 1 })))
            }
        })
    }

    companion object {
        private const val ARG_REPORT = "arg_report"
        private const val ARG_COLLECTION = "arg_collection"

        fun newInstance(isReport: Boolean, isCollection: Boolean) = CollectReportFragment().apply {
            arguments = bundleOf(ARG_REPORT to isReport, ARG_COLLECTION to isCollection)
        }
    }
}
