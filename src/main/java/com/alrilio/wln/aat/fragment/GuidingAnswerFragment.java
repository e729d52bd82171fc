/*
 * Builds the read-only answer-analysis screen for one guiding test item, choosing the layout by
 * the item's type code from getIfChoose. onCreate reads the fragment arguments and calls
 * inflateLayout, which inflates a base layout and appends option rows and answer panels to the
 * s_layout container. onCreateView then finds those views again by child position, so both methods
 * must agree on the order of children. WebViews show the HTML for the question, the user's answer,
 * the reference answer, the commentary, the knowledge-point text and the source, and option
 * checkboxes are coloured by matching their labels against the answer strings. The knowledge-point
 * WebView exposes this fragment to page JavaScript as "aat", so the page can call loadVideo, which
 * opens VideoActivity.
 */
package com.alrilio.wln.aat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.activity.VideoActivity;
import com.alrilio.wln.aat.config.ApiConfig;
import com.alrilio.wln.aat.model.GuidingTestModel;
import com.alrilio.wln.aat.view.AWebView;

public class GuidingAnswerFragment extends FragmentSupport {
    /**
     * Total number of items, shown after a slash in the top bar; for example "12" is shown as
     * "/12".
     */
    String totalCount;
    /**
     * Stored as text because it goes straight into a TextView, and in compound items it also
     * becomes part of each sub-item label.
     */
    String itemNumber;
    View rootView;
    GuidingTestModel testModel;
    Handler handler;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The next three fields come from the "name", "time" and "desc" arguments, which default to
     * empty strings; the guiding-info header is shown only when all three are non-empty.
     */
    private String guidingName;
    private String guidingTime;
    private String guidingDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments testModel stays null, and inflateLayout below reads it at once, so the
        // arguments must carry a "test" parcelable.
        if (getArguments() != null) {
            testModel = getArguments().getParcelable("test");
            totalCount = getArguments().getString("total_count");
            // Read as an int and turned into text, so a missing "item_number" argument gives "0".
            itemNumber = String.valueOf(getArguments().getInt("item_number"));
            guidingName = getArguments().getString("name", "");
            guidingTime = getArguments().getString("time", "");
            guidingDesc = getArguments().getString("desc", "");
        }
        // The view tree is built here rather than in onCreateView, so rootView exists before
        // onCreateView runs and the same instance is returned each time that method is called.
        inflateLayout();
    }

    /**
     * Called from the knowledge-point page's JavaScript as aat.loadVideo(url, name) through the
     * interface registered in onCreateView. WebView runs such calls on its own background thread,
     * not the UI thread, and this method only packs the two strings into an Intent for
     * VideoActivity.
     */
    @JavascriptInterface
    public void loadVideo(String url, String name) {
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    /**
     * Fills the tree that inflateLayout built, following the same type code. It sets the header,
     * loads each HTML field into its WebView, and colours the option checkboxes, which it locates
     * by their offset among the children of s_layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AWebView webView;
        // The top bar shows the item number in the centre and "/total" on the right; the left
        // label shows either the guiding name or the forum source, as decided below.
        RelativeLayout topView = (RelativeLayout) rootView.findViewById(R.id.test_top);
        // 当前题号
        ((TextView) topView.findViewById(R.id.item_test_top_center)).setText(itemNumber);
        // 一共的题数
        ((TextView) topView.findViewById(R.id.item_test_top_right)).setText("/" + totalCount);
        // 标题内容
        ((TextView) rootView.findViewById(android.R.id.text1)).setText(testModel.getTitle());

        // The guiding header appears only when name, time and description are all non-empty. It
        // then shows time plus description, puts the forum title into the name field, and moves
        // the guiding name into the top-left label.
        if (!TextUtils.isEmpty(guidingName) && !TextUtils.isEmpty(guidingTime) && !TextUtils.isEmpty(guidingDesc)) {
            ViewStub vsGuidingInfo = (ViewStub) rootView.findViewById(R.id.vs_guiding_info);
            // Once a ViewStub is inflated it is removed from the hierarchy, so it is null if this
            // method runs again on the same rootView; the views it created are still found by id
            // below.
            if (vsGuidingInfo != null)
                vsGuidingInfo.inflate();
            ((TextView) rootView.findViewById(R.id.info)).setText(guidingTime + guidingDesc);
            ((TextView) rootView.findViewById(R.id.name)).setText(testModel.getForumTitle() + "(" + testModel.getForumSubTitle() + ")");
            ((TextView) topView.findViewById(R.id.item_test_top_left)).setText(guidingName);
        } else {
            // 题目来源
            ((TextView) topView.findViewById(R.id.item_test_top_left)).setText(testModel.getForumTitle() + "(" + testModel.getForumSubTitle() + ")");
        }

        // s_layout is the container to which inflateLayout appended option rows, sub-items and
        // answer panels, so its child order comes from that method.
        LinearLayout sLayout = (LinearLayout) rootView.findViewById(R.id.s_layout);

        // 题目
        webView = (AWebView) rootView.findViewById(R.id.title_webView);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Question HTML is rendered directly from the model string with no base URL, and
        // scrollbars are turned off so the WebView blends into the surrounding layout.
        webView.loadDataWithBaseURL(null, testModel.getTestTitle(), "text/html", "utf-8", null);
        // 试题类型
        final String type = testModel.getIfChoose();
        CheckBox[] checkBoxes;
        WebView[] options;
        String[] optionTexts;
        // 考点短文
        final String html = "<html>\n" +
                "<head>\n" +
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/video/css/exercise.css\" />\n" +
                "</head>\n" +
                "<body>\n" +
                testModel.getKlList() + "\n" +
                "</body>\n" +
                "</html>";
        // Switching on a String throws NullPointerException when the value is null, so getIfChoose
        // must return a value. The cases are "0" essay, "1" compound, "2" multiple choice and "3"
        // single choice; any other value leaves the content empty.
        switch (type) {
            case "0":
                // 作文题解析布局
                // 我的答案
                LinearLayout commonAnswerLayout = (LinearLayout) sLayout.findViewById(R.id.test_answer);
                // For essay items, guiding_test_common_answer holds one test_answer panel
                // containing all five WebViews for answer, reference, commentary, knowledge point
                // and source.
                webView = (AWebView) commonAnswerLayout.findViewById(R.id.my_answer);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                // An empty or null answer is replaced on the model itself with the no_answer
                // string, so later reads of getAnswer see that text rather than an empty value.
                if (TextUtils.isEmpty(testModel.getAnswer()))
                    testModel.setAnswer(getString(R.string.no_answer));
                webView.loadDataWithBaseURL(null, testModel.getAnswer(), "text/html", "utf-8", null);
                // 参考答案
                webView = (AWebView) commonAnswerLayout.findViewById(R.id.right_answer);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.loadDataWithBaseURL(null, testModel.getRightAnswer(), "text/html", "utf-8", null);
                // 本文点评
                webView = (AWebView) commonAnswerLayout.findViewById(R.id.analytical);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.loadDataWithBaseURL(null, testModel.getAnalytic(), "text/html", "utf-8", null);
                // 考点短文
                webView = (AWebView) commonAnswerLayout.findViewById(R.id.point);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                // Only the knowledge-point view gets JavaScript and the "aat" bridge, because it
                // is the one page that may call loadVideo; the other WebViews keep their default
                // settings.
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.addJavascriptInterface(this, "aat");
                // 真题追溯
                webView = (AWebView) commonAnswerLayout.findViewById(R.id.source);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.loadDataWithBaseURL(null, testModel.getDocName(), "text/html", "utf-8", null);
                break;
            case "1":
                // 复合题目解析布局
                GuidingTestModel subTestModel;
                // Each sub-item i matches the (i + 4)th child of s_layout, which inflateLayout
                // appended in the same order. The offset skips the children that
                // guiding_test_item_title already holds, and the shared answer panel comes after
                // all sub-items.
                GuidingTestModel[] subTests = testModel.getSubTest();
                for (int i = 0, length = subTests.length; i < length; i++) {
                    subTestModel = subTests[i];
                    // 包含所有子题的布局
                    View subTestLayout = sLayout.getChildAt(i + 4);
                    // 标题内容
                    ((TextView) rootView.findViewById(android.R.id.text1)).setText(testModel.getTitle());
                    // 顶部布局
                    RelativeLayout topTitle = (RelativeLayout) subTestLayout.findViewById(R.id.test_top);
                    // Sub-item headers hide their left source label, since the source is already
                    // shown in the item's own top bar.
                    topTitle.findViewById(R.id.item_test_top_left).setVisibility(View.GONE);
                    ((TextView) topTitle.findViewById(R.id.item_test_top_right)).setText("/" + totalCount);
                    // 当前题号
                    TextView subItemNumber = (TextView) topTitle.findViewById(R.id.item_test_top_center);
                    // The label is the sub-index followed by the item number; for example, the
                    // first sub-item of item 5 reads "1.5".
                    subItemNumber.setText((i + 1) + "." + itemNumber);

                    // sub_answer is looked up inside test_answer_item_title3, which inflateLayout
                    // added to the sub-view's own s_layout, so each sub-item has its own answer,
                    // reference and commentary views.
                    View sSubLayout = subTestLayout.findViewById(R.id.sub_answer);
                    // 题目
                    webView = (AWebView) subTestLayout.findViewById(R.id.title_webView);
                    webView.setVerticalScrollBarEnabled(false);
                    webView.setHorizontalScrollBarEnabled(false);
                    webView.loadDataWithBaseURL(null, subTestModel.getTestTitle(), "text/html", "utf-8", null);
                    // 我的答案
                    webView = (AWebView) sSubLayout.findViewById(R.id.my_answer);
                    webView.setVerticalScrollBarEnabled(false);
                    webView.setHorizontalScrollBarEnabled(false);
                    if (TextUtils.isEmpty(subTestModel.getAnswer()))
                        subTestModel.setAnswer(getString(R.string.no_answer));
                    webView.loadDataWithBaseURL(null, subTestModel.getAnswer(), "text/html", "utf-8", null);
                    // 参考答案
                    webView = (AWebView) sSubLayout.findViewById(R.id.right_answer);
                    webView.setVerticalScrollBarEnabled(false);
                    webView.setHorizontalScrollBarEnabled(false);
                    webView.loadDataWithBaseURL(null, subTestModel.getRightAnswer(), "text/html", "utf-8", null);
                    // 本文点评
                    webView = (AWebView) sSubLayout.findViewById(R.id.analytical);
                    webView.setVerticalScrollBarEnabled(false);
                    webView.setHorizontalScrollBarEnabled(false);
                    webView.loadDataWithBaseURL(null, subTestModel.getAnalytic(), "text/html", "utf-8", null);
                    // 是否有选项
                    switch (subTestModel.getIfChoose()) {
                        case "0":
                            break;
                        case "2":
                            // 多选题
                            optionTexts = subTestModel.getOptions();
                            int count = optionTexts.length;
                            checkBoxes = new CheckBox[count];
                            options = new WebView[count];
                            for (int j = 0; j < count; j++) {
                                // Option rows were added straight to the sub-view's root
                                // LinearLayout, after the two children already in test_item_title,
                                // so option j is the child at j + 2.
                                View view = ((LinearLayout) subTestLayout).getChildAt(j + 2);
                                checkBoxes[j] = (CheckBox) view.findViewById(R.id.test_checkBox);
                                options[j] = (WebView) view.findViewById(R.id.test_webView);
                                CheckBox checkBox = checkBoxes[j];
                                // OPTION_LABELS must have an entry for every option index, and the
                                // label set here is also the text looked for in the answer strings
                                // below.
                                checkBox.setText(ApiConfig.OPTION_LABELS[j]);
                                // The two passes always run in order: pass 0 marks options the
                                // user chose with the "false" style, then pass 1 overwrites any
                                // correct option with the "right" style. A correct choice
                                // therefore ends up green, and a wrong choice stays with the false
                                // style.
                                for (int k = 0; k < 2; k++) {
                                    switch (k) {
                                        case 0:
                                            String answer = subTestModel.getAnswer();
                                            if (!TextUtils.isEmpty(answer) && answer.contains(checkBox.getText())) {
                                                checkBox.setTextColor(Color.WHITE);
                                                checkBox.setBackgroundResource(R.drawable.option_answer_multi_circle_false);
                                            }
                                            break;
                                        case 1:
                                            // Matching is a substring test, so a reference answer
                                            // such as "AC" marks both the A and the C options.
                                            String right = subTestModel.getRightAnswer();
                                            if (!TextUtils.isEmpty(right) && right.contains(checkBox.getText())) {
                                                checkBox.setTextColor(Color.WHITE);
                                                checkBox.setBackgroundResource(R.drawable.option_answer_multi_circle_right);
                                            }
                                            break;
                                    }
                                }
                                options[j] = (WebView) view.findViewById(R.id.test_webView);
                                options[j].setVerticalScrollBarEnabled(false);
                                options[j].setHorizontalScrollBarEnabled(false);
                                options[j].loadDataWithBaseURL(null, optionTexts[j], "text/html", "utf-8", null);
                            }
                            break;
                        case "3":
                            // 单选题
                            optionTexts = subTestModel.getOptions();
                            int count2 = optionTexts.length;
                            checkBoxes = new CheckBox[count2];
                            options = new WebView[count2];
                            for (int j = 0; j < count2; j++) {
                                View view = ((LinearLayout) subTestLayout).getChildAt(j + 2);
                                checkBoxes[j] = (CheckBox) view.findViewById(R.id.test_checkBox);
                                options[j] = (WebView) view.findViewById(R.id.test_webView);
                                CheckBox checkBox = checkBoxes[j];
                                checkBox.setText(ApiConfig.OPTION_LABELS[j]);
                                options[j].setVerticalScrollBarEnabled(false);
                                options[j].setHorizontalScrollBarEnabled(false);
                                options[j].loadDataWithBaseURL(null, optionTexts[j], "text/html", "utf-8", null);
                                for (int k = 0; k < 2; k++) {
                                    switch (k) {
                                        case 0:
                                            String answer = subTestModel.getAnswer();
                                            if (!TextUtils.isEmpty(answer) && answer.contains(checkBox.getText())) {
                                                checkBox.setTextColor(Color.WHITE);
                                                checkBox.setBackgroundResource(R.drawable.option_answer_single_circle_false);
                                            }
                                            break;
                                        case 1:
                                            String right = subTestModel.getRightAnswer();
                                            if (!TextUtils.isEmpty(right) && right.contains(checkBox.getText())) {
                                                checkBox.setTextColor(Color.WHITE);
                                                checkBox.setBackgroundResource(R.drawable.option_answer_single_circle_right);
                                            }
                                            break;
                                    }
                                }
                                // Disabling the checkbox keeps the review screen read-only, so
                                // taps cannot change the coloured state.
                                checkBox.setEnabled(false);
                            }
                            break;
                    }
                }
                // 考点短文
                webView = (AWebView) sLayout.findViewById(R.id.point);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.addJavascriptInterface(this, "aat");
                // 真题追溯
                webView = (AWebView) sLayout.findViewById(R.id.source);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.loadDataWithBaseURL(null, testModel.getDocName(), "text/html", "utf-8", null);
                break;

            case "2": {
                // 多选题解析布局
                View subLayout = sLayout.getChildAt(sLayout.getChildCount() - 1);
                webView = (AWebView) subLayout.findViewById(R.id.my_answer);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                if (TextUtils.isEmpty(testModel.getAnswer()))
                    testModel.setAnswer(getString(R.string.no_answer));
                webView.loadDataWithBaseURL(null, testModel.getAnswer(), "text/html", "utf-8", null);
                // 参考答案
                webView = (AWebView) subLayout.findViewById(R.id.right_answer);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.loadDataWithBaseURL(null, testModel.getRightAnswer(), "text/html", "utf-8", null);
                // 本文点评
                webView = (AWebView) subLayout.findViewById(R.id.analytical);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.loadDataWithBaseURL(null, testModel.getAnalytic(), "text/html", "utf-8", null);
                // 考点短文
                webView = (AWebView) subLayout.findViewById(R.id.point);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.addJavascriptInterface(this, "aat");
                // 真题追溯
                webView = (AWebView) subLayout.findViewById(R.id.source);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.loadDataWithBaseURL(null, testModel.getDocName(), "text/html", "utf-8", null);


                // 选项
                optionTexts = testModel.getOptions();
                // Option i is the child at i + 4, after the fixed children of
                // guiding_test_item_title; inflateLayout appended one item_multi_check row per
                // option in the same order.
                int count = optionTexts.length;
                checkBoxes = new CheckBox[count];
                options = new WebView[count];
                for (int i = 0; i < count; i++) {
                    LinearLayout linearLayout = (LinearLayout) sLayout.getChildAt(i + 4);
                    checkBoxes[i] = (CheckBox) linearLayout.findViewById(R.id.test_checkBox);
                    options[i] = (WebView) linearLayout.findViewById(R.id.test_webView);
                    CheckBox checkBox = checkBoxes[i];
                    checkBox.setText(ApiConfig.OPTION_LABELS[i]);
                    // Every option first gets the neutral multi-choice background, and the checks
                    // below replace it only for options that appear in an answer string.
                    checkBox.setBackgroundResource(R.drawable.option_answer_multi_circle_common);
                    options[i].setVerticalScrollBarEnabled(false);
                    options[i].setHorizontalScrollBarEnabled(false);
                    options[i].loadDataWithBaseURL(null, optionTexts[i], "text/html", "utf-8", null);
                    // An ifRight value of "2" is treated as a correct answer, so only the
                    // reference options are highlighted and the user's picks are not marked
                    // separately.
                    if (testModel.getIfRight().equals("2")) {
                        // 回答正确
                        String right = testModel.getRightAnswer();
                        if (!TextUtils.isEmpty(right) && right.contains(checkBox.getText())) {
                            checkBox.setTextColor(Color.WHITE);
                            checkBox.setBackgroundResource(R.drawable.option_answer_multi_circle_right);
                        }
                    } else {
                        // For other ifRight values, pass 0 marks each option the user chose as
                        // wrong, then pass 1 repaints each correct option. Correct options the
                        // user also chose get option_true_and_right, and those the user missed get
                        // the plain "right" style. With answer "AC" and reference "AB", A ends up
                        // true-and-right, B right, C false, and D stays neutral.
                        for (int j = 0; j < 2; j++) {
                            switch (j) {
                                case 0:
                                    String answer = testModel.getAnswer();
                                    if (!TextUtils.isEmpty(answer) && answer.contains(checkBox.getText())) {
                                        checkBox.setTextColor(Color.WHITE);
                                        checkBox.setBackgroundResource(R.drawable.option_answer_multi_circle_false);
                                    }
                                    break;
                                case 1:
                                    // getAnswer cannot be null here, because an empty answer was
                                    // already replaced with the no_answer text before the answer
                                    // WebView was loaded.
                                    answer = testModel.getAnswer();
                                    String right = testModel.getRightAnswer();
                                    if (!TextUtils.isEmpty(right) && right.contains(checkBox.getText())) {
                                        checkBox.setTextColor(Color.WHITE);
                                        if (answer.contains(checkBox.getText())) {
                                            checkBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.option_true_and_right));
                                        } else
                                            checkBox.setBackgroundResource(R.drawable.option_answer_multi_circle_right);
                                    }
                                    break;
                            }
                        }
                    }
                    // Every multi-choice checkbox is disabled after colouring, so the analysis
                    // cannot be edited.
                    checkBox.setEnabled(false);
                }
                break;
            }

            case "3":
                // 单选题解析布局
                View subLayout = sLayout.getChildAt(sLayout.getChildCount() - 1);
                webView = (AWebView) subLayout.findViewById(R.id.my_answer);

                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                if (TextUtils.isEmpty(testModel.getAnswer()))
                    testModel.setAnswer(getString(R.string.no_answer));
                webView.loadDataWithBaseURL(null, testModel.getAnswer(), "text/html", "utf-8", null);
                // 参考答案
                webView = (AWebView) subLayout.findViewById(R.id.right_answer);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.loadDataWithBaseURL(null, testModel.getRightAnswer(), "text/html", "utf-8", null);
                // 本文点评
                webView = (AWebView) subLayout.findViewById(R.id.analytical);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.loadDataWithBaseURL(null, testModel.getAnalytic(), "text/html", "utf-8", null);

                // 考点短文
                webView = (AWebView) subLayout.findViewById(R.id.point);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.addJavascriptInterface(this, "aat");

                // 真题追溯
                webView = (AWebView) subLayout.findViewById(R.id.source);

                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.loadDataWithBaseURL(null, testModel.getDocName(), "text/html", "utf-8", null);


                // 选项
                optionTexts = testModel.getOptions();
                int count2 = optionTexts.length;
                checkBoxes = new CheckBox[count2];
                options = new WebView[count2];
                for (int i = 0; i < count2; i++) {
                    // Option i is again the child at i + 4, matching the item_single_check rows
                    // that inflateLayout added in order.
                    View view = sLayout.getChildAt(i + 4);
                    checkBoxes[i] = (CheckBox) view.findViewById(R.id.test_checkBox);
                    options[i] = (WebView) view.findViewById(R.id.test_webView);
                    CheckBox checkBox = checkBoxes[i];
                    checkBox.setText(ApiConfig.OPTION_LABELS[i]);

                    options[i].setVerticalScrollBarEnabled(false);
                    options[i].setHorizontalScrollBarEnabled(false);
                    options[i].loadDataWithBaseURL(null, optionTexts[i], "text/html", "utf-8", null);

                    // Pass 0 gives the user's pick the single-choice "false" style, and pass 1
                    // then overwrites the correct option with the "right" style, so a correct pick
                    // shows only as right.
                    for (int j = 0; j < 2; j++) {
                        switch (j) {
                            case 0:
                                String answer = testModel.getAnswer();
                                if (!TextUtils.isEmpty(answer) && answer.contains(checkBox.getText())) {
                                    checkBox.setTextColor(Color.WHITE);
                                    checkBox.setBackgroundResource(R.drawable.option_answer_single_circle_false);
                                }
                                break;
                            case 1:
                                String right = testModel.getRightAnswer();
                                if (!TextUtils.isEmpty(right) && right.contains(checkBox.getText())) {
                                    checkBox.setTextColor(Color.WHITE);
                                    checkBox.setBackgroundResource(R.drawable.option_answer_single_circle_right);
                                }
                                break;
                        }
                    }
                }
                break;
        }
        // The same rootView is returned every time, built once in onCreate.
        return rootView;
    }

    /**
     * Must run before onCreateView, which reads the children created here by position. The order
     * of added children is the rule both methods share. Views are inflated with a null parent and
     * attached later with addView; an unlisted type code leaves rootView null.
     */
    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        switch (testModel.getIfChoose()) {
            case "0":
                // Essay items use one fixed layout with no added children, so onCreateView finds
                // everything in it by id.
                rootView = inflater.inflate(R.layout.guiding_test_common_answer, null);
                break;
            case "1":
                // A compound item gets one test_item_title view per sub-item, each followed in
                // s_layout by the shared answer panel, in the order that onCreateView reads.
                rootView = inflater.inflate(R.layout.guiding_test_item_title, null);
                LinearLayout sLayout = (LinearLayout) rootView.findViewById(R.id.s_layout);
                // 子题布局
                for (GuidingTestModel subTest : testModel.getSubTest()) {
                    // Option rows for a sub-item are added to the sub-view's root, after its two
                    // existing children, which is why onCreateView reads option j at j + 2.
                    View subView = inflater.inflate(R.layout.test_item_title, null);
                    switch (subTest.getIfChoose()) {
                        case "0":
                            break;
                        case "2":
                            // One item_multi_check row is added per option, so the row count
                            // equals the options array length read again in onCreateView.
                            for (int j = 0, subLength = subTest.getOptions().length; j < subLength; j++) {
                                View optionView = inflater.inflate(R.layout.item_multi_check, null);
                                ((LinearLayout) subView).addView(optionView);
                            }
                            break;
                        case "3":
                            // 选项
                            for (int j = 0, subLength = subTest.getOptions().length; j < subLength; j++) {
                                View optionView = inflater.inflate(R.layout.item_single_check, null);
                                ((LinearLayout) subView).addView(optionView);
                            }
                            break;
                    }
                    // Each sub-item's answer panel goes into its nested s_layout, not the root, so
                    // it does not shift the option offsets counted from the root.
                    LinearLayout subLayout = (LinearLayout) subView.findViewById(R.id.s_layout);
                    View sAnswerLayout = inflater.inflate(R.layout.test_answer_item_title3, null);
                    subLayout.addView(sAnswerLayout);
                    // Sub-views are appended in the order of the sub-test array, so sub-item i
                    // becomes s_layout child i + 4 in onCreateView.
                    sLayout.addView(subView);
                }
                // The shared knowledge-point and source panel is appended only after all
                // sub-items, placing it after them in s_layout.
                View commonAnswerLayout = inflater.inflate(R.layout.test_answer_item_title2, null);
                sLayout.addView(commonAnswerLayout);
                break;

            case "2":
                // 多选题
                rootView = inflater.inflate(R.layout.guiding_test_item_title, null);
                LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.s_layout);

                // 选项
                for (int i = 0, length = testModel.getOptions().length; i < length; i++) {
                    View view = inflater.inflate(R.layout.item_multi_check, null);
                    linearLayout.addView(view);
                }
                // 当前答案
                View commonAnswerLayout2 = inflater.inflate(R.layout.test_answer_item_title, null);
                // Adding this panel last is what allows onCreateView to find it as
                // getChildAt(getChildCount() - 1).
                linearLayout.addView(commonAnswerLayout2);
                break;
            case "3":
                // 单选题
                rootView = inflater.inflate(R.layout.guiding_test_item_title, null);
                linearLayout = (LinearLayout) rootView.findViewById(R.id.s_layout);

                // 选项
                for (int i = 0, length = testModel.getOptions().length; i < length; i++) {
                    View view = inflater.inflate(R.layout.item_single_check, null);
                    linearLayout.addView(view);
                }
                // 当前答案
                View commonAnswerLayout3 = inflater.inflate(R.layout.test_answer_item_title, null);
                // Single choice mirrors multiple choice but with item_single_check rows; the
                // answer panel is again the last child of s_layout.
                linearLayout.addView(commonAnswerLayout3);
                break;
        }
    }

}
