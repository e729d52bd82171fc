/*
 * Holds one tree node: an int id, an int parent id, and name, ability and right-rate strings. Each
 * field carries an annotation from the tree view package that tags its role. The class itself has
 * only constructors and plain accessors.
 */
package com.alrilio.wln.aat.model;

import com.alrilio.wln.aat.view.tree.KlIdField;
import com.alrilio.wln.aat.view.tree.KlNameField;
import com.alrilio.wln.aat.view.tree.ParentIdField;
import com.alrilio.wln.aat.view.tree.TreeRightRateAnnotation;
import com.alrilio.wln.aat.view.tree.TreeAbilityAnnotation;

public class SpecialTree {
    @KlIdField
    private int klID;
    @ParentIdField
    private int parentId;
    @KlNameField
    private String  klName;
    @TreeAbilityAnnotation
    private String klAbility;
    @TreeRightRateAnnotation
    private String rightRate;

    public SpecialTree(){
    }

    /**
     * Sets all five values, including the parent id.
     */
    public SpecialTree(int klID, int parentId, String klName, String klAbility, String rightRate) {
        this.klID = klID;
        this.parentId = parentId;
        this.klName = klName;
        this.klAbility = klAbility;
        this.rightRate = rightRate;
    }

    /**
     * Leaves parentId at its default of 0, so a node built this way reports parent id 0 until
     * setParentId is called.
     */
    public SpecialTree(int klID, String klName, String klAbility, String rightRate) {
        this.klID = klID;
        this.klName = klName;
        this.klAbility = klAbility;
        this.rightRate = rightRate;
    }

    public String getKlAbility() {
        return klAbility;
    }

    public int getKlID() {
        return klID;
    }

    public String getKlName() {
        return klName;
    }

    public int getParentId() {
        return parentId;
    }

    public String getRightRate() {
        return rightRate;
    }

    public void setKlAbility(String klAbility) {
        this.klAbility = klAbility;
    }

    public void setKlID(int klID) {
        this.klID = klID;
    }

    public void setKlName(String klName) {
        this.klName = klName;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }
}
