/*
 * Models one knowledge-point tree node with its id, parent id, name and amount. Each of the four
 * fields carries its own annotation from the view.tree package. The amount is kept as a String,
 * not a number.
 */
package com.alrilio.wln.aat.model;

import com.alrilio.wln.aat.view.tree.AmountField;
import com.alrilio.wln.aat.view.tree.KlIdField;
import com.alrilio.wln.aat.view.tree.KlNameField;
import com.alrilio.wln.aat.view.tree.ParentIdField;

public class WTestTree {
    @KlIdField
    private int klId;
    @ParentIdField
    private int parentId;
    @KlNameField
    private String klName;
    @AmountField
    private String amount;


    public WTestTree(){}

    public WTestTree(int klId, int parentId, String klName, String amount) {
        this.klId = klId;
        this.parentId = parentId;
        this.klName = klName;
        this.amount = amount;
    }

    /**
     * Leaves parentId at its default of 0.
     */
    public WTestTree(int klId, String klName, String amount) {
        this.klId = klId;
        this.klName = klName;
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * The accessor names getKLName and getKl_id differ in spelling from the fields klName and klId
     * they read, so search by field when renaming.
     */
    public String getKLName() {
        return klName;
    }

    public int getKl_id() {
        return klId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setKLName(String KLName) {
        this.klName = KLName;
    }

    public void setKl_id(int kl_id) {
        this.klId = kl_id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
