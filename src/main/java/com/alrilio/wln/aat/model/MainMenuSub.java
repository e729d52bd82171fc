/*
 * Holds a subject id, a subject name, a total score as text and a selected flag. It has no other
 * logic.
 */
package com.alrilio.wln.aat.model;

public class MainMenuSub {

    public MainMenuSub(){

    }
    /**
     * Leaves isSelected at its default false.
     */
    public MainMenuSub(int subject_id ,String subject_name,String total_score){
        this.subject_id = subject_id;
        this.subject_name = subject_name;
        this.total_score = total_score;
    }
    /**
     * Same as the three-argument constructor, but also sets the selected flag.
     */
    public MainMenuSub(int subject_id ,String subject_name,String total_score,boolean isSelected){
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

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * setSelected and setIsSelected below both write the same field, so either one can be used.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Stays 0 when the no-argument constructor is used and no setter is called.
     */
    private int subject_id;

    private String subject_name;

    private String total_score;

    private boolean isSelected;

    public void setIsSelected(boolean isSelected){
        this.isSelected = isSelected;
    }


}
