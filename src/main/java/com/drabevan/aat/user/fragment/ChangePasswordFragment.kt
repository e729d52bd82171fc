/*
 * Lets the user set a new password for the account name passed to newInstance. The account is
 * shown read-only, a verification code is requested through LoginViewModel, and a countdown on the
 * code button blocks repeat requests. On confirm, the fields are checked and resetPassword is
 * called on the view model. Any later non-null userLoginLiveData value closes the screen through
 * pop().
 */
package com.drabevan.aat.user.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.view.View
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentPasswordBinding
import com.drabevan.aat.login.LoginViewModel
import com.drabevan.aat.util.color
import org.jetbrains.anko.bundleOf

class ChangePasswordFragment : ViewModelFragment<FragmentPasswordBinding, LoginViewModel>() {
    override val layoutId: Int = R.layout.fragment_password
    override val topBarTitleId = R.string.change_password

    /**
     * Falls back to an empty string when the fragment has no arguments, and getVerifyCode then
     * treats that as a missing phone number.
     */
    private val userName: String by lazy {
        arguments?.getString(ARG_USER_NAME) ?: ""
    }

    companion object {
        private const val ARG_USER_NAME = "arg_user_name"
        /**
         * Stores the name in arguments, so it is read again if the system recreates the fragment.
         */
        fun newInstance(userName: String): ChangePasswordFragment {
            return ChangePasswordFragment().apply {
                arguments = bundleOf(ARG_USER_NAME to userName)
            }
        }
    }

    override fun initViewModel() {
        viewModel = (run {
            ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
        })
    }

    override fun initViews(dataBinding: FragmentPasswordBinding) {
        dataBinding.btnConfirm.setText(R.string.save)
        dataBinding.tvAccount.setText(userName)
        // The account comes from arguments and cannot be edited here, so the field never takes
        // focus.
        dataBinding.tvAccount.isFocusable=false
        dataBinding.tvAccount.isFocusableInTouchMode=false
        // Each input highlights its own divider while it has focus; see editTextFocusChange.
        dataBinding.etCode.setOnFocusChangeListener { v, hasFocus ->
            editTextFocusChange(v, hasFocus)
        }
        dataBinding.etPassword.setOnFocusChangeListener { v, hasFocus ->
            editTextFocusChange(v, hasFocus)
        }

        dataBinding.etRepeatPassword.setOnFocusChangeListener { v, hasFocus ->
            editTextFocusChange(v, hasFocus)
        }

        dataBinding.btnConfirm.setOnClickListener {
            resetPassword()
        }
        dataBinding.tvGetCode.setOnClickListener {
            getVerifyCode()
        }
    }

    override fun observeLiveData() {
        viewModel.userLoginLiveData.observe(this, Observer {
            // Null values are ignored, and any other value closes this screen.
            it?:return@Observer
            pop()
        })

        (viewModel as LoginViewModel).verifyCodeResult.observe(this, Observer {
            // Only a true result starts the countdown and greys out the code button, so no second
            // request can be sent while the countdown runs.
            if (it == true) {
                showErrorMsg("验证码发送成功")
                (viewModel as LoginViewModel).starCodeCountDown()
                binding.get()?.let {
                    it.tvGetCode?.let {
                        it.isEnabled = false
                        it.setTextColor(color(R.color.textColorLightGray))
                    }
                }
            }
        })

        (viewModel as LoginViewModel).countDown.observe(this, Observer { count ->
            count ?: return@Observer
            // count acts as elapsed seconds. Up to 60 the button shows the time left, so count 15
            // shows 45. Past 60 the countdown stops and the button is enabled again in blue.
            when {
                count <= 60 -> //60s倒计时
                    binding.get()?.let {
                        it.tvGetCode?.let {
                            it.text = getString(R.string.get_verify_code_count_down, (60 - count))
                        }
                    }
                else -> binding.get()?.let {
                    it.tvGetCode?.let {
                        (viewModel as LoginViewModel).stopCodeCountDown()
                        it.isEnabled = true
                        it.setText(R.string.get_verify_code)
                        it.setTextColor(color(R.color.textColorBlue))
                    }
                }
            }
        })
    }

    /**
     * Maps each field id to the divider under it, blue while focused and the divider colour
     * otherwise. Ids not listed change nothing.
     */
    private fun editTextFocusChange(v: View, hasFocus: Boolean) {
        val color = if (hasFocus) color(R.color.blueBackground) else color(R.color.lineDivider)
        when (v.id) {
            R.id.tvAccount -> {
                binding.get()?.let { it.divider1?.setBackgroundColor(color) }
            }
            R.id.etCode -> {
                binding.get()?.let { it.divider2?.setBackgroundColor(color) }
            }

            R.id.etPassword -> {
                binding.get()?.let { it.divider3?.setBackgroundColor(color) }
            }
            R.id.etRepeatPassword -> {
                binding.get()?.let { it.divider4?.setBackgroundColor(color) }
            }
        }
    }

    private fun resetPassword() {
        val tel = binding.get()?.tvAccount?.text?.toString()
        val code = binding.get()?.etCode?.text?.toString()
        val newPassword = binding.get()?.etPassword?.text?.toString()
        val repeatPassword = binding.get()?.etRepeatPassword?.text?.toString()
        // If any field is blank, the click does nothing and no message is shown.
        if (tel.isNullOrEmpty() || code.isNullOrEmpty() || newPassword.isNullOrEmpty() || repeatPassword.isNullOrEmpty()) {
            return
        }

        if (newPassword != repeatPassword) {
            showErrorMsg("密码与重复密码不一致！")
            return
        }

        // The !! cannot throw because the checks above already returned on null. The view model
        // takes the phone first, then the new password, then the code.
        viewModel.resetPassword(tel!!, newPassword!!, code!!)
    }

    private fun getVerifyCode() {
        val tel = binding.get()?.tvAccount?.text?.toString()
        // Asks for a code only when the account is non-empty. The outcome comes back through
        // verifyCodeResult.
        if (tel.isNullOrEmpty()) {
            showErrorMsg("请先输入手机号")
            return
        }
        viewModel.getVerifyCode(tel!!)
    }
}
