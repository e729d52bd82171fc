/*
 * Shows one question of a twins set, chosen by its pager position, and handles answering,
 * submitting and the answer analysis. It shares the activity-scoped TwinsQuestionViewModel, which
 * holds the question data, the answers and the submit flags. The views are built only when
 * submitState emits: setView inflates the body once, as single, multi, non-choice or mixed layout.
 * Option clicks write choice letters to the view model, and the confirm button asks it to submit
 * this position. When the emitted list marks this position as submitted, showAnalysis restyles the
 * options and appends the right rate and the analysis, then sets analysisState so further clicks
 * do nothing. Mixed questions show a pager of sub-question fragments below a drag handle, and the
 * split heights are stored per position in the view model.
 */
package com.drabevan.aat.mj.twins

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
import com.drabevan.aat.common.WebViewActivity
import com.drabevan.aat.databinding.FragmentMjTwinsQuestionBinding
import com.drabevan.aat.databinding.SubQstViewPagerBinding
import com.drabevan.aat.util.AutoClearedValue
import com.drabevan.aat.util.addChoiceRightRate
import com.drabevan.aat.util.addQuestionAnalysis
import com.drabevan.aat.util.color
import com.drabevan.aat.util.dip
import com.drabevan.aat.util.normalMultiView
import com.drabevan.aat.util.notAnsweredView
import com.drabevan.aat.util.rightMultiView
import com.drabevan.aat.util.rightView
import com.drabevan.aat.util.showHtmlText
import com.drabevan.aat.util.wrongMultiView
import com.drabevan.aat.util.wrongView
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.dimen

/**
 * 显示双胞胎题中的一道题，处理作答、提交后展示答案与解析
 */
class TwinsQstFragment : ViewModelFragment<FragmentMjTwinsQuestionBinding,TwinsQuestionViewModel>(){
    companion object {
        private const val ARG_POSITION="ARG_POSITION"
        /**
         * The position is kept in the arguments bundle, so it is still there when the system
         * recreates the fragment.
         */
        fun newInstance(pos:Int):TwinsQstFragment{
            val fragment=TwinsQstFragment()
            fragment.arguments= bundleOf(ARG_POSITION to pos)
            return fragment
        }
    }
    override val layoutId=R.layout.fragment_mj_twins_question

    /**
     * Read from the arguments on first use; it is 0 when there are no arguments or the key is
     * missing.
     */
    private val position: Int by lazy (LazyThreadSafetyMode.NONE){arguments?.getInt(ARG_POSITION)?:0}

    /**
     * Labels are indexed by option index, so a question must not have more options than this array
     * has entries, or choiceName[i] throws.
     */
    private val choiceName: Array<out String> by lazy(LazyThreadSafetyMode.NONE){resources.getStringArray(R.array.choices)}

    /**
     * submitState can emit many times, so this flag keeps setView from inflating the options a
     * second time.
     */
    private var isViewInit=false
    /**
     * Set by showAnalysis. Both click listeners check it, so answers are locked once the analysis
     * is shown.
     */
    private var analysisState=false
    override val hasTopBar=false
    /**
     * Assigned only by the single and multi builders, so changeChoiceToAnswerState checks
     * isInitialized before reading it.
     */
    private lateinit var choiceViews: AutoClearedValue<ArrayList<LinearLayout?>>
    override val observeRepoState=false

    override fun initViewModel() {
        // Scoped to the activity, so every fragment that asks this activity with the same factory
        // gets the same instance and sees the same answers.
        viewModel=ViewModelProviders.of(activity!!,viewModelFactory).get(TwinsQuestionViewModel::class.java)
    }

