/*
 * Shows the paper types loaded by PreExerciseViewModel in a recycler view and opens PaperFragment
 * for the type and id the user selects. The adapter is stored in an AutoClearedValue tied to this
 * fragment, and every later use reads it through get(). Data flows one way: getPaperTypeList()
 * fills the paperType LiveData, and the observer passes each emitted list to the adapter.
 */
package com.drabevan.aat.tf.pre.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentTopbarRecyclerViewBinding
import com.drabevan.aat.tf.pre.PreExerciseViewModel
import com.drabevan.aat.tf.pre.adapter.PaperTypeAdapter
import com.drabevan.aat.util.AutoClearedValue
import com.drabevan.aat.util.color

class PaperTypeFragment : ViewModelFragment<FragmentTopbarRecyclerViewBinding, PreExerciseViewModel>() {
    override val layoutId = R.layout.fragment_topbar_recycler_view
    override val topBarTitleId = R.string.paper_test
    private lateinit var adapter:AutoClearedValue<PaperTypeAdapter>

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)[PreExerciseViewModel::class.java]
    }

    override fun initViews(dataBinding: FragmentTopbarRecyclerViewBinding) {
        with(dataBinding.recyclerView) {
            // The selection callback is attached before the adapter is wrapped, so every row click
            // pushes a new PaperFragment with that row's type and id.
            this@PaperTypeFragment.adapter = AutoClearedValue(this@PaperTypeFragment, PaperTypeAdapter().apply {
                onPaperTypeSelectListener = { type, id ->
                    start(PaperFragment.newInstance(type, id))
                }
            })
            this.adapter = this@PaperTypeFragment.adapter.get()
        }
        dataBinding.recyclerView.setBackgroundColor(color(R.color.grayDecoration))
        // The observer is registered before getPaperTypeList() is called so the loaded list
        // reaches setNewData; a null get() means the update is skipped.
        viewModel.paperType.observe(this, Observer {
            adapter.get()?.setNewData(it)
        })
        viewModel.getPaperTypeList()
    }
}
