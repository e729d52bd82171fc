/*
 * Describes one node of a tree: its own id, its parent's id, a name and two text values, each
 * field tagged with an annotation from the tree view package. StageTreeModel carries the same id,
 * parent id and name annotation types, so both shapes share those roles while differing in their
 * extra values.
 */
package com.alrilio.wln.aat.model;

import com.alrilio.wln.aat.view.tree.KlIdField;
import com.alrilio.wln.aat.view.tree.KlNameField;
import com.alrilio.wln.aat.view.tree.ParentIdField;
import com.alrilio.wln.aat.view.tree.TreeRightRateAnnotation;
import com.alrilio.wln.aat.view.tree.TreeAbilityAnnotation;

public class SpecialTreeModel {

    @ParentIdField
    private int parentId;
    @KlIdField
    private int klID;
    @KlNameField
    private String klName;
    @TreeAbilityAnnotation
    private String klAbility;
    @TreeRightRateAnnotation
    private String rightRate;

    /**
     * Both ids start at 0 and the strings at null.
     */
    public SpecialTreeModel() {
    }

    /**
     * parentId is not set and stays 0; use the five-argument form when the node needs a parent id.
     */
    public SpecialTreeModel(int klID, String klName, String klAbility, String rightRate) {
        this.klID = klID;
        this.klName = klName;
        this.klAbility = klAbility;
        this.rightRate = rightRate;
    }

    /**
     * klID comes before parentId. Both are int, so swapping them compiles and silently reverses
     * the link.
     */
    public SpecialTreeModel(int klID, int parentId, String klName, String klAbility, String rightRate) {
        this.klID = klID;
        this.parentId = parentId;
        this.klName = klName;
        this.klAbility = klAbility;
        this.rightRate = rightRate;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getKlID() {
        return klID;
    }

    public void setKlID(int klID) {
        this.klID = klID;
    }

    public String getKlName() {
        return klName;
    }

    public void setKlName(String klName) {
        this.klName = klName;
    }

    public String getKlAbility() {
        return klAbility;
    }

    public void setKlAbility(String klAbility) {
        this.klAbility = klAbility;
    }

    public String getRightRate() {
        return rightRate;
    }

    public void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }
}
