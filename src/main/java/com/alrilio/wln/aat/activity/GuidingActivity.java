/*
 * Runs a timed guided exercise: it fetches the exercise content for the "sendID" passed in the
 * intent, flattens three forum sections into one ordered list of lore and test models, and shows
 * one pager page per model plus a final card page. When loading succeeds, the handler attaches the
 * pager adapter and starts a one-second timer whose ticks update an "mm:ss" label in the action
 * bar. The elapsed time is read back from that label when the work is submitted or closed.
 * Fragments report answers, page jumps and submission through the listener interfaces. The
 * UiHandler moves loading results and timer ticks onto the main thread by message code.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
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
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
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
import com.alrilio.wln.aat.fragment.FragmentSupport;
import com.alrilio.wln.aat.fragment.GuidingCardFragment;
import com.alrilio.wln.aat.fragment.GuidingLoreFragment;
import com.alrilio.wln.aat.fragment.GuidingTestFragment;
import com.alrilio.wln.aat.model.GuidingBaseModel;
import com.alrilio.wln.aat.model.GuidingLoreModel;
import com.alrilio.wln.aat.model.GuidingTestModel;
import com.alrilio.wln.aat.view.LazyViewPager;
import com.alrilio.wln.aat.widget.MessageDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Uses a custom action bar with the timer, last-page, collect and menu icons, and a LazyViewPager
 * whose pages come from models. Between the start of loading and the arrival of handler message 1,
 * the views are not yet looked up and the adapter is not attached.
 */
