/*
 * Supplies a list of subjects read from paired string-array and int-array resources, marking the
 * row whose ID equals subjectId. Assigning a different subjectId redraws the whole list. getItemId
 * returns the subject's ID from the resource rather than the position.
 */
package com.drabevan.aat.tf.pre.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.drabevan.aat.R
import com.drabevan.aat.util.color
import com.drabevan.aat.widget.CompatTextView

/**
 * 科目popup
 */
class SubjectPopupAdapter(private val ctx: Context, selectedSubjectId: Int) : BaseAdapter() {

    private val subjectNames = ctx.resources.getStringArray(R.array.subject_names)
    private val subjectIds = ctx.resources.getIntArray(R.array.subject_ids)
    private val layoutInflater = LayoutInflater.from(ctx)

    /**
     * Assigning the current value again is ignored, so no redraw is triggered.
     */
    var subjectId: Int = selectedSubjectId
        set(value) {
            if (value != field) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses a recycled view by casting it, or else inflates one with no parent, so the layout
        // root's own layout params are not applied; either way the block below resets colours,
        // text and the right drawable.
        val ctv = convertView?.run { this as CompatTextView }
                ?: layoutInflater.inflate(R.layout.item_simple_compat_text, null) as CompatTextView

        ctv.apply {
            setBackgroundColor(ctx.color(R.color.grayBackground))
            setTextColor(ctx.color(R.color.textColorBlack))
            text = subjectNames[position]
            if (subjectId == subjectIds[position]) {
                setVectorDrawableRight(R.drawable.ic_bingo_blue_18dp)
            } else {
                setVectorDrawableRight(43981)
            }
        }

        return ctv
    }

    override fun getItem(position: Int): Any = subjectNames[position]

    override fun getItemId(position: Int): Long = subjectIds[position].toLong()

    override fun getCount(): Int = subjectNames.size
}
