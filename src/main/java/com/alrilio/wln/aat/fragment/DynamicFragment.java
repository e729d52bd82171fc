/*
 * Shows class activity entries in a list that grows by one server page at a time. loadData is the
 * only fetch path: it runs once from onCreateView and again on each pull-up reported by XListView.
 * It raises pageIndex before each request and lowers it again on a network failure. Each row is
 * the raw JSON object taken from the server's data.list array and is drawn from its content and
 * time fields.
 */
package com.alrilio.wln.aat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.adapter.ItemAdapter;
import com.alrilio.wln.aat.adapter.ViewHolder;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.view.xlistview.XListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 班级动态列表，上拉加载下一页
 */
public class DynamicFragment extends FragmentSupport implements XListView.XListViewListener {
    List<JSONObject> dynamics;
    ItemAdapter<JSONObject> adapter;
    XListView listView;
    /**
     * Number of the last page requested; 0 before the first load.
     */
    int pageIndex;

    public static DynamicFragment newInstance() {
        return new DynamicFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        listView = (XListView) rootView.findViewById(R.id.dynamic_list);
        // Only pull-up loading is switched on; onLoadMore is the callback that drives paging.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        dynamics = new ArrayList<>();
        adapter = new ItemAdapter<JSONObject>(getActivity(), dynamics, android.R.layout.simple_list_item_2) {
            @Override
            public void convert(ViewHolder holder, JSONObject item) {
                holder.setText(android.R.id.text1, item.getString("content"));
                holder.setText(android.R.id.text2, item.getString("time"));
            }
        };
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        // Reset before the first load so that the first request asks for page 1.
        pageIndex = 0;
        loadData();
        return rootView;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    private void loadData() {
        // Incremented before the request, so the first call sends p=1, the next p=2, and so on.
        pageIndex++;
        Map<String, String> params = getParams();
        params.put("p", pageIndex + "");
        HttpHelper.request("https://www.school-api.example/AatApi/MyHomework/getDynamic", params, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply can arrive after the fragment is detached; returning early keeps the
                // handler away from its views and resources then.
                if (!isAdded()) return;
                // Ends the footer's loading state whether the page brought data or an error
                // message.
                listView.stopLoadMore();
                JSONObject json = JSON.parseObject(response);
                if ("1".equals(json.getString("status"))) {
                    JSONArray array = json.getJSONObject("data").getJSONArray("list");
                    // New rows go after the existing ones and nothing is cleared, so the list
                    // holds all loaded pages in order.
                    for (int i = 0; i < array.size(); i++) {
                        dynamics.add(array.getJSONObject(i));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(json.getString("data"));
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (!isAdded()) return;
                listView.stopLoadMore();
                // Rolls the page number back so the next pull-up asks for the same page again: a
                // failed request for page 3 leaves pageIndex at 2, and the retry sends p=3 again.
                pageIndex--;
                showToast(getString(R.string.check_net));
            }
        });
    }
}
