/*
 * One activity for two flows: the is_register extra picks RegisterFragment or
 * ForgetPasswordFragment as the root, and start sets that extra.
 */
package com.drabevan.aat.login

import android.content.Context
import android.os.Bundle
import com.drabevan.aat.login.fragment.ForgetPasswordFragment
import com.drabevan.aat.login.fragment.RegisterFragment
import me.yokeyword.fragmentation.SupportActivity
import org.jetbrains.anko.startActivity

/**
 * 注册或找回密码
 */
class RegisterOrForgetPasswordActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // Defaults to true, so an intent without the extra opens registration.
            val isRegister = intent.getBooleanExtra(EXTRA_REGISTER, true)
            loadRootFragment(android.R.id.content, if (isRegister) RegisterFragment() else ForgetPasswordFragment())
        }
    }

    companion object {
        private const val EXTRA_REGISTER = "is_register"

        fun start(context: Context?, isRegister: Boolean) {
            // Anko's startActivity puts the pair as an intent extra, and a null context starts
            // nothing.
            context?.startActivity<RegisterOrForgetPasswordActivity>(EXTRA_REGISTER to isRegister)
        }
    }
}
