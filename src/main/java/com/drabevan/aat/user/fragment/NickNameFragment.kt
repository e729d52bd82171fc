/*
 * Asks for a nickname of 2 to 5 characters and hands it back to the caller as a fragment result,
 * which the caller reads with getNickName. In save mode the nickname first goes through
 * UserViewModel.setUserInfo, and networkSuccess returns it once that succeeds. In return-only mode
 * the click handler calls networkSuccess directly, with no request.
 */
package com.drabevan.aat.user.fragment

import android.app.Activity.RESULT_OK
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentUserNicknameBinding
import com.drabevan.aat.user.UserViewModel
import org.jetbrains.anko.bundleOf

class NickNameFragment: ViewModelFragment<FragmentUserNicknameBinding, UserViewModel>() {

    companion object {

        /**
         * The same key holds the boolean mode argument and the returned nickname string, so the
         * two bundles must stay separate.
         */
        private const val RESULT_NICKNAME = "RESULT_NICKNAME"

        fun newInstance(isAddUserInfo: Boolean): NickNameFragment = NickNameFragment().apply {
            arguments = bundleOf(RESULT_NICKNAME to isAddUserInfo)
        }

        fun getNickName(bundle: Bundle?): String? {
            return bundle?.getString(RESULT_NICKNAME)
        }
    }

    override val layoutId: Int = R.layout.fragment_user_nickname

    override val topBarTitleId: Int = R.string.enter_nickname

    // When true, the nickname is only returned to the caller instead of being saved
    private val isAddUserInfo: Boolean by lazy {
        // With no arguments this defaults to false, which is save mode.
        arguments?.getBoolean(RESULT_NICKNAME, false) ?: false
    }

    override fun initViewModel() {
        // In return-only mode viewModel is never assigned. That works only because initViews
        // touches viewModel just on the save branch.
        if (!isAddUserInfo) {
            viewModel = ViewModelProviders.of(this, viewModelFactory)[UserViewModel::class.java]
        }
    }

    override fun initViews(dataBinding: FragmentUserNicknameBinding) {
        dataBinding.btnConfirm.setOnClickListener {
            when {
                dataBinding.etNickName.text.isNullOrEmpty() -> showErrorMsg("请先输入昵称")
                // This counts characters. For example, "ab" passes, while a six-character name
                // falls through to the length error.
                dataBinding.etNickName.text?.length in 2..5 -> {
                    when {
                        // Skips the network and returns the nickname straight away.
                        isAddUserInfo -> networkSuccess()
                        else -> viewModel.setUserInfo("nickName", dataBinding.etNickName.text.toString(), "")
                    }
                }
                else -> showErrorMsg("昵称需是2-5个字")
            }
        }
    }

    override fun networkSuccess() {
        setFragmentResult(RESULT_OK, bundleOf(RESULT_NICKNAME to binding.get()?.etNickName?.text.toString()))
        // The keyboard is hidden before pop so it does not stay open over the previous screen.
        QMUIKeyboardHelper.hideKeyboard(binding.get()?.etNickName)
        pop()
    }
}