public class GuidingActivity extends ActivitySupport implements View.OnClickListener,
        GuidingCardFragment.GuidingCardListener, GuidingTestFragment.OnGuidingTestAnswerListener {

    /**
     * Exercise name, description and end time taken from the loaded data; only the first pager
     * page receives them.
     */
    String name, description, endTime;
    /**
     * Pages in display order, filled by loadContent across tempForum1 to tempForum3 and their
     * menus; the pager index equals the list index.
     */
    ArrayList<GuidingBaseModel> models;

    GuidingPagerAdapter pagerAdapter;
    /**
     * Number of models, set once after parsing; the adapter shows totalCount + 1 pages because the
     * extra last page is the card overview.
     */
    int totalCount;

    TextView timerView;
    ImageView lastPageView, collectView, rightView;
    /**
     * Bitmap currently shown in the collect icon; getCollectIcon recycles it and replaces it, and
     * onDestroy recycles it.
     */
    Bitmap collectBitmap;
    MessageDialog dialog;

    /**
     * Receives loading results (codes 1 and 2) and timer ticks (code 11) on the main thread.
     */
    UiHandler handler;
    String sendId; // the id of sending item

    private LazyViewPager viewPager;

    /**
     * Seconds counted by timer ticks; pausing or stopping cancels only the Timer, so counting
     * resumes from this value, and only onDestroy resets it.
     */
    private long elapsedSeconds = 0;
    private PopupWindow popupWindow;
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Last message sent by the timer task; its what value (11) is used to remove pending ticks
     * when the timer is paused or destroyed.
     */
    private Message timerMessage = null;
    /**
     * True while the exercise clock is meant to run; onStop cancels the Timer but leaves this true
     * so onRestart can tell that it must restart the clock.
     */
    private boolean timerRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar must get its custom view before initViews looks up the timer and icon
        // views inside it.
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_test);
        }

        setContentView(R.layout.activity_guiding);

        // Created before loadContent, because the request callbacks post every result through this
        // handler.
        handler = new UiHandler(this);

        sendId = getIntent().getStringExtra("sendID");
        pagerAdapter = new GuidingPagerAdapter(getSupportFragmentManager());
        // The list must exist before loadContent, because the success callback appends to it. With
        // a missing sendID, loadContent returns at once and the screen stays empty.
        models = new ArrayList<GuidingBaseModel>();

        loadContent();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The Timer was cancelled in onStop while the clock was running. Clearing the flag first
        // makes toggleTimer take its start branch, which builds a new Timer and sets the flag
        // again, instead of its pause branch.
        if (timerRunning && timer == null) {
            timerRunning = false;
            toggleTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only the Timer is cancelled; timerRunning stays true, so onRestart resumes the clock
        // with elapsedSeconds unchanged.
        if (timerRunning && timer != null) {
            timerTask.cancel();
            timerTask = null;
            timer.cancel();
            timer.purge();
            timer = null;
        }

        // Drops every pending handler code (load, views ready, error, tick) so none of them runs
        // while the activity is not visible.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(11);
        }
    }

    /**
     * Runs only from handler message 1, after models and totalCount are final, so the adapter's
     * first getCount already includes every page.
     */
    private void initViews() {
        if (getActionBar() != null) {
            timerView = (TextView) getActionBar().getCustomView().findViewById(R.id.test_timer);
            timerView.setOnClickListener(this);
            lastPageView = (ImageView) getActionBar().getCustomView().findViewById(R.id.test_last_page);
            lastPageView.setOnClickListener(this);
            collectView = (ImageView) getActionBar().getCustomView().findViewById(R.id.test_collect);
            // The icon starts as the not-collected image; setPrimaryItem later switches it per
            // page through getCollectIcon.
            collectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.un_collect);
            collectView.setImageBitmap(collectBitmap);
            collectView.setOnClickListener(this);
            rightView = (ImageView) getActionBar().getCustomView().findViewById(R.id.test_right);
            rightView.setOnClickListener(this);
        }

        viewPager = (LazyViewPager) findViewById(R.id.test_view_pager);

        // Attaching the adapter here, not in onCreate, keeps the pager from asking for pages while
        // totalCount is still zero.
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onAnswerChanged(final int page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (page < 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else
                    viewPager.setCurrentItem(page);
            }
        });
    }

    @Override
    public void onItemSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onSubmit() {
        final Intent intent = new Intent();
        // do_time is the elapsed time in seconds parsed from the timer label; for example, "03:20"
        // gives 200.
        Map<String, String> params = buildCommonParams();
        params.put("send_id", sendId);
        params.put("do_time", getDoTime());

        HttpHelper.request("https://www.service.example/AatApi/MyHomeworkExercise/doSubmit", params, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    final JSONObject jsonObject = JSON.parseObject(s);
                    // Status "1" means accepted: the activity shows a toast, opens the answer
                    // screen for the same sendID and finishes. Any other status shows the server's
                    // "data" text as the message.
                    if (jsonObject.getString("status").equals("1")) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getString(R.string.submit_success));
                            }
                        });
                        intent.putExtra("sendID", sendId);
                        intent.setClass(getApplicationContext(), GuidingAnswerActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        final String alert = jsonObject.getString("data");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showToast(alert);
                            }
                        });
                    }
                } catch (JSONException json) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.submit_error));
                        }
                    });
                } catch (NullPointerException npe) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.submit_error));
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                // The loading indicator shown in onBefore is hidden here once the request
                // completes.
                super.onAfter();
                hideLoading();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoading(getString(R.string.submitting));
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
        });
    }

    /**
     * Does nothing without a sendID. ifAnswer "0" is sent with the request. On success it sends
     * message 1, which attaches the pager and starts the clock. On any failure it sends message 2,
     * which shows a toast and closes the activity.
     */
    private void loadContent() {
        if (TextUtils.isEmpty(sendId))
            return;
        Map<String, String> params = buildCommonParams();
        params.put("sendID", sendId);
        params.put("ifAnswer", "0");

        HttpHelper.request("https://www.service.example/AatApi/MyHomeworkExercise/getCaseContent", params, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    final JSONObject original = JSON.parseObject(s);
                    // Expected shape: data.forum holds tempForum1 to tempForum3, each with a
                    // title, a subTitle and a "menu" array. Any missing level causes a null
                    // pointer exception, which the outer catch turns into message 2.
                    if (original.getString("status").equals("1")) {
                        JSONObject data = original.getJSONObject("data");
                        name = data.getString("tempName");
                        description = data.getString("tempDesc");
                        endTime = data.getString("endTime");
                        JSONObject forumObject = data.getJSONObject("forum");

                        // Sections are read in the fixed order 1, 2, 3, and their menu entries in
                        // array order, which sets the page order in models.
                        for (int index = 1; index <= 3; index++) {
                            final JSONObject forum = forumObject.getJSONObject("tempForum" + index);
                            JSONArray menuArray = forum.getJSONArray("menu");
                            int len = menuArray.size();
                            for (int count = 0; count < len; count++) {
                                JSONObject subForum = menuArray.getJSONObject(count);
                                String isTest = subForum.getString("isTest");
                                // A menu entry without content still produces one page that
                                // carries only the section and entry titles. A test model built
                                // here has no testID, so the adapter shows it as a lore page. The
                                // entry's isTest must be present, or equals throws and loading
                                // fails.
                                if (subForum.get("content") == null) {
                                    GuidingBaseModel baseModel;
                                    if (isTest.equals("1")) {  /*for test model*/
                                        baseModel = new GuidingTestModel();
                                    } else {  /*for lore model*/
                                        baseModel = new GuidingLoreModel();
                                    }
                                    baseModel.setForumTitle(forum.getString("title"));
                                    baseModel.setForumSubTitle(forum.getString("subTitle"));
                                    baseModel.setTitle(subForum.getString("title"));

                                    models.add(baseModel);
                                } else {
                                    JSONArray contentList;
                                    // Content may arrive as a keyed object instead of an array;
                                    // its values are then collected in the order keySet returns
                                    // them.
                                    if (!(subForum.get("content") instanceof JSONArray)) {
                                        JSONObject jobj = subForum.getJSONObject("content");
                                        contentList = new JSONArray();
                                        for (String key : jobj.keySet()) {
                                            JSONObject jsonObject = jobj.getJSONObject(key);
                                            contentList.add(jobj.getJSONObject(key));
                                        }
                                    } else {
                                        contentList = subForum.getJSONArray("content");
                                    }

                                    int endIndex = contentList.size();
                                    // Each content element becomes one page of the entry's kind,
                                    // with the section and entry titles repeated on every page.
                                    for (int contentIndex = 0; contentIndex < endIndex; contentIndex++) {

                                        GuidingBaseModel baseModel;
                                        if ("1".equals(isTest)) {  /*for test model*/
                                            baseModel = new GuidingTestModel();
                                        } else {  /*for lore model*/
                                            baseModel = new GuidingLoreModel();
                                        }

                                        baseModel.setForumTitle(forum.getString("title"));
                                        baseModel.setForumSubTitle(forum.getString("subTitle"));
                                        baseModel.setTitle(subForum.getString("title"));

                                        // Elements that are not JSON objects are skipped and add
                                        // no page.
                                        if (contentList.get(contentIndex) != null
                                                && contentList.get(contentIndex) instanceof JSONObject) {
                                            JSONObject contentObject = contentList.getJSONObject(contentIndex);
                                            if (baseModel.isTest()) {
                                                if (baseModel instanceof GuidingTestModel) {
                                                    GuidingTestModel model = (GuidingTestModel) baseModel;
                                                    model.setTestID(contentObject.getString("testID"));
                                                    // ifChoose is read as an int and stored as its
                                                    // string form, so "0" to "3" select the cases below;
                                                    // any other value leaves the model with only its
                                                    // testID.
                                                    model.setIfChoose(String.valueOf(contentObject.getIntValue("ifChoose")));
                                                    JSONObject doAnswer;
                                                    // doAnswer may be a one-element array or an object;
                                                    // the array form uses only its first element.
                                                    if (contentObject.get("doAnswer") instanceof JSONArray) {
                                                        doAnswer = contentObject.getJSONArray("doAnswer").getJSONObject(0);
                                                    } else {
                                                        doAnswer = contentObject.getJSONObject("doAnswer");
                                                    }
                                                    switch (model.getIfChoose()) {
                                                        // Case "0" takes one free answer. The image list is
                                                        // seeded with an add-picture placeholder entry so
                                                        // the fragment has a slot for adding an image.
                                                        case "0": {
                                                            model.setNumber(doAnswer.getIntValue("number"));
                                                            model.setAnswerID(doAnswer.getString("answerID"));
                                                            model.setAnswer(doAnswer.getString("userAnswer"));
                                                            JSONObject test = contentObject.getJSONObject("test");
                                                            model.setTestTitle(test.getString("title"));

                                                            List<String> imageList = new ArrayList<>();
                                                            imageList.add("drawable://R.drawable.add_pic");
                                                            model.setImageAnswer(imageList);
                                                            break;
                                                        }
                                                        // Case "1" is a compound question: each key of
                                                        // doAnswer names one sub-question, and that key
                                                        // looks up the matching definition in test.sub. If
                                                        // either object is missing, the model is kept with
                                                        // only its title and no sub-questions.
                                                        case "1": {
                                                            JSONObject test = contentObject.getJSONObject("test");
                                                            model.setTestTitle(test.getString("title"));
                                                            JSONObject subTest = test.getJSONObject("sub");

                                                            JSONObject answerArray = contentObject.getJSONObject("doAnswer");
                                                            if (answerArray == null || subTest == null) {
                                                                break;
                                                            }

                                                            Set<String> indexes = answerArray.keySet();
                                                            int subCount = indexes.size();
                                                            // The array is sized to the number of answer keys
                                                            // and filled in keySet order through subIndex.
                                                            GuidingTestModel[] subTestModel = new GuidingTestModel[subCount];

                                                            int subIndex = 0;
                                                            for (String ansIndex : indexes) {
                                                                GuidingTestModel subModel = new GuidingTestModel();
                                                                JSONObject answerObject = answerArray.getJSONObject(ansIndex);
                                                                JSONObject subTestObject = subTest.getJSONObject(ansIndex);
                                                                subModel.setIfChoose(answerObject.getString("ifChoose"));
                                                                subModel.setNumber(answerObject.getIntValue("number"));
                                                                subModel.setAnswer(answerObject.getString("userAnswer"));
                                                                subModel.setAnswerID(answerObject.getString("answerID"));
                                                                subModel.setTestTitle(subTestObject.getString("title"));
                                                                // Sub-questions of kind "2" or "3" get options;
                                                                // every other kind gets the add-picture placeholder
                                                                // list, like case "0".
                                                                if (!subModel.getIfChoose().equals("2")
                                                                        && !subModel.getIfChoose().equals("3")) {
                                                                    List<String> latestSubImageList = new ArrayList<>();
                                                                    latestSubImageList.add("drawable://R.drawable.add_pic");
                                                                    subModel.setImageAnswer(latestSubImageList);
                                                                } else {
                                                                    Object[] array = subTestObject.getJSONArray("options").toArray();
                                                                    int alen = array.length;
                                                                    String[] options = new String[alen];
                                                                    for (int i = 0; i < alen; i++) {
                                                                        options[i] = array[i].toString();
                                                                    }
                                                                    subModel.setOptions(options);

                                                                    if (subModel.getOptions() != null) {
                                                                        // strip the two-character prefix of each option
                                                                        String[] subOptions = subModel.getOptions();
                                                                        for (int i = 0; i < subOptions.length; i++) {
                                                                            // Options of three or more characters lose their
                                                                            // first two characters, for example "A.Paris"
                                                                            // becomes "Paris". Shorter options are kept
                                                                            // unchanged.
                                                                            if (subOptions[i].length() > 2) {
                                                                                subOptions[i] = subOptions[i].substring(2);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                subTestModel[subIndex++] = subModel;
                                                            }

                                                            model.setSubTest(subTestModel);
                                                            break;
                                                        }
                                                        // Cases "2" and "3" read the same fields. Their
                                                        // options are stored as given, without the prefix
                                                        // stripping used for sub-questions.
                                                        case "2": {
                                                            model.setNumber(doAnswer.getIntValue("number"));
                                                            model.setAnswerID(doAnswer.getString("answerID"));
                                                            model.setAnswer(doAnswer.getString("userAnswer"));
                                                            JSONObject test = contentObject.getJSONObject("test");
                                                            model.setTestTitle(test.getString("title"));
                                                            Object[] array = test.getJSONArray("options").toArray();
                                                            int optionCount = array.length;
                                                            String[] options = new String[optionCount];
                                                            for (int i = 0; i < optionCount; i++) {
                                                                options[i] = array[i].toString();
                                                            }
                                                            model.setOptions(options);
                                                            break;
                                                        }
                                                        case "3": {
                                                            model.setNumber(doAnswer.getIntValue("number"));
                                                            model.setAnswerID(doAnswer.getString("answerID"));
                                                            model.setAnswer(doAnswer.getString("userAnswer"));
                                                            JSONObject test = contentObject.getJSONObject("test");
                                                            model.setTestTitle(test.getString("title"));
                                                            Object[] array = test.getJSONArray("options").toArray();
                                                            int optionCount = array.length;
                                                            String[] options = new String[optionCount];
                                                            for (int i = 0; i < optionCount; i++) {
                                                                options[i] = array[i].toString();
                                                            }
                                                            model.setOptions(options);
                                                            break;
                                                        }
                                                    }
                                                }
                                                // A test model is added even when its ifChoose
                                                // matched no case.
                                                models.add(baseModel);
                                            } else {
                                                if (baseModel instanceof GuidingLoreModel) {
                                                    GuidingLoreModel model = (GuidingLoreModel) baseModel;
                                                    model.setLoreID(contentObject.getString("loreID"));
                                                    model.setLore(contentObject.getString("lore"));
                                                    model.setLoreAnswer(contentObject.getString("loreAnswer"));
                                                    // Lore numbers are kept as strings, while test
                                                    // numbers are parsed as ints.
                                                    model.setNumber(contentObject.getString("number"));
                                                    models.add(baseModel);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // totalCount must be set before message 1 is handled, because initViews
                        // attaches the adapter, whose getCount is totalCount + 1.
                        totalCount = models.size();
                        handler.sendEmptyMessage(1);
                    } else {
                        // Status other than "1": the server's "data" text travels as msg.obj, and
                        // handler code 2 shows it before finishing.
                        Message statusMessage = Message.obtain();
                        statusMessage.what = 2;
                        statusMessage.obj = original.getString("data");
                        handler.sendMessage(statusMessage);
                    }
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                    // Parse errors send code 2 without obj, so the handler falls back to the
                    // generic load-error text.
                    handler.sendEmptyMessage(2);
                } catch (JSONException json) {
                    json.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Acts as both start and pause. If no Timer exists, it builds a daemon Timer that posts tick
     * code 11 every second after a one-second delay. Then a stopped clock is marked running; a
     * running clock shows a pause dialog and cancels the Timer. The dialog's button calls this
     * method again, which rebuilds the Timer and resumes counting from elapsedSeconds.
     */
    private void toggleTimer() {
        if (timer == null) {
            // A TimerTask cannot be scheduled again after cancel, so every stop path nulls
            // timerTask and this branch creates a fresh one.
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The first tick allocates the message directly; later ticks take one from
                        // the Message pool.
                        if (timerMessage == null)
                            timerMessage = new Message();
                        else
                            timerMessage = Message.obtain();

                        timerMessage.what = 11;
                        handler.sendMessage(timerMessage);
                    }
                };
            }

            timer = new Timer(true);
            timer.schedule(timerTask, 1000, 1000);
        }

        if (!timerRunning)
            timerRunning = true;
        else {
            // Pausing: the non-cancelable dialog blocks the exercise until its button calls
            // toggleTimer again to resume.
            showAlert(getString(R.string.pause_do), null, getString(R.string.go_on_test));
            try {
                timerRunning = false;
                timerTask.cancel();
                timerTask = null;
                timer.cancel();
                timer.purge();
                timer = null;
                // Removes ticks already queued but not handled, so the label does not advance
                // after the pause.
                handler.removeMessages(timerMessage.what);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog is built once and reused; every call resets its title, message and button.
     * Closing it always resumes the clock through toggleTimer.
     */
    protected void showAlert(final String title, final String msg, String text) {
        if (dialog == null) {
            dialog = new MessageDialog(this).builder();
        }
        dialog
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(text,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                toggleTimer();
                            }
                        }
                )
                .show();
    }

    private void initPopupWindow() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.test_popup_window, null);
        // The final true makes the popup focusable. An outside tap dismisses it, which needs both
        // the background drawable and setOutsideTouchable.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        popupView.findViewById(R.id.c_error).setOnClickListener(this);
        popupView.findViewById(R.id.c_draft).setOnClickListener(this);
    }

    /*override method start*/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the correction screen only when the current page is a test model, passing its
            // testID.
            case R.id.c_error:
                popupWindow.dismiss();
                if (models.get(viewPager.getCurrentItem()) instanceof GuidingTestModel) {
                    Intent correctionIntent = createIntent(null, CorrectionActivity.class);
                    correctionIntent.putExtra("testId", ((GuidingTestModel) models.get(viewPager.getCurrentItem())).getTestID());
                    startActivity(correctionIntent);
                }
                break;
            case R.id.c_draft:
                popupWindow.dismiss();
                startActivity(createIntent(null, DraftActivity.class));
                break;
            case R.id.test_collect:  // collect test
                // Collecting is optimistic: an uncollected test is marked and shown as collected
                // before the request. Network failure, a non-"1" status or an unreadable reply
                // puts the icon back to not collected. Pages past the models and tests without a
                // testID do nothing.
                final int currentItem = viewPager.getCurrentItem();
                /*如果序号在总的范围内，提交收藏当前题目*/
                if (currentItem < totalCount && models.get(currentItem) instanceof GuidingTestModel) {
                    GuidingTestModel model = (GuidingTestModel) models.get(currentItem);
                    if (!TextUtils.isEmpty(model.getTestID())) {
                        /*在提交收藏请求之前，如果尚未收藏，先将视图设置为已收藏状态*/
                        if (!model.isCollect()) {
                            model.setIsCollect(true);
                            collectView.setImageBitmap(getCollectIcon(true));
                        }

                        /*提交收藏请求*/
                        Map<String, String> params = buildCommonParams();
                        params.put("id", model.getTestID());
                        HttpHelper.request("https://www.service.example/AatApi/TestCollect/save", params, new HttpHelper.HttpCallback() {
                            @Override
                            public void onFailure(Request request, Exception e) {
                                /*网络出错*/
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getString(R.string.collect_test_error));
                                        collectView.setImageBitmap(getCollectIcon(false));
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(String s) {
                                try {
                                    final JSONObject json = JSON.parseObject(s);
                                    if (json.getString("status").equals("1")) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(getString(R.string.collect_test_success));
                                            }
                                        });
                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(json.getString("data"));
                                                collectView.setImageBitmap(getCollectIcon(false));
                                            }
                                        });
                                    }
                                } catch (NullPointerException npe) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(getString(R.string.collect_test_error));
                                            collectView.setImageBitmap(getCollectIcon(false));
                                        }
                                    });
                                } catch (JSONException json) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(getString(R.string.collect_test_error));
                                            collectView.setImageBitmap(getCollectIcon(false));
                                        }
                                    });
                                }

                            }
                        });
                    }
                }
                break;
            case R.id.test_last_page:
                // Targets an index past the last model index, aiming the pager at the final card
                // page.
                viewPager.setCurrentItem(totalCount + 1);
                break;
            case R.id.test_timer:
                toggleTimer();
                break;
            case R.id.test_right:
                showPopupAt(v);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With a sendID, back sends a close request with the elapsed seconds and finishes once the
        // reply arrives, whatever its content. A network failure does nothing, so the activity
        // stays open. Without a sendID, back behaves as usual.
        if (!TextUtils.isEmpty(sendId)) {
            Map<String, String> params = buildCommonParams();
            params.put("send_id", sendId);
            params.put("do_time", getDoTime());

            HttpHelper.request("https://www.service.example/AatApi/MyHomeworkExercise/doClose", params, new HttpHelper.HttpCallback() {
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
                public void onFailure(Request request, Exception e) {

                }

                @Override
                public void onSuccess(String s) {
                    try {
                        final JSONObject json = JSON.parseObject(s);
                        // Status "1" finishes without a message; any other status shows the
                        // server's "data" text first and then finishes.
                        if (json.getString("status").equals("1")) {
                            finish();
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(json.getString("data"));
                                    finish();
                                }
                            });
                        }
                    } catch (NullPointerException npe) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getString(R.string.save_answer_error));
                                finish();
                            }
                        });
                    } catch (JSONException json) {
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
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the icon bitmap and stops any live Timer with its queued ticks, then resets the
        // clock state.
        if (collectBitmap != null && !collectBitmap.isRecycled()) {
            collectBitmap.recycle();
            collectBitmap = null;
        }

        if (timer != null) {
            timerTask.cancel();
            timerTask = null;
            timer.cancel();
            timer.purge();
            timer = null;

            if (handler != null && timerMessage != null)
                handler.removeMessages(timerMessage.what);
        }

        elapsedSeconds = 0;
        timerRunning = false;
    }

    /*override method end*/

    private void showPopupAt(View v) {
        // The menu is offered only on model pages, not on the final card page.
        int currentItem = viewPager.getCurrentItem();
        if (currentItem < totalCount) {
            showPopupWindow();
            // The popup is shown 23 pixels below the menu icon.
            popupWindow.showAsDropDown(v, 0, 23);
        }
    }

    /**
     * Either creates the popup on first use or dismisses the open one; showPopupAt then shows it
     * again in both cases.
     */
    private void showPopupWindow() {
        if (popupWindow != null)
            popupWindow.dismiss();
        else
            initPopupWindow();
    }

    /**
     * Converts the timer label back to seconds by splitting on ":" and adding minutes times 60 to
     * the seconds; for example, "12:07" gives 727. A label without ":" or a missing view gives
     * "0". Minutes are never wrapped into hours, so "75:00" gives 4500.
     */
    private String getDoTime() {
        String seconds;
        if (timerView != null && timerView.getText() != null) {
            String time = timerView.getText().toString();
            String minuteTime = null, secondTime = null;
            String[] timeArg = time.split(":");
            if (timeArg.length > 1) {
                minuteTime = timeArg[0];
                secondTime = timeArg[1];
            }

            int total = 0;
            if (!TextUtils.isEmpty(minuteTime)) {
                total = Integer.valueOf(minuteTime) * 60;
            }

            if (!TextUtils.isEmpty(secondTime)) {
                total += Integer.valueOf(secondTime);
            }
            seconds = String.valueOf(total);
        } else
            seconds = "0";
        return seconds;
    }

    /**
     * Recycles the current icon bitmap and decodes the collected or not-collected image. If the
     * bitmap is null or already recycled, it is returned unchanged.
     */
    private Bitmap getCollectIcon(boolean isCollect) {
        if (collectBitmap != null && !collectBitmap.isRecycled()) {
            collectBitmap.recycle();
            if (isCollect)
                collectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.collect);
            else
                collectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.un_collect);
        }
        return collectBitmap;
    }

    /*subclass and handler start*/

    /**
     * static subclass holding a weak reference to avoid leaking the activity
     */
    static class UiHandler extends Handler {
        private WeakReference<GuidingActivity> activityRef;

        private UiHandler(GuidingActivity activity) {
            activityRef = new WeakReference<GuidingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GuidingActivity activity = activityRef.get();
            switch (msg.what) {
                case 0:
                    activity.loadContent();
                    break;
                case 1:
                    activity.initViews();
                    activity.toggleTimer();
                    break;
                case 2:
                    // The server's message is shown when the loader put it in obj; otherwise the
                    // generic load-error text is used.
                    if (msg.obj != null && (msg.obj instanceof String)) {
                        activity.showToast(msg.obj.toString());
                    } else {
                        activity.showToast(activity.getString(R.string.get_test_error));
                    }
                    activity.finish();
                    break;
                case 11:
                    // Each tick adds one second and redraws the label as zero-padded minutes and
                    // seconds; for example, 125 seconds gives "02:05". getDoTime parses this label
                    // back into seconds.
                    activity.elapsedSeconds++;

                    int total = (int) activity.elapsedSeconds;
                    int minute = total / 60;
                    int second = total % 60;

                    try {
                        activity.timerView.setText(String.format("%1$02d:%2$02d", minute, second));
                    } catch (Exception e) {
                        // Fallback text without padding, for example "2:5", still splits into the
                        // same minutes and seconds for getDoTime.
                        activity.timerView.setText(minute + ":" + second);
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Maps pager positions to fragments: positions below totalCount show one model each, and the
     * position equal to totalCount shows the card overview with the whole model list.
     */
    private class GuidingPagerAdapter extends FragmentPagerAdapter {

        public GuidingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }

        @Override
        public Fragment getItem(int i) {
            FragmentSupport fragment;
            Bundle bundle = new Bundle();
            // Every page receives the total as a string and its own 1-based number; position 4,
            // for example, gets item_number 5.
            bundle.putString("total_count", "" + totalCount);
            bundle.putInt("item_number", i + 1);

            if (i < totalCount) {
                GuidingBaseModel testModel = models.get(i);
                // Lore models and test models without a testID (the titles-only pages) both go to
                // the lore fragment; only tests with an id get the test fragment.
                if (!(testModel instanceof GuidingTestModel) || TextUtils.isEmpty(((GuidingTestModel) testModel)
                        .getTestID())) {
                    bundle.putParcelable("lore", testModel);
                    fragment = new GuidingLoreFragment();
                } else {
                    bundle.putParcelable("test", testModel);

                    fragment = new GuidingTestFragment();
                }
            } else {
                bundle.putParcelableArrayList("guidingList", models);
                fragment = new GuidingCardFragment();
            }

            // Only the first page receives the exercise name, end time and description.
            if (i == 0) {
                bundle.putString("name", name);
                bundle.putString("time", endTime);
                bundle.putString("desc", description);
            }

            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Last position handled by setPrimaryItem; -1 makes the first call always run, and repeat
         * calls for the same page return early.
         */
        private int primaryPosition = -1;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (position == primaryPosition)
                return;
            primaryPosition = position;

            // The collect and menu icons are visible only on tests with a testID and on the card
            // page, where the collect icon keeps its last image. On test pages the icon is redrawn
            // to match the model's collected flag.
            if (position < totalCount) {
                GuidingBaseModel testModel = models.get(position);
                if (!(testModel instanceof GuidingTestModel) || TextUtils.isEmpty(((GuidingTestModel) testModel)
                        .getTestID())) {
                    collectView.setVisibility(View.INVISIBLE);
                    rightView.setVisibility(View.INVISIBLE);
                } else {
                    collectView.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.VISIBLE);
                    collectView.setImageBitmap(getCollectIcon(((GuidingTestModel) testModel).isCollect()));
                }
            } else {
                collectView.setVisibility(View.VISIBLE);
                rightView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getCount() {
            // One page per model plus the final card page, so an empty exercise still has the card
            // page.
            return totalCount + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the fragment instead of the adapter's default detach, so a page that scrolls
            // back into view is rebuilt by getItem from the current model.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = (Fragment) object;
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        }
    }
    /*subclass and handler end*/
}
