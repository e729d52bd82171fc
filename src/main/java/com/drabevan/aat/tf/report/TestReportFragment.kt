/*
 * Shows one test record's report as a five-column grid: a full-width summary row, then one
 * numbered cell per answered question, coloured by whether it was right. initViews builds the
 * adapter and asks the view model for the report by record id. observeLiveData turns each report
 * it receives into list items and keeps the report. Tapping a question cell hands its sheet index
 * to seeAnalysis, which groups the sheets by question id and opens the detail screen at that
 * question.
 */
package com.drabevan.aat.tf.report

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentTfReportBinding
import com.drabevan.aat.tf.bean.TestReport
import com.drabevan.aat.tf.bean.TestReportEntity
import com.drabevan.aat.tf.testdetail.TestDetailContainerFragment
import com.drabevan.aat.util.AutoClearedValue
import com.drabevan.aat.util.color
import org.jetbrains.anko.bundleOf

/**
 * 练习报告：练习时间、题型、用时、正确率，答题卡点击查看解析
 */
class TestReportFragment : ViewModelFragment<FragmentTfReportBinding, TestReportViewModel>() {

    override val layoutId = R.layout.fragment_tf_report


    /**
     * Read once, on first use. A missing argument gives an empty id rather than a crash.
     */
    private val recordId: String by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_RECORD_ID) ?: "" }

    private lateinit var adapter: AutoClearedValue<ReportAdapter>

    /**
     * Kept from the last observed report so seeAnalysis can map a tapped cell back to its
     * question. It stays null until a report arrives.
     */
    private var report: TestReport? = null

    private val title = "练习报告"

    override fun initTopBar(topBar: QMUITopBar) {
        super.initTopBar(topBar)
        topBar.setTitle(title)
    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(TestReportViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentTfReportBinding) {
        val reportAdapter = ReportAdapter()
        adapter = AutoClearedValue(this, reportAdapter)
        // Only answer cells (type 2) react. The cell's own index is used rather than the adapter
        // position, because position 0 holds the summary row.
        reportAdapter.setOnItemClickListener { _, _, i ->
            reportAdapter.getItem(i)?.takeIf { it.itemType == 2 }?.let { seeAnalysis(it.index) }
        }
        // Attached first: attaching the adapter replaces the grid's span lookup
        dataBinding.recyclerView.adapter = reportAdapter
        dataBinding.recyclerView.layoutManager = GridLayoutManager(context, 5).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The summary row (type 1) fills all five columns and each question cell takes
                // one, so the questions wrap five to a row.
                override fun getSpanSize(position: Int) = if (reportAdapter.getItemViewType(position) == 1) 5 else 1
            }
        }
        viewModel.getTestReport(recordId)
    }

    override fun observeLiveData() {
        viewModel.testReport.observe(this, Observer {
            it?.let { report ->
                this.report = report
                val data = ArrayList<TestReportEntity>()
                // The summary goes first so it sits at position 0, and the answer cells follow in
                // sheet order.
                data.add(TestReportEntity(report))
                report.testList?.forEachIndexed { index, sheet -> data.add(TestReportEntity(sheet, index)) }
                adapter.get()?.setNewData(data)
            }
        })
    }

    /**
     * 按大题打开解析，index为答题卡中的序号
     */
    private fun seeAnalysis(index: Int) {
        // Nothing opens before a report has arrived.
        val sheets = report?.testList ?: return
        val testIds = sheets.map { it.testID }.distinct()
        // bigIndex holds, for each distinct question id, the 1-based position of its first sheet.
        // Example: ids A, A, B, B, B give testIds [A, B] and bigIndex [1, 3]. Tapping index 3 then
        // gives position 1 and a sub position of 3 + 1 - 3 = 1, the second sheet of B.
        val bigIndex = IntArray(testIds.size) { big -> sheets.indexOfFirst { it.testID == testIds[big] } + 1 }
        val position = testIds.indexOf(sheets[index].testID)
        start(TestDetailContainerFragment.newInstance(bundleOf(
                "ARG_POSITION" to position,
                "ARG_SUB_POSITION" to index + 1 - bigIndex[position],
                "ARG_TOTAL_COUNT" to sheets.size,
                "ARG_TITLE" to title,
                "ARG_TYPE_NAME" to (report?.style ?: ""),
                "ARG_SUB_IN_POS" to false,
                "ARG_TEST_ID" to testIds.toTypedArray(),
                "ARG_RECORD_ID" to Array(testIds.size) { recordId },
                "ARG_BIG_INDEX" to bigIndex)))
    }

    private inner class ReportAdapter : BaseMultiItemQuickAdapter<TestReportEntity, BaseViewHolder>(null) {
        init {
            addItemType(1, R.layout.item_section_text)
            addItemType(2, R.layout.item_text_qst_num)
        }

        override fun convert(helper: BaseViewHolder, item: TestReportEntity) {
            if (item.itemType == 1) {
                helper.setText(R.id.tv, "练习时间：${item.exerciseTime}\n题型：${item.typeName}\n" +
                        "用时：${item.useTime / 60}分${item.useTime % 60}秒\n正确率：${item.rightRate}%")
            } else {
                with(helper.itemView as TextView) {
                    text = "${item.index + 1}"
                    setTextColor(Color.WHITE)
                    // rightFlag 2 gets the blue background, and any other value is shown red.
                    setBackgroundColor(color(if (item.rightFlag == 2) R.color.blueBackground else R.color.textColorRed))
                }
            }
        }
    }

    companion object {
        private const val ARG_RECORD_ID = "arg_record_id"

        fun newInstance(recordId: String) = TestReportFragment().apply {
            arguments = bundleOf(ARG_RECORD_ID to recordId)
        }
    }
}
