/*
 * Holds one subject's current and total score as text. The only constructor sets all three values,
 * setters change them, and getters return the stored strings unchanged.
 */
package com.alrilio.wln.aat.model;

public class ScoreModel {
    private String currScroe;//当前得分
    private String subject;//科目名
    private String totalScroe;//总分

    /**
     * There is no empty constructor, so every instance starts with all three values given by the
     * caller.
     */
    public ScoreModel(String currScroe, String subject, String totalScroe) {
        this.currScroe = currScroe;
        this.subject = subject;
        this.totalScroe = totalScroe;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotalScroe() {
        return totalScroe;
    }

    public void setTotalScroe(String totalScroe) {
        this.totalScroe = totalScroe;
    }

    public String getCurrScroe() {
        return currScroe;
    }

    public void setCurrScroe(String currScroe) {
        this.currScroe = currScroe;
    }
}
