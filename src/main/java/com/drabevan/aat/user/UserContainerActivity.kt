/*
 * Opens one of the personal-centre pages, chosen by the string extra that start() puts in the
 * intent, and loads it only on first creation. "FAQ", "feedback", "about" and "setting" each get
 * their own fragment. Matching is exact and case-sensitive, so any other string, or a missing
 * extra, opens UserVipFragment.
 */
package com.drabevan.aat.user

import android.content.Context
import android.os.Bundle
import com.drabevan.aat.user.fragment.AboutFragment
import com.drabevan.aat.user.fragment.FaqFragment
import com.drabevan.aat.user.fragment.FeedbackFragment
import com.drabevan.aat.user.fragment.SettingFragment
import com.drabevan.aat.user.fragment.UserVipFragment
import me.yokeyword.fragmentation.SupportActivity
import org.jetbrains.anko.startActivity

/**
 * 个人中心的各项：FAQ、feedback、about、setting、vip
 */
class UserContainerActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = when (intent.getStringExtra(EXTRA_TYPE)) {
                "FAQ" -> FaqFragment()
                "feedback" -> FeedbackFragment()
                "about" -> AboutFragment()
                "setting" -> SettingFragment()
                else -> UserVipFragment()
            }
            loadRootFragment(android.R.id.content, fragment)
        }
    }

    companion object {
        private const val EXTRA_TYPE = "type"

        fun start(context: Context?, type: String) {
            context?.startActivity<UserContainerActivity>(EXTRA_TYPE to type)
        }
    }
}
