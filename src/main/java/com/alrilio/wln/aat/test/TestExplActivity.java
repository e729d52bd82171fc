/*
 * Shows a paper of test items one page each, plus a final page after them, while an action-bar
 * clock counts elapsed seconds; the user can collect items, open correction or draft screens,
 * submit, or save and leave. Work runs through ActivityHandler messages on the main thread.
 * loadTestData resolves recordId, either from intent extras or from a first server request, and
 * sends 0. requestTestData then fills tests and testNumbers and sends 1, which builds the views
 * and starts the clock; 11 is a clock tick and 2 shows an error and finishes. Submit, save and the
 * pager all read tests, testCount, recordId and the clock text.
 */
package com.alrilio.wln.aat.test;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.activity.ActivitySupport;
import com.alrilio.wln.aat.activity.CorrectionActivity;
import com.alrilio.wln.aat.activity.DraftActivity;
import com.alrilio.wln.aat.activity.NewTestAnswerActivity;
import com.alrilio.wln.aat.activity.QrWebViewActivity;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.util.log.DebugLog;
import com.alrilio.wln.aat.model.SerializableMap;
import com.alrilio.wln.aat.model.SubTestModel;
import com.alrilio.wln.aat.model.TestModel;
import com.alrilio.wln.aat.model.TestNumModel;
import com.alrilio.wln.aat.view.LazyViewPager;
import com.alrilio.wln.aat.widget.MessageDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One click handler serves the action-bar buttons and the popup items by switching on the view id.
 */
public class TestExplActivity extends ActivitySupport implements View.OnClickListener, ExpleTestTextFragment.QuestionNavigationListener {
    /**
     * Read from the paper's data and passed to every question fragment under the key "type".
     */
    String style;                    //获取试题样式
    /**
     * Keyed by answer id in the server's order; each value carries the label shown for the item,
     * e.g. "4", or "4.2" for a sub-question. Fragments read it through getTestNumbers.
     */
    LinkedHashMap<String, TestNumModel> testNumbers; // 试题序号的引用
    ArrayList<String> answerList = new ArrayList<>();
    /**
     * Index i here is pager page i; the final page at index testCount has no entry.
     */
    List<TestModel> tests;  //一次性获取的套卷接口数据
    /**
     * Comes from intent extras or from the record_id of a first request; every later request sends
     * it, under id, send_id or TestRecordID depending on the mode.
     */
    String recordId;  //答题记录id
    /**
     * Both this and submitUrl are swapped for the homework endpoints in loadTestData, before any
     * request uses them.
     */
    private String testUrl = "https://www.exam.example/AatApi/ApiExercise/getTest";
    private String submitUrl = "https://www.exam.example/AatApi/Exercise/doSubmit";
    /**
     * Rebuilt from each item's collect flag just before submit and handed to the answer screen,
     * keyed by page index.
     */
    Map<Integer, Boolean> collectStates;  //收藏状态集
    private LazyViewPager viewPager;    //滑动试题
    TestPagerAdapter pagerAdapter; // 滑动视图适配
    TextView timerView;  //计时器
    ImageView lastPageButton;   //最后一页按钮
    ImageView collectButton;      //收藏试题按钮
    Bitmap collectBitmap;  //收藏试题按钮bitmap
    ImageView rightButton;            //右上角按钮
    private PopupWindow popupWindow;  //草稿  纠错弹窗
    MessageDialog dialog;  //提示弹框
    String title; //根据试题类型选择tittle显示
    String action;  //判断答题模块传来的action
    /**
     * Set once all items are parsed; the pager shows testCount + 1 pages, the extra one being the
     * final page.
     */
    int testCount;  //试题总数，用于判断最后一个
    /**
     * Optional page opened after a successful save; a value without the site root gets it
     * prepended.
     */
    String jumpUrl;
    /**
     * When it is "1", submitting first asks for confirmation in a dialog.
     */
    String testStyle;
    /**
     * 已用时间（秒）
     */
    private long elapsedSeconds = 0L;
    /**
     * Kept so the anonymous submit callbacks can start the answer screen from this activity.
     */
    Activity activity;
    /**
     * Created in onCreate on the main thread, so every message and posted runnable runs there; it
     * must exist before loadTestData, which sends to it.
     */
    ActivityHandler handler;
    /**
     * 计时器
     */
    private Timer timer = null;
    /**
     * 计时器任务
     */
    private TimerTask timerTask = null;
    /**
     * 计时器定时任务
     */
    private Message timerMessage = null;

    /**
     * 计时状态标记
     */
    private boolean paused = false;
    /**
     * Page to return to when back is pressed on the final page; set by the last-page button and by
     * onQuestionSelected.
     */
    private int lastPageIndex;

