/*
 * Second registration step. It reuses the verification-code layout with the account and password
 * fields hidden, so only the code is typed here. All other values come from NewRegActivity, which
 * must host this fragment. Every click puts the account and step into params; the send-code button
 * posts them as they are. The next button adds the code, the password and the getCode value, then
 * posts a registration. RegCallback shows the server message and, only after a successful
 * registration, opens LoginActivity and closes the host.
 */
package com.alrilio.wln.aat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.activity.LoginActivity;
import com.alrilio.wln.aat.activity.NewRegActivity;
import com.alrilio.wln.aat.util.HttpHelper;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 注册第二步：验证码。账号、注册方式（step）、密码和昵称（code）取自 NewRegActivity
 */
public class NewRegTwoFragment extends FragmentSupport implements View.OnClickListener {
    EditText codeInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_code, container, false);
        // Hidden so that the shared layout shows only the code input and the two buttons.
        view.findViewById(R.id.et_account).setVisibility(View.GONE);
        view.findViewById(R.id.et_password).setVisibility(View.GONE);
        codeInput = (EditText) view.findViewById(R.id.et_code);
        view.findViewById(R.id.btn_get_code).setOnClickListener(this);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        NewRegActivity activity = (NewRegActivity) getActivity();
        Map<String, String> params = getParams();
        params.put("account", activity.getAccount());
        // getStep() is sent as regType, turned into text by concatenation, so step 2 becomes "2".
        params.put("regType", activity.getStep() + "");
        if (v.getId() == R.id.btn_get_code) {
            HttpHelper.post("https://www.learnsite.example/AatApi/ApiUser/sendCode", params, new RegCallback(false));
            return;
        }
        String code = codeInput.getText().toString().trim();
        // The code is trimmed, so a code made only of spaces is refused.
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        params.put("verifyCode", code);
        params.put("password", activity.getPassword());
        // nickName takes the activity's getCode() value as it is.
        params.put("nickName", activity.getCode());
        HttpHelper.post("https://www.learnsite.example/AatApi/ApiUser/register", params, new RegCallback(true));
    }

    /** 提示服务器返回的信息，注册成功后去登录 */
    class RegCallback extends HttpHelper.HttpCallback {
        /**
         * True only for the register request; a sendCode reply never navigates.
         */
        final boolean register;

        RegCallback(boolean register) {
            this.register = register;
        }

        @Override
        public void onSuccess(String response) {
            if (!isAdded()) return;
            JSONObject object = JSON.parseObject(response);
            showToast(object.getString("data"));
            if (register && "1".equals(object.getString("status"))) {
                // After a successful registration the login screen is opened and the registration
                // activity is closed.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }
        }

        @Override
        public void onFailure(Request request, Exception e) {
            if (isAdded()) showToast(getString(R.string.check_net));
        }
    }
}
