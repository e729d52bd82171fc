/*
 * Lists knowledge points for the current subject and starts an exercise from one. The adapter's
 * action requests a test id of type 2. Unlike the base class, the subject can change here, and its
 * id and name come from the view model. A subject change stores the new id, updates the label and
 * reloads the list.
 */
package com.drabevan.aat.tf.pre.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import com.drabevan.aat.R
import com.drabevan.aat.databinding.FragmentTopbarRecyclerViewBinding
import com.drabevan.aat.tf.bean.KpChapterEntity
import com.drabevan.aat.tf.pre.PreExerciseViewModel
import com.drabevan.aat.tf.pre.adapter.KpChapterAdapter
import com.drabevan.aat.util.AutoClearedValue

class KPointFragment : GetTestIDFragment<FragmentTopbarRecyclerViewBinding>() {

    override val layoutId: Int = R.layout.fragment_topbar_recycler_view

    override val topBarTitleId: Int = R.string.kp_exercise

    override fun initViews(dataBinding: FragmentTopbarRecyclerViewBinding) {


        dataBinding.recyclerView.adapter = KpChapterAdapter().also {
            adapter = AutoClearedValue(this,it)
            // Type 2 here versus 7 in `ChapterFragment`; a null id becomes an empty string.
            it.doItListener = { _, id ->
                viewModel.getTestID(2, id ?: "")
            }
        }
        // Registered before `getKpList` is called, so this observer is already in place when the
        // list arrives.
        viewModel.kpChapterTree.observe(this, Observer<List<KpChapterEntity>> {
            adapter.get()?.setNewData(it)
        })
        viewModel.getKpList()
    }

    private lateinit var adapter: AutoClearedValue<KpChapterAdapter>

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(PreExerciseViewModel::class.java)

    }

    override fun onSubjectChanged(subjectId: Int) {
        // The new id is stored before the name is read and the list reloaded, so both calls use
        // the new subject.
        viewModel.subjectId = subjectId
        tvSubjectName.text = viewModel.subjectName
        viewModel.getKpList()
    }

    override val subjectId: Int get() {
        return viewModel.subjectId
    }

    override val subjectName: String get() {
        return viewModel.subjectName
    }

    override val subjectCanChange: Boolean get() {
        return true
    }
}
