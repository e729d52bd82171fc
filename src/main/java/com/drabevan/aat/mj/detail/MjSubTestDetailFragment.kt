/*
 * Shows one sub-question of a test analysis, picked by two arguments: position selects the
 * analysis and subPosition the sub-question within it. The view model is shared with the activity.
 * When its testAnalysis list arrives, the header, question text, options with answer marks, right
 * rate and analysis are built once into llSubQuestion.
 */
package com.drabevan.aat.mj.detail

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.widget.LinearLayout
import android.widget.TextView
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.common.WebViewActivity
import com.drabevan.aat.databinding.FragmentTfSubQuestionBinding
import com.drabevan.aat.tf.bean.SubTest
import com.drabevan.aat.tf.bean.TestAnalysis
import com.drabevan.aat.util.addChoiceRightRate
import com.drabevan.aat.util.addQuestionAnalysis
import com.drabevan.aat.util.normalMultiView
import com.drabevan.aat.util.notAnsweredView
import com.drabevan.aat.util.rightMultiView
import com.drabevan.aat.util.rightView
import com.drabevan.aat.util.showHtmlText
import com.drabevan.aat.util.wrongMultiView
import com.drabevan.aat.util.wrongView
import kotlin.LazyThreadSafetyMode
import org.jetbrains.anko.bundleOf

/**
 * 密卷试题详情中的一道小题：作答情况与解析
 */
class MjSubTestDetailFragment : ViewModelFragment<FragmentTfSubQuestionBinding, MjTestDetailViewModel>() {

    override val layoutId = R.layout.fragment_tf_sub_question

    override val hasTopBar = false

    override val observeRepoState = false

    private var isViewInit = false

    companion object {

        private const val ARG_POSITION = "arg_position"
        private const val ARG_SUB_POSITION = "arg_sub_position"

        /**
         * Arguments survive recreation, so the fragment can find its item again.
         */
        fun newInstance(position: Int, subPosition: Int) = MjSubTestDetailFragment().apply {
            arguments = bundleOf(ARG_POSITION to position, ARG_SUB_POSITION to subPosition)
        }
    }

    /**
     * 0 when arguments are missing.
     */
    private val position: Int by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt(ARG_POSITION) ?: 0
    }

    private val subPosition: Int by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt(ARG_SUB_POSITION) ?: 0
    }

    /**
     * Option names, indexed in step with subTest.options.
     */
    private val choiceName: Array<String> by lazy(LazyThreadSafetyMode.NONE) {
        resources.getStringArray(R.array.choices)
    }

    override fun initViewModel() {
        // Activity scope shares one view model, and one testAnalysis, among all such fragments in
        // the activity. The !! throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(MjTestDetailViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentTfSubQuestionBinding) {
        viewModel.testAnalysis.observe(this, Observer {
            // getOrNull leaves out-of-range positions blank instead of throwing.
            val testAnalysis = it?.getOrNull(position)
            val test = testAnalysis?.sub?.getOrNull(subPosition)
            if (testAnalysis != null && test != null) {
                setView(test, testAnalysis)
            }
        })
    }

    private fun setView(subTest: SubTest, testAnalysis: TestAnalysis) {
        // Built only once, because later emissions would otherwise append a second set of options
        // and analysis to llSubQuestion.
        if (!isViewInit) {
            binding.get()?.typeName = viewModel.typeName
            binding.get()?.count = viewModel.getSubQuestionCount(position)
            binding.get()?.index = viewModel.getIndex(position, subPosition)
            binding.get()?.tvSubQstContent?.showHtmlText(subTest.title, subTest.testKey, true)
            binding.get()?.llSubQuestion?.let {
                if (subTest.isSingleType || subTest.isMultiType) {
                    setChoiceView(it, subTest, subTest.isSingleType)
                    it.addChoiceRightRate(subTest)
                } else {
                    // Non-choice questions get a dashed divider in place of options.
                    layoutInflater.inflate(R.layout.dash_line_divider, it)
                }
                it.addQuestionAnalysis(subTest, testAnalysis, ::gotoVideo)
            }
            isViewInit = true
        }
    }

    private fun setChoiceView(layout: LinearLayout, subTest: SubTest, isSingle: Boolean) {
        subTest.options.forEachIndexed { index, content ->
            layoutInflater.inflate(R.layout.item_choice_ans, layout)
            // Inflating into layout appends the row, so the new row is the last child. Its first
            // child is the name and its second is the text.
            val optionLayout = layout.getChildAt(layout.childCount - 1) as LinearLayout
            val optionName = optionLayout.getChildAt(0) as TextView
            val optionText = optionLayout.getChildAt(1) as TextView
            optionText.showHtmlText(content, subTest.testKey + "-" + choiceName[index])
            val name = choiceName[index]
            // A right option shows as right whether chosen or not, a chosen wrong option shows as
            // wrong, and all others show as neutral. Example: with right A and C and chosen A and
            // B, A is right, B is wrong, C is right and D is neutral.
            when {
                subTest.right_answer.contains(name) -> if (isSingle) optionName.rightView(name) else optionName.rightMultiView(name)
                subTest.answer.contains(name) -> if (isSingle) optionName.wrongView(name) else optionName.wrongMultiView(name)
                else -> if (isSingle) optionName.notAnsweredView(name) else optionName.normalMultiView(name)
            }
        }
    }

    private fun gotoVideo(name: String, url: String) {
        // Opens the given name and URL in WebViewActivity.
        WebViewActivity.start(activity, name, url, true)
    }
}
