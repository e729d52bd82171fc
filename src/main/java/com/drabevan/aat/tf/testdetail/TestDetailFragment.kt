/*
 * Shows the analysis of one test question, the one at the position passed through its arguments,
 * using a TestDetailViewModel shared across the activity. initViews asks the view model to load
 * the analysis, and the testAnalysis observer then builds the view from the entry at this
 * position. Single and multiple choice questions get option rows marked right, wrong or neutral.
 * Questions that are not choice questions get only the analysis. Mixed questions inflate a pager
 * of sub-questions below a drag handle that resizes the question area against the pager, and the
 * chosen heights are stored in the view model per position.
 */
package com.drabevan.aat.tf.testdetail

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
import android.widget.LinearLayout
import android.widget.TextView
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.common.WebViewActivity
import com.drabevan.aat.databinding.FragmentTfQuestionBinding
import com.drabevan.aat.databinding.SubQstViewPagerBinding
import com.drabevan.aat.tf.bean.TestAnalysis
import com.drabevan.aat.tf.test.QuestionCorrectDialogBuilder
import com.drabevan.aat.util.AutoClearedValue
import com.drabevan.aat.util.color
import com.drabevan.aat.util.showHtmlText
import com.drabevan.aat.util.addChoiceRightRate
import com.drabevan.aat.util.addQuestionAnalysis
import com.drabevan.aat.util.addQuestionFeedbackView
import com.drabevan.aat.util.normalMultiView
import com.drabevan.aat.util.notAnsweredView
import com.drabevan.aat.util.rightMultiView
import com.drabevan.aat.util.rightView
import com.drabevan.aat.util.wrongMultiView
import com.drabevan.aat.util.wrongView
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.dimen

class TestDetailFragment : ViewModelFragment<FragmentTfQuestionBinding, TestDetailViewModel>() {

    override val layoutId = R.layout.fragment_tf_question

    override val hasTopBar = false
    override val observeRepoState = false

    /**
     * Falls back to 0 when there are no arguments; newInstance is what puts the position there.
     */
    private val position by lazy(LazyThreadSafetyMode.NONE) { arguments?.getInt(ARG_POSITION) ?: 0 }
    /**
     * Option i is labelled by choiceName[i], and the same label is searched for in the answer
     * strings.
     */
    private val choiceName by lazy(LazyThreadSafetyMode.NONE) {
        resources.getStringArray(R.array.choices)
    }

    override fun initViewModel() {
        // Scoped to the activity, so each question fragment in it gets the same view model
        // instance and its loaded data.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(TestDetailViewModel::class.java)
    }

    override fun observeLiveData() {
        // The LiveData can emit more than once; setView builds the views only on the first usable
        // emission.
        viewModel.testAnalysis.observe(this, Observer {
            if (it != null && it[position] != null) {
                setView(it[position]!!)
            }
        })
    }

    override fun initViews(dataBinding: FragmentTfQuestionBinding) {
        // Only starts the load; the result reaches this fragment through the testAnalysis
        // observer.
        viewModel.getTestAnalysis(position)
    }

    /**
     * Set after the first build so a later emission cannot append the option rows a second time.
     */
    private var isViewInit  = false
    private var stubViewBinding: AutoClearedValue<SubQstViewPagerBinding>? = null
    private fun setView(testAnalysis: TestAnalysis) {
        if (isViewInit) {
            return
        }
        // Only questions that are not mixed show the indicator with type name, count and index;
        // mixed ones hide it.
        if (!testAnalysis.isMixType()) {
            binding.get()?.questionIndicator?.root?.visibility = View.VISIBLE
            binding.get()?.typeName = viewModel.typeName
            binding.get()?.count = viewModel.getIndicatorCount(position)
            binding.get()?.index = viewModel.getIndex(position).toString()
        } else {
            binding.get()?.questionIndicator?.root?.visibility = View.GONE
        }
        binding.get()?.tvQstContent?.showHtmlText(testAnalysis.title, testAnalysis.testKey, true)
        // Branches are tried in order and the first match wins; a question matching none keeps
        // only its title.
        when {
            testAnalysis.isSingleType() -> setChoiceView(testAnalysis, true)
            testAnalysis.isMultiType() -> setChoiceView(testAnalysis, false)
            testAnalysis.isNotChoice() -> setNotChoiceView(testAnalysis)
            testAnalysis.isMixType() -> setMixQuestionView()
        }
        isViewInit = true
    }

