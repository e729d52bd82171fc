/*
 * Collects feedback text and optional contact details, submits them through
 * UserViewModel.feedback, and then shows a thank-you dialog. The dialog's button closes the
 * hosting activity. Only the feedback text is required.
 */
package com.drabevan.aat.user.fragment

import android.arch.lifecycle.ViewModelProviders
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentUserFeedbackBinding
import com.drabevan.aat.user.UserViewModel

class FeedbackFragment: ViewModelFragment<FragmentUserFeedbackBinding, UserViewModel>() {
    override val layoutId: Int = R.layout.fragment_user_feedback

    override val topBarTitleId: Int = R.string.user_feedback

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)[UserViewModel::class.java]
    }

    override fun initViews(dataBinding: FragmentUserFeedbackBinding) {
        dataBinding.btnConfirm.setOnClickListener {
            when {
                // Only the content field is validated. The contact field may be empty and is then
                // sent as an empty string.
                dataBinding.etContent.text.isNullOrEmpty() -> showErrorMsg("请先填写建议")
                else -> viewModel.feedback(dataBinding.etContent.text.toString(), dataBinding.etContact.text.toString())
            }
        }
    }

    override fun networkSuccess() {
        QMUIDialog.MessageDialogBuilder(context)
                .setMessage("感谢您的反馈！")
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    // This finishes the whole hosting activity rather than popping the fragment.
                    // It does nothing if the fragment is already detached.
                    activity?.finish()
                }.show()
    }
}
