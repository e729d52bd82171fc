/*
 * Opens the report screen. start puts the topic id and title into extras. A fresh onCreate builds
 * MjReportFragment from them, and a missing extra becomes an empty string.
 */
package com.drabevan.aat.mj.report

import android.content.Context
import android.os.Bundle
import com.drabevan.aat.mj.report.fragment.MjReportFragment
import me.yokeyword.fragmentation.SupportActivity
import org.jetbrains.anko.startActivity

/**
 * 密卷测评报告
 */
class MjReportActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped after recreation, when the restored fragment already has its arguments.
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, MjReportFragment.newInstance(
                    intent.getStringExtra(EXTRA_TOPIC_ID) ?: "", intent.getStringExtra(EXTRA_TITLE) ?: ""))
        }
    }

    companion object {
        private const val EXTRA_TOPIC_ID = "topic_id"
        private const val EXTRA_TITLE = "title"

        fun start(context: Context?, topicId: String, abTitle: String) {
            // A null context starts nothing.
            context?.startActivity<MjReportActivity>(EXTRA_TOPIC_ID to topicId, EXTRA_TITLE to abTitle)
        }
    }
}
