/*
 * Shows a tree of chapters or knowledge points for one practice mode, chosen by the "action"
 * argument, in a ListView. onCreate turns the arguments into request parameters. onCreateView
 * reads a cached JSON array and hands a Runnable to ThreadUtil, which either reuses lists already
 * built, builds them from the cache, or posts to the server, caches the reply and builds them.
 * Each build method flattens up to three nested "sub" levels into a list of model objects linked
 * by parent ids. Results reach the UI through FragmentHandler: message 0 wraps the matching list
 * in a TreeAdapter, and message 1 leaves the screen and shows a toast.
 */
package com.alrilio.wln.aat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.adapter.TreeAdapter;
import com.alrilio.wln.aat.model.SpecialTreeModel;
import com.alrilio.wln.aat.model.StageTreeModel;
import com.alrilio.wln.aat.model.TongBuChapterModel;
import com.alrilio.wln.aat.model.WTestTreeModel;
import com.alrilio.wln.aat.util.AppPrefs;
import com.alrilio.wln.aat.util.CacheStore;
import com.alrilio.wln.aat.util.HttpUtil;
import com.alrilio.wln.aat.util.ThreadUtil;
import com.alrilio.wln.aat.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Fields are shared between the UI thread and the Runnable started in onCreateView: the Runnable
 * writes jsonData and one of the lists, then posts a message, and the handler reads that list when
 * the message is handled.
 */
public class KListTitleFragment extends FragmentSupport {

