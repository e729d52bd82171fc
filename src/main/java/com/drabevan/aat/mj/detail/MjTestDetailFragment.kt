/*
 * Shows the review of one analysed test question, chosen by the position passed to newInstance,
 * inside an activity-scoped view model that sibling pages share. initViews asks the view model to
 * load the analysis for this position, and observeLiveData hands the matching entry to setView.
 * setView builds the content once, in one of three ways: choice rows coloured by correct and
 * chosen answers, a divider with the analysis for non-choice questions, or, for mixed questions, a
 * pager of sub-question fragments. For mixed questions a drag handle moves the split between the
 * question and the pager, and the resulting heights are stored in the view model so
 * initSubViewHeight can restore them when the view is rebuilt.
 */
package com.drabevan.aat.mj.detail

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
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
import com.drabevan.aat.mj.bean.MJTestAnalysis
import com.drabevan.aat.tf.bean.TestAnalysis
import com.drabevan.aat.util.AutoClearedValue
import com.drabevan.aat.util.addChoiceRightRate
import com.drabevan.aat.util.addMjQuestionAnalysis
import com.drabevan.aat.util.addQuestionAnalysis
import com.drabevan.aat.util.color
import com.drabevan.aat.util.normalMultiView
import com.drabevan.aat.util.notAnsweredView
import com.drabevan.aat.util.rightMultiView
import com.drabevan.aat.util.rightView
import com.drabevan.aat.util.showHtmlText
import com.drabevan.aat.util.wrongMultiView
import com.drabevan.aat.util.wrongView
import kotlin.LazyThreadSafetyMode
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.dimen

class MjTestDetailFragment : ViewModelFragment<FragmentTfQuestionBinding, MjTestDetailViewModel>() {

    companion object {
        private const val ARG_POSITION = "ARG_POSITION"

        /**
         * The position goes into the arguments bundle rather than a field, so it survives when the
         * system recreates the fragment.
         */
        fun newInstance(position: Int)
                = MjTestDetailFragment().apply {
            arguments = bundleOf(ARG_POSITION to position)
        }

    }

    override val layoutId: Int = R.layout.fragment_tf_question
    override val hasTopBar: Boolean = false
    override val observeRepoState: Boolean = false

