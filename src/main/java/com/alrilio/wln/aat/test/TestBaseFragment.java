/*
 * Base for fragments that load lazily. Content sits inside a LoadingPager whose load state and
 * success view come from subclass hooks. loadData runs once, and only after the activity is
 * created and the fragment is visible, unless a forced reload is requested. Two AppPrefs stores
 * opened in onCreate supply the user and device values for buildRequestParams. It also offers a
 * reusable loading dialog, a version-code lookup, and regex helpers that pull tags and img src
 * values out of HTML.
 */
package com.alrilio.wln.aat.test;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.marc.marclibs.utils.log.LogUtil;
import com.alrilio.wln.aat.util.AppPrefs;
import com.alrilio.wln.aat.util.HashUtil;
import com.alrilio.wln.aat.util.ToastUtil;
import com.alrilio.wln.aat.view.LoadingPager;
import com.alrilio.wln.aat.widget.LoadingDialog2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TestBaseFragment extends Fragment {

    private final String className = getClass().getSimpleName();
    /**
     * Built from the runtime subclass's simple name, so each subclass gets its own key, for
     * example KEY_MyFragment.
     */
    protected String bundleKey = "KEY_" + className;
    protected boolean visible;
    protected boolean created;
    protected boolean loaded; // 是否已触发过数据加载

    private LoadingPager loadingPager;

    protected LoadingDialog2 loadingDialog;

    protected AppPrefs userSession; // 用户会话相关信息
    protected AppPrefs initSession; // 设备初始信息

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.log("onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("onCreate");
        // 用户会话信息
        userSession = new AppPrefs(getActivity());
        // 初始信息
        initSession = new AppPrefs(getActivity(), "initialization");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The pager is built only on the first call, and later calls return the same instance with
        // its current state.
        if (loadingPager == null) {
            // The anonymous pager forwards onLoad and createSuccessView to the subclass hooks, so
            // subclasses never extend LoadingPager themselves.
            loadingPager = new LoadingPager(ToastUtil.getContext()) {
                @Override
                public LoadingPager.LoadState onLoad() {
                    return createPageState();
                }

                @Override
                protected View createSuccessView() {
                    return createContentView();
                }
            };
        }
        return loadingPager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the activity as ready before checking. If the fragment is already visible, data
        // loads here; otherwise it loads later in setUserVisibleHint.
        created = true;
        loadWhenReady();
    }


    /* **************************************************************************
         * 子类实现的方法块START
    * ***************************************************************************/
    /**
     * 占位View显示的状态
     */
    public abstract LoadingPager.LoadState createPageState();

    /**
     * 创建占位view
     */
    public abstract View createContentView();

    /**
     * 同步数据
     */
    public abstract void loadData();
    /* **************************************************************************
     * 子类实现的方法块END
* ***************************************************************************/

    public Map<String, String> buildRequestParams() {
        // A fresh map is built on each call, and "times" is the current epoch in milliseconds, so
        // two calls never carry identical values.
        Map<String, String> params = new HashMap<>();
        params.put("userName", userSession.getUserName());
        params.put("userCode", userSession.getUserCode());
        params.put("phone", "1");
        params.put("phoneSn", initSession.getDeviceId());
        // The token hashes a fixed prefix joined with the device id, so it stays the same for a
        // given device.
        params.put("token", HashUtil.hash("YOUR_TOKEN_SALT" + initSession.getDeviceId()));
        params.put("versionCode", String.valueOf(getVersionCode()));
        params.put("times", String.valueOf(new Date().getTime()));

        return params;
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onActivityCreated, so visibility is only recorded here and
        // loading waits until created is true.
        visible = isVisibleToUser;
        loadWhenReady();
    }

    public boolean loadWhenReady() {
        return loadWhenReady(false);
    }

    public boolean loadWhenReady(boolean forceLoad) {
        boolean isLoaded = false;
        // Loads only when the fragment is both visible and created, and loaded blocks repeat loads
        // unless forceLoad is set. For example, if visible turns true before created, nothing
        // loads until onActivityCreated, which loads once; switching away and back later does not
        // reload.
        if (visible && created && (!loaded || forceLoad)) {
            loadData();
            // The return value is true only when loadData ran on this call.
            loaded = isLoaded = true;
        }

        return isLoaded;
    }

    public LoadingPager getPager() {
        return loadingPager;
    }

    public LoadingPager.LoadState getPageState(@Nullable Object object) {
        // Null gives EMPTY and any other non-collection object gives SUCCESS. Lists and maps are
        // judged by size instead, so an empty ArrayList gives EMPTY.
        LoadingPager.LoadState state = object == null ? LoadingPager.LoadState.EMPTY : LoadingPager.LoadState.SUCCESS;
        if (object instanceof List) {
            state = ((List) object).size() == 0 ? LoadingPager.LoadState.EMPTY : LoadingPager.LoadState.SUCCESS;
        } else if (object instanceof Map) {
            state = ((Map) object).size() == 0 ? LoadingPager.LoadState.EMPTY : LoadingPager.LoadState.SUCCESS;
        }

        return state;
    }

    protected int getVersionCode() {
        PackageManager pm = getActivity().getPackageManager();
        // Stays -1 when the package lookup fails, and that -1 is what buildRequestParams sends as
        // versionCode.
        int code = -1;
        try {
            code = pm.getPackageInfo(getActivity().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    private LoadingDialog2 getLoadingDialog(String msg) {
        // The dialog is created once with the first message; msg arguments on later calls are
        // ignored here.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(getActivity(), msg);
        }
        return loadingDialog;
    }

    protected void showLoadingDialog(String msg) {
        getLoadingDialog(msg).show();
    }

    protected void dismissLoadingDialog() {

        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public static List<String> extractImgSrcs(String htmlStr) {
        Pattern p_image;
        Matcher m_image;
        List<String> pics = new ArrayList<String>();
        // Group 2 lazily captures a tag's attributes up to the first closing form. Both img and
        // IMG match, but mixed case such as Img does not.
        String regEx_img = "<(img|IMG)(.*?)(/>|></img>|>)";
        p_image = Pattern.compile(regEx_img);
        m_image = p_image.matcher(htmlStr);
        boolean result_img = m_image.find();

        if (result_img) {
            while (result_img) {
                String str = m_image.group(2);
                // 匹配src
                Matcher m = Pattern.compile("(src|SRC)=(\"|')(.*?)(\"|')").matcher(str);
                if (m.find())
                    pics.add(m.group(3));
                result_img = m_image.find();
            }
        }

        return pics;
    }

    public static List<String> extractTags(String htmlStr) {
        Pattern p_re;
        Matcher m_re;

        String regEx_html = "(<[^>]*>)"; // 定义HTML标签的正则表达式
        List<String> tags = new ArrayList<>();
        p_re = Pattern.compile(regEx_html);
        m_re = p_re.matcher(htmlStr);
        // Each match is one whole tag from < to the next >. For example, "<p>a<br/></p>" gives
        // <p>, <br/> and </p>.
        while (m_re.find()) {
            tags.add(m_re.group());
        }
        return tags;
    }
}
