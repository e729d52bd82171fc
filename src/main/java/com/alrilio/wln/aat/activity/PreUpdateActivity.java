package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.config.ApiConfig;
import com.alrilio.wln.aat.util.CacheStore;
import com.alrilio.wln.aat.util.HttpUtil;
import com.alrilio.wln.aat.util.ToastUtil;

import java.util.Calendar;

/**
 * 检查更新
 */
public class PreUpdateActivity extends ActivitySupport implements View.OnClickListener {

    RelativeLayout versionUpdateLayout, agreementLayout;
    /**
     * Set to this in onCreate and used as the Context for intents, the package lookup and the HTTP
     * call in the task.
     */
    Activity activity;
    TextView contactNumText, weixinText, weiboText;
    TextView versionText;
    TextView currentVersionText;

    Calendar calendar;
    int year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
        }
        setContentView(R.layout.activity_about);
        activity = this;
        setCenterTitle(getIntent().getStringExtra("name"));


        contactNumText = (TextView) findViewById(R.id.tv_contact_num);
        weixinText = (TextView) findViewById(R.id.tv_weixin);
        weiboText = (TextView) findViewById(R.id.tv_weibo);
        agreementLayout = (RelativeLayout) findViewById(R.id.rl_agreement);
        versionUpdateLayout = (RelativeLayout) findViewById(R.id.rl_version_update);
        versionText = (TextView) findViewById(R.id.tv_version);
        currentVersionText = (TextView) findViewById(R.id.tv_curversion_show);

        versionText.setText("智能提分  " + getVersionName());
        versionUpdateLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        contactNumText.setOnClickListener(this);
        weixinText.setOnClickListener(this);
        weiboText.setOnClickListener(this);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        ((TextView) findViewById(R.id.timeTv)).setText("© " + year + " " + getString(R.string.title_update_address));

        // The check runs once per onCreate, and its result only changes the label text.
        new VersionCheckTask().execute();

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_version_update:
                // The label written by showResult serves as the state: only the exact up-to-date
                // text suppresses opening UpdateActivity.
                if ("已是最新版本".equals(currentVersionText.getText().toString())) {
                    ToastUtil.show(this, "已经是最新版本，无需更新");
                } else {
                    intent = new Intent(activity, UpdateActivity.class);
                    intent.putExtra("name", "版本更新");
                    intent.setAction("android.intent.action.aat.LOAD_ABOUT");
                    startActivity(intent);

                }
                break;
            case R.id.rl_agreement:
                intent = new Intent(activity, VideoActivity.class);
                intent.putExtra("name", "用户协议");
                intent.setAction("android.intent.action.aat.LOAD_AGREE");
                startActivity(intent);
                break;
            case R.id.tv_contact_num:
                // Without CALL_PHONE the click only requests it with code 1 and returns; the call
                // is placed later in onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE"}, 1);
                    return;

                }
                intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + "0000-00000000");
                intent.setData(data);
                startActivity(intent);
                break;

            case R.id.tv_weibo:
                intent = new Intent(this, VideoActivity.class);
                intent.setAction("android.intent.action.aat.LOAD_WEIBO");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (1 == requestCode) {
            // grantResults can be empty when the permission request is interrupted, so the length
            // is checked before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + "0000-00000000");
                intent.setData(data);
                startActivity(intent);
            } else {
                ToastUtil.show(this, "权限拒绝");
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * 获取当前版本名称
     */
    private String getVersionName() {
        // Stays "" if the package lookup fails, so the label then shows only the app title.
        String version = "";
        try {
            // PackageManager类提供了很多 关于 apk的信息
            PackageManager packageManager = activity.getPackageManager();

            // PackageInfo相当于 AndroidManifest.xml文件 的 各种标签
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);

            // versionName为 manifest标签的 android:versionName属性值
            version = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // 如果没有发现指定包名的应用程序,就会发此异常
            e.printStackTrace();
        }

        return version;
    }

    /**
     * doInBackground performs the network check off the UI thread, and onPostExecute writes the
     * result to the label on the UI thread.
     */
    class VersionCheckTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return checkVersion(params);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute( Boolean result) {
            showResult(result);
        }

        protected Boolean checkVersion(Void... v) {
            return hasNewVersion();
        }

        protected void showResult(Boolean hasnew) {
            // hasNewVersion returns a primitive, so result is never null when unboxed here.
            if (hasnew) {
                currentVersionText.setText("有更新...");
            } else {
                currentVersionText.setText("已是最新版本");
            }
        }

        private boolean hasNewVersion() {
            boolean hasn = false;
            try {
                // Sends the local version code and reads data.versionCode as an int; missing
                // fields, bad JSON or a non-numeric code are caught below and count as no update.
                int serverVersionCode = Integer.parseInt(JSON.parseObject(HttpUtil.get(activity, ApiConfig.UPDATE_URL, "&versionCode=" + getVersionCode())).getJSONObject("data").getString("versionCode"));
                // CacheStore is keyed by the server's version code, and any non-empty stored value
                // suppresses the update notice for that version.
                String ignoredCode = CacheStore.getInstance(getApplicationContext()).get("" + serverVersionCode);
                // Example: server 12 and local 10 with no cache entry gives true; local 12 or a
                // stored entry for "12" gives false.
                if (TextUtils.isEmpty(ignoredCode) && serverVersionCode > getVersionCode()) {
                    hasn = true;
                }
            } catch (NullPointerException | JSONException | NumberFormatException e) {
                return false;
            }
            return hasn;
        }

    }

}
