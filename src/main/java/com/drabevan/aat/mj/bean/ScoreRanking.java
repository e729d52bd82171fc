/*
 * Holds one page of a score ranking: the page number, the selected time, and the user entries
 * found under JSON key "Data". Each UserBean carries a name, score text, picture, rank and area
 * name. It also has an int flag from key IsRed, which isMe turns into a boolean.
 */
package com.drabevan.aat.mj.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ScoreRanking {
    private int Page;
    private String SelectTime;//排名选择的时间


    private List<UserBean> userList;

    public int getPage() {
        return Page;
    }

    public void setPage(int Page) {
        this.Page = Page;
    }

    public String getSelectTime() {
        return SelectTime;
    }

    public void setSelectTime(String selectTime) {
        SelectTime = selectTime;
    }

    /**
     * The field name differs from the JSON key, so both accessors carry the "Data" mapping. The
     * list is null until parsing sets it.
     */
    @JSONField(name = "Data")
    public List<UserBean> getUserList() {
        return userList;
    }

    @JSONField(name = "Data")
    public void setUserList(List<UserBean> userList) {
        this.userList = userList;
    }

    public static class UserBean {

        private String UserName;
        private String Score;
        private String UserPic;
        private int Rank;
        private int me;
        private String AreaName;


        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String Score) {
            this.Score = Score;
        }

        public String getUserPic() {
            return UserPic;
        }

        public void setUserPic(String UserPic) {
            this.UserPic = UserPic;
        }

        public int getRank() {
            return Rank;
        }

        public void setRank(int Rank) {
            this.Rank = Rank;
        }

        /**
         * True only when IsRed was exactly 1. A value of 0, a missing key or any other number
         * means false.
         */
        public boolean isMe() {
            return me == 1;
        }

        /**
         * fastjson reads JSON key IsRed through this setter into the int field me.
         */
        @JSONField(name = "IsRed")
        public void setMe(int me) {
            this.me = me;
        }

        public String getAreaName() {
            return AreaName;
        }

        public void setAreaName(String areaName) {
            AreaName = areaName;
        }
    }
}
