/*
 * Drives a registration screen. initViews wires focus listeners that recolor each field's divider,
 * and click handlers that validate input and call the LoginViewModel. observeLiveData reacts to
 * the view model's results. A non-null login value opens AddUserInfoActivity and finishes the host
 * activity. A true code result starts the countdown and disables the get-code button, and
 * countDown values update its label until it is re-enabled. viewModel, assigned in initViewModel,
 * is read by every observer and click handler.
 */
package com.drabevan.aat.login.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.view.View
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.databinding.FragmentPasswordBinding
import com.drabevan.aat.login.AddUserInfoActivity
import com.drabevan.aat.login.LoginViewModel
import com.drabevan.aat.util.color
import org.jetbrains.anko.startActivity

class RegisterFragment:ViewModelFragment<FragmentPasswordBinding,LoginViewModel>() {
    override val layoutId: Int=R.layout.fragment_password
    override val topBarTitleId: Int=R.string.fast_register
    override fun initViewModel() {
        // Passing the fragment as owner scopes this LoginViewModel to this fragment rather than to
        // its activity.
        viewModel = ViewModelProviders.of(this,viewModelFactory).get(LoginViewModel::class.java)

    }

    override fun initViews(dataBinding: FragmentPasswordBinding) {
        dataBinding.btnConfirm.setText(R.string.immediately_register)
        dataBinding.mm.setText(R.string.password)

        // All four fields share one handler, which picks the divider to recolor by the view's id.
        dataBinding.tvAccount.setOnFocusChangeListener { v, hasFocus -> editTextFocusChange(v, hasFocus) }
        dataBinding.etCode.setOnFocusChangeListener { v, hasFocus -> editTextFocusChange(v, hasFocus) }
        dataBinding.etPassword.setOnFocusChangeListener { v, hasFocus -> editTextFocusChange(v, hasFocus) }
        dataBinding.etRepeatPassword.setOnFocusChangeListener { v, hasFocus -> editTextFocusChange(v, hasFocus) }

        dataBinding.btnConfirm.setOnClickListener { register() }
        dataBinding.tvGetCode.setOnClickListener { getVerifyCode() }
    }

    override fun observeLiveData() {
        viewModel.userLoginLiveData.observe(this, Observer {
            // Null values are ignored, and any non-null value is treated as a completed
            // registration.
            if(it!=null){
                activity?.startActivity<AddUserInfoActivity>()
                activity?.finish()
            }
        })
        viewModel.verifyCodeResult.observe(this, Observer {
            // Only true reacts here, so false or null leaves the code button enabled.
            if(it==true){
                showErrorMsg("验证码发送成功")
                viewModel.starCodeCountDown()
                binding.get()?.tvGetCode?.apply {
                    isEnabled = false
                    setTextColor(color(R.color.textColorLightGray))
                }
            }
        })
        viewModel.countDown.observe(this, Observer {
            if(it!=null){
                // Values up to 60 show 60 minus the value, so 15 shows 45. Anything above 60 stops
                // the countdown and restores the button's text, color and enabled state.
                if(it<=60){
                    binding.get()?.tvGetCode?.apply {
                        text = getString(R.string.get_verify_code_count_down,(60-it))
                    }
                }else{
                    binding.get()?.tvGetCode?.apply {
                        viewModel.stopCodeCountDown()
                        isEnabled = true
                        setText(R.string.get_verify_code)
                        setTextColor(color(R.color.textColorBlue))
                    }
                }
            }
        })
    }
    private fun editTextFocusChange(v:View,hasFocus:Boolean){
        var color = if(hasFocus){
            color(R.color.blueBackground)
        }else{
            color(R.color.lineDivider)
        }
        // Ids other than these four leave every divider unchanged.
        when(v.id){
            R.id.tvAccount->
                binding.get()?.divider1?.setBackgroundColor(color)
            R.id.etCode->
                binding.get()?.divider2?.setBackgroundColor(color)
            R.id.etPassword->
                binding.get()?.divider3?.setBackgroundColor(color)
            R.id.etRepeatPassword->
                binding.get()?.divider4?.setBackgroundColor(color)
        }
    }
    private fun register(){
        var account = binding.get()?.tvAccount?.text?.toString()
        var code = binding.get()?.etCode ?.text ?.toString()
        var password = binding.get()?.etPassword?.text?.toString()
        var rePassword = binding.get()?.etRepeatPassword?.text?.toString()
        // A blank field returns without showing any message.
        if(account.isNullOrEmpty()||code.isNullOrEmpty()||password.isNullOrEmpty()||rePassword.isNullOrEmpty()){
            return
        }
        if(password!=rePassword){
            showErrorMsg("密码与重复密码不一致！")
            return
        }
        // Accepts exactly 11 digits starting with 1. For example, 13812345678 passes, while
        // 1381234567 (ten digits) or 23812345678 fails.
        if("^1[0-9]{10}$".toRegex().matches(account!!)){
            viewModel.register(account!!,password!!,code!!)
        }else{
            showErrorMsg("请正确输入手机号！")
        }
    }
    private fun getVerifyCode(){
        var account = binding.get()?.tvAccount?.text?.toString()
        // Only emptiness is checked here, because the 11-digit pattern is applied only in
        // register.
        if(account.isNullOrEmpty()){
            showErrorMsg("请先输入手机号")
            return
        }
        viewModel.getRegisterCode(account!!)
    }
}
