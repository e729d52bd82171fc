/*
 * Shows the review of a finished exercise or homework: for each question it shows the answers, the
 * explanation and any video links, one question per page, with an answer card as the last page.
 * onCreate reads the exercise id, the collection flags and the mode from the Intent, then hands
 * control to a LoadingPager. The LoadingPager calls loadData to fetch and parse the question list,
 * then calls createView to build the pager. loadData fills tests, the sub-question lists and
 * testNumMap, which the public getters expose. TestPagerAdapter maps each position to a question
 * fragment or to the card. The header buttons toggle collection of the current question, jump to
 * the card, or open a share picker whose result onActivityResult sends to WeChat or QQ.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.test.TestFragmentCache;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.util.ImageUtil;
import com.alrilio.wln.aat.util.ToastUtil;
import com.alrilio.wln.aat.fragment.FragmentSupport;
import com.alrilio.wln.aat.fragment.HomeworkACardFragment;
import com.alrilio.wln.aat.fragment.TestACardFragment;
import com.alrilio.wln.aat.model.SerializableMap;
import com.alrilio.wln.aat.model.SubTestModel;
import com.alrilio.wln.aat.model.TestModel;
import com.alrilio.wln.aat.model.TestNumModel;
import com.alrilio.wln.aat.view.LazyViewPager;
import com.alrilio.wln.aat.view.LoadingPager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 试题回顾活动
 */
public class NewTestAnswerActivity extends ActivitySupport implements View.OnClickListener, HomeworkACardFragment.AnswerCardListener, TestACardFragment.AnswerSelectListener {
    /**
     * Result of the last loadData run, handed back to LoadingPager so it can choose between the
     * success view and the error view.
     */
    LoadingPager.LoadState loadState;
    /**
     * Captures a whole onclick="..." attribute inside the kl_list HTML; the reluctant match stops
     * each hit at the first closing quote, so several links in one string give several matches.
     */
    private static Pattern onclickPattern = Pattern.compile("onclick=\"(.*?)\"");
    /**
     * Lookbehind and lookahead keep the parentheses out of the match. For
     * onclick="play(a.mp4,Intro)" the group is a.mp4,Intro, which loadData then splits at the
     * comma.
     */
    private static Pattern parenPattern = Pattern.compile("(?<=\\()(.+?)(?=\\))");
    /**
     * Positions 0 to testCount-1 hold the questions; position testCount holds the answer card.
     */
    LazyViewPager viewPager;
    /**
     * 试题总数量
     */
    int testCount;
    /**
     * 可以滑动的ViewPager适配器
     */
    TestPagerAdapter pagerAdapter;
    /**
     * 试题数据源
     */
    List<TestModel> tests;
    /**
     * 试题序号映射
     */
    Map<String, TestNumModel> testNumMap;
    /**
     * 自定义消息处理器
     */
    MessageHandler handler;
    /**
     * 试题所属的exerciseId
     */
    String exerciseId;
    /**
     * 保存已收藏的试题数据
     */
    private SerializableMap collectMap;
    /**
     * 请求试题的URL
     */
    String listUrl = "https://www.school.example/AatApi/ExerciseAnswer/returnTestList";

    /**
     * Share button in the custom title bar; setPrimaryItem shows it only on the card page of a
     * non-homework review.
     */
    private ImageView rightButton;
    /**
     * 是否是作业
     */
    boolean isHomework;

    /**
     * Reflects whether the question on the current page is collected; setPrimaryItem and onClick
     * update its image.
     */
    ImageView collectButton;
    /**
     * Bitmap currently shown on collectButton; loadCollectBitmap recycles it before decoding the
     * next one, so only one collect icon is held at a time.
     */
    private Bitmap collectBitmap;
    /**
     * 传入的参数type
     */
    String type;
    /**
     * Holds this activity; set in onCreate.
     */
    Context context;
    /**
     * 用户分享的缩略图
     */
    Bitmap shareThumb;

