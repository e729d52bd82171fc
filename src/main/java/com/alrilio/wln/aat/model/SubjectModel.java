/*
 * Holds one subject's id, name and total score, plus a selection flag that the caller sets; it has
 * no logic beyond storing these values.
 */
package com.alrilio.wln.aat.model;

/**
 * 科目实体类
 */

public class SubjectModel {
    private int subject_id;
    private String subject_name;
    /**
     * Total score is text, so numeric use needs parsing by the caller.
     */
    private String total_score;
    private boolean isSelected;

    public SubjectModel() {
    }

    /**
     * Leaves isSelected false.
     */
    public SubjectModel(int subject_id, String subject_name, String total_score) {
        this.subject_id = subject_id;
        this.subject_name = subject_name;
        this.total_score = total_score;
    }

    public SubjectModel(int subject_id, String subject_name, String total_score, boolean isSelected) {
        this.subject_id = subject_id;
        this.subject_name = subject_name;
        this.total_score = total_score;
        this.isSelected = isSelected;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    /**
     * setIsSelected and setSelected both write the same flag, and isSelected reads it, so either
     * setter may be used.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
