/*
 * Shows one sub-question of a twins question and shares TwinsQuestionViewModel with the hosting
 * activity. When submitState emits, setView builds the stem and option rows once, choosing a
 * single-choice, multi-choice or non-choice layout. It also wires clicks that write the chosen
 * letters back to the view model. If the flag for this fragment's position is true, showAnalysis
 * colours each option by right or wrong and appends the right rate and analysis, after which
 * option clicks are ignored. initViews clears both state flags so that a newly created view is
 * built again.
 */
package com.drabevan.aat.mj.twins

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.common.WebViewActivity
import com.drabevan.aat.databinding.FragmentMjSubTwinsQuestionBinding
import com.drabevan.aat.util.AutoClearedValue
import com.drabevan.aat.util.addChoiceRightRate
import com.drabevan.aat.util.addQuestionAnalysis
import com.drabevan.aat.util.dip
import com.drabevan.aat.util.normalMultiView
import com.drabevan.aat.util.notAnsweredView
import com.drabevan.aat.util.rightMultiView
import com.drabevan.aat.util.rightView
import com.drabevan.aat.util.showHtmlText
import com.drabevan.aat.util.wrongMultiView
import com.drabevan.aat.util.wrongView
import org.jetbrains.anko.bundleOf

class SubTwinsQstFragment : ViewModelFragment<FragmentMjSubTwinsQuestionBinding, TwinsQuestionViewModel>() {
    companion object {
        private const val ARG_POSITION = "arg_position"
        private const val ARG_SUB_POSITION = "arg_sub_position"
        /**
         * Stores the parent question index and the sub-question index in the arguments. The lazy
         * fields below read them back and fall back to 0 when arguments are missing.
         */
        fun newInstance(position: Int, subPosition: Int): SubTwinsQstFragment =
                SubTwinsQstFragment().apply {
                    arguments = bundleOf(ARG_POSITION to position, ARG_SUB_POSITION to subPosition)
                }
    }

