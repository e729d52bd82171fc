/*
 * Shows the answer sheet, a five-column grid of question numbers filled from the activity-scoped
 * TestViewModel's doneList. Tapping a number jumps to that page, and confirm submits the test.
 * When submitState becomes true, it opens the report for recordId and finishes the host activity.
 */
package com.drabevan.aat.tf.test.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentTfQstNumBinding
import com.drabevan.aat.tf.report.TestReportActivity
import com.drabevan.aat.tf.test.TestViewModel
import com.drabevan.aat.tf.test.adapter.QstNumAdapter
import com.drabevan.aat.util.AutoClearedValue

class QuestionNumFragment
    : ViewModelFragment<FragmentTfQstNumBinding, TestViewModel>() {

    override val layoutId: Int = R.layout.fragment_tf_qst_num
    override val hasTopBar: Boolean = false

    private lateinit var adapter: AutoClearedValue<QstNumAdapter>

    override fun initViewModel() {
        // Scoped to the activity, so it shares one TestViewModel with anything else obtained from
        // that activity. activity!! throws if the fragment is detached.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)
                .get(TestViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentTfQstNumBinding) {
        val gridLayoutManager = GridLayoutManager(context, 5)
        dataBinding.recyclerView.layoutManager = gridLayoutManager
        val qstNumAdapter = QstNumAdapter()
        // Tied to this fragment's lifecycle, so observers read it through get(), which can return
        // null.
        adapter = AutoClearedValue(this, qstNumAdapter)
        // Grid positions are zero-based, so the first cell opens page 1.
        qstNumAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            viewModel.gotoPage(position + 1)
        }
        dataBinding.recyclerView.adapter = qstNumAdapter
        dataBinding.btnConfirm.setOnClickListener {
            viewModel.submitTest()
        }
    }

    override fun observeLiveData() {
        viewModel.submitState.observe(this, Observer { result ->
            if (result == true) {
                TestReportActivity.start(activity, viewModel.recordId)
                activity?.finish()
            }
        })
        viewModel.doneList.observe(this, Observer { list ->
            list?.let {
                adapter.get()?.setNewData(list)
            }
        })
    }

    override fun onBackPressedSupport(): Boolean {
        // Back is consumed only when getLastPageClicked() is true, and otherwise falls through to
        // default handling.
        return if (viewModel.getLastPageClicked()) {
            viewModel.backFromAnsSheet()
            true
        } else {
            super.onBackPressedSupport()
        }
    }
}
