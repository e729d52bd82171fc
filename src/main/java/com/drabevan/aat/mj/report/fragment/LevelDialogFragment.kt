package com.drabevan.aat.mj.report.fragment

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.drabevan.aat.R
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.dip

class LevelDialogFragment : DialogFragment() {

    /**
     * Missing arguments give an empty string, which reaches the else branch below and shows the
     * level_a badge.
     */
    private val level by lazy { arguments?.getString(ARG_LEVEL) ?: "" }
    private val levelName by lazy { arguments?.getString(ARG_LEVEL_NAME) ?: "" }
    private val levelDescription by lazy { arguments?.getString(ARG_LEVEL_DES) ?: "" }
    var dismissListener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_mj_level_popup, container, false)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(0.6f)

            // Because the window width is MATCH_PARENT, this 30dp padding on each side leaves the
            // dialog inset from the screen edges instead of touching them.
            window.decorView.setPadding(window.context.dip(30), 0, window.context.dip(30), 0)

            val lp = window.attributes
            lp.gravity = Gravity.CENTER
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.windowAnimations = R.style.dialogAnimation
            window.attributes = lp
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvLevel).text = levelName
        view.findViewById<TextView>(R.id.tvLevelDescription).text = levelDescription
        // The match is case-insensitive for single letters A to E only; any other value, such as
        // "F", "AB" or an empty string, falls back to level_a.
        view.findViewById<ImageView>(R.id.ivLevel).setImageResource(when (level) {
            "A", "a" -> R.drawable.level_a
            "B", "b" -> R.drawable.level_b
            "C", "c" -> R.drawable.level_c
            "D", "d" -> R.drawable.level_d
            "E", "e" -> R.drawable.level_e
            else -> R.drawable.level_a
        })

        // dismissListener runs only from this button, after dismiss(); a tap outside also closes
        // the dialog but does not call it.
        view.findViewById<View>(R.id.tvIKnow).setOnClickListener {
            dismiss()
            dismissListener?.invoke()
        }
    }

    companion object {
        private const val ARG_LEVEL = "arg_level"
        private const val ARG_LEVEL_NAME = "arg_level_name"
        private const val ARG_LEVEL_DES = "arg_level_des"

        /**
         * The three values go into the arguments bundle, so the lazy fields above can read them
         * back after the fragment is recreated.
         */
        fun newInstance(level: String, levelName: String, levelDescription: String): LevelDialogFragment {
            return LevelDialogFragment().apply {
                arguments = bundleOf(
                        ARG_LEVEL to level,
                        ARG_LEVEL_NAME to levelName,
                        ARG_LEVEL_DES to levelDescription
                )
            }
        }

    }


}
