/*
 * Shows a grid of nine subjects loaded from the server and opens the info list for the one tapped.
 * Each grid item is a single string holding three display fields joined by "<>", which the adapter
 * splits back apart. The network callback fills both the item list and a parallel ID array in the
 * same loop, so a grid position indexes both. Tapping an item passes that subject ID to
 * InfoListActivity and closes this screen.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.GridView;

import com.squareup.okhttp.Request;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.adapter.ItemAdapter;
import com.alrilio.wln.aat.adapter.ViewHolder;
import com.alrilio.wln.aat.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 科目Activity
 */
public class SubjectActivity extends ActivitySupport {
    GridView gridView;
    List<String> items;
    ItemAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(16);
            actionBar.setCustomView(R.layout.title_bar_common);
        }
        setContentView(R.layout.activity_subject);
        setCenterTitle(getString(R.string.title_activity_subject));
        gridView = (GridView) findViewById(R.id.simple_grid);
        items = new ArrayList<String>();

        // Nine slots, one per grid position. Each stays 0 until the server response fills it.
        final int[] subjectIds = new int[9];

        adapter = new ItemAdapter<String>(this, items, R.layout.item_subject) {
            @Override
            public void convert(ViewHolder vh, String item) {
                // A limit of -1 keeps empty trailing fields. For example, "A<>B<>" still yields
                // three entries, so index 2 exists.
                String[] strings = item.split("<>", -1);
                vh.setText(R.id.subject_tv0, strings[0]);
                vh.setText(R.id.subject_tv1, strings[1]);
                vh.setText(R.id.subject_tv2, strings[2]);
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterj, android.view.View arg1,
                                    int position, long arg3) {
                Intent intent = createIntent("android.intent.action.aat.AAD_BOOK", InfoListActivity.class);
                intent.putExtra("center", true);
                // The ID is passed as a string.
                intent.putExtra("subjectID", "" + subjectIds[position]);
                startActivity(intent);
                finish();
            }
        });

        Map<String, String> params = buildCommonParams();
        HttpHelper.request("https://www.service.example/AatApi/UserChapter/getUserSubjectAndChapter", params, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                JSONObject bodyObject;
                try {
                    bodyObject = JSON.parseObject(body);

                    if (!bodyObject.getString("status").equals("1")) {
                        final JSONObject obj = bodyObject;
                        new Handler(getMainLooper()).post(new Runnable() {
                            public void run() {
                                showToast(obj.getString("data"));
                            }
                        });
                    } else {
                        JSONObject jo = bodyObject.getJSONObject("data");
                        // Display names come from the resource array in order, so its entry i
                        // labels server subject i.
                        String[] strings = getResources().getStringArray(R.array.subject_array);
                        for (int i = 0; i < 9; i++) {
                            // Evaluated left to right, so 12 + i is added first. For example, i =
                            // 0 gives key "12" and i = 8 gives "20".
                            JSONObject subjectObject = jo.getJSONObject(12 + i + "");
                            String bookName = subjectObject.getString("bookName");
                            items.add(strings[i] + "<>" + subjectObject.getString("typeName") + "<>" + bookName);
                            //记录科目ID，点击时传给下一页
                            subjectIds[i] = subjectObject.getIntValue("subjectID");
                        }

                        // The grid is told about the new items on the main thread.
                        new Handler(getMainLooper()).post(new Runnable() {
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (NullPointerException | JSONException jexce) {
                    // A missing key or malformed body shows a "please wait" message instead of the
                    // grid data.
                    new Handler(getMainLooper()).post(new Runnable() {
                        public void run() {
                            showToast(getApplicationContext().getString(R.string.get_data_wait));
                        }
                    });
                }
            }

            // Request failures are ignored, so the grid stays empty.
            @Override
            public void onFailure(Request response, Exception e) {
            }
        });
    }
}
