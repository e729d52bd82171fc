/*
 * Extension functions that restyle answer-state TextViews and build a question's result and
 * analysis sections by inflating layouts into a LinearLayout. Every builder inflates with the
 * LinearLayout as root, then finds the new views by index from the end (childCount - 1 or - 2), so
 * it depends on the inflated views having just been appended last. The analysis builders share one
 * order: answer (non-choice only), analysis, remark, knowledge points, then source. When
 * isTwinsQst is set, non-choice questions first drop the current last child. SubTest overloads
 * take their own answer, analysis and remark, but read knowledge points and source from the parent
 * TestAnalysis.
 */
package com.drabevan.aat.util

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import com.drabevan.aat.R
import com.drabevan.aat.mj.bean.MJTestAnalysis
import com.drabevan.aat.tf.bean.SubTest
import com.drabevan.aat.tf.bean.TestAnalysis
import com.drabevan.aat.tf.bean.TestAnalysisKPoint
import com.drabevan.aat.widget.CompatTextView
import org.jetbrains.anko.dimen

/**
 * Each state setter below sets text, text color and background together, so a recycled view is
 * fully restyled whatever state it showed before.
 */
fun TextView.cannotAnsView(text: CharSequence) {
    setText(text)
    setTextColor(context.color(R.color.textColorGray))
    setBackgroundResource(R.drawable.bkg_round_white)
}

fun TextView.answeredView(text: CharSequence) {
    setText(text)
    setTextColor(Color.WHITE)
    setBackgroundResource(R.drawable.bkg_round_blue)
}

fun TextView.notAnsweredView(text: CharSequence) {
    setText(text)
    setTextColor(context.color(R.color.textColorBlue))
    setBackgroundResource(R.drawable.bkg_round_white)
}

fun TextView.rightView(text: CharSequence) {
    setText(text)
    setTextColor(Color.WHITE)
    setBackgroundResource(R.drawable.bkg_round_green)
}

fun TextView.wrongView(text: CharSequence) {
    setText(text)
    setTextColor(Color.WHITE)
    setBackgroundResource(R.drawable.bkg_round_red)
}

/**
 * The Multi variants differ from the round ones only in their background drawables.
 */
fun TextView.rightMultiView(text: CharSequence) {
    setText(text)
    setTextColor(Color.WHITE)
    setBackgroundResource(R.drawable.bkg_multi_choice_green)
}

fun TextView.wrongMultiView(text: CharSequence) {
    setText(text)
    setTextColor(Color.WHITE)
    setBackgroundResource(R.drawable.bkg_multi_choice_red)
}

fun TextView.normalMultiView(text: CharSequence) {
    setText(text)
    setTextColor(context.color(R.color.textColorBlue))
    setBackgroundResource(R.drawable.bkg_multi_choice_white)
}

/**
 * Adds nothing for non-choice or mixed-type questions, or when testAnswerCount is null or empty,
 * so the rate block appears only when people-count data exists.
 */
