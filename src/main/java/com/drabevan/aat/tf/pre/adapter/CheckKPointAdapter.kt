/*
 * Shows a tree of knowledge-point chapters with a checkbox on each row. Tapping a name expands or
 * collapses a row with sub items, and for a childless row it clicks the checkbox. Checkbox changes
 * are pushed down to direct sub items and up to the direct parent, so the tree's check state stays
 * consistent. The rows that changed are then refreshed. Text colour, arrow and divider depend on
 * whether the row is a root.
 */
package com.drabevan.aat.tf.pre.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.tf.bean.KpChapterEntity
import com.drabevan.aat.util.color

/**
 * 选择知识点 adapter
 */
class CheckKPointAdapter
    : BaseQuickAdapter<KpChapterEntity, BaseViewHolder>(R.layout.item_tf_kpoint_select, null) {

    // Resolved once, on first bind, and then reused for every row. NONE skips locking because
    // binding runs on the UI thread.
    private val textBlack by lazy(LazyThreadSafetyMode.NONE) {
        mContext.color(R.color.textColorBlack)
    }
    private val textGray by lazy(LazyThreadSafetyMode.NONE) {
        mContext.color(R.color.textColorGray)
    }

    override fun convert(helper: BaseViewHolder, item: KpChapterEntity) {
        val tvName: TextView = helper.getView(R.id.tvName)
        val ivArrow: ImageView = helper.getView(R.id.ivArrow)
        val dividerLeft: View = helper.getView(R.id.dividerLeft)
        val checkBox: CheckBox = helper.getView(R.id.checkBox)

        tvName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Read at click time, because expanding other rows shifts positions.
                val pos = helper.adapterPosition
                if (item.isExpanded) {  // 折叠
                    collapse(pos)
                } else {
                    if (item.hasSubItem()) {
                        expand(pos)
                    } else {
                        // Goes through the checkbox, so a tap on a childless name runs the same
                        // propagation as a tap on the box itself.
                        checkBox.performClick()
                    }
                }
            }
        })

        checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // The check state assigned during binding always equals item.isCheck, so it
                // returns here without side effects. This also stops re-entry when rows are
                // refreshed.
                if (item.isCheck == isChecked) {
                    return
                }
                item.isCheck = isChecked
                if (item.hasSubItem()) {
                    // Only direct sub items are changed. Grandchildren keep their state.
                    for (subItem in item.subItems) {
                        subItem.isCheck = isChecked
                    }
                    if (item.isExpanded) {
                        // Refreshes the visible children, which come right after the parent. For
                        // example, a parent at position 3 with 4 children refreshes rows 4 to 7.
                        notifyItemRangeChanged(helper.adapterPosition + 1, item.subItems.size)
                    }
                }
                if (item.parent != null) {
                    if (isChecked) {  // 如果父级所有子级都选中, 需要选中父级
                        val subItems = item.parent?.subItems
                        // Stays true only if every sibling, this item included, is checked.
                        var commonCheck = true
                        subItems?.forEach {
                            if (!it.isCheck) {
                                commonCheck = false
                            }
                        }
                        if (item.parent == null || item.parent!!.isCheck != commonCheck) {
                            item.parent?.isCheck = commonCheck
                            // The parent row sits subIndex + 1 rows above this one. For example,
                            // position 7 with subIndex 2 gives row 4.
                            notifyItemChanged(helper.adapterPosition - item.subIndex - 1)
                        }
                    } else {  // 如果父级是选中状态, 需要取消父级选中
                        // Unchecking one child clears a checked parent but leaves the siblings as
                        // they are. Only the direct parent is updated.
                        if (item.parent?.isCheck == true) {
                            item.parent?.isCheck = false
                            notifyItemChanged(helper.adapterPosition - item.subIndex - 1)
                        }
                    }
                }
            }
        })

        /* 折叠箭头状态 */
        if (item.isRoot) {
            tvName.setTextColor(textBlack)
            if (item.hasSubItem()) {
                ivArrow.visibility = View.VISIBLE
                if (item.isExpanded) {
                    ivArrow.setImageResource(R.drawable.ic_arrow_up_gray_12dp)
                } else {
                    ivArrow.setImageResource(R.drawable.ic_arrow_down_gray_12dp)
                }
            } else {
                ivArrow.visibility = View.INVISIBLE
            }
            dividerLeft.visibility = View.VISIBLE
        } else {
            ivArrow.visibility = View.INVISIBLE
            tvName.setTextColor(textGray)
            if (item.isLastLeaf) {
                dividerLeft.visibility = View.VISIBLE
            } else {
                dividerLeft.visibility = View.INVISIBLE
            }
        }

        checkBox.isChecked = item.isCheck
        tvName.text = item.name
    }
}
