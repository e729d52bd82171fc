/*
 * Hosts the question-answering screen. start() puts a record id in the intent, and onCreate loads
 * TestHomeFragment with it only on first creation, so a recreated activity keeps its restored
 * fragments. A missing extra becomes an empty id.
 */
package com.drabevan.aat.tf.test

import android.content.Context
import android.os.Bundle
import com.drabevan.aat.tf.test.fragment.TestHomeFragment
import me.yokeyword.fragmentation.SupportActivity
import org.jetbrains.anko.startActivity

/**
 * 做题
 */
class ExerciseActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, TestHomeFragment.newInstance(intent.getStringExtra(EXTRA_RECORD_ID) ?: ""))
        }
    }

    companion object {
        private const val EXTRA_RECORD_ID = "record_id"

        fun start(context: Context?, recordId: String) {
            context?.startActivity<ExerciseActivity>(EXTRA_RECORD_ID to recordId)
        }
    }
}
