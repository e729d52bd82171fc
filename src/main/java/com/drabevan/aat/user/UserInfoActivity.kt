/*
 * Hosts the profile screen, loading UserInfoFragment as the root fragment on first creation only.
 * A recreated activity keeps the fragment it restored.
 */
package com.drabevan.aat.user

import android.os.Bundle
import com.drabevan.aat.user.fragment.UserInfoFragment
import me.yokeyword.fragmentation.SupportActivity

/**
 * 个人资料
 */
class UserInfoActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, UserInfoFragment())
        }
    }
}
