/*
 * Edits one user field, chosen by the launching intent's action. The password action turns the
 * screen into an old/new password form that is sent to the server. Any other action edits a name,
 * which goes back to the caller without a network call. onCreate reads the action once into
 * changePassword, and onClick branches on that flag, so the screen's set-up and its save path
 * always agree. A password change closes the screen only when the server reports status "1".
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.util.HttpHelper;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 单项输入页：CHANGE_NAME 修改姓名（结果 extra name 返回），CHANGE_PASSWORD 修改密码。
 */
public class InputActivity extends ActivitySupport implements View.OnClickListener {
    /**
     * Old-password field, made visible only in password mode and read, untrimmed, only when a
     * password is saved.
     */
    EditText oldInput;
    EditText input;
    /**
     * Set once in onCreate from the intent action; onClick relies on it to choose between
     * returning the name and posting the password.
     */
    boolean changePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
        }
        setContentView(R.layout.activity_input);
        oldInput = (EditText) findViewById(R.id.et_old);
        input = (EditText) findViewById(R.id.et_input);
        findViewById(R.id.btn_save).setOnClickListener(this);
        // The action must match exactly: any other action, or none (a null action makes equals
        // false), falls through to name editing.
        changePassword = "android.intent.action.aat.CHANGE_PASSWORD".equals(getIntent().getAction());
        if (changePassword) {
            setCenterTitle("修改密码");
            oldInput.setVisibility(View.VISIBLE);
            input.setHint(getString(R.string.input_pwd));
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            setCenterTitle("修改姓名");
            // Prefills the caller's current name; a missing extra leaves the field empty.
            input.setText(getIntent().getStringExtra("name"));
        }
    }

    @Override
    public void onClick(View v) {
        // Trimming makes whitespace-only input count as empty, so the check below refuses it in
        // both modes.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast("请输入内容");
            return;
        }
        if (!changePassword) {
            Intent data = new Intent();
            data.putExtra("name", text);
            // The caller receives the trimmed name under the same "name" key it sent.
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        Map<String, String> params = buildCommonParams();
        params.put("option", "set");
        params.put("field", "password");
        // The old password is sent exactly as typed, while the new one (fieldValue) is the trimmed
        // text.
        params.put("oldPassword", oldInput.getText().toString());
        params.put("fieldValue", text);
        HttpHelper.post("https://www.edu-portal.example/AatApi/ApiUser/userInfo", params, new LoadingCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject object = JSON.parseObject(response);
                // The server's data text is shown whether or not the change succeeded; on failure
                // the screen stays open so the user can try again.
                showToast(object.getString("data"));
                if ("1".equals(object.getString("status"))) {
                    finish();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                showToast(getString(R.string.check_net));
            }
        });
    }
}
