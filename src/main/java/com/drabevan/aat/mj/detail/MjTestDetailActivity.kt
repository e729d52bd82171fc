/*
 * Opens the question detail screen. start packs the chosen question's position, sub-position,
 * title, paper name, total count, question ids and record id into intent extras. A fresh onCreate
 * hands all of those extras unchanged to MjTestDetailContainerFragment as the screen's root
 * fragment.
 */
package com.drabevan.aat.mj.detail

import android.content.Context
import android.os.Bundle
import me.yokeyword.fragmentation.SupportActivity
import org.jetbrains.anko.startActivity

/**
 * 密卷试题详情
 */
class MjTestDetailActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing root and loading it again would add a second one.
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, MjTestDetailContainerFragment.newInstance(intent.extras ?: Bundle()))
        }
    }

    companion object {
        fun start(context: Context?, totalIndex: Int, qstNo: Int?, title: String, paperName: String,
                  totalCount: Int, testIds: Array<String>, topicUUID: String) {
            // A null qstNo becomes sub-position 0, and a null context starts nothing.
            context?.startActivity<MjTestDetailActivity>(
                    "ARG_POSITION" to totalIndex,
                    "ARG_SUB_POSITION" to (qstNo ?: 0),
                    "ARG_TITLE" to title,
                    "ARG_TYPE_NAME" to paperName,
                    "ARG_TOTAL_COUNT" to totalCount,
                    "ARG_TEST_ID" to testIds,
                    "ARG_RECORD_ID" to topicUUID)
        }
    }
}