    /**
     * Action string from the arguments; every switch in this class branches on it, picking the
     * endpoint, cache key, model type and adapter list. It stays null when the argument is missing
     * or empty.
     */
    String action;
    /**
     * Used only by TEST4, where it is sent to the server and appended to the cache key, so each
     * level has its own cache entry.
     */
    String level;
    AppPrefs appPrefs;
    /**
     * Raw top-level array, taken from the cache in onCreateView or from the "data" field of a
     * successful reply; the build methods walk it.
     */
    JSONArray jsonData;
    /**
     * Set only when message 0 is handled and the TreeAdapter constructor succeeds, so it is null
     * until then.
     */
    TreeAdapter<?> adapter;
    ListView listView;
    /**
     * Flattened trees, one per model type: specialList for TEST2 without sync, TEST5 and TEST7;
     * tongbuList for TEST2 with sync; stageList for TEST4; wtestList for WRONG and COLLECT. A
     * non-null list lets the loader go straight to message 0.
     */
    List<SpecialTreeModel> specialList;
    List<TongBuChapterModel> tongbuList;
    List<StageTreeModel> stageList;
    List<WTestTreeModel> wtestList;
    View rootView;
    /**
     * Created in onCreate on the main thread, so it delivers on that thread's looper while the
     * loader only posts to it.
     */
    FragmentHandler handler;
    /**
     * Request body suffix, a chain of "&name=value" pairs built in onCreate.
     */
    String params;
    /**
     * Read only for TEST2, where it switches between the chapter list, with its own cache key, and
     * the knowledge-point list.
     */
    boolean isSync;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
        if (specialList != null) {
            specialList = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (stageList != null) {
            stageList = null;
        }
        if (tongbuList != null) {
            tongbuList = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments to be set. Each string is copied only when it is non-empty, so a blank
        // value leaves its field null.
        Bundle bundle = getArguments();
        if (!TextUtils.isEmpty(bundle.getString("action"))) {
            action = bundle.getString("action");
        }
        if (!TextUtils.isEmpty(bundle.getString("level"))) {
            level = bundle.getString("level");
        }
        // AppPrefs supplies the subject id used in every request and every cache key.
        appPrefs = new AppPrefs(getActivity().getApplicationContext());
        handler = new FragmentHandler(KListTitleFragment.this);
        // Builds the request suffix. With subject id 5 and level "2", TEST4 gives
        // "&subjectID=5&level=2" and TEST5 gives "&subjectID=5&p=1"; TEST2, TEST7, WRONG and
        // COLLECT send the subject id alone.
        switch (action) {
            case "android.intent.action.aat.TEST2":
                // isSync defaults to false when absent; no other action reads it.
                isSync = bundle.getBoolean("isSync", false);
                params = "&subjectID=" + appPrefs.getSubjectId();
                break;
            case "android.intent.action.aat.TEST4":
                params = "&subjectID=" + appPrefs.getSubjectId() + "&level=" + level;
                break;
            case "android.intent.action.aat.TEST5":
                params = "&subjectID=" + appPrefs.getSubjectId() + "&p=1";
                break;
            case "android.intent.action.aat.TEST7":
                params = "&subjectID=" + appPrefs.getSubjectId();
                break;
            case "android.intent.action.aat.WRONG":
                params = "&subjectID=" + appPrefs.getSubjectId();
                break;
            case "android.intent.action.aat.COLLECT":
                params = "&subjectID=" + appPrefs.getSubjectId();
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shows a progress indicator now; it is dismissed when message 0 is handled. The cast
        // picks the String overload.
        showLoading((String) null);
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        final CacheStore cacheStore = CacheStore.getInstance(getActivity());

        // Only TEST5 and TEST7 show the step header. The call has to come after inflation because
        // setStepText looks up its views in rootView.
        if (action.equals("android.intent.action.aat.TEST5")) {
            setStepText(getString(R.string.step_two), getString(R.string.choose_know));
        } else if (action.equals("android.intent.action.aat.TEST7")) {
            setStepText(getString(R.string.step_one), getString(R.string.choose_know));
        }
        listView = (ListView) rootView.findViewById(R.id.id_tree);
        // The cache key is action plus subject id, with "isSync" appended in sync mode or the
        // level appended for TEST4, so one action keeps separate entries per mode and per level.
        // For example, TEST4 with subject id 5 and level "2" gives the action string followed by
        // "52".
        if (isSync) {
            jsonData = cacheStore.get(action + appPrefs.getSubjectId() + "isSync");
        } else if (action.equals("android.intent.action.aat.TEST4")) {
            jsonData = cacheStore.get(action + appPrefs.getSubjectId() + level);
        } else {
            jsonData = cacheStore.get(action + appPrefs.getSubjectId());
        }
        // Loading is handed to ThreadUtil.execute and onCreateView returns the empty view at once;
        // the list appears when the handler receives message 0. Each branch tries, in order, lists
        // already built, then the cached array, then a server post.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                String data;
                JSONObject jsonObject;
                switch (action) {
                    case "android.intent.action.aat.TEST2":
                        // Sync mode reads and writes the "isSync" cache key and builds chapter
                        // models; otherwise TEST2 builds the knowledge-point list under the plain
                        // key.
                        if (isSync) {
                            // A list built on an earlier onCreateView of this same instance is
                            // shown again without touching the cache or network.
                            if (tongbuList != null) {
                                handler.sendEmptyMessage(0);
                            } else if (jsonData != null) {
                                buildTongbuTree(jsonData);
                                handler.sendEmptyMessage(0);
                            } else {
                                // Cache miss: posts params to the chapter-list endpoint.
                                data = HttpUtil.post(getActivity(), "https://www.quiz-service.example/AatApi/PushTest/getChapterList", params);
                                try {
                                    jsonObject = JSON.parseObject(data);
                                    // A status of "1" means success: the "data" array is cached,
                                    // then built. Any other status forwards the reply's "data"
                                    // string as msg.obj, so the toast shows the server's text.
                                    if (jsonObject.getString("status").equals("1")) {
                                        jsonData = jsonObject.getJSONArray("data");
                                        cacheStore.put(action + appPrefs.getSubjectId() + "isSync", jsonData, 86400);
                                        buildTongbuTree(jsonData);
                                        handler.sendEmptyMessage(0);
                                    } else {
                                        Message msg = Message.obtain();
                                        msg.what = 1;
                                        msg.obj = jsonObject.getString("data");
                                        handler.sendMessage(msg);
                                    }
                                } catch (JSONException | NullPointerException e) {
                                    cacheStore.remove(action + appPrefs.getSubjectId() + "isSync");
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        } else {
                            if (specialList != null) {
                                handler.sendEmptyMessage(0);
                            } else if (jsonData != null) {
                                buildSpecialTree(jsonData);
                                handler.sendEmptyMessage(0);
                            } else {
                                data = HttpUtil.post(getActivity(), "https://www.quiz-service.example/AatApi/Default/ajaxKl", params);
                                try {
                                    jsonObject = JSON.parseObject(data);
                                    if (jsonObject.getString("status").equals("1")) {
                                        jsonData = jsonObject.getJSONArray("data");
                                        cacheStore.put(action + appPrefs.getSubjectId(), jsonData, 86400);
                                        buildSpecialTree(jsonData);
                                        handler.sendEmptyMessage(0);
                                    } else {
                                        Message msg = Message.obtain();
                                        msg.what = 1;
                                        msg.obj = jsonObject.getString("data");
                                        handler.sendMessage(msg);
                                    }
                                } catch (JSONException | NullPointerException e) {
                                    cacheStore.remove(action + appPrefs.getSubjectId());
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }
                        break;
                    // TEST4 reads and writes a cache key that includes level and builds stage
                    // models.
                    case "android.intent.action.aat.TEST4":
                        if (stageList != null) {
                            handler.sendEmptyMessage(0);
                        } else if (jsonData != null) {
                            buildStageTree(jsonData);
                            handler.sendEmptyMessage(0);
                        } else {
                            data = HttpUtil.post(getActivity(), "https://www.quiz-service.example/AatApi/Default/ajaxLevelKl", params);
                            try {
                                jsonObject = JSON.parseObject(data);
                                if (jsonObject.getString("status").equals("1")) {
                                    jsonData = jsonObject.getJSONArray("data");
                                    cacheStore.put(action + appPrefs.getSubjectId() + level, jsonData, 86400);
                                    buildStageTree(jsonData);
                                    handler.sendEmptyMessage(0);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = jsonObject.getString("data");
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException | NullPointerException e) {
                                cacheStore.remove(action + appPrefs.getSubjectId() + level);
                                handler.sendEmptyMessage(1);
                            }
                        }
                        break;
                    // TEST5 and TEST7 load the same knowledge-point endpoint as TEST2 without
                    // sync, but under their own cache keys because the action is part of the key.
                    case "android.intent.action.aat.TEST5":
                        if (specialList != null) {
                            handler.sendEmptyMessage(0);
                        } else if (jsonData != null) {
                            buildSpecialTree(jsonData);
                            handler.sendEmptyMessage(0);
                        } else {
                            data = HttpUtil.post(getActivity(), "https://www.quiz-service.example/AatApi/Default/ajaxKl", params);
                            try {
                                jsonObject = JSON.parseObject(data);
                                if (jsonObject.getString("status").equals("1")) {
                                    jsonData = jsonObject.getJSONArray("data");
                                    cacheStore.put(action + appPrefs.getSubjectId(), jsonData, 86400);
                                    buildSpecialTree(jsonData);
                                    handler.sendEmptyMessage(0);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = jsonObject.getString("data");
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException | NullPointerException e) {
                                cacheStore.remove(action + appPrefs.getSubjectId());
                                handler.sendEmptyMessage(1);
                            }
                        }
                        break;
                    case "android.intent.action.aat.TEST7":
                        if (specialList != null) {
                            handler.sendEmptyMessage(0);
                        } else if (jsonData != null) {
                            buildSpecialTree(jsonData);
                            handler.sendEmptyMessage(0);
                        } else {
                            data = HttpUtil.post(getActivity(), "https://www.quiz-service.example/AatApi/Default/ajaxKl", params);
                            try {
                                jsonObject = JSON.parseObject(data);
                                if (jsonObject.getString("status").equals("1")) {
                                    jsonData = JSON.parseObject(data).getJSONArray("data");
                                    // TEST7 passes 604800 as the last argument to put, where the
                                    // other cached actions pass 86400.
                                    cacheStore.put(action + appPrefs.getSubjectId(), jsonData, 604800);
                                    buildSpecialTree(jsonData);
                                    handler.sendEmptyMessage(0);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = jsonObject.getString("data");
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException | NullPointerException e) {
                                cacheStore.remove(action + appPrefs.getSubjectId());
                                handler.sendEmptyMessage(1);
                            }
                        }
                        break;
                    // WRONG and COLLECT skip the cache: the jsonData read above is not used here,
                    // a successful reply replaces it, and nothing is stored. The reply is built
                    // with buildWrongTree.
                    case "android.intent.action.aat.WRONG":
                        if (stageList != null) {
                            handler.sendEmptyMessage(0);
                        } else {
                            data = HttpUtil.post(getActivity(), "https://www.quiz-service.example/AatApi/TestWrong/returnKlInfo", params);
                            try {
                                jsonObject = JSON.parseObject(data);
                                if (jsonObject.getString("status").equals("1")) {
                                    jsonData = jsonObject.getJSONArray("data");
                                    buildWrongTree(jsonData);
                                    handler.sendEmptyMessage(0);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = jsonObject.getString("data");
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException | NullPointerException e) {
                                handler.sendEmptyMessage(1);
                            }
                        }
                        break;
                    // COLLECT differs from WRONG only in the endpoint; the parsing, tree building
                    // and messages are the same.
                    case "android.intent.action.aat.COLLECT":
                        if (stageList != null) {
                            handler.sendEmptyMessage(0);
                        } else {
                            data = HttpUtil.post(getActivity(), "https://www.quiz-service.example/AatApi/TestCollect/returnKlInfo", params);
                            try {
                                jsonObject = JSON.parseObject(data);
                                if (jsonObject.getString("status").equals("1")) {
                                    jsonData = jsonObject.getJSONArray("data");
                                    buildWrongTree(jsonData);
                                    handler.sendEmptyMessage(0);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = jsonObject.getString("data");
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException | NullPointerException e) {
                                handler.sendEmptyMessage(1);
                            }
                        }
                        break;
                }
            }
        });

        return rootView;
    }

    @Override
    public void onStop() {
        // Removes result messages still queued, so a stopped fragment neither builds its adapter
        // nor goes back. A message posted after this point is still delivered.
        super.onStop();
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
    }

    /**
     * Delegates to the adapter, so it may only be called after message 0 has been handled; before
     * that, adapter is null.
     */
    public Set<String> getKeys() {
        return adapter.getKeys();
    }

    /**
     * Needs rootView to be inflated first. It makes the step bar visible and fills its two labels.
     */
    public void setStepText(String step, String name) {
        LinearLayout stepLayout = (LinearLayout) rootView.findViewById(R.id.step);
        stepLayout.setVisibility(View.VISIBLE);
        TextView stepText = (TextView) stepLayout.findViewById(R.id.tv_step);
        TextView stepNameText = (TextView) stepLayout.findViewById(R.id.tv_step_name);
        stepText.setText(step);
        stepNameText.setText(name);
    }

    /**
     * Flattens up to three levels of "sub" arrays depth first, each parent before its children.
     * Top-level nodes get parent id -1 and each child gets its parent's klID, so [{klID 10,
     * sub:[{klID 11, sub:[{klID 12}]}]}] yields 10(-1), 11(10), 12(11). Levels below the third are
     * not read. A JSONException stops the walk but keeps the nodes added so far.
     */
    private void buildSpecialTree(JSONArray jsonData) {
        specialList = new ArrayList<>();
        try {
            // 一级
            for (int i = 0; i < jsonData.size(); i++) {
                JSONObject json = jsonData.getJSONObject(i);
                SpecialTreeModel t = JSON.parseObject(json.toJSONString(), SpecialTreeModel.class);
                t.setParentId(-1);
                // A node with an empty ability gets the fixed string "-2.0" instead of staying
                // empty.
                if (TextUtils.isEmpty(t.getKlAbility())) t.setKlAbility("-2.0");
                specialList.add(t);
                if (json.getJSONArray("sub") != null && json.getJSONArray("sub").size() > 0) {
                    // 二级
                    JSONArray sub = json.getJSONArray("sub");
                    for (int j = 0; j < sub.size(); j++) {
                        JSONObject jjson = sub.getJSONObject(j);
                        SpecialTreeModel tt = JSON.parseObject(jjson.toJSONString(), SpecialTreeModel.class);
                        tt.setParentId(t.getKlID());
                        if (TextUtils.isEmpty(tt.getKlAbility())) tt.setKlAbility("-2.0");
                        specialList.add(tt);
                        // 三级
                        if (jjson.getJSONArray("sub") != null && jjson.getJSONArray("sub").size() > 0) {
                            JSONArray subb = jjson.getJSONArray("sub");
                            for (int k = 0; k < subb.size(); k++) {
                                JSONObject kjson = subb.getJSONObject(k);
                                SpecialTreeModel ttt = JSON.parseObject(kjson.toJSONString(), SpecialTreeModel.class);
                                ttt.setParentId(tt.getKlID());
                                if (TextUtils.isEmpty(ttt.getKlAbility())) ttt.setKlAbility("-2.0");
                                specialList.add(ttt);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same depth-first flattening as buildSpecialTree, for chapter models. Children are linked
     * through chapterID and no ability default is applied.
     */
    private void buildTongbuTree(JSONArray jsonData) {
        tongbuList = new ArrayList<>();
        try {
            // 一级
            for (int i = 0; i < jsonData.size(); i++) {
                JSONObject json = jsonData.getJSONObject(i);
                TongBuChapterModel t = JSON.parseObject(json.toJSONString(), TongBuChapterModel.class);
                t.setParentId(-1);
                tongbuList.add(t);
                if (json.getJSONArray("sub") != null && json.getJSONArray("sub").size() > 0) {
                    // 二级
                    JSONArray sub = json.getJSONArray("sub");
                    for (int j = 0; j < sub.size(); j++) {
                        JSONObject jjson = sub.getJSONObject(j);
                        TongBuChapterModel tt = JSON.parseObject(jjson.toJSONString(), TongBuChapterModel.class);
                        tt.setParentId(t.getChapterID());
                        tongbuList.add(tt);
                        // 三级
                        if (jjson.getJSONArray("sub") != null && jjson.getJSONArray("sub").size() > 0) {
                            JSONArray subb = jjson.getJSONArray("sub");
                            for (int k = 0; k < subb.size(); k++) {
                                JSONObject kjson = subb.getJSONObject(k);
                                TongBuChapterModel ttt = JSON.parseObject(kjson.toJSONString(), TongBuChapterModel.class);
                                ttt.setParentId(tt.getChapterID());
                                tongbuList.add(ttt);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same three-level walk for stage models, with children linked through kl_id.
     */
    private void buildStageTree(JSONArray jsonData) {
        stageList = new ArrayList<>();
        try {
            // 一级
            for (int i = 0; i < jsonData.size(); i++) {
                JSONObject json = jsonData.getJSONObject(i);
                StageTreeModel t = JSON.parseObject(json.toJSONString(), StageTreeModel.class);
                t.setParentId(-1);
                stageList.add(t);
                if (json.getJSONArray("sub") != null && json.getJSONArray("sub").size() > 0) {
                    // 二级
                    JSONArray sub = json.getJSONArray("sub");
                    for (int j = 0; j < sub.size(); j++) {
                        JSONObject jjson = sub.getJSONObject(j);
                        StageTreeModel tt = JSON.parseObject(jjson.toJSONString(), StageTreeModel.class);
                        tt.setParentId(t.getKl_id());
                        stageList.add(tt);
                        // 三级
                        if (jjson.getJSONArray("sub") != null && jjson.getJSONArray("sub").size() > 0) {
                            JSONArray subb = jjson.getJSONArray("sub");
                            for (int k = 0; k < subb.size(); k++) {
                                JSONObject kjson = subb.getJSONObject(k);
                                StageTreeModel ttt = JSON.parseObject(kjson.toJSONString(), StageTreeModel.class);
                                ttt.setParentId(tt.getKl_id());
                                stageList.add(ttt);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same three-level walk for WRONG and COLLECT models. After parsing, kl_id is set from the
     * "klID" string with Integer.parseInt, and that value becomes the children's parent id; for
     * example, klID "7" gives its children parent id 7.
     */
    private void buildWrongTree(JSONArray jsonData) {
        wtestList = new ArrayList<>();
        try {
            // 一级
            for (int i = 0; i < jsonData.size(); i++) {
                JSONObject json = jsonData.getJSONObject(i);
                WTestTreeModel t = JSON.parseObject(json.toJSONString(), WTestTreeModel.class);
                t.setParentId(-1);
                // kl_id is filled in before the children loop because the children read it through
                // getKl_id().
                t.setKl_id(Integer.parseInt(json.getString("klID")));
                wtestList.add(t);
                if (json.getJSONArray("sub") != null && json.getJSONArray("sub").size() > 0) {
                    // 二级
                    JSONArray sub = json.getJSONArray("sub");
                    for (int j = 0; j < sub.size(); j++) {
                        JSONObject jjson = sub.getJSONObject(j);
                        WTestTreeModel tt = JSON.parseObject(jjson.toJSONString(), WTestTreeModel.class);
                        tt.setParentId(t.getKl_id());
                        tt.setKl_id(Integer.parseInt(jjson.getString("klID")));
                        wtestList.add(tt);
                        // 三级
                        if (jjson.getJSONArray("sub") != null && jjson.getJSONArray("sub").size() > 0) {
                            JSONArray subb = jjson.getJSONArray("sub");
                            for (int k = 0; k < subb.size(); k++) {
                                JSONObject kjson = subb.getJSONObject(k);
                                WTestTreeModel ttt = JSON.parseObject(kjson.toJSONString(), WTestTreeModel.class);
                                ttt.setParentId(tt.getKl_id());
                                ttt.setKl_id(Integer.parseInt(kjson.getString("klID")));
                                wtestList.add(ttt);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        wtestList.size();
    }

    /**
     * Callback passed to the adapter through setLaunchListener; the handler's implementation
     * starts the given intent from the fragment.
     */
    public interface LaunchListener {
        void launch(View view, Intent intent);
    }

    /**
     * Static, and holds the fragment through a WeakReference, so a queued message does not keep
     * the fragment reachable.
     */
    private static class FragmentHandler extends Handler {
        private WeakReference<KListTitleFragment> fragmentRef;

        private FragmentHandler(KListTitleFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final KListTitleFragment fragment = fragmentRef.get();
            // Returns without acting if the fragment has been collected or is no longer attached,
            // since every step below needs getActivity().
            if (fragment == null || fragment.getActivity() == null) return;
            // The label lets a catch block leave the outer switch. A plain break inside each try
            // ends only the inner switch on action and goes on to the shared setup, while break
            // dispatch skips that setup when the TreeAdapter constructor throws.
            dispatch:
            switch (msg.what) {
                // Message 0: the list for the current action is ready.
                case 0:
                    fragment.dismissLoading();
                    LaunchListener launchListener = new LaunchListener() {
                        @Override
                        public void launch(View view, Intent intent) {
                            fragment.startActivity(intent);
                        }
                    };
                    // Picks the list the loader filled for this action and wraps it in a
                    // TreeAdapter with 0 as its last argument.
                    switch (fragment.action) {
                        case "android.intent.action.aat.TEST2":
                            try {
                                if (fragment.isSync) {
                                    fragment.adapter = new TreeAdapter<>(fragment.action, fragment.listView,
                                            fragment.getActivity().getApplicationContext(), fragment.tongbuList, 0);
                                } else {
                                    fragment.adapter = new TreeAdapter<>(fragment.action,
                                            fragment.listView, fragment.getActivity().getApplicationContext(),
                                            fragment.specialList, 0);
                                }
                                break;
                            } catch (IllegalArgumentException | IllegalAccessException e) {
                                e.printStackTrace();
                                break dispatch;
                            }
                        case "android.intent.action.aat.TEST4":
                            try {
                                fragment.adapter = new TreeAdapter<>(fragment.action,
                                        fragment.listView, fragment.getActivity().getApplicationContext(),
                                        fragment.stageList, 0);
                                break;
                            } catch (IllegalArgumentException | IllegalAccessException e) {
                                e.printStackTrace();
                                break dispatch;
                            }
                        case "android.intent.action.aat.TEST5":
                            try {
                                fragment.adapter = new TreeAdapter<>(fragment.action,
                                        fragment.listView, fragment.getActivity().getApplicationContext(),
                                        fragment.specialList, 0);
                                break;
                            } catch (IllegalArgumentException | IllegalAccessException e) {
                                e.printStackTrace();
                                break dispatch;
                            }
                        case "android.intent.action.aat.TEST7":
                            try {
                                fragment.adapter = new TreeAdapter<>(fragment.action,
                                        fragment.listView, fragment.getActivity().getApplicationContext(),
                                        fragment.specialList, 0);
                                break;
                            } catch (IllegalArgumentException | IllegalAccessException e) {
                                e.printStackTrace();
                                break dispatch;
                            }
                        case "android.intent.action.aat.WRONG":
                            try {
                                // Entries whose amount is the string "0" are removed before the
                                // adapter is built. Removal goes through the iterator so the loop
                                // does not throw ConcurrentModificationException.
                                Iterator<WTestTreeModel> iterator = fragment.wtestList.iterator();
                                while (iterator.hasNext()) {
                                    WTestTreeModel t = iterator.next();
                                    if (t.getAmount().equals("0")) {
                                        iterator.remove();
                                    }
                                }
                                fragment.adapter = new TreeAdapter<>(fragment.action,
                                        fragment.listView, fragment.getActivity().getApplicationContext(),
                                        fragment.wtestList, 0);
                                break;
                            } catch (IllegalArgumentException | IllegalAccessException e) {
                                e.printStackTrace();
                                break dispatch;
                            }
                        case "android.intent.action.aat.COLLECT":
                            try {
                                Iterator<WTestTreeModel> iterator = fragment.wtestList.iterator();
                                while (iterator.hasNext()) {
                                    WTestTreeModel t = iterator.next();
                                    if (t.getAmount().equals("0")) {
                                        iterator.remove();
                                    }
                                }
                                fragment.adapter = new TreeAdapter<>(fragment.action,
                                        fragment.listView, fragment.getActivity().getApplicationContext(),
                                        fragment.wtestList, 0);
                                break;
                            } catch (IllegalArgumentException | IllegalAccessException e) {
                                e.printStackTrace();
                                break dispatch;
                            }
                    }
                    // Shared setup reached after a successful case: it attaches the launch
                    // listener, then adds an empty view.
                    fragment.adapter.setLaunchListener(launchListener);
                    // The empty view starts GONE and gets match_parent size, centred by the rule
                    // (-1 is RelativeLayout.TRUE). It is added to the ListView's parent, and
                    // setEmptyView then lets the ListView show it instead of the list whenever the
                    // adapter has no rows.
                    View view = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.pager_empty, null);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    view.setLayoutParams(params);
                    view.setVisibility(View.GONE);
                    ((ViewGroup) fragment.listView.getParent()).addView(view);
                    fragment.listView.setEmptyView(view);
                    fragment.listView.setAdapter(fragment.adapter);
                    break;
                // Message 1: loading failed. The screen is left through onBackPressed, then a
                // toast shows msg.obj when the server sent a message, or get_data_wait otherwise.
                case 1:
                    fragment.getActivity().onBackPressed();
                    fragment.showToast(msg.obj == null ? fragment.getString(R.string.get_data_wait) : msg.obj.toString());
                    break;
            }

        }
    }
}
