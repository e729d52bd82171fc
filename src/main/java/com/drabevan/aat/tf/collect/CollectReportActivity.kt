/*
 * Hosts the wrong-question, collection or report list. start passes two flags. A fresh onCreate
 * loads CollectReportFragment with them, and missing flags are false, which means wrong-question
 * mode.
 */
package com.drabevan.aat.tf.collect

import android.content.Context
import android.os.Bundle
import me.yokeyword.fragmentation.SupportActivity
import org.jetbrains.anko.startActivity

/**
 * 我的错题、我的收藏、我的报告
 */
class CollectReportActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped after recreation, when the restored fragment keeps its flags.
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, CollectReportFragment.newInstance(
                    intent.getBooleanExtra(EXTRA_REPORT, false), intent.getBooleanExtra(EXTRA_COLLECTION, false)))
        }
    }

    companion object {
        private const val EXTRA_REPORT = "is_report"
        private const val EXTRA_COLLECTION = "is_collection"

        fun start(context: Context?, isReport: Boolean, isCollection: Boolean) {
            // isReport takes precedence in the fragment, so passing both flags as true shows
            // reports.
            context?.startActivity<CollectReportActivity>(EXTRA_REPORT to isReport, EXTRA_COLLECTION to isCollection)
        }
    }
}
