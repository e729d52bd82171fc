/*
 * Binds answer-entry rows of several types (headings, dividers, single or multi choice rows with
 * up to eight options, and score rows) and reports input through two optional callbacks. convert
 * resolves colours and a hint string on its first call and then dispatches on item type. Choice
 * rows go through setupChoiceView, which shows optionNum option buttons and restores their ticks
 * from the item. On a tap it updates the button and the item's answers, then calls doChoiceAnswer.
 * Score rows show the stored score or a placeholder and pass the tapped TextView to doScoreAnswer.
 * Click listeners are attached only when canClick is true.
 */
package com.drabevan.aat.mj.enterans.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.mj.bean.ans.EnterAnsItemType
import com.drabevan.aat.mj.bean.ans.EnterAnsMultiItem
import com.drabevan.aat.util.color

class EnterAnsMultiAdapter(items: List<EnterAnsMultiItem>, private val canClick: Boolean = true)
    : BaseMultiItemQuickAdapter<EnterAnsMultiItem, BaseViewHolder>(items) {
    /**
     * These fields stay empty or zero until the first convert call fills them from resources.
     */
    private var chooseScoreHint: String = ""
    private var lightGray: Int = 0
    private var textGray: Int = 0
    private var textBlue: Int = 0
    private var textGrayBackground: Int = 0

    /**
     * Option buttons in slot order; setupChoiceView indexes this with optionNum, so an item needs
     * at most 8 options or choiceId[i] throws.
     */
    private val choiceId: IntArray = intArrayOf(R.id.tvA, R.id.tvB, R.id.tvC, R.id.tvD, R.id.tvE, R.id.tvF, R.id.tvG, R.id.tvH)
    private var chooseTitleColor: Int = 0

    /**
     * Called after every change with the row's adapter position, the item's answerId and its
     * complete current answer list.
     */
    var doChoiceAnswer: ((pos: Int, adapterId: String, answerList: List<String>) -> Unit)? = null
    /**
     * Receives the score TextView itself, so the handler can write the chosen score into it.
     */
    var doScoreAnswer: ((pos: Int, adapterId: String, spinner: TextView) -> Unit)? = null

    init {
        // item types: 1 title, 2 decoration, 3 question, 4 space,
        // 5/6 single choice, 7/8 multi choice, 9 score
        addItemType(EnterAnsItemType.TITLE, R.layout.item_title_with_blue_bar)
        // SUB_TITLE and CHOOSE_TITLE share one layout, so convert sets gravity, text colour and
        // background on both paths; a recycled view would otherwise keep the other type's styling.
        addItemType(EnterAnsItemType.SUB_TITLE, R.layout.item_section_text)
        addItemType(EnterAnsItemType.CHOOSE_TITLE, R.layout.item_section_text)
        addItemType(EnterAnsItemType.SECTION_DIVIDER, R.layout.item_decoration)
        addItemType(EnterAnsItemType.SINGLE_CHOICE, R.layout.item_mj_choice)
        addItemType(EnterAnsItemType.SINGLE_CHOICE_2, R.layout.item_mj_choice_2)
        addItemType(EnterAnsItemType.MULTI_CHOICE, R.layout.item_mj_choice)
        addItemType(EnterAnsItemType.MULTI_CHOICE_2, R.layout.item_mj_choice_2)
        addItemType(EnterAnsItemType.SCORE_SPINNER, R.layout.item_mj_score_spinner)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: EnterAnsMultiItem) {
        // chooseTitleColor doubles as the loaded flag: 0 means the resources have not been read
        // yet.
        if (chooseTitleColor == 0) {
            chooseTitleColor = mContext.color(R.color.textColorOrange)
            lightGray = mContext.color(R.color.textColorLightGray)
            textGray = mContext.color(R.color.textColorGray)
            textBlue = mContext.color(R.color.textColorBlue)
            textGrayBackground = mContext.color(R.color.grayDecoration)
            chooseScoreHint = mContext.getString(R.string.predict_score)
        }
        when (item.itemType) {
            EnterAnsItemType.SUB_TITLE -> {
                helper.getView<TextView>(R.id.tv).apply {
                    text = item.title
                    gravity = Gravity.CENTER_HORIZONTAL
                    setTextColor(lightGray)
                    setBackgroundColor(textGrayBackground)
                }
            }
            EnterAnsItemType.CHOOSE_TITLE -> {
                helper.getView<TextView>(R.id.tv).apply {
                    text = item.title
                    gravity = Gravity.START
                    setTextColor(chooseTitleColor)
                    setBackgroundColor(Color.WHITE)
                }
            }
            EnterAnsItemType.TITLE -> {
                helper.setText(R.id.tv, item.title)
            }
            // The divider layout shows no item data.
            EnterAnsItemType.SECTION_DIVIDER -> {
            }
            EnterAnsItemType.SINGLE_CHOICE, EnterAnsItemType.SINGLE_CHOICE_2 -> setupChoiceView(item.optionNum, true, helper, item)
            EnterAnsItemType.MULTI_CHOICE, EnterAnsItemType.MULTI_CHOICE_2 -> setupChoiceView(item.optionNum, false, helper, item)
            EnterAnsItemType.SCORE_SPINNER -> {
                helper.setText(R.id.tvQstNum, item.qstNum)
                        .setText(R.id.tvScore, item.totalScoreFormat)
                val scoreText = helper.getView<TextView>(R.id.spinner)
                // A score counts as entered only if it is non-null, non-empty and does not start
                // with "-"; e.g. "5" shows as "5分", while "-1" falls through to the hint or to
                // "未作答".
                if (item.scoreAns != null && item.scoreAns.isNotEmpty() && !item.scoreAns.startsWith("-")) {
                    scoreText.setTextColor(textBlue)
                    scoreText.text = "${item.scoreAns}分"
                } else if (canClick) {
                    scoreText.setTextColor(lightGray)
                    scoreText.text = chooseScoreHint
                } else {
                    scoreText.setTextColor(lightGray)
                    scoreText.text = "未作答"
                }
                if (canClick) {
                    scoreText.setOnClickListener {
                        if (doScoreAnswer != null) {
                            // Reads the position when the click happens, not when the row was
                            // bound, so it stays correct after items move.
                            doScoreAnswer!!(helper.adapterPosition, item.answerId, scoreText)
                        }
                    }
                }
                // The last row hides its bottom line but keeps the line's space.
                helper.getView<View>(R.id.bottomLine).visibility = if (item.isLast) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    /**
     * isSingleChoice only picks the button background; the click behaviour follows
     * item.isSingleType.
     */
    private fun setupChoiceView(count: Int, isSingleChoice: Boolean, helper: BaseViewHolder, item: EnterAnsMultiItem) {
        helper.setText(R.id.tvQstNum, item.qstNum)
                .setText(R.id.tvScore, item.totalScoreFormat)
        for (i in 0 until count) {
            val tv = helper.getView<CheckedTextView>(choiceId[i])
            tv.visibility = View.VISIBLE
            helper.getView<View>(R.id.bottomLine).visibility = if (item.isLast) View.INVISIBLE else View.VISIBLE
            if (isSingleChoice)
                tv.setBackgroundResource(R.drawable.bkg_selector_single_choice)
            else
                tv.setBackgroundResource(R.drawable.bkg_selector_multi_choice)
            // Ticks come from the item's stored answers on every bind, so a recycled row shows
            // this item's state and not the previous one's.
            tv.isChecked = item.isSelected(i)
            if (canClick) {
                tv.isEnabled = true
                tv.setOnClickListener {
                    if (item.isSingleType) {
                        // 单选题，如果点击的是新按钮
                        if (!tv.isChecked) {
                            tv.isChecked = true
                            // 之前有选中的，要取消
                            if (item.oldSelectSingleIndex >= 0) {
                                helper.getView<CheckedTextView>(choiceId[item.oldSelectSingleIndex]).isChecked = false
                            }
                            // The answer is stored as the button's visible text, not as its index.
                            item.appendAnswer(tv.text.toString())
                            if (doChoiceAnswer != null) {
                                doChoiceAnswer!!(helper.adapterPosition, item.answerId, item.answerList)
                            }
                        }
                    } else {
                        // Multiple choice toggles: a ticked option is removed from the answers, an
                        // unticked one is added, and each toggle reports the full list.
                        val isChecked = tv.isChecked
                        if (isChecked) {
                            tv.isChecked = false
                            item.deleteMultiAnswer(tv.text.toString())
                            if (doChoiceAnswer != null) {
                                doChoiceAnswer!!(helper.adapterPosition, item.answerId, item.answerList)
                            }
                        } else {
                            tv.isChecked = true
                            item.appendAnswer(tv.text.toString())
                            if (doChoiceAnswer != null) {
                                doChoiceAnswer!!(helper.adapterPosition, item.answerId, item.answerList)
                            }
                        }
                    }
                }
            }
        }
        // Hides and disables the spare slots. For example, 3 options hide slot 3, and 6 options
        // hide slots 6 and 7. Counts of 4 or 8 hide nothing here.
        if (count < 4)
            for (j in count..3) {
                val tv = helper.getView<CheckedTextView>(choiceId[j])
                tv.visibility = View.INVISIBLE
                tv.isEnabled = false
            }
        else if (count in 5..7)
            for (j in count..7) {
                val tv = helper.getView<CheckedTextView>(choiceId[j])
                tv.visibility = View.INVISIBLE
                tv.isEnabled = false
            }
    }
}
