/*
 * Entry screen for a paper code. start stores the code under EXTRA_CODE. A fresh onCreate shows
 * AorBFragment with that code, or with an empty string when the extra is missing.
 */
package com.drabevan.aat.mj.enterans

import android.content.Context
import android.os.Bundle
import com.drabevan.aat.mj.enterans.fragment.AorBFragment
import me.yokeyword.fragmentation.SupportActivity
import org.jetbrains.anko.startActivity

/**
 * 密卷
 */
class MjActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped after recreation, when the restored fragment already holds its code.
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, AorBFragment.newInstance(intent.getStringExtra(EXTRA_CODE) ?: ""))
        }
    }

    companion object {
        private const val EXTRA_CODE = "code"

        fun start(context: Context?, code: String) {
            context?.startActivity<MjActivity>(EXTRA_CODE to code)
        }
    }
}
