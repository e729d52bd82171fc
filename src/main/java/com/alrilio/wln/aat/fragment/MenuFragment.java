/*
 * Builds the left-hand menu: a header with the logged-in user's head image and name, three fixed
 * entries, and a list of subjects. initViews loads the subjects on a worker thread, either from
 * the JSON cached under "sp_aat_subject" or from a POST request. If parsing fails it falls back to
 * a built-in list of nine subjects, then posts message 1 so MenuHandler attaches the adapter on
 * the main thread and marks the saved subject. onResume clears the selection when no subject id is
 * stored; for a logged-in user, loadUserInfo refreshes the profile and posts message 0 to redraw
 * the header. Clicks go to the hosting activity when it implements OnMenuActionListener.
 */
package com.alrilio.wln.aat.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.adapter.SubjectAdapter;
import com.alrilio.wln.aat.util.AppPrefs;
import com.alrilio.wln.aat.util.CacheStore;
import com.alrilio.wln.aat.util.HttpUtil;
import com.alrilio.wln.aat.util.ThreadUtil;
import com.alrilio.wln.aat.model.SubjectModel;
import com.alrilio.wln.aat.model.UserModel;
import com.alrilio.wln.aat.widget.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 左侧菜单栏fragment
 */
public class MenuFragment extends FragmentSupport implements View.OnClickListener {

    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance.
     */
    private View rootView;
    /**
     * Shared by the worker thread that fills it and the main thread that selects items; both lock
     * on the list itself. It is also the list handed to the adapter, so its order must match the
     * adapter's rows.
     */
    private List<SubjectModel> subjects;
    private SubjectAdapter adapter;
    private CircleImageView headImage;
    private TextView userNameView;
    ListView listView;

