/*
 * Runs one search screen whose behaviour is picked by the launching intent's action. In class
 * mode, each keystroke sends the query to a remote class search, and the rows let the user ask to
 * join a class. In classmate mode, a roster passed in the intent is filtered locally by name or
 * pinyin prefix. Each mode builds its own adapter over a list it owns and then mutates that list
 * in place. Network callbacks post every view change back to the main looper.
 */
package com.alrilio.wln.aat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.alrilio.wln.aat.model.AatClazzModel;
import com.alrilio.wln.aat.model.ClassmateModel;
import com.alrilio.wln.aat.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivity extends ActivitySupport {
    ClearEditText searchInput;
    ListView resultList;
    TextView closeView;
    /**
     * Filled only in class mode, from the remote search response.
     */
    List<AatClazzModel> clazzList;
    /**
     * Visible classmate results; a filtered subset of allClassmates.
     */
    List<ClassmateModel> classmateList;
    /**
     * Full roster from the intent extras; it is never modified, only read while filtering.
     */
    List<ClassmateModel> allClassmates;
    /**
     * Wildcard type because the element type depends on which search mode the intent selected.
     */
    ItemAdapter<?> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        resultList = (ListView) findViewById(android.R.id.list);
        searchInput = (ClearEditText) findViewById(android.R.id.input);
        closeView = (TextView) findViewById(android.R.id.closeButton);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The action decides the hint, the adapter type and the text watcher, so one layout serves
        // several search kinds.
        switch (getIntent().getAction()) {
            case "android.intent.action.aat.SEARCH_CLAZZ": {
                searchInput.setHint("输入班级编号或老师手机号");

                clazzList = new ArrayList<>();
                // The adapter wraps clazzList itself, so the later clear and addAll calls plus
                // notifyDataSetChanged refresh rows without attaching a new adapter.
                adapter = new ItemAdapter<AatClazzModel>(this, clazzList, R.layout.item_clazz) {
                    @Override
                    public void convert(final ViewHolder vh, final AatClazzModel clazz) {
                        // The title joins the class name and order number, e.g. name "Grade 3" and
                        // order 12 give "Grade 3(12)".
                        vh.setText(android.R.id.title, clazz.getClassName() + "(" + clazz.getOrderNum() + ")");
                        vh.setText(android.R.id.text1, clazz.getSchoolName());
                        vh.setText(android.R.id.text2, clazz.getCreator());
                        // Rows are recycled, so a stale join listener from an earlier status -1
                        // row is removed before the status decides whether to attach a new one.
                        vh.getView(android.R.id.button1).setOnClickListener(null);
                        // Only status -1 gets a clickable join request. Status 0 and statuses 1
                        // and 2 just show grey labels, and any other value leaves the button as
                        // the recycled row had it.
                        switch (clazz.getStatus()) {
                            case -1:
                                vh.setText(android.R.id.button1, "申请加入");
                                ((Button) vh.getView(android.R.id.button1)).setTextColor(getResources().getColor(R.color.aat_blue));
                                View.OnClickListener ocl = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The join request sends the shared parameters plus this
                                        // class's id as "cid".
                                        Map<String, String> params = buildCommonParams();
                                        params.put("cid", clazz.getClassId());
                                        HttpHelper.request("https://www.homework.example/AatApi/MyHomework/introClass", params, new HttpHelper.HttpCallback() {
                                            @Override
                                            public void onSuccess(String response) {
                                                try {
                                                    // A reply without "status" makes getString return
                                                    // null and throws NullPointerException, which the
                                                    // catch below treats like a parse failure.
                                                    if (JSON.parseObject(response).getString("status").equals("1")) {
                                                        // The update is posted to the main looper so the
                                                        // button changes on the UI thread, whichever thread
                                                        // delivers the callback. It sets the same grey label
                                                        // that statuses 1 and 2 show.
                                                        new Handler(getMainLooper()).post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ((Button) vh.getView(android.R.id.button1)).setTextColor(getResources().getColor(R.color.tip_color));
                                                                vh.setText(android.R.id.button1, "等待审核");
                                                            }
                                                        });
                                                    }
                                                } catch (NullPointerException | JSONException e) {
                                                    e.printStackTrace();
                                                    new Handler(getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showToast("申请加入班级失败");
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onFailure(Request response, Exception e) {

                                            }
                                        });
                                    }
                                };
                                // The listener captures this row's ViewHolder and class, so a
                                // successful reply restyles the button of the row that was tapped.
                                vh.getView(android.R.id.button1).setOnClickListener(ocl);
                                break;
                            case 0:
                                ((Button) vh.getView(android.R.id.button1)).setTextColor(getResources().getColor(R.color.tip_color));
                                vh.setText(android.R.id.button1, "已加入");
                                break;
                            case 1:
                            case 2:
                                ((Button) vh.getView(android.R.id.button1)).setTextColor(getResources().getColor(R.color.tip_color));
                                vh.setText(android.R.id.button1, "等待审核");
                                break;
                        }
                    }
                };
                searchInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every text change starts a new remote search with the full current text,
                        // including an empty string after clearing.
                        searchClazz(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
            }
            case "android.intent.action.aat.SEARCH_CLASSMATE": {
                // The roster arrives as a parcelable list under "list" inside a bundle extra named
                // "bundle"; no network call is made in this mode.
                final Bundle b = getIntent().getBundleExtra("bundle");
                allClassmates = b.getParcelableArrayList("list");
                classmateList = new ArrayList<>();
                adapter = new ItemAdapter<ClassmateModel>(this, classmateList, R.layout.item_classmate) {
                    @Override
                    public void convert(ViewHolder vh, ClassmateModel classmate) {
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(classmate.getUserPic(), ((ImageView) vh.getView(android.R.id.icon)));
                        // The second text line is hidden because classmate rows show only the
                        // picture and the real name.
                        vh.getView(android.R.id.text2).setVisibility(View.GONE);
                        vh.setText(android.R.id.title, classmate.getRealName());
                    }
                };

                searchInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // An empty query shows no rows rather than the whole roster.
                        if (TextUtils.isEmpty(s.toString())) {
                            classmateList.clear();
                        } else {
                            List<ClassmateModel> result = new ArrayList<>();
                            for (ClassmateModel cl : allClassmates) {
                                String name = cl.getRealName();
                                // Matching is case-sensitive. A query matches if it appears
                                // anywhere in the real name, or if the name's pinyin starts with
                                // it; e.g. "zh" matches any name whose pinyin begins with "zh".
                                if (name.contains(s.toString()) || PinyinHelper.getInstance().toPinyin(name).startsWith(s.toString())) {
                                    result.add(cl);
                                }
                            }
                            // Results go into a temporary list first, and classmateList is then
                            // replaced in place, so the adapter keeps its reference.
                            classmateList.clear();
                            classmateList.addAll(result);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
            }
            // This action configures nothing beyond the close button.
            case "android.intent.action.aat.SEARCH_SCHOOL": {
                break;
            }
        }
        // Attached once after the switch; every later refresh goes through notifyDataSetChanged on
        // the same adapter.
        resultList.setAdapter(adapter);
    }

    private void searchClazz(String s) {
        // Old results are cleared and redrawn at once, so the list is empty while the request is
        // pending.
        clazzList.clear();
        adapter.notifyDataSetChanged();
        Map<String, String> params = buildCommonParams();
        // The typed text is sent as "class_num" on top of the shared parameters.
        params.put("class_num", s);
        HttpHelper.request("https://www.homework.example/AatApi/MyHomework/newClass", params, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = JSON.parseObject(response);
                    // Only status "1" fills the list; any other status leaves it empty with no
                    // message.
                    if (json.getString("status").equals("1")) {
                        JSONArray arr = json.getJSONArray("data");
                        int len = arr.size();
                        final List<AatClazzModel> result = new ArrayList<>();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            // Each entry is re-serialised and bound to the model class, and the
                            // school name is then copied from the "SchoolFullName" field, which
                            // the binding does not fill.
                            result.add(JSON.parseObject(obj.toJSONString(), AatClazzModel.class));
                            // Index i points at the entry just added, because exactly one item is
                            // appended per pass; e.g. on the first pass get(0) is the first parsed
                            // class.
                            result.get(i).setSchoolName(obj.getString("SchoolFullName"));
                        }

                        // The list is swapped on the main looper, so the adapter never sees it
                        // change off the UI thread.
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                clazzList.clear();
                                clazzList.addAll(result);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (NullPointerException | JSONException e) {
                    // After a parse or null error, the list stays as cleared at the start of the
                    // search; the refresh only redraws it.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Request response, Exception e) {
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure keeps the emptied list and shows a toast saying the
                        // class search failed.
                        showToast("搜索班级失败");
                    }
                });
            }
        });
    }
}
