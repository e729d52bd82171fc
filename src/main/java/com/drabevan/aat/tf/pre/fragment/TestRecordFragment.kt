/*
 * Shows a paged list of test records, grouped under section headers, in a RecyclerView backed by a
 * PreExerciseViewModel obtained from the hosting activity. initViews clears old records, makes
 * load-more request the next page, sets the per-item callback and then requests page 1.
 * observeLiveData replaces the list for page 1 and appends later pages, and ends load-more or
 * shows an empty view when a finished state carries a message. Tapping an unread item remembers
 * its id and position, and onSupportVisible later copies the refreshed record's fields into that
 * row.
 */
package com.drabevan.aat.tf.pre.fragment

import android.arch.lifecycle.Observer
import com.drabevan.aat.R
import com.drabevan.aat.common.ColorDecoration
import com.drabevan.aat.databinding.FragmentTopbarRecyclerViewBinding
import com.drabevan.aat.tf.pre.PreExerciseViewModel
import com.drabevan.aat.tf.pre.adapter.TestRecordAdapter
import com.drabevan.aat.tf.report.TestReportActivity
import com.drabevan.aat.util.AutoClearedValue
import com.drabevan.aat.util.color
import com.drabevan.aat.util.getViewModel

class TestRecordFragment : GetTestIDFragment<FragmentTopbarRecyclerViewBinding>() {

    override val layoutId = R.layout.fragment_topbar_recycler_view

    override val topBarTitleId: Int = R.string.exercise_record

    override val subjectCanChange: Boolean = true

    /**
     * Last requested page. The testRecord observer uses it to choose between replacing and
     * appending.
     */
    private var page = 1

    private lateinit var adapter: AutoClearedValue<TestRecordAdapter>

    /**
     * Id of the unread item last tapped. It stays empty until an unread item is tapped.
     */
    private var clickTestId = ""

    private var clickPosition = 0 // 记录刷新的是哪一个

    override fun initViews(dataBinding: FragmentTopbarRecyclerViewBinding) {
        viewModel.clearTestRecord()
        dataBinding.recyclerView.run {
            val testRecordAdapter = TestRecordAdapter().also{
                this@TestRecordFragment.adapter = AutoClearedValue(this@TestRecordFragment, it)
            }

            testRecordAdapter.run {
                setOnLoadMoreListener({
                    // Pre-increment, so after page 1 this requests page 2.
                    viewModel.getTestRecordList(++page)
                }, dataBinding.recyclerView)

                seeItListener = { testId, hasRead, pos ->
                   if (hasRead) {
                       TestReportActivity.start(context = this@TestRecordFragment.activity, testId = testId)
                   } else {
                       // Unread items only record the id in the view model; the report is not
                       // opened from here.
                       viewModel.recordId.value = testId
                       clickTestId = testId
                       clickPosition = pos
                   }
                }
            }

            adapter = testRecordAdapter
            dataBinding.recyclerView.addItemDecoration(ColorDecoration(this@TestRecordFragment.context) . apply {
                color = color(R.color.grayDecoration)
            })
            // Initial request, with page still 1, so the observer replaces the data.
            viewModel.getTestRecordList(page)
        }
    }

    override fun initViewModel() {
        viewModel = activity!!.getViewModel<PreExerciseViewModel>(viewModelFactory)
    }

    override fun observeLiveData() {
        viewModel.testRecord.observe(this, Observer {
            if (it != null) {
                if (page == 1) {
                    adapter.get()?.setNewData(it)
                } else {
                    // A page may start with the same section header that is already shown last; skip it then
                    val head = adapter.get()?.data?.lastOrNull { it.isHeader }
                    // For example, if the last shown header is X and the new page starts with
                    // header X, only its remaining items are added.
                    if (it.first().isHeader && it.first().header == head?.header) {
                        adapter.get()?.addData(it.subList(1, it.size))
                    } else {
                        adapter.get()?.addData(it)
                    }
                    // Only appended pages end the load-more spinner this way; page 1 goes through
                    // setNewData.
                    adapter.get()?.loadMoreComplete()
                }
            }
        })

        viewModel.loadMoreState.observe(this, Observer {
            it?.run {
                if (!isLoading && !message.isNullOrEmpty()) {
                    // A finished load with a message ends load-more, and true is passed to
                    // loadMoreEnd.
                    adapter.get()?.loadMoreEnd(true)
                }
            }
        })

        viewModel.repoState.observe(this, Observer {
            it?.run {
                if (!isLoading && !message.isNullOrEmpty()) {
                    adapter.get()?.run {
                        // Inflated without attaching, with the RecyclerView as parent, when the
                        // finished state has a message.
                        setEmptyView(layoutInflater.inflate(R.layout.recycler_empty_view, binding.get()?.recyclerView, false))
                    }
                }
            }
        })
    }

    override fun onSupportVisible() {
        val newTestRecord = viewModel.getTestRecord()
        newTestRecord?.run {
            if (testID == clickTestId) {
                val r = adapter.get()?.data?.getOrNull(clickPosition)?.t
                r?.run {
                    // The row at clickPosition must still hold the clicked id, so a list reloaded
                    // since the click is left untouched.
                    if (testID == clickTestId) {
                        loadTime = newTestRecord.loadTime
                        rightRate = newTestRecord.rightRate
                        useTime = newTestRecord.useTime
                        adapter.get()?.notifyItemChanged(clickPosition)
                    }
                }
                
            }
        }

    }

    override fun onSubjectChanged(subjectId: Int) {
        viewModel.subjectId = subjectId
        tvSubjectName.text = viewModel.subjectName
        // Resetting to 1 makes the next result replace the old subject's list instead of appending
        // to it.
        page = 1
        viewModel.getTestRecordList(page)
    }

    override val subjectId: Int
        get() = viewModel.subjectId

    override val subjectName: String
        get() = viewModel.subjectName
}
