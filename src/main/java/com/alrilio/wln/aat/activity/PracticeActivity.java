/*
 * Shows a paged list of exam and practice records for the subject passed in the "subjectId" extra.
 * onStart resets pageIndex to 0 and loads page 1, and each pull-to-load-more loads the next page.
 * loadRecords sends the request through HttpHelper and parses each page into loadedRecords. It
 * blanks any date already in loadedDates, then posts message 1 to MessageHandler, which appends
 * the page to records and refreshes the adapter; every error path posts message 2. The adapter's
 * convert looks at each row's neighbours to choose between showing a date header and showing the
 * divider lines.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.alrilio.wln.aat.model.PracticeModel;
import com.alrilio.wln.aat.test.TestExplActivity;
import com.alrilio.wln.aat.view.xlistview.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 考试、练习 测试记录页面
 */
public class PracticeActivity extends ActivitySupport implements XListView.XListViewListener {

    private XListView listView;
    /**
     * Backing list of the adapter; it is cleared only on a page-0 reset and grows only when
     * MessageHandler handles message 1.
     */
    private java.util.List<PracticeModel> records;
    /**
     * Holds only the page parsed by the latest successful response; it is created lazily and
     * cleared before each parse.
     */
    List<PracticeModel> loadedRecords;
    /**
     * Dates already shown as a header since the last reset, kept across pages so a date that spans
     * two pages gets one header.
     */
    List<String> loadedDates;
    private ItemAdapter<PracticeModel> adapter;
    String subjectId;
    MessageHandler handler;
    /**
     * Number of the last page requested; 0 means the next load starts over, and it is incremented
     * before the request, so the first request sends p=1.
     */
    int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
        }
        setContentView(R.layout.activity_practice);

        subjectId = getIntent().getStringExtra("subjectId");

        setCenterTitle(getString(R.string.title_practice));
        records = new ArrayList<>();
        loadedDates = new ArrayList<>();
        listView = (XListView) findViewById(R.id.xListView);
        listView.setPullLoadEnable(true);
        // Pull-down refresh is off and onRefresh is empty, so new pages come only from load-more
        // at the bottom.
        listView.setPullRefreshEnable(false);
        adapter = new ItemAdapter<PracticeModel>(getApplicationContext(), records, R.layout.item_practice_list) {
            @Override
            public void convert(ViewHolder helper, final PracticeModel model) {
                TextView actionButton = (TextView) helper.getConvertView().findViewById(R.id.practice_action);
                helper.setText(R.id.time, model.getLoadTime());
                final String score = model.getScore();
                final String style = model.getStyle();
                final String testRecordName = model.getTestRecordName();
                helper.setText(R.id.practice_style, TextUtils.isEmpty(testRecordName) ? style : testRecordName);
                // A score of "-1" marks an unsubmitted record; otherwise the row shows score,
                // right count and total, e.g. "85分  [正确17/总数20]".
                helper.setText(R.id.practice_info, score.equals("-1") ? "未提交" : model.getScore() + "分  [正确" + model.getRightAmount() + "/总数" + model.getAllAmount() + "]");
                helper.setText(R.id.practice_action, score.equals("-1") ? "继续测试" : "详解报告");
                actionButton.setTextColor(score.equals("-1") ? PracticeActivity.this.getResources().getColor(android.R.color.white) : PracticeActivity.this.getResources().getColor(R.color.aat_blue));
                actionButton.setBackgroundDrawable(score.equals("-1") ? PracticeActivity.this.getResources().getDrawable(R.drawable.text_white) : PracticeActivity.this.getResources().getDrawable(R.drawable.text_blue));
                helper.getView(R.id.practice_action).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unsubmitted records reopen the test through TestExplActivity with the
                        // PRACTICE action; submitted ones open NewTestAnswerActivity for the
                        // report.
                        Class<?> activityClass = score.equals("-1") ? TestExplActivity.class : NewTestAnswerActivity.class;
                        /** 查看答案页面 **/
                        Intent intent = createIntent(null, activityClass);
                        if (score.equals("-1")) {
                            intent.setAction("android.intent.action.aat.PRACTICE");//-1为未提交
                        }

                        intent.putExtra("type", TextUtils.isEmpty(testRecordName) ? style : testRecordName);
                        intent.putExtra("id", model.getTestID());
                        startActivity(intent);
                    }
                });
                View time = helper.getConvertView().findViewById(R.id.time);
                View rootLineLayout = helper.getConvertView().findViewById(R.id.root_line);
                View topLineLayout = helper.getConvertView().findViewById(R.id.top_line);
                // An empty loadDate marks a row that continues the previous date group, so its
                // time and root line are hidden and its top line is shown.
                if (TextUtils.isEmpty(model.getLoadDate())) {
                    time.setVisibility(View.GONE);
                    rootLineLayout.setVisibility(View.GONE);
                    topLineLayout.setVisibility(View.VISIBLE);
                } else {
                    time.setVisibility(View.VISIBLE);
                    rootLineLayout.setVisibility(View.VISIBLE);
                    topLineLayout.setVisibility(View.INVISIBLE);
                }
                // index is the position of the following row, and indexOf finds the first element
                // equal to model. The bottom line is hidden when the next row starts a new date or
                // this is the last row (&& binds before ||). Example: size 3 and model at 2 gives
                // index 3 == size, so the line is hidden.
                int index = records.indexOf(model) + 1;
                if (records.size() > index && !TextUtils.isEmpty(records.get(index).getLoadDate()) || index == records.size()) {
                    helper.getConvertView().findViewById(R.id.bottom_line).setVisibility(View.GONE);
                } else {
                    helper.getConvertView().findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        handler = new MessageHandler(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the activity becomes visible, the list is rebuilt from page 1.
        pageIndex = 0;
        loadRecords();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            // Removes queued success and error messages so they are not handled while the activity
            // is stopped.
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }

    private void loadRecords() {
        // A fresh load empties the rows and the seen-date set together, so date headers are
        // recomputed from page 1.
        if (pageIndex == 0) {
            records.clear();
            adapter.notifyDataSetChanged();
            loadedDates.clear();
        }
        pageIndex++;
        Map<String, String> paramMap = buildCommonParams();
        paramMap.put("subjectID", subjectId);
        paramMap.put("p", pageIndex + "");
        HttpHelper.request("https://www.host.example/AatApi/ExerciseRecord/returnRecordInfo", paramMap, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = JSON.parseObject(result);
                    String status = json.getString("status");
                    // Any status other than "1" forwards the server's "data" text as msg.obj;
                    // MessageHandler shows it as a toast and as the list's empty text.
                    if (!status.equals("1")) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = json.getString("data");
                        handler.sendMessage(msg);
                    } else {
                        JSONArray array = json.getJSONObject("data").getJSONArray("list");
                        int size = array.size();
                        if (loadedRecords == null) {
                            loadedRecords = new ArrayList<>();
                        }
                        loadedRecords.clear();
                        for (int i = 0; i < size; i++) {
                            PracticeModel model = JSON.parseObject(array.getJSONObject(i).toJSONString(), PracticeModel.class);
                            String newDate = model.getLoadDate();
                            // only the first record of a date shows the date header
                            if (!TextUtils.isEmpty(newDate)) {
                                // Example: page 1 dated A, A, B keeps A on the first row, blanks
                                // it on the second and records [A, B]; a page-2 row dated B is
                                // also blanked.
                                if (loadedDates.contains(newDate)) {
                                    model.setLoadDate(null);
                                } else {
                                    loadedDates.add(newDate);
                                }
                            }
                            loadedRecords.add(model);
                        }
                        handler.sendEmptyMessage(1);
                    }
                } catch (NullPointerException | JSONException e) {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(Request resp, Exception e) {
                // A network failure takes the same generic error path as a parse failure.
                handler.sendEmptyMessage(2);
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Called for every message so the header and footer loading indicators stop on both success
     * and error.
     */
    private void refreshComplete() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getString(R.string.just));
    }

    @Override
    public void onLoadMore() {
        loadRecords();
    }

    /**
     * Static so it holds no implicit reference to the activity, and it reaches the activity only
     * through a WeakReference. what=1 means a page was parsed into loadedRecords and what=2 means
     * an error.
     */
    static class MessageHandler extends Handler {
        private WeakReference<PracticeActivity> activityRef;

        private MessageHandler(PracticeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PracticeActivity activity = activityRef.get();
            super.handleMessage(msg);
            activity.refreshComplete();
            switch (msg.what) {
                case 2:
                    if (msg.obj != null) {
                        // A server-supplied message also becomes the list's no-data text.
                        activity.listView.setNoDataText(msg.obj.toString());
                        activity.showToast(msg.obj.toString());
                    } else {
                        activity.showToast(activity.getString(R.string.get_practice_error));
                    }
                    break;
                case 1:
                    // Appends rather than replaces, so load-more pages accumulate after earlier
                    // ones.
                    activity.records.addAll(activity.loadedRecords);
                    activity.adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

}
