/*
 * Shows the list of book versions and lets the user pick one. On start it asks the view model for
 * the book list. It keeps the id that `selectBook` reports, and builds a fresh adapter each time
 * `bookVersionList` emits, handing it that id. Picking a version calls `saveBookVersion`, and
 * `networkSuccess` returns `RESULT_OK` to the caller and closes this fragment.
 */
package com.drabevan.aat.tf.pre.fragment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentTopbarRecyclerViewBinding
import com.drabevan.aat.tf.pre.PreExerciseViewModel
import com.drabevan.aat.tf.pre.adapter.BookVersionAdapter

class BookVersionFragment : ViewModelFragment<FragmentTopbarRecyclerViewBinding, PreExerciseViewModel>() {
    override val layoutId: Int = R.layout.fragment_topbar_recycler_view

    override val topBarTitleId: Int = R.string.choose_version

    /**
     * Stays null until `selectBook` emits; each adapter gets the value held at the moment it is
     * built.
     */
    var selectBookId: String? = null

    override fun initViews(dataBinding: FragmentTopbarRecyclerViewBinding) {
        viewModel.getBookList()
    }

    override fun observeLiveData() {
        viewModel.run {
            selectBook.observe(this@BookVersionFragment, Observer {
                selectBookId = it
            })
            bookVersionList.observe(this@BookVersionFragment, Observer {
                if (it != null) {
                    binding.get()?.recyclerView?.let { recyclerView ->
                        val adapter = BookVersionAdapter(it, selectBookId)
                        // The first callback argument is ignored; only the chosen version id is
                        // saved.
                        adapter.chooseVersionListener = { _, id ->
                            viewModel.saveBookVersion(id)
                        }
                        recyclerView.adapter = adapter
                    }
                }
            })

        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(PreExerciseViewModel::class.java)
    }

    override fun networkSuccess() {
        // `ChapterFragment` reloads its chapter list when it receives this `RESULT_OK`.
        setFragmentResult(Activity.RESULT_OK, null)
        pop()
    }
}
