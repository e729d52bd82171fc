/*
 * Shows a multi-level chapter tree with connector lines, an indicator icon and a rating on each
 * row. Tapping a row with sub items expands or collapses it. Tapping a childless row, or the
 * action icon on any row, hands the name and id to doItListener. The lower half of convert picks
 * the above, below and bottom lines and the icon from four inputs: root or not, has sub items,
 * expansion, and whether the item or its parent is the last child. Every branch sets all three
 * lines and the icon, so a recycled row keeps nothing from its previous item.
 */
package com.drabevan.aat.tf.pre.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.tf.bean.KpChapterEntity

/**
 * 知识点章节 adapter
 */
class KpChapterAdapter : BaseQuickAdapter<KpChapterEntity, BaseViewHolder>(
        R.layout.item_tf_kpoint) {

    /**
     * Gets the item's name and id. The id may be null.
     */
    var doItListener: ((title: String, targetId: String?) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: KpChapterEntity) {
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pos = helper.adapterPosition
                // A childless row starts the action instead of toggling. Expansion is only
                // attempted on rows with sub items.
                if (!item.hasSubItem()) {
                    doItListener?.invoke(item.name, item.id)
                    return
                }
                if (item.isExpanded) {  // 折叠
                    collapse(pos)
                } else {
                    expand(pos)
                }
            }
        })

        /* find views */
        val ivAction: ImageView = helper.getView(R.id.ivAction)
        val ratingBar: RatingBar = helper.getView(R.id.ratingBar)
        val bottomLine: View = helper.getView(R.id.bottomLine)
        val aboveLine: View = helper.getView(R.id.aboveLine)
        val belowLine: View = helper.getView(R.id.belowLine)
        val ivIcon: ImageView = helper.getView(R.id.ivIcon)

        /* bind data && INIT ACTION */
        ivAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                doItListener?.invoke(item.name, item.id)
            }
        })
        ratingBar.rating = item.rating
        helper.setText(R.id.tvName, item.name)

        /* set icon && line */
        if (item.isRoot) {
            // A root never shows aboveLine. An expanded root shows belowLine to connect down to
            // its first child. A collapsed or childless root ends with bottomLine as a separator.
            if (item.hasSubItem()) {
                if (item.isExpanded) {
                    aboveLine.visibility = View.INVISIBLE
                    belowLine.visibility = View.VISIBLE
                    ivIcon.setImageResource(R.drawable.tree_indicator0_expand)
                    bottomLine.visibility = View.INVISIBLE
                } else {
                    aboveLine.visibility = View.INVISIBLE
                    belowLine.visibility = View.INVISIBLE
                    ivIcon.setImageResource(R.drawable.tree_indicator0_fold)
                    bottomLine.visibility = View.VISIBLE
                }
            } else {
                aboveLine.visibility = View.INVISIBLE
                belowLine.visibility = View.INVISIBLE
                ivIcon.setImageResource(R.drawable.tree_indicator0_none)
                bottomLine.visibility = View.VISIBLE
            }
        } else { // 二级菜单
            // Any non-root row with sub items, whatever its level, uses the level-1 indicator, and
            // aboveLine connects it to the row above.
            if (item.hasSubItem()) {
                aboveLine.visibility = View.VISIBLE
                if (item.isExpanded) {
                    ivIcon.setImageResource(R.drawable.tree_indicator1_expand)
                } else {
                    ivIcon.setImageResource(R.drawable.tree_indicator1_fold)
                }
                // An expanded last child keeps belowLine so the line reaches its own children.
                // Collapsed, it closes the group with bottomLine.
                if (item.isLastLeaf) {
                    if (item.isExpanded) { // 最后一个, 不折叠
                        belowLine.visibility = View.VISIBLE
                        bottomLine.visibility = View.INVISIBLE
                    } else {
                        belowLine.visibility = View.INVISIBLE
                        bottomLine.visibility = View.VISIBLE
                    }
                } else { // 连连看
                    // A row that is not the last child always continues down to its next sibling.
                    belowLine.visibility = View.VISIBLE
                    bottomLine.visibility = View.INVISIBLE
                }
            } else {
                if (item.getLevel() == 1) { // 第二级, 但是最后一级
                    // A childless last child at level 1 ends its group with bottomLine. Earlier
                    // siblings keep belowLine.
                    if (item.isLastLeaf) {
                        aboveLine.visibility = View.VISIBLE
                        ivIcon.setImageResource(R.drawable.tree_indicator1_none)
                        belowLine.visibility = View.INVISIBLE
                        bottomLine.visibility = View.VISIBLE
                    } else {
                        aboveLine.visibility = View.VISIBLE
                        belowLine.visibility = View.VISIBLE
                        ivIcon.setImageResource(R.drawable.tree_indicator1_none)
                        bottomLine.visibility = View.INVISIBLE
                    }
                } else { // n级
                    if (item.isLastLeaf) {
                        aboveLine.visibility = View.VISIBLE
                        ivIcon.setImageResource(R.drawable.tree_indicator2_none)
                        // A deeper last child closes the line only when its parent is also the
                        // last child. Otherwise belowLine carries on to the parent's next sibling.
                        // For example, the last level-2 row under a level-1 row that is not last
                        // keeps belowLine.
                        if (item.isParentLastLeaf) {
                            belowLine.visibility = View.INVISIBLE
                            bottomLine.visibility = View.VISIBLE
                        } else {
                            belowLine.visibility = View.VISIBLE
                            bottomLine.visibility = View.INVISIBLE
                        }
                    } else {
                        aboveLine.visibility = View.VISIBLE
                        belowLine.visibility = View.VISIBLE
                        ivIcon.setImageResource(R.drawable.tree_indicator2_none)
                        bottomLine.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }
}
