/*
 * A password-reset screen that collects a phone account, a verification code and a password typed
 * twice, checks them, then hands them to LoginViewModel. initViews wires the focus listeners that
 * recolor the dividers, plus the confirm and get-code clicks. observeLiveData reacts to the view
 * model. A successful code request disables the get-code text and starts a countdown. Countdown
 * values update its label until they pass 60, which re-enables it. A non-null login result closes
 * the activity. binding.get() may return null, so every view access goes through safe calls.
 */
package com.drabevan.aat.login.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.view.View
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentPasswordBinding
import com.drabevan.aat.login.LoginViewModel
import com.drabevan.aat.util.color

/**
 * 忘记密码
 */
class ForgetPasswordFragment : ViewModelFragment<FragmentPasswordBinding, LoginViewModel>() {

    override val layoutId: Int = R.layout.fragment_password
    override val topBarTitleId: Int = R.string.title_forget_password

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(LoginViewModel::class.java)
    }

    override fun initViews(dataBinding: FragmentPasswordBinding) {
        with(dataBinding) {
            btnConfirm.setText(R.string.determine)
            tvAccount.setOnFocusChangeListener { v, hasFocus -> editTextFocusChange(v, hasFocus) }
            etCode.setOnFocusChangeListener { v, hasFocus -> editTextFocusChange(v, hasFocus) }
            etPassword.setOnFocusChangeListener { v, hasFocus -> editTextFocusChange(v, hasFocus) }
            etRepeatPassword.setOnFocusChangeListener { v, hasFocus -> editTextFocusChange(v, hasFocus) }

            btnConfirm.setOnClickListener { resetPassword() }
            tvGetCode.setOnClickListener { getVerifyCode() }
        }
    }

    override fun observeLiveData() {
        viewModel.userLoginLiveData.observe(this, Observer {
            // Any non-null value closes the hosting activity; null values are ignored.
            it?.apply { activity?.finish() }
        })

        viewModel.verifyCodeResult.observe(this, Observer {
            if (it == true) {
                // 获取验证码成功
                showErrorMsg("验证码发送成功")
                // The countdown starts only after a successful send, so a failed request leaves
                // the get-code text clickable.
                viewModel.starCodeCountDown()

                // 按钮不可点击状态
                binding.get()?.apply {
                    tvGetCode.isEnabled = false
                    tvGetCode.setTextColor(this@ForgetPasswordFragment.color(R.color.textColorLightGray))
                }
            }
        })

        viewModel.countDown.observe(this, Observer {
            if (it != null) {
                // A value of 15 shows 60 - 15 = 45. Any value above 60 stops the countdown and
                // restores the enabled blue "get code" label.
                if (it <= 60) {
                    // 倒计时
                    binding.get()?.apply {
                        tvGetCode.text = getString(R.string.get_verify_code_count_down, (60 - it))
                    }
                } else {
                    binding.get()?.apply {
                        viewModel.stopCodeCountDown()
                        tvGetCode.isEnabled = true
                        tvGetCode.setText(R.string.get_verify_code)
                        tvGetCode.setTextColor(this@ForgetPasswordFragment.color(R.color.textColorBlue))
                    }
                }
            }
        })
    }

    private fun editTextFocusChange(v: View, hasFocus: Boolean) {
        val lineColor = if (hasFocus) color(R.color.blueBackground)
        else color(R.color.lineDivider)
        // Each input has its own divider, so focus only highlights the line under the active
        // field. Other ids are ignored.
        when (v.id) {
            R.id.tvAccount -> binding.get()?.divider1?.setBackgroundColor(lineColor)
            R.id.etCode -> binding.get()?.divider2?.setBackgroundColor(lineColor)
            R.id.etPassword -> binding.get()?.divider3?.setBackgroundColor(lineColor)
            R.id.etRepeatPassword -> binding.get()?.divider4?.setBackgroundColor(lineColor)
        }
    }

    private fun resetPassword() {
        val account = binding.get()?.tvAccount?.text?.toString()
        val code = binding.get()?.etCode?.text?.toString()
        val password = binding.get()?.etPassword?.text?.toString()
        val passwordCheck = binding.get()?.etRepeatPassword?.text?.toString()

        // If any field is empty, nothing happens and no message is shown.
        if (!account.isNullOrEmpty() && !code.isNullOrEmpty() && !password.isNullOrEmpty() && !passwordCheck.isNullOrEmpty()) {
            if (password != passwordCheck) {
                showErrorMsg("密码与重复密码不一致！")
                return
            }

            // Matches exactly 11 digits starting with 1. "1" followed by ten digits passes, while
            // ten digits or a leading 2 fail.
            val regex = "^1[0-9]{10}$"
            // The non-null assertions hold because the emptiness check above already excluded
            // null.
            if (account!!.matches(regex.toRegex())) {
                viewModel.resetPassword(account, password!!, code!!)
            } else {
                showErrorMsg("请正确输入手机号！")
            }
        }
    }

    private fun getVerifyCode() {
        val account = binding.get()?.tvAccount?.text?.toString()

        // Only emptiness is checked here. The phone-number pattern is applied only when resetting.
        if (account.isNullOrEmpty()) {
            showErrorMsg("请先输入手机号")
            return
        }
        viewModel.getVerifyCode(account!!)
    }
}
