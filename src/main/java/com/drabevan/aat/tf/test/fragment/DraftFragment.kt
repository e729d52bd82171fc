/*
 * Hosts a scratch drawing surface whose buttons clear it, undo and redo strokes, plus a close
 * button that pops the fragment. It shows no top bar.
 */
package com.drabevan.aat.tf.test.fragment

import android.view.View
import com.drabevan.aat.R
import com.drabevan.aat.base.BaseFragment
import com.drabevan.aat.databinding.FragmentTfDraftBinding

class DraftFragment : BaseFragment<FragmentTfDraftBinding>() {

    override val layoutId: Int = R.layout.fragment_tf_draft

    override val hasTopBar: Boolean = false

    private lateinit var lastBtn: View
    private lateinit var nextBtn: View
    private lateinit var clearBtn: View

    /**
     * The button views are looked up by id from the binding root, and only the draft view is
     * reached as a binding field.
     */
    override fun initViews(dataBinding: FragmentTfDraftBinding) {
        lastBtn = dataBinding.root.findViewById(R.id.last)
        nextBtn = dataBinding.root.findViewById(R.id.next)
        clearBtn = dataBinding.root.findViewById(R.id.clear)
        val close = dataBinding.root.findViewById<View>(R.id.close)
        close.setOnClickListener { pop() }
        clearBtn.setOnClickListener { dataBinding.draftView.clear() }
        lastBtn.setOnClickListener { dataBinding.draftView.undo() }
        nextBtn.setOnClickListener { dataBinding.draftView.redo() }
    }
}
