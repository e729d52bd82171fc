/*
 * Shows the answer sheet for one topic and subject, lets the user enter choice answers or scores,
 * and submits the sheet after a confirmation dialog. newInstance puts the ids and titles into the
 * arguments. initViews binds the view model, wires the confirm button and requests the sheet. When
 * the sheet arrives, its blocks are flattened into one row list held by the view model and shared
 * with the adapter, so adapter positions index that same list. A failed answer redraws its row,
 * and a submitted result is returned to the caller before the fragment pops.
 */
package com.drabevan.aat.mj.enterans.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentMjEnterAnsBinding
import com.drabevan.aat.mj.bean.AorBAnsSheet
import com.drabevan.aat.mj.bean.ans.AnsSheetBlock
import com.drabevan.aat.mj.bean.ans.EnterAnsBean
import com.drabevan.aat.mj.bean.ans.EnterAnsItemType
import com.drabevan.aat.mj.bean.ans.EnterAnsMultiItem
import com.drabevan.aat.mj.enterans.MjAnsViewModel
import com.drabevan.aat.mj.enterans.adapter.EnterAnsMultiAdapter
import com.drabevan.aat.util.color
import kotlin.LazyThreadSafetyMode
import org.jetbrains.anko.bundleOf

class EnterAnsFragment : ViewModelFragment<FragmentMjEnterAnsBinding, MjAnsViewModel>() {
    companion object {
        private const val ARG_TOPIC_ID = "arg_topic"
        private const val ARG_SUBJECT_ID = "arg_subject"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_SUB_TITLE = "arg_subtitle"
        private const val BUNDLE_SUBJECT_ANS = "BUNDLE_SUBJECT_ANS"
        fun newInstance(topicId: String, subjectId: String, title: String, subTitle: String): EnterAnsFragment {
            val fragment = EnterAnsFragment()
            fragment.arguments = bundleOf(ARG_TOPIC_ID to topicId,
                    ARG_SUBJECT_ID to subjectId,
                    ARG_TITLE to title,
                    ARG_SUB_TITLE to subTitle)
            return fragment
        }

        /**
         * Reads the result stored under the same key the submit observer writes, so the receiving
         * screen can unpack what this fragment returned.
         */
        fun getSubjectAnsSheetBean(bundle: Bundle): AorBAnsSheet.SubjectListBean {
            return bundle.getParcelable(BUNDLE_SUBJECT_ANS)
        }

    }

