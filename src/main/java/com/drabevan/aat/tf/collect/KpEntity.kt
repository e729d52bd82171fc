/*
 * Wraps a TreeItem as an expandable adapter entity, copying its name, id and amount and reporting
 * itemLevel through getLevel; level 0 marks a root.
 */
package com.drabevan.aat.tf.collect

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.drabevan.aat.tf.bean.TreeItem

class KpEntity(
    treeItem: TreeItem,
    val itemLevel: Int,
    val isLastLeaf: Boolean = false,
    val isParentLastLeaf: Boolean = false
) :
    AbstractExpandableItem<KpEntity>() {

    override fun getLevel(): Int = itemLevel

    val isRoot = itemLevel == 0

    val name: String = treeItem.itemName
    val id: String = treeItem.itemId

    val amount: String = treeItem.amount
}
