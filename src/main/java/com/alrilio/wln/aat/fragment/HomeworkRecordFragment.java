/*
 * Shows the user's homework records as a timeline list that grows one page at a time when the user
 * pulls to load more. loadData bumps pageIndex and requests that page of records; its callback
 * parses them into loadedList, blanking load dates already in shownDates, and sends message 1 or 2
 * to RecordHandler. The handler appends the page to workList and refreshes the adapter, or toasts
 * an error. The adapter's convert builds each row's title, submission status, date header and
 * timeline lines, and chooses where a tap on the action view leads from the record's status, work
 * type and style.
 */
package com.alrilio.wln.aat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.adapter.ItemAdapter;
import com.alrilio.wln.aat.adapter.ViewHolder;
import com.alrilio.wln.aat.activity.GuidingAnswerActivity;
import com.alrilio.wln.aat.activity.NewTestAnswerActivity;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.model.HomeworkRecord;
import com.alrilio.wln.aat.test.TestExplActivity;
import com.alrilio.wln.aat.view.xlistview.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 作业记录
 */
public class HomeworkRecordFragment extends FragmentSupport implements XListView.XListViewListener {

  /**
   * Adapter rows; extended only by RecordHandler on message 1.
   */
  List<HomeworkRecord> workList;
  /**
   * Records of the latest successful page, refilled per response.
   */
  List<HomeworkRecord> loadedList;
  /**
   * All load dates already given a header on any page so far.
   */
  List<String> shownDates;
  XListView listView;
  ItemAdapter<HomeworkRecord> adapter;
  RecordHandler handler;
  /**
   * Last requested page; starts at 0, so the first request is p=1.
   */
  int pageIndex;

