/*
 * Picks the exercise screen's root fragment from the integer extra that start() puts in the
 * intent, and loads it into the content view. Ids 2, 3, 4 and 9 each map to their own fragment.
 * Every other id, including the default 1 when the extra is absent, goes to SubjectFragment with
 * that id passed on.
 */
package com.drabevan.aat.tf.pre

import android.content.Context
import android.os.Bundle
import com.drabevan.aat.tf.pre.fragment.KPointFragment
import com.drabevan.aat.tf.pre.fragment.MakePaperFragment
import com.drabevan.aat.tf.pre.fragment.PaperTypeFragment
import com.drabevan.aat.tf.pre.fragment.SubjectFragment
import com.drabevan.aat.tf.pre.fragment.TestRecordFragment
import me.yokeyword.fragmentation.SupportActivity
import org.jetbrains.anko.startActivity

/**
 * 练习入口：1智能练习 7章节练习 2知识点练习 3试卷测试 9练习记录 4自主组卷
 */
class PreExerciseActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The root is loaded only on first creation. After recreation the fragments restored from
        // saved state are kept, and no new root is loaded.
        if (savedInstanceState == null) {
            val fragment = when (intent.getIntExtra(EXTRA_ID, 1)) {
                2 -> KPointFragment()
                3 -> PaperTypeFragment()
                4 -> MakePaperFragment()
                9 -> TestRecordFragment()
                else -> SubjectFragment.newInstance(intent.getIntExtra(EXTRA_ID, 1))
            }
            loadRootFragment(android.R.id.content, fragment)
        }
    }

    companion object {
        private const val EXTRA_ID = "exercise_id"

        fun start(context: Context?, exerciseId: Int) {
            context?.startActivity<PreExerciseActivity>(EXTRA_ID to exerciseId)
        }
    }
}
