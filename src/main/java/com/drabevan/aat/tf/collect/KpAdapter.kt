/*
 * Binds KpEntity rows of the knowledge-point tree, handling row taps and drawing connector lines
 * and fold icons from each entity's level, expansion and last-leaf flags. Rows with children
 * toggle expansion through the base adapter's expand and collapse. Leaf rows, and every tvLook
 * tap, hand the entity's name and id to doItListener. The isCollection flag, fixed at
 * construction, chooses which count string labels each row.
 */
package com.drabevan.aat.tf.collect

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R

class KpAdapter(private val isCollection: Boolean) :
    BaseQuickAdapter<KpEntity, BaseViewHolder>(R.layout.item_tf_collection) {

    /**
     * Receives the name first, then the id; while it is null, taps that would call it do nothing.
     */
    var doItListener: ((String, String) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: KpEntity) {
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Read at click time rather than at bind time, because expanding or collapsing
                // earlier rows shifts positions after this row was bound.
                val pos = holder.adapterPosition
                if (!item.hasSubItem()) {
                    doItListener?.invoke(item.name, item.id)
                } else {
                    if (item.isExpanded) {
                        collapse(pos)
                    } else {
                        expand(pos)
                    }
                }
            }
        })
        val tvLook = holder.getView<TextView>(R.id.tvLook)
        val bottomLine = holder.getView<View>(R.id.bottomLine)
        val aboveLine = holder.getView<View>(R.id.aboveLine)
        val belowLine = holder.getView<View>(R.id.belowLine)
        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)

        // Unlike the row tap, this fires for parent rows too, so parent nodes also reach
        // doItListener.
        tvLook.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                doItListener?.invoke(item.name, item.id)
            }
        })
        holder.setText(R.id.tvName, item.name)
        if (isCollection) {
            holder.setText(
                R.id.tvNum,
                mContext.getString(R.string.how_many_collection_question, item.amount)
            )
        } else {
            holder.setText(
                R.id.tvNum,
                mContext.getString(R.string.how_many_wrong_question, item.amount)
            )
        }


        // Every branch below sets all four views, because holders are recycled and would otherwise
        // keep an earlier row's state. In each case bottomLine is shown exactly when belowLine is
        // hidden, and aboveLine is hidden only on roots.
        if (item.isRoot) {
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
        } else {
            if (item.hasSubItem()) {
                aboveLine.visibility = View.VISIBLE
                if (item.isExpanded) {
                    ivIcon.setImageResource(R.drawable.tree_indicator1_expand)
                } else {
                    ivIcon.setImageResource(R.drawable.tree_indicator1_fold)
                }

                // An expanded last child still needs belowLine to reach its own children; when
                // folded, its branch ends here. A child that is not last keeps belowLine for the
                // sibling that follows it.
                if (item.isLastLeaf) {
                    if (item.isExpanded) {
                        belowLine.visibility = View.VISIBLE
                        bottomLine.visibility = View.INVISIBLE
                    } else {
                        belowLine.visibility = View.INVISIBLE
                        bottomLine.visibility = View.VISIBLE
                    }

                } else {
                    belowLine.visibility = View.VISIBLE
                    bottomLine.visibility = View.INVISIBLE
                }
            } else if (item.itemLevel == 1) {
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
            } else {
                if (item.isLastLeaf) {
                    aboveLine.visibility = View.VISIBLE
                    ivIcon.setImageResource(R.drawable.tree_indicator2_none)
                    // A deeper last leaf keeps belowLine only when its parent is not the last
                    // child. With B and C under A, the last leaf E under C hides it, while a last
                    // leaf under B keeps it so the line carries on down to C.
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
