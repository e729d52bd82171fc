/*
 * A selection screen whose mode comes from the launching intent's action: a grade, a textbook
 * version, an area picked one level at a time (up to three levels), or a book type that leads on
 * to ChapterListActivity. initAction builds the list adapter for that mode, either from
 * string-array resources or from a server response fetched through HttpHelper. The network
 * callbacks do not touch the views; they post codes to MessageHandler, which attaches the adapter,
 * refreshes the list or shows a toast. The item-click listener switches on the same action string
 * to return a name and id with setResult, save the version on the server, load the next area
 * level, or open the chapter list. The adapter field, the areas list and the areaNames slots are
 * shared between initAction, the callbacks, the handler and the click listener.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.adapter.ItemAdapter;
import com.alrilio.wln.aat.adapter.ViewHolder;
import com.alrilio.wln.aat.util.DensityUtil;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.model.ChapterModel;
import com.alrilio.wln.aat.model.UserModel;
import com.alrilio.wln.aat.model.WArea;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class InfoListActivity extends ActivitySupport {
    private ListView listView;
    private TextView titleView;
    /**
     * Created in initViews before initAction runs, because the grade and version modes post
     * message 0 during initAction itself.
     */
    MessageHandler handler;
    /**
     * Copied from the intent's action; the click listener switches on it to choose the same mode
     * that initAction set up.
     */
    String action;
    /**
     * Holds a different element type in each mode, so it is a wildcard; it is assigned in
     * initAction or in a callback and attached to the list by handler message 0.
     */
    ItemAdapter<?> adapter;
    Intent intent;
    UserModel user;
    /**
     * The area adapter wraps this same list instance, so clearing and refilling it and then
     * sending message 1 updates the rows without building a new adapter.
     */
    List<WArea> areas;
    List<ChapterModel> chapters;
    /**
     * Three slots for the chosen area levels, filled in order; an empty string marks a free slot,
     * and the names of non-final levels carry three trailing spaces so they read as separated in
     * the title.
     */
    String[] areaNames;
    String[] areaIds;
    String subjectId;
    /**
     * Read from the "center" extra and defaulting to false; in version mode it makes the choice be
     * saved on the server rather than returned, and in book mode it takes the subject from the
     * intent instead of userStore.
     */
    boolean center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title bar is applied only when the window has an action bar.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
        }
        setContentView(R.layout.activity_infolist);
        // Must follow setContentView, because initViews looks up views in that layout.
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any queued adapter attach, refresh or toast once the screen stops; a response that
        // arrives later can still post new messages, since the handler stays in place.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }

    private void initViews() {
        intent = getIntent();
        center = intent.getBooleanExtra("center", false);
        handler = new MessageHandler(this);
        user = userStore.getUser();
        listView = (ListView) findViewById(R.id.info_listview);
        // Each list row fades in and slides in from 500 px to the left over 100 ms;
        // AnimationSet(true) makes both animations share one interpolator.
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1f);
        alphaAnimation.setDuration(100);
        set.addAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(-500f, 0f, 0f, 0f);
        translateAnimation.setDuration(100);
        set.addAnimation(translateAnimation);
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(set);
        listView.setLayoutAnimation(layoutAnimationController);
        titleView = (TextView) findViewById(R.id.info_textview);

        // With no action, no adapter is built and the list stays empty.
        if (intent.getAction() != null) {
            action = intent.getAction();
            initAction(action);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                switch (action) {

                    case "android.intent.action.aat.ADD_GRADE":
                        // Positions map to fixed ids, 0 to "2", 1 to "3" and any other row to "4",
                        // so each id is the position plus two; the names come from string
                        // resources, not from the rows shown.
                        if (position == 0) {
                            intent.putExtra("name", getString(R.string.h1));
                            intent.putExtra("id", "2");
                        } else if (position == 1) {
                            intent.putExtra("name", getString(R.string.h2));
                            intent.putExtra("id", "3");
                        } else {
                            intent.putExtra("name", getString(R.string.h3));
                            intent.putExtra("id", "4");
                        }
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                    case "android.intent.action.aat.ADD_VERSION":
                        // Row 0 gives id "1"; any other row gives id "2".
                        if (position == 0) {
                            intent.putExtra("name", getString(R.string.v1));
                            intent.putExtra("id", "1");
                        } else {
                            intent.putExtra("name", getString(R.string.v2));
                            intent.putExtra("id", "2");
                        }
                        // From the center screen the choice is saved to the user's profile on the
                        // server instead of being handed back to the caller.
                        if (center) {
                            final String name = intent.getStringExtra("name");
                            // If the chosen name already equals the user's current version, the
                            // screen simply closes and no request is sent.
                            if (name.equals(user.getUseVersion())) {
                                finish();
                                break;
                            }
                            Map<String, String> params = buildCommonParams();
                            params.put("option", "set");
                            params.put("field", "version");
                            params.put("fieldValue", intent.getStringExtra("id"));
                            // Sends option "set" with field "version" and the chosen id as
                            // fieldValue.
                            HttpHelper.request("https://api.example/AatApi/ApiUser/userInfo", params, new LoadingCallback() {
                                @Override
                                public void onFailure(Request httpResponse, Exception e) {
                                    handler.sendEmptyMessage(2);
                                }

                                @Override
                                public void onSuccess(String s) {
                                    try {
                                        JSONObject root = JSON.parseObject(s);
                                        // Status "1" means success: the local user copy is updated
                                        // and saved before the screen closes. Any other status
                                        // shows the server's "data" text. A missing status or a
                                        // body that is not JSON falls into the catch, and message
                                        // 2 with no object shows the default text.
                                        if (root.getString("status").equals("1")) {
                                            user.setUseVersion(name);
                                            userStore.saveUser(user);
                                            finish();
                                        } else {
                                            Message message = Message.obtain();
                                            message.what = 2;
                                            message.obj = root.getString("data");
                                            handler.sendMessage(message);
                                        }
                                    } catch (NullPointerException | JSONException e) {
                                        handler.sendEmptyMessage(2);
                                    }
                                }
                            });
                        } else {
                            // Outside the center screen the caller receives the name and id with
                            // RESULT_OK.
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                        break;
                    case "android.intent.action.aat.ADD.AREA":
                        // Depends on areas being in the same order as the rows on screen, since
                        // the adapter wraps that same list.
                        WArea area = areas.get(position);
                        // A non-final area is recorded in the first free slot and the title is
                        // updated, then its children are requested by area id. Example: picking
                        // "A" and then "B" gives slots "A   ", "B   ", "" and the title "A   B
                        // ". If all three slots are already filled, no slot changes but the
                        // children are still fetched.
                        if (!area.isLast()) {
                            if (TextUtils.isEmpty(areaNames[0])) {
                                areaNames[0] = area.getAreaName() + "   ";
                            } else if (TextUtils.isEmpty(areaNames[1])) {
                                areaNames[1] = area.getAreaName() + "   ";
                            } else if (TextUtils.isEmpty(areaNames[2])) {
                                areaNames[2] = area.getAreaName() + "   ";
                            }
                            titleView.setText(areaNames[0] + areaNames[1] + areaNames[2]);
                            Map<String, String> params = buildCommonParams();
                            params.put("id", area.getAreaID());
                            HttpHelper.request("https://api.example/AatApi/Default/ajaxArea", params, new LoadingCallback() {
                                @Override
                                public void onFailure(Request httpResponse, Exception e) {
                                    handler.sendEmptyMessage(2);
                                }

                                @Override
                                public void onSuccess(String s) {
                                    try {
                                        JSONObject root = JSON.parseObject(s);
                                        if (!root.getString("status").equals("1")) {
                                            Message message = Message.obtain();
                                            message.what = 2;
                                            message.obj = root.getString("data");
                                            handler.sendMessage(message);
                                        } else {
                                            JSONArray array = root.getJSONArray("data");
                                            // Clears and refills the same list the adapter wraps,
                                            // so message 1 is enough to show the new level.
                                            areas.clear();
                                            int size = array.size();
                                            for (int i = 0; i < size; i++) {
                                                WArea model = JSON.parseObject(array.getJSONObject(i).toJSONString(), WArea.class);
                                                areas.add(model);
                                            }
                                            handler.sendEmptyMessage(1);
                                        }
                                    } catch (JSONException | NullPointerException e) {
                                        handler.sendEmptyMessage(2);
                                    }
                                }
                            });
                        } else {
                            // A final area is accepted only while the third slot is free. It is
                            // stored without trailing spaces, and the caller gets the joined name,
                            // for example "A   B   C", together with this area's own id. When the
                            // third slot is already taken, the click does nothing.
                            if (TextUtils.isEmpty(areaNames[2])) {
                                areaNames[2] = area.getAreaName();
                                intent.putExtra("name", areaNames[0] + areaNames[1] + areaNames[2]);
                                intent.putExtra("id", area.getAreaID());
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        }
                        break;
                    case "android.intent.action.aat.AAD_BOOK":
                        ChapterModel chapter = chapters.get(position);
                        // Passes the chosen chapter's id and the center flag on to
                        // ChapterListActivity; subjectID is added only for the center screen,
                        // which read it from its own intent.
                        intent.putExtra("id", chapter.getChapterID());
                        intent.putExtra("center", center);
                        if (center) {
                            intent.putExtra("subjectID", subjectId);
                        }
                        intent.setClass(getApplicationContext(), ChapterListActivity.class);
                        startActivity(intent);
                        // Finishing here means Back from the chapter list skips this picker.
                        finish();
                        break;
                }
            }
        });
    }

    private void initAction(String action) {
        // The grade and version modes build their adapter at once from resources, while the area
        // and book modes build it only after their request succeeds.
        switch (action) {
            case "android.intent.action.aat.ADD_GRADE":
                setCenterTitle(getString(R.string.title_choose_grade));
                titleView.setText(getString(R.string.add_grade));
                // The grade extra marks which row is the current choice.
                final String grade = getIntent().getStringExtra("grade");
                adapter = new ItemAdapter<String>(getApplicationContext(),
                        new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.grade_array))),
                        R.layout.item_info) {
                    @Override
                    public void convert(ViewHolder helper, String item) {
                        helper.setText(R.id.info_name, item);
                        ((TextView) helper.getView(R.id.info_name)).setCompoundDrawables(null, null, null, null);
                        helper.getView(R.id.iv_grade_check).setVisibility(View.VISIBLE);
                        // The check and uncheck images are set only when a grade extra was
                        // supplied; otherwise the image keeps whatever the layout defines.
                        if (!TextUtils.isEmpty(grade)) {
                            if (grade.equals(item)) {
                                helper.setImageResource(R.id.iv_grade_check, R.drawable.info_check);
                            } else {
                                helper.setImageResource(R.id.iv_grade_check, R.drawable.info_uncheck);
                            }
                        }
                    }
                };
                handler.sendEmptyMessage(0);
                break;
            case "android.intent.action.aat.ADD_VERSION":
                setCenterTitle(getString(R.string.title_choose_version));
                titleView.setText(getString(R.string.add_version));
                // Adds 15 dp side margins, converted to pixels by DensityUtil, around the version
                // list.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtil.dip2px(getApplicationContext(), 15), 0, DensityUtil.dip2px(getApplicationContext(), 15), 0);
                listView.setLayoutParams(params);
                adapter = new ItemAdapter<String>(getApplicationContext(),
                        new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.version_array))),
                        R.layout.item_version_info) {
                    @Override
                    public void convert(ViewHolder helper, String item) {
                        // Each version entry holds a name and a description separated by an
                        // underscore; for example "X_Y" shows X as the name and Y as the info.
                        String[] s = item.split("_");
                        helper.setText(R.id.info_name, s[0]);
                        helper.setText(R.id.info_info, s[1]);
                        // A row is marked checked when its whole entry text contains the "version"
                        // extra.
                        if (item.contains(intent.getStringExtra("version"))) {
                            helper.setImageResource(R.id.info_check, R.drawable.info_check);
                        } else {
                            helper.setImageResource(R.id.info_check, R.drawable.info_uncheck);
                        }
                    }
                };
                handler.sendEmptyMessage(0);
                break;
            case "android.intent.action.aat.ADD.AREA":
                setCenterTitle(getString(R.string.add_area));
                titleView.setText(getString(R.string.add_area));
                // Resets the area state; the empty strings are what TextUtils.isEmpty treats as
                // free slots in the click handler.
                areas = new ArrayList<>();
                areaNames = new String[]{"", "", ""};
                areaIds = new String[]{"", "", ""};
                Map<String, String> params1 = buildCommonParams();
                // Id "0" asks the server for the top-level areas.
                params1.put("id", "0");
                HttpHelper.request("https://api.example/AatApi/Default/ajaxArea", params1, new LoadingCallback() {
                    @Override
                    public void onFailure(Request httpResponse, Exception e) {
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject root = JSON.parseObject(s);
                            if (!root.getString("status").equals("1")) {
                                Message message = Message.obtain();
                                message.what = 2;
                                message.obj = root.getString("data");
                                handler.sendMessage(message);
                            } else {
                                JSONArray array = root.getJSONArray("data");
                                int size = array.size();
                                for (int i = 0; i < size; i++) {
                                    WArea model = JSON.parseObject(array.getJSONObject(i).toJSONString(), WArea.class);
                                    areas.add(model);
                                }
                                // The adapter is built over the areas list itself, which later
                                // clicks clear and refill in place.
                                adapter = new ItemAdapter<WArea>(getApplicationContext(), areas, R.layout.item_info) {
                                    @Override
                                    public void convert(ViewHolder helper, WArea item) {
                                        helper.setText(R.id.info_name, item.getAreaName());
                                    }
                                };
                                handler.sendEmptyMessage(0);
                            }
                        } catch (NullPointerException | JSONException e) {
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
                break;
            case "android.intent.action.aat.AAD_BOOK":
                setCenterTitle(getString(R.string.title_choose_book_version));
                titleView.setText(getString(R.string.add_book_version));
                // The center screen passes the subject in the intent; otherwise the stored subject
                // is used, and appending "" turns it into a String.
                if (center) {
                    subjectId = intent.getStringExtra("subjectID");
                } else {
                    subjectId = userStore.getSubjectId() + "";
                }
                Map<String, String> params2 = buildCommonParams();
                params2.put("subjectID", subjectId);
                HttpHelper.request("https://api.example/AatApi/UserChapter/getType", params2, new LoadingCallback() {
                    @Override
                    public void onFailure(Request httpResponse, Exception e) {
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject root = JSON.parseObject(s);
                            // Here only status "0" counts as an error, and any other status is
                            // parsed as data; a missing status raises NullPointerException and
                            // ends in the generic toast.
                            if (root.getString("status").equals("0")) {
                                Message message = Message.obtain();
                                message.what = 2;
                                message.obj = root.getString("data");
                                handler.sendMessage(message);
                            } else {
                                JSONArray array = root.getJSONArray("data");
                                // A fresh list is built for each response, and the click handler
                                // reads chapters by row position.
                                chapters = new ArrayList<>();
                                int size = array.size();
                                for (int i = 0; i < size; i++) {
                                    ChapterModel model = JSON.parseObject(array.getJSONObject(i).toJSONString(), ChapterModel.class);
                                    chapters.add(model);
                                }
                                adapter = new ItemAdapter<ChapterModel>(getApplicationContext(), chapters, R.layout.item_info) {
                                    @Override
                                    public void convert(ViewHolder helper, ChapterModel item) {
                                        helper.setText(R.id.info_name, item.getChapterName());
                                    }
                                };
                                handler.sendEmptyMessage(0);
                            }
                        } catch (NullPointerException | JSONException e) {
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending message and callback, whatever its code, so nothing queued runs
        // against the destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    // 0: attach the adapter, 1: refresh the list, 2: show an error message
    static class MessageHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the activity in memory after it
         * closes.
         */
        private WeakReference<InfoListActivity> activityRef;

        private MessageHandler(InfoListActivity infoListActivity) {
            activityRef = new WeakReference<>(infoListActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity's fields are read directly through this reference, because the handler
            // is a static nested class.
            InfoListActivity activity = activityRef.get();
            switch (msg.what) {
                case 0:
                    activity.listView.setAdapter(activity.adapter);
                    break;
                case 1:
                    activity.adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Without an object the default "wait" text is shown; otherwise the object,
                    // usually the server's "data" text, is shown as given.
                    activity.showToast(msg.obj == null ? activity.getString(R.string.get_data_wait) : msg.obj.toString());
                    break;
            }
        }
    }

}
