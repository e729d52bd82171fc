/*
 * A base fragment that, when a subclass sets subjectCanChange, adds a white label showing
 * subjectName with a down arrow at the right of the top bar. Tapping the label opens a popup list
 * built from SubjectPopupAdapter, starting with subjectId. Choosing a row stores its id in the
 * adapter, closes the popup and passes the id to onSubjectChanged. The popup is kept in an
 * AutoClearedValue so that later taps reuse it.
 */
package com.drabevan.aat.tf

import android.databinding.ViewDataBinding
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.RelativeLayout
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.drabevan.aat.R
import com.drabevan.aat.base.BaseViewModel
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.tf.pre.adapter.SubjectPopupAdapter
import com.drabevan.aat.util.AutoClearedValue
import com.drabevan.aat.util.dip
import com.drabevan.aat.widget.CompatTextView
import com.drabevan.aat.widget.TopBarMenuPopup
import org.jetbrains.anko.dip

abstract class SubjectChangeFragment<DB : ViewDataBinding, VM : BaseViewModel> : ViewModelFragment<DB, VM>() {
    protected abstract val subjectName: String
    protected abstract val subjectId: Int
    private lateinit var subjectMenu: AutoClearedValue<out TopBarMenuPopup>
    /**
     * Defaults to false, and then no label is built and tvSubjectName stays uninitialized, so
     * reading it would throw.
     */
    protected open val subjectCanChange: Boolean = false
    /**
     * Assigned only in initTopBar when subjectCanChange is true; it is protected so subclasses can
     * reach the label.
     */
    protected lateinit var tvSubjectName: TextView
    override fun initTopBar(topBar: QMUITopBar) {
        super.initTopBar(topBar)
        if (subjectCanChange) {
            tvSubjectName = CompatTextView(context).apply {
                setTextColor(Color.WHITE)
                text = subjectName
                textSize = 14f
                gravity = Gravity.CENTER_VERTICAL
                compoundDrawablePadding = context.dip(4)
                setVectorDrawableRight(R.drawable.ic_arrow_down_gray_12dp)
                setIconColor(Color.WHITE)
                setOnClickListener { showSubjectMenu(it) }
            }

            topBar.addRightView(tvSubjectName, R.id.topbar_right_button, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                marginEnd = dip(10)
            })
        }
    }
    private fun showSubjectMenu(anchorView: View) {
        // A detached fragment has no context; this early return is what makes the context!! below
        // safe to evaluate.
        if(context == null){
            return
        }
        // The popup is built once and reused on later clicks
        if (this::subjectMenu.isInitialized && subjectMenu.get() != null) {
            // AutoClearedValue may have dropped the popup, in which case get() is null and it is
            // built again below.
            subjectMenu.get()?.show(anchorView)
            return
        }
        val subjectAdapter = SubjectPopupAdapter(context!!, subjectId)
        val menu = TopBarMenuPopup(context, subjectAdapter)
        menu.setPopupHorizontalMargin(dip(2))
        // The listener receives the row id as a Long and narrows it to Int. It writes the id into
        // the adapter first, then dismisses the popup, then notifies the subclass.
        menu.create(dip(140), dip(200), AdapterView.OnItemClickListener { _, _, _, id ->
            subjectAdapter.subjectId = id.toInt()
            menu.dismiss()
            onSubjectChanged(id.toInt())
        })
        menu.show(anchorView)
        // Stored only after the first show, so the next tap goes through the reuse branch above.
        subjectMenu = AutoClearedValue(this, menu)
    }

    protected abstract fun onSubjectChanged(subjectId: Int)
}
