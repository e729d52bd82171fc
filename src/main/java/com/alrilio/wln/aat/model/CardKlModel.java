/*
 * Plain holder for four string values with getters and setters; it is not Parcelable, so it cannot
 * go into a Bundle through putParcelable. Setters assign the capitalised fields directly, since
 * each lower-case parameter name differs from its field.
 */
package com.alrilio.wln.aat.model;

public class CardKlModel {
    private String KlID;
    private String KlName;
    private String Amount;
    private String Rate;

    public String getKlID() {
        return KlID;
    }

    public void setKlID(String klID) {
        KlID = klID;
    }

    public String getKlName() {
        return KlName;
    }

    public void setKlName(String klName) {
        KlName = klName;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }
}
