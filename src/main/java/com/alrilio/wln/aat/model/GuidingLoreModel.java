/*
 * Holds one knowledge item of four strings (an ID, the text, its answer and a number) as a guiding
 * model that is not a test. writeToParcel writes only these four strings and the Parcel
 * constructor reads back those four in the same order, leaving the inherited fields at the values
 * the base no-argument constructor gives them.
 */
package com.alrilio.wln.aat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GuidingLoreModel extends GuidingBaseModel implements Parcelable{
    private String loreID;
    private String lore;
    private String loreAnswer;
    private String number;

    /**
     * Sets isTest to false, the same value the field would have by default.
     */
    public GuidingLoreModel(){
        isTest = false;
    }

    /**
     * Does not touch isTest, so it keeps its default of false; parameter order is Lore,
     * LoreAnswer, LoreID, Number while the Parcel order is loreID, lore, loreAnswer, number.
     */
    public GuidingLoreModel(String Lore, String LoreAnswer, String LoreID, String Number) {
        this.lore = Lore;
        this.loreAnswer = LoreAnswer;
        this.loreID = LoreID;
        this.number = Number;
    }

    public String getLore() {
        return lore;
    }

    public void setLore(String lore) {
        this.lore = lore;
    }

    public String getLoreAnswer() {

        return loreAnswer;
    }

    public void setLoreAnswer(String loreAnswer) {
        this.loreAnswer = loreAnswer;
    }

    public String getLoreID() {
        return loreID;
    }

    public void setLoreID(String loreID) {
        this.loreID = loreID;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Order must match the Parcel constructor below: loreID, lore, loreAnswer, number.
        dest.writeString(this.loreID);
        dest.writeString(this.lore);
        dest.writeString(this.loreAnswer);
        dest.writeString(this.number);
    }

    /**
     * Calls the base no-argument constructor implicitly, not the base Parcel constructor.
     */
    protected GuidingLoreModel(Parcel in) {
        this.loreID = in.readString();
        this.lore = in.readString();
        this.loreAnswer = in.readString();
        this.number = in.readString();
    }

    /**
     * Lets the platform rebuild this subclass from a Parcel; newArray returns an array of null
     * slots of the given size.
     */
    public static final Creator<GuidingLoreModel> CREATOR = new Creator<GuidingLoreModel>() {
        @Override
        public GuidingLoreModel createFromParcel(Parcel source) {
            return new GuidingLoreModel(source);
        }

        @Override
        public GuidingLoreModel[] newArray(int size) {
            return new GuidingLoreModel[size];
        }
    };
}
