/*
 * Holds one tree node made of an int id, an int parent id, a name and an amount string. It has no
 * logic beyond constructors and accessors.
 */
package com.alrilio.wln.aat.model;

import com.alrilio.wln.aat.view.tree.AmountField;
import com.alrilio.wln.aat.view.tree.KlIdField;
import com.alrilio.wln.aat.view.tree.KlNameField;
import com.alrilio.wln.aat.view.tree.ParentIdField;

public class StageTree {

    /**
     * Uses the same KlIdField, ParentIdField and KlNameField annotations as SpecialTree, even
     * though the fields here are named kl_id and name. It carries AmountField in place of
     * SpecialTree's ability and right-rate fields.
     */
    @KlIdField
    private int kl_id ;
    @ParentIdField
    private int parentId;
    @KlNameField
    private String name;
    @AmountField
    private String amount;

    public StageTree(){}

    public StageTree(int kl_id, int parentId, String name, String amount) {
        this.kl_id = kl_id;
        this.parentId = parentId;
        this.name = name;
        this.amount = amount;
    }

    public int getKl_id() {
        return kl_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setKl_id(int kl_id) {
        this.kl_id = kl_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
