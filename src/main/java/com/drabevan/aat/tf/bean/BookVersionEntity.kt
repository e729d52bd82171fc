/*
 * Wraps a TreeItem as one node of an expandable list. Its depth serves as both level and view
 * type, so each depth can have its own row layout, and depth 0 marks a root.
 */
package com.drabevan.aat.tf.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

class BookVersionEntity(treeItem: TreeItem, private val itemLevel: Int, val isLastLeaf: Boolean = false) : AbstractExpandableItem<BookVersionEntity>(), MultiItemEntity {
    val isRoot: Boolean = itemLevel == 0
    val name: String = treeItem.itemName
    val id: String = treeItem.itemId
    override fun getLevel(): Int {
        return itemLevel
    }


    override fun getItemType(): Int {
        return itemLevel
    }
}