    /**
     * The custom action bar must be set before initViews, which looks up the clock and buttons
     * inside it; loadTestData comes last because it sends to handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_test);
        }
        setContentView(R.layout.activity_test);
        activity = this;
        handler = new ActivityHandler(this);
        loadTestData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // paused is true while the clock runs, so this matches a clock that onStop cancelled while
        // running; clearing the flag first makes togglePause start a new timer and set it true
        // again instead of showing the resume dialog.
        if (paused && timer == null) {
            paused = false;
            togglePause(false);
        }
    }

    /**
     * Pending load, build and error messages are dropped once the screen stops, so none runs
     * against a hidden activity. Message 11 is dropped too, so ticks already queued are lost and
     * the clock shows less time. A running clock stops with the screen and starts again in
     * onRestart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Only a running clock has its timer torn down here; the flag stays true so onRestart
        // knows to start it again.
        if (paused && timer != null) {
            timerTask.cancel();
            timerTask = null;
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(11);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the collect icon's pixels; the field is cleared so nothing draws the recycled
        // bitmap later.
        if (collectBitmap != null && !collectBitmap.isRecycled()) {
            collectBitmap.recycle();
            collectBitmap = null;
        }
        if (tests != null) {
            tests = null;
        }
        if (testNumbers != null) {
            testNumbers = null;
        }
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
        // timerMessage is only set once the first tick has fired, so queued ticks are removed only
        // if at least one was sent.
        if (timer != null) {
            timerTask.cancel();
            timerTask = null;
            timer.cancel();
            timer.purge();
            timer = null;
            if (handler != null && timerMessage != null) {
                handler.removeMessages(timerMessage.what);
            }
        }
        // Counters are reset with the timer already stopped, so no later tick can change them.
        elapsedSeconds = 0;
        paused = false;
        // The cache is reached through static calls and feeds TestPagerAdapter.getItem by index,
        // so it is emptied when this screen goes away.
        if (TestFragmentCache.getCache() != null && TestFragmentCache.getCache().size() > 0) {
            TestFragmentCache.clearCache();
        }
    }

    private void loadTestData() {
        final Intent intent = getIntent();
        // The action decides both how recordId is obtained and which title the screen shows; an
        // action outside the listed cases queues no message, so no paper is loaded.
        action = intent.getAction();
        switch (action) {
            case "android.intent.action.aat.TEST1":
                recordId = intent.getStringExtra("id");
                // Message 0 is only queued here; it is handled after onCreate returns, by which
                // time the collections and adapter created at the end of this method exist.
                handler.sendEmptyMessage(0);
                title = getResources().getString(R.string.item_01);
                break;
            case "android.intent.action.aat.TEST2": {
                // TEST2 asks the server to open a new record first; the id parameter and the extra
                // sent with it differ between the chapter form and the KlID form.
                boolean isSync = intent.getBooleanExtra("isSync", false);
                Map<String, String> params = buildCommonParams();
                if (isSync) {
                    title = getResources().getString(R.string.item_09);
                    params.put("id", "7");
                    params.put("chapterID", intent.getStringExtra("chapterID"));
                } else {
                    title = getResources().getString(R.string.item_02);
                    params.put("id", "2");
                    params.put("KID", intent.getStringExtra("KlID"));
                }
                params.put("SubjectID", userStore.getSubjectId() + "");
                // Status "1" yields data.record_id and then message 0; any other status passes the
                // server's data text to message 2 as the toast; a missing field or bad JSON sends
                // message 2 without text, so the generic load error shows. Every message 2 ends
                // the screen.
                HttpHelper.request("https://www.exam.example/AatApi/Default/ajaxGetTest", params, new LoadingCallback() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject root = JSON.parseObject(result);
                            if (root.getString("status").equals("1")) {
                                recordId = root.getJSONObject("data").getString("record_id");
                                handler.sendEmptyMessage(0);
                            } else {
                                Message reply = Message.obtain();
                                reply.obj = root.getString("data");
                                reply.what = 2;
                                handler.sendMessage(reply);
                            }
                        } catch (NullPointerException | JSONException e) {
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
                break;
            }
            case "android.intent.action.aat.TEST3":
                title = getResources().getString(R.string.item_03);
                recordId = intent.getStringExtra("rId");
                handler.sendEmptyMessage(0);
                break;
            case "android.intent.action.aat.TEST4": {
                title = getResources().getString(R.string.item_04);
                Map<String, String> params = buildCommonParams();
                params.put("id", "5");
                params.put("SubjectID", userStore.getSubjectId() + "");
                params.put("KlID", intent.getStringExtra("KlID"));
                // Reply handling matches TEST2: a record_id leads to message 0, anything else to
                // message 2 and the end of the screen.
                HttpHelper.request("https://www.exam.example/AatApi/Default/ajaxGetTest", params, new LoadingCallback() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject root = JSON.parseObject(result);
                            if (root.getString("status").equals("1")) {
                                recordId = root.getJSONObject("data").getString("record_id");
                                handler.sendEmptyMessage(0);
                            } else {
                                Message reply = Message.obtain();
                                reply.obj = root.getString("data");
                                reply.what = 2;
                                handler.sendMessage(reply);
                            }
                        } catch (NullPointerException | JSONException e) {
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
                break;
            }
            case "android.intent.action.aat.TEST5": {
                // a chapter's code (isSync) opens that chapter's exercise, as TEST2 does for a chapter
                boolean isSync = intent.getBooleanExtra("isSync", false);
                title = getResources().getString(isSync ? R.string.item_09 : R.string.item_05);
                Map<String, String> params = buildCommonParams();
                params.put("id", isSync ? "7" : "6");
                params.put("SubjectID", userStore.getSubjectId() + "");
                params.put("KlID", intent.getStringExtra("KlID"));
                params.put("chapterID", intent.getStringExtra("chapterID"));
                params.put("TotalScore", intent.getStringExtra("TotalScore"));
                params.put("Score", intent.getStringExtra("score"));
                // Reply handling matches TEST2 and TEST4; only the parameters differ, here
                // carrying chapter, KlID and score extras together.
                HttpHelper.request("https://www.exam.example/AatApi/Default/ajaxGetTest", params, new LoadingCallback() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject root = JSON.parseObject(result);
                            if (root.getString("status").equals("1")) {
                                recordId = root.getJSONObject("data").getString("record_id");
                                handler.sendEmptyMessage(0);
                            } else {
                                Message reply = Message.obtain();
                                reply.obj = root.getString("data");
                                reply.what = 2;
                                handler.sendMessage(reply);
                            }
                        } catch (NullPointerException | JSONException e) {
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
                break;
            }
            case "android.intent.action.aat.TEST6":
                title = getResources().getString(R.string.item_06);
                recordId = intent.getStringExtra("rId");
                handler.sendEmptyMessage(0);
                break;
            case "android.intent.action.aat.TEST7":
                title = getResources().getString(R.string.item_07);
                recordId = intent.getStringExtra("rId");
                handler.sendEmptyMessage(0);
                break;
            case "android.intent.action.aat.TEST8":
                title = getResources().getString(R.string.item_13);
                recordId = intent.getStringExtra("id");
                handler.sendEmptyMessage(0);
                break;
            case "android.intent.action.aat.PRACTICE":
                // PRACTICE and HOMEWORK take the title straight from the type extra instead of a
                // string resource.
                title = intent.getStringExtra("type");
                recordId = intent.getStringExtra("id");
                handler.sendEmptyMessage(0);
                break;
            case "android.intent.action.aat.HOMEWORK":
                // Homework uses its own fetch and submit endpoints; requestTestData and onSubmit
                // also switch parameter names for this action.
                testUrl = "https://www.exam.example/AatApi/MyHomeworkExercise/getTest";
                submitUrl = "https://www.exam.example/AatApi/MyHomeworkExercise/doSubmit";
                title = intent.getStringExtra("type");
                recordId = intent.getStringExtra("id");
                handler.sendEmptyMessage(0);
                break;
        }
        // Created after the messages are queued but before any is handled, since the handler runs
        // on this same thread once onCreate returns.
        tests = new ArrayList<>();
        testNumbers = new LinkedHashMap<>();
        collectStates = new HashMap<>();
        pagerAdapter = new TestPagerAdapter(getSupportFragmentManager());
    }

    /**
     * Returns the live map that requestTestData fills, as a raw type; callers see later changes to
     * it.
     */
    public LinkedHashMap getTestNumbers() {
        return testNumbers;
    }

