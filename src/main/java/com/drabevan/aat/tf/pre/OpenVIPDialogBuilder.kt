/*
 * Builds a QMUI dialog from an OpenVipTip. setDialogContent stores the tip and sets the title, and
 * setOpenVipListener stores the callback; both return the builder for chaining. onCreateContent
 * reads those values when the dialog is created, so both setters must run first.
 */
package com.drabevan.aat.tf.pre

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder
import com.drabevan.aat.R
import com.drabevan.aat.tf.bean.OpenVipTip

/**
 * 开通会员提示：标题、提示语，开通与关闭两个按钮
 */
class OpenVIPDialogBuilder(context: Context) : QMUIDialogBuilder<OpenVIPDialogBuilder>(context) {

    private var tip: OpenVipTip? = null
    private var openVipListener: (() -> Unit)? = null

    override fun onCreateContent(dialog: QMUIDialog, parent: ViewGroup) {
        LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm, parent, true)
        // With no tip the content text is left empty.
        parent.findViewById<TextView>(R.id.tvContent).text = tip?.tip
        parent.findViewById<TextView>(R.id.btnConfirm).apply {
            // A null tip or message falls back to the built-in labels.
            text = tip?.openMsg ?: "开通会员"
            setOnClickListener {
                // The listener runs before the dialog closes; without one the button only closes
                // it.
                openVipListener?.invoke()
                dialog.dismiss()
            }
        }
        parent.findViewById<TextView>(R.id.btnClose).apply {
            text = tip?.closeMsg ?: "取消"
            setOnClickListener { dialog.dismiss() }
        }
    }

    fun setDialogContent(tip: OpenVipTip): OpenVIPDialogBuilder {
        this.tip = tip
        tip.title?.let { setTitle(it) }
        return this
    }

    fun setOpenVipListener(listener: () -> Unit): OpenVIPDialogBuilder {
        openVipListener = listener
        return this
    }
}