fun LinearLayout.addChoiceRightRate(testAnalysis: TestAnalysis) {
    if (testAnalysis.isNotChoice || testAnalysis.isMixType) return
    val countStr = testAnalysis.testAnswerCount
    if (countStr.isNullOrEmpty()) return
    LayoutInflater.from(context).inflate(R.layout.item_tf_choice_right_rate, this)
    // Inflating with a root returns the root, not the new item, so the item is fetched as the last
    // child; the cast requires item_tf_choice_right_rate's root to be a ConstraintLayout.
    val v = getChildAt(childCount - 1) as ConstraintLayout
    v.findViewById<TextView>(R.id.tvRightAns).text = testAnalysis.right_answer
    if (testAnalysis.answer.isNotEmpty()) {
        val yourAnswer = v.findViewById<CheckedTextView>(R.id.ctvYourAns)
        yourAnswer.text = testAnalysis.answer
        yourAnswer.isChecked = testAnalysis.isAnswerRight
    } else {
        // With no answer, ctvYourAns keeps its layout defaults and only the ya view's text is
        // cleared.
        v.findViewById<TextView>(R.id.ya).text = null
    }
    val rwTV = v.findViewById<CheckedTextView>(R.id.ctvRWTag)
    rwTV.setText(when {
        testAnalysis.answer.isEmpty() -> R.string.not_answered
        testAnalysis.isAnswerRight -> R.string.answer_is_right
        else -> R.string.answer_is_wrong
    })
    rwTV.isChecked = testAnalysis.isAnswerRight
    v.findViewById<TextView>(R.id.tvPeopleCount).text = getSpan(testAnalysis.testAnswerCount,
            context.getString(R.string.answer_people_count), context)
    // scoreRate is interpolated with a percent sign, e.g. 65 becomes "65%", shown above the
    // site-wide rate label.
    v.findViewById<TextView>(R.id.tvRightRate).text = getSpan("${testAnalysis.scoreRate}%",
            context.getString(R.string.all_site_correct_rate), context)
    v.findViewById<TextView>(R.id.tvEasyError).text = getSpan(testAnalysis.errAnswerText,
            context.getString(R.string.easy_error), context)
}

/**
 * Same block as the TestAnalysis overload, with no mixed-type check, and it uses isRight for
 * correctness.
 */
fun LinearLayout.addChoiceRightRate(subTest: SubTest) {
    if (subTest.isNotChoice) return
    val countStr = subTest.testAnswerCount
    if (countStr.isNullOrEmpty()) return
    LayoutInflater.from(context).inflate(R.layout.item_tf_choice_right_rate, this)
    val v = getChildAt(childCount - 1) as ConstraintLayout
    v.findViewById<TextView>(R.id.tvRightAns).text = subTest.right_answer
    if (subTest.answer.isNotEmpty()) {
        v.findViewById<CheckedTextView>(R.id.ctvYourAns).apply {
            text = subTest.answer
            isChecked = subTest.isRight
        }
    } else {
        v.findViewById<TextView>(R.id.ya).text = null
    }
    val rwTV = v.findViewById<CheckedTextView>(R.id.ctvRWTag)
    rwTV.setText(when {
        subTest.answer.isEmpty() -> R.string.not_answered
        subTest.isRight -> R.string.answer_is_right
        else -> R.string.answer_is_wrong
    })
    rwTV.isChecked = subTest.isRight
    v.findViewById<TextView>(R.id.tvPeopleCount).text = getSpan(subTest.testAnswerCount,
            context.getString(R.string.answer_people_count), context)
    v.findViewById<TextView>(R.id.tvRightRate).text = getSpan("${subTest.scoreRate}%",
            context.getString(R.string.all_site_correct_rate), context)
    v.findViewById<TextView>(R.id.tvEasyError).text = getSpan(subTest.errAnswerText,
            context.getString(R.string.easy_error), context)
}

/**
 * Joins the value and its label with a newline and styles only the value: black color and middle
 * text size over indices 0 until firstLine.length. For example "120" plus a label gets its styling
 * on indices 0 to 2 only, leaving the label at the view's defaults.
 */
