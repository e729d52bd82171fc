/*
 * Shows the answer review for one sub-question of a test. It reads the parent question's index and
 * the sub-question's index from its arguments. It observes the analysis list in a view model
 * shared with the host activity and picks out its own entry. On the first usable update it fills
 * the header and builds either option rows or a divider. It then appends the analysis and feedback
 * views. Feedback typed into a dialog goes back to the view model under the parent question's
 * index.
 */
package com.drabevan.aat.tf.testdetail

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
import com.drabevan.aat.tf.test.QuestionCorrectDialogBuilder
import com.drabevan.aat.util.addChoiceRightRate
import com.drabevan.aat.util.addQuestionAnalysis
import com.drabevan.aat.util.addQuestionFeedbackView
import com.drabevan.aat.util.normalMultiView
import com.drabevan.aat.util.notAnsweredView
import com.drabevan.aat.util.rightMultiView
import com.drabevan.aat.util.rightView
import com.drabevan.aat.util.showHtmlText
import com.drabevan.aat.util.wrongMultiView
import com.drabevan.aat.util.wrongView
import kotlin.LazyThreadSafetyMode
import org.jetbrains.anko.bundleOf

class SubTestDetailFragment : ViewModelFragment<FragmentTfSubQuestionBinding, TestDetailViewModel>() {

    override val layoutId = R.layout.fragment_tf_sub_question

    override val hasTopBar = false

    override val observeRepoState = false

    // The views are built only once, on the first analysis update
    private var isViewInit = false

    companion object {

        private const val ARG_POSITION = "arg_position"
        private const val ARG_SUB_POSITION = "arg_sub_position"

        /**
         * Both indices are kept in the arguments bundle so they survive fragment recreation; the
         * lazy properties below read them back.
         */
        fun newInstance(position: Int, subPosition: Int) = SubTestDetailFragment().apply {
            arguments = bundleOf(ARG_POSITION to position, ARG_SUB_POSITION to subPosition)
        }
    }

    /**
     * With no arguments this falls back to 0, the first question.
     */
    private val position: Int by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt(ARG_POSITION) ?: 0
    }

    private val subPosition: Int by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt(ARG_SUB_POSITION) ?: 0
    }

    /**
     * Option i is labelled with entry i of this array, both on screen and when matching answers.
     */
    private val choiceName: Array<String> by lazy(LazyThreadSafetyMode.NONE) {
        resources.getStringArray(R.array.choices)
    }

    override fun initViewModel() {
        // Scoped to the activity, so every detail fragment shares one view model and one analysis
        // list.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(TestDetailViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentTfSubQuestionBinding) {
        // Each emission looks up this fragment's question again; a null list or a missing sub
        // entry skips the update.
        viewModel.testAnalysis.observe(this, Observer {
            val test = it?.get(position)?.sub?.get(subPosition)
            val testAnalysis = it?.get(position)
            if (testAnalysis != null && test != null) {
                setView(test, testAnalysis)
            }
        })
    }

    private fun setView(subTest: SubTest, testAnalysis: TestAnalysis) {
        // Later emissions must not append option rows to llSubQuestion a second time, so the build
        // runs once.
        if (!isViewInit) {
            binding.get()?.typeName = viewModel.typeName
            binding.get()?.count = viewModel.getIndicatorCount(position, subPosition)
            binding.get()?.index = viewModel.getIndex(position, subPosition).toString()
            binding.get()?.tvSubQstContent?.showHtmlText(subTest.title, subTest.testKey, true)
            // A sub-question of none of these three types gets only the header and content.
            if (subTest.isSingleType) {
                setChoiceView(subTest, testAnalysis, true)
            } else if (subTest.isMultiType) {
                setChoiceView(subTest, testAnalysis, false)
            } else if (subTest.isNotChoice) {
                setNotChoiceView(subTest, testAnalysis)
            }
            isViewInit = true
        }
    }

    private fun setChoiceView(subTest: SubTest, testAnalysis: TestAnalysis, isSingle: Boolean) {
        binding.get()?.llSubQuestion?.apply {
            subTest.options.forEachIndexed { index, content ->
                layoutInflater.inflate(R.layout.item_choice_ans, this)
                // Inflating with a root attaches the row to this layout, so the new row is the
                // last child; its child 0 is the letter and child 1 is the option text.
                val optionLayout = getChildAt(childCount-1) as LinearLayout
                val optionName = optionLayout.getChildAt(0) as TextView
                val optionText = optionLayout.getChildAt(1) as TextView
                optionText.showHtmlText(content, subTest.testKey + "-" + choiceName[index])
                if (isSingle) {
                    // The right answer is checked first, so a chosen correct option is shown as
                    // right. For example, with right answer "B" and answer "C", B shows right, C
                    // shows wrong and the rest show the neutral style.
                    if (subTest.right_answer.contains(choiceName[index])) {
                        optionName.rightView(choiceName[index])
                    } else if (subTest.answer.contains(choiceName[index])) {
                        optionName.wrongView(choiceName[index])
                    } else {
                        optionName.notAnsweredView(choiceName[index])
                    }
                } else {
                    if (subTest.right_answer.contains(choiceName[index])) {
                        optionName.rightMultiView(choiceName[index])
                    } else if (subTest.answer.contains(choiceName[index])) {
                        optionName.wrongMultiView(choiceName[index])
                    } else {
                        optionName.normalMultiView(choiceName[index])
                    }
                }
            }
            // These views go below the option rows, in this order: right rate, analysis, then
            // feedback.
            binding.get()?.llSubQuestion?.let {
                it.addChoiceRightRate(subTest)
                it.addQuestionAnalysis(subTest, testAnalysis, ::gotoVideo)
                it.addQuestionFeedbackView(::showFeedbackDialog)
            }
        }
    }

    private fun setNotChoiceView(subTest: SubTest, testAnalysis: TestAnalysis) {
        binding.get()?.llSubQuestion?.apply {
            // Non-choice questions have no option rows, so a divider separates the content from
            // the analysis.
            layoutInflater.inflate(R.layout.dash_line_divider, this)
            binding.get()?.llSubQuestion?.let {
                it.addQuestionAnalysis(subTest, testAnalysis, ::gotoVideo)
                it.addQuestionFeedbackView(::showFeedbackDialog)
            }
        }
    }

    private fun gotoVideo(name: String, url: String) {
        WebViewActivity.start(activity, name, url, true)
    }

    private fun showFeedbackDialog() {
        // The feedback is sent under the parent question's position; subPosition is not passed.
        QuestionCorrectDialogBuilder(activity!!).setSubmitListener { errorTypeId, content ->
            viewModel.questionProblemFeedback(errorTypeId, content, position)
        }.show()
    }
}
