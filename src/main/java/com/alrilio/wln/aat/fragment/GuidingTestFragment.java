/*
 * Shows one guided-test question and sends each answer the user gives to the doAnswer endpoint as
 * soon as it changes. onCreate reads the question and header texts from the arguments and calls
 * inflateLayout, which builds rootView for the question's ifChoose code: "0" a text field with a
 * commit button, "2" multi-check option rows, "3" single-check option rows, "1" a stack of
 * sub-questions of those kinds. onCreateView then fills that prebuilt tree by child position,
 * restores stored answers and attaches listeners. Requests run through ThreadUtil, with UI changes
 * and error dialogs posted back through the main-thread handler.
 */
package com.alrilio.wln.aat.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.config.ApiConfig;
import com.alrilio.wln.aat.model.GuidingTestModel;
import com.alrilio.wln.aat.util.HttpUtil;
import com.alrilio.wln.aat.util.NetworkUtil;
import com.alrilio.wln.aat.util.ThreadUtil;
import com.alrilio.wln.aat.view.AWebView;
import com.alrilio.wln.aat.widget.MessageDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Each instance holds one question; its whole view tree is created in onCreate, and onCreateView
 * only fills it and returns it.
 */
public class GuidingTestFragment extends FragmentSupport {
    /**
     * Question shown here, read from the "test" argument; its ifChoose code picks the layout and
     * listeners, and setAnswer keeps the latest selected or submitted answer in it.
     */
    GuidingTestModel testModel;
    /**
     * Touch state shared by every option touch listener in this fragment: isClick stays true while
     * a press has not moved more than touchSlop pixels vertically from touchDownY.
     */
    boolean isClick;
    int touchDownY, touchSlop;
    /**
     * Header texts; totalCount is shown after a slash, and itemNumber is the int argument
     * "item_number" as text, so a missing key shows "0".
     */
    String totalCount;
    String itemNumber;
    /**
     * Main-thread handler from onAttach; request runnables use it for every view change.
     */
    Handler handler;
    /**
     * Host activity, set in onAttach; told -1 after some accepted submissions.
     */
    OnGuidingTestAnswerListener answerListener;
    /**
     * Built on first use by getLoadingDialog and reused for every later message.
     */
    MessageDialog messageDialog;

