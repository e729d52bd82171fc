/*
 * Describes one tree node with an id, a parent id, a name and an amount. The id, parent id and
 * name carry the same annotation types as in SpecialTreeModel, and the amount has an annotation of
 * its own.
 */
package com.alrilio.wln.aat.model;

import com.alrilio.wln.aat.view.tree.AmountField;
import com.alrilio.wln.aat.view.tree.KlIdField;
import com.alrilio.wln.aat.view.tree.KlNameField;
import com.alrilio.wln.aat.view.tree.ParentIdField;

public class StageTreeModel {

    @KlIdField
    private int kl_id;
    @AmountField
    private String amount;
    @ParentIdField
    private int parentId;
    @KlNameField
    private String name;

    public StageTreeModel() {
    }

    /**
     * Argument order is id, parent id, name, amount, unlike the field order; amount is text, not a
     * number.
     */
    public StageTreeModel(int kl_id, int parentId, String name, String amount) {
        this.kl_id = kl_id;
        this.parentId = parentId;
        this.name = name;
        this.amount = amount;
    }

    public int getKl_id() {
        return kl_id;
    }

    public void setKl_id(int kl_id) {
        this.kl_id = kl_id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
