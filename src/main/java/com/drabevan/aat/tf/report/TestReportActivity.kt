/*
 * Hosts the test report screen. start() puts the test id in the intent, and onCreate, on first
 * creation only, loads TestReportFragment with it, using an empty id when the extra is missing.
 */
package com.drabevan.aat.tf.report

import android.content.Context
import android.os.Bundle
import me.yokeyword.fragmentation.SupportActivity
import org.jetbrains.anko.startActivity

/**
 * 练习报告
 */
class TestReportActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, TestReportFragment.newInstance(intent.getStringExtra(EXTRA_TEST_ID) ?: ""))
        }
    }

    companion object {
        private const val EXTRA_TEST_ID = "test_id"

        fun start(context: Context?, testId: String) {
            context?.startActivity<TestReportActivity>(EXTRA_TEST_ID to testId)
        }
    }
}
