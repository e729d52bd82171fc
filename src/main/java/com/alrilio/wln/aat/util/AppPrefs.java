/*
 * Wraps private SharedPreferences files. The one-argument constructor opens "user" for login and
 * profile data, and the two-argument one opens a named file such as "initialization" for device
 * data. Getters and setters act on whichever file the instance opened, so callers must pick the
 * right one. commonParams reads both files to build the parameters each request sends.
 */
package com.alrilio.wln.aat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alrilio.wln.aat.model.UserModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地存储：new AppPrefs(context) 为用户信息，new AppPrefs(context, "initialization") 为设备初始信息。
 */
public class AppPrefs {
    private final SharedPreferences prefs;

    public AppPrefs(Context context) {
        this(context, "user");
    }

    public AppPrefs(Context context, String name) {
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** 每个请求都带的公共参数 */
    public static Map<String, String> commonParams(Context context) {
        AppPrefs user = new AppPrefs(context);
        AppPrefs device = new AppPrefs(context, "initialization");
        Map<String, String> params = new HashMap<>();
        params.put("userName", user.getUserName());
        params.put("userCode", user.getUserCode());
        params.put("phone", "1");
        // phoneSn and the token both come from the deviceId in the initialization file, which is
        // "" until setDeviceId runs.
        params.put("phoneSn", device.getDeviceId());
        // The token is the MD5 hex of a fixed prefix followed by the device id, so it changes only
        // when the device id changes.
        params.put("token", HashUtil.hash("YOUR_TOKEN_SALT" + device.getDeviceId()));
        // Stays 0 when the package lookup fails, so "0" is sent then.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        params.put("versionCode", String.valueOf(versionCode));
        params.put("times", String.valueOf(System.currentTimeMillis()));
        // A HashMap, so callers that join it into a query get the keys in no fixed order.
        return params;
    }

    /* 用户信息 */

    public boolean isLogin() {
        // Logged in means the "user" key exists; only saveUser writes it and only clearUser
        // removes it.
        return prefs.contains("user");
    }

    /** 保存的用户；未登录时为空的用户（调用处不判断 null） */
    public UserModel getUser() {
        String json = prefs.getString("user", null);
        // Returns a fresh object on every call, so any change must go back through saveUser to
        // persist.
        return json == null ? new UserModel() : JSON.parseObject(json, UserModel.class);
    }

    public void saveUser(UserModel user) {
        prefs.edit().putString("user", JSON.toJSONString(user)).apply();
    }

    public void clearUser() {
        // Clears the whole file this instance opened, so userName, userCode, subjectId and the
        // main flag are wiped along with the profile.
        prefs.edit().clear().apply();
    }

    public String getUserName() {
        return prefs.getString("userName", "");
    }

    public String getUserCode() {
        return prefs.getString("userCode", "");
    }

    /** 登录成功后保存账号和用户码（LoginTask） */
    public void saveLogin(String userName, String userCode) {
        prefs.edit().putString("userName", userName).putString("userCode", userCode).apply();
    }

    public int getSubjectId() {
        return prefs.getInt("subjectId", -1);
    }

    public void setSubjectId(int subjectId) {
        prefs.edit().putInt("subjectId", subjectId).apply();
    }

    public boolean isMainSubject() {
        return prefs.getBoolean("main", false);
    }

    public void setMain(boolean main) {
        prefs.edit().putBoolean("main", main).apply();
    }

    /* 设备初始信息 */

    public void setCurrentVersionCode(int versionCode) {
        prefs.edit().putInt("currentVersionCode", versionCode).apply();
    }

    public int getLastVersionCode() {
        return prefs.getInt("lastVersionCode", 0);
    }

    public void setLastVersionCode(int versionCode) {
        prefs.edit().putInt("lastVersionCode", versionCode).apply();
    }

    public boolean isFirstLaunch() {
        return prefs.getBoolean("firstLaunch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        prefs.edit().putBoolean("firstLaunch", firstLaunch).apply();
    }

    public void setLowMemory(boolean lowMemory) {
        prefs.edit().putBoolean("lowMemory", lowMemory).apply();
    }

    public String getDeviceId() {
        return prefs.getString("deviceId", "");
    }

    public void setDeviceId(String deviceId) {
        prefs.edit().putString("deviceId", deviceId).apply();
    }

    public void setStoragePath(String path) {
        prefs.edit().putString("storagePath", path).apply();
    }

    public boolean shouldShowDraftGuide() {
        // draftGuide and testHelp default to true and are only set to false here, so each guide
        // shows until its marker method runs once.
        return prefs.getBoolean("draftGuide", true);
    }

    public void setDraftGuideShown() {
        prefs.edit().putBoolean("draftGuide", false).apply();
    }

    public boolean shouldShowTestHelp() {
        return prefs.getBoolean("testHelp", true);
    }

    public void markTestHelpShown() {
        prefs.edit().putBoolean("testHelp", false).apply();
    }
}
