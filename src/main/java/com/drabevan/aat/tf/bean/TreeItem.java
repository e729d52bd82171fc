/*
 * Contract for a node in a tree of named items, each with a rating, an amount, an id and a child
 * list.
 */
package com.drabevan.aat.tf.bean;

import java.util.List;

public interface TreeItem {
    float getRating();
    String getItemName();
    String getAmount();
    List<? extends TreeItem> getItemSub();
    String getItemId();
}
