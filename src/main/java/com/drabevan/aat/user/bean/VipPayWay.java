/*
 * Describes one payment option: display name, ID, logo and an integer status. It also keeps a
 * local selected flag. Availability is derived from the status rather than returned raw.
 */
package com.drabevan.aat.user.bean;

public class VipPayWay {

    /**
     * PayID : Alipay
     * PayName : 扫码支付
     */

    private String PayName;
    private String PayID;
    private String Logo;

    //状态表示是否可用
    private int Status;
    private boolean selected;

    public String getPayName() {
        return PayName;
    }

    public void setPayName(String PayName) {
        this.PayName = PayName;
    }

    public String getPayID() {
        return PayID;
    }

    public void setPayID(String PayID) {
        this.PayID = PayID;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public boolean isAvailable() {
        // Only status 1 counts as available; 0 and every other value give false. No getter returns
        // the raw status.
        return Status == 1;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
