/*
 * Describes one VIP plan: ID, type name, validity text, sell and real prices kept as strings, and
 * an integer recommend flag, plus a select flag. The type name accessors carry a fastjson name
 * override, so that property is bound to the JSON key Message instead of its own name.
 */
package com.drabevan.aat.user.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class VipType {

    /**
     * VipID : 1
     * TypeName : VIP01
     * ValidTime : 一年
     * SellPrice : 260
     * RealPrice : 210
     * IsRecommend : 0
     */

    private String VipID;
    private String TypeName;
    private String ValidTime;
    private String SellPrice;
    private String RealPrice;
    private int IsRecommend;

    private boolean select;


    /**
     * fastjson reads and writes this property under the key Message on both the getter and the
     * setter. A key named TypeName is therefore not matched through these accessors.
     */
    @JSONField(name = "Message")
    public String getTypeName() {
        return TypeName;
    }

    @JSONField(name = "Message")
    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public String getVipID() {
        return VipID;
    }

    public void setVipID(String VipID) {
        this.VipID = VipID;
    }

    public String getValidTime() {
        return ValidTime;
    }

    public void setValidTime(String ValidTime) {
        this.ValidTime = ValidTime;
    }

    public String getSellPrice() {
        return SellPrice;
    }

    public void setSellPrice(String SellPrice) {
        this.SellPrice = SellPrice;
    }

    public String getRealPrice() {
        return RealPrice;
    }

    public void setRealPrice(String RealPrice) {
        this.RealPrice = RealPrice;
    }

    public boolean isRecommend() {
        // True only when the flag is exactly 1. The sample value 0, and any other value, reads as
        // not recommended.
        return IsRecommend == 1;
    }

    public void setIsRecommend(int IsRecommend) {
        this.IsRecommend = IsRecommend;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
