/*
 * Checks the server for a newer app version and offers the download. onCreate sets up the custom
 * title bar and the button, then starts CheckTask, which fetches the version record in the
 * background. onPostExecute compares the record's versionCode with the installed one. When the
 * server version is newer, it stores fileUrl, shows the release notes and reveals the button,
 * which does nothing until fileUrl is set.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.config.ApiConfig;
import com.alrilio.wln.aat.util.HttpUtil;

/**
 * 版本更新页：查询最新版本，显示更新内容，点击后下载安装包。
 */
public class UpdateActivity extends ActivitySupport {
    TextView infoView;
    Button updateButton;
    /**
     * Set only by onPostExecute when a newer version exists, and read by the button's click
     * handler.
     */
    String fileUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
            // The title comes from the name extra; the custom view must be set first because
            // setCenterTitle reads it.
            setCenterTitle(getIntent().getStringExtra("name"));
        }
        setContentView(R.layout.activity_update);
        infoView = (TextView) findViewById(R.id.update_info);
        updateButton = (Button) findViewById(R.id.update_btn);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(fileUrl)) {
                    // Hands the URL to whichever app handles ACTION_VIEW for it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl)));
                }
            }
        });
        // The views that onPostExecute uses are bound before the background request starts.
        new CheckTask().execute();
    }

    class CheckTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... params) {
            // Any failure, whether network, parsing or a missing data object, collapses to null.
            try {
                String result = HttpUtil.get(UpdateActivity.this, ApiConfig.UPDATE_URL,
                        "&versionCode=" + getVersionCode());
                return JSON.parseObject(result).getJSONObject("data");
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject data) {
            // Null means the check failed, and the check_net message is shown instead.
            if (data == null) {
                infoView.setText(getString(R.string.check_net));
                return;
            }
            int newVersionCode;
            try {
                newVersionCode = data.getIntValue("versionCode");
            } catch (NumberFormatException e) {
                newVersionCode = 0;
            }
            // Example: server 12 against installed 11 shows the update; equal versions, or a
            // server value read as 0, show the up-to-date text.
            if (newVersionCode > getVersionCode()) {
                fileUrl = data.getString("fileUrl");
                infoView.setText("发现新版本：" + data.getString("versionName")
                        + "\n更新内容：\n" + data.getString("updateContent"));
                updateButton.setVisibility(View.VISIBLE);
            } else {
                infoView.setText("已是最新版本");
            }
        }
    }
}
