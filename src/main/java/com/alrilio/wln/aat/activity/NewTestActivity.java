/*
 * Runs one timed quiz screen and talks to the quiz server at each stage. The launching intent's
 * action decides where the test record id comes from: either an extra on the intent, or a first
 * request that returns a record_id. ActivityHandler then drives a fixed sequence of messages: 0
 * fetches and parses the questions into testModels and testNumbers, 1 builds the views and starts
 * the timer, 2 shows an error and finishes, and 11 advances the clock each second.
 * TestPagerAdapter shows one page per question plus one extra final page. The elapsed time shown
 * in the action bar is parsed back into seconds by getRealTime for the submit and close requests.
 */
package com.alrilio.wln.aat.activity;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.util.log.DebugLog;
import com.alrilio.wln.aat.fragment.ClozeTestFragment;
import com.alrilio.wln.aat.fragment.FragmentSupport;
import com.alrilio.wln.aat.fragment.TestFragment;
import com.alrilio.wln.aat.model.SubTestModel;
import com.alrilio.wln.aat.model.TestModel;
import com.alrilio.wln.aat.model.TestNumModel;
import com.alrilio.wln.aat.view.LazyViewPager;
import com.alrilio.wln.aat.widget.MessageDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen that hosts the question pager; it also receives answer, photo and navigation callbacks
 * from the question fragments through TestFragment.OnAnswerListener.
 */
