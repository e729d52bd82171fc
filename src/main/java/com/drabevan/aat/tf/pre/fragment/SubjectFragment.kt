/*
 * Lists subjects from the paired name and id resource arrays and handles a tapped subject
 * according to the exercise type passed in. The chosen id is stored in the view model, and then
 * type 1 requests a test id, type 7 opens the chapter screen, type 4 returns RESULT_OK and pops,
 * and any other type just pops. The same type also picks the top bar title.
 */
package com.drabevan.aat.tf.pre.fragment

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.support.annotation.StringRes
import com.qmuiteam.qmui.widget.QMUITopBar
import com.drabevan.aat.R
import com.drabevan.aat.common.ColorDecoration
import com.drabevan.aat.databinding.FragmentTopbarRecyclerViewBinding
import com.drabevan.aat.tf.pre.PreExerciseViewModel
import com.drabevan.aat.tf.pre.adapter.SubjectAdapter
import kotlin.LazyThreadSafetyMode
import org.jetbrains.anko.bundleOf

class SubjectFragment : GetTestIDFragment<FragmentTopbarRecyclerViewBinding>() {

    override val layoutId: Int
        get() = R.layout.fragment_topbar_recycler_view

    private val exerciseId by lazy(LazyThreadSafetyMode.NONE) {
        // The value 1 applies only when there are no arguments at all; a bundle without the key
        // gives 0, which falls into the else branches.
        arguments?.getInt(ARG_ID) ?: 1
    }

    override fun initViews(dataBinding: FragmentTopbarRecyclerViewBinding) {
        dataBinding.recyclerView.run {
            val names = resources.getStringArray(R.array.subject_names)
            val ids = resources.getIntArray(R.array.subject_ids)
            val adapter = SubjectAdapter(names, ids)
            // 非智能练习和章节练习时回显选项
            if (exerciseId != 1 && exerciseId != 7) {
                // Pre-selects whatever subject id the view model already holds.
                adapter.selectSubjectId = viewModel.subjectId
            }
            adapter.onSubjectClickListener = this@SubjectFragment::onSubjectChoose
            this.adapter = adapter
        }

        dataBinding.recyclerView.addItemDecoration(ColorDecoration(context))
    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PreExerciseViewModel::class.java)
    }

    override fun initTopBar(topBar: QMUITopBar) {
        super.initTopBar(topBar)
        topBar.setTitle(getTitle())
    }

    private @StringRes fun getTitle() = when (exerciseId) {
        1 -> R.string.intelligence_exercise
        7 -> R.string.chapter_exercise
        else -> R.string.choose_subject
    }

    private fun onSubjectChoose(id: Int) {
        // The id is stored before branching, so the test-id request or the chapter screen can read
        // it from the view model.
        viewModel.subjectId = id
        when (exerciseId) {
            1 -> {
                // This is the only branch that neither pops nor opens another screen.
                viewModel.getTestID(1)
            }

            7 -> {
                start(ChapterFragment())
            }
            4 -> {
                // The result carries no bundle, only RESULT_OK.
                setFragmentResult(Activity.RESULT_OK, null)
                pop()
            }

            else -> pop()
        }
    }

    companion object {
        private const val ARG_ID = "arg_id"
        fun newInstance(id: Int) = SubjectFragment().apply {
            arguments = bundleOf(ARG_ID to id)
        }
    }
}