    override fun observeLiveData() {
        // Each emission is a list of submit flags indexed by page. For example, [true, false]
        // builds views on both pages but shows the analysis only on page 0.
        viewModel.submitState.observe(this, Observer {
            it?.let { list ->
                setView()
                if (list[position]) showAnalysis()
            }

        })
    }
    override fun initViews(dataBinding: FragmentMjTwinsQuestionBinding) {
        // A set with a single question gets a plain submit label; otherwise the label is numbered
        // from 1, so position 1 shows 2.
        dataBinding.btnConfirm.text= if (viewModel.twinsQstCount.value==1) getString(R.string.submit_do_answer)
        else getString(R.string.submit_answer_number,position+1)
        dataBinding.btnConfirm.setOnClickListener {
            // The button only requests a submit; the result comes back through the submitState
            // observer.
            viewModel.submitTest(position)

        }
    }
    private fun setView(){
        // If the question is not loaded yet, nothing is built and isViewInit stays false, so the
        // next emission tries again.
        val quest=viewModel.getQuestion(position)?:return
        if(!isViewInit){
            binding.get()?.tvQstContent?.let {
                it.showHtmlText(quest.title,quest.testKey,true)
            }
            // A question that matches none of the type checks shows only its title, but it is
            // still marked as initialised.
            if(quest.isSingleType()){
                setSingleViewAndEvent(quest.options,quest.answer,quest.testKey)
            }else if(quest.isMultiType()){
                setMultiViewAndEvent(quest.options,quest.answer,quest.testKey)
            }else if(quest.isNotChoice()){
                setNotChoiceView()
            }else if(quest.isMixType()){
                setMixQuestionView()
            }
            isViewInit=true
        }
    }

    /**
     * 设置监听和view驱动事件
     */
    private fun setSingleViewAndEvent(options:List<String>,ans:String,key:String){
        // Null entries are kept when the binding is gone, so the list indices still line up with
        // choiceName.
        val choiceView=ArrayList<LinearLayout?>(options.size)
        options.forEachIndexed { i, s ->
            choiceView.add(addSingleChoiceView(i, s, ans, key))
        }
        // The lambda parameter position hides the fragment field, which is why the answer call
        // uses this.position.
        choiceView.forEachIndexed { position, llChoiceView ->
            llChoiceView?.setOnClickListener {
                if(analysisState) return@setOnClickListener
                val choiceText=(llChoiceView.getChildAt(0) as CheckedTextView)
                // Tapping the option that is already checked does nothing, so a single choice can
                // be changed but never cleared.
                if (choiceText.isChecked){
                    return@setOnClickListener
                }
                setSingleChecked(choiceText,choiceView)
                // Stores the letter label shown in the check box, not the option text.
                viewModel.setSingleAns(this.position,choiceText.text)
            }
        }
        choiceViews=AutoClearedValue(this,choiceView)
    }
    private fun addSingleChoiceView(i:Int,option:String,ans: String,key:String):LinearLayout?{
        binding.get()?.llQuestion?.let {
            // Inflating with a root attaches the row and returns the root, so the new row is taken
            // as the last child.
            layoutInflater.inflate(R.layout.item_single_choice,it)
            val llChoice=it.getChildAt(it.childCount-1) as LinearLayout
            val textChecked=llChoice.getChildAt(0) as CheckedTextView
            val tvContent=llChoice.getChildAt(1) as TextView
            tvContent.showHtmlText(option, "$key-${choiceName[i]}")
            textChecked.text=choiceName[i]
            // Restores the saved answer by substring match; for example, a saved "AC" checks rows
            // A and C.
            textChecked.isChecked=ans.contains(choiceName[i])
            return llChoice
        }
        return null
    }
    private fun setSingleChecked(target:CheckedTextView, choiceViews:List<LinearLayout?>){
        choiceViews.forEach {
            val checkText=it?.getChildAt(0) as? CheckedTextView
            // Compares by identity and unchecks every other checked row, so at most one stays
            // checked.
            if(target!==checkText&&checkText!=null&&checkText.isChecked) checkText.isChecked=false
        }
        target.isChecked=true
    }
    private fun setMultiViewAndEvent(options:List<String>,ans:String,key:String){
        val choiceView=ArrayList<LinearLayout?>(options.size)
        // If the binding is gone, the whole method returns early and choiceViews is left
        // unassigned.
        options.forEachIndexed { i, option ->
            binding.get()?.llQuestion?.let { ll ->
                layoutInflater.inflate(R.layout.item_multi_choice,ll)
                val llChoice=ll.getChildAt(ll.childCount-1) as LinearLayout
                val textChecked=llChoice.getChildAt(0) as CheckedTextView
                val tvContent=llChoice.getChildAt(1) as TextView
                tvContent.showHtmlText(option, "$key-${choiceName[i]}")
                textChecked.text=choiceName[i]
                textChecked.isChecked=ans.contains(choiceName[i])
                // Each tap toggles the check and mirrors it into the view model, adding or
                // removing this letter.
                llChoice.setOnClickListener {
                    if(analysisState) return@setOnClickListener
                    textChecked.isChecked=!textChecked.isChecked
                    if(textChecked.isChecked){
                        viewModel.appendMultiAns(position,choiceName[i])
                    }else{
                        viewModel.deleteMultiAns(position,choiceName[i])
                    }
                }
                choiceView.add(llChoice)
            } ?: return

        }
        choiceViews= AutoClearedValue(this,choiceView)
    }

