/*
 * Describes one node of a category tree: its id, its parent's id, its name and the count of
 * questions it holds, kept as a string. Each field carries an annotation from the tree view
 * package that tags it as the id, parent id, name or amount.
 */
package com.alrilio.wln.aat.model;

import com.alrilio.wln.aat.view.tree.AmountField;
import com.alrilio.wln.aat.view.tree.KlIdField;
import com.alrilio.wln.aat.view.tree.KlNameField;
import com.alrilio.wln.aat.view.tree.ParentIdField;

/**
 * 树目录模型
 */
public class WTestTreeModel {
    /**类别编号*/
    @KlIdField
    private int klId;
    /**
     * Id of the parent node. It stays at 0 when the object is built with the three-argument
     * constructor.
     */
    @ParentIdField
    private int parentId;
    /**类别名称*/
    @KlNameField
    private String klName;
    /**类别中题目的个数*/
    @AmountField
    private String amount;

    public WTestTreeModel() {
    }

    public WTestTreeModel(int klId, String klName, String amount) {
        this.klId = klId;
        this.klName = klName;
        this.amount = amount;
    }

    public WTestTreeModel(int klId, int parentId, String klName, String amount) {
        this.klId = klId;
        this.parentId = parentId;
        this.klName = klName;
        this.amount = amount;
    }

    /**
     * The accessor names getKl_id and getKLName differ in form from the field names klId and
     * klName.
     */
    public int getKl_id() {
        return klId;
    }

    public void setKl_id(int klId) {
        this.klId = klId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getKLName() {
        return klName;
    }

    public void setKLName(String klName) {
        this.klName = klName;
    }
}