    /**
     * Title-bar button that jumps the pager to the answer card.
     */
    ImageView settingButton;
    /**
     * 试题的style字段
     */
    private String testStyle;
    /**
     * Read from exercise_info_amount; the value "1" sets isTestStyleOne, and the raw string is
     * passed to the card fragment as aatTestStyle.
     */
    private String aatTestStyle;
    /**
     * Stays false until loadData has parsed aatTestStyle.
     */
    boolean isTestStyleOne = false;
    /**
     * Evaluation text from exercise_info_amount; null until loading succeeds.
     */
    private String evaluateDescription;
    private ActionBar actionBar;
    /**
     * Passed to the WeChat and QQ SDK calls in onActivityResult.
     */
    Activity activity;

    /**
     * 返回时跳转的地址
     */
    private String jumpUrl;
    /**
     * Questions whose if_choose is 0, in server order; loadData fills it.
     */
    private ArrayList<TestModel> singleTests;
    /**
     * Sub-questions of composite questions whose if_choose is neither "2" nor "3".
     */
    private ArrayList<SubTestModel> subTests;
    /**
     * Taken from the ifNotDo extra, which defaults to true. When it is false, the pager opens on
     * the answer card instead of the first question.
     */
    private boolean showUndone;
    /**
     * Content view of the activity; it swaps between the loading, error and success views.
     */
    LoadingPager loadingPager;

    /**
     * These accessors return what loadData stored; before loading succeeds they give null, false
     * or 0.
     */
    public String getEvaluateDescription() {
        return evaluateDescription;
    }

