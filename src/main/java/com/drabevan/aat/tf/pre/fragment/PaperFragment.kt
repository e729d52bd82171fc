/*
 * Shows a paged list of papers for one type, with a search box and a subject switch; picking a
 * paper asks the view model for a test ID. page and query are shared by load-more, search, subject
 * change and the paper observer. The observer uses page to decide what to do with each delivered
 * list: on page 1 it replaces the adapter's data, on later pages it appends. initViews sets up the
 * list and starts the first load, and observeLiveData turns results into adapter updates.
 */
package com.drabevan.aat.tf.pre.fragment

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.drabevan.aat.R
import com.drabevan.aat.common.MarginDecoration
import com.drabevan.aat.databinding.FragmentTfPaperExerciseBinding
import com.drabevan.aat.tf.pre.PreExerciseViewModel
import com.drabevan.aat.tf.pre.adapter.PaperAdapter
import com.drabevan.aat.util.AutoClearedValue
import kotlin.LazyThreadSafetyMode
import org.jetbrains.anko.bundleOf

class PaperFragment: GetTestIDFragment<FragmentTfPaperExerciseBinding>() {

    companion object {
        private const val ARG_NAME = "arg_name"
        private const val ARG_ID = "arg_id"
        /**
         * The type name becomes the top bar title, and the type ID is passed to every getPaperList
         * call.
         */
        fun newInstance(typeName: String, typeId: String): PaperFragment {
            val fragment = PaperFragment()
            fragment.arguments = bundleOf(ARG_NAME to typeName, ARG_ID to typeId)
            return fragment
        }
    }

    override val layoutId: Int = R.layout.fragment_tf_paper_exercise
    override val topBarTitleId: Int = R.string.paper_test
    override val subjectId: Int
        get() = viewModel.subjectId
    override val subjectName: String
        get() = viewModel.subjectName
    override val subjectCanChange: Boolean = true

    /**
     * Missing arguments give an empty string, not null.
     */
    private val typeName by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_NAME) ?: "" }
    private val typeId by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString(ARG_ID) ?: "" }

    /**
     * Pages start at 1. Load-more raises the page before it requests, while search and subject
     * change set it back to 1.
     */
    private var page = 1
    /**
     * Null means no search filter. Load-more reuses whatever query the last search left here.
     */
    private var query: String? = null
    /**
     * Wrapped in AutoClearedValue, so every use goes through get() with a null check.
     */
    private lateinit var adapter: AutoClearedValue<PaperAdapter>

    override fun initViews(dataBinding: FragmentTfPaperExerciseBinding) {
        dataBinding.recyclerView.run {
            val adapter = PaperAdapter()
            this@PaperFragment.adapter = AutoClearedValue(this@PaperFragment, adapter)

            adapter.setOnLoadMoreListener({
                // Pre-increment, so the first load-more asks for page 2 with the current query.
                viewModel.getPaperList(++page, typeId, query)
            }, dataBinding.recyclerView)

            // Only the paper ID is used.
            adapter.onPaperSelectListener = { _, id ->
                // 选择试卷
                viewModel.getTestID(3, id)
            }

            setAdapter(adapter)

            addItemDecoration(MarginDecoration(resources.getDimensionPixelSize(R.dimen.line_divider)))
        }

        initSearchInputListener(dataBinding)

        // The first load has no query, because query is still null here.
        viewModel.getPaperList(page, typeId)
    }

    private fun initSearchInputListener(dataBinding: FragmentTfPaperExerciseBinding) {
        // The IME search action and the Enter key both run doSearch, and returning true consumes
        // the event.
        dataBinding.tvSearch.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch(view)
                true
            } else false
        }
        dataBinding.tvSearch.setOnKeyListener { view, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch(view)
                true
            } else false
        }
    }

    private fun doSearch(v: View) {
        // An empty box gives "", not null.
        query = binding.get()?.tvSearch?.text?.toString()
        QMUIKeyboardHelper.hideKeyboard(v)

        // Going back to page 1 makes the observer replace the list instead of appending to it.
        page = 1
        viewModel.getPaperList(page, typeId, query)
    }

    override fun initTopBar(topBar: QMUITopBar) {
        super.initTopBar(topBar)
        topBar.setTitle(typeName)
    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PreExerciseViewModel::class.java)
    }

    override fun observeLiveData() {
        viewModel.paper.observe(this as LifecycleOwner, Observer {
            // A null list is ignored.
            if (it == null) return@Observer
            if (page == 1) {
                adapter.get()?.setNewData(it)
            } else {
                adapter.get()?.addData(it)
                adapter.get()?.loadMoreComplete()
            }
        })

        viewModel.loadMoreState.observe(this as LifecycleOwner, Observer {
            if (it == null) return@Observer
            // Paging stops only when loading has finished and a message is present.
            if (!it.isLoading && !it.message.isNullOrEmpty()) {
                adapter.get()?.loadMoreEnd(true)
            }
        })
    }

    override fun onSubjectChanged(subjectId: Int) {
        // The ID is set before subjectName is read, so the label shows the new subject.
        viewModel.subjectId = subjectId
        tvSubjectName.text = viewModel.subjectName

        page = 1
        // query is cleared along with the search text, so later load-more calls do not reuse the
        // old filter.
        query = null
        val queryText = binding.get()?.tvSearch?.text
        if (!queryText.isNullOrEmpty()) {
            binding.get()?.tvSearch?.text = null
        }
        viewModel.getPaperList(page, typeId)
    }

    override fun onBackPressedSupport(): Boolean {
        // The keyboard is hidden before the usual back handling runs.
        QMUIKeyboardHelper.hideKeyboard(binding.get()?.tvSearch)
        return super.onBackPressedSupport()
    }

}
