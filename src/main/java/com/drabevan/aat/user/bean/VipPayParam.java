/*
 * Carries the payment data for one order: an order ID, three strings for the other payment
 * options, and a WeChatPayParam from the rxpay library for WeChat payment. Each value is read and
 * written through a plain getter and setter.
 */
package com.drabevan.aat.user.bean;

import com.cuieney.sdk.rxpay.wechat.WeChatPayParam;

public class VipPayParam {

    private String OrderID;
    private String ALiPay;
    private String ALiSM;
    private WeChatPayParam WeiXin;
    private String WxSM;

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String OrderID) {
        this.OrderID = OrderID;
    }

    public String getALiPay() {
        return ALiPay;
    }

    public void setALiPay(String ALiPay) {
        this.ALiPay = ALiPay;
    }

    public String getALiSM() {
        return ALiSM;
    }

    public void setALiSM(String ALiSM) {
        this.ALiSM = ALiSM;
    }

    public WeChatPayParam getWeiXin() {
        return WeiXin;
    }

    /**
     * The parameter name differs in case from the field, so the field is assigned directly without
     * this.
     */
    public void setWeiXin(WeChatPayParam weiXin) {
        WeiXin = weiXin;
    }

    public String getWxSM() {
        return WxSM;
    }

    public void setWxSM(String WxSM) {
        this.WxSM = WxSM;
    }
}