    override val layoutId: Int = R.layout.fragment_mj_enter_ans
    override var emptyState: Boolean = true
    /**
     * Each argument is read once, on first use, and falls back to an empty string when the
     * arguments or the key are missing.
     */
    private val topicId by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(EnterAnsFragment.ARG_TOPIC_ID) ?: ""
    }
    private val subjectId by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(EnterAnsFragment.ARG_SUBJECT_ID) ?: ""
    }
    private val title by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(EnterAnsFragment.ARG_TITLE) ?: ""
    }
    private val subTitle by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(EnterAnsFragment.ARG_SUB_TITLE) ?: ""
    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(MjAnsViewModel::class.java)
    }

    override fun initTopBar(topBar: QMUITopBar) {
        super.initTopBar(topBar)
        topBar.setTitle(title)
        topBar.setSubTitle(subTitle)
    }

    override fun initViews(dataBinding: FragmentMjEnterAnsBinding) {
        dataBinding.viewModel = viewModel
        dataBinding.btnConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                QMUIDialog.MessageDialogBuilder(context)
                        .setTitle("注意")
                        .setMessage("答题卡提交后将无法修改！确认提交？")
                        .addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEGATIVE,
                                QMUIDialogAction.ActionListener { dialog, _ ->
                                    dialog.dismiss()
                                })
                        .addAction("确定", QMUIDialogAction.ActionListener { dialog, _ ->
                            dialog.dismiss()
                            // The dialog closes before submitting, and the outcome comes back
                            // later through subjectAnsSubmit.
                            viewModel.doSubmit()
                        })
                        .show()
            }

        })
        // The load runs after the button is wired, and its result comes back through ansSheet in
        // observeLiveData rather than as a return value.
        viewModel.getAnsSheet(topicId, subjectId)
    }

    override fun observeLiveData() {
        viewModel.ansSheet.observe(this, Observer { ansSheetWrapper ->
            ansSheetWrapper?.let {
                stateNormal()
                initRecyclerView(it.test)
            }

        })
        viewModel.answerFailed.observe(this, Observer {
            it?.let {
                // answerFailed carries a row position, and notifying that item makes the adapter
                // redraw it from enterAnsMultiData.
                binding.get()?.recyclerView?.adapter?.notifyItemChanged(it)
            }

        })
        viewModel.subjectAnsSubmit.observe(this, Observer {
            it?.let {
                // The key matches getSubjectAnsSheetBean, so the caller can read the submitted
                // bean from this bundle.
                setFragmentResult(Activity.RESULT_OK, bundleOf(BUNDLE_SUBJECT_ANS to it))
                pop()
            }
        })
    }

    private fun initRecyclerView(ansSheetBlocks: List<AnsSheetBlock>) {
        // The list is stored before the adapter is built. The adapter keeps this instance, and
        // showScoreDialog looks up rows in it by adapter position, so both must see the same list.
        viewModel.enterAnsMultiData = generateData(ansSheetBlocks)
        val recyclerView = binding.get()?.recyclerView
        // If the binding is already gone, the data is still stored but no adapter is attached.
        if (recyclerView != null) {
            val adapter = EnterAnsMultiAdapter(viewModel.enterAnsMultiData)
            // A choice answer sends null for the score and the chosen ids as the last argument.
            adapter.doChoiceAnswer = { position: Int, bigId: String, smallId: List<String>? ->
                viewModel.doAnswer(position, bigId, null, smallId)
            }
            adapter.doScoreAnswer = { position, bigId, tv ->
                showScoreDialog(position, bigId, tv)
            }
            recyclerView.adapter = adapter
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showScoreDialog(position: Int, bigId: String, tv: TextView) {
        // The dialog items come from the row's scoreRange, so the clicked index maps back to the
        // same score string.
        ScoreDialogBuilder(context)
                .setTitle("请输入分数")
                .addItems(viewModel.enterAnsMultiData[position].scoreRange)
                .setOnItemClickListener(DialogInterface.OnClickListener { dialog, which ->
                    val smallId = viewModel.enterAnsMultiData[position].scoreRange[which]
                    // A score answer sends the score and null for the choice ids, the mirror of
                    // the choice callback.
                    viewModel.doAnswer(position, bigId, smallId, null)
                    tv.setTextColor(color(R.color.textColorBlue))
                    // The row's text is updated here directly, for example a score of 5 shows as
                    // "5分".
                    tv.text = "${smallId}分"
                    dialog.dismiss()
                })
                .show()
    }

    /**
     * Example: block "A" with sub "A1" holding two tests plus one direct test gives TITLE A,
     * SUB_TITLE A1, test, test (last), test (last), SECTION_DIVIDER.
     */
    private fun generateData(ansSheetBlocks: List<AnsSheetBlock>) = mutableListOf<EnterAnsMultiItem>().apply {
        ansSheetBlocks.forEach {
            add(EnterAnsMultiItem(it.levelName, EnterAnsItemType.TITLE))
            generateBlockData(it, this)
        }
    }


    /**
     * Rows are appended in a fixed order. Each sub adds its subtitle, its choose groups and its
     * tests. Then come the block's own choose groups and tests, and finally one divider. Null sub,
     * chooseTest or testList collections are skipped.
     */
    private fun generateBlockData(ansSheetBlock: AnsSheetBlock, list: MutableList<EnterAnsMultiItem>) {
        ansSheetBlock.sub?.forEach {
            list.add(EnterAnsMultiItem(it.levelName, EnterAnsItemType.SUB_TITLE))
            it.chooseTest?.forEach {
                list.add(EnterAnsMultiItem(it.title, EnterAnsItemType.CHOOSE_TITLE))
                addEnterAnsBean(it.testList, list)
            }
            addEnterAnsBean(it.testList, list)

        }
        ansSheetBlock.chooseTest?.forEach {
            list.add(EnterAnsMultiItem(it.title, EnterAnsItemType.CHOOSE_TITLE))
            addEnterAnsBean(it.testList, list)
        }
        addEnterAnsBean(ansSheetBlock.testList, list)
        list.add(EnterAnsMultiItem(null, EnterAnsItemType.SECTION_DIVIDER))

    }

    /**
     * The last flag applies to each list separately: only the final bean of each testList is
     * marked, so a one-item list marks its only item.
     */
    private fun addEnterAnsBean(testList: List<EnterAnsBean>?, list: MutableList<EnterAnsMultiItem>) {
        testList?.forEachIndexed { index, enterAnsBean ->
            list.add(EnterAnsMultiItem(enterAnsBean, index == testList.lastIndex))
        }
    }

}