    public int getTestCount() {
        return this.testCount;
    }

    private void initViews() {
        if (getActionBar() != null) {
            // Every widget is looked up inside the custom view set in onCreate; without an action
            // bar none of these fields is set.
            timerView = (TextView) getActionBar().getCustomView().findViewById(R.id.test_timer);
            timerView.setOnClickListener(this);
            lastPageButton = (ImageView) getActionBar().getCustomView().findViewById(R.id.test_last_page);
            lastPageButton.setOnClickListener(this);
            collectButton = (ImageView) getActionBar().getCustomView().findViewById(R.id.test_collect);
            // Starts with the uncollected icon; setPrimaryItem redraws it for whichever item page
            // becomes current.
            collectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.un_collect);
            collectButton.setImageBitmap(collectBitmap);
            collectButton.setOnClickListener(this);
            rightButton = (ImageView) getActionBar().getCustomView().findViewById(R.id.test_right);
            rightButton.setOnClickListener(this);
        }

        // Runs from message 1, after parsing, so the adapter is attached only once testCount is
        // known; until then viewPager stays null, which onBackPressed checks.
        viewPager = (LazyViewPager) findViewById(R.id.test_view_pager);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onSubmit(View v) {
        final Intent submit = new Intent();
        // Non-homework records are sent as TestRecordID and RealTime; homework uses send_id and
        // do_time, and its result intent carries the HOMEWORK action.
        String action_key = "TestRecordID";
        String time_key = "RealTime";
        if (action.equals("android.intent.action.aat.HOMEWORK")) {
            action_key = "send_id";
            time_key = "do_time";
            submit.setAction("android.intent.action.aat.HOMEWORK");
        }
        // Snapshots each item's collect flag by page index for the answer screen, e.g. items 0 and
        // 2 collected out of 3 gives {0=true, 1=false, 2=true}.
        for (int i = 0; i < testCount; i++) {
            if (tests.get(i).isCollect()) {
                collectStates.put(i, true);
            } else {
                collectStates.put(i, false);
            }
        }

        final Map<String, String> params = buildCommonParams();
        params.put(action_key, recordId);
        // Elapsed time is read back from the clock text, not from elapsedSeconds.
        params.put(time_key, getElapsedTimeText());
        // Only testStyle "1" asks for confirmation; any other value, or null, submits at once.
        if (testStyle != null && testStyle.equals("1")) {
            dialog = new MessageDialog(this).builder();
            dialog.setTitle(getString(R.string.submit_tip))
                    .setMessage(null)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The loading view wraps the request through onBefore and onAfter;
                            // toasts go through handler.post so they run on the main thread.
                            HttpHelper.request(submitUrl, params, new HttpHelper.HttpCallback() {

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    hideLoading();
                                }

                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                    showLoading(null);
                                }

                                @Override
                                public void onFailure(Request request, Exception e) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(getString(R.string.submit_error));
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        JSONObject root = JSON.parseObject(result);
                                        if (root.getString("status").equals("1")) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(getString(R.string.submit_success));
                                                }
                                            });
                                            // On status "1" the answer screen gets the record id,
                                            // the title as its type and the collect map, and this
                                            // screen finishes; otherwise the server's data text is
                                            // toasted and the user stays on the paper.
                                            submit.putExtra("id", recordId);
                                            submit.putExtra("type", title);
                                            Bundle bundle = new Bundle();
                                            SerializableMap serializableMap = new SerializableMap();
                                            bundle.putSerializable("collect", serializableMap);
                                            serializableMap.setMap(collectStates);
                                            submit.putExtras(bundle);
                                            submit.setClass(activity, NewTestAnswerActivity.class);
                                            activity.startActivity(submit);
                                            finish();
                                        } else {
                                            final String data = root.getString("data");
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(data);
                                                }
                                            });
                                        }
                                    } catch (NullPointerException | JSONException e) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(getString(R.string.submit_error));
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            // Same request and reply handling as the confirmed path, without the dialog.
            HttpHelper.request(submitUrl, params, new HttpHelper.HttpCallback() {

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoading(null);
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.submit_error));
                        }
                    });
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        DebugLog.d("dev", "threadhandler中");
                        JSONObject root = JSON.parseObject(result);
                        if (root.getString("status").equals("1")) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DebugLog.d("dev", "threadhandler中");
                                    showToast(getString(R.string.submit_success));
                                }
                            });
                            DebugLog.d("dev", "checkpoint");
                            submit.putExtra("id", recordId);
                            submit.putExtra("type", title);
                            Bundle bundle = new Bundle();
                            SerializableMap serializableMap = new SerializableMap();
                            bundle.putSerializable("collect", serializableMap);
                            serializableMap.setMap(collectStates);
                            submit.putExtras(bundle);
                            submit.setClass(activity, NewTestAnswerActivity.class);
                            activity.startActivity(submit);
                            finish();
                        } else {
                            final String data = root.getString("data");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(data);
                                }
                            });
                        }
                    } catch (NullPointerException | JSONException e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getString(R.string.submit_error));
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onQuestionSelected(final int position) {
        lastPageIndex = position;
        // The page change is posted so it runs on the main thread after the caller returns; a
        // negative position means the next page, e.g. from page 3 to 4, while any other value
        // jumps straight to that page.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (position < 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    viewPager.setCurrentItem(position);
                }
            }
        });
    }

    /*****************
     * 网络请求
     ***********************************/
    public abstract class BaseResultCallback
            extends LoadingCallback {
    }

    private void requestTestData() {
        // Homework records are fetched by send_id, others by id; ifShowID is always sent as "1".
        String key = "id";
        if (action.equals("android.intent.action.aat.HOMEWORK")) {
            key = "send_id";
        }
        Map<String, String> params = buildCommonParams();
        params.put(key, recordId);
        params.put("ifShowID", "1");
        HttpHelper.request(testUrl, params, new BaseResultCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The loading view is shown while parsing; the success path hides it again
                    // before sending message 1.
                    showLoading(null);
                    JSONObject root = JSON.parseObject(result);
                    if (root.getString("status").equals("1")) {
                        JSONObject data = root.getJSONObject("data");
                        JSONArray dataArray = data.getJSONArray("test");
                        style = data.getString("style");
                        jumpUrl = data.getString("jumpUrl");
                        testStyle = data.getString("aatTestStyle");
                        // Each entry becomes one TestModel and one pager page, in server order.
                        int testAmount = dataArray.size();
                        for (int i = 0; i < testAmount; i++) {
                            JSONObject testObj = dataArray.getJSONObject(i);
                            TestModel testModel = new TestModel();
                            testModel.setAnswer_id(testObj.getString("answer_id"));
                            testModel.setTest_id(testObj.getString("test_id"));
                            testModel.setNumber(testObj.getIntValue("number"));
                            testModel.setIf_choose(testObj.getIntValue("if_choose"));
                            testModel.setDoc_id(testObj.getIntValue("doc_id"));
                            testModel.setTest_type(testObj.getIntValue("test_type"));
                            // if_choose decides the labels: 0, 2 and 3 add one label equal to the
                            // item number; 1 adds one label per sub-question; any other value
                            // still adds the item to tests but gives it no label.
                            switch (testModel.getIf_choose()) {
                                case 0:
                                    // A repeated answer_id replaces the label but keeps its first
                                    // place, since LinkedHashMap keeps insertion order for
                                    // existing keys.
                                    testNumbers.put(testModel.getAnswer_id(), new TestNumModel(testModel.getNumber() + ""));
                                    break;
                                case 1: // 分步
                                    JSONObject subobj = testObj.getJSONObject("sub");
                                    if (subobj != null) {
                                        Set<String> subtmp = subobj.keySet();
                                        // Sub keys are 1-based positions, so key "2" lands at
                                        // index 1; a key outside 1..n throws, and the outer catch
                                        // turns that into message 2, ending the screen.
                                        SubTestModel[] subTest = new SubTestModel[subtmp.size()];
                                        for (String subKey : subtmp) {
                                            int index = Integer.valueOf(subKey) - 1;
                                            JSONObject subJson = subobj.getJSONObject(subKey);
                                            SubTestModel subModel = new SubTestModel();
                                            subModel.setAnswer_id(subJson.getString("answer_id"));
                                            subModel.setIf_choose(subJson.getString("if_choose"));
                                            subModel.setOrder(subJson.getString("order"));
                                            // The key overwrites the order read on the line
                                            // before, so labels always use the key.
                                            subModel.setOrder(subKey);
                                            subModel.setSub_title(subJson.getString("sub_title"));
                                            subTest[index] = subModel;
                                        }
                                        // Labels join item number and order, e.g. item 4 with keys
                                        // "1" and "2" gives "4.1" and "4.2", added in key order.
                                        for (SubTestModel sub : subTest) {
                                            testNumbers.put(sub.getAnswer_id(), new TestNumModel(testModel.getNumber() + "." + sub.getOrder()));
                                        }
                                        testModel.setSubTest(subTest);
                                    }
                                    break;
                                case 2:
                                    testNumbers.put(testModel.getAnswer_id(), new TestNumModel(testModel.getNumber() + ""));
                                    break;
                                case 3:
                                    testNumbers.put(testModel.getAnswer_id(), new TestNumModel(testModel.getNumber() + ""));
                                    break;
                            }
                            tests.add(testModel);
                        }
                        // testCount is set before message 1 so the page count is right when
                        // initViews attaches the adapter.
                        testCount = tests.size();
                        hideLoading();
                        handler.sendEmptyMessage(1);
                    } else {
                        // For TEST8 a refused fetch opens a fixed web page instead; message 2 is
                        // still sent, so a toast shows and finish is called again.
                        if (action.equals("android.intent.action.aat.TEST8")) {
                            final Intent intent = createIntent("android.intent.action.aat.TEST8", QrWebViewActivity.class);
                            intent.putExtra("uri", "http://www.exam.example/Index/Special/mijuan2016.html");
                            startActivity(intent);
                            finish();
                        }
                        Message reply = Message.obtain();
                        reply.what = 2;
                        reply.obj = root.getString("data");
                        handler.sendMessage(reply);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 切换暂停和开始状态
     * 传入true，返回键切换暂停和开始状态，弹出保存退出框
     * 传入false，点击计时按钮切换暂停和开始状态，弹出继续答题框
     *
     * @param isReturn
     */

    private void togglePause(boolean isReturn) {
        // paused is true while the clock runs. With no timer, a new one is built that queues
        // message 11 every second after a one-second delay. From stopped, a call starts the clock
        // and sets the flag; from running, it shows the resume dialog (clock tap) or the save
        // dialog (back), then stops the timer and drops queued ticks, and the dialog's button
        // calls back here to start again.
        if (timer == null) {
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The first tick makes a new Message and later ticks take one from the
                        // pool; each tick sends a fresh message with what 11.
                        if (timerMessage == null) {
                            timerMessage = new Message();
                        } else {
                            timerMessage = Message.obtain();
                        }
                        timerMessage.what = 11;
                        handler.sendMessage(timerMessage);
                    }
                };
            }

            // A daemon timer, so it never keeps the process alive; the task runs on the timer's
            // thread and only queues messages for the main thread.
            timer = new Timer(true);
            timer.schedule(timerTask, 1000, 1000); // 延时1000ms后执行，1000ms执行一次
        }
        if (!paused) {
            paused = true;
        } else {
            if (!isReturn) {
                showResumeDialog(getString(R.string.pause_do), null, getString(R.string.go_on_test));
            } else {
                showSaveDialog("不再练习了吗", "未完成的练习保存在我的练习中", "退出", "继续练习");
            }

            // The catch covers a stop within the first second, when timerMessage is still null;
            // the flag and the timer are already cleared by then.
            try {
                paused = false;
                timerTask.cancel();
                timerTask = null;
                timer.cancel();
                timer.purge();
                timer = null;
                handler.removeMessages(timerMessage.what);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Pages 0 to testCount - 1 are question fragments; page testCount is the final page, built
     * with isLast.
     */
    private class TestPagerAdapter extends FragmentStatePagerAdapter {
        int refreshCount;

        public TestPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void notifyDataSetChanged() {
            // Makes the next getCount() calls to getItemPosition return -2,
            // PagerAdapter.POSITION_NONE, so every page is rebuilt once; with 5 items the next 6
            // calls return -2 and later calls fall back to the default.
            refreshCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            int hashCode = -2;
            if (refreshCount > 0) {
                refreshCount--;
            } else {
                hashCode = super.getItemPosition(object);
            }
            return hashCode;
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * Fragments come from TestFragmentCache by index. Arguments are set again on every call,
         * so a cached fragment receives fresh arguments.
         */
        @Override
        public Fragment getItem(int i) {
            Bundle bundle = new Bundle();
            TestBaseFragment fragment;
            // Question pages carry the item, style and record id; the final page only gets isLast.
            // Every page also gets its index, isPause false and, for homework, workOrTest.
            if (i < testCount) {
                TestModel testModel = tests.get(i);
                bundle.putParcelable("test", testModel);
                bundle.putString("type", style);
                bundle.putString("recordID", recordId);
                fragment = TestFragmentCache.getFragment(i, false);
            } else {
                bundle.putBoolean("isLast", true);
                fragment = TestFragmentCache.getFragment(i, true);
            }
            bundle.putInt("index", i);
            if (action.equals("android.intent.action.aat.HOMEWORK")) {
                bundle.putBoolean("workOrTest", true);
            }
            bundle.putBoolean("isPause", false);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Remembers the last primary page; setPrimaryItem is called again and again for the same
         * page, and this guard stops a new icon being decoded each time.
         */
        int primaryPosition = -1;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (position == primaryPosition) {
                return;
            }
            primaryPosition = position;
            // The final page has no item, so the collect icon keeps the state of the page before
            // it.
            if (position < testCount) {
                collectButton.setImageBitmap(getCollectBitmap(tests.get(position).isCollect()));
            }
        }

        @Override
        public int getCount() {
            // One more than the items, for the final page; with no items the pager still has that
            // one page.
            return testCount + 1;
        }
    }

    /**
     * Reached only from back presses through togglePause(true), which homework never makes, so
     * only the non-homework record keys are sent.
     */
    private void showSaveDialog(String title, String titleDetail, String btn1, String btn2) {
        // A new dialog is built on every call, replacing any earlier one held in the field.
        if (dialog != null) {
            dialog = null;
        }
        if (dialog == null) {
            dialog = new MessageDialog(this).builder();
            dialog.setTitle(title)
                    .setMessage(titleDetail)
                    .setCancelable(false)
                    .setPositiveButton(btn1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saving the record reports the time read from the clock text, as
                            // submit does.
                            Map<String, String> params = buildCommonParams();
                            params.put("TestRecordID", recordId);
                            params.put("RealTime", getElapsedTimeText());
                            HttpHelper.request("https://www.exam.example/AatApi/Exercise/doClose", params, new HttpHelper.HttpCallback() {
                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    hideLoading();
                                }


                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                    showLoading("保存中");
                                }

                                // A network failure ends the screen as a reply it cannot read does.
                                @Override
                                public void onFailure(Request request, Exception e) {
                                    // Runs straight from the HTTP callback, not through handler as
                                    // the other replies here do.
                                    showToast(getString(R.string.save_answer_error));
                                    finish();
                                }

                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        JSONObject root = JSON.parseObject(result);
                                        // Status "1" either opens jumpUrl in the web screen or
                                        // just finishes; e.g. a jumpUrl of "a/b.html" gets the
                                        // site root prepended, while one already containing the
                                        // root is used as is.
                                        if (root.getString("status").equals("1")) {
                                            if (!TextUtils.isEmpty(jumpUrl)) {
                                                final Intent intent = new Intent(TestExplActivity.this, QrWebViewActivity.class);
                                                StringBuffer address = new StringBuffer();
                                                if (jumpUrl.contains("http://www.exam.example/")) {
                                                    address.append(jumpUrl);
                                                } else {
                                                    address.append("http://www.exam.example/").append(jumpUrl);
                                                }
                                                intent.putExtra("uri", address.toString());
                                                startActivity(intent);
                                                finish();
                                                return;
                                            }
                                            finish();
                                            return;
                                        } else {
                                            // A refused save shows the server's text and still
                                            // closes the screen.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(root.getString("data"));
                                                    finish();
                                                }
                                            });
                                            return;
                                        }
                                    } catch (NullPointerException | JSONException e) {

                                    }
                                    // Reached only when parsing threw: a generic save error, then
                                    // finish.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(getString(R.string.save_answer_error));
                                            finish();
                                        }
                                    });
                                }
                            });
                            // Dismissed right after the request is sent, without waiting for the
                            // reply.
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(btn2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Restarts the clock that togglePause stopped before showing this
                            // dialog.
                            togglePause(true);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    protected void showResumeDialog(String title, String titleDetail, String btn1) {
        if (dialog != null) {
            dialog = null;
        }
        if (dialog == null) {
            // Not cancelable, so the clock stays stopped until the single button calls
            // togglePause(false).
            dialog = new MessageDialog(this).builder();
            dialog.setTitle(title)
                    .setMessage(titleDetail)
                    .setCancelable(false)
                    .setPositiveButton(btn1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            togglePause(false);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.test_timer:
                // A tap stops a running clock and shows the resume dialog, or starts a stopped
                // one.
                togglePause(false);
                break;
            case R.id.test_last_page:
                // Remembers the current page for back, then asks for index testCount + 1, past the
                // final page at testCount.
                lastPageIndex = viewPager.getCurrentItem();
                viewPager.setCurrentItem(testCount + 1);
                break;
            case R.id.test_collect: {
                int currentIndex = viewPager.getCurrentItem();
                // Only item pages can be collected; the final page is skipped.
                if (currentIndex < testCount) {
                    final TestModel test = tests.get(currentIndex);
                    Map<String, String> params = buildCommonParams();
                    params.put("id", test.getTest_id());
                    String url = "https://www.exam.example/AatApi/TestCollect/save";
                    // The model flag and the icon change before the request; an item not yet
                    // collected goes to save, a collected one to del.
                    if (!test.isCollect()) {
                        test.setIsCollect(true);
                        collectButton.setImageBitmap(getCollectBitmap(test.isCollect()));
                    } else {
                        url = "https://www.exam.example/AatApi/TestCollect/del";
                        test.setIsCollect(false);
                        collectButton.setImageBitmap(getCollectBitmap(test.isCollect()));
                    }
                    // Replies only show toasts and redraw the icon; the model flag set above is
                    // left as it is.
                    HttpHelper.request(url, params, new HttpHelper.HttpCallback() {
                        @Override
                        public void onFailure(Request request, Exception e) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(getString(R.string.collect_test_error));
                                    collectButton.setImageBitmap(getCollectBitmap(false));
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                final JSONObject root = JSON.parseObject(result);
                                if (root.getString("status").equals("1")) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (test.isCollect()) {
                                                showToast(getString(R.string.collect_test_success));
                                            } else {
                                                showToast(getString(R.string.uncollect_test_success));
                                            }
                                        }
                                    });

                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(root.getString("data"));
                                            collectButton.setImageBitmap(getCollectBitmap(!test.isCollect()));
                                        }
                                    });

                                }
                            } catch (NullPointerException | JSONException e) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getString(R.string.collect_test_error));
                                        collectButton.setImageBitmap(getCollectBitmap(!test.isCollect()));
                                    }
                                });
                            }
                        }
                    });
                }
                break;
            }
            case R.id.test_right:
                // The popup opens only on item pages, so its correction entry below always finds a
                // valid tests index.
                showPopupWindow(view);
                break;
            case R.id.c_error:
                popupWindow.dismiss();
                Intent testCorrection = createIntent(null, CorrectionActivity.class);
                testCorrection.putExtra("testId", tests.get(viewPager.getCurrentItem()).getTest_id());
                startActivity(testCorrection);
                break;
            case R.id.c_draft:
                popupWindow.dismiss();
                startActivity(createIntent(null, DraftActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Homework, an empty action, or a screen whose views are not built yet leaves at once.
        if (TextUtils.isEmpty(action) || action.equals("android.intent.action.aat.HOMEWORK")) {
            super.onBackPressed();
        } else if (viewPager == null) {
            super.onBackPressed();
        } else {
            // On an item page with a record, togglePause(true) shows the save dialog when the
            // clock runs and otherwise restarts it; without a record, back leaves normally.
            if (viewPager.getCurrentItem() != testCount) {
                if (!TextUtils.isEmpty(recordId)) {
                    togglePause(true);
                } else {
                    super.onBackPressed();
                }
            } else {
                // On the final page, back returns to the page saved in lastPageIndex instead of
                // leaving.
                viewPager.setCurrentItem(lastPageIndex);
            }
        }
    }

    /**
     * 纠错  草稿弹框
     *
     * @param v
     */
    private void showPopupWindow(View v) {
        if (viewPager.getCurrentItem() < testCount) {
            togglePopupWindow();
            popupWindow.showAsDropDown(v, 0, 23);
        }
    }

    //已创建则先关闭，否则初始化弹窗
    private void togglePopupWindow() {
        // Created on first use; later calls dismiss the existing window, which showPopupWindow
        // then shows again.
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            initPopupWindow();
        }
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.test_popup_window, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An empty drawable is set as background together with outside touchability so a touch
        // outside the popup can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Both items route to onClick, which dismisses the popup before starting the next screen.
        contentView.findViewById(R.id.c_error).setOnClickListener(this);
        contentView.findViewById(R.id.c_draft).setOnClickListener(this);
    }

    /**
     * Turns the clock text "mm:ss" into total seconds as a string, e.g. "03:25" gives 3 * 60 + 25
     * = 205; minutes past 99 still parse, so "120:05" gives 7205. Text without a colon gives "0",
     * and no clock view gives "1".
     */
    private String getElapsedTimeText() {
        String result;
        String totalSecond = "1";
        String minuteStr = null, secondStr = null;
        if (timerView != null && timerView.getText() != null) {
            String timeStr = timerView.getText().toString();
            String[] time = timeStr.split(":");
            if (time.length > 1) {
                minuteStr = time[0];
                secondStr = time[1];
            }
            int minute = 0;
            int second = 0;
            if (!TextUtils.isEmpty(minuteStr)) {
                minute = Integer.valueOf(minuteStr) * 60;
            }
            if (!TextUtils.isEmpty(secondStr)) {
                second = Integer.valueOf(secondStr);
            }
            totalSecond = String.valueOf(minute + second);
            result = totalSecond;
        } else {
            result = totalSecond;
        }
        return result;
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a closed screen in memory.
     */
    static class ActivityHandler extends Handler {
        private WeakReference<TestExplActivity> activityRef;

        private ActivityHandler(TestExplActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TestExplActivity activity = activityRef.get();
            // 0 fetches the paper, 1 builds the views and starts the clock, 2 shows an error and
            // finishes, 11 advances the clock by one second.
            switch (msg.what) {
                case 0:
                    activity.requestTestData();
                    break;
                case 1:
                    activity.initViews();
                    activity.hideLoading();
                    activity.togglePause(false);
                    break;
                case 2:
                    // A String payload is the server's message; anything else shows the generic
                    // load error.
                    if (msg.obj != null && (msg.obj instanceof String)) {
                        activity.showToast(msg.obj.toString());
                    } else {
                        activity.showToast(activity.getString(R.string.get_test_error));
                    }
                    activity.finish();
                    break;
                case 11:
                    // One tick per second; e.g. 125 gives minute 2, second 5, shown as "02:05".
                    // Values up to 59 skip the division and show as "00:ss".
                    activity.elapsedSeconds++;
                    int second = (int) activity.elapsedSeconds;
                    int minute = 0;
                    if (second > 59) {
                        minute = second / 60;
                        second = second % 60;
                    }
                    try {
                        activity.timerView.setText(String.format("%1$02d:%2$02d", minute, second));
                    } catch (Exception e) {
                        activity.timerView.setText(minute + ":" + second);
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Recycles the current icon and decodes the one matching the state, so each call allocates a
     * new bitmap and the field holds the one last shown. If the field is null or already recycled,
     * it is returned as is without decoding.
     */
    private Bitmap getCollectBitmap(boolean isCollected) {
        if (collectBitmap != null && !collectBitmap.isRecycled()) {
            collectBitmap.recycle();
            if (isCollected) {
                collectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.collect);
            } else {
                collectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.un_collect);
            }
        }
        return collectBitmap;
    }
}
