/*
 * Plain holder of four fields. The VIP flag's accessors are tied to one JSON key both ways, and
 * isVipUser turns the flag into a yes/no answer.
 */
package com.drabevan.aat.user.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The user's VIP state ("isVip", "vipLastTime"); nickName and headerUrl are filled in from the
 * stored user.
 */
public class VipInfo {

    private int vipFlag;
    private String vipLastTime;
    private String nickName;
    private String headerUrl;

    @JSONField(name = "isVip")
    public int getVipFlag() {
        return vipFlag;
    }

    @JSONField(name = "isVip")
    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public String getVipLastTime() {
        return vipLastTime;
    }

    public void setVipLastTime(String vipLastTime) {
        this.vipLastTime = vipLastTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    /**
     * Excluded from serialization so the derived value adds no key of its own. Any flag other than
     * 1, including the default 0, is not VIP.
     */
    @JSONField(serialize = false)
    public boolean isVipUser() {
        return vipFlag == 1;
    }
}
