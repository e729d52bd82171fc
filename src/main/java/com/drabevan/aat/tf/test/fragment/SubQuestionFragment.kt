/*
 * Shows one sub-question of a test item, chosen by the position and subPosition indices stored in
 * the fragment's arguments. The fragment shares the activity-scoped TestViewModel and observes its
 * tests list. The first time that list yields this sub test, it fills the title and appends choice
 * rows to llSubQuestion, picking single-choice, multi-choice or no-choice rows from the sub test's
 * type. Taps on the rows write the answer back to the view model. The feedback entry pauses the
 * view model's timer while its dialog is open.
 */
package com.drabevan.aat.tf.test.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView

import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentTfSubQuestionBinding
import com.drabevan.aat.tf.bean.SubTest
import com.drabevan.aat.tf.test.QuestionCorrectDialogBuilder
import com.drabevan.aat.tf.test.TestViewModel
import com.drabevan.aat.util.addQuestionFeedbackView
import com.drabevan.aat.util.showHtmlText

import org.jetbrains.anko.bundleOf

class SubQuestionFragment : ViewModelFragment<FragmentTfSubQuestionBinding, TestViewModel>() {
    override val layoutId: Int = R.layout.fragment_tf_sub_question
    override val hasTopBar: Boolean = false
    override val observeRepoState = false
    /**
     * Read on first access; a missing arguments bundle gives 0, so the fragment then shows the
     * first question.
     */
    private val position: Int by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt(ARG_POSITION) ?: 0
    }
    private val subPosition: Int by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt(ARG_SUB_POSITION) ?: 0
    }
    /**
     * Option labels, indexed by option position; a question needs no more options than there are
     * labels here, or the lookup throws.
     */
    private val choiceName: Array<String> by lazy(LazyThreadSafetyMode.NONE) { resources.getStringArray(R.array.choices) }
    /**
     * Guards setView so the rows are built only once; without it, every new emission of tests
     * would append another full set of rows.
     */
    private var isViewInit = false

    override fun initViewModel() {
        // Scoped to the activity, so every question fragment in it shares one TestViewModel and
        // its tests and timer.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(TestViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentTfSubQuestionBinding) {
        viewModel.tests.observe(this, Observer {
            // The safe calls only cover null values; an index past the end of either list still
            // throws.
            val subTest = it?.get(position)?.sub?.get(subPosition)
            subTest?.let { setView(subTest) }
        })
    }


    /** set title and options view*/
    private fun setView(subTest: SubTest) {
        if (!isViewInit) {
            binding.get()?.typeName = viewModel.getTypeName()
            binding.get()?.count = viewModel.smallCount
            binding.get()?.index = subTest.index.toString()
            binding.get()?.tvSubQstContent?.showHtmlText(subTest.title, key = subTest.testKey, addBottomPadding = true)
            // With no else branch, a sub test that is none of these three types gets a title but
            // no option rows.
            when {
                subTest.isSingleType -> setSingleViewAndEvent(subTest.options, subTest.answer, testKey = subTest.testKey)
                subTest.isMultiType -> setMultiViewAndEvent(subTest.options, subTest.answer, testKey = subTest.testKey)
                subTest.isNotChoice -> setNotChoiceView()
            }
            isViewInit = true
        }
    }


    private fun setSingleViewAndEvent(options: List<String>, ans: String, testKey: String) {
        val choiceViews = mutableListOf<LinearLayout?>()
        options.forEachIndexed { index, option ->
            val llChoiceView = addSingleChoiceView(index, option, ans, testKey)
            choiceViews.add(llChoiceView)
        }
        choiceViews.forEach {
            it?.setOnClickListener { _ ->
                val checkTextView = it.getChildAt(0) as CheckedTextView
                // Tapping the choice that is already checked does nothing, so it neither saves
                // again nor moves on.
                if (checkTextView.isChecked) {
                    return@setOnClickListener
                }
                setSingleChecked(checkTextView,choiceViews)
                // The saved answer is the row's label text, not its index; the view model is then
                // told to go to the next question.
                viewModel.setSubSingleAns(position, subPosition,checkTextView.text)
                viewModel.gotoNextQuestion(position,subPosition)
            }
        }
        binding.get()?.llSubQuestion?.addQuestionFeedbackView{
            showFeedbackDialog()
        }
    }


    private fun addSingleChoiceView(choiceIndex: Int, option: String, selected: String, testKey: String): LinearLayout? {
        binding.get()?.llSubQuestion?.let {
            layoutInflater.inflate(R.layout.item_single_choice, it)
            // inflate with a root attaches the row and returns the root, so the new row is taken
            // as the parent's last child.
            val llChoiceView = it.getChildAt(it.childCount - 1) as LinearLayout
            val checkTextView = llChoiceView.getChildAt(0) as CheckedTextView
            val optionTextView = llChoiceView.getChildAt(1) as TextView
            optionTextView.showHtmlText(option, key = testKey + "-" + choiceName[choiceIndex])
            checkTextView.text = choiceName[choiceIndex]
            // A row starts checked when its label appears anywhere in the saved answer string.
            checkTextView.isChecked = selected.contains(choiceName[choiceIndex])
            return llChoiceView
        }
        return null
    }

    private fun setSingleChecked(checkedView: CheckedTextView, choiceViews: MutableList<LinearLayout?>) {
        choiceViews.forEach {
            val cd = it?.getChildAt(0) as? CheckedTextView
            // Rows are compared by reference, so every checked row other than the tapped one is
            // cleared before the tapped one is checked.
            if (checkedView!=cd && cd?.isChecked == true) {
                cd.isChecked = false
            }
        }
        checkedView.isChecked = true
    }