private fun getSpan(firstLine: String, secondLine: String, context: Context): SpannableString {
    return SpannableString(firstLine + "\n" + secondLine).apply {
        setSpan(ForegroundColorSpan(context.color(R.color.textColorBlack)), 0, firstLine.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(AbsoluteSizeSpan(context.dimen(R.dimen.text_size_middle)), 0, firstLine.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

}


/**
 * Mixed-type questions get no analysis at all. Sections whose content is null or empty are skipped
 * inside addTagText, so the child count added varies.
 */
fun LinearLayout.addQuestionAnalysis(testAnalysis: TestAnalysis, kPointClickListener: (name: String, url: String) -> Unit, isTwinsQst: Boolean = false) {
    if (testAnalysis.isMixType) return
    if (testAnalysis.isNotChoice) {
        if (isTwinsQst)
            // Runs before the answer section is added, so the removed view is whatever was last
            // before this call.
            removeViewAt(childCount - 1)
        addTagText(R.string.answer, testAnalysis.right_answer, testAnalysis.rightAnsKey)
    }
    addTagText(R.string.answer_analysis, testAnalysis.analytic, testAnalysis.analyticKey)
    addTagText(R.string.remark, testAnalysis.remark, testAnalysis.remarkKey)
    addKPoint(testAnalysis.kl_list, kPointClickListener)
    // Source text is set as plain text with an empty key because isHtml is false.
    addTagText(R.string.question_source, testAnalysis.doc_name, "", false)

}


/**
 * Same flow as addQuestionAnalysis, plus a score line inserted before the answer for non-choice
 * questions that have a non-empty yourScore.
 */
fun LinearLayout.addMjQuestionAnalysis(testAnalysis: MJTestAnalysis, kPointClickListener: (name: String, url: String) -> Unit, isTwinsQst: Boolean = false) {
    if (testAnalysis.isMixType) return
    if (testAnalysis.isNotChoice) {
        if (isTwinsQst)
            removeViewAt(childCount - 1)
        if (testAnalysis.yourScore.isNullOrEmpty().not()) {
            LayoutInflater.from(context).inflate(R.layout.item_mj_your_score, this)
            // The cast requires item_mj_your_score's root to be a TextView.
            val view = getChildAt(childCount - 1) as TextView
            // A score of "-1" shows the literal unanswered text instead of a number.
            if (testAnalysis.yourScore=="-1"){
                view.text="未作答"
            }else{
                val txt = "你的得分：${testAnalysis.yourScore}分"
                val span = SpannableString(txt)
                val key = "你的得分："
                val color = context.color(R.color.textColorBlue)
                // The color starts after the prefix and runs to the end. For yourScore "8", txt is
                // the 5-character prefix plus "8分", so indices 5 and 6 are blue.
                span.setSpan(ForegroundColorSpan(color), key.length, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                view.text = span
            }
        }
        addTagText(R.string.answer, testAnalysis.right_answer, testAnalysis.rightAnsKey)
    }
    addTagText(R.string.answer_analysis, testAnalysis.analytic, testAnalysis.analyticKey)
    addTagText(R.string.remark, testAnalysis.remark, testAnalysis.remarkKey)
    addKPoint(testAnalysis.kl_list, kPointClickListener)
    addTagText(R.string.question_source, testAnalysis.doc_name, "", false)

}

/**
 * SubTest version without the mixed-type check. The score, answer, analysis and remark come from
 * subTest, while knowledge points and source come from testAnalysis.
 */
fun LinearLayout.addMjQuestionAnalysis(subTest: SubTest, testAnalysis: TestAnalysis, kPointClickListener: (name: String, url: String) -> Unit, isTwinsQst: Boolean = false) {
    if (subTest.isNotChoice) {
        if (isTwinsQst)
            removeViewAt(childCount - 1)
        if (subTest.yourScore.isNullOrEmpty().not()) {
            LayoutInflater.from(context).inflate(R.layout.item_mj_your_score, this)
            val view = getChildAt(childCount - 1) as TextView
            if (subTest.yourScore=="-1"){
                view.text="未作答"
            }else{
                val txt = "你的得分：${subTest.yourScore}分"
                val span = SpannableString(txt)
                val key = "你的得分："
                val color = context.color(R.color.textColorBlue)
                span.setSpan(ForegroundColorSpan(color), key.length, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                view.text = span
            }
        }
        addTagText(R.string.answer, subTest.right_answer, subTest.rightAnsKey)
    }
    addTagText(R.string.answer_analysis, subTest.analytic, subTest.analyticKey)
    addTagText(R.string.remark, subTest.remark, subTest.remarkKey)
    addKPoint(testAnalysis.kl_list, kPointClickListener)
    addTagText(R.string.question_source, testAnalysis.doc_name, "", false)

}

fun LinearLayout.addQuestionAnalysis(subTest: SubTest, testAnalysis: TestAnalysis, kPointClickListener: (name: String, url: String) -> Unit, isTwinsQst: Boolean = false) {

    if (subTest.isNotChoice) {
        if (isTwinsQst)
            removeViewAt(childCount - 1)
        addTagText(R.string.answer, subTest.right_answer, subTest.rightAnsKey)
    }
    addTagText(R.string.answer_analysis, subTest.analytic, subTest.analyticKey)
    addTagText(R.string.remark, subTest.remark, subTest.remarkKey)
    addKPoint(testAnalysis.kl_list, kPointClickListener)
    addTagText(R.string.question_source, testAnalysis.doc_name, "", false)
}

/**
 * Null or empty content adds nothing. isHtml chooses between showHtmlText with the key and plain
 * text.
 */
private fun LinearLayout.addTagText(titleRes: Int, content: String?, key: String, isHtml: Boolean = true) {
    if (content.isNullOrEmpty()) return
    // item_tf_analysis appends a title view followed by a content view
    LayoutInflater.from(context).inflate(R.layout.item_tf_analysis, this)
    // Needs the layout to contribute exactly two top-level views in title-then-content order;
    // otherwise these indices hit other views or the casts fail.
    val tagView = getChildAt(childCount - 2) as TextView
    val analysisView = getChildAt(childCount - 1) as TextView
    tagView.setText(titleRes)
    if (isHtml) analysisView.showHtmlText(content!!, key) else analysisView.text = content
}

/**
 * A null or empty list adds nothing, not even the header.
 */
private fun LinearLayout.addKPoint(points: List<TestAnalysisKPoint>?, kPointClickListener: (name: String, url: String) -> Unit) {
    if (points == null || points.isEmpty()) return
    val layoutInflater = LayoutInflater.from(context)

    // attachToRoot is false, so the params are generated by this LinearLayout and can be cast and
    // edited before addView.
    val tv = layoutInflater.inflate(R.layout.item_tf_analysis_kpoint, this, false) as TextView
    tv.setText(R.string.inspect_point)
    tv.setTextColor(context.color(R.color.textColorLightGray))
    val lp = tv.layoutParams as LinearLayout.LayoutParams
    // The header's top margin is zeroed; the other margins keep the layout's values.
    lp.topMargin = 0
    tv.layoutParams = lp
    addView(tv)
    points.forEachIndexed { i, point ->
        val ctv = layoutInflater.inflate(R.layout.item_tf_analysis_kpoint, this, false) as CompatTextView

        ctv.text = point.name
        // Only clickable points get blue text, the video icon and a listener that passes that
        // point's name and url; the rest keep the layout's styling.
        if (point.isClickable) {
            ctv.setTextColor(context.color(R.color.textColorBlue))
            ctv.setVectorDrawableLeft(R.drawable.ic_video)
            ctv.setOnClickListener { kPointClickListener(point.name, point.url) }
        }
        // Only the final point gets the bottom margin that separates the list from the next
        // section. A single-point list gives that margin to its only item.
        if (i == points.lastIndex) {
            val lp = ctv.layoutParams as LinearLayout.LayoutParams
            lp.bottomMargin = context.dimen(R.dimen.test_analysis_item_margin)
            ctv.layoutParams = lp
        }
        addView(ctv)
    }
}


/**
 * Appends a divider, then the feedback item, and wires the click to the last child, which is the
 * feedback item's root if that layout adds a single top-level view.
 */
fun LinearLayout.addQuestionFeedbackView(feedbackClickListener: () -> Unit) {
    LayoutInflater.from(context).inflate(R.layout.dash_line_divider, this)
    LayoutInflater.from(context).inflate(R.layout.item_tf_question_has_problem, this)
    getChildAt(childCount - 1).setOnClickListener { feedbackClickListener() }
}