    /* 获取用户的基本信息和关联ID */
    private AppPrefs userPrefs;
    /**
     * Read from AppPrefs in onResume before loadUserInfo runs. The worker thread then updates it
     * in place, and MenuHandler's message 0 reads it.
     */
    private UserModel user;
    Context activity;
    CacheStore prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here so initViews, the click handlers and the worker threads all have a
        // context, even off the main thread.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.leftmenu, container, false);
        }
        // Runs on every call, even when rootView was reused, so the handler, adapter and listeners
        // are rebuilt each time.
        initViews();
        return rootView;
    }

    public SubjectAdapter getAdapter() {
        return adapter;
    }

    private void initViews() {
        // Created before the worker thread below is started, because that thread posts to it when
        // loading finishes.
        handler = new MenuHandler(this);
        userPrefs = new AppPrefs(activity);
        prefs = CacheStore.getInstance(activity);
        LinearLayout userLayout = (LinearLayout) rootView.findViewById(R.id.user_layout);
        Drawable back = userLayout.getBackground();
        // Alpha runs from 0 to 255, so 178 leaves the header background partly transparent.
        back.setAlpha(178);
        userLayout.setOnClickListener(this);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.function_layout);
        back = layout.getBackground();
        back.setAlpha(178);
        headImage = (CircleImageView) rootView.findViewById(R.id.user_head);
        listView = (ListView) rootView.findViewById(R.id.menu_listview);
        userNameView = (TextView) rootView.findViewById(R.id.user_name);
        ((TextView) rootView.findViewById(R.id.my_test)).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.my_wrong)).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.my_collect)).setOnClickListener(this);
        adapter = new SubjectAdapter(activity);
        // An existing list is kept, so a rebuilt view reuses subjects already loaded and the fetch
        // below is skipped.
        if (subjects == null) {
            subjects = new ArrayList<>();
        }
        adapter.setData(subjects);
        /* 科目列表的点击事件 */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row position indexes subjects directly, which relies on the adapter showing
                // the list in the same order.
                SubjectModel subject = subjects.get(position);
                /* 必须登录才能进行其他操作 */
                if (userPrefs.isLogin()) {
                    /* 将所有其他选项设为未选中 */
                    for (SubjectModel subject1 : subjects) {
                        subject1.setSelected(false);
                    }
                    subject.setSelected(true);
                    String name = subject.getSubject_name();
                    /* 判断是否主科 */
                    if (name.equals(getString(R.string.chinese)) || name.equals(getString(R.string.maths))
                            || name.equals(getString(R.string.english))) {
                        userPrefs.setMain(true);
                    } else {
                        userPrefs.setMain(false);
                    }
                    // The saved id is read back by MenuHandler's message 1 and by onResume.
                    userPrefs.setSubjectId(subject.getSubject_id());
                }
                if (activity instanceof OnMenuActionListener) {
                    ((OnMenuActionListener) activity).onSubjectClick(view, subject.getSubject_id());
                }
            }
        });
        // Loads only when the list is still empty, for example on the first view creation.
        if (subjects.size() == 0) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    String result;
                    String subjectCache = prefs.get("sp_aat_subject");
                    if (TextUtils.isEmpty(subjectCache)) {
                        /* 若没有缓存，直接联网获取科目信息 */
                        result = HttpUtil.post(activity, "https://www.learnsite.example/AatApi/Default/ajaxSubject", null);
                    } else {
                        /* 若存在，直接使用缓存 */
                        result = subjectCache;
                    }
                    // Locks the list while it is filled so that onResume cannot iterate it at the
                    // same time.
                    synchronized (subjects) {
                    try {
                        JSONObject root = JSON.parseObject(result);
                        // Only a response whose status is "1" is written to the cache; a cached
                        // string that parses is simply written again.
                        if (root.getString("status").equals("1")) {
                            prefs.put("sp_aat_subject", result);
                        }
                        JSONObject data = root.getJSONObject("data");
                        int count = data.size();
                        for (int i = 0; i < count; i++) {
                            // Entries are looked up by consecutive decimal keys starting at "12":
                            // a data object of size 9 is read as keys "12" to "20". A missing key
                            // gives null here and falls into the catch block.
                            SubjectModel subject = JSON.parseObject(data.getJSONObject(String.valueOf(i + 12)).toJSONString(), SubjectModel.class);
                            subjects.add(subject);
                        }
                    } catch (Exception e) {
                        /* 出现异常则删除缓存，使用初始的local科目列表 */
                        prefs.remove("sp_aat_subject");
                        // The fallback uses ids 12 to 20, with a full score of 150 for the three
                        // main subjects and 100 for the rest.
                        subjects.addAll(
                                Arrays.asList(new SubjectModel(12, getString(R.string.chinese), "150"),
                                        new SubjectModel(13, getString(R.string.maths), "150"),
                                        new SubjectModel(14, getString(R.string.english), "150"),
                                        new SubjectModel(15, getString(R.string.physics), "100"),
                                        new SubjectModel(16, getString(R.string.chemistry), "100"),
                                        new SubjectModel(17, getString(R.string.biology), "100"),
                                        new SubjectModel(18, getString(R.string.geography), "100"),
                                        new SubjectModel(19, getString(R.string.political), "100"),
                                        new SubjectModel(20, getString(R.string.history), "100")));
                    }
                    }
                    // Sent after both the network or cache path and the fallback path, so the
                    // adapter is attached in either case.
                    handler.sendEmptyMessage(1);
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A negative stored id means no subject is chosen, so every row is cleared before the list
        // is redrawn.
        if (userPrefs.getSubjectId() < 0) {
            /* 将所有其他选项设为未选中 */
            synchronized (subjects) {
                for (SubjectModel subject : subjects) {
                    subject.setSelected(false);
                }
            }
        }
        adapter.notifyDataSetChanged();

        if (userPrefs.isLogin()) {
            user = userPrefs.getUser();
            loadUserInfo();
        } else {
            // When logged out, the header falls back to the default head image and an empty name.
            headImage.setImageResource(R.drawable.head);
            userNameView.setText(null);
        }
    }

    MenuHandler handler;

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            // Drops queued header and subject messages so that nothing updates the views after the
            // fragment stops.
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
    }

    /**
     * A static class that holds the fragment only through a weak reference, so queued messages do
     * not keep the fragment alive. It is created in initViews, so it runs on the main thread and
     * may touch views.
     */
    private static class MenuHandler extends Handler {
        private WeakReference<MenuFragment> fragmentRef;

        private MenuHandler(MenuFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MenuFragment fragment = fragmentRef.get();
            // Views are updated only while the fragment is attached.
            if (fragment.isAdded()) {
                switch (msg.what) {
                    case 0:
                        // The default head drawable is shown while the image loads, when the URL
                        // is empty, and when loading fails; the image is cached in memory and on
                        // disk.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.head)
                                .showImageForEmptyUri(R.drawable.head)
                                .showImageOnFail(R.drawable.head)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .considerExifParams(true)
                                .build();
                        fragment.userNameView.setText(fragment.user.getName());
                        if (!TextUtils.isEmpty(fragment.user.getImageUrl())) {
                            ImageLoader.getInstance().displayImage(fragment.user.getImageUrl(),
                                    fragment.headImage, options);
                        } else {
                            fragment.headImage.setImageResource(R.drawable.head);
                        }
                        break;
                    case 1:
                        // Converts a subject id to a list position by subtracting the first id,
                        // 12. For example, id 14 gives index 2, which is English in the fallback
                        // list. Negative or unknown ids fail the bounds check and mark nothing.
                        int index = fragment.userPrefs.getSubjectId() - 12;
                        if (index >= 0 && index < fragment.subjects.size()) {
                            fragment.subjects.get(index).setSelected(true);
                        }
                        // The adapter is attached only here, once the subject data is ready.
                        fragment.listView.setAdapter(fragment.adapter);
                        break;
                }
            }
        }
    }

    /**
     * 从网络获取用户数据
     */
    private void loadUserInfo() {
        if (activity != null) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject userJson;
                    try {
                        // Requests the real name, picture URL, area, school and grade fields, each
                        // as an id and a name where both exist.
                        String content = HttpUtil.post(activity, "https://www.learnsite.example/AatApi/ApiUser/userInfo",
                                "&option=get&field[]=realName&field[]=userPicSrc&field[]=areaID&field[]=areaName&field[]=schoolID&field[]=schoolName&field[]=gradeID&field[]=gradeName");
                        userJson = JSON.parseObject(content);
                        String status = userJson.getString("status");
                        // On status "1", the fields are copied into the user loaded in onResume
                        // and persisted through AppPrefs.
                        if (status.equals("1")) {
                            JSONObject data = userJson.getJSONObject("data");
                            user.setName(data.getString("realName"));
                            user.setImageUrl(data.getString("userPicSrc"));
                            user.setAreaId(data.getString("areaID"));
                            user.setArea(data.getString("areaName"));
                            user.setSchoolId(data.getString("schoolID"));
                            user.setSchool(data.getString("schoolName"));
                            user.setGradeId(data.getString("gradeID"));
                            user.setGrade(data.getString("gradeName"));
                            userPrefs.saveUser(user);
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    } catch (NullPointerException | JSONException e) {
                        handler.sendEmptyMessage(0);
                    }
                    // Sent after every attempt, so the header shows whatever the user object
                    // holds, whether or not it was refreshed.
                    handler.sendEmptyMessage(0);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Serves the header and the three fixed entries; the activity tells them apart by the view
        // passed in.
        if (activity instanceof OnMenuActionListener) {
            ((OnMenuActionListener) activity).onMenuItemClick(v);
        }
    }

    /* 允许调用activity实现接口 */
    public interface OnMenuActionListener {
        void onSubjectClick(View v, int subjectId);

        void onMenuItemClick(View v);
    }
}
