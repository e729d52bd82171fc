/*
 * Shows a two-level list of book versions, where root rows expand and collapse and leaf rows can
 * be picked. BaseMultiItemQuickAdapter chooses each row's layout from the item's type. convert
 * binds each row and sets its click handling. A click on an unselected leaf goes to
 * chooseVersionListener, and any other click toggles expansion. The id passed into the constructor
 * decides which leaf shows the selected mark.
 */
package com.drabevan.aat.tf.pre.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabevan.aat.R
import com.drabevan.aat.tf.bean.BookVersionEntity
import com.drabevan.aat.widget.CompatTextView

class BookVersionAdapter(books: List<BookVersionEntity>,
                         private val selectId: String?)
    : BaseMultiItemQuickAdapter<BookVersionEntity, BaseViewHolder>(books) {

    init {
        // 0: 根节点, 1: 叶子节点
        addItemType(0, R.layout.item_tf_book_version_root)
        addItemType(1, R.layout.item_tf_book_version_leaf)
    }

    /**
     * Gets the name and id of a newly picked leaf. While it is null, clicks on leaves do nothing.
     */
    var chooseVersionListener: ((versionName: String, versionId: String) -> Unit)? = null


    override fun convert(helper: BaseViewHolder, item: BookVersionEntity) {
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Read at click time rather than bind time, because expanding or collapsing rows
                // above shifts this row's position.
                val pos = helper.adapterPosition
                // Only a leaf that is not already selected reports a choice. Rows with sub items,
                // and the selected leaf, fall through to the expand/collapse toggle.
                if (!item.hasSubItem() && item.id != selectId) {
                    chooseVersionListener?.invoke(item.name, item.id)
                    return
                }
                if (item.isExpanded) {
                    collapse(pos)
                } else {
                    expand(pos)
                }
            }
        })

        // Roots show an up or down arrow on the left of the name, to match their expansion state.
        // Leaves instead use the right-hand drawable and the divider.
        if (item.isRoot) {
            val ivArrow = helper.getView<CompatTextView>(R.id.tvName)
            if (item.isExpanded) {
                ivArrow.setVectorDrawableLeft(R.drawable.ic_arrow_up_gray_12dp)
            } else {
                ivArrow.setVectorDrawableLeft(R.drawable.ic_arrow_down_gray_12dp)
            }
        } else {
            val ivAction = helper.getView<CompatTextView>(R.id.tvName)
            // Both branches set the right drawable, so a recycled row never keeps the mark from an
            // earlier item.
            if (item.id == selectId) {
                ivAction.setVectorDrawableRight(R.drawable.ic_bingo_blue_18dp)
            } else {
                ivAction.setVectorDrawableRight(0xABCD)
            }
            val dividerLeft = helper.getView<View>(R.id.dividerLeft)
            // The left divider appears only under the last leaf of a group.
            if (item.isLastLeaf) {
                dividerLeft.visibility = View.VISIBLE
            } else {
                dividerLeft.visibility = View.INVISIBLE
            }
        }

        helper.setText(R.id.tvName, item.name)
    }

}
