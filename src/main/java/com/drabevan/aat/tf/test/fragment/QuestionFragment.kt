/*
 * Shows one test question at a fixed position in a pager and turns the user's taps into answer
 * updates on a TestViewModel that is shared across the activity. Once the tests LiveData delivers
 * the entry for this position, setView builds the layout a single time. It picks single-choice,
 * multi-choice, non-choice or mixed layout from the question type. Mixed questions inflate a
 * ViewStub that holds a nested pager of sub-questions and a drag handle, and the chosen sub-page
 * and split heights are saved to and restored from the view model. The feedback dialog pauses the
 * shared timer while it is open.
 */
package com.drabevan.aat.tf.test.fragment

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView

import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentTfQuestionBinding
import com.drabevan.aat.databinding.SubQstViewPagerBinding
import com.drabevan.aat.tf.bean.TestContent
import com.drabevan.aat.tf.test.QuestionCorrectDialogBuilder
import com.drabevan.aat.tf.test.TestViewModel
import com.drabevan.aat.util.AutoClearedValue
import com.drabevan.aat.util.addQuestionFeedbackView
import com.drabevan.aat.util.color
import com.drabevan.aat.util.showHtmlText

import kotlin.LazyThreadSafetyMode

import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.dimen

class QuestionFragment: ViewModelFragment<FragmentTfQuestionBinding, TestViewModel>() {

    private val ARG_POSITION = "ARG_POSITION"

    override val layoutId: Int = R.layout.fragment_tf_question