//------------------------------ multi choice --------------------------------------------------

    private fun setMultiViewAndEvent(options: List<String>, ans: String, testKey: String) {
        // Rows toggle on their own, with no single-choice clearing; each tap adds the row's label
        // to the answer or removes it.
        options.forEachIndexed { index, option ->
            binding.get()?.llSubQuestion?.let {
                layoutInflater.inflate(R.layout.item_multi_choice, it)
                val llChoiceView = it.getChildAt(it.childCount - 1) as LinearLayout
                val checkTextView = llChoiceView.getChildAt(0) as CheckedTextView
                val optionTextView = llChoiceView.getChildAt(1) as TextView
                optionTextView.showHtmlText(option, key = testKey + "-" + choiceName[index])
                checkTextView.text = choiceName[index]
                checkTextView.isChecked = ans.contains(choiceName[index])
                llChoiceView.setOnClickListener {
                    checkTextView.isChecked = !checkTextView.isChecked
                    if (checkTextView.isChecked) viewModel.appendSubMultiAns(position, subPosition, choiceName[index])
                    else viewModel.deleteSubMultiAns(position, subPosition, choiceName[index])
                }
            } ?: return // no binding: stop without adding the feedback view
        }
        binding.get()?.llSubQuestion?.addQuestionFeedbackView{
            showFeedbackDialog()
        }
    }

    private fun setNotChoiceView() {
        binding.get()?.llSubQuestion?.let {
             layoutInflater.inflate(R.layout.dash_line_divider, it)
             layoutInflater.inflate(R.layout.item_tf_not_choice_text, it)
            layoutInflater.inflate(R.layout.item_tf_question_has_problem, it)
            // The feedback row was inflated last, so it is the last child.
            val feedbackTextView = it.getChildAt(it.childCount-1)
            feedbackTextView.setOnClickListener {
                showFeedbackDialog()
            }
        }
    }

    //-----------------------------算错报错等---------------------------------------------------
    private fun showFeedbackDialog() {
        // The timer stays paused while the dialog is open. It restarts on dismiss, whether or not
        // feedback was submitted.
        viewModel.pauseTimer()
        // The feedback is filed under the parent question's position only; subPosition is not
        // passed.
        QuestionCorrectDialogBuilder(activity!!).setSubmitListener{ErrorTypeId,content->
            viewModel.questionProblemFeedback(ErrorTypeId, content, position)
        }.show().setOnDismissListener {
            viewModel.startTimer()
        }

    }


    companion object {
        private const val ARG_POSITION = "arg_position"
        private const val ARG_SUB_POSITION = "arg_sub_position"
        /**
         * Stores both indices in the arguments bundle, where Android keeps them when it recreates
         * the fragment, so the lazy fields read them again.
         */
        fun newInstance(position: Int,subPosition: Int): SubQuestionFragment {
            return SubQuestionFragment().apply {
                arguments = bundleOf(ARG_POSITION to position, ARG_SUB_POSITION to subPosition)
            }
        }
    }
}
