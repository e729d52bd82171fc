/*
 * Backs a list of checkable options loaded from a string-array resource. It keeps a parallel
 * BooleanArray of selections that toggleSelect flips and getSelectIds serialises. Each toggle
 * informs the optional listener and redraws the list.
 */
package com.drabevan.aat.tf.test.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import com.drabevan.aat.R

class QuestionCorrectAdapter(ctx: Context) : BaseAdapter() {

    private val types: Array<String> = ctx.resources.getStringArray(R.array.question_correct_type)
    /**
     * Has the same length as types, so the indices line up, and every entry starts false.
     */
    private val selected: BooleanArray = BooleanArray(types.size)
    private val layoutInflater: LayoutInflater = LayoutInflater.from(ctx)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is, and a fresh row is inflated without a parent.
        val convertView = convertView ?: layoutInflater.inflate(R.layout.item_tf_qst_correct, null) as CheckedTextView
        with(convertView as CheckedTextView) {
            text = types[position]
            isChecked = selected[position]
        }
        return convertView
    }

    override fun getItem(position: Int): Any = types[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = types.size

    fun toggleSelect(position: Int) {
        selected[position] = !selected[position]
        // reports whether no item is selected any more
        nothingSelectListener?.invoke(!selected.any { it })
        notifyDataSetChanged()
    }

    /**
     * Builds a comma-separated list of the selected indices. For example, selected = [true, false,
     * true] gives "0,2", and nothing selected gives an empty string because the trailing-comma
     * removal is skipped.
     */
    fun getSelectIds(): String {
        return with(StringBuilder()) {
            for (i in selected.indices) {
                if (selected[i]) {
                    append("$i,")
                }
            }
            if (isNotEmpty()) {
                deleteCharAt(length - 1)
            }
            toString()
        }
    }

    var nothingSelectListener: ((Boolean) -> Unit)? = null
}
