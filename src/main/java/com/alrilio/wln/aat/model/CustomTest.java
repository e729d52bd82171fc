/*
 * Plain holder for four strings: a types id, a types name, DScore and typesScore. It does no
 * logic, parsing or validation.
 */
package com.alrilio.wln.aat.model;

/**
 * 自定义组卷
 */
public class CustomTest {
    private String DScore;

    public CustomTest(){};
    /**
     * Parameters come in the order typesID, typesName, DScore, typesScore, which is not the field
     * declaration order. All four are strings, so swapped arguments still compile.
     */
    public CustomTest(String typesID,String typesName,String DScore,String typesScore){
        this.typesID = typesID;
        this.typesName = typesName;
        this.DScore = DScore;
        this.typesScore = typesScore;
    }

    private String typesID;

    private String typesName;

    private String typesScore;


    public String getDScore() {
        return DScore;
    }

    public void setDScore(String DScore) {
        this.DScore = DScore;
    }

    public String getTypesID() {
        return typesID;
    }

    public void setTypesID(String typesID) {
        this.typesID = typesID;
    }

    public String getTypesName() {
        return typesName;
    }

    public void setTypesName(String typesName) {
        this.typesName = typesName;
    }

    public String getTypesScore() {
        return typesScore;
    }

    public void setTypesScore(String typesScore) {
        this.typesScore = typesScore;
    }
}
