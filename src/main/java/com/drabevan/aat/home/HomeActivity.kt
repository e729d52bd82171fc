/*
 * Hosts HomeFragment as the root in the content area. It loads the fragment only on a fresh start,
 * because a recreated activity restores it from saved state.
 */
package com.drabevan.aat.home

import android.os.Bundle
import me.yokeyword.fragmentation.SupportActivity

/**
 * 首页
 */
class HomeActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, HomeFragment())
        }
    }
}
