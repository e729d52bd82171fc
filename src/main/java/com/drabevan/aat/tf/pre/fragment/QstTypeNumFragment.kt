/*
 * Lets the user choose how many questions to take from each question type and returns the choice
 * to the caller as a fragment result. Earlier choices arrive as two comma-separated strings of
 * type ids and counts, matched by position. When the view model's questionType list loads,
 * matching types get their count prefilled before the list reaches the adapter. The top-bar clear
 * button sets every count to zero. The confirm button packs the types with nonzero counts into
 * comma-joined strings plus a total, sets the result and pops; the companion getters read that
 * result bundle.
 */
package com.drabevan.aat.tf.pre.fragment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import com.qmuiteam.qmui.widget.QMUITopBar
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.common.ColorDecoration
import com.drabevan.aat.databinding.FragmentRecyclerBottomBtnBinding
import com.drabevan.aat.tf.pre.PreExerciseViewModel
import com.drabevan.aat.tf.pre.adapter.QstTypeAdapter
import com.drabevan.aat.util.AutoClearedValue
import kotlin.LazyThreadSafetyMode
import org.jetbrains.anko.bundleOf

class QstTypeNumFragment : ViewModelFragment<FragmentRecyclerBottomBtnBinding, PreExerciseViewModel>() {
    override val layoutId = R.layout.fragment_recycler_bottom_btn
    override val topBarTitleId = R.string.title_set_question_num
    private lateinit var adapter: AutoClearedValue<QstTypeAdapter>

    companion object {
        // ARG_* keys carry the input arguments, while BUNDLE_* keys label the result bundle built
        // in setResult and read back by the getters below.
        private const val ARG_ID = "arg_id"
        private const val ARG_NUM = "arg_num"
        private const val BUNDLE_ID = "bundle_id"
        private const val BUNDLE_NUM = "bundle_number"
        private const val BUNDLE_COUNT = "bundle_count"
        private const val BUNDLE_SCORE = "bundle_score"
        private const val BUNDLE_SCORE_TYPE = "bundle_score_type"
        fun newInstance(ids: String, numbers: String) = QstTypeNumFragment().apply {
            arguments = bundleOf(
                ARG_ID to ids,
                ARG_NUM to numbers
            )
        }

        // Each getter falls back to "" (or 0 for the count) when the bundle is null or the key is
        // absent, so callers never receive null.
        fun getTypeId(bundle: Bundle?) = bundle?.getString(BUNDLE_ID, "") ?: ""
        fun getTypeNum(bundle: Bundle?) = bundle?.getString(BUNDLE_NUM, "") ?: ""
        fun getTypeScore(bundle: Bundle?) = bundle?.getString(BUNDLE_SCORE_TYPE, "") ?: ""
        fun getScore(bundle: Bundle?) = bundle?.getString(BUNDLE_SCORE, "") ?: ""
        fun getCount(bundle: Bundle?) = bundle?.getInt(BUNDLE_COUNT, 0) ?: 0
    }

    /**
     * An empty argument becomes an empty list instead of split's single empty element, so no type
     * id can match it; for example, "3,7" becomes ["3","7"].
     */
    private val ids: List<String> by lazy(LazyThreadSafetyMode.NONE) {
        val tmp = arguments?.getString(ARG_ID) ?: ""
        when {
            tmp.isEmpty() -> listOf()
            else -> tmp.split(",")
        }
    }
    /**
     * This list runs parallel to ids: the entry at the same index is the count for that type id.
     */
    private val numbers: List<String> by lazy(LazyThreadSafetyMode.NONE) {
        val tmp = arguments?.getString(ARG_NUM) ?: ""
        when {
            tmp.isEmpty() -> listOf()
            else -> tmp.split(",")
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)[PreExerciseViewModel::class.java]
    }

    override fun initTopBar(topBar: QMUITopBar) {
        super.initTopBar(topBar)
        topBar.addRightTextButton(R.string.clear, R.id.topbar_right_button).setOnClickListener {
            resetData()
        }
    }

    override fun initViews(dataBinding: FragmentRecyclerBottomBtnBinding) {
        with(dataBinding.recyclerView) {
            this@QstTypeNumFragment.adapter = AutoClearedValue(this@QstTypeNumFragment, QstTypeAdapter())
            this.adapter = this@QstTypeNumFragment.adapter.get()
        }
        dataBinding.recyclerView.addItemDecoration(ColorDecoration(context))
        dataBinding.btnConfirm.setOnClickListener {
            setResult()
        }
        viewModel.questionType.observe(this, Observer {
            it?.run {
                it.forEach { type ->
                    val idx = ids.indexOf(type.typesID)
                    if (idx >= 0) {
                        type.number = numbers[idx].toInt()
                    }
                }
                adapter.get()?.setNewData(this)
            }
        })
        viewModel.getQuestionType()
    }

    private fun resetData() {
        adapter.get()?.data?.forEachIndexed { index, qstType ->
            if (qstType.number != 0) {
                qstType.number = 0
                adapter.get()?.notifyItemChanged(index)
            }
        }

    }

    private fun setResult() {
        adapter.get()?.data?.run {
            filter { it.number != 0 }.let {
                // If every count is zero, an error message is shown and the screen stays open
                // without setting a result.
                if (it.isEmpty()) {
                    showErrorMsg("请设置试题数量")
                } else {
                    // All four strings are joined in the same filtered order, so position i in
                    // each refers to the same type, the same positional format newInstance takes
                    // for ids and numbers.
                    val id = it.joinToString(",") { item -> item.typesID }
                    val num = it.joinToString(",") { item -> item.number.toString() }
                    val score = it.joinToString(",") { item -> item.dScore.toString() }
                    val score_type = it.joinToString(",") { item -> item.typesScore.toString() }
                    // The total is the sum of the chosen counts; for example, counts 10 and 5 give
                    // 15.
                    var count = 0
                    it.forEach { type ->
                        count += type.number
                    }

                    // The result uses RESULT_OK, and BUNDLE_COUNT is stored as an Int to match
                    // getCount's getInt.
                    setFragmentResult(
                        Activity.RESULT_OK, bundleOf(
                            BUNDLE_ID to id,
                            BUNDLE_NUM to num,
                            BUNDLE_COUNT to count,
                            BUNDLE_SCORE to score,
                            BUNDLE_SCORE_TYPE to score_type
                        )
                    )
                    pop()
                }
            }
        }
    }
}