  public static HomeworkRecordFragment newInstance() {
    return new HomeworkRecordFragment();
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.fragment_dynamic, container, false);
    workList = new ArrayList<>();
    shownDates = new ArrayList<>();
    listView = (XListView) rootView.findViewById(R.id.dynamic_list);
    listView.setPullLoadEnable(true);
    listView.setPullRefreshEnable(false);
    adapter = new ItemAdapter<HomeworkRecord>(getActivity(), workList, R.layout.item_uhomework) {
      @Override
      public void convert(ViewHolder holder, final HomeworkRecord item) {
        // An empty name becomes "作业 " plus load time and subject; a name of exactly "作业" gets "
        // (<time>-<subject>)" appended.
        final StringBuilder title = new StringBuilder(item.getWorkName());
        if (TextUtils.isEmpty(title.toString())) {
          title.append("作业 ");
          title.append(item.getLoadTime());
          title.append(item.getSubjectName());
        }
        if (title.toString().equals("作业")) {
          title.append(" (");
          title.append(item.getLoadTime());
          title.append("-");
          title.append(item.getSubjectName());
          title.append(")");
        }
        holder.setText(R.id.un_work_name, title.toString());
        holder.getView(R.id.un_work_action).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            final Intent intent = new Intent();
            intent.setAction("android.intent.action.aat.HOMEWORK");
            intent.putExtra("type", item.getSubjectName() + title.toString());
            // Status "0" (not submitted) opens the exercise; any other status opens the answer
            // view. Work type "2" instead opens GuidingAnswerActivity with sendID, and work style
            // "1" only shows a toast.
            if (item.getStatus().equals("0")) {
              intent.setClass(getActivity(), TestExplActivity.class);
            } else {
              intent.setClass(getActivity(), NewTestAnswerActivity.class);
            }
            if (item.getWorkType().equals("2")) {
              final Intent intent1 = new Intent();
              intent1.putExtra("sendID", item.getSendID());
              intent1.setClass(getActivity(), GuidingAnswerActivity.class);
              startActivity(intent1);
            } else if (item.getWorkStyle().equals("1")) {
              Toast.makeText(getActivity(), getString(R.string.to_web_look), Toast.LENGTH_SHORT).show();
            } else {
              intent.putExtra("id", item.getSendID());
              startActivity(intent);
            }
          }
        });

        // Flag and action text follow the status: "0" not submitted, "1" submitted, "2" corrected;
        // other values leave both unchanged.
        switch (item.getStatus()) {
          case "0":
            holder.setText(R.id.un_work_flag, getString(R.string.work_not_submit));
            holder.setText(R.id.un_work_action, getString(R.string.work_normal));
            break;
          case "1":
            holder.setText(R.id.un_work_action, getString(R.string.look_answer));
            holder.setText(R.id.un_work_flag, getString(R.string.work_submit));
            break;
          case "2":
            holder.setText(R.id.un_work_action, getString(R.string.look_answer));
            holder.setText(R.id.un_work_flag, getString(R.string.work_corrected));
            break;
        }

        final TextView time = (TextView) holder.getConvertView().findViewById(R.id.time);
        final View rootLine = holder.getConvertView().findViewById(R.id.root_line);
        final View topLine = holder.getConvertView().findViewById(R.id.top_line);
        // Rows whose date was blanked as a repeat show the top line instead of the date label and
        // root line.
        if (!TextUtils.isEmpty(item.getLoadDate())) {
          time.setText(item.getLoadDate());
          time.setVisibility(View.VISIBLE);
          rootLine.setVisibility(View.VISIBLE);
          topLine.setVisibility(View.INVISIBLE);
        } else {
          time.setVisibility(View.GONE);
          rootLine.setVisibility(View.GONE);
          topLine.setVisibility(View.VISIBLE);
        }

        // The bottom line hides before a row starting a new date and on the last row, keeping each
        // date group's line unbroken.
        final int index = workList.indexOf(item);
        if (workList.size() > index + 1) {
          final HomeworkRecord next = workList.get(index + 1);
          if (!TextUtils.isEmpty(next.getLoadDate())) {
            holder.getConvertView().findViewById(R.id.bottom_line).setVisibility(View.GONE);
          } else {
            holder.getConvertView().findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
          }
        } else if (index + 1 == workList.size()) {
          holder.getConvertView().findViewById(R.id.bottom_line).setVisibility(View.GONE);
        } else {
          holder.getConvertView().findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
        }
      }
    };
    listView.setAdapter(adapter);
    listView.setXListViewListener(this);
    // Must exist before loadData, whose callbacks send to it.
    handler = new RecordHandler(this);
    loadData();
    return rootView;
  }

  @Override
  public void onStop() {
    super.onStop();
    if (handler != null) {
      // Queued page results and errors are discarded once the fragment stops.
      handler.removeMessages(1);
      handler.removeMessages(2);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onRefresh() {

  }

  @Override
  public void onLoadMore() {
    // Requests the next page after the last one asked for.
    loadData();
  }

  private void loadData() {
    pageIndex++;
    final Map<String, String> params = getParams();
    params.put("p", pageIndex + "");
    HttpHelper.request("https://www.school-api.example/AatApi/MyHomework/getRecord", params, new HttpHelper.HttpCallback() {

      @Override
      public void onFailure(Request httpResponse, Exception e) {
        // Undoes the increment so the same page is retried next time.
        pageIndex--;
        handler.sendEmptyMessage(2);
      }

      @Override
      public void onSuccess(String responseBody) {
        try {
          final JSONObject json = com.alibaba.fastjson.JSON.parseObject(responseBody);
          if (json.getString("status").equals("1")) {
            final JSONArray array = json.getJSONObject("data").getJSONArray("list");
            if (loadedList == null) {
              loadedList = new ArrayList<HomeworkRecord>();
            }
            // Cleared so message 1 appends only this response's records.
            loadedList.clear();
            for (int i = 0, j = array.size(); i < j; i++) {
              final HomeworkRecord model = com.alibaba.fastjson.JSON.parseObject(array.getJSONObject(i).toJSONString(), HomeworkRecord.class);
              final String date = model.getLoadDate();
              // only the first item of a date shows the date header
              if (!TextUtils.isEmpty(date)) {
                // A date seen on an earlier page or earlier in this page is cleared, so its header
                // is not repeated.
                if (shownDates.contains(date)) {
                  model.setLoadDate(null);
                } else {
                  shownDates.add(date);
                }
              }
              loadedList.add(model);
            }
            handler.sendEmptyMessage(1);
          } else {
            // A non-"1" status carries the server's error text in data, which the handler shows.
            final Message message = Message.obtain();
            message.what = 2;
            message.obj = json.getString("data");//error message
            handler.sendMessage(message);
          }
        } catch (JSONException | NullPointerException e) {
          handler.sendEmptyMessage(2);
          // After an unparseable reply, paging restarts from page 1.
          pageIndex = 0;
        }
      }
    });
  }

  /**
   * Ends both list indicators and stamps the refresh time; called for every handled message.
   */
  private void refreshComplete() {
    listView.stopRefresh();
    listView.stopLoadMore();
    listView.setRefreshTime(getString(R.string.just));
  }


  /**
   * Weak reference lets the fragment be collected while messages are still queued.
   */
  private static class RecordHandler extends Handler {

    private WeakReference<HomeworkRecordFragment> fragmentRef;

    private RecordHandler(HomeworkRecordFragment fragment) {
      this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      final HomeworkRecordFragment fragment = fragmentRef.get();
      super.handleMessage(msg);
      // Ignores messages once the fragment is collected or no longer added.
      if (fragment == null || !fragment.isAdded()) {
        return;
      }
      fragment.refreshComplete();
      switch (msg.what) {
        case 1:
          fragment.workList.addAll(fragment.loadedList);
          fragment.adapter.notifyDataSetChanged();
          break;
        case 2:
          String error = fragment.getString(R.string.get_homework_error);
          // Server text, when present, replaces the default error and also becomes the list's
          // no-data text.
          if (msg.obj != null) {
            error = (String) msg.obj;
            fragment.listView.setNoDataText(error);
          }
          Toast.makeText(fragment.getActivity(), error, Toast.LENGTH_SHORT).show();
          break;
      }
    }
  }
}
