/*
 * Chooses its root fragment by one intent extra: LoginFragment after logout, otherwise
 * SplashFragment. start builds that intent.
 */
package com.drabevan.aat.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drabevan.aat.login.fragment.LoginFragment
import me.yokeyword.fragmentation.SupportActivity

/**
 * 启动页：先显示SplashFragment；退出登录后直接显示登录
 */
class SplashLoginActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, when the saved state restores the fragment.
        if (savedInstanceState == null) {
            // A missing extra counts as false, so a plain launch shows the splash.
            val fromLogout = intent.getBooleanExtra(EXTRA_FROM_LOGOUT, false)
            loadRootFragment(android.R.id.content, if (fromLogout) LoginFragment() else SplashFragment())
        }
    }

    companion object {
        private const val EXTRA_FROM_LOGOUT = "from_logout"

        /**
         * 退出登录时清空任务栈
         */
        fun start(context: Activity?, fromLogout: Boolean) {
            context?.startActivity(Intent(context as Context, SplashLoginActivity::class.java).apply {
                putExtra(EXTRA_FROM_LOGOUT, fromLogout)
                // After logout the activity becomes the root of a fresh task, so Back cannot
                // return to screens opened while logged in.
                if (fromLogout) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            })
        }
    }
}
