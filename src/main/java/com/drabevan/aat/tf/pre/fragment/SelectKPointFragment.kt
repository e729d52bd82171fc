/*
 * Shows a two-level chapter tree of knowledge points with checkboxes and returns the checked ones
 * to the caller as comma-joined ids and names. The ids passed in through newInstance are split
 * into selectIds. The kpChapterTree observer uses them to pre-check matching entries before giving
 * the list to the adapter. Clear unchecks every entry and redraws. Confirm collects the checked
 * roots and sub-items, refuses an empty selection, posts a RESULT_OK bundle and pops. The caller
 * reads that bundle back through getKpId and getKpName.
 */
package com.drabevan.aat.tf.pre.fragment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import com.qmuiteam.qmui.widget.QMUITopBar
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentRecyclerBottomBtnBinding
import com.drabevan.aat.tf.bean.KpChapterEntity
import com.drabevan.aat.tf.pre.PreExerciseViewModel
import com.drabevan.aat.tf.pre.adapter.CheckKPointAdapter
import com.drabevan.aat.util.AutoClearedValue
import kotlin.LazyThreadSafetyMode
import org.jetbrains.anko.bundleOf

/**
 * 选择知识点
 */
class SelectKPointFragment :
        ViewModelFragment<FragmentRecyclerBottomBtnBinding, PreExerciseViewModel>() {

    override val layoutId: Int
        get() = R.layout.fragment_recycler_bottom_btn

    /**
     * Each use goes through get() with a safe call, because the wrapped adapter can be null and
     * the step is then skipped.
     */
    private lateinit var adapter: AutoClearedValue<CheckKPointAdapter>

    /**
     * A missing or empty argument gives an empty list rather than the single blank entry that
     * splitting "" would give; "12,15" gives ["12","15"].
     */
    private val selectIds by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(ARG_ID).orEmpty().let {
            if (it.isEmpty()) {
                emptyList()
            } else {
                it.split(",")
            }
        }
    }

    override fun initViews(dataBinding: FragmentRecyclerBottomBtnBinding) {
        dataBinding.recyclerView.let {
            val adapter = CheckKPointAdapter()
            this.adapter = AutoClearedValue(this, adapter)
            it.adapter = adapter
        }

        dataBinding.btnConfirm.setOnClickListener {
            setResult()
        }

        // The loaded list arrives through the kpChapterTree observer registered in initViewModel.
        viewModel.getKpList()
    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PreExerciseViewModel::class.java)
        viewModel.kpChapterTree.observe(this, Observer {
            // A null emission leaves the adapter's current data untouched.
            if (it == null) return@Observer

            // Only roots and their direct subItems are matched against selectIds, by exact string
            // equality; entries are only set to checked here, never unchecked.
            it.forEach { item ->
                if (selectIds.contains(item.id)) {
                    item.isCheck = true
                }
                item.subItems?.forEach {
                    if (selectIds.contains(it.id)) {
                        it.isCheck = true
                    }
                }
            }
            // setNewData replaces the whole list, so checks made earlier on screen are lost if the
            // tree is emitted again.
            adapter.get()?.setNewData(it)
        })
    }

    override val topBarTitleId: Int
        get() = R.string.choose_kp

    override fun initTopBar(topBar: QMUITopBar) {
        super.initTopBar(topBar)
        topBar.addRightTextButton(R.string.clear, R.id.topbar_right_button)
                .setOnClickListener { resetData() }
    }

    /**
     * Unchecks both levels in place and then does a full refresh, because individual changed rows
     * are not tracked.
     */
    private fun resetData() {
        adapter.get()?.run {
            data?.let { list ->
                list.forEach {
                    it.isCheck = false
                    if (it.hasSubItem()) {
                        it.subItems.forEach {
                            it.isCheck = false
                        }
                    }
                }
                adapter.get()?.notifyDataSetChanged()
            }
        }
    }

    private fun setResult() {
        adapter.get()?.run {
            data?.let { list ->
                val selectList = ArrayList<KpChapterEntity>()
                list.forEach {
                    // A sub-item is collected only through its root's subItems, so non-root
                    // entries in the top-level list are skipped and nothing is added twice.
                    if (!it.isRoot) {
                        return@forEach
                    }
                    if (it.isCheck) {
                        selectList.add(it)
                    }
                    if (it.hasSubItem()) {
                        it.subItems.forEach { item ->
                            if (item.isCheck) {
                                selectList.add(item)
                            }
                        }
                    }
                }
                // An empty selection shows an error and stays on the screen without posting a
                // result.
                if (selectList.isEmpty()) {
                    showErrorMsg("请选择知识点")
                    return
                }
                // The ids and names stay in the same order, with each root before its own
                // sub-items; checked root "3"/"A" with sub-item "5"/"B" gives "3,5" and "A,B".
                val id = selectList.joinToString(",") { it.id }
                val name = selectList.joinToString(",") { it.name }
                setFragmentResult(Activity.RESULT_OK, bundleOf(
                        BUNDLE_ID to id,
                        BUNDLE_NAME to name
                ))
                pop()
            }
        }
    }

    companion object {

        private const val BUNDLE_ID = "bundle_id"

        private const val BUNDLE_NAME = "bundle_name"

        private const val ARG_ID = "arg_id"

        /**
         * Gives "" when the bundle or the key is missing.
         */
        fun getKpId(bundle: Bundle?) = bundle?.getString(BUNDLE_ID).orEmpty()

        fun getKpName(bundle: Bundle?) = bundle?.getString(BUNDLE_NAME).orEmpty()

        /**
         * Takes the same comma-joined format that getKpId returns, so an earlier result can be
         * passed back in to restore the checks.
         */
        fun newInstance(selectIds: String) = SelectKPointFragment().apply {
            arguments = bundleOf(ARG_ID to selectIds)
        }
    }
}
