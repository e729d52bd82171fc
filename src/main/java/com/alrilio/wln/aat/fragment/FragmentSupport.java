/*
 * Base fragment that mirrors the activity helpers. onCreate creates the user store, and the other
 * methods build request parameters, show toasts and manage one reused progress dialog. Each helper
 * goes through getActivity, so they are meant for use while the fragment is attached.
 */
package com.alrilio.wln.aat.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.alrilio.wln.aat.util.AppPrefs;

import java.util.Map;

/**
 * 碎片基类：请求公共参数、提示与等待框、用户信息。
 */
public class FragmentSupport extends Fragment {
    /** 用户信息 */
    protected AppPrefs userInfo;
    private ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userInfo stays null until onCreate has run.
        userInfo = new AppPrefs(getActivity());
    }

    public Map<String, String> getParams() {
        return AppPrefs.commonParams(getActivity());
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /** 显示等待框，msg 为 null 时显示默认文字 */
    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg == null ? "加载中..." : msg);
        // A dialog that is already showing only gets its message updated.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
