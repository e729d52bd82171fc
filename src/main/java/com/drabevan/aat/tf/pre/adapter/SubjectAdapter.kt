/*
 * Lists subject names beside a parallel IntArray of IDs, matched by adapter position. Its mode is
 * set by selectSubjectId: a navigation list with subject icons and arrows, or a single-choice list
 * that marks the selected ID. In single-choice mode, a tap moves the selection and refreshes the
 * old and new rows. In both modes, the listener then receives the tapped ID.
 */
package com.drabevan.aat.tf.pre.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.util.color
import com.drabevan.aat.widget.CompatTextView
import org.jetbrains.anko.dip

/**
 * 科目列表(单选)
 */
class SubjectAdapter(subjectNames: Array<String>, private val subjectIds: IntArray) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_simple_compat_text, subjectNames.toList()) {

    /** Int.MIN_VALUE: 单元考试等列表 , 其他值：按科目练习的单选模式*/
    var selectSubjectId: Int = Int.MIN_VALUE

    /**
     * Called with the tapped subject's ID, after any selection change has been applied.
     */
    var onSubjectClickListener: ((Int) -> Unit)? = null
    override fun convert(helper: BaseViewHolder, item: String) {
        with(helper.itemView as CompatTextView) {

            val subject = item
            // Position is read at bind time and captured by the click lambda, so subjectIds needs
            // an entry for every name position.
            val position = helper.adapterPosition
            text = subject
            setTextColor(mContext.color(R.color.textColorBlack))
            setPadding(mContext.dip(16), mContext.dip(14), mContext.dip(16), mContext.dip(14))

            if (selectSubjectId == Int.MIN_VALUE) {
                compoundDrawablePadding = mContext.dip(12)
                setVectorDrawableRight(R.drawable.ic_arrow_right_gray_12dp)
                setVectorDrawableLeft(getSubjectDrawable(subject))
            } else {
                if (selectSubjectId == subjectIds[position]) {
                    setVectorDrawableRight(R.drawable.ic_bingo_blue_18dp)
                } else {
                    setVectorDrawableRight(43981)
                }
            }
            //点击
            setOnClickListener {
                //按科目模式下选中的科目id
                if (selectSubjectId != Int.MIN_VALUE) {
                    //点击的不是当前已经选中的，更新当前选中的id
                    if (subjectIds[position] != selectSubjectId) {
                        //更新旧选中item
                        val oldPosition = subjectIds.indexOfFirst { it == selectSubjectId }
                        // Assigned before notifying, so both rebinds see the new ID; e.g. IDs
                        // [1,2,3] with 1 selected and row 2 tapped: rows 0 and 2 rebind, and ID 3
                        // is marked.
                        selectSubjectId = subjectIds[position]
                        notifyItemChanged(oldPosition)
                        notifyItemChanged(position)
                    }
                }
                onSubjectClickListener?.invoke(subjectIds[position])
            }
        }
    }

    /**
     * Unknown names fall back to the first case's drawable.
     */
    private fun getSubjectDrawable(name: String): Int {
        return when (name) {
            "语文" -> R.drawable.subject_chinese
            "数学" -> R.drawable.subject_math
            "英语" -> R.drawable.subject_english
            "化学" -> R.drawable.subject_chemistry
            "物理" -> R.drawable.subject_physics
            "生物" -> R.drawable.subject_biology
            "政治" -> R.drawable.subject_politics
            "历史" -> R.drawable.subject_history
            "地理" -> R.drawable.subject_geography
            else -> R.drawable.subject_chinese
        }
    }
}