    /**
     * Full view tree, built by inflateLayout in onCreate before onCreateView runs.
     */
    View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the listener fails here at attach time, instead of leaving answerListener
        // null for the request runnables that call it.
        if (activity instanceof OnGuidingTestAnswerListener) {
            answerListener = (OnGuidingTestAnswerListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnGuidingTestAnswerLis");
        }
        // Device touch slop in pixels; the option touch listeners compare vertical drag distance
        // against it.
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Shows msg in one shared message dialog, or the check_net text when msg is null or empty.
     * Request runnables call it off the main thread, so all dialog work is posted to the handler;
     * the confirm button's own click listener does nothing.
     */
    private synchronized void getLoadingDialog(final String msg) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Checked inside the posted runnable on the main thread, so even several failing
                // requests create the dialog only once.
                if (messageDialog == null) {
                    messageDialog = new MessageDialog(getActivity()).builder()
                            .setPositiveButton(GuidingTestFragment.this.getString(R.string.confirm), new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {

                                }
                            });
                }
                String message;
                // Network and parse failures pass null and rejections pass the server's data
                // field; an empty data field also falls back to check_net.
                if (!TextUtils.isEmpty(msg)) {
                    message = msg;
                } else {
                    message = getString(R.string.check_net);
                }
                messageDialog.setMessage(message);
                messageDialog.show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflateLayout below needs testModel, so the fragment must be created with arguments
        // holding the "test" parcelable.
        if (getArguments() != null) {
            testModel = getArguments().getParcelable("test");
            totalCount = getArguments().getString("total_count");
            itemNumber = String.valueOf(getArguments().getInt("item_number"));
            // The three info texts default to empty; onCreateView shows the info block only when
            // all three are non-empty.
            infoName = getArguments().getString("name", "");
            infoTime = getArguments().getString("time", "");
            infoDesc = getArguments().getString("desc", "");
        }
        // The tree is built here so rootView exists when onCreateView fills it; an ifChoose code
        // outside "0" to "3" leaves rootView null.
        inflateLayout();
    }

    @Override
    protected void dismissLoading() {
        super.dismissLoading();
    }

    /**
     * Optional header texts from the "name", "time" and "desc" arguments.
     */
    private String infoName;
    private String infoTime;
    private String infoDesc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are not used, since the tree comes from inflateLayout. Header
        // example: item 3 of 10 shows "3" in the center and "/10" on the right.
        RelativeLayout topLayout = (RelativeLayout) rootView.findViewById(R.id.test_top);
        ((TextView) topLayout.findViewById(R.id.item_test_top_center)).setText(itemNumber);
        ((TextView) rootView.findViewById(android.R.id.text1)).setText(testModel.getTitle());
        ((TextView) topLayout.findViewById(R.id.item_test_top_right)).setText("/" + totalCount);
        // With all three info texts present, info shows time directly followed by desc, name shows
        // the forum title with the subtitle in parentheses, and the top left shows infoName;
        // otherwise the top left gets the forum title instead.
        if (!TextUtils.isEmpty(infoName) && !TextUtils.isEmpty(infoTime) && !TextUtils.isEmpty(infoDesc)) {
            ViewStub vsGuidingInfo = (ViewStub) rootView.findViewById(R.id.vs_guiding_info);
            // An inflated ViewStub replaces itself, so a later pass over the same rootView finds
            // null here and reuses the views inflated the first time.
            if (vsGuidingInfo != null)
                vsGuidingInfo.inflate();
            ((TextView) rootView.findViewById(R.id.info)).setText(infoTime + infoDesc);
            ((TextView) rootView.findViewById(R.id.name)).setText(testModel.getForumTitle() + "(" + testModel.getForumSubTitle() + ")");
            ((TextView) topLayout.findViewById(R.id.item_test_top_left)).setText(infoName);
        } else {
            ((TextView) topLayout.findViewById(R.id.item_test_top_left)).setText(testModel.getForumTitle() + "(" + testModel.getForumSubTitle() + ")");
        }
        // Its first four children come from the layout; inflateLayout appended option rows or
        // sub-question views after them.
        final LinearLayout sLayout = (LinearLayout) rootView.findViewById(R.id.s_layout);
        // Cast to AWebView, so the layout's title_webView must be one.
        WebView titleWebView = (AWebView) rootView.findViewById(R.id.title_webView);

        titleWebView.setVerticalScrollBarEnabled(false);
        titleWebView.setHorizontalScrollBarEnabled(false);
        // The title is an HTML string loaded with no base URL.
        titleWebView.loadDataWithBaseURL(null, testModel.getTestTitle(), "text/html", "utf-8", null);

        // Each branch must match the same branch of inflateLayout, because it reads the children
        // that method appended by index.
        switch (testModel.getIfChoose()) {
            case "1":
                // Composite question: sub-test i uses the view appended for it, in the same
                // getSubTest order inflateLayout used.
                GuidingTestModel[] subTest = testModel.getSubTest();
                GuidingTestModel subModel;
                for (int i = 0, length = subTest.length; i < length; i++) {
                    subModel = subTest[i];
                    // added sub views follow the four children defined in the layout
                    View subView = sLayout.getChildAt(i + 4);
                    RelativeLayout subTopLayout = (RelativeLayout) subView.findViewById(R.id.test_top);
                    TextView subTopCenter = (TextView) subTopLayout.findViewById(R.id.item_test_top_center);
                    // Sub-questions hide the left header; the center shows "1." before itemNumber,
                    // so item 3 reads "1.3".
                    subTopLayout.findViewById(R.id.item_test_top_left).setVisibility(View.GONE);
                    ((TextView) subTopLayout.findViewById(R.id.item_test_top_right)).setText("/" + totalCount);
                    subTopCenter.setText("1." + itemNumber);
                    WebView subTitleWebView = (AWebView) subView.findViewById(R.id.title_webView);

                    subTitleWebView.setVerticalScrollBarEnabled(false);
                    subTitleWebView.setHorizontalScrollBarEnabled(false);
                    subTitleWebView.loadDataWithBaseURL(null, subModel.getTestTitle(), "text/html", "utf-8", null);

                    // subModel is reassigned each pass, so the listeners below capture this final
                    // copy instead.
                    final GuidingTestModel model = subModel;
                    switch (model.getIfChoose()) {
                        // Free-text sub-question: same lock and save cycle as the top-level "0"
                        // branch, but an empty field does nothing and answerListener is not told.
                        case "0":
                            final EditText subEditText = (EditText) subView.findViewById(R.id.answer_input);
                            Button subCommit = (Button) subView.findViewById(R.id.answer_commit);
                            // A stored answer starts the field locked with the change_answer
                            // label, so the first tap unlocks it instead of resending it.
                            if (!TextUtils.isEmpty(model.getAnswer())) {
                                subEditText.setText(model.getAnswer());
                                subEditText.setEnabled(false);
                                subCommit.setText(getString(R.string.change_answer));
                            }
                            subCommit.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // Offline, the tap only shows the check_net dialog and the
                                    // field keeps its state.
                                    if (!NetworkUtil.isNetworkConnected(getActivity())) {
                                        getLoadingDialog(null);
                                        return;
                                    }
                                    final Button button = (Button) view;
                                    final String answer = subEditText.getText().toString();
                                    // An enabled field means save mode and sends the text; a
                                    // disabled one holds a saved answer, so the tap only unlocks
                                    // it and shows save_answer.
                                    if (!TextUtils.isEmpty(answer)) {
                                        if (subEditText.isEnabled()) {
                                            ThreadUtil.execute(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // The text is form-encoded, e.g. "a b&c" goes out as
                                                    // "a+b%26c", so an ampersand in it cannot start
                                                    // another parameter.
                                                    String ret = HttpUtil.post(getActivity(), "https://www.answers.example/AatApi/MyHomeworkExercise/doAnswer", "&answer_id=" + model.getAnswerID() + "&answer=" + encodeFormValue(answer));
                                                    try {
                                                        JSONObject json = JSON.parseObject(ret);
                                                        // Status "1" means accepted; a null response or
                                                        // missing status throws NullPointerException and a
                                                        // malformed body JSONException, and both end in the
                                                        // check_net dialog below.
                                                        if (json.getString("status").equals("1")) {
                                                            // Views may only change on the main thread, so the
                                                            // relock is posted, while the model is updated here
                                                            // on the request thread.
                                                            handler.post(new Runnable() {

                                                                @Override
                                                                public void run() {
                                                                    button.setText(getString(R.string.change_answer));
                                                                    subEditText.setEnabled(false);
                                                                }
                                                            });
                                                            model.setAnswer(answer);
                                                        } else {
                                                            // Rejected: the server's data text is shown and the
                                                            // field stays unlocked for another try.
                                                            getLoadingDialog(json.getString("data"));
                                                        }
                                                    } catch (JSONException | NullPointerException ignore) {
                                                        getLoadingDialog(null);
                                                    }
                                                }
                                            });
                                        } else {
                                            subEditText.setEnabled(true);
                                            button.setText(getString(R.string.save_answer));
                                        }
                                    }
                                }
                            });
                            break;
                        // Multi-check sub-question: any box change resends the whole set of
                        // checked labels.
                        case "2":
                            String[] subOptions = model.getOptions();
                            int subLength = subOptions.length;
                            final CheckBox[] subCheckBoxes = new CheckBox[subLength];
                            final WebView[] subWebViews = new WebView[subLength];
                            for (int j = 0; j < subLength; j++) {
                                // Option rows start at child 2, after the two children of
                                // test_item_title that inflateLayout appended them behind.
                                View itemView = ((LinearLayout) subView).getChildAt(j + 2);
                                subCheckBoxes[j] = (CheckBox) itemView.findViewById(R.id.test_checkBox);
                                subWebViews[j] = (WebView) itemView.findViewById(R.id.test_webView);
                                final CheckBox checkBox = subCheckBoxes[j];
                                // Box j gets OPTION_LABELS[j], so there must be no more options
                                // than labels; this label text is what is sent and stored.
                                checkBox.setText(ApiConfig.OPTION_LABELS[j]);
                                subWebViews[j] = (WebView) itemView.findViewById(R.id.test_webView);
                                // a tap on the option text toggles its check box, a drag beyond the touch slop does not
                                subWebViews[j].setOnTouchListener(new View.OnTouchListener() {

                                    @Override
                                    public boolean onTouch(View v, MotionEvent ev) {
                                        // Returning true for every event keeps the WebView from
                                        // handling the touch. Example with touchSlop 8: down at y
                                        // 100, a move to 105 keeps isClick, a move to 110 clears
                                        // it, and since each move recomputes it, moving back to
                                        // 103 before lifting sets it again and the up toggles the
                                        // box.
                                        switch (ev.getAction()) {
                                            case MotionEvent.ACTION_DOWN:
                                                isClick = true;
                                                touchDownY = (int) ev.getY();
                                                break;
                                            case MotionEvent.ACTION_UP:
                                                if (isClick) {
                                                    checkBox.setChecked(!checkBox.isChecked());
                                                }
                                                break;
                                            case MotionEvent.ACTION_MOVE:
                                                isClick = Math.abs(ev.getY() - touchDownY) < touchSlop;
                                        }
                                        return true;
                                    }
                                });
                                subWebViews[j].setVerticalScrollBarEnabled(false);
                                subWebViews[j].setHorizontalScrollBarEnabled(false);
                                subWebViews[j].loadDataWithBaseURL(null, subOptions[j], "text/html", "utf-8", null);
                                // Runs before the listener is attached, so restoring the stored
                                // answer sends nothing; a box starts checked when its label occurs
                                // anywhere in the stored string.
                                if (model.getAnswer().contains(checkBox.getText())) {
                                    checkBox.setChecked(true);
                                }
                                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        // Offline, the change is undone; CompoundButton does not
                                        // notify again while it is already notifying, so this
                                        // inner setChecked only restores the old state.
                                        if (!NetworkUtil.isNetworkConnected(getActivity())) {
                                            getLoadingDialog(null);
                                            compoundButton.setChecked(!b);
                                            return;
                                        }
                                        // sb holds the request tail and textSb the stored form:
                                        // with labels P and Q checked, sb is "&answer=P&answer=Q",
                                        // the body becomes
                                        // "&answer_id=<id>&answer=&answer=P&answer=Q", and "PQ" is
                                        // stored. With nothing checked both are empty.
                                        final StringBuilder sb = new StringBuilder();
                                        final StringBuilder textSb = new StringBuilder();
                                        for (CheckBox subCheckBox : subCheckBoxes) {
                                            if (subCheckBox.isChecked()) {
                                                sb.append("&answer=");
                                                sb.append(subCheckBox.getText().toString());
                                                textSb.append(subCheckBox.getText());
                                            }
                                        }
                                        // The model is set before the request, so it follows the
                                        // boxes even if the server rejects the change; rejections
                                        // and failures only show a dialog.
                                        model.setAnswer(textSb.toString());
                                        ThreadUtil.execute(new Runnable() {

                                            @Override
                                            public void run() {
                                                String ret = HttpUtil.post(getActivity(), "https://www.answers.example/AatApi/MyHomeworkExercise/doAnswer", "&answer_id=" + model.getAnswerID() + "&answer=" + sb.toString());
                                                try {
                                                    JSONObject json = JSON.parseObject(ret);
                                                    if (!json.getString("status").equals("1")) {
                                                        getLoadingDialog(json.getString("data"));
                                                    }
                                                } catch (JSONException | NullPointerException ignore) {
                                                    getLoadingDialog(null);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                            break;
                        // Single-check sub-question: checking a box unchecks the others and sends
                        // only its label, while unchecking sends nothing.
                        case "3":
                            String[] subOptions3 = model.getOptions();
                            int subLength3 = subOptions3.length;
                            final CheckBox[] subCheckBoxes3 = new CheckBox[subLength3];
                            final WebView[] subWebViews3 = new WebView[subLength3];
                            for (int j = 0; j < subLength3; j++) {
                                View itemView = ((LinearLayout) subView).getChildAt(j + 2);
                                subCheckBoxes3[j] = (CheckBox) itemView.findViewById(R.id.test_checkBox);
                                subWebViews3[j] = (WebView) itemView.findViewById(R.id.test_webView);
                                final CheckBox checkBox = subCheckBoxes3[j];
                                checkBox.setText(ApiConfig.OPTION_LABELS[j]);
                                subWebViews3[j].setVerticalScrollBarEnabled(false);
                                subWebViews3[j].setHorizontalScrollBarEnabled(false);
                                subWebViews3[j].loadDataWithBaseURL(null, subOptions3[j], "text/html", "utf-8", null);
                                // a tap on the option text toggles its check box, a drag beyond the touch slop does not
                                subWebViews3[j].setOnTouchListener(new View.OnTouchListener() {

                                    @Override
                                    public boolean onTouch(View v, MotionEvent ev) {
                                        switch (ev.getAction()) {
                                            case MotionEvent.ACTION_DOWN:
                                                isClick = true;
                                                touchDownY = (int) ev.getY();
                                                break;
                                            case MotionEvent.ACTION_UP:
                                                if (isClick) {
                                                    checkBox.setChecked(!checkBox.isChecked());
                                                }
                                                break;
                                            case MotionEvent.ACTION_MOVE:
                                                isClick = Math.abs(ev.getY() - touchDownY) < touchSlop;
                                        }
                                        return true;
                                    }
                                });
                                // Set before the listener exists, so restoring the stored answer
                                // sends no request.
                                if (model.getAnswer().contains(checkBox.getText())) {
                                    checkBox.setChecked(true);
                                }
                                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        if (!NetworkUtil.isNetworkConnected(getActivity())) {
                                            getLoadingDialog(null);
                                            compoundButton.setChecked(!b);
                                            return;
                                        }
                                        if (b) {
                                            // All boxes except the tapped one are cleared. The
                                            // tapped box stays checked.
                                            for (CheckBox subCheckBox : subCheckBoxes3) {
                                                if (subCheckBox != checkBox)
                                                    subCheckBox.setChecked(false);
                                            }
                                            // Each cleared box fires its own listener with false,
                                            // which only runs the network check, so one request
                                            // goes out, for the tapped label.
                                            final String answer = checkBox.getText().toString();
                                            model.setAnswer(answer);
                                            ThreadUtil.execute(new Runnable() {

                                                @Override
                                                public void run() {
                                                    String ret = HttpUtil.post(getActivity(), "https://www.answers.example/AatApi/MyHomeworkExercise/doAnswer", "&answer_id=" + model.getAnswerID() + "&answer=" + answer);
                                                    try {
                                                        JSONObject json = JSON.parseObject(ret);
                                                        if (!json.getString("status").equals("1")) {
                                                            getLoadingDialog(json.getString("data"));
                                                        }
                                                    } catch (JSONException | NullPointerException ignore) {
                                                        getLoadingDialog(null);
                                                    }
                                                }
                                            });

                                        }
                                    }
                                });
                            }
                            break;
                    }
                }
                break;
            // Top-level multi-check: option row i sits at child i + 4 of sLayout, after the four
            // layout children.
            case "2":
                String[] options2 = testModel.getOptions();
                int length2 = options2.length;
                final CheckBox[] checkBoxes2 = new CheckBox[length2];
                final WebView[] webViews2 = new WebView[length2];
                for (int i = 0; i < length2; i++) {
                    View itemView = sLayout.getChildAt(i + 4);
                    checkBoxes2[i] = (CheckBox) itemView.findViewById(R.id.test_checkBox);
                    webViews2[i] = (WebView) itemView.findViewById(R.id.test_webView);
                    final CheckBox checkBox = checkBoxes2[i];
                    checkBox.setText(ApiConfig.OPTION_LABELS[i]);
                    webViews2[i] = (WebView) itemView.findViewById(R.id.test_webView);
                    // a tap on the option text toggles its check box, a drag beyond the touch slop does not
                    webViews2[i].setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent ev) {
                            switch (ev.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    isClick = true;
                                    touchDownY = (int) ev.getY();
                                    break;
                                case MotionEvent.ACTION_UP:
                                    if (isClick) {
                                        checkBox.setChecked(!checkBox.isChecked());
                                    }
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    isClick = Math.abs(ev.getY() - touchDownY) < touchSlop;
                            }
                            return true;
                        }
                    });
                    webViews2[i].setVerticalScrollBarEnabled(false);
                    webViews2[i].setHorizontalScrollBarEnabled(false);
                    webViews2[i].loadDataWithBaseURL(null, options2[i], "text/html", "utf-8", null);
                    // Restored before the listener is attached, so this sends no request.
                    if (testModel.getAnswer().contains(checkBox.getText())) {
                        checkBox.setChecked(true);
                    }
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                                getLoadingDialog(null);
                                compoundButton.setChecked(!b);
                                return;
                            }
                            // With labels P and Q checked, sb is "&answer=P&answer=Q"; removing
                            // every "&answer=" stores "PQ", and the request repeats the answer
                            // parameter for each checked box.
                            final StringBuilder sb = new StringBuilder();
                            for (CheckBox subCheckBox : checkBoxes2) {
                                if (subCheckBox.isChecked()) {
                                    sb.append("&answer=");
                                    sb.append(subCheckBox.getText().toString());
                                }
                            }
                            // Stored before the request, so the model keeps the boxes' state even
                            // when the server rejects it.
                            testModel.setAnswer(sb.toString().replace("&answer=", ""));
                            ThreadUtil.execute(new Runnable() {

                                @Override
                                public void run() {
                                    String ret = HttpUtil.post(getActivity(), "https://www.answers.example/AatApi/MyHomeworkExercise/doAnswer", "&answer_id=" + testModel.getAnswerID() + "&answer=" + sb.toString());
                                    try {
                                        JSONObject json = JSON.parseObject(ret);
                                        if (!json.getString("status").equals("1")) {
                                            getLoadingDialog(json.getString("data"));
                                        }
                                    } catch (JSONException | NullPointerException ignore) {
                                        getLoadingDialog(null);
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            // Top-level single-check: like the sub-question version, but status "1" also tells
            // answerListener -1.
            case "3":
                String[] options3 = testModel.getOptions();
                int length3 = options3.length;
                final CheckBox[] checkBoxes3 = new CheckBox[length3];
                final WebView[] webViews3 = new WebView[length3];
                for (int i = 0; i < length3; i++) {
                    View itemView = sLayout.getChildAt(i + 4);
                    checkBoxes3[i] = (CheckBox) itemView.findViewById(R.id.test_checkBox);
                    webViews3[i] = (WebView) itemView.findViewById(R.id.test_webView);
                    final CheckBox checkBox = checkBoxes3[i];
                    checkBox.setText(ApiConfig.OPTION_LABELS[i]);
                    webViews3[i].setVerticalScrollBarEnabled(false);
                    webViews3[i].setHorizontalScrollBarEnabled(false);
                    webViews3[i].loadDataWithBaseURL(null, options3[i], "text/html", "utf-8", null);
                    // a tap on the option text toggles its check box, a drag beyond the touch slop does not
                    webViews3[i].setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent ev) {
                            switch (ev.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    isClick = true;
                                    touchDownY = (int) ev.getY();
                                    break;
                                case MotionEvent.ACTION_UP:
                                    if (isClick) {
                                        checkBox.setChecked(!checkBox.isChecked());
                                    }
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    isClick = Math.abs(ev.getY() - touchDownY) < touchSlop;
                            }
                            return true;
                        }
                    });
                    // Restored before listening, so no request is sent for it.
                    if (testModel.getAnswer().contains(checkBox.getText())) {
                        checkBox.setChecked(true);
                    }
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                                getLoadingDialog(null);
                                compoundButton.setChecked(!b);
                                return;
                            }
                            if (b) {
                                for (CheckBox subCheckBox : checkBoxes3) {
                                    if (subCheckBox != checkBox)
                                        subCheckBox.setChecked(false);
                                }
                                final String answer = checkBox.getText().toString();
                                testModel.setAnswer(answer);
                                ThreadUtil.execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        String ret = HttpUtil.post(getActivity(), "https://www.answers.example/AatApi/MyHomeworkExercise/doAnswer", "&answer_id=" + testModel.getAnswerID() + "&answer=" + answer);
                                        try {
                                            JSONObject json = JSON.parseObject(ret);
                                            if (json.getString("status").equals("1")) {
                                                // Called on the request thread, not posted to the
                                                // handler, so the host's onAnswerChanged must not
                                                // touch views directly.
                                                answerListener.onAnswerChanged(-1);
                                            } else {
                                                getLoadingDialog(json.getString("data"));
                                            }
                                        } catch (JSONException | NullPointerException ignore) {
                                            getLoadingDialog(null);
                                        }
                                    }
                                });

                            }
                        }
                    });
                }
                break;
            // Top-level free text: like the sub-question version, but success also tells
            // answerListener -1 and an empty field is unlocked with the save_answer label.
            case "0":
                final EditText editText = (EditText) rootView.findViewById(R.id.answer_input);
                Button commit = (Button) rootView.findViewById(R.id.answer_commit);
                if (!TextUtils.isEmpty(testModel.getAnswer())) {
                    editText.setText(testModel.getAnswer());
                    editText.setEnabled(false);
                    commit.setText(getString(R.string.change_answer));
                }
                commit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (!NetworkUtil.isNetworkConnected(getActivity())) {
                            getLoadingDialog(null);
                            return;
                        }
                        final Button button = (Button) view;
                        final String answer = editText.getText().toString();
                        if (!TextUtils.isEmpty(answer)) {
                            if (editText.isEnabled()) {
                                ThreadUtil.execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        String ret = HttpUtil.post(getActivity(), "https://www.answers.example/AatApi/MyHomeworkExercise/doAnswer", "&answer_id=" + testModel.getAnswerID() + "&answer=" + encodeFormValue(answer));
                                        try {
                                            JSONObject json = JSON.parseObject(ret);
                                            if (json.getString("status").equals("1")) {
                                                handler.post(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        button.setText(getString(R.string.change_answer));
                                                        editText.setEnabled(false);
                                                    }
                                                });
                                                // Set on the request thread after the relock is
                                                // posted; the listener then hears -1 from that same
                                                // thread.
                                                testModel.setAnswer(answer);
                                                answerListener.onAnswerChanged(-1);
                                            } else {
                                                getLoadingDialog(json.getString("data"));
                                            }
                                        } catch (JSONException | NullPointerException ignore) {
                                            getLoadingDialog(null);
                                        }
                                    }
                                });
                            } else {
                                editText.setEnabled(true);
                                button.setText(getString(R.string.save_answer));
                            }
                        } else {
                            // Empty text never sends a request; the field is unlocked so an answer
                            // can be typed.
                            editText.setEnabled(true);
                            button.setText(getString(R.string.save_answer));
                        }
                    }
                });
                break;
        }

        // The same rootView built in onCreate is returned on every call.
        return rootView;
    }

    /**
     * Form-encodes free-text answers with URLEncoder, turning spaces into "+" and reserved
     * characters into percent escapes. Every Java platform must support UTF-8, so the catch only
     * wraps an exception that cannot occur here.
     */
    private static String encodeFormValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds rootView for testModel's ifChoose code, adding one check row per option and, for "1",
     * one view per sub-test. onCreateView finds these children by position, so the order and
     * counts here fix its indices.
     */
    private void inflateLayout() {
        switch (testModel.getIfChoose()) {
            case "1":
                // Each sub-test view is appended to s_layout after its four layout children, in
                // getSubTest order.
                rootView = LayoutInflater.from(getActivity()).inflate(R.layout.guiding_test_item_title, null);
                LinearLayout parentLayout = (LinearLayout) rootView.findViewById(R.id.s_layout);
                for (GuidingTestModel model : testModel.getSubTest()) {
                    View itemView = null;
                    // Sub-tests must be of type "0", "2" or "3"; any other leaves itemView null,
                    // and addView below rejects a null child.
                    switch (model.getIfChoose()) {
                        case "0":
                            itemView = LayoutInflater.from(getActivity()).inflate(R.layout.test_common, null);
                            break;
                        case "2":
                            // Choice sub-test: its option rows follow the layout's own children,
                            // where onCreateView reads them at index j + 2.
                            itemView = LayoutInflater.from(getActivity()).inflate(R.layout.test_item_title, null);
                            int length2 = model.getOptions().length;
                            for (int j = 0; j < length2; j++) {
                                // Inflated with no parent, the row's root layout params are
                                // dropped and addView gives it the LinearLayout defaults.
                                View items = LayoutInflater.from(getActivity()).inflate(R.layout.item_multi_check, null);
                                ((LinearLayout) itemView).addView(items);
                            }
                            break;

                        case "3":
                            itemView = LayoutInflater.from(getActivity()).inflate(R.layout.test_item_title, null);
                            int length3 = model.getOptions().length;
                            for (int j = 0; j < length3; j++) {
                                // Single-check rows, one per option, read back at index j + 2 by
                                // onCreateView.
                                View items = LayoutInflater.from(getActivity()).inflate(R.layout.item_single_check, null);
                                ((LinearLayout) itemView).addView(items);
                            }
                            break;
                    }
                    parentLayout.addView(itemView);
                }
                break;
            // Top-level multi-check: one item_multi_check row per option after s_layout's four
            // layout children.
            case "2":
                rootView = LayoutInflater.from(getActivity()).inflate(R.layout.guiding_test_item_title, null);
                LinearLayout parentLayout2 = (LinearLayout) rootView.findViewById(R.id.s_layout);
                int length2 = testModel.getOptions().length;
                for (int i = 0; i < length2; i++) {
                    View child = LayoutInflater.from(getActivity()).inflate(R.layout.item_multi_check, null);
                    parentLayout2.addView(child);
                }
                break;
            // Top-level single-check: one item_single_check row per option, read back at index i +
            // 4.
            case "3":
                rootView = LayoutInflater.from(getActivity()).inflate(R.layout.guiding_test_item_title, null);
                LinearLayout parentLayout3 = (LinearLayout) rootView.findViewById(R.id.s_layout);
                int length3 = testModel.getOptions().length;
                for (int i = 0; i < length3; i++) {
                    View child = LayoutInflater.from(getActivity()).inflate(R.layout.item_single_check, null);
                    parentLayout3.addView(child);
                }
                break;
            case "0":
                // Free text uses its own layout, which holds the answer_input field and
                // answer_commit button that onCreateView looks up.
                rootView = LayoutInflater.from(getActivity()).inflate(R.layout.guiding_test_common, null);
                break;
        }
    }

    /**
     * Implemented by the host activity; onAnswerChanged gets -1 after the server accepts a
     * top-level single-choice or free-text answer, and is called from the request thread.
     */
    public interface OnGuidingTestAnswerListener {

        public void onAnswerChanged(int answer);
    }

}
