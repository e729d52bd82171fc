/*
 * Carries a pay-way name, a QR string and an order ID as public fields, with no accessors.
 */
package com.drabevan.aat.user.bean;

public class VipOrderInfo {

    /**
     * payWayName : 微信支付
     */

    public String payWayName;
    public String orderQRStr;
    public String orderID;
}
