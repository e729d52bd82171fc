/*
 * Drives the password-recovery form. One click handler serves both the send-code and next buttons,
 * and for either button it first validates the account and stores it in FindSecretActivity. The
 * send-code button posts only the account. The next button also checks the code and the new
 * password, stores both in the activity and posts them. Replies go through ToastCallback, whose
 * flag decides whether a successful reply closes the hosting activity.
 */
package com.alrilio.wln.aat.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.activity.FindSecretActivity;
import com.alrilio.wln.aat.util.AccountValidator;
import com.alrilio.wln.aat.util.HttpHelper;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 找回密码：账号、验证码、新密码，各步的值存入 FindSecretActivity
 */
public class FindOneFragment extends FragmentSupport implements View.OnClickListener {
    EditText accountInput;
    EditText codeInput;
    EditText passwordInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_code, container, false);
        accountInput = (EditText) view.findViewById(R.id.et_account);
        codeInput = (EditText) view.findViewById(R.id.et_code);
        passwordInput = (EditText) view.findViewById(R.id.et_password);
        view.findViewById(R.id.btn_get_code).setOnClickListener(this);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The host must be FindSecretActivity; under any other host this cast throws
        // ClassCastException.
        FindSecretActivity activity = (FindSecretActivity) getActivity();
        String account = accountInput.getText().toString().trim();
        // The empty check runs first and AccountValidator then checks the format; both failures
        // show the same message.
        if (TextUtils.isEmpty(account) || !AccountValidator.isValidAccount(account)) {
            showToast(getString(R.string.right_account));
            return;
        }
        // The account is stored before the two buttons are told apart, so a send-code click also
        // records it.
        activity.setFirstValue(account);
        Map<String, String> params = getParams();
        params.put("account", account);
        // The send-code path stops here with finish set to false, so a successful send keeps the
        // screen open.
        if (v.getId() == R.id.btn_get_code) {
            HttpHelper.post("https://www.learnsite.example/AatApi/ApiUser/sendCode", params, new ToastCallback(false));
            return;
        }
        String code = codeInput.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are validated and sent as
        // part of it.
        String password = passwordInput.getText().toString();
        // Checks run in order, empty code first and then the password rules; values are stored and
        // sent only when both pass.
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
        } else if (!AccountValidator.isValidPassword(password)) {
            showToast(getString(R.string.right_pwd));
        } else {
            activity.setSecondValue(code);
            activity.setThirdValue(password);
            params.put("code", code);
            params.put("password", password);
            HttpHelper.post("https://www.learnsite.example/AatApi/ApiUser/findPassword", params, new ToastCallback(true));
        }
    }

    /** 提示服务器返回的信息，成功且 finish 为 true 时关闭找回密码页 */
    class ToastCallback extends HttpHelper.HttpCallback {
        /**
         * True only for the findPassword request; the sendCode request passes false.
         */
        final boolean finish;

        ToastCallback(boolean finish) {
            this.finish = finish;
        }

        @Override
        public void onSuccess(String response) {
            if (!isAdded()) return;
            JSONObject object = JSON.parseObject(response);
            showToast(object.getString("data"));
            // Closes the host only when the flag is set and the server status is "1"; the message
            // is shown either way.
            if (finish && "1".equals(object.getString("status"))) {
                getActivity().finish();
            }
        }

        @Override
        public void onFailure(Request request, Exception e) {
            if (isAdded()) showToast(getString(R.string.check_net));
        }
    }
}