    /**
     * Falls back to 0 when no arguments were set, so a fragment made without newInstance shows the
     * first question.
     */
    private val position by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt(ARG_POSITION) ?: 0
    }

    override val hasTopBar: Boolean = false

    override val observeRepoState: Boolean = false

    /**
     * Guards setView so later emissions of the tests LiveData never inflate the choice rows a
     * second time.
     */
    private var isViewInit = false

    /**
     * Assigned only after a mixed question's stub inflates, so every reader checks isInitialized
     * first.
     */
    private lateinit var stubViewBinding: AutoClearedValue<SubQstViewPagerBinding>

    private val choiceName by lazy(LazyThreadSafetyMode.NONE) {
        resources.getStringArray(R.array.choices)
    }

    override fun initViewModel() {
        // Scoped to the activity so every question page and the host share one view model, its
        // answers and its timer.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(TestViewModel::class.java)
    }

    override fun observeLiveData() {
        viewModel.tests.observe(this, Observer {
            if(it != null && it[position] != null) {
                setView(it[position]!!)
            }
        })

        // The emitted pair holds a question position and a sub-page index, and only the page whose
        // position matches moves its nested pager.
        viewModel.nextSubQuestion.observe(this, Observer {
            if(it != null && it.first == position && ::stubViewBinding.isInitialized) {
                stubViewBinding.get()?.subViewPager?.setCurrentItem(it.second, true)
            }
        })
    }

    override fun initViews(dataBinding: FragmentTfQuestionBinding) {
        // Only asks the view model for this position, and the layout itself is built later by the
        // tests observer.
        viewModel.getTestByPosition(position)
    }

    private fun setView(testContent: TestContent) {
        if(isViewInit) return

        // The question indicator (type name, count and index) is hidden for mixed questions.
        if(!testContent.isMixType()) {
            binding.get()?.questionIndicator?.root?.visibility = View.VISIBLE
            binding.get()?.typeName = viewModel.getTypeName()
            binding.get()?.count = viewModel.smallCount
            binding.get()?.index = testContent.index.toString()
        }else {
            binding.get()?.questionIndicator?.root?.visibility = View.GONE
        }

        binding.get()?.tvQstContent?.apply {
            showHtmlText(testContent.title, testContent.testKey, true)
        }

        if(testContent.isSingleType()) {
            setSingleViewAndEvent(testContent.options, testContent.answer, testContent.testKey)
        }else if(testContent.isMultiType()) {
            setMultiViewAndEvent(testContent.options, testContent.answer, testContent.testKey)
        } else if(testContent.isNotChoice()) {
            setNotChoiceView()
        } else if (testContent.isMixType()) {
            setMixQuestionView()
        }

        isViewInit = true
    }


    private fun setSingleViewAndEvent(options: List<String>, ans: String, key: String) {
        val choiceViews = ArrayList<LinearLayout?>(options.size)
        options.forEachIndexed { index, option ->
            choiceViews.add(addSingleChoiceView(index, option, ans, key))
        }

        // Listeners are attached after every row exists, because each click must clear the checks
        // on all the other rows.
        choiceViews.forEach { choiceView ->
            choiceView?.setOnClickListener {
                val checkedTextView = choiceView.getChildAt(0) as CheckedTextView
                // Tapping the chosen row again neither records an answer nor advances to the next
                // question.
                if(checkedTextView.isChecked) {
                    return@setOnClickListener
                }

                setSingleChecked(checkedTextView, choiceViews)

                viewModel.setSingleAns(position, checkedTextView.text)
                // The answer is recorded before the view model is asked to move on from this
                // position.
                viewModel.gotoNextQuestion(position)

            }
        }

        binding.get()?.let {
            it.llQuestion?.addQuestionFeedbackView(this::showFeedbackDialog)
        }
    }

    private fun addSingleChoiceView(i: Int, option: String, ans: String, key: String): LinearLayout? {
        binding.get()?.llQuestion?.let {
            // inflate with a parent adds the row to llQuestion, so the new row is its last child.
            layoutInflater.inflate(R.layout.item_single_choice, it)
            val choiceView: LinearLayout = it.getChildAt(it.childCount - 1) as LinearLayout

            val checkedTextView = choiceView.getChildAt(0) as CheckedTextView

            val tvChoice = choiceView.getChildAt(1) as TextView
            tvChoice.showHtmlText(option, key +"-"+choiceName[i])

            checkedTextView.text = choiceName[i]
            // The check is a substring test on the stored answer: for ans "AC", the rows labelled
            // A and C start checked.
            checkedTextView.isChecked = ans.contains(choiceName[i])

            return choiceView
        }
        return null
    }

    private fun setSingleChecked(checkedTextView: CheckedTextView, choiceViews: List<LinearLayout?>) {
        choiceViews.forEach {
            val view = it?.getChildAt(0) as? CheckedTextView
            // Every row but the tapped one is unchecked, so at most one row stays checked.
            if(checkedTextView != view && view != null && view!!.isChecked) {
                view.isChecked = false
            }
        }

        checkedTextView.isChecked = true
    }

    private fun showFeedbackDialog() {
        // The timer stays paused until the dialog is dismissed, whether or not feedback is
        // submitted.
        viewModel.pauseTimer()

        QuestionCorrectDialogBuilder(activity!!)
                .setSubmitListener { errorTypeId, content ->
                    viewModel.questionProblemFeedback(errorTypeId, content, position)
                }
                .show().setOnDismissListener {
                    viewModel.startTimer()
                }
    }


    /**
     * Unlike single choice, each row toggles on its own and adds or removes its label in the
     * stored answer without advancing.
     */
    private fun setMultiViewAndEvent(options: List<String>, ans: String, key: String) {
        options.forEachIndexed { index, option ->
            binding.get()?.llQuestion?.let {
                layoutInflater.inflate(R.layout.item_multi_choice, it)

                val choiceView: LinearLayout = it.getChildAt(it.childCount - 1) as LinearLayout

                val checkedTextView = choiceView.getChildAt(0) as CheckedTextView

                val tvChoice = choiceView.getChildAt(1) as TextView
                tvChoice.showHtmlText(option, key +"-"+choiceName[index])

                checkedTextView.text = choiceName[index]
                checkedTextView.isChecked = ans.contains(choiceName[index])

                choiceView.setOnClickListener {
                    checkedTextView.isChecked = !checkedTextView.isChecked

                    if(checkedTextView.isChecked) {
                        viewModel.appendMultiAns(position, choiceName[index])
                    }else {
                        viewModel.deleteMultiAns(position, choiceName[index])
                    }
                }
            } ?: return
        }

        binding.get()?.let {
            it.llQuestion?.addQuestionFeedbackView(this::showFeedbackDialog)
        }
    }

    /**
     * The rows are inflated in this order, and the last one (the problem row) opens the feedback
     * dialog.
     */
    private fun setNotChoiceView() {
        binding.get()?.llQuestion?.let {
            layoutInflater.inflate(R.layout.dash_line_divider, it)

            layoutInflater.inflate(R.layout.item_tf_not_choice_text, it)

            layoutInflater.inflate(R.layout.item_tf_question_has_problem, it)
            it.getChildAt(it.childCount - 1).setOnClickListener {
                showFeedbackDialog()
            }
        }

    }

    /**
     * When the page becomes visible again, it restores the saved sub-question index, and a
     * negative index means none was saved.
     */
    override fun onSupportVisible() {
        val subPos = viewModel.getSubPos(position)
        if(subPos >= 0) {
            viewModel.currentSubPosition = subPos
            if(::stubViewBinding.isInitialized) {
                stubViewBinding.get()?.subViewPager?.setCurrentItem(subPos, false)
            }
        }
    }

    private fun setMixQuestionView() {

        // The listener is set before inflate below, because the stub's binding and drag handle are
        // wired only from this callback.
        binding.get()?.subQstViewStub?.setOnInflateListener { viewStub, view ->
            val stubBinding: SubQstViewPagerBinding? = DataBindingUtil.bind(view)
            if(stubBinding != null) {
                binding.get()?.ivDrag?.visibility = View.VISIBLE
                initSubQuestionView(view, stubBinding.subViewPager, binding.get()?.ivDrag)
                // Assigned after initSubQuestionView, so the nextSubQuestion observer skips this
                // page until the nested pager is ready.
                stubViewBinding = AutoClearedValue(this, stubBinding)
            }
        }

        binding.get()?.svQuestion?.setBackgroundColor(color(R.color.grayDecoration))

        binding.get()?.subQstViewStub?.viewStub?.inflate()
    }

    /**
     * Uses the child fragment manager passed in, so sub-question fragments live inside this page,
     * each made from the parent position and its own index.
     */
    private class SubQstPagerAdapter(fm: FragmentManager, private val parentPos: Int, private val subCount: Int): FragmentStatePagerAdapter(fm) {
        override fun getItem(i: Int): Fragment {
            return SubQuestionFragment.newInstance(parentPos, i)
        }

        override fun getCount(): Int = subCount
    }

    private fun initSubQuestionView(subRootView: View, subViewPager: ViewPager, dragView: View ?) {
        initSubViewHeight(subRootView)
        // The reset to 0 is replaced below when the view model holds a saved sub-page for this
        // question.
        viewModel.currentSubPosition = 0

        subViewPager.adapter = SubQstPagerAdapter(childFragmentManager, position, viewModel.getSubQuestionCount(position))

        subViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(p0: Int) {
                viewModel.currentSubPosition = p0
            }
        })

        val subPos = viewModel.getSubPos(position)
        if(subPos >= 0) {
            subViewPager.setCurrentItem(subPos, false)
            viewModel.currentSubPosition = subPos
        }

        // Dragging the handle resizes the question area and the sub-question pager
        dragView?.apply {
            setOnTouchListener(object: View.OnTouchListener {

                // Holds the raw Y of the previous event, and each move resizes by the distance
                // since then.
                private var lastY = 0f

                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(p0: View?, p1: MotionEvent): Boolean {
                    when(p1.action) {
                        MotionEvent.ACTION_DOWN -> lastY = p1.rawY
                        MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                            // For example, lastY 800 and rawY 830 give tranY 30, so a 400px
                            // question area becomes 430px and a 600px pager becomes 570px.
                            val tranY = (p1.rawY - lastY).toInt()

                            // The pager's top may not rise above the handle's height, or 50 when
                            // the view is null, nor sink below its bottom minus the indicator
                            // height.
                            val rootViewMinTop = p0?.height ?: 50
                            val rootViewMaxTop = subRootView.bottom - this@QuestionFragment.context!!.dimen(R.dimen.indicator_height)

                            val svQuestion = binding.get()!!.svQuestion
                            if(rootViewMinTop <= subRootView.top + tranY && rootViewMaxTop >= subRootView.top + tranY) {
                                val upScrollViewParam = svQuestion.layoutParams
                                upScrollViewParam.height = svQuestion.height + tranY
                                val upScrollHeight = upScrollViewParam.height
                                svQuestion.layoutParams = upScrollViewParam

                                val downScrollViewParam = subRootView.layoutParams
                                downScrollViewParam.height = subRootView.height - tranY
                                val downScrollHeight = downScrollViewParam.height
                                subRootView.layoutParams = downScrollViewParam

                                // The new heights are saved per position so initSubViewHeight can
                                // restore them when the view is rebuilt.
                                viewModel.setViewHeight(position, upScrollHeight, downScrollHeight)
                            }

                            // lastY moves on even when the step was out of bounds, so a rejected
                            // step is dropped, not carried into the next move.
                            lastY = p1.rawY
                        }
                    }
                    // Every event is consumed, so the handle never passes touches on to the views
                    // under it.
                    return true
                }
            })
        }
    }

    private fun initSubViewHeight(subRootView: View) {
        val viewHeight = viewModel.getViewHeight(position)
        val upHeight = viewHeight.first
        val downHeight = viewHeight.second

        // Heights are applied only when both saved values are positive, and otherwise the layout
        // keeps its own sizes.
        if(upHeight > 0 && downHeight > 0) {
            val svQuestion = binding.get()!!.svQuestion
            val upParam = svQuestion.layoutParams
            upParam.height = upHeight
            svQuestion.layoutParams = upParam

            val downParam = subRootView.layoutParams
            downParam.height = downHeight
            subRootView.layoutParams = downParam
        }

    }

    companion object {
        fun newInstance(pos: Int) = QuestionFragment().apply {
            // The key literal must match ARG_POSITION, which is what the position delegate reads
            // back.
            arguments = bundleOf(
                "ARG_POSITION" to pos
            )
        }
    }
}
