package com.alrilio.wln.aat.model;

import com.alrilio.wln.aat.view.a.TreeAmount;
import com.alrilio.wln.aat.view.a.TreeKlId;
import com.alrilio.wln.aat.view.a.TreeKlName;
import com.alrilio.wln.aat.view.a.TreeParentId;

/**
 * Tree node model. Its fields carry the view-package annotations TreeKlId, TreeParentId,
 * TreeKlName and TreeAmount, which mark the role of each field.
 */
public class WTestTree {
    @TreeKlId
    private int klId;
    @TreeParentId
    private int parentId;
    @TreeKlName
    private String klName;
    @TreeAmount
    private String amount;


    public WTestTree(){}

    public WTestTree(int klId, int parentId, String klName, String amount) {
        this.klId = klId;
        this.parentId = parentId;
        this.klName = klName;
        this.amount = amount;
    }

    /**
     * parentId is left at 0 by this constructor.
     */
    public WTestTree(int klId, String klName, String amount) {
        this.klId = klId;
        this.klName = klName;
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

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
