/*
 * Lists the chapters of the selected book and starts an exercise for one of them. `initViews`
 * builds a `KpChapterAdapter` whose action requests a test id of type 7, then loads the chapters
 * that `kpChapterTree` later delivers to the adapter. The top bar shows the subject name and has a
 * change-version button that opens `BookVersionFragment` for a result. Only a matching `RESULT_OK`
 * reloads the chapters. Opening the exercise is handled by `GetTestIDFragment`.
 */
package com.drabevan.aat.tf.pre.fragment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import com.qmuiteam.qmui.widget.QMUITopBar
import com.drabevan.aat.R
import com.drabevan.aat.databinding.FragmentRecyclerIndicatorBinding
import com.drabevan.aat.tf.bean.KpChapterEntity
import com.drabevan.aat.tf.pre.PreExerciseViewModel
import com.drabevan.aat.tf.pre.adapter.KpChapterAdapter
import com.drabevan.aat.util.AutoClearedValue
import me.yokeyword.fragmentation.ISupportFragment

class ChapterFragment : GetTestIDFragment<FragmentRecyclerIndicatorBinding>() {
    /**
     * Tags the version-picker request so `onFragmentResult` reacts only to that one.
     */
    private val requestCode = 111
    override val layoutId: Int = R.layout.fragment_recycler_indicator

    override fun initViews(dataBinding: FragmentRecyclerIndicatorBinding) {
        dataBinding.recyclerView.adapter = KpChapterAdapter().also {
            // `get()` on this wrapper is nullable, so the observer below uses `?.` and skips the
            // update when it returns null.
            adapter = AutoClearedValue(this,it)
            it.doItListener = { _, id ->
                viewModel.getTestID(7, id ?: "")
            }
        }
        viewModel.getChapterList()
    }

    /**
     * Assigned in `initViews`, so the `kpChapterTree` observer must not run before `initViews`
     * has.
     */
    private lateinit var adapter: AutoClearedValue<KpChapterAdapter>

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(PreExerciseViewModel::class.java)
    }


    override fun observeLiveData() {
        viewModel.run {
            bookName.observe(this@ChapterFragment, Observer {
                if (it != null) {
                    binding.get()?.tvSelectedName?.text = "$it"
                }
            })
            kpChapterTree.observe(
                this@ChapterFragment,
                Observer<List<KpChapterEntity>> {
                    adapter.get()?.setNewData(it)
                })
        }
    }

    override fun initTopBar(topBar: QMUITopBar) {
        super.initTopBar(topBar)
        // Reads the view model's name directly; this class's own `subjectName` property returns an
        // empty string.
        topBar.setTitle(viewModel.subjectName)
        topBar.addRightTextButton(R.string.change_version,R.id.topbar_right_button).setOnClickListener(){
            startForResult(BookVersionFragment() as ISupportFragment, requestCode)

        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        // Both checks are needed: other results, or a cancelled picker, leave the list as it is.
        if(requestCode==this.requestCode&&resultCode== Activity.RESULT_OK){
            viewModel.getChapterList()
        }
    }
}
