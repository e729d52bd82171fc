/*
 * Lists past exam papers for the subject and paper type passed in the intent. Tapping a paper
 * turns it into a practice record and then opens the answering screen. papers is the same list the
 * adapter draws from, so loadPapers fills it and only has to notify the adapter. The click handler
 * reads the tapped paper from that list by position. startPaper makes a second request and passes
 * the record id it returns to TestExplActivity as the rId extra.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.adapter.ItemAdapter;
import com.alrilio.wln.aat.adapter.ViewHolder;
import com.alrilio.wln.aat.model.TPaper;
import com.alrilio.wln.aat.test.TestExplActivity;
import com.alrilio.wln.aat.util.HttpHelper;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 真题试卷列表：按科目（extra subjectId）和试卷类型（extra style）列出试卷，点击后开始做题。
 */
public class TPaperActivity extends ActivitySupport {
    /**
     * Shared with the adapter and only ever appended to, so a row's position in the ListView
     * matches its index here.
     */
    List<TPaper> papers;
    ItemAdapter<TPaper> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
            setCenterTitle(getString(R.string.item_03));
        }
        setContentView(R.layout.listview_layout);
        ListView listView = (ListView) findViewById(android.R.id.list);
        papers = new ArrayList<>();
        adapter = new ItemAdapter<TPaper>(this, papers, R.layout.item_version_info) {
            @Override
            public void convert(ViewHolder holder, TPaper item) {
                holder.setText(R.id.info_name, item.getDocName());
                // A paper tested three times shows "已测试 3 次".
                holder.setText(R.id.info_info, "已测试 " + item.getAatTestTimes() + " 次");
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added to this list, so the click position indexes papers
                // directly.
                startPaper(papers.get(position).getDocId());
            }
        });
        loadPapers();
    }

    private void loadPapers() {
        Map<String, String> params = buildCommonParams();
        // Both extras are read as strings; a missing extra puts a null value into params.
        params.put("subjectID", getIntent().getStringExtra("subjectId"));
        params.put("typeID", getIntent().getStringExtra("style"));
        HttpHelper.request("https://www.study-platform.example/AatApi/PushTest/getTestPaper", params, new LoadingCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject object = JSON.parseObject(response);
                if ("1".equals(object.getString("status"))) {
                    // Results are appended, so a second call to loadPapers would add the papers
                    // again rather than replace them.
                    papers.addAll(JSON.parseArray(object.getString("data"), TPaper.class));
                    adapter.notifyDataSetChanged();
                } else {
                    // For any status other than "1", the data field carries the message to show.
                    showToast(object.getString("data"));
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                showToast(getString(R.string.check_net));
            }
        });
    }

    /** 与扫码类型 2 相同：按试卷 id 生成练习记录，再进入做题 */
    private void startPaper(String docId) {
        Map<String, String> params = buildCommonParams();
        // The fixed id "3" travels with DocID; the exercise tests create a record with the same
        // id=3/DocID pair before opening TestExplActivity under the TEST3 action.
        params.put("id", "3");
        params.put("DocID", docId);
        HttpHelper.post("https://www.study-api.example/AatApi/Default/ajaxGetTest", params, new LoadingCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject object = JSON.parseObject(response);
                if ("1".equals(object.getString("status"))) {
                    Intent intent = createIntent("android.intent.action.aat.TEST3", TestExplActivity.class);
                    // data must be an object holding record_id; that id is passed on as rId, the
                    // extra TestExplActivity is opened with.
                    intent.putExtra("rId", object.getJSONObject("data").getString("record_id"));
                    startActivity(intent);
                } else {
                    showToast(object.getString("data"));
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                showToast(getString(R.string.check_net));
            }
        });
    }
}
