/*
 * Builds the body of the question error-report dialog in code: a list of error types, a text field
 * for an explanation and a submit button, stacked vertically. Tapping a list row toggles that type
 * in QuestionCorrectAdapter. The adapter's nothingSelectListener enables the button only while
 * something is selected. Submitting passes the adapter's selected ids and the typed text to the
 * listener set through setSubmitListener, then dismisses the dialog.
 */
package com.drabevan.aat.tf.test

import android.app.Activity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.qmuiteam.qmui.widget.QMUIWrapContentListView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder
import com.drabevan.aat.R
import com.drabevan.aat.tf.test.adapter.QuestionCorrectAdapter
import org.jetbrains.anko.dip

/**
 * 试题纠错：多选错误类型，填写说明后提交
 */
class QuestionCorrectDialogBuilder(activity: Activity) : QMUIDialogBuilder<QuestionCorrectDialogBuilder>(activity) {

    private var submitListener: ((String, String) -> Unit)? = null

    init {
        setTitle("试题纠错")
    }

    override fun onCreateContent(dialog: QMUIDialog, parent: ViewGroup) {
        val adapter = QuestionCorrectAdapter(mContext)
        val layout = LinearLayout(mContext).apply { orientation = LinearLayout.VERTICAL }
        val padding = mContext.dip(16)
        layout.setPadding(padding, 0, padding, padding)
        val listView = QMUIWrapContentListView(mContext).apply {
            this.adapter = adapter
            setOnItemClickListener { _, _, position, _ -> adapter.toggleSelect(position) }
        }
        val etContent = EditText(mContext).apply { hint = "请填写错误说明" }
        val btnSubmit = TextView(mContext).apply {
            text = "提交"
            setPadding(0, padding / 2, 0, padding / 2)
            // Starts disabled because nothing is selected yet; nothingSelectListener turns it on
            // once a type is chosen.
            isEnabled = false
            setOnClickListener {
                submitListener?.invoke(adapter.getSelectIds(), etContent.text.toString())
                dialog.dismiss()
            }
        }
        adapter.nothingSelectListener = { btnSubmit.isEnabled = !it }
        layout.addView(listView)
        layout.addView(etContent)
        layout.addView(btnSubmit)
        parent.addView(layout)
    }

    /**
     * Returns the builder so the call can be chained with the other builder setters. Without a
     * listener, submit only closes the dialog.
     */
    fun setSubmitListener(listener: (String, String) -> Unit): QuestionCorrectDialogBuilder {
        submitListener = listener
        return this
    }
}
