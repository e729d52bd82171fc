/*
 * Base for fragments that ask `PreExerciseViewModel` for a test id. By default it reports subject
 * id 0 and an empty name, and ignores subject changes. In `onCreate` it observes `recordId`, which
 * opens `ExerciseActivity`. It also observes `openVipDialog`, which shows a VIP dialog whose
 * button opens `UserContainerActivity` with "vip".
 */
package com.drabevan.aat.tf.pre.fragment

import android.arch.lifecycle.Observer
import android.databinding.ViewDataBinding
import android.os.Bundle
import com.drabevan.aat.tf.SubjectChangeFragment
import com.drabevan.aat.tf.pre.OpenVIPDialogBuilder
import com.drabevan.aat.tf.pre.PreExerciseViewModel
import com.drabevan.aat.tf.test.ExerciseActivity
import com.drabevan.aat.user.UserContainerActivity

abstract class GetTestIDFragment <DB :ViewDataBinding>:SubjectChangeFragment<DB,PreExerciseViewModel>() {
    override val subjectId: Int get() {
        return 0
    }

    override val subjectName: String get() {
       return ""
    }

    override fun onSubjectChanged(subjectId: Int) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.run {
            recordId.observe(this@GetTestIDFragment, Observer {
                if (it != null) {
                    ExerciseActivity.start(activity, it)
                    // Resetting to null stops the same record from being opened again; the null
                    // check above skips that reset emission.
                    viewModel.recordId.value = null
                }
            })
            openVipDialog.observe(
                this@GetTestIDFragment,
                Observer {
                    if (it != null) {
                        // `activity!!` throws if the fragment is not attached when the value
                        // arrives.
                        OpenVIPDialogBuilder(activity!!).setDialogContent(it)
                            .setOpenVipListener {
                                UserContainerActivity.start(activity, "vip")
                            }.show()
                        // Same reset as for `recordId`, so the dialog is shown once per value.
                        viewModel.openVipDialog.value = null
                    }
                })
        }
    }
}
