/*
 * Builds a QMUI dialog that shows one message with a confirm button and an optional close button.
 * The setters only store values and return the builder so calls can be chained. QMUIDialogBuilder
 * calls onCreateContent when the dialog is built, and that is the only place the stored values are
 * read, so every setter must run before building. Confirm runs the listener and then dismisses the
 * dialog. Close only dismisses.
 */
package com.drabevan.aat.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder
import com.drabevan.aat.R

class ConfirmDialogBuilder(context: Context) : QMUIDialogBuilder<ConfirmDialogBuilder>(context) {

    private var content:String? = null
    private var confirmListener : (() -> Unit)? = null
    private var confirmText = "确定"
    /**
     * A null value means setClose was never called, so onCreateContent hides the close button.
     */
    private var closeText :String? = null

    override fun onCreateContent(dialog: QMUIDialog, parent: ViewGroup) {
        // attachToRoot is true, so the inflated views become children of parent and the
        // findViewById calls below look them up there.
        LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm,parent,true)
        val tvContent = parent.findViewById<TextView>(R.id.tvContent)
        val btnConfirm = parent.findViewById<TextView>(R.id.btnConfirm)
        val btnClose = parent.findViewById<TextView>(R.id.btnClose)
        tvContent.text = content
        btnConfirm.text = confirmText
        // The listener runs before dismiss, so it sees the dialog still open. With no listener
        // set, the button just closes the dialog.
        btnConfirm.setOnClickListener {
            confirmListener?.invoke()
            dialog.dismiss()
        }
        if (closeText != null){
            btnClose.text = closeText
            btnClose.setOnClickListener {
                dialog.dismiss()
            }
        }else{
            btnClose.visibility = View.GONE
        }
    }

    fun setConfirmListener(listener : () -> Unit) : ConfirmDialogBuilder{
        confirmListener = listener
        return this
    }

    fun setContent(content:String) : ConfirmDialogBuilder{
        this.content = content
        return this
    }

    fun setConfirm(confirmText: String) : ConfirmDialogBuilder{
        this.confirmText = confirmText
        return this
    }

    fun setClose(closeText: String) : ConfirmDialogBuilder{
        this.closeText = closeText
        return this
    }




}
