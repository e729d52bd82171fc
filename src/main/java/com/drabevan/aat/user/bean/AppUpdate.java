/*
 * Holds the reply of the app update check as plain getters and setters around a nested DataBean.
 * Callers read the offered version's name, code, description and file location from getData(), and
 * whether the update is forced from isForceUpdate().
 */
package com.drabevan.aat.user.bean;

/**
 * The update check's reply: the newest version under data; updateType 2 is a forced update.
 */
public class AppUpdate {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String updateContent;
        private String versionName;
        private String fileUrl;
        private int versionCode;
        private int updateType;

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        /**
         * updateType has no getter and is read only through isForceUpdate. Any value other than 2,
         * including an absent one that stays 0, counts as optional.
         */
        public void setUpdateType(int updateType) {
            this.updateType = updateType;
        }

        public boolean isForceUpdate() {
            return updateType == 2;
        }
    }
}
