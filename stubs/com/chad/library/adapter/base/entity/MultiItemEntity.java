// Stand-in for BaseRecyclerViewAdapterHelper 2.9's com.chad.library.adapter.base.entity.MultiItemEntity:
// an item that tells BaseMultiItemQuickAdapter which row layout it takes.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