    private fun setNotChoiceView(){
        binding.get()?.llQuestion?.let {
            layoutInflater.inflate(R.layout.dash_line_divider,it)
            // attachToRoot is false, so layoutParams is already LinearLayout.LayoutParams and the
            // margin can be set before addView.
            val notChoiceView=layoutInflater.inflate(R.layout.item_tf_not_choice_text,it,false)
            notChoiceView.layoutParams=(notChoiceView.layoutParams as LinearLayout.LayoutParams).apply {
                bottomMargin=dip(20)
            }
            it.addView(notChoiceView)
            // Only the label changes; the click still calls submitTest, so the analysis arrives
            // through the submit flow.
            binding.get()?.btnConfirm?.setText(R.string.look_analysis)
        }
    }

    private fun setMixQuestionView(){
        // The listener must be registered before the inflate call at the end of this method,
        // because it binds the stub and sets up the pager.
        binding.get()?.subQstViewStub?.setOnInflateListener { _, inflated ->
            val stubBinding=DataBindingUtil.bind<SubQstViewPagerBinding>(inflated)
            stubBinding?.let {
                binding.get()?.ivDrag?.visibility= View.VISIBLE
                initSubQuestionView(inflated,it.subViewPager,binding.get()?.ivDrag)
            }

        }
        binding.get()?.svQuestion?.setBackgroundColor(color(R.color.grayDecoration))
        binding.get()?.subQstViewStub?.viewStub?.inflate()
    }
    private fun initSubQuestionView(subRootView:View,subViewPager: ViewPager,dragView: View?){
        initSubViewHeight(subRootView)
        // Uses childFragmentManager so the sub pages belong to this fragment. The page limit keeps
        // up to three pages on each side alive.
        subViewPager.adapter=SubQstPagerAdapter(childFragmentManager,position,viewModel.getSubQuestionCount(position))
        subViewPager.offscreenPageLimit=3
        dragView?.setOnTouchListener(object :View.OnTouchListener{
            var lastY=0f
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when(event.action){
                    MotionEvent.ACTION_DOWN->{
                        lastY=event.rawY
                    }
                    MotionEvent.ACTION_MOVE,MotionEvent.ACTION_UP->{
                        // dy is the movement since the last event and is positive when moving
                        // down. For example, dy 30 with the sub area top at 400 gives 430; if that
                        // stays within the limits, the question view grows by 30 and the sub area
                        // shrinks by 30.
                        val dy=(event.rawY-lastY).toInt()
                        // The upper limit is the drag handle's own height, or 50 when no view is
                        // passed.
                        val topLimit=v?.height?:50
                        val bottomLimit=subRootView.bottom- context!!.dimen(R.dimen.indicator_height)
                        binding.get()!!.svQuestion.let { qstView ->
                            if(topLimit<=subRootView.top+dy&&bottomLimit>=(subRootView.top+dy)){
                                qstView.layoutParams=qstView.layoutParams.apply {
                                    height=qstView.height+dy
                                }
                                subRootView.layoutParams=subRootView.layoutParams.apply {
                                    height=subRootView.height-dy
                                }
                                viewModel.setViewHeight(position,qstView.layoutParams.height,subRootView.layoutParams.height)
                            }

                        }
                        // lastY is updated even when a move is rejected, so out-of-range movement
                        // is dropped, not added to the next move.
                        lastY=event.rawY
                    }
                }
                // Every event is consumed, so the handle never passes touches on.
                return true
            }
        })
    }
    private fun initSubViewHeight(subRootView: View){
        // Saved heights are applied only when both are positive, so the first display keeps the
        // layout's own heights.
        val (height ,subHeight)=viewModel.getViewHeight(position)
        if(height>0&&subHeight>0){
            binding.get()!!.svQuestion.let { qstView ->
                qstView.layoutParams=qstView.layoutParams.apply {
                    this.height=height
                }
                subRootView.layoutParams=subRootView.layoutParams.apply {
                    this.height=subHeight
                }
            }
        }
    }
    private fun showAnalysis(){
        // The observer can call this again on later emissions; the flag makes repeat calls return
        // at once.
        if(analysisState) return
        binding.get()?.divider?.visibility= View.GONE
        binding.get()?.btnConfirm?.visibility= View.GONE
        // The options are restyled before the rate and analysis views are appended after them in
        // llQuestion.
        changeChoiceToAnswerState()
        binding.get()?.llQuestion?.let {
            val qstBean=viewModel.getQuestion(position)
            if(qstBean!=null){
                it.addChoiceRightRate(qstBean)
                it.addQuestionAnalysis(qstBean,this::gotoVideo,true)
            }
        }
        analysisState=true
    }

    private fun gotoVideo(name: String,url:String){
        WebViewActivity.start(activity,name,url,true)
    }
    private fun changeChoiceToAnswerState(){
        val qstBean=viewModel.getQuestion(position)?:return
        // Non-choice and mixed questions have no option rows to restyle.
        if(qstBean.isNotChoice()||qstBean.isMixType()) return
        if(this::choiceViews.isInitialized){

            choiceViews.get()?.forEachIndexed { index, llChoiceView ->
               val choiceText=llChoiceView?.getChildAt(0)as? TextView
                // For single choice, the correct letter is marked right, a picked wrong letter is
                // marked wrong, and the rest are marked unanswered. For example, right "B" and
                // answer "C" mark B right and C wrong. Multi choice follows the same order with
                // the multi styles.
                if(qstBean.isSingleType()){
                    if(qstBean.right_answer.contains(choiceName[index])){
                        choiceText?.rightView(choiceName[index])
                    }else if(qstBean.answer.contains(choiceName[index])){
                        choiceText?.wrongView(choiceName[index])
                    }else{
                        choiceText?.notAnsweredView(choiceName[index])
                    }
                }else{
                    if(qstBean.right_answer.contains(choiceName[index])){
                        choiceText?.rightMultiView(choiceName[index])
                    }else if(qstBean.answer.contains(choiceName[index])){
                        choiceText?.wrongMultiView(choiceName[index])
                    }else{
                        choiceText?.normalMultiView(choiceName[index])
                    }
                }
            }
        }

    }
    /**
     * Creates a new sub-question fragment for each index, and the page count is fixed when the
     * adapter is built.
     */
    private class SubQstPagerAdapter(fm: FragmentManager,private val parentPos:Int,private val subCount:Int):
        FragmentStatePagerAdapter(fm){
        override fun getItem(i: Int): Fragment {
            return SubTwinsQstFragment.newInstance(parentPos,i)
        }
        override fun getCount(): Int {
            return subCount
        }

    }
}
