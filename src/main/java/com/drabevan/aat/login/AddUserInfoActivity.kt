/*
 * Hosts AddUserInfoFragment as the root fragment in the content area. On recreation the saved
 * state restores it, so the fragment is loaded only once.
 */
package com.drabevan.aat.login

import android.os.Bundle
import com.drabevan.aat.login.fragment.AddUserInfoFragment
import me.yokeyword.fragmentation.SupportActivity

/**
 * 注册后完善资料
 */
class AddUserInfoActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, AddUserInfoFragment())
        }
    }
}
