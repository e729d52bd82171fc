/*
 * Base activity that the screens extend. onCreate prepares the toast helper, the shared image
 * loader and two preference stores, and the remaining methods are helpers that subclasses call
 * afterwards. The title helpers read views out of the action bar's custom view, so a subclass must
 * install a layout containing comm_center and comm_right there before calling them. A single
 * progress dialog is created lazily and reused by showLoading and hideLoading, and LoadingCallback
 * ties that dialog to the before and after hooks of an HTTP request.
 */
package com.alrilio.wln.aat.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.util.AppPrefs;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 界面基类：标题栏（title_bar_common）、请求公共参数、提示与等待框、用户和设备存储。
 */
public class ActivitySupport extends FragmentActivity {
    /** 用户信息 */
    protected AppPrefs userStore;
    /** 设备初始信息 */
    protected AppPrefs deviceStore;
    /**
     * Null until the first showLoading call and reused after that; hideLoading tolerates the null.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtil.init(this);
        // 旧界面都用 Universal-Image-Loader 显示图片，第一次进入时初始化
        if (!ImageLoader.getInstance().isInited()) {
            // The loader is a process-wide singleton, so this check stops later activities from
            // initialising it a second time.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        userStore = new AppPrefs(this);
        // Uses the same store type under a separate preference name, which keeps device data apart
        // from user data.
        deviceStore = new AppPrefs(this, "initialization");
    }

    public Map<String, String> buildCommonParams() {
        return AppPrefs.commonParams(this);
    }

    public Intent createIntent(String action, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (action != null) {
            intent.setAction(action);
        }
        return intent;
    }

    public TextView getCenterTitleView() {
        // Requires an action bar whose custom view is already set, as UpdateActivity and
        // VideoActivity do; otherwise this dereferences null.
        return (TextView) getActionBar().getCustomView().findViewById(R.id.comm_center);
    }

    public TextView getRightTitleView() {
        return (TextView) getActionBar().getCustomView().findViewById(R.id.comm_right);
    }

    public void setCenterTitle(String title) {
        getCenterTitleView().setText(title);
    }

    public void setRightTitle(String title) {
        TextView right = getRightTitleView();
        // The right slot can be hidden in the layout, so it is made visible whenever text is set.
        right.setVisibility(View.VISIBLE);
        right.setText(title);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** 显示等待框，msg 为 null 时显示默认文字 */
    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg == null ? "加载中..." : msg);
        // Nothing is shown on a finishing activity, and a dialog that is already showing only has
        // its message replaced.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for an unknown version, so UpdateActivity treats any positive server
            // version as newer.
            return 0;
        }
    }

    /** 请求前显示等待框，结束后隐藏 */
    public abstract class LoadingCallback extends HttpHelper.HttpCallback {

        /**
         * The class is a non-static inner class, so each callback shows and hides the dialog of
         * the activity that created it, around every request it is passed to.
         */
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            showLoading(null);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            hideLoading();
        }
    }
}
