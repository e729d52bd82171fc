/*
 * Lets the user pick a school from the area given by the "areaId" extra and returns the pick to
 * the caller as "name" and "id" extras with RESULT_OK. The schools are fetched once by POST. The
 * reply fills both the displayed list and a full copy, then signals a handler that hides the
 * loading indicator and either refreshes the list or shows an error toast. Typing in the filter
 * box rebuilds the displayed list in place from the full copy.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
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
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.util.PinyinHelper;
import com.alrilio.wln.aat.model.WSchoolModel;
import com.alrilio.wln.aat.widget.ClearEditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SchoolListActivity extends ActivitySupport {

    ClearEditText filterEdit;
    /**
     * The shown, possibly filtered list and the same object handed to the adapter, so it is only
     * cleared and refilled, never replaced.
     */
    ArrayList<WSchoolModel> schools;
    /**
     * The full unfiltered result, used as the source each time the filter text changes.
     */
    ArrayList<WSchoolModel> allSchools;
    String areaId;
    SchoolListHandler handler;
    private ItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            bar.setCustomView(R.layout.title_bar_common);
        }
        setContentView(R.layout.activity_school_list);
        setCenterTitle(getString(R.string.title_choose_school));
        handler = new SchoolListHandler(this);
        Intent intent = getIntent();
        areaId = intent.getStringExtra("areaId");
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        schools = new ArrayList<>();
        allSchools = new ArrayList<>();
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    // 为空，加载全部
                    schools.clear();
                    schools.addAll(allSchools);
                } else {
                    List<WSchoolModel> sl = new ArrayList<>();
                    for (WSchoolModel sm : allSchools) {
                        String name = sm.getSchoolName();
                        // A school is kept if its name contains the typed text, or if its pinyin
                        // starts with it. For example, typing "一中" keeps "第一中学" through the
                        // contains test.
                        if (name.contains(s.toString()) || PinyinHelper.getInstance().toPinyin(name).startsWith(s.toString())) {
                            sl.add(sm);
                        }
                    }
                    schools.clear();
                    schools.addAll(sl);
                }
                // Called after both branches so the list view shows the rebuilt contents.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ListView lv = (ListView) findViewById(R.id.xListView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the filtered list, so the click returns the school actually
                // shown in that row.
                WSchoolModel sm = schools.get(position);
                Intent data = new Intent();
                data.putExtra("name", sm.getSchoolName());
                data.putExtra("id", sm.getSchoolID());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        adapter = new ItemAdapter<WSchoolModel>(this, schools, R.layout.item_info) {
            @Override
            public void convert(ViewHolder holder, WSchoolModel schoolItem) {
                holder.setText(R.id.info_name, schoolItem.getSchoolName());
                TextView nameTV = holder.getView(R.id.info_name);
                nameTV.setCompoundDrawables(null, null, null, null);
            }
        };
        lv.setAdapter(adapter);
        loadSchools();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            // Code 1 means loaded and code 2 means error. Removing them on stop drops results not
            // yet handled, so no refresh or toast arrives after the screen stops.
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }

    private void loadSchools() {
        Map<String, String> params = buildCommonParams();
        // The area id from the launching intent is sent as the "id" parameter.
        params.put("id", areaId);
        HttpHelper.post("https://www.study-api.example/AatApi/Default/ajaxSchool", params, new LoadingCallback() {
            @Override
            public void onSuccess(final String responseString) {
                try {
                    JSONObject rjo = JSON.parseObject(responseString);
                    JSONArray ja = rjo.getJSONArray("data");
                    int size = ja.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject sjo = ja.getJSONObject(i);
                        WSchoolModel wm = JSON.parseObject(sjo.toJSONString(), WSchoolModel.class);
                        schools.add(wm);
                    }
                    // The loaded schools are copied into allSchools so the filter can later
                    // restore the full list after clearing schools.
                    allSchools.addAll(schools);
                    // The callback only sends a code; the adapter refresh happens in the handler
                    // on the main thread.
                    handler.sendEmptyMessage(1);
                } catch (NullPointerException | JSONException np) {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(Request response, Exception e) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    static class SchoolListHandler extends Handler {
        private WeakReference<SchoolListActivity> activityRef;

        private SchoolListHandler(SchoolListActivity activity) {
            activityRef = new WeakReference<SchoolListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SchoolListActivity activity = activityRef.get();
            // The loading indicator is hidden for both outcomes before the message code is
            // checked.
            activity.hideLoading();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 加载完成
                    activity.adapter.notifyDataSetChanged();
                    break;
                case 2:// 加载错误
                    activity.showToast(activity.getString(R.string.get_school_error));
                    break;
            }
        }
    }
}
