/*
 * Holds a set of string settings for one question type plus a list of strings, with a getter and
 * setter for each field and no other logic. Every value, numeric-looking ones such as MaxScore or
 * Num included, is kept as a String, so any caller that needs a number must parse it. The class is
 * not Parcelable and has only the implicit no-argument constructor, so each field is null until
 * its setter runs.
 */
package com.alrilio.wln.aat.model;

import java.util.List;

public class CustomTestModel {

    /**
     * Field names start with a capital letter and each setter's parameter has the same name, which
     * is why the setters must write through this to reach the field.
     */
    private String IfChooseNum;
    private String IfDo;
    private String IfChooseType;
    private String ScorePic;
    private String ScoreIntro;
    private String ScoreNormal;
    private String SubjectID;
    private String IfSearch;
    private String IfSingle;
    private String TypesName;
    private String TypesID;
    /**
     * Stored as text; no range or format check happens in this class, so an empty or non-numeric
     * value is kept as given.
     */
    private String MaxScore;
    private String IntelName;
    private String Volume;
    private String TypesScore;
    private String SelectType;
    private String DScore;
    private String IfPoint;
    private String ScoreMiss;
    private String OrderID;
    private String Num;
    private String TypesStyle;
    /**
     * The only non-String field; stays null, not empty, until setIntelNum is called, so callers
     * must check for null before iterating.
     */
    private List<String> IntelNum;


    /**
     * Returns null if the value was never set.
     */
    public String getIfChooseNum() {
        return IfChooseNum;
    }

    public void setIfChooseNum(String IfChooseNum) {
        this.IfChooseNum = IfChooseNum;
    }

    public String getIfDo() {
        return IfDo;
    }

    public void setIfDo(String IfDo) {
        this.IfDo = IfDo;
    }

    public String getIfChooseType() {
        return IfChooseType;
    }

    public void setIfChooseType(String IfChooseType) {
        this.IfChooseType = IfChooseType;
    }

    public String getScorePic() {
        return ScorePic;
    }

    public void setScorePic(String ScorePic) {
        this.ScorePic = ScorePic;
    }

    public String getScoreIntro() {
        return ScoreIntro;
    }

    public void setScoreIntro(String ScoreIntro) {
        this.ScoreIntro = ScoreIntro;
    }

    public String getScoreNormal() {
        return ScoreNormal;
    }

    public void setScoreNormal(String ScoreNormal) {
        this.ScoreNormal = ScoreNormal;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String SubjectID) {
        this.SubjectID = SubjectID;
    }

    public String getIfSearch() {
        return IfSearch;
    }

    public void setIfSearch(String IfSearch) {
        this.IfSearch = IfSearch;
    }

    public String getIfSingle() {
        return IfSingle;
    }

    public void setIfSingle(String IfSingle) {
        this.IfSingle = IfSingle;
    }

    public String getTypesName() {
        return TypesName;
    }

    public void setTypesName(String TypesName) {
        this.TypesName = TypesName;
    }

    public String getTypesID() {
        return TypesID;
    }

    public void setTypesID(String TypesID) {
        this.TypesID = TypesID;
    }

    public String getMaxScore() {
        return MaxScore;
    }

    public void setMaxScore(String MaxScore) {
        this.MaxScore = MaxScore;
    }

    public String getIntelName() {
        return IntelName;
    }

    public void setIntelName(String IntelName) {
        this.IntelName = IntelName;
    }

    public String getVolume() {
        return Volume;
    }

    public void setVolume(String Volume) {
        this.Volume = Volume;
    }

    public String getTypesScore() {
        return TypesScore;
    }

    public void setTypesScore(String TypesScore) {
        this.TypesScore = TypesScore;
    }

    public String getSelectType() {
        return SelectType;
    }

    public void setSelectType(String SelectType) {
        this.SelectType = SelectType;
    }

    public String getDScore() {
        return DScore;
    }

    public void setDScore(String DScore) {
        this.DScore = DScore;
    }

    public String getIfPoint() {
        return IfPoint;
    }

    public void setIfPoint(String IfPoint) {
        this.IfPoint = IfPoint;
    }

    public String getScoreMiss() {
        return ScoreMiss;
    }

    public void setScoreMiss(String ScoreMiss) {
        this.ScoreMiss = ScoreMiss;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String OrderID) {
        this.OrderID = OrderID;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String Num) {
        this.Num = Num;
    }

    public String getTypesStyle() {
        return TypesStyle;
    }

    public void setTypesStyle(String TypesStyle) {
        this.TypesStyle = TypesStyle;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every other
     * holder of this model.
     */
    public List<String> getIntelNum() {
        return IntelNum;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show through getIntelNum.
     */
    public void setIntelNum(List<String> intelNum) {
        IntelNum = intelNum;
    }
}