    private fun setChoiceView(testAnalysis: TestAnalysis, single: Boolean) {
        val llQuestion = binding.get()?.llQuestion ?: return
        for ((i, o) in testAnalysis.options.withIndex()) {
            layoutInflater.inflate(R.layout.item_choice_ans, llQuestion)
            // Inflating with a parent attaches the row and returns the parent, so the new row is
            // taken as the last child.
            val child = llQuestion.getChildAt(llQuestion.childCount-1) as LinearLayout
            val textView = child.getChildAt(0) as TextView
            (child.getChildAt(1) as TextView).showHtmlText(o, "${testAnalysis.testKey}-${choiceName[i]}")
            // A label found in right_answer is always marked right, even when it was also chosen;
            // one found only in answer is marked wrong; any other label stays neutral.
            if (single) {
                if (testAnalysis.right_answer.contains(choiceName[i])) {
                    textView.rightView(choiceName[i])
                } else if (testAnalysis.answer.contains(choiceName[i])) {
                    textView.wrongView(choiceName[i])
                } else {
                    textView.notAnsweredView(choiceName[i])
                }
            } else {
                if (testAnalysis.right_answer.contains(choiceName[i])) {
                    textView.rightMultiView(choiceName[i])
                } else if (testAnalysis.answer.contains(choiceName[i])) {
                    textView.wrongMultiView(choiceName[i])
                } else {
                    textView.normalMultiView(choiceName[i])
                }
            }
        }
        // Added after the loop so the right rate, analysis and feedback entry sit below the
        // options.
        binding.get()?.llQuestion?.apply {
            addChoiceRightRate(testAnalysis)
            addQuestionAnalysis(testAnalysis, ::gotoVideo)
            addQuestionFeedbackView(::showFeedbackDialog)
        }
    }

    /**
     * The problem id and text from the dialog are sent together with this question's position.
     */
    private fun showFeedbackDialog() {
        QuestionCorrectDialogBuilder(activity!!)
                .setSubmitListener { id, content ->
                    viewModel.questionProblemFeedback(id, content, position)
                }
                .show()
    }

    private fun setNotChoiceView(testAnalysis: TestAnalysis) {
        val llQuestion = binding.get()?.llQuestion ?: return
        // A divider replaces the option rows, followed by the analysis and feedback entry.
        layoutInflater.inflate(R.layout.dash_line_divider, llQuestion)
        binding.get()?.llQuestion?.apply {
            addQuestionAnalysis(testAnalysis, ::gotoVideo)
            addQuestionFeedbackView(::showFeedbackDialog)
        }
    }

    private fun setMixQuestionView() {
        // The listener is set before inflate() is called, so the sub-question binding exists as
        // soon as the stub inflates.
        binding.get()?.subQstViewStub?.setOnInflateListener { viewStub, view ->
            val binding = DataBindingUtil.bind<SubQstViewPagerBinding>(view)
            if (binding != null) {
                stubViewBinding = AutoClearedValue(this, binding)
                this.binding.get()?.ivDrag?.visibility = View.VISIBLE
                initSubQuestionView(view, binding.subViewPager, this.binding.get()?.ivDrag)
            }
        }
        binding.get()?.svQuestion?.setBackgroundColor(color(R.color.grayDecoration))
        binding.get()?.subQstViewStub?.viewStub?.inflate()
    }

    private fun gotoVideo(name: String, url: String) {
        WebViewActivity.start(activity, name, url, true)
    }

