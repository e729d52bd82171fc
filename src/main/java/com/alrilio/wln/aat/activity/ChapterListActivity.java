/*
 * Lets the user choose chapters of one book and saves the chosen chapter IDs for a subject on the
 * server. Start-up loads the book's chapters, builds an adapter over them and asks ChapterHandler
 * to attach it; tapping a row flips the chapter's check flag and redraws the list. The save button
 * posts every checked chapter ID along with the subject ID, then opens either the center screen or
 * the main screen depending on the "center" extra. Network callbacks never touch views directly:
 * they send message codes to ChapterHandler, which on the main thread attaches the adapter (0),
 * refreshes it (1) or shows a toast (2).
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.adapter.ItemAdapter;
import com.alrilio.wln.aat.adapter.ViewHolder;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.model.ChapterModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChapterListActivity extends ActivitySupport {

    ListView listView;

    Intent intent;

    String bookId;

    /**
     * Null until the chapter load succeeds; the save button relies on this to tell the user the
     * data is still loading.
     */
    List<ChapterModel> chapters;

    /**
     * Built inside the load callback, and only attached to the list when message 0 is handled.
     */
    ItemAdapter<?> adapter;

    String subjectId;
    ChapterHandler handler;

    /**
     * Keeps only a weak reference to the activity so queued messages do not hold it strongly;
     * message 2 shows msg.obj as text, or a generic please-wait string when obj is null.
     */
    static class ChapterHandler extends Handler {

        private WeakReference<ChapterListActivity> activityRef;

        private ChapterHandler(ChapterListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ChapterListActivity activity = activityRef.get();
            switch (msg.what) {
                case 0:
                    activity.listView.setAdapter(activity.adapter);
                    break;
                case 1:
                    activity.adapter.notifyDataSetChanged();
                    break;
                case 2:
                    activity.showToast(msg.obj != null ? msg.obj.toString() : activity.getString(R.string.get_data_wait));
                    break;
            }
        }
    }

    /**
     * True when the "center" extra is set; decides where the subject ID comes from and which
     * screen opens after saving.
     */
    boolean fromCenter;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
        }
        setContentView(R.layout.activity_infolist);
        initViews();
    }

    private void initViews() {
        intent = getIntent();
        // bookId is only set when the "id" extra is non-empty, and it is sent as the "id"
        // parameter of the chapter request.
        if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
            bookId = intent.getStringExtra("id");
        }

        fromCenter = intent.getBooleanExtra("center",false);
        if(fromCenter){
            subjectId = intent.getStringExtra("subjectID");
        }else{
            // Appending "" turns the stored subject id into the string form the request parameters
            // need.
            subjectId = userStore.getSubjectId() + "";
        }

        // Created on the main thread in onCreate, so the handler's messages are processed on the
        // UI thread.
        handler = new ChapterHandler(this);
        TextView title = (TextView) findViewById(R.id.info_textview);
        title.setText(getString(R.string.add_book));
        // Labelled block used only to group the list setup; no break targets the label.
        the:
        {
            listView = (ListView) findViewById(R.id.info_listview);
            // Each row fades from transparent to opaque while sliding in 500 px from the left,
            // both over 100 ms, applied as the list lays out its rows.
            AnimationSet set = new AnimationSet(true);

            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(100);
            set.addAnimation(animation);

            animation = new TranslateAnimation(-500.f, 0.f, 0.f, 0.f);
            animation.setDuration(100);
            set.addAnimation(animation);

            LayoutAnimationController controller = new LayoutAnimationController(set);

            listView.setLayoutAnimation(controller);
        }

        setCenterTitle(getString(R.string.title_choose_book));

        TextView tv = getRightTitleView();
        tv.setVisibility(View.VISIBLE);
        tv.setText(getResources().getString(R.string.save));
        tv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (chapters == null) {
                            showToast(getString(R.string.get_data_wait));
                            return;
                        }
                        // Collects IDs of chapters whose check flag is set; an empty selection
                        // only shows a toast.
                        List<String> result = new ArrayList<>();
                        for (ChapterModel c : chapters) {
                            if (c.isCheck()) {
                                result.add(c.getChapterID());
                            }
                        }
                        if (result.size() == 0) {

                            showToast(getString(R.string.book_limit));

                        } else {

                            Map<String, String> param = buildCommonParams();
                            param.put("subjectID", subjectId);

                            HttpHelper.NameValuePair[] paramHead = HttpHelper.buildParams(param);
                            // Common params are turned into pairs, then one "chapterIDString[]"
                            // pair per selected chapter is appended; for example 3 common pairs
                            // and 2 selected chapters give an array of 5, with indexes 3 and 4
                            // holding the chapter IDs taken from j = 0 and 1.
                            HttpHelper.NameValuePair[] params = new HttpHelper.NameValuePair[paramHead.length + result.size()];
                            System.arraycopy(paramHead, 0, params, 0, paramHead.length);
                            for(int i=paramHead.length,j=0;i<params.length;i++,j++)
                                params[i] = new HttpHelper.NameValuePair("chapterIDString[]",result.get(j));
                            HttpHelper.post("https://www.school-app.example/AatApi/UserChapter/update",
                                    params,
                                    new LoadingCallback() {
                                        @Override
                                        public void onFailure(Request request, Exception error) {
                                            handler.sendEmptyMessage(2);
                                        }

                                        @Override
                                        public void onSuccess(String t) {
                                            JSONObject jo = com.alibaba.fastjson.JSON.parseObject(t);
                                            String status = jo.getString("status");

                                            // Status "1" means the save succeeded; any other
                                            // status shows the server's "data" text through
                                            // message 2.
                                            if (status.equals("1")) {
                                                if(fromCenter){
                                                    // From the center screen the order is finish then
                                                    // open MyCenterActivity; otherwise MainActivity is
                                                    // opened before finishing.
                                                    finish();
                                                    startActivity(createIntent(null,MyCenterActivity.class));
                                                }else {
                                                    startActivity(createIntent(null, MainActivity.class));
                                                    finish();
                                                }
                                            }
                                            else {
                                                Message msg = Message.obtain();
                                                msg.obj = jo.getString("data");
                                                msg.what = 2;
                                                handler.sendMessage(msg);
                                            }

                                        }
                                    }

                            );
                        }
                    }
                }
        );
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The checkbox is drawn from the model's flag in convert, so flipping the
                        // flag and refreshing is all that is needed to toggle a row.
                        ChapterModel c = chapters.get(i);
                        c.setIsCheck(!c.isCheck());
                        adapter.notifyDataSetChanged();

                    }
                }
        );
        loadChapters();
    }

    /**
     * Drops pending messages when the screen stops so no attach, refresh or toast runs while it is
     * not visible.
     */
    @Override protected void onStop() {
        super.onStop();
        if (handler != null) {
            // 删除所有message
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }

    private void loadChapters() {
        Map<String, String> param = buildCommonParams();
        param.put("id", bookId);
        HttpHelper.post(
                "https://www.school-app.example/AatApi/UserChapter/getBook", param, new LoadingCallback() {
                    @Override
                    public void onFailure(Request request, Exception error) {
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onSuccess(String t) {
                        try {
                            JSONObject jo = com.alibaba.fastjson.JSON.parseObject(t);
                            String status = jo.getString("status");

                            if (status.equals("1")) {//请求成功

                                // Chapters are read from the "book" array inside the "data" object
                                // of a status-"1" response.
                                JSONArray ja = jo.getJSONObject("data")
                                        .getJSONArray("book");
                                chapters = new ArrayList<>();
                                ChapterModel c;
                                final int size = ja.size();
                                for (int i = 0; i < size; i++) {
                                    // Each array element is serialized back to a string and parsed
                                    // into a ChapterModel.
                                    c = com.alibaba.fastjson.JSON.parseObject(ja.getJSONObject(i).toJSONString(), ChapterModel.class);
                                    chapters.add(c);
                                }
                                adapter = new ItemAdapter<ChapterModel>(getApplicationContext(), chapters, R.layout.item_chapter) {
                                    @Override
                                    public void convert(ViewHolder holder, ChapterModel item) {
                                        holder.setText(R.id.chapter_name, item.getChapterName());
                                        ((CheckBox) holder.getView(R.id.chapter_checkBox)).setChecked(item.isCheck());
                                    }
                                };
                                // The adapter is handed to the list by message 0, so the attach
                                // happens on the main thread.
                                handler.sendEmptyMessage(0);
                            }else{
                                Message msg = Message.obtain();
                                msg.what = 2;
                                msg.obj = jo.getString("data");
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException | NullPointerException e) {
                            handler.sendEmptyMessage(2);
                        }
                    }
                }
        );
    }
}
