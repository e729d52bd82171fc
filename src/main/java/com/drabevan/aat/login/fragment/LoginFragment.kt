/*
 * Login screen fragment that validates the entered account and password locally and then hands
 * them to LoginViewModel. Focus listeners recolor the divider under each input field, and taps
 * arrive through the binding's click listener. Those taps lead to registration, password reset,
 * the user agreement page or login. observeLiveData reacts to the view model's login result by
 * opening the next screen and finishing the host activity. login and observeLiveData both use the
 * viewModel assigned in initViewModel.
 */
package com.drabevan.aat.login.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.view.View

import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.common.WebViewActivity
import com.drabevan.aat.databinding.FragmentLoginBinding
import com.drabevan.aat.home.HomeActivity
import com.drabevan.aat.login.AddUserInfoActivity
import com.drabevan.aat.login.LoginViewModel
import com.drabevan.aat.login.RegisterOrForgetPasswordActivity
import com.drabevan.aat.util.color

import org.jetbrains.anko.startActivity

/**
 * 登录
 */
class LoginFragment : ViewModelFragment<FragmentLoginBinding, LoginViewModel>(), View.OnClickListener {
    override val layoutId: Int = R.layout.fragment_login

    override val hasTopBar: Boolean = false

    override fun initViews(dataBinding: FragmentLoginBinding) {
        dataBinding.apply {
            etAccount.setOnFocusChangeListener { v, hasFocus -> editTextFocusChange(v, hasFocus) }
            etPassword.setOnFocusChangeListener { v, hasFocus -> editTextFocusChange(v, hasFocus) }
            // Assigning clickListener on the binding routes layout clicks to onClick; views whose
            // ids are not matched there do nothing.
            clickListener = this@LoginFragment
        }

    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
    }

    /**
     * A focused field gets the blue color and a blurred one the divider color. Other views are
     * ignored, and nothing is recolored if binding.get() returns null.
     */
    private fun editTextFocusChange(v: View, hasFocus: Boolean) {
        var color: Int
        if (hasFocus) {
            color = color(R.color.blueBackground)
        } else {
            color = color(R.color.lineDivider)
        }
        when (v.id) {
            R.id.etAccount -> binding.get()?.divider1?.setBackgroundColor(color)
            R.id.etPassword -> binding.get()?.divider2?.setBackgroundColor(color)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvForgetPassword -> RegisterOrForgetPasswordActivity.start(activity, false)
            R.id.tvRegister -> RegisterOrForgetPasswordActivity.start(activity, true)
            R.id.btnLogin -> login()
            R.id.tvUserProtocol -> WebViewActivity.start(activity, getString(R.string.user_protocol), "file:///android_asset/user/user-agreement.html")//用户协议
        }
    }

    /**
     * 登录
     */
    private fun login() {
        val account = binding.get()?.etAccount?.text?.toString()
        val password = binding.get()?.etPassword?.text?.toString()
        // Checks run in order, so an empty account is reported before an empty password, and the
        // phone format is checked only once both are non-empty.
        when {
            account.isNullOrEmpty() -> {
                showErrorMsg(getString(R.string.enter_account))
            }
            password.isNullOrEmpty() -> {
                showErrorMsg(getString(R.string.enter_password))
            }
            // Accepts exactly 11 digits starting with 1: "13800000000" passes, while the 10-digit
            // "1380000000" shows the error.
            !(account?.matches(Regex("^1[0-9]{10}$")) ?: true) -> {
                showErrorMsg("请正确输入手机号！")
            }
            else -> viewModel.login(account!!, password!!)
        }
    }

    override fun observeLiveData() {
        viewModel.userLoginLiveData.observe(this, Observer {
            it?.apply {
                // Either branch finishes the activity, so pressing back does not return to login;
                // a null result is ignored.
                if (isNeedField) {
                    activity?.startActivity<AddUserInfoActivity>()
                    activity?.finish()
                } else {
                    activity?.startActivity<HomeActivity>()
                    activity?.finish()
                }
            }
        })
    }

}
