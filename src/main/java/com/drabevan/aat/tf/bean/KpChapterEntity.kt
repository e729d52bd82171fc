/*
 * Wraps a TreeItem as an expandable node that carries a rating and a check flag. Adding a child
 * links the child back through parent and gives it the next position among its siblings.
 */
package com.drabevan.aat.tf.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem

class KpChapterEntity(treeItem: TreeItem, private val itemLevel: Int, val isLastLeaf: Boolean = false, val isParentLastLeaf: Boolean = false) : AbstractExpandableItem<KpChapterEntity>() {

    override fun getLevel(): Int {
        return itemLevel
    }

    val isRoot: Boolean = itemLevel == 0
    val name: String = treeItem.itemName
    val id: String = treeItem.itemId
    val rating: Float = treeItem.rating
    var parent: KpChapterEntity? = null
    private var i = 0
    var subIndex = 0
    var isCheck: Boolean = false

    override fun addSubItem(subItem: KpChapterEntity?) {
        super.addSubItem(subItem)
        subItem?.parent = this
        // i counts the children added so far, so the first child gets subIndex 0 and the third
        // gets 2.
        subItem?.subIndex = i++
    }
}