    override val hasTopBar = false
    override val observeRepoState = false
    override val layoutId = R.layout.fragment_mj_sub_twins_question
    private val position by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt(ARG_POSITION) ?: 0
    }
    private val subPosition by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt(ARG_SUB_POSITION) ?: 0
    }
    private val choiceName by lazy(LazyThreadSafetyMode.NONE) {
        resources.getStringArray(R.array.choices)
    }
    /**
     * Option rows in display order, so a row's index matches its letter in choiceName. It is
     * assigned only for single and multi questions, which is why changeChoiceToAnswerState checks
     * isInitialized first.
     */
    private lateinit var choiceViews: AutoClearedValue<ArrayList<LinearLayout?>>
    /**
     * Stops repeated submitState emissions from inflating the options a second time.
     */
    private var isViewInit = false

    /**
     * Once true, option clicks return early and showAnalysis will not append the analysis again.
     */
    private var analysisState = false

    override fun initViewModel() {
        // Scoped to the activity, so every sub-question fragment and the parent screen observe the
        // same submitState and answers.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)[TwinsQuestionViewModel::class.java]
    }

    override fun observeLiveData() {
        viewModel.submitState.observe(this, Observer {
            it?.also {
                setView()
                // The emitted value is indexed by the parent question position, not by
                // subPosition.
                if (it[position]) {
                    showAnalysis()
                }
            }
        })
    }

    private fun setView() {
        // If no question is returned, isViewInit stays false, so a later emission can retry the
        // build.
        val question = viewModel.getSubQuestion(position, subPosition)
        question?.also {
            if (!isViewInit) {
                val mBinding = binding.get()
                mBinding?.count = viewModel.getSubQuestionCount(position)
                // Shown 1-based: subPosition 0 is displayed as "1".
                mBinding?.index = (subPosition + 1).toString()
                mBinding?.tvSubQstContent?.also {
                    it.showHtmlText(question.title, question.testKey, true)
                }
                // A question that matches none of the three types gets no option rows but is still
                // marked as initialised.
                if (it.isSingleType)
                    setSingleViewAndEvent(it.options, it.answer, it.testKey)
                else if (it.isMultiType)
                    setMultiViewAndEvent(it.options, it.answer, it.testKey)
                else if (it.isNotChoice)
                    setNotChoiceView()
                isViewInit = true
            }
        }
    }

    private fun setSingleViewAndEvent(options: List<String>, ans: String, key: String) {
        val views = ArrayList<LinearLayout?>(options.size)
        options.forEachIndexed { index, s ->
            views.add(addSingleChoiceView(index, s, ans, key))
        }
        views.forEach { layout ->
            layout?.setOnClickListener {
                if (analysisState) return@setOnClickListener
                val checkTv = layout.getChildAt(0) as CheckedTextView
                // Tapping the option that is already selected does nothing, so the view model is
                // not written again.
                if (checkTv.isChecked) return@setOnClickListener
                setSingleChecked(checkTv, views)
                // The row's text is its letter from choiceName, so the view model receives only
                // that letter, not the option's content.
                viewModel.setSubSingleAns(position, subPosition, checkTv.text)
            }

        }

        choiceViews = AutoClearedValue(this, views)
    }

    /**
     * Inflating with the container as root appends the row, so the new row is the container's last
     * child. Child 0 is the letter and child 1 is the option HTML. Returns null only when the
     * binding is gone.
     */
    private fun addSingleChoiceView(index: Int, option: String, ans: String, key: String): LinearLayout? {
        val llSubQuestion = binding.get()?.llSubQuestion
        llSubQuestion?.also {
            layoutInflater.inflate(R.layout.item_single_choice, it)
            val view = it.getChildAt(it.childCount - 1) as LinearLayout
            val tv = view.getChildAt(0) as CheckedTextView
            val htv = view.getChildAt(1) as TextView
            htv.showHtmlText(option, "$key-${choiceName[index]}")
            tv.text = choiceName[index]
            // Preselects from the saved answer string, which is a contains check. A saved "AC"
            // would check both A and C.
            tv.isChecked = ans.contains(choiceName[index])
            return view
        }
        return null
    }

    private fun setSingleChecked(selected: CheckedTextView, checkViews: List<LinearLayout?>) {
        checkViews.forEach {
            val tv = (it?.getChildAt(0) as? CheckedTextView)
            if (selected != tv && tv != null && tv.isChecked)
                tv.isChecked = false
        }
        selected.isChecked = true
    }

    private fun setMultiViewAndEvent(options: List<String>, ans: String, key: String) {
        val views = ArrayList<LinearLayout?>(options.size)
        options.forEachIndexed { index, s ->
            val llSubQuestion = binding.get()?.llSubQuestion ?: return
            layoutInflater.inflate(R.layout.item_multi_choice, llSubQuestion)
            val view = llSubQuestion.getChildAt(llSubQuestion.childCount - 1) as LinearLayout
            val tv = view.getChildAt(0) as CheckedTextView
            val htv = view.getChildAt(1) as TextView
            htv.showHtmlText(s, "$key-${choiceName[index]}")
            tv.text = choiceName[index]
            tv.isChecked = ans.contains(choiceName[index])
            view.setOnClickListener {
                if (analysisState) return@setOnClickListener
                // Toggles this row alone and then appends or removes its letter, so the stored
                // multi answer follows each tap.
                tv.isChecked = !tv.isChecked
                if (tv.isChecked)
                    viewModel.appendSubMultiAns(position, subPosition, choiceName[index])
                else
                    viewModel.deleteSubMultiAns(position, subPosition, choiceName[index])
            }
            views.add(view)
        }
        choiceViews = AutoClearedValue(this, views)
    }

    private fun setNotChoiceView() {
        val llSubQuestion = binding.get()?.llSubQuestion ?: return
        layoutInflater.inflate(R.layout.dash_line_divider, llSubQuestion)
        // Inflated without attaching, so the parent supplies LinearLayout params whose bottom
        // margin can be changed before addView.
        val tfNoChoice = layoutInflater.inflate(R.layout.item_tf_not_choice_text, llSubQuestion, false)
        (tfNoChoice.layoutParams as LinearLayout.LayoutParams).apply {
            bottomMargin = dip(20)
            tfNoChoice.layoutParams = this
        }
        llSubQuestion.addView(tfNoChoice)
    }

    private fun showAnalysis() {
        if (analysisState)
            return
        // Options are recoloured before the analysis views are appended below them.
        changeChoiceToAnswerState()
        val llSubQuestion = binding.get()?.llSubQuestion
        llSubQuestion?.also {
            // A missing question or parent only skips the appended views; analysisState is still
            // set to true.
            val question = viewModel.getSubQuestion(position, subPosition) ?: return@also
            val parent = viewModel.getQuestion(position) ?: return@also
            it.addChoiceRightRate(question)
            it.addQuestionAnalysis(question, parent, this::gotoVideo, true)
        }
        analysisState = true
    }

    private fun gotoVideo(name: String, path: String) {
        WebViewActivity.start(activity, name, path, true)
    }

    // Marks each option as right, wrong or not chosen once the answers are shown
    private fun changeChoiceToAnswerState(){
        val question = viewModel.getSubQuestion(position,subPosition)?: return
        // Non-choice questions have no option rows. A view that was never built has nothing to
        // recolour.
        if(question.isNotChoice||!this::choiceViews.isInitialized)return
        choiceViews.get()?.forEachIndexed { index, linearLayout ->
            val tv = (linearLayout?.getChildAt(0) as? TextView)
            if(question.isSingleType){
                // The right answer is checked first, then the user's answer. With right_answer "B"
                // and answer "C", B shows as right, C shows as wrong and A shows as not answered.
                if(question.right_answer.contains(choiceName[index])){
                    tv?.also {
                        it.rightView(choiceName[index])
                    }
                }else if (question.answer.contains(choiceName[index])){
                    tv?.also {
                        it.wrongView(choiceName[index])
                    }
                }else{
                    tv?.also {
                        it.notAnsweredView(choiceName[index])
                    }
                }
            }else{
                if(question.right_answer.contains(choiceName[index])){
                    tv?.also {
                        it.rightMultiView(choiceName[index])
                    }
                }else if (question.answer.contains(choiceName[index])){
                    tv?.also {
                        it.wrongMultiView(choiceName[index])
                    }
                }else{
                    tv?.also {
                        it.normalMultiView(choiceName[index])
                    }
                }
            }
        }

    }
    override fun initViews(dataBinding: FragmentMjSubTwinsQuestionBinding) {
        // Reset for each new binding so setView fills the fresh layout and clicks are enabled
        // again.
        isViewInit = false
        analysisState = false
    }
}