public class NewTestActivity extends ActivitySupport implements View.OnClickListener,
        TestFragment.OnAnswerListener {

    private String testTitle;
    /**
     * Default endpoints for loading and submitting a test; the HOMEWORK action swaps both for
     * homework endpoints before any request is made.
     */
    private String testUrl = "https://www.quiz-site.example/AatApi/ApiExercise/getTest";
    private String submitUrl = "https://www.quiz-site.example/AatApi/Exercise/doSubmit";
    Activity activity;
    ActivityHandler handler;

    TextView timerView;
    ImageView collectButton, lastPageButton, rightButton;

    private LazyViewPager viewPager;
    TestPagerAdapter pagerAdapter;

    /**
     * Whole seconds counted by tick message 11; the action-bar clock text is formatted from this
     * value.
     */
    private long elapsedSeconds = 0;
    /**
     * The Timer and its task exist only while the clock runs; toggleTimer, onStop and onDestroy
     * set both back to null when they stop it.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Last tick message sent by the timer task; its what code (11) is used to remove queued ticks
     * when the clock stops.
     */
    private Message timerMessage = null;
    /**
     * Despite its name, this is true while the clock is running: toggleTimer sets it to true when
     * it starts the timer and to false when it stops it. onStop and onRestart read it to decide
     * whether to resume.
     */
    private boolean paused = false;

    private PopupWindow popupWindow;

    /**
     * The one decoded collect-star bitmap held at a time; getCollectBitmap recycles it before
     * decoding its replacement.
     */
    Bitmap collectIcon;

    /**
     * Shared by the submit-confirm dialog and the pause dialog; showPauseDialog reuses whatever
     * instance is already here.
     */
    MessageDialog dialog;

    /**
     * action is the launching intent action and recordId the server test record. style and jumpUrl
     * come from the test response: style is passed to every question page, and jumpUrl is opened
     * after a successful close.
     */
    String action, recordId, style, jumpUrl;

    List<TestModel> testModels;
    /**
     * Insertion order follows the parsing order, so labels appear in question order; a
     * sub-question label has the form "number.order".
     */
    LinkedHashMap<String, TestNumModel> testNumbers; // answer_id 对应的题号
    /**
     * Number of parsed questions; the pager shows questionCount + 1 pages, and the extra page sits
     * at index questionCount.
     */
    int questionCount;

    /**
     * aatTestStyle from the test response; the value "1" makes onSubmit ask for confirmation
     * before it sends.
     */
    String aatStyle;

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

        // The help overlays appear on the first run only, because the device store is marked
        // before they are shown.
        if (deviceStore.shouldShowTestHelp()) {
            deviceStore.markTestHelpShown();
            final View helpView = findViewById(R.id.test_help);
            helpView.setVisibility(View.VISIBLE);
            // The empty listener makes the overlay clickable, so taps on it are consumed rather
            // than reaching the views underneath.
            helpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            final View indexHelpView = findViewById(R.id.index_help_ctr);
            indexHelpView.setVisibility(View.VISIBLE);
            // Tapping the index hint hides both overlays at once.
            indexHelpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpView.setVisibility(View.GONE);
                    v.setVisibility(View.GONE);
                }
            });
        }

        // Loading starts here; the views themselves are built later, by message 1, once the
        // questions have been parsed.
        loadTestFromIntent();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts a clock that onStop halted: onStop leaves paused true with a null timer, so
        // toggleTimer here builds a new timer and sets paused back to true.
        if (paused && timer == null) {
            paused = false;
            toggleTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops a running clock while the screen is not visible. paused is left true so that
        // onRestart can tell it should resume.
        if (paused && timer != null) {
            timerTask.cancel();
            timerTask = null;
            timer.cancel();
            timer.purge();
            timer = null;
        }
        // Drops any queued fetch, build, error and tick messages so they do not run while the
        // activity is stopped.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(11);
        }
    }

    /**
     * Each known action sets the page title and decides how recordId is obtained. TEST2, TEST4 and
     * TEST5 ask the server to create a record and send message 0 from the response. The other
     * cases take the id from an extra and send message 0 at once. An action that matches no case
     * sends no message, so no test is requested.
     */
    private void loadTestFromIntent() {
        Intent intent = this.getIntent();
        action = intent.getAction();
        switch (action) {
            case "android.intent.action.aat.TEST1":
                recordId = intent.getStringExtra("id");
                handler.sendEmptyMessage(0);
                testTitle = getResources().getString(R.string.item_01);
                break;
            case "android.intent.action.aat.TEST2":
                // With isSync the request uses id "7" with a chapterID; otherwise it uses id "2"
                // with a knowledge id read from the "KlID" extra.
                boolean isSync = intent.getBooleanExtra("isSync", false);
                Map<String, String> params = buildCommonParams();
                if (isSync) {
                    testTitle = getResources().getString(R.string.item_09);
                    params.put("id", "7");
                    params.put("chapterID", intent.getStringExtra("chapterID"));
                } else {
                    testTitle = getResources().getString(R.string.item_02);
                    params.put("id", "2");
                    params.put("KID", intent.getStringExtra("KlID"));
                }
                params.put("SubjectID", userStore.getSubjectId() + "");
                HttpHelper.request("https://www.quiz-site.example/AatApi/Default/ajaxGetTest",
                        params, new HttpHelper.HttpCallback() {
                            @Override
                            public void onSuccess(String responseString) {
                                try {
                                    JSONObject json = JSON.parseObject(responseString);
                                    // Any status other than "1" sends message 2 carrying the
                                    // server's data text, which the handler shows as a toast
                                    // before finishing.
                                    if (!json.getString("status").equals("1")) {
                                        Message msg = Message.obtain();
                                        msg.obj = json.getString("data");
                                        msg.what = 2;
                                        handler.sendMessage(msg);
                                    } else {
                                        recordId = json.getJSONObject("data").getString("record_id");
                                        handler.sendEmptyMessage(0);
                                    }
                                } catch (NullPointerException | JSONException jsonException) {
                                    handler.sendEmptyMessage(2);
                                }
                            }

                            @Override
                            public void onFailure(Request request, Exception err) {
                                handler.sendEmptyMessage(2);
                            }
                        });
                break;
            case "android.intent.action.aat.TEST3":
                testTitle = getResources().getString(R.string.item_03);
                recordId = intent.getStringExtra("rId");
                handler.sendEmptyMessage(0);
                break;
            // Same record request as TEST2 but with id "5" and the knowledge id sent under the key
            // "KlID".
            case "android.intent.action.aat.TEST4":
                testTitle = getResources().getString(R.string.item_04);
                params = buildCommonParams();
                params.put("id", "5");
                params.put("SubjectID", userStore.getSubjectId() + "");
                params.put("KlID", intent.getStringExtra("KlID"));
                HttpHelper.request("https://www.quiz-site.example/AatApi/Default/ajaxGetTest",
                        params, new HttpHelper.HttpCallback() {
                            @Override
                            public void onFailure(Request request, Exception err) {
                                handler.sendEmptyMessage(2);
                            }

                            @Override
                            public void onSuccess(String responseString) {
                                try {
                                    JSONObject json = JSON.parseObject(responseString);
                                    if (!json.getString("status").equals("1")) {
                                        Message msg = Message.obtain();
                                        msg.obj = json.getString("data");
                                        msg.what = 2;
                                        handler.sendMessage(msg);
                                    } else {
                                        recordId = json.getJSONObject("data").getString("record_id");
                                        handler.sendEmptyMessage(0);
                                    }
                                } catch (NullPointerException | JSONException jsonException) {
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        });
                break;
            // Request id "6"; this case also forwards the total score and the score extras.
            case "android.intent.action.aat.TEST5":
                testTitle = getResources().getString(R.string.item_05);
                params = buildCommonParams();
                params.put("id", "6");
                params.put("SubjectID", userStore.getSubjectId() + "");
                params.put("KlID", intent.getStringExtra("KlID"));
                params.put("TotalScore", intent.getStringExtra("TotalScore"));
                params.put("Score", intent.getStringExtra("score"));
                HttpHelper.request("https://www.quiz-site.example/AatApi/Default/ajaxGetTest",
                        params, new HttpHelper.HttpCallback() {
                            @Override
                            public void onFailure(Request request, Exception err) {
                                handler.sendEmptyMessage(2);
                            }

                            @Override
                            public void onSuccess(String responseString) {
                                try {
                                    JSONObject json = JSON.parseObject(responseString);
                                    if (!json.getString("status").equals("1")) {
                                        Message msg = Message.obtain();
                                        msg.obj = json.getString("data");
                                        msg.what = 2;
                                        handler.sendMessage(msg);
                                    } else {
                                        recordId = json.getJSONObject("data").getString("record_id");
                                        handler.sendEmptyMessage(0);
                                    }
                                } catch (NullPointerException | JSONException jsonException) {
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        });
                break;
            case "android.intent.action.aat.TEST6":
                testTitle = getResources().getString(R.string.item_06);
                recordId = intent.getStringExtra("rId");
                handler.sendEmptyMessage(0);
                break;
            case "android.intent.action.aat.TEST7":
                testTitle = getResources().getString(R.string.item_07);
                recordId = intent.getStringExtra("rId");
                handler.sendEmptyMessage(0);
                break;
            case "android.intent.action.aat.TEST8":
                testTitle = getResources().getString(R.string.item_13);
                recordId = intent.getStringExtra("id");
                handler.sendEmptyMessage(0);
                break;
            case "android.intent.action.aat.PRACTICE":
                testTitle = intent.getStringExtra("type");
                recordId = intent.getStringExtra("id");
                handler.sendEmptyMessage(0);
                break;
            // Homework uses its own load and submit URLs; requestTest, onSubmit and onBackPressed
            // also branch on this action for parameter names and behaviour.
            case "android.intent.action.aat.HOMEWORK":
                testUrl = "https://www.quiz-site.example/AatApi/MyHomeworkExercise/getTest";
                submitUrl = "https://www.quiz-site.example/AatApi/MyHomeworkExercise/doSubmit";
                testTitle = intent.getStringExtra("type");
                recordId = intent.getStringExtra("id");
                handler.sendEmptyMessage(0);
                break;
        }
        // Message 0 sent earlier in this method is handled only after the current main-thread work
        // returns, because the handler was created on the main thread. These collections and the
        // adapter therefore exist before requestTest fills them.
        testModels = new ArrayList<>();
        testNumbers = new LinkedHashMap<>();
        pagerAdapter = new TestPagerAdapter(getSupportFragmentManager());
    }

    /**
     * Exposes the answer_id-to-label map, for example to the final page that lists which questions
     * are answered.
     */
    public LinkedHashMap getTestNumbers() {
        return testNumbers;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    /**
     * Called from message 1 after parsing, so the adapter already reports questionCount + 1 pages
     * when it is attached to the pager.
     */
    private void initViews() {
        if (getActionBar() != null) {
            timerView = (TextView) getActionBar().getCustomView().findViewById(R.id.test_timer);
            timerView.setOnClickListener(this);
            lastPageButton = (ImageView) getActionBar().getCustomView()
                    .findViewById(R.id.test_last_page);
            lastPageButton.setOnClickListener(this);
            collectButton = (ImageView) getActionBar().getCustomView()
                    .findViewById(R.id.test_collect);
            // The first collect icon; later changes go through getCollectBitmap, which recycles
            // this bitmap.
            collectIcon = BitmapFactory
                    .decodeResource(getResources(), R.drawable.un_collect);
            collectButton.setImageBitmap(collectIcon);
            collectButton.setOnClickListener(this);
            rightButton = (ImageView) getActionBar().getCustomView()
                    .findViewById(R.id.test_right);
            rightButton.setOnClickListener(this);
        }

        viewPager = (LazyViewPager) findViewById(R.id.test_view_pager);
        // Attaching the adapter makes the pager request its first fragments through getItem.
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onSubmit(View btn) {
        String idName = "TestRecordID";
        String timeName = "RealTime";
        final Intent intent = new Intent();
        // The homework action is also set on the result intent, so the answer screen receives it.
        if (action.equals("android.intent.action.aat.HOMEWORK")) {
            idName = "send_id";
            timeName = "do_time";
            intent.setAction("android.intent.action.aat.HOMEWORK");
        }
        final Map<String, String> params = buildCommonParams();
        params.put(idName, recordId);
        params.put(timeName, getRealTime());
        // When aatStyle is "1", the submit request is sent only after the user confirms in the
        // dialog; otherwise it is sent straight away. Both paths use the same callback logic.
        if (aatStyle != null && aatStyle.equals("1")) {
            dialog = new MessageDialog(this).builder();
            dialog.setTitle(getString(R.string.submit_tip))
                    .setMessage(null).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpHelper.request(submitUrl, params,
                            new HttpHelper.HttpCallback() {

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    hideLoading();
                                }

                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                    showLoading(getString(R.string.submitting));
                                }

                                @Override
                                public void onFailure(Request request, Exception err) {
                                    // Toasts are posted to the handler so they run on the main
                                    // thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(getString(R.string.submit_error));
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(String responseString) {
                                    try {
                                        JSONObject json = JSON.parseObject(responseString);
                                        // On status "1" the answer screen opens with the record id
                                        // and title, and this screen finishes; any other status
                                        // shows the server's data text instead.
                                        if (json.getString("status").equals("1")) {
                                            handler.post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    showToast(getString(R.string.submit_success));
                                                }
                                            });
                                            intent.putExtra("id", recordId);
                                            intent.putExtra("type", testTitle);
                                            intent.setClass(activity,
                                                    NewTestAnswerActivity.class);
                                            activity.startActivity(intent);
                                            finish();
                                        } else {
                                            final String errorData = json.getString("data");
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(errorData);
                                                }
                                            });
                                        }
                                    } catch (NullPointerException
                                            | JSONException jsonException) {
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
            HttpHelper.request(submitUrl, params,
                    new HttpHelper.HttpCallback() {

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            hideLoading();
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            showLoading(getString(R.string.submitting));
                        }

                        @Override
                        public void onFailure(Request request, Exception err) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(getString(R.string.submit_error));
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String responseString) {
                            try {
                                JSONObject json = JSON.parseObject(responseString);
                                if (json.getString("status").equals("1")) {
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            showToast(getString(R.string.submit_success));
                                        }
                                    });
                                    intent.putExtra("id", recordId);
                                    intent.putExtra("type", testTitle);
                                    intent.setClass(activity,
                                            NewTestAnswerActivity.class);
                                    activity.startActivity(intent);
                                    finish();
                                } else {
                                    final String errorData = json.getString("data");
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(errorData);
                                        }
                                    });
                                }
                            } catch (NullPointerException | JSONException jsonException) {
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
    public void onPhotoResult(int requestCode, Intent data) {
        // index selects the question; position >= 0 targets that sub-question of a composite
        // question, and -1 targets the question itself.
        final int index = data.getIntExtra("index", 0);
        final TestModel model = testModels.get(index);
        int position = data.getIntExtra("position", -1);
        // Request code 0 replaces the whole image list. Request code 1 removes one URL and then
        // re-appends the add-picture placeholder.
        switch (requestCode) {
            case 0: // 更新图片列表
                ArrayList<String> imageList = data.getStringArrayListExtra("imageList");
                if (position >= 0) {
                    model.getSubTest()[position].setSubImageAnswer(imageList);
                } else {
                    model.setImageAnswer(imageList);
                }
                break;
            case 1: // 删除一张图片
                String url = data.getStringExtra("IMAGE_URL");
                if (position >= 0) {
                    List<String> subImageList = model.getSubTest()[position]
                            .getSubImageAnswer();
                    subImageList.remove(url);
                    // The placeholder is appended unless the list is now exactly the single
                    // placeholder. For example, [a, placeholder] with a removed stays
                    // [placeholder].
                    if (subImageList.size() != 1
                            || !subImageList.get(0).equals("drawable://R.drawable.add_pic")) {
                        subImageList.add("drawable://R.drawable.add_pic");
                    }
                } else {
                    List<String> imgList = model.getImageAnswer();
                    imgList.remove(url);
                    if (imgList.size() != 1
                            || !imgList.get(0).equals("drawable://R.drawable.add_pic")) {
                        imgList.add("drawable://R.drawable.add_pic");
                    }
                }
                break;
        }

        // 刷新UI
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onQuestionSelected(final int position) {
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

    private void requestTest() {
        // Homework records are looked up with send_id; every other action uses id.
        String key = "id";
        if (action.equals("android.intent.action.aat.HOMEWORK")) {
            key = "send_id";
        }

        Map<String, String> params = buildCommonParams();
        params.put(key, recordId);
        HttpHelper.request(testUrl, params, new LoadingCallback() {
            @Override
            public void onFailure(Request request, Exception err) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onSuccess(String responseString) {
                try {
                    DebugLog.d("dev", "responese:" + responseString);
                    // The loading indicator stays visible while the questions are parsed and is
                    // hidden just before message 1 is sent.
                    showLoading(null);
                    JSONObject json = JSON.parseObject(responseString);
                    if (!json.getString("status").equals("1")) {
                        // For TEST8, a failed load opens a fixed web page and finishes; message 2
                        // is still sent below, so the error toast shows as well.
                        if (action.equals("android.intent.action.aat.TEST8")) {
                            Intent intent = createIntent("android.intent.action.aat.TEST8",
                                    QrWebViewActivity.class);
                            intent.putExtra("uri", "http://www.quiz-site.example/Index/Special/mijuan2016.html");
                            startActivity(intent);
                            finish();
                        }
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = json.getString("data");
                        handler.sendMessage(msg);
                    } else {
                        JSONObject data = json.getJSONObject("data");
                        JSONArray tests = data.getJSONArray("test");
                        // style is passed to every question page, jumpUrl is used by onBackPressed
                        // after a close, and aatStyle selects the submit mode.
                        style = data.getString("style");
                        //返回判断是否跳转
                        jumpUrl = data.getString("jumpUrl");
                        //模式区分
                        aatStyle = data.getString("aatTestStyle");
                        int len = tests.size();
                        // One TestModel is built per entry. Each branch of the switch also adds
                        // its question number, or its sub-question numbers, to testNumbers and
                        // marks them answered from the saved answer.
                        for (int i = 0; i < len; i++) {
                            JSONObject test = tests.getJSONObject(i);
                            TestModel model = new TestModel();
                            model.setIf_choose(test.getIntValue("if_choose"));
                            model.setNumber(test.getIntValue("number"));
                            model.setAnswer_id(test.getString("answer_id"));
                            model.setAnswer(test.getString("answer"));

                            switch (model.getIf_choose()) {
                                case 0:
                                    ArrayList<String> images = new ArrayList<>();
                                    // Case 0 gathers answer images, but only when answerImage is a
                                    // JSON array.
                                    if (test.get("answerImage") != null
                                            && test.get("answerImage") instanceof JSONArray) {
                                        JSONArray answerImage = test.getJSONArray("answerImage");
                                        //说明有img标签
                                        if (model.getAnswer().contains("src=")) {
                                            String answer = model.getAnswer();
                                            List<String> urlList = NewTestActivity.extractImageUrls(answer);
                                            int imgLen = answerImage.size();
                                            for (int j = 0; j < imgLen; j++) {
                                                images.add(answerImage.get(j).toString());
                                            }

                                            for (String url : urlList) {
                                                images.add(url);
                                            }

                                            List<String> tagList = NewTestActivity.extractHtmlTags(answer);
                                            for (String tag : tagList) {
                                                answer = answer.replace(tag, "");
                                            }
                                            model.setAnswer(answer);
                                        } else {
                                            int imgLen = answerImage.size();
                                            for (int j = 0; j < imgLen; j++) {
                                                images.add(answerImage.get(j).toString());
                                            }
                                        }
                                    }
                                    // A list with fewer than two entries gets the add-picture
                                    // placeholder appended. No image gives [placeholder], one
                                    // image gives [img, placeholder], and two or more get no
                                    // placeholder.
                                    if (images.size() < 2) {
                                        images.add("drawable://R.drawable.add_pic");
                                    }
                                    model.setImageAnswer(images);
                                    testNumbers.put(model.getAnswer_id(), new TestNumModel(model
                                            .getNumber() + ""));
                                    // Answered status is judged on the answer text after any tags
                                    // have been stripped.
                                    if (!TextUtils.isEmpty(model.getAnswer())) {
                                        testNumbers.get(model.getAnswer_id()).setAnswer(true);
                                    }
                                    break;
                                case 1:
                                    // Case 1 holds sub-questions in an object keyed by their
                                    // 1-based order.
                                    if (test.getJSONObject("sub") != null) {
                                        JSONObject sub = test.getJSONObject("sub");
                                        Set<String> keys = sub.keySet();
                                        SubTestModel[] subModels = new SubTestModel[keys
                                                .size()];
                                        for (String key : keys) {
                                            // The key is turned into an array slot, so "1" goes to
                                            // index 0. The array is sized by the key count, which
                                            // means the keys have to run from 1 to n.
                                            int k = Integer
                                                    .valueOf(key) - 1;
                                            JSONObject subObj = sub.getJSONObject(key);
                                            subModels[k] = (SubTestModel) JSON
                                                    .parseObject(subObj
                                                            .toJSONString(), SubTestModel.class);
                                            SubTestModel subModel = subModels[k];
                                            // For sub-questions of type "2" or "3", the first two
                                            // characters of each option are cut; for example,
                                            // "A.text" becomes "text". Options of two characters
                                            // or fewer are kept as they are. Other sub-question
                                            // types get the same image handling as case 0.
                                            if (subModel.getIf_choose().equals("2")
                                                    || subModel.getIf_choose().equals("3")) {
                                                if (subModel.getSub_options() != null) {
                                                    String[] options = subModel.getSub_options();
                                                    for (int j = 0, netLen = options.length; j < netLen; j++) {
                                                        if (options[j].length() > 2) {
                                                            options[j] = options[j].substring(2);
                                                        }
                                                    }
                                                }
                                            } else {
                                                ArrayList<String> subImages = new ArrayList<>();
                                                if (subObj.get("subAnswerImage") != null
                                                        && subObj
                                                        .get("subAnswerImage") instanceof JSONArray) {
                                                    JSONArray subAnswerImage = subObj
                                                            .getJSONArray("subAnswerImage");
                                                    //说明有img标签
                                                    if (subModel.getSub_answer().contains
                                                            ("src=")) {
                                                        String subAnswer = subModel.getSub_answer();
                                                        List<String> urlList = NewTestActivity.extractImageUrls(subAnswer);
                                                        int subImgLen = subAnswerImage.size();
                                                        for (int j = 0; j < subImgLen; j++) {
                                                            subImages.add(subAnswerImage.get(j)
                                                                    .toString());
                                                        }

                                                        for (String url : urlList) {
                                                            subImages.add(url);
                                                        }

                                                        List<String> tagList = NewTestActivity.extractHtmlTags(subAnswer);
                                                        for (String tag : tagList) {
                                                            subAnswer = subAnswer.replace(tag, "");
                                                        }
                                                        subModel.setSub_answer(subAnswer);
                                                    } else {
                                                        int imgLen = subAnswerImage.size();
                                                        for (int j = 0; j < imgLen; j++) {
                                                            subImages.add(subAnswerImage.get(j)
                                                                    .toString());
                                                        }
                                                    }
                                                }
                                                if (subImages.size() < 2) {
                                                    subImages.add("drawable://R.drawable.add_pic");
                                                }
                                                subModel.setSubImageAnswer(subImages);
                                            }
                                        }
                                        // Labels combine the question number with the sub-question
                                        // order; question 3, sub-question 2 gives "3.2".
                                        for (SubTestModel subModel : subModels) {
                                            testNumbers.put(subModel.getAnswer_id(),
                                                    new TestNumModel(model.getNumber()
                                                            + "." + subModel
                                                            .getOrder()));
                                            if (!TextUtils.isEmpty(subModel.getSub_answer())) {
                                                testNumbers.get(
                                                        subModel.getAnswer_id()).setAnswer(true);
                                                // For a type "2" sub-question, an answer of [""]
                                                // counts as unanswered even though the text is not
                                                // empty.
                                                if (subModel.getIf_choose().equals("2")
                                                        && subModel
                                                        .getSub_answer().equals("[\"\"]")) {
                                                    testNumbers.get(
                                                            subModel.getAnswer_id()).setAnswer
                                                            (false);
                                                }
                                            }
                                        }
                                        model.setSubTest(subModels);
                                    }
                                    break;
                                // Case 2 treats both an empty answer and [""] as unanswered.
                                case 2:
                                    testNumbers.put(model.getAnswer_id(), new TestNumModel(model
                                            .getNumber() + ""));
                                    if (!TextUtils.isEmpty(model.getAnswer())
                                            && !model.getAnswer().equals("[\"\"]")) {
                                        testNumbers.get(model.getAnswer_id()).setAnswer(true);
                                    }
                                    break;
                                case 3:
                                    testNumbers.put(model.getAnswer_id(), new TestNumModel(model
                                            .getNumber() + ""));
                                    if (!TextUtils.isEmpty(model.getAnswer())) {
                                        testNumbers.get(model.getAnswer_id()).setAnswer(true);
                                    }
                                    break;
                            }

                            model.setDoc_id(test.getIntValue("doc_id"));
                            model.setRight_answer(test.getString("right_answer"));
                            model.setTest_id(test.getString("test_id"));
                            // Each option loses its first two characters, so "A.Paris" becomes
                            // "Paris". A one-character option makes substring(2) throw, and the
                            // fallback substring(1) then gives "".
                            if (test.getString("test_options") != null) {
                                JSONArray options = test.getJSONArray("test_options");
                                String[] testOptions = new String[options.size()];
                                for (int j = 0; j < options.size(); j++) {
                                    try {
                                        testOptions[j] = options.getString(j).substring(2);
                                    } catch (StringIndexOutOfBoundsException e) {
                                        testOptions[j] = options.getString(j).substring(1);
                                    }
                                }
                                model.setTest_options(testOptions);
                            }
                            model.setTest_title(test.getString("test_title"));
                            model.setTest_type(test.getIntValue("test_type"));
                            testModels.add(model);
                        }
                        // questionCount is set before message 1, so the page count is final by the
                        // time the views and the adapter are built.
                        questionCount = testModels.size();
                        hideLoading();
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Starts the clock if no timer exists. When called while the clock runs, it stops the clock
     * and shows the pause dialog, whose button calls this method again to resume. elapsedSeconds
     * is not reset, so the count continues from where it stopped.
     */
    private void toggleTimer() {
        if (timer == null) {
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The first tick uses a new Message and later ticks use pooled ones; every
                        // tick carries code 11.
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
            // A daemon timer fires after one second and then every second. Its task runs off the
            // main thread, so it only sends a message and the handler updates the view.
            timer = new Timer(true);
            timer.schedule(timerTask, 1000, 1000);
        }

        if (!paused) {
            paused = true;
        } else {
            // The dialog appears first, then the timer is torn down and queued ticks are removed,
            // so the clock freezes at the value being shown.
            showPauseDialog(getString(R.string.pause_do), null,
                    getString(R.string.go_on_test));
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

    public boolean isPaused() {
        return paused;
    }

    /**
     * Non-cancelable, so the clock resumes only through the dialog button, which calls
     * toggleTimer.
     */
    protected void showPauseDialog(String title, String msg, String btnText) {
        if (dialog == null) {
            dialog = new MessageDialog(this).builder();
        }
        dialog.setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(btnText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        toggleTimer();
                    }
                }).show();
    }

    /**
     * The background drawable together with outside-touchable lets a touch outside the popup
     * dismiss it.
     */
    private void initPopupWindow() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.test_popup_window, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        view.findViewById(R.id.c_error).setOnClickListener(this);
        view.findViewById(R.id.c_draft).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the correction screen for the question on the current page; the popup can only
            // be opened on question pages.
            case R.id.c_error:
                popupWindow.dismiss();
                Intent intent = createIntent(null,
                        CorrectionActivity.class);
                intent.putExtra("testId",
                        testModels.get(viewPager.getCurrentItem())
                                .getTest_id());
                startActivity(intent);
                break;
            case R.id.c_draft:
                popupWindow.dismiss();
                startActivity(createIntent(null, DraftActivity.class));
                break;
            // Collecting is allowed only on question pages. The star is set before the request
            // returns and is switched back if the request fails or the server rejects it. The save
            // request is sent even when the model is already marked as collected.
            case R.id.test_collect:
                int pos = viewPager.getCurrentItem();
                if (pos < questionCount) {
                    final TestModel model = testModels.get(pos);
                    if (!model.isCollect()) {
                        model.setIsCollect(true);
                        collectButton.setImageBitmap(getCollectBitmap(true));
                    }
                    Map<String, String> params = buildCommonParams();
                    params.put("id", model.getTest_id());
                    HttpHelper.request("https://www.quiz-site.example/AatApi/TestCollect/save",
                            params, new HttpHelper.HttpCallback() {
                                @Override
                                public void onFailure(Request request, Exception err) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(getString(R.string.collect_test_error));
                                            collectButton
                                                    .setImageBitmap(getCollectBitmap(false));
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(String responseString) {
                                    try {
                                        final JSONObject json = JSON.parseObject(responseString);
                                        if (!json.getString("status").equals("1")) {
                                            handler.post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    showToast(json.getString("data"));
                                                    collectButton
                                                            .setImageBitmap(getCollectBitmap
                                                                    (false));
                                                }
                                            });
                                        } else {
                                            handler.post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    showToast(getString
                                                            (
                                                                    R.string.collect_test_success));
                                                }
                                            });
                                        }
                                    } catch (NullPointerException | JSONException e) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(getString(R.string.collect_test_error));
                                                collectButton
                                                        .setImageBitmap(getCollectBitmap(false));
                                            }
                                        });
                                    }
                                }
                            });
                }
                break;
            case R.id.test_last_page:
                // questionCount + 1 lies past the last page index (questionCount), the final
                // non-question page.
                viewPager.setCurrentItem(questionCount+1);
                break;
            case R.id.test_timer:
                toggleTimer();
                break;
            case R.id.test_right:
                showPopupWindow(v);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Homework, or a launch without an action, closes normally. Other tests first send a close
        // request carrying the elapsed time, if a record exists, and finish from its callback.
        if (TextUtils.isEmpty(action) || action.equals("android.intent.action.aat.HOMEWORK")) {
            super.onBackPressed();
        } else {
            if (!TextUtils.isEmpty(recordId)) {
                final Map<String, String> params = buildCommonParams();
                params.put("TestRecordID", recordId);
                params.put("RealTime", getRealTime());
                HttpHelper.request("https://www.quiz-site.example/AatApi/Exercise/doClose",
                        params, new HttpHelper.HttpCallback() {

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                hideLoading();
                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                showLoading(getString(R.string.saving_answer));
                            }

                            @Override
                            public void onFailure(Request request, Exception err) {
                                showToast(getString(R.string.save_answer_error));
                                finish();
                            }

                            @Override
                            public void onSuccess(String responseString) {
                                try {
                                    final JSONObject json = JSON.parseObject(responseString);
                                    if (!json.getString("status").equals("1")) {
                                        handler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                showToast(json.getString("data"));
                                                finish();
                                            }
                                        });
                                    } else {
                                        // 看是否有跳转链接
                                        if(!TextUtils.isEmpty(jumpUrl)) {
                                            Intent intent = new Intent(NewTestActivity.this,
                                                    QrWebViewActivity.class);
                                            StringBuffer buffer = new StringBuffer();
                                            if (jumpUrl.contains("http://www.quiz-site.example/")) {
                                                buffer.append(jumpUrl);
                                            } else {
                                                buffer.append("http://www.quiz-site.example/").append(jumpUrl);
                                            }
                                            intent.putExtra("uri", buffer.toString());
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            finish();
                                        }
                                    }
                                } catch (NullPointerException
                                        | JSONException jsonException) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(getString(R.string.save_answer_error));
                                            finish();
                                        }
                                    });
                                }
                            }

                        });
            } else {
                // No record was created, so there is nothing to close on the server.
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the star bitmap and drops the parsed data along with queued messages, so nothing
        // from this screen runs after it is destroyed.
        if (collectIcon != null && !collectIcon.isRecycled()) {
            collectIcon.recycle();
            collectIcon = null;
        }
        if (testModels != null) {
            testModels = null;
        }
        if (testNumbers != null) {
            testNumbers = null;
        }
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
        // A timer still running at destroy time is cancelled, and its queued ticks are removed.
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
        elapsedSeconds = 0;
        paused = false;
    }

    private void showPopupWindow(View v) {
        // The popup opens only on question pages. togglePopupWindow dismisses an existing popup or
        // creates the first one, and the popup then appears 23 pixels below the button.
        if (viewPager.getCurrentItem() < questionCount) {
            togglePopupWindow();
            popupWindow.showAsDropDown(v, 0, 23);
        }
    }

    private void togglePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            initPopupWindow();
        }
    }

    /**
     * Turns the clock text "mm:ss" into seconds; "02:05" gives 125. Minutes are not capped, so
     * "75:03" gives 4503. Text without a colon gives 0, and a missing clock view gives "1".
     */
    private String getRealTime() {
        String minStr = null;
        String secStr = null;
        if (timerView != null && timerView.getText() != null) {
            String[] time = timerView.getText().toString().split(":");
            if (time.length > 1) {
                minStr = time[0];
                secStr = time[1];
            }
        } else {
            return "1";
        }

        int seconds = 0;
        if (!TextUtils.isEmpty(minStr)) {
            seconds = Integer.valueOf(minStr) * 60;
        }

        if (!TextUtils.isEmpty(secStr)) {
            seconds += Integer.valueOf(secStr);
        }

        return String.valueOf(seconds);
    }

    /**
     * Recycles the current bitmap before decoding the replacement, so only one is held at a time.
     * If no live bitmap exists, the field is returned unchanged.
     */
    private Bitmap getCollectBitmap(boolean isCollect) {
        if (collectIcon != null && !collectIcon.isRecycled()) {
            collectIcon.recycle();
            if (isCollect) {
                collectIcon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.collect);
            } else {
                collectIcon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.un_collect);
            }
        }
        return collectIcon;
    }

    /**
     * 提取html中的图片链接
     *
     * @param htmlCode html源代码
     * @return 出取到的图片链接
     */
    public static List<String> extractImageUrls(String htmlCode) {
        List<String> imageUrls = new ArrayList<String>();
        // Group 2 captures the text between the tag name and the closing "/>", "></img>" or ">".
        // The src pattern accepts either quote style. Tag names match in all lower case or all
        // upper case only.
        String IMGURL_REG = "<(img|IMG)(.*?)(/>|></img>|>)";
        String IMGSRC_REG = "(src|SRC)=(\"|\')(.*?)(\"|\')";
        Matcher matcherUrl = Pattern.compile(IMGURL_REG).matcher(htmlCode);
        boolean result = matcherUrl.find();
        while (result) {
            String img = matcherUrl.group(2);
            // Only the first src inside each tag is kept. For example, <img class="a"
            // src="p.png"/> yields p.png.
            Matcher matcherSrc = Pattern.compile(IMGSRC_REG).matcher(img);
            if (matcherSrc.find()) {
                imageUrls.add(matcherSrc.group(3));
            }
            result = matcherUrl.find();
        }
        return imageUrls;
    }

    /**
     * 提取HTML中的html标签
     *
     * @param htmlCode html源代码
     * @return html标签
     */
    public static List<String> extractHtmlTags(String htmlCode) {
        // Each match is one "<...>" sequence without a ">" inside it; "a<b>c</b>" gives ["<b>",
        // "</b>"]. Callers remove each match from the text to strip tags.
        String REG = "(<[^>]*>)";
        Matcher matcherUrl = Pattern.compile(REG).matcher(htmlCode);
        List<String> list = new ArrayList<String>();
        while (matcherUrl.find()) {
            list.add(matcherUrl.group());
        }
        return list;
    }

    static class ActivityHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity in memory.
         */
        private WeakReference<NewTestActivity> activityRef;

        private ActivityHandler(NewTestActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewTestActivity activity = activityRef.get();
            // Code 0 requests the test, 1 builds the views and starts the clock, 2 shows the
            // server text or a default error and finishes, and 11 is the once-a-second clock tick.
            switch (msg.what) {
                case 0:
                    activity.requestTest();
                    break;
                case 1:
                    activity.initViews();
                    activity.hideLoading();
                    activity.toggleTimer();
                    break;
                case 2:
                    if (msg.obj != null && msg.obj instanceof String) {
                        activity.showToast(msg.obj.toString());
                    } else {
                        activity.showToast(activity.getString(R.string.get_test_error));
                    }
                    activity.finish();
                    break;
                case 11:
                    // The tick increments the count and shows zero-padded minutes and seconds; 125
                    // becomes "02:05". If formatting fails, the unpadded form "2:5" is shown
                    // instead.
                    activity.elapsedSeconds++;
                    int seconds = (int) activity.elapsedSeconds;
                    int min = seconds / 60;
                    int sec = seconds % 60;
                    try {
                        activity.timerView.setText(String
                                .format("%1$02d:%2$02d",
                                        min, sec));
                    } catch (Exception e) {
                        activity.timerView.setText(min + ":" + sec);
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Pages 0 to questionCount - 1 are questions and page questionCount is the final page.
     */
    private class TestPagerAdapter extends FragmentStatePagerAdapter {
        int refreshCount;

        public TestPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void notifyDataSetChanged() {
            // refreshCount makes the next getCount() calls to getItemPosition return
            // POSITION_NONE. This forces the current fragments to be recreated from the updated
            // models instead of being reused.
            refreshCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (refreshCount > 0) {
                refreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);

        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }

        @Override
        public Fragment getItem(int position) {
            FragmentSupport fragment;
            if (position < questionCount) {
                // Test type 83 gets the cloze fragment; every other question, and the final page,
                // gets TestFragment.
                if (testModels.get(position).getTest_type() == 83) {
                    fragment = new ClozeTestFragment();
                } else {
                    fragment = new TestFragment();
                }
            } else {
                fragment = new TestFragment();
            }

            Bundle args = new Bundle();

            if (position < questionCount) {
                TestModel model = testModels.get(position);
                args.putParcelable("test", model);
                args.putString("type", style);
            } else {
                // The final page receives no model, only the isLast flag.
                args.putBoolean("isLast", true);
            }
            args.putInt("index", position);
            if (action.equals("android.intent.action.aat.HOMEWORK")) {
                args.putBoolean("workOrTest", true);
            }
            args.putBoolean("isPause", false);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * setPrimaryItem is called repeatedly for the same page, so the star is refreshed only
         * when the primary page actually changes.
         */
        int primaryPosition = -1;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (position == primaryPosition) {
                return;
            }
            primaryPosition = position;
            if (position < questionCount) {
                collectButton.setImageBitmap(getCollectBitmap(testModels.get(position)
                        .isCollect()));
            }
        }

        @Override
        public int getCount() {
            // The extra page holds the final page after the questions.
            return questionCount + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }
}