    public boolean isTestStyleOne() {
        return isTestStyleOne;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The custom title bar must be installed before createView looks up its comm_right,
        // comm_setting and test_collect buttons.
        super.onCreate(savedInstanceState);
        actionBar = getActionBar();
        if(actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_answer);
        }
        // The anonymous subclass wires LoadingPager's two hooks to loadData (fetch and parse) and
        // createView (build the pager), so the loading logic stays in this activity.
        loadingPager = new LoadingPager(this){
            @Override
            public LoadState onLoad() {
                return loadData();
            }

            @Override
            protected View createSuccessView() {
                return createView();
            }
        };
        activity = this;
        Intent intent = getIntent();
        // The launching Intent must carry extras, since getExtras() is dereferenced at once. The
        // collect entry may be absent, which leaves collectMap null and skips the collection
        // restore in createView.
        collectMap = (SerializableMap) intent.getExtras().get("collect");
        exerciseId = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        showUndone = intent.getBooleanExtra("ifNotDo",true);
        // Any non-null Intent action switches to the homework answer endpoint and makes the last
        // page a HomeworkACardFragment.
        if (getIntent().getAction() != null){
            listUrl = "https://www.school.example/AatApi/MyHomeworkAnswer/returnTestList";
            isHomework = true;
        }
        // The handler keeps only a weak reference to this activity.
        handler = new MessageHandler(this);
        context = this;
        // These lists must exist before show() starts loading, because loadData appends to them
        // instead of creating them.
        tests = new ArrayList<>();
        singleTests = new ArrayList<>();
        subTests = new ArrayList<>();
        setCenterTitle("答案解析");
        setContentView(loadingPager);
        // Starts the load cycle; the success view is built only after loadData returns SUCCESS.
        loadingPager.show();
    }

    /**
     * 加载试题
     */
    private LoadingPager.LoadState loadData() {
        /**
         * 获取网络数据
         */
        Map<String, String> param = buildCommonParams();
        // The request carries the common parameters plus the exercise id taken from the Intent.
        param.put("id", exerciseId);
        try {
            // A blocking post whose whole body is read into a string and parsed. An IOException
            // maps to ERROR; other exceptions, such as a missing status field, are not caught
            // here.
            JSONObject result = JSON.parseObject(HttpHelper.post(listUrl, param).body().string());
            // Only status "1" counts as success; any other value gives ERROR and leaves the lists
            // unchanged.
            if (result.getString("status").equals("1")) {
                JSONObject data = result.getJSONObject("data");
                JSONArray testArray = data.getJSONArray("test");
                testStyle = data.getString("style");
                // exercise_info_amount supplies the card style, the evaluation text and the
                // back-navigation jumpUrl.
                JSONObject exercise_info_amount = data.getJSONObject("exercise_info_amount");
                aatTestStyle = exercise_info_amount.getString("aatTestStyle");
                evaluateDescription = exercise_info_amount.getString("evaluateDescription");
                jumpUrl = exercise_info_amount.getString("jumpUrl");
                if ("1".equals(aatTestStyle)) {
                    isTestStyleOne = true;
                } else {
                    isTestStyleOne = false;
                }
                int length = testArray.size();
                // testNumMap is created only when the array is non-empty; with zero questions it
                // stays as it was and testCount becomes 0.
                if (length > 0) {
                    testNumMap = new LinkedHashMap<>();
                }
                for (int i = 0; i < length; i++) {
                    JSONObject test = testArray.getJSONObject(i);
                    TestModel testInfo = new TestModel();
                    testInfo.setTest_id(test.getString("test_id"));
                    testInfo.setIf_choose(test.getIntValue("if_choose"));
                    testInfo.setNumber(test.getIntValue("number"));
                    testInfo.setIf_right(test.getIntValue("if_right"));
                    testInfo.setPoint(test.getString("point"));
                    testInfo.setScore(test.getString("score"));
                    testInfo.setAnswer_id(test.getString("answer_id"));
                    testInfo.setAnswer_score(test.getString("answer_score"));
                    // if_choose decides the numbering entries. 0 adds one entry and goes to
                    // singleTests; 1 adds one entry per sub-question; 2 and 3 add one plain entry.
                    // Any other value adds no entry but the question is still kept in tests.
                    switch (testInfo.getIf_choose()) {
                        case 0:
                            // Keyed by test_id, with number and if_right stored as strings; for
                            // example, number 5 and if_right 1 give ("5","1").
                            testNumMap.put(testInfo.getTest_id(), new TestNumModel(testInfo.getNumber() + "", testInfo.getIf_right() + ""));
                            singleTests.add(testInfo);
                            break;
                        case 1:
                            // sub is a JSON object keyed by 1-based order strings such as "1" and
                            // "2". When it is absent, the question keeps no sub-questions and adds
                            // no numbering entries.
                            JSONObject subTest = test.getJSONObject("sub");
                            if (subTest != null) {
                                Set<String> key2 = subTest.keySet();
                                // The array is sized by the key count and key "n" goes to index
                                // n-1, so the keys are expected to run from "1" to the count. For
                                // three keys, "3" lands at index 2.
                                SubTestModel[] subs = new SubTestModel[key2.size()];
                                for (String orderStr : key2) {
                                    int order = Integer.parseInt(orderStr) - 1;
                                    subs[order] = JSON.parseObject(subTest.getString(orderStr), SubTestModel.class);
                                    subs[order].setOrder(orderStr);
                                    // Missing flags get defaults: if_choose becomes "0" and
                                    // if_right becomes "-1", so the equals calls below and the
                                    // numbering entries never see null.
                                    if (subs[order].getIf_choose() == null) {
                                        subs[order].setIf_choose("0");
                                    }
                                    if (subs[order].getIf_right() == null) {
                                        subs[order].setIf_right(String.format("%s",-1));
                                    }
                                    // For sub-questions of type "2" or "3", each option longer
                                    // than two characters loses its first two characters, so
                                    // "A.foo" becomes "foo". These are not added to subTests; all
                                    // other sub-questions are.
                                    if (subs[order].getIf_choose().equals("2") || subs[order].getIf_choose().equals("3")) {
                                        if (subs[order].getSub_options() != null) {
                                            String[] subOptions = subs[order].getSub_options();
                                            for (int x = 0, y = subOptions.length; x < y; x++) {
                                                if (subOptions[x].length() > 2) {
                                                    subOptions[x] = subOptions[x].substring(2);
                                                }
                                            }
                                        }
                                    } else {
                                        subTests.add(subs[order]);
                                    }
                                }
                                // Runs after the array is fully filled, so the numbering entries
                                // follow sub-question order and not JSON key order.
                                for (SubTestModel sub : subs
                                        ) {
                                    // The key is test_id joined with the order and the label is
                                    // number.order; test_id "88" with sub "2" of question 5 gives
                                    // key "882" and label "5.2". Because the map is a
                                    // LinkedHashMap, entries keep the server's question order.
                                    testNumMap.put(testInfo.getTest_id() + sub.getOrder(), new TestNumModel(testInfo.getNumber() + "." + sub.getOrder(), sub.getIf_right()));
                                }
                                testInfo.setSubTest(subs);
                            }
                            break;
                        case 2:
                            testNumMap.put(testInfo.getTest_id(), new TestNumModel(testInfo.getNumber() + "", testInfo.getIf_right() + ""));
                            break;
                        case 3:
                            testNumMap.put(testInfo.getTest_id(), new TestNumModel(testInfo.getNumber() + "", testInfo.getIf_right() + ""));
                            break;
                    }
                    testInfo.setAnswer(test.getString("answer"));
                    testInfo.setDoc_id(test.getIntValue("doc_id"));
                    testInfo.setDoc_name(test.getString("doc_name"));
                    testInfo.setAnalytic(test.getString("analytic"));
                    // kl_list is HTML holding video links; each onclick call inside it contributes
                    // one URL and one name.
                    String kl_list = test.getString("kl_list");//获取视频标签信息
                    if (kl_list != null) {
                        Matcher matcher2 = onclickPattern.matcher(kl_list);
                        ArrayList<String> videoUrl = new ArrayList<>();
                        ArrayList<String> videoName = new ArrayList<>();
                        // Each onclick argument list is split at commas: the first part is the
                        // video URL and the second is its name. The same two lists are set on the
                        // model each time, so they end up holding every link found.
                        while (matcher2.find()) {
                            String str = matcher2.group().trim();
                            Matcher matcher3 = parenPattern.matcher(str);
                            if (matcher3.find()) {
                                String temp = matcher3.group().trim();
                                String[] tempArr = temp.split(",");
                                videoUrl.add(tempArr[0]);
                                videoName.add(tempArr[1]);
                                testInfo.setVideo(true);
                                testInfo.setVideoName(videoName);
                                testInfo.setVideoUlr(videoUrl);
                            }
                        }
                    }
                    testInfo.setKl_list(test.getString("kl_list"));//视频解析字段
                    testInfo.setRight_answer(test.getString("right_answer"));
                    // The null check on the string form decides whether options exist before the
                    // array is read.
                    if (test.getString("test_options") != null) {
                        JSONArray options = test.getJSONArray("test_options");
                        String[] opts = new String[options.size()];
                        for (int z = 0; z < options.size(); z++) {
                            try {
                                // Options drop a two-character prefix; a one-character option
                                // throws and instead drops one character, so "A" becomes an empty
                                // string.
                                opts[z] = options.getString(z).substring(2);
                            } catch (StringIndexOutOfBoundsException e) {
                                opts[z] = options.getString(z).substring(1);
                            }
                        }
                        testInfo.setTest_options(opts);
                    }
                    testInfo.setTest_title(test.getString("test_title"));
                    testInfo.setTest_type(test.getIntValue("test_type"));
                    tests.add(testInfo);
                }
                // testCount counts every parsed question, including types that added no numbering
                // entry.
                testCount = tests.size();
                loadState = LoadingPager. LoadState.SUCCESS;
            } else {
                loadState = LoadingPager. LoadState.ERROR;
            }
        } catch (IOException e) {
            e.printStackTrace();
            loadState = LoadingPager. LoadState.ERROR;
        }
        return loadState;
    }

    private  View createView(){
        // Inflated with ToastUtil's context and no parent; the view is returned to LoadingPager as
        // the success view.
        View layout = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.activity_answer,null);
        viewPager = (LazyViewPager) layout.findViewById(R.id.test_view_pager);
        // The order comes from TestModel's Comparable implementation. Every position used
        // afterwards, including the collectMap keys and the pager pages, refers to this sorted
        // order.
        Collections.sort(tests);
        // collectMap maps a position in the sorted list to its collected flag; a key at or beyond
        // tests.size() would throw.
        if (collectMap != null) {
            Map<Integer, Boolean> tempMap = collectMap.getMap();
            Iterator<Integer> map = tempMap.keySet().iterator();
            while (map.hasNext()) {
                Integer key = map.next();
                Boolean collect = tempMap.get(key);
                tests.get(key).setIsCollect(collect);
            }
        }
        pagerAdapter = new TestPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Asks for a page past the last question so that the review opens at the answer card end.
        if(!showUndone){
            viewPager.setCurrentItem(testCount +1);
        }
        if (actionBar != null) {
            actionBar.getCustomView().findViewById(R.id.comm_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast(getString(R.string.future));
                }
            });
            settingButton = (ImageView) getActionBar().getCustomView().findViewById(R.id.comm_setting);
            rightButton = (ImageView) getActionBar().getCustomView().findViewById(R.id.comm_right);
            collectButton = (ImageView) getActionBar().getCustomView().findViewById(R.id.test_collect);
            settingButton.setOnClickListener(this);
            collectButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            // The icon starts as uncollected; setPrimaryItem replaces it with the real state once
            // a question page becomes primary.
            collectBitmap = BitmapFactory.decodeResource(
                    ToastUtil.getResources(), R.drawable.un_collect);
            collectButton.setImageBitmap(collectBitmap);
        }

        return layout;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any queued what-0 and what-1 messages so that none run while the activity is
        // stopped.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
    }

    @Override
    public void onBackPressed() {
        //返回的时候如何jumpUrl有值则跳转到jumpurl页面，否则退出
        if(!TextUtils.isEmpty(jumpUrl)){
            Intent intent = new Intent(NewTestAnswerActivity.this,QrWebViewActivity.class);
            StringBuffer sb = new StringBuffer();
            if(jumpUrl.contains("http://www.school.example/")){
                sb.append(jumpUrl);
            }else{
                sb.append("http://www.school.example/").append(jumpUrl);
            }
            intent.putExtra("uri", sb.toString());
            startActivity(intent);
            // Finishing after launching the web view means that back from that page does not
            // return to this review.
            finish();
        }else {
            finish();
        }
    }

    public Map<String, TestNumModel> getTestNumMap() {
        return testNumMap;
    }

    public int getTestCount() {
        return testCount;
    }

    @Override
    public void onAnswerSelected(int position) {
        switchPage(position);
    }

    @Override
    public void onItemSelected(int position) {
        switchPage(position);
    }

    /**
     * Both listener callbacks share this. A negative position means advance one page from the
     * current one; any other value is used directly as the page index.
     */
    private void switchPage(int position) {
        if (position < 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Pages are created lazily from the current tests list and testCount, so it must not be set on
     * the pager before loadData succeeds.
     */
    private class TestPagerAdapter extends FragmentStatePagerAdapter {

        public TestPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FragmentSupport fg;
            int currItem = position;
            // Question pages come from TestFragmentCache, keyed by position and total. The last
            // page is a cached card for an exercise, or a fresh HomeworkACardFragment for
            // homework.
            if (currItem < testCount) {
                fg = TestFragmentCache.createFragment(position, testCount);
            } else {
                if (!isHomework) {
                    fg = TestFragmentCache.createFragment(testCount, testCount);
                } else {
                    fg = new HomeworkACardFragment();
                }
            }
            Bundle bundle = new Bundle();
            // A question page gets the Parcelable question, its video flag, its index and the
            // style; the card gets the exercise id and aatTestStyle.
            if (currItem < testCount) {
                bundle.putParcelable("test", tests.get(currItem));
                bundle.putBoolean("isVideo", tests.get(currItem).isVideo());
                bundle.putInt("index", currItem);
                bundle.putString("type", testStyle);
            } else {
                bundle.putString("rId", exerciseId);
                bundle.putString("aatTestStyle", aatTestStyle);
            }
            fg.setArguments(bundle);
            return fg;
        }

        /**
         * setPrimaryItem is called again on every layout pass, so this guard makes the header
         * update only when the primary page actually changes.
         */
        int primaryPosition = -1;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (position == primaryPosition) {
                return;
            }
            primaryPosition = position;
            // On a question page, share is hidden, setting and collect are shown, and the collect
            // icon is reloaded from that question's flag.
            if (position < testCount) {
                rightButton.setVisibility(View.GONE);
                settingButton.setVisibility(View.VISIBLE);
                collectButton.setVisibility(View.VISIBLE);
                collectButton.setImageBitmap(loadCollectBitmap(tests.get(position)
                        .isCollect()));
            } else {
                // For homework, the card page leaves the header buttons as the previous page set
                // them.
                if (getActionBar() != null) {
                    if (!isHomework) {
                        rightButton.setVisibility(View.VISIBLE);
                        settingButton.setVisibility(View.GONE);
                        collectButton.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // One page more than the number of questions, for the answer card.
            return testCount + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        /**
         * After notifyDataSetChanged, holds how many getItemPosition calls still have to answer
         * POSITION_NONE.
         */
        int cachedCount;

        @Override
        public void notifyDataSetChanged() {
            // The count is captured first so that the super call's getItemPosition queries see it.
            // With 10 questions, the next 11 calls return POSITION_NONE and every fragment is
            // rebuilt.
            cachedCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Once the countdown reaches zero, the default answer applies again and existing
            // fragments are kept.
            if (cachedCount > 0) {
                cachedCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Collection is toggled before the server replies: the model flag and the icon flip
            // first, then save or del is posted with the question id.
            case R.id.test_collect:
                int currentItem = viewPager.getCurrentItem();
                // On the card page there is no question to collect, so the click does nothing.
                if (currentItem < testCount) {
                    final TestModel testModel = tests.get(currentItem);
                    Map<String, String> param = buildCommonParams();
                    param.put("id", testModel.getTest_id());
                    String url;
                    if (!testModel.isCollect()) {
                        testModel.setIsCollect(true);
                        collectButton.setImageBitmap(loadCollectBitmap(testModel.isCollect()));
                        url = "https://www.school.example/AatApi/TestCollect/save";
                    } else {
                        testModel.setIsCollect(false);
                        collectButton.setImageBitmap(loadCollectBitmap(testModel
                                .isCollect()));
                        url = "https://www.school.example/AatApi/TestCollect/del";
                    }
                    HttpHelper.post(url, param, new HttpHelper.HttpCallback() {
                        @Override
                        public void onFailure(Request response, Exception e) {
                            ToastUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(getString(R.string.collect_test_error));
                                    collectButton
                                            .setImageBitmap(loadCollectBitmap(false));
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String body) {
                            try {
                                final JSONObject json = JSON.parseObject(body);
                                // A status other than "1" shows the server's data text and sets
                                // the icon to the opposite of the model flag.
                                if (!json.getString("status").equals("1")) {
                                    ToastUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(json.getString("data"));
                                            collectButton.setImageBitmap(loadCollectBitmap(!testModel
                                                    .isCollect()));
                                        }
                                    });

                                } else {
                                    ToastUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On success, the toast text follows the flag that was
                                            // set before the request.
                                            if (testModel.isCollect()) {
                                                showToast(getString(R.string.collect_test_success));
                                            } else {
                                                showToast(getString(R.string.uncollect_test_success));
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // A body that cannot be parsed is handled like a network failure.
                                ToastUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getString(R.string.collect_test_error));
                                        collectButton.setImageBitmap(loadCollectBitmap(false));
                                    }
                                });
                            }
                        }
                    });
                }
                break;
            case R.id.comm_right:
                // Opens the share picker; the target it returns arrives in onActivityResult with
                // request code 0.
                Intent intent = createIntent(null, ShareActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.comm_setting:
                // Jumps to the answer card, the same target that showUndone uses.
                viewPager.setCurrentItem(testCount + 1);
                break;
        }
    }

    private Bitmap loadCollectBitmap(boolean isCollected) {
        // A new icon is decoded only when the current bitmap exists and is not yet recycled;
        // otherwise the existing reference is returned unchanged. The old bitmap is recycled
        // before the button receives the new one.
        if (collectBitmap != null && !collectBitmap.isRecycled()) {
            this.collectBitmap.recycle();
            if (isCollected) {
                collectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.collect);
            } else {
                collectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.un_collect);
            }
        }
        return collectBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. The id extra names the chosen target, and the default of -1
        // matches none of the cases.
        if (resultCode == Activity.RESULT_OK) {
            Bundle extra = new Bundle();
            switch (data.getIntExtra("id", -1)) {
                // The timeline and session cases build the same web-page message with the download
                // URL, app name and slogan; they differ only in the scene field.
                case R.id.share_time_line:
                    IWXAPI api2 = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
                    WXWebpageObject webpage2 = new WXWebpageObject();
                    webpage2.webpageUrl = getString(R.string.download_url);
                    WXMediaMessage msg2 = new WXMediaMessage(webpage2);
                    msg2.title = getString(R.string.app_name);
                    msg2.description = getString(R.string.slogan);
                    shareThumb = ImageUtil.getShareBitmap(activity);
                    // The share bitmap is scaled to 126 by 126 before conversion, which keeps the
                    // thumbnail data small.
                    Bitmap bitmap2 = Bitmap.createScaledBitmap(shareThumb, 126, 126, true);
                    msg2.thumbData = ImageUtil.toByteArray(bitmap2, true);
                    SendMessageToWX.Req req2 = new SendMessageToWX.Req();
                    // The timestamp suffix gives each request its own transaction string.
                    req2.transaction = "webpage" + String.valueOf(System.currentTimeMillis());
                    req2.message = msg2;
                    req2.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api2.sendReq(req2);
                    break;
                case R.id.share_wechat:
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = getString(R.string.download_url);
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = getString(R.string.app_name);
                    msg.description = getString(R.string.slogan);
                    shareThumb = ImageUtil.getShareBitmap(activity);
                    Bitmap bitmap = Bitmap.createScaledBitmap(shareThumb, 126, 126, true);
                    msg.thumbData = ImageUtil.toByteArray(bitmap, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "webpage" + String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                    break;
                // QQ takes a single image path string under imageUrl, while Qzone takes a list of
                // paths under the same key.
                case R.id.share_qq:
                    Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
                    extra.putInt("req_type", 1);
                    extra.putString("title", getString(R.string.app_name));
                    extra.putString("summary", getString(R.string.slogan));
                    extra.putString("targetUrl",
                            getString(R.string.download_url));
                    extra.putString("imageUrl",
                            ImageUtil.getShareImagePath(activity));
                    extra.putString("appName", getString(R.string.app_name));
                    tencent.shareToQQ(activity, extra, null);
                    break;
                case R.id.share_qzone:
                    Tencent tencent2 = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
                    extra.putInt("req_type", 1);
                    extra.putString("title", getString(R.string.app_name));
                    extra.putString("summary", getString(R.string.slogan));
                    extra.putString("targetUrl",
                            getString(R.string.download_url));
                    extra.putString("appName", getString(R.string.app_name));
                    ArrayList<String> files = new ArrayList<>();
                    files.add(ImageUtil.getShareImagePath(activity));
                    extra.putStringArrayList("imageUrl", files);
                    tencent2.shareToQzone(activity, extra, null);
                    break;
            }
        }
    }


    /**
     * A static class that holds a weak reference, so messages waiting in the queue do not keep the
     * activity alive.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<NewTestAnswerActivity> activityRef;

        private MessageHandler(NewTestAnswerActivity ctx) {
            activityRef = new WeakReference<>(ctx);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewTestAnswerActivity activity = activityRef.get();
            switch (msg.what) {
                // What 0 re-sorts the questions, sets the adapter again and, when showUndone is
                // false, jumps to the card, which repeats the setup done in createView.
                case 0:
                    Collections.sort(activity.tests);
                    activity.viewPager.setAdapter(activity.pagerAdapter);
                    if(!activity.showUndone){
                        activity.viewPager.setCurrentItem(activity.testCount + 1);
                    }
                    break;
                case 1:
                    // What 1 shows msg.obj as text, or the default load-error string when msg.obj
                    // is null.
                    activity.showToast(msg.obj == null ? activity
                            .getString(R.string.get_answer_error) : msg.obj
                            .toString());
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fragment cache is shared, so it is cleared when the activity is destroyed and other
        // reviews do not reuse its fragments.
        if (TestFragmentCache.getCache() != null
                && TestFragmentCache.getCache().size() > 0) {
            TestFragmentCache.clearCache();
        }
    }


}
