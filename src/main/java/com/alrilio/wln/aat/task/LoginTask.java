/*
 * Logs a user in on a background thread and, on success, stores the session and profile and then
 * replaces the current screen with MainActivity. The constructor builds a progress dialog that
 * cannot be cancelled; onPreExecute shows it and onPostExecute dismisses it first on every path.
 * doInBackground keeps the typed account in a field because the saved profile takes its account
 * from that field rather than from the reply. The reply's data object supplies every other value
 * saved through AppPrefs.
 */
package com.alrilio.wln.aat.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.activity.MainActivity;
import com.alrilio.wln.aat.model.UserModel;
import com.alrilio.wln.aat.util.AppPrefs;
import com.alrilio.wln.aat.util.HttpUtil;

/**
 * 登录：execute(账号, 密码)，成功后保存用户（账号、姓名、头像、地区、学校、年级、版本）并进入主界面
 */
public class LoginTask extends AsyncTask<String, Void, String> {
    private final Activity activity;
    private final ProgressDialog dialog;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    private String account;

    public LoginTask(Activity activity) {
        this.activity = activity;
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage("正在登录...");
    }

    @Override
    protected void onPreExecute() {
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // params must hold the account at index 0 and the password at index 1; fewer values throw
        // ArrayIndexOutOfBoundsException.
        account = params[0];
        // Uri.encode escapes characters such as &, = and + so that they cannot split or change the
        // form fields.
        return HttpUtil.post(activity, "https://www.learnsite.example/AatApi/ApiUser/login",
                "&account=" + Uri.encode(params[0]) + "&password=" + Uri.encode(params[1]));
    }

    @Override
    protected void onPostExecute(String result) {
        dialog.dismiss();
        // A null result means the request produced no body and is reported as a network problem.
        JSONObject root = result == null ? null : JSON.parseObject(result);
        if (root == null) {
            Toast.makeText(activity, activity.getString(R.string.check_net), Toast.LENGTH_SHORT).show();
            return;
        }
        // Any status other than "1" shows data as the error text and leaves the login screen open.
        if (!"1".equals(root.getString("status"))) {
            Toast.makeText(activity, root.getString("data"), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject data = root.getJSONObject("data");
        AppPrefs prefs = new AppPrefs(activity);
        // userName and userCode are stored separately from the profile saved below.
        prefs.saveLogin(data.getString("userName"), data.getString("userCode"));
        UserModel user = new UserModel();
        user.setAccount(account);
        user.setName(data.getString("realName"));
        user.setImageUrl(data.getString("userPicSrc"));
        user.setAreaId(data.getString("areaID"));
        user.setArea(data.getString("areaName"));
        user.setSchoolId(data.getString("schoolID"));
        user.setSchool(data.getString("schoolName"));
        user.setGradeId(data.getString("gradeID"));
        user.setGrade(data.getString("gradeName"));
        user.setUseVersion(data.getString("versionName"));
        user.setChapterVersion(data.getString("chapterVersion"));
        prefs.saveUser(user);
        // Calling finish after starting MainActivity takes the login screen off the back stack.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