    private fun initSubQuestionView(subRootView: View, subViewPager: ViewPager, dragView: View?) {
        initSubViewHeight(subRootView)
        // Child fragment manager, because the sub-question pages are nested inside this fragment,
        // with one page per sub-question.
        subViewPager.adapter = SubQstPagerAdapter(childFragmentManager, position, viewModel.getSubQuestionCount(position))
        // Restores the sub-question page stored for this question; 0 is the pager's default, so
        // only later pages are set.
        val pos = viewModel.getSubPos(position)
        if (pos > 0) {
            subViewPager.setCurrentItem(pos, false)
        }
        // Dragging resizes the question area and the sub-question pager, within the drag handle and indicator bounds
        dragView?.setOnTouchListener(object : View.OnTouchListener {

            // Raw screen Y of the previous event; raw coordinates stay stable while the dragged
            // layout moves under the finger.
            var lastY = 0f

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> lastY = event.rawY
                    MotionEvent.ACTION_MOVE,
                    MotionEvent.ACTION_UP -> {
                        // Positive when dragging down: the question area grows and the pager
                        // shrinks by the same number of pixels.
                        val needChangeY = (event.rawY - lastY).toInt()
                        // The upper bound is the handle's own height, or 50 when no view is given.
                        val topEdge = v?.height ?: 50
                        val bottomEdge = subRootView.bottom - context!!.dimen(R.dimen.indicator_height)
                        val questionView = binding.get()!!.svQuestion
                        // The pager's proposed new top must lie between the handle height and the
                        // pager bottom minus the indicator height. For example, a top of 600 moved
                        // by 30 gives 630, which is accepted only inside that range. Out of range,
                        // nothing is resized, but lastY still moves on.
                        if (topEdge <= subRootView.top + needChangeY && bottomEdge >= subRootView.top + needChangeY) {
                            val layoutParams = questionView.layoutParams
                            layoutParams.height = questionView.height + needChangeY
                            val questionHeight = layoutParams.height
                            questionView.layoutParams = layoutParams
                            val layoutParams1 = subRootView.layoutParams
                            layoutParams1.height = subRootView.height - needChangeY
                            val subViewHeight = layoutParams1.height
                            subRootView.layoutParams = layoutParams1
                            // Stored per position so initSubViewHeight can apply the same split
                            // when the view is built again.
                            viewModel.setViewHeight(position, questionHeight, subViewHeight)
                        }
                        lastY = event.rawY
                    }
                }
                // Every touch on the handle is consumed, including events that were out of range.
                return true
            }
        })
    }

    private fun initSubViewHeight(subRootView: View) {
        // The pair holds the question height first and the pager height second; they are applied
        // only when both are positive, otherwise the layout's own heights remain.
        val it = viewModel.getViewHeight(position)
        val questionHeight = it.first
        val subViewHeight = it.second
        if (questionHeight > 0 && subViewHeight > 0) {
            val questionView = binding.get()!!.svQuestion
            val questionLayoutParams = questionView.layoutParams
            questionLayoutParams.height = questionHeight
            questionView.layoutParams = questionLayoutParams

            val layoutParams1 = subRootView.layoutParams
            layoutParams1.height = subViewHeight
            subRootView.layoutParams = layoutParams1
        }
    }

    /**
     * Each page is a SubTestDetailFragment for this question's position and the page index.
     */
    private class SubQstPagerAdapter(fm: FragmentManager, private val parentPos: Int, private val subCount: Int)
        : FragmentStatePagerAdapter(fm) {

        override fun getItem(p0: Int): Fragment {
            return SubTestDetailFragment.newInstance(parentPos, p0)
        }

        override fun getCount(): Int {
            return subCount
        }
    }

    companion object {
        private const val ARG_POSITION = "ARG_POSITION"
        /**
         * The position goes into the arguments bundle, which is where the lazy position property
         * reads it from.
         */
        fun newInstance(position: Int): TestDetailFragment {
            return TestDetailFragment().apply {
                arguments = bundleOf(ARG_POSITION to position)
            }
        }
    }
}