    /**
     * This falls back to 0 when there are no arguments; the lazy value is unsynchronised, so it
     * must only be read from the main thread.
     */
    private val position: Int by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt(ARG_POSITION) ?: 0
    }

    /**
     * Choice letters are indexed by option index, so a question with more options than this array
     * has entries would throw.
     */
    private val choiceName: Array<String> by lazy(LazyThreadSafetyMode.NONE) {
        resources.getStringArray(R.array.choices)
    }

    /**
     * Guards setView, because the observer can receive the list again and every build appends
     * views to llQuestion, which would duplicate them.
     */
    private var isViewInit = false

    private var stubViewBinding: AutoClearedValue<SubQstViewPagerBinding>? = null


    override fun initViewModel() {
        // Scoping to the activity makes every page fragment share one view model and one analysis
        // list.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)
                .get(MjTestDetailViewModel::class.java)

    }

    override fun observeLiveData() {
        viewModel
                .testAnalysis
                .observe(this, Observer { list ->
                    if (list != null && list[position] != null) {
                        setView(list[position]!!)
                    }
                })
    }

    override fun initViews(dataBinding: FragmentTfQuestionBinding) {
        viewModel.getTestAnalysis(position)

    }

    private fun setView(testAnalysis: MJTestAnalysis) {
        if (!isViewInit) {
            // Mixed questions hide the indicator; other questions fill it with the type name,
            // index and total count from the view model.
            if (!testAnalysis.isMixType()) {
                this.binding.get()?.questionIndicator?.root?.visibility = View.VISIBLE
                this.binding.get()?.typeName = viewModel.typeName
                this.binding.get()?.count = viewModel.totalCount
                this.binding.get()?.index = viewModel.getIndex(position)
            } else {
                this.binding.get()?.questionIndicator?.root?.visibility = View.GONE

            }
            this.binding.get()?.tvQstContent?.showHtmlText(testAnalysis.title, testAnalysis.testKey, true)

            // Only the first matching type check builds views, so a question reporting several
            // types gets the earliest branch.
            if (testAnalysis.isSingleType()) {
                this.setChoiceView(testAnalysis, true)
            } else if (testAnalysis.isMultiType()) {
                this.setChoiceView(testAnalysis, false)
            } else if (testAnalysis.isNotChoice()) {
                this.setNotChoiceView(testAnalysis)
            } else if (testAnalysis.isMixType()) {
                this.setMixQuestionView()

            }
            isViewInit = true
        }
    }

    /**
     * Each option inflates item_choice_ans into llQuestion, so the row just added is always its
     * last child: child 0 is the letter badge and child 1 is the option text.
     */
    private fun setChoiceView(testAnalysis: TestAnalysis, isSingle: Boolean) {
        this.binding.get()?.llQuestion?.let { llQuestion ->
            testAnalysis.options.forEachIndexed { index, option ->
                layoutInflater.inflate(R.layout.item_choice_ans, llQuestion)
                val lastChild = llQuestion.getChildAt(llQuestion.childCount - 1) as LinearLayout
                val tvChoice = lastChild.getChildAt(0) as TextView
                val tvChoiceName = lastChild.getChildAt(1) as TextView
                tvChoiceName.showHtmlText(option, "${testAnalysis.testKey}-${choiceName[index]}")
                // Correct letters are marked right whether chosen or not, chosen wrong letters are
                // marked wrong, and the rest stay neutral; for right_answer "AC" and answer "AB",
                // A and C show right, B wrong and D plain.
                if (isSingle) {
                    if (testAnalysis.right_answer.contains(choiceName[index])) {
                        tvChoice.rightView(choiceName[index])
                    } else if (testAnalysis.answer.contains(choiceName[index])) {
                        tvChoice.wrongView(choiceName[index])
                    } else {
                        tvChoice.notAnsweredView(choiceName[index])
                    }
                } else {
                    if (testAnalysis.right_answer.contains(choiceName[index])) {
                        tvChoice.rightMultiView(choiceName[index])
                    } else if (testAnalysis.answer.contains(choiceName[index])) {
                        tvChoice.wrongMultiView(choiceName[index])
                    } else {
                        tvChoice.normalMultiView(choiceName[index])
                    }
                }
            }
            // These are added after the option loop so the right rate and the analysis appear
            // below all options.
            this.binding.get()?.llQuestion?.apply {
                this.addChoiceRightRate(testAnalysis)
                this.addQuestionAnalysis(testAnalysis, this@MjTestDetailFragment::gotoVideo)
            }
        }

    }

    private fun setNotChoiceView(testAnalysis: MJTestAnalysis) {
        this.binding.get()?.llQuestion?.let { llQuestion ->
            layoutInflater.inflate(R.layout.dash_line_divider, llQuestion)
            this.binding.get()?.llQuestion?.apply {
                this.addMjQuestionAnalysis(testAnalysis, this@MjTestDetailFragment::gotoVideo)
            }
        }
    }

    private fun setMixQuestionView() {
        this.binding.get()?.subQstViewStub?.apply {
            // The listener is registered before inflate() below, so it is in place when the stub
            // inflates and binds the sub-pager layout.
            this.setOnInflateListener { stub, inflated ->
                val binding: SubQstViewPagerBinding? = DataBindingUtil.bind(inflated)
                if (binding != null) {
                    stubViewBinding = AutoClearedValue(this@MjTestDetailFragment, binding)
                    this@MjTestDetailFragment.binding.get()?.ivDrag?.visibility = View.VISIBLE
                    initSubQuestionView(inflated, binding.subViewPager, this@MjTestDetailFragment.binding.get()?.ivDrag)
                }
            }
            // The question area takes a separate background colour when it shares the screen with
            // the sub-question pager.
            this@MjTestDetailFragment.binding.get()?.svQuestion?.setBackgroundColor(color(R.color.grayDecoration))
            this.viewStub?.inflate()
        }
    }

    private fun gotoVideo(name: String, url: String) {
        WebViewActivity.start(activity, name, url, true)
    }

    private fun initSubQuestionView(subRootView: View, subViewPager: ViewPager, dragView: View?) {
        initSubViewHeight(subRootView)
        // The adapter creates one MjSubTestDetailFragment per sub-question index, hosted by
        // childFragmentManager so they belong to this page.
        val count = viewModel.getSubQuestionCount(position)
        subViewPager.adapter = SubQstPagerAdapter(childFragmentManager, position, count)
        val subPos = viewModel.getSubPos(position)
        // Restores the last viewed sub-question without animation; 0 is already the pager's
        // default page.
        if (subPos > 0) {
            subViewPager.setCurrentItem(subPos, false)
        }
        // Dragging the handle moves the split between the question and the sub-question pager
        dragView?.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE -> {
                        // y is the finger movement since the previous event, so each event resizes
                        // by that delta only.
                        val y = (event.rawY - lastY).toInt()
                        val vHeight = v?.height ?: 50
                        val y1 = subRootView.bottom
                        val context = this@MjTestDetailFragment.context!!
                        val y2 = y1 - context.dimen(R.dimen.indicator_height)

                        val svQuestion = this@MjTestDetailFragment.binding.get()!!.svQuestion
                        // The proposed boundary is the pager's top plus the delta. It must stay
                        // between the handle height and the pager's bottom minus the indicator
                        // height; with top 600, bottom 1200 and an indicator of 100, a 30 px
                        // upward drag gives 570, which is accepted: the question shrinks by 30 px
                        // and the pager grows by 30 px.
                        val scrollCoefficient = y + subRootView.top
                        if (vHeight <= scrollCoefficient && y2 >= scrollCoefficient) {
                            svQuestion.layoutParams.apply {
                                height = (svQuestion.height + y)
                                svQuestion.layoutParams = this
                            }
                            subRootView.layoutParams.apply {
                                height = (subRootView.height - y)
                                subRootView.layoutParams = this
                            }
                            // The new heights are saved per position so initSubViewHeight can
                            // reapply them when the view is rebuilt.
                            viewModel.setViewHeight(this@MjTestDetailFragment.position, svQuestion.layoutParams.height, subRootView.layoutParams.height)
                        }
                        // lastY advances even when a move is rejected, so rejected movement is not
                        // added to later deltas.
                        lastY = event.rawY
                    }
                    MotionEvent.ACTION_DOWN -> lastY = event.rawY
                }
                // Returning true consumes ACTION_DOWN, which is needed for the following MOVE and
                // UP events to reach this listener.
                return true
            }

            // Kept on the listener object so the value persists between touch events.
            var lastY = 0f
        })
    }

    private fun initSubViewHeight(subRootView: View) {
        // Stored heights are applied only when both are positive; otherwise the layout's own
        // heights remain.
        val (svQstHeight, subViewHeight) = viewModel.getViewHeight(position)

        if (svQstHeight > 0 && subViewHeight > 0) {
            val svQuestion = binding.get()!!.svQuestion
            svQuestion.layoutParams.apply {
                height = svQstHeight
                svQuestion.layoutParams = this
            }
            subRootView.layoutParams.apply {
                height = subViewHeight
                subRootView.layoutParams = this
            }
        }
    }

    /**
     * A state adapter lets sub-question fragments that are off screen be destroyed, keeping only
     * their saved state.
     */
    private class SubQstPagerAdapter(fm: FragmentManager,
                                     private val parentPos: Int,
                                     private val subCount: Int) : FragmentStatePagerAdapter(fm) {

        override fun getItem(i: Int) = MjSubTestDetailFragment.newInstance(parentPos, i)

        override fun getCount() = subCount
    }
}
