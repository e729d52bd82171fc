/*
 * Collects a feedback text and a contact entry and sends them to a feedback endpoint through
 * HttpHelper. The device model, the app's version name, a network-type code and the stored user
 * name are added to the common request parameters. initViews must run after the layout is set,
 * since it looks up the inputs and wires the submit button. A response with status "1" shows a
 * thank-you toast and closes the screen. Any other status shows the server's data text, and a
 * parse failure shows a failure toast.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.util.NetworkUtil;
import com.alrilio.wln.aat.util.ToastUtil;

import java.util.Map;

public class FeedBackActivity extends ActivitySupport implements View.OnClickListener {

    String deviceModel;
    Context context;
    EditText contentInput;
    Button submitButton;
    EditText contactInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
        }
        initViews();
    }

    public void initViews() {
        getCenterTitleView().setTextColor(getResources().getColor(android.R.color.white));
        // The centre title comes from the "name" extra of the starting intent.
        setCenterTitle(getIntent().getStringExtra("name"));

        deviceModel = Build.MODEL;

        context = this;
        contentInput = (EditText) findViewById(R.id.et_ed_content);
        contactInput = (EditText) findViewById(R.id.et_fd_contact);

        submitButton = (Button) findViewById(R.id.btn_fd_sumit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fd_sumit: {

                // The network field is a one-character code checked in this order: "0" with no
                // connection, "1" for Wi-Fi, "3" for 3G, "4" for 4G and "2" for any other
                // connected type. For example, a phone on 4G with Wi-Fi off sends "4".
                String deviceBN;
                //检测网络状态
                if (NetworkUtil.isNetworkConnected(this)) {
                    if (NetworkUtil.isWifi(this)) {
                        deviceBN = "1";
                    } else if (NetworkUtil.is3G(this)) {
                        deviceBN = "3";
                    } else if (NetworkUtil.is4G(this)) {
                        deviceBN = "4";
                    } else {
                        deviceBN = "2";
                    }
                } else {
                    deviceBN = "0";
                }

                // The feedback text goes under the "company" key and the contact entry under
                // "contactWay". Both are trimmed, and empty text is still sent.
                String cc = contentInput.getText().toString().trim();
                String device = this.contactInput.getText().toString().trim();
                String phone = userStore.getUserName();
                String systemN = getVersionName();
                String deviveN = deviceModel;
                Log.e("feedback", "username ====" + phone);
                Log.e("feedback", deviveN);
                Log.e("feedback", deviceBN);
                Log.e("feedback", systemN);

                // buildCommonParams supplies the shared request fields, and the feedback values
                // are put on top of them.
                Map<String, String> params = buildCommonParams();
                params.put("company", cc);
                params.put("contactWay", device);
                params.put("deviceName", deviveN);
                params.put("systemName", systemN);
                params.put("network", deviceBN);
                params.put("userName", phone);
                HttpHelper.request("https://www.feedback-host.example/AatApi/User/feedback", params, new HttpHelper.HttpCallback() {

                            @Override
                            public void onSuccess(String s) {

                                try {
                                    JSONObject jsonobject = JSON.parseObject(s);
                                    String str = jsonobject.getString("status");
                                    // When the response has no status field, str is null and
                                    // equals throws NullPointerException, which the catch below
                                    // turns into a failure toast.
                                    if (str.equals("1")) {
                                        ToastUtil.show(context, "非常感谢您的意见和建议");
                                        finish();
                                    } else {
                                        String errormsg = jsonobject
                                                .getString("data");
                                        ToastUtil.show(context, errormsg);
                                    }
                                } catch (NullPointerException e) {
                                    // The toast is posted through a Handler on the main looper so
                                    // it runs on the UI thread, whichever thread delivered this
                                    // callback.
                                    new Handler(getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("失败");
                                        }
                                    });
                                } catch (JSONException e) {
                                    new Handler(getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("失败");
                                        }
                                    });
                                }

                            }

                            @Override
                            public void onFailure(Request httpresponse, Exception exception) {

                            }

                        }
                );
            }
            break;

            default:
                break;
        }

    }

    /**
     * Reads versionName from this app's own PackageInfo, and returns an empty string if the lookup
     * throws NameNotFoundException.
     */
    private String getVersionName() {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
