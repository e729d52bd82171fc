/*
 * Holds one VIP purchase record as six strings: the VIP name, last time, pay method name, pay
 * time, pay logo and total fee. Accessors only store and return values, so no parsing of times or
 * amounts happens here.
 */
package com.drabevan.aat.user.bean;

public class VipBuyRecord {

    /**
     * PayName : 支付宝扫码
     * TotalFee : 0.7920
     */

    private String VipName;
    private String LastTime;
    private String PayName;
    private String PayTime;
    private String PayLogo;
    /**
     * Kept as text, so a fee with extra decimal places, such as the four shown above, stays
     * exactly as received.
     */
    private String TotalFee;

    public String getVipName() {
        return VipName;
    }

    public void setVipName(String vipName) {
        VipName = vipName;
    }

    public String getLastTime() {
        return LastTime;
    }

    public void setLastTime(String LastTime) {
        this.LastTime = LastTime;
    }

    public String getPayName() {
        return PayName;
    }

    public void setPayName(String PayName) {
        this.PayName = PayName;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String PayTime) {
        this.PayTime = PayTime;
    }

    public String getPayLogo() {
        return PayLogo;
    }

    public void setPayLogo(String PayLogo) {
        this.PayLogo = PayLogo;
    }

    public String getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(String TotalFee) {
        this.TotalFee = TotalFee;
    }
}
