/*
 * Shows one exam question in review mode: the question text, the user's answer, the correct
 * answer, the analysis, knowledge points or video links, and the source, with choice options
 * coloured as wrongly picked, correct, or correct and picked. onAttach copies the question count,
 * record id, scoring flag and tip text from the host NewTestAnswerActivity. onCreate reads the
 * question and its position from the arguments, inflates a layout chosen by question kind and
 * option count, and wires up a full-screen image overlay. onCreateView then fills that prebuilt
 * layout, so its lookups and child offsets must stay in step with what inflateLayout built.
 * Short-answer questions, whether alone or inside a composite question, can be self-scored through
 * a wheel dialog whose choice is posted to a scoring endpoint and then stored on the model, and
 * any image tapped in rendered rich text opens in the zoomable overlay.
 */
package com.alrilio.wln.aat.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.okhttp.Request;
import com.marc.libraray.ImageTextView.ImageHolder;
import com.marc.libraray.ImageTextView.ImageTextLoader;
import com.marc.libraray.ImageTextView.callback.ImageFixCallback;
import com.marc.libraray.ImageTextView.callback.OnImageClickListener;
import com.marc.libraray.photoview.PhotoView;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.activity.NewTestAnswerActivity;
import com.alrilio.wln.aat.activity.VideoActivity;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.util.ScreenUtil;
import com.alrilio.wln.aat.util.ToastUtil;
import com.alrilio.wln.aat.model.SubTestModel;
import com.alrilio.wln.aat.model.TestModel;
import com.alrilio.wln.aat.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 试题错误答案分析Fragment
 */
public class TestAnswerTextViewFragment extends FragmentSupport {
    /**
     * Host activity captured in onAttach. The score dialogs, their toasts and the rich-text loader
     * use it, so none of them may run before the fragment is attached.
     */
    Context context;
    /**
     * Read by the OK handler of both score dialogs. When it is null or empty at that moment the
     * handler replaces it with "0" before it is sent and stored as the judge value.
     */
    private String chosenScore;
    /**
     * Exercise record id copied from the host's getExerciseId(). Both score dialogs send it as the
     * "recordId" request parameter.
     */
    String recordId;
    /**
     * Number of questions in the exercise, copied from the host once. While it stays 0,
     * onCreateView's index < totalCount check fails and the inflated layout is returned without
     * any content filled in.
     */
    int totalCount;
    /**
     * Zero-based position of this question, read from the "index" argument. The header shows index
     * + 1, and composite sub-question headers build their numbers from it.
     */
    int index;
    /**
     * When true, each answer panel lists clickable video links from the model in place of the
     * knowledge-point rich text.
     */
    boolean isVideo;
    /**
     * Host-supplied text toasted whenever a score dialog opens. If it is empty, a fixed built-in
     * message is toasted in its place.
     */
    String tipMessage;

    /**
     * The totalCount == 0 guard copies the host values only on the first attach, so a later
     * re-attach keeps the earlier values. A host that is not a NewTestAnswerActivity leaves every
     * field at its default: showScore false and totalCount 0, which makes onCreateView skip
     * rendering.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        if (this.context instanceof NewTestAnswerActivity && totalCount == 0) {
            this.totalCount = ((NewTestAnswerActivity) activity).getTestCount();
            this.recordId = ((NewTestAnswerActivity) activity).getExerciseId();
            // isTestStyleOne() decides whether score labels and the self-scoring button are shown
            // at all.
            this.showScore = ((NewTestAnswerActivity) activity).isTestStyleOne();
            this.tipMessage = ((NewTestAnswerActivity) activity).getEvaluateDescription();
        }
    }

    /**
     * Reads this question's arguments, then builds the whole view tree before onCreateView runs.
     * getArguments() must be non-null, or the first read throws a NullPointerException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isVideo = getArguments().getBoolean("isVideo");
        this.index = getArguments().getInt("index");
        // The "test" argument must be a TestModel parcelable. When it is null, inflateLayout
        // builds nothing, rootView stays null and bindViews fails on its first lookup.
        this.testModel = getArguments().getParcelable("test");
        // Free-text label for the question kind, shown top-left in the header.
        this.testType = getArguments().getString("type");
        // Options for loading a tapped image into the overlay's PhotoView: memory caching, exact
        // scaling, and the fast_score drawable when loading fails.
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.fast_score).build();
        // inflateLayout must come first. bindViews looks up the overlay views inside rootView,
        // which only exists once a layout has been inflated.
        inflateLayout();
        bindViews();
    }

    /**
     * Starts VideoActivity with the video address under "url" and its title under "name". The
     * JavascriptInterface annotation lets a WebView bridge call it if the fragment is registered
     * with one. In the shown code it is called directly from the video link click handlers built
     * in addVideoItems.
     */
    @JavascriptInterface
    public void loadVideo(String url, String title) {
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", title);
        startActivity(intent);
    }

    /**
     * Chooses and inflates rootView from the question's if_choose value: 0 gives a text-answer
     * layout, 1 a composite title layout with one child view per sub-question, 2 a multiple-choice
     * layout sized by option count, and 3 a single-choice layout. Any other value, or a null
     * model, leaves rootView null.
     */
    private void inflateLayout() {
        if (this.testModel != null) {
            switch (this.testModel.getIf_choose()) {
                case 0:
                    // Inflated with a null parent, so the root's own layout params are not applied
                    // at this point. The view is attached only when onCreateView returns it.
                    this.rootView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.test_common_answer_textview, null);
                    break;
                case 1:
                    this.rootView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.test_item_title_textview, null);
                    // Sub-question views are appended to s_layout after the children it already
                    // holds. onCreateView later finds each one with getChildAt(child + 2), so this
                    // layout must keep exactly two fixed children ahead of them.
                    LinearLayout ll_Subtest = (LinearLayout) this.rootView.findViewById(R.id.s_layout);
                    SubTestModel[] subTestModels = this.testModel.getSubTest();
                    for (SubTestModel subTestModel : subTestModels) {
                        View subTestView = null;
                        // Sub-question kinds are strings parsed to int, and a non-numeric value
                        // throws NumberFormatException. Only kinds 0, 2 and 3 add a view. Every
                        // sub-question must have one of these kinds, because onCreateView assumes
                        // one appended child per sub-question in the same order.
                        switch (Integer.valueOf(subTestModel.getIf_choose())) {
                            case 0:
                                //简答题
                                subTestView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.test_common_answer_textview_hybrid, null);
                                break;
                            case 2:
                                //多选
                                switch (subTestModel.getSub_options().length) {
                                    case 5:
                                        subTestView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.test_multi_choice_qust_five_answer_textview_hybrid, null);
                                        break;
                                    case 6:
                                        subTestView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.test_multi_choice_qust_six_answer_textview_hybrid, null);
                                        break;
                                    case 7:
                                        subTestView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.test_multi_choice_qust_seven_answer_textview_hybrid, null);
                                        break;
                                    default:
                                        subTestView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.test_multi_choice_qust_four_answer_textview_hybrid, null);
                                        break;
                                }
                                break;
                            case 3:
                                //单选
                                int testType3 = this.testModel.getTest_type();
                                int count3 = subTestModel.getSub_options().length;
                                // For single-choice sub-questions, exactly 6 options selects the
                                // matching-style layout and exactly 7 the five-from-seven layout.
                                // Every other count uses the ordinary single-choice layout, whose
                                // fourth row onCreateView may hide.
                                if (count3 == 6) {
                                    subTestView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.test_info_match_answer_textview, null);
                                } else if (count3 == 7) {
                                    subTestView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.test_five_choose_seven_answer_textview, null);
                                } else {
                                    subTestView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.test_single_choice_qust_answer_textview_hybrid, null);
                                }
                                break;
                        }
                        if (subTestView != null) {
                            ll_Subtest.addView(subTestView);
                        }
                    }
                    break;
                case 2:
                    // Top-level multiple choice follows the same size rule as sub-questions: 5, 6
                    // or 7 options get their own layout, and any other count uses the four-option
                    // layout.
                    switch (this.testModel.getTest_options().length) {
                        case 5:
                            this.rootView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.test_multi_choice_qust_five_answer_textview, null);
                            break;
                        case 6:
                            this.rootView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.test_multi_choice_qust_six_answer_textview, null);
                            break;
                        case 7:
                            this.rootView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.test_multi_choice_qust_seven_answer_textview, null);
                            break;
                        default:
                            this.rootView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.test_multi_choice_qust_four_answer_textview, null);
                            break;
                    }
                    break;
                case 3:
                    // A single layout serves every single-choice question. onCreateView fills at
                    // most four option rows and hides the fourth when fewer than four options
                    // exist.
                    this.rootView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.test_single_choice_qust_answer_textview, null);
                    break;
            }
        }
    }

    /**
     * Fills the views built in onCreate and returns that same rootView, wrapped in
     * showLoading/dismissLoading. All work runs synchronously on this call, and what gets filled
     * depends on if_choose, mirroring inflateLayout's cases.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showLoading((String) null);
        // Positions at or past totalCount render nothing, for example while totalCount is still 0
        // because the host gave no count.
        if (index < totalCount) {
            String res = testModel.getKl_list();
            // Wraps the knowledge-point HTML in a page that links the bundled exercise stylesheet.
            // The wrapped text is used for top-level questions (kinds 0, 2 and 3), while composite
            // questions pass the raw kl_list to their last sub-question.
            String head = "<html>\n" +
                    "<head>\n" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/video/css/exercise.css\" />\n" +
                    "</head>\n" +
                    "<body>\n";
            String end = "\n</body>\n" +
                    "</html>";
            res = head + res + end;
            RelativeLayout answerTitle = (RelativeLayout) rootView.findViewById(R.id.test_top);
            TextView testType = (TextView) answerTitle.findViewById(R.id.item_test_top_left);
            testType.setText(this.testType);
            TextView testIndex = (TextView) answerTitle.findViewById(R.id.item_test_top_center);
            // The header reads position then total: index 4 with totalCount 20 shows "5" beside
            // "/20".
            testIndex.setText((index + 1) + "");
            TextView testCount = (TextView) answerTitle.findViewById(R.id.item_test_top_right);
            testCount.setText("/" + totalCount);
            // rl_answer is the first view with id test_answer found under s_layout. For composite
            // questions each sub-question's own answer panel is looked up separately inside that
            // sub-question's view.
            LinearLayout items = (LinearLayout) rootView.findViewById(R.id.s_layout);
            LinearLayout rl_answer = (LinearLayout) items.findViewById(R.id.test_answer);
            TextView test_tittle = (TextView) rootView.findViewById(R.id.title_webView);
            renderRichText(test_tittle, testModel.getTest_title());
            // Starts at -1 and is incremented before use, so the first sub-question reads child 0
            // + 2 = 2 from s_layout.
            int child = -1;
            switch (testModel.getIf_choose()) {
                case 0: {
                    TextView my_answer = (TextView) rl_answer.findViewById(R.id.my_answer);
                    // An empty answer is replaced on the model itself by the no_answer string.
                    // Later reads in this pass, and any later render of the same model, see that
                    // text and not an empty value.
                    if (TextUtils.isEmpty(testModel.getAnswer())) {
                        testModel.setAnswer(getString(R.string.no_answer));
                    }
                    // 简答题打分
                    final Button btn_judge = (Button) rootView.findViewById(R.id.btn_judge);
                    final TextView tv_judget = (TextView) rootView.findViewById(R.id.tv_judget);
                    // With scoring off, both the score label and the judge button are hidden. With
                    // scoring on, an answer_score of "-1" or "-1.0" takes the self-scoring path. A
                    // judge value already stored on the model is shown as the score, otherwise the
                    // judge button is shown.
                    if (showScore) {
                        // The score string must be non-null. equals is called on it directly, so a
                        // null answer_score throws here.
                        String score = testModel.getAnswer_score();
                        if (score.equals("-1") || score.equals("-1.0")) {
                            if (testModel.getJudge() != null) {
                                btn_judge.setVisibility(View.GONE);
                                tv_judget.setVisibility(View.VISIBLE);
                                tv_judget.setText("你的分数是:"
                                        + testModel.getJudge());
                            } else {
                                tv_judget.setVisibility(View.GONE);
                                btn_judge.setVisibility(View.VISIBLE);
                            }
                            // The listener is attached even when the button starts hidden.
                            // showScoreDialog receives both views so it can swap button for label
                            // once the server accepts the score.
                            btn_judge.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showScoreDialog(getString(R.string.judge), testModel, getString(R.string.judge_ok), getString(R.string.judge_cancel), btn_judge, tv_judget);
                                }
                            });
                        } else {
                            // A real server score is displayed as-is. The label's visibility is
                            // left as the layout defines it.
                            btn_judge.setVisibility(View.GONE);//隐藏评分按钮
                            tv_judget.setText("你的分数是:" + testModel.getAnswer_score());//获得当前题的分数
                        }
                    } else {
                        btn_judge.setVisibility(View.GONE);//隐藏评分按钮
                        tv_judget.setVisibility(View.GONE);
                    }
                    renderRichText(my_answer, testModel.getAnswer());
                    TextView right_answer = (TextView) rl_answer.findViewById(R.id.right_answer);
                    renderRichText(right_answer, testModel.getRight_answer());
                    TextView lagelToast = (TextView) rl_answer.findViewById(R.id.analytical);
                    renderRichText(lagelToast, testModel.getAnalytic());
                    TextView point = (TextView) rl_answer.findViewById(R.id.point);
                    LinearLayout llIconsPart1 = (LinearLayout) rl_answer.findViewById(R.id.point_ll_layout);
                    // Video mode replaces the knowledge-point text with one tappable row per
                    // video. Otherwise the stylesheet-wrapped knowledge points are rendered.
                    if (isVideo) {
                        point.setVisibility(View.GONE);
                        addVideoItems(llIconsPart1, testModel.getVideoName(), testModel.getVideoUlr());
                    } else {
                        point.setVisibility(View.VISIBLE);
                        renderRichText(point, res);
                    }
                    TextView source = (TextView) rl_answer.findViewById(R.id.source);
                    renderRichText(source, testModel.getDoc_name());
                    break;
                }
                case 1: {
                    // Composite question: each SubTestModel is paired with the view inflateLayout
                    // appended for it, in the same order, and its header, scoring, answers and
                    // options are filled inside that view.
                    SubTestModel[] sub = this.testModel.getSubTest();
                    int subCount = sub.length;
                    // The parent question's point flag is captured for the sub-question dialog. It
                    // decides whether the wheel offers half-point or whole-point steps.
                    final String point_str = testModel.getPoint();
                    for (int x = 0; x < subCount; x++) {
                        final SubTestModel item = sub[x];
                        child += 1;
                        // Two fixed children sit ahead of the sub-question views in s_layout,
                        // hence the +2 offset. Removing or adding a fixed child there would pair
                        // sub-questions with the wrong views.
                        View single = items.getChildAt(child + 2);//获取当前控件的子控件
                        LinearLayout el_rl_answer = (LinearLayout) single.findViewById(R.id.test_answer);
                        RelativeLayout answer_title = (RelativeLayout) single.findViewById(R.id.test_top);
                        // Sub-question headers hide the kind label and show a dotted number with
                        // the parent's number as total.
                        answer_title.findViewById(R.id.item_test_top_left).setVisibility(View.GONE);
                        TextView index = (TextView) answer_title.findViewById(R.id.item_test_top_center);
                        TextView total = (TextView) answer_title.findViewById(R.id.item_test_top_right);
                        total.setText("/" + testModel.getNumber());
                        // this.index is needed because the local TextView named index shadows the
                        // field. With index 4 and a sub-question order of "2", the header reads
                        // "5.2".
                        index.setText("" + (this.index + 1) + "." + item.getOrder());
                        el_rl_answer.setVisibility(View.VISIBLE);
                        // 简答题打分
                        final Button s_btn_judge = (Button) el_rl_answer.findViewById(R.id.btn_judge);
                        final TextView s_tv_judget = (TextView) el_rl_answer.findViewById(R.id.tv_judget);

                        // Same scoring rules as a standalone short answer, applied to the
                        // sub-question's own answer_score and judge. The choice kinds below
                        // overwrite this setup with a plain score label.
                        if (showScore) {
                            String s_score = item.getAnswer_score();
                            if (s_score.equals("-1") || s_score.equals("-1.0")) {
                                if (item.getJudge() != null) {
                                    s_btn_judge.setVisibility(View.GONE);
                                    s_tv_judget.setVisibility(View.VISIBLE);
                                    s_tv_judget.setText("你的分数为："
                                            + item.getJudge());
                                } else {
                                    s_btn_judge.setVisibility(View.VISIBLE);
                                    s_tv_judget.setVisibility(View.GONE);
                                }
                                s_btn_judge.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Passes the parent's point flag because the dialog takes
                                        // it as a parameter instead of reading it from the
                                        // sub-question model.
                                        showSubScoreDialog(getString(R.string.judge), point_str, item, getString(R.string.judge_ok), getString(R.string.judge_cancel), s_btn_judge, s_tv_judget);
                                    }
                                });
                            } else {
                                s_btn_judge.setVisibility(View.GONE);//隐藏评分按钮
                                s_tv_judget.setText("你的分数是："
                                        + item.getAnswer_score());
                            }
                        } else {
                            s_btn_judge.setVisibility(View.GONE);//隐藏评分按钮
                            s_tv_judget.setVisibility(View.GONE);
                        }
                        TextView my_answer_s = (TextView) el_rl_answer.findViewById(R.id.my_answer);
                        if (TextUtils.isEmpty(item.getSub_answer())) {
                            testModel.setAnswer(getString(R.string.no_answer));
                        }
                        renderRichText(my_answer_s, item.getSub_answer());
                        TextView right_answer_s = (TextView) el_rl_answer.findViewById(R.id.right_answer);
                        renderRichText(right_answer_s, item.getSub_right_answer());
                        TextView lagelToast_s = (TextView) el_rl_answer.findViewById(R.id.analytical);
                        renderRichText(lagelToast_s, item.getSub_analytic());
                        // 小题中最后一个显示知识点和来源
                        if (x == subCount - 1) {
                            // 如果是小题最后一题
                            TextView point_s = (TextView) el_rl_answer.findViewById(R.id.point);
                            LinearLayout ll = (LinearLayout) el_rl_answer.findViewById(R.id.point_ll_layout);
                            TextView source_s = (TextView) el_rl_answer.findViewById(R.id.source);
                            if (isVideo) {
                                point_s.setVisibility(View.GONE);
                                addVideoItems(ll, testModel.getVideoName(), testModel.getVideoUlr());
                            } else {
                                point_s.setVisibility(View.VISIBLE);
                                // Unlike the top-level cases, this passes the raw kl_list without
                                // the stylesheet wrapper.
                                renderRichText(point_s, testModel.getKl_list());
                            }
                            renderRichText(source_s, testModel.getDoc_name());
                        } else {
                            // 如果不是小题最后一题，就隐藏知识点和来源
                            el_rl_answer.findViewById(R.id.source_layout).setVisibility(View.GONE);
                            el_rl_answer.findViewById(R.id.point_layout).setVisibility(View.GONE);

                        }

                        // Switches on the sub-question kind as a string. Kind "0" only needs its
                        // numbered title, while the choice kinds also colour their option marks
                        // and render the option texts.
                        switch (item.getIf_choose()) {
                            case "0":
                                renderRichText((TextView) single.findViewById(R.id.title_webView), item.getOrder() + "." + item.getSub_title());
                                break;
                            case "2":
                                // 多选
                                if (showScore) {
                                    s_btn_judge.setVisibility(View.GONE);
                                    s_tv_judget.setVisibility(View.VISIBLE);
                                    if (item.getScore() == null) {
                                        s_tv_judget.setText("你的分数是：0");
                                    } else {
                                        s_tv_judget.setText("你的分数是:"
                                                + item.getAnswer_score());
                                    }
                                } else {
                                    s_btn_judge.setVisibility(View.GONE);//隐藏评分按钮
                                    s_tv_judget.setVisibility(View.GONE);
                                }
                                // The option count picks the branch, and each branch expects the
                                // layout inflateLayout chose for that same count, so the check ids
                                // it looks up exist. The array must hold at least as many entries
                                // as the branch reads.
                                String[] subMultiAnswers = item.getSub_options();
                                int price = subMultiAnswers.length;
                                if (price == 5) {
                                    final CheckBox multi_a = (CheckBox) single.findViewById(R.id.check1_check);
                                    setMultiCommon(multi_a);
                                    final CheckBox multi_b = (CheckBox) single.findViewById(R.id.check2_check);
                                    setMultiCommon(multi_b);
                                    final CheckBox multi_c = (CheckBox) single.findViewById(R.id.check3_check);
                                    setMultiCommon(multi_c);
                                    final CheckBox multi_d = (CheckBox) single.findViewById(R.id.check4_check);
                                    setMultiCommon(multi_d);
                                    final CheckBox multi_e = (CheckBox) single.findViewById(R.id.check5_check);
                                    setMultiCommon(multi_e);
                                    // Two passes in a fixed order. Pass 0 gives every letter in
                                    // the user's answer the wrong background, then pass 1 gives
                                    // every letter in the correct answer the right background. A
                                    // letter in both ends up right because the later
                                    // setBackgroundResource wins. Example: answer "AC", right "AB"
                                    // leaves A and B right, C wrong, D and E plain.
                                    for (int m = 0; m < 2; m++) {
                                        if (m == 0) {
                                            String strAnswer = item.getSub_answer();
                                            if (!TextUtils.isEmpty(strAnswer)) {
                                                if (strAnswer.contains("A")) {
                                                    markMultiWrong(multi_a);
                                                }
                                                if (strAnswer.contains("B")) {
                                                    markMultiWrong(multi_b);
                                                }
                                                if (strAnswer.contains("C")) {
                                                    markMultiWrong(multi_c);
                                                }
                                                if (strAnswer.contains("D")) {
                                                    markMultiWrong(multi_d);
                                                }
                                                if (strAnswer.contains("E")) {
                                                    markMultiWrong(multi_e);
                                                }
                                            }
                                        } else {
                                            String strRightAnswer = item.getSub_right_answer();
                                            if (!TextUtils.isEmpty(strRightAnswer)) {
                                                if (strRightAnswer.contains("A")) {
                                                    markMultiRight(multi_a);
                                                }
                                                if (strRightAnswer.contains("B")) {
                                                    markMultiRight(multi_b);
                                                }
                                                if (strRightAnswer.contains("C")) {
                                                    markMultiRight(multi_c);
                                                }
                                                if (strRightAnswer.contains("D")) {
                                                    markMultiRight(multi_d);
                                                }
                                                if (strRightAnswer.contains("E")) {
                                                    markMultiRight(multi_e);
                                                }
                                            }
                                        }
                                    }
                                    TextView question = (TextView) single.findViewById(R.id.title_webView);
                                    renderRichText(question, item.getOrder() + "." + item.getSub_title());
                                    TextView check1_check = (TextView) single.findViewById(R.id.check1_webView);
                                    // Option texts map by position: index 0 to the first row,
                                    // through index 4 to the fifth.
                                    renderRichText(check1_check, subMultiAnswers[0]);
                                    TextView check2_check = (TextView) single.findViewById(R.id.check2_webView);
                                    renderRichText(check2_check, subMultiAnswers[1]);
                                    TextView check3_check = (TextView) single.findViewById(R.id.check3_webView);
                                    renderRichText(check3_check, subMultiAnswers[2]);
                                    TextView check4_check = (TextView) single.findViewById(R.id.check4_webView);
                                    renderRichText(check4_check, subMultiAnswers[3]);
                                    TextView check5_check = (TextView) single.findViewById(R.id.check5_webView);
                                    renderRichText(check5_check, subMultiAnswers[4]);
                                } else if (price == 6) {
                                    CheckBox multi_a = (CheckBox) single.findViewById(R.id.check1_check);
                                    setMultiCommon(multi_a);
                                    CheckBox multi_b = (CheckBox) single.findViewById(R.id.check2_check);
                                    setMultiCommon(multi_b);
                                    CheckBox multi_c = (CheckBox) single.findViewById(R.id.check3_check);
                                    setMultiCommon(multi_c);
                                    CheckBox multi_d = (CheckBox) single.findViewById(R.id.check4_check);
                                    setMultiCommon(multi_d);
                                    CheckBox multi_e = (CheckBox) single.findViewById(R.id.check5_check);
                                    setMultiCommon(multi_e);
                                    CheckBox multi_f = (CheckBox) single.findViewById(R.id.check6_check);
                                    setMultiCommon(multi_f);
                                    // Same two-pass marking as the five-option case, with F as the
                                    // extra letter.
                                    for (int k = 0; k < 2; k++) {
                                        if (k == 0) {
                                            String strAnswer = item.getSub_answer();
                                            if (!TextUtils.isEmpty(strAnswer)) {
                                                if (strAnswer.contains("A")) {
                                                    markMultiWrong(multi_a);
                                                }
                                                if (strAnswer.contains("B")) {
                                                    markMultiWrong(multi_b);
                                                }
                                                if (strAnswer.contains("C")) {
                                                    markMultiWrong(multi_c);
                                                }
                                                if (strAnswer.contains("D")) {
                                                    markMultiWrong(multi_d);
                                                }
                                                if (strAnswer.contains("E")) {
                                                    markMultiWrong(multi_e);
                                                }
                                                if (strAnswer.contains("F")) {
                                                    markMultiWrong(multi_f);
                                                }
                                            }
                                        } else {
                                            String strRightAnswer = item.getSub_right_answer();
                                            if (!TextUtils.isEmpty(strRightAnswer)) {
                                                if (strRightAnswer.contains("A")) {
                                                    markMultiRight(multi_a);
                                                }
                                                if (strRightAnswer.contains("B")) {
                                                    markMultiRight(multi_b);
                                                }
                                                if (strRightAnswer.contains("C")) {
                                                    markMultiRight(multi_c);
                                                }
                                                if (strRightAnswer.contains("D")) {
                                                    markMultiRight(multi_d);
                                                }
                                                if (strRightAnswer.contains("E")) {
                                                    markMultiRight(multi_e);
                                                }
                                                if (strRightAnswer.contains("F")) {
                                                    markMultiRight(multi_f);
                                                }
                                            }
                                        }
                                    }
                                    TextView question = (TextView) single.findViewById(R.id.title_webView);
                                    renderRichText(question, item.getOrder() + "." + item.getSub_title());
                                    TextView check1_check = (TextView) single.findViewById(R.id.check1_webView);
                                    renderRichText(check1_check, subMultiAnswers[0]);
                                    TextView check2_check = (TextView) single.findViewById(R.id.check2_webView);
                                    renderRichText(check2_check, subMultiAnswers[1]);
                                    TextView check3_check = (TextView) single.findViewById(R.id.check3_webView);
                                    renderRichText(check3_check, subMultiAnswers[2]);
                                    TextView check4_check = (TextView) single.findViewById(R.id.check4_webView);
                                    renderRichText(check4_check, subMultiAnswers[3]);
                                    TextView check5_check = (TextView) single.findViewById(R.id.check5_webView);
                                    renderRichText(check5_check, subMultiAnswers[4]);
                                    TextView check6_check = (TextView) single.findViewById(R.id.check6_webView);
                                    renderRichText(check6_check, subMultiAnswers[5]);
                                } else if (price == 7) {
                                    CheckBox multi_a = (CheckBox) single.findViewById(R.id.check1_check);
                                    setMultiCommon(multi_a);
                                    CheckBox multi_b = (CheckBox) single.findViewById(R.id.check2_check);
                                    setMultiCommon(multi_b);
                                    CheckBox multi_c = (CheckBox) single.findViewById(R.id.check3_check);
                                    setMultiCommon(multi_c);
                                    CheckBox multi_d = (CheckBox) single.findViewById(R.id.check4_check);
                                    setMultiCommon(multi_d);
                                    CheckBox multi_e = (CheckBox) single.findViewById(R.id.check5_check);
                                    setMultiCommon(multi_e);
                                    CheckBox multi_f = (CheckBox) single.findViewById(R.id.check6_check);
                                    setMultiCommon(multi_f);
                                    CheckBox multi_g = (CheckBox) single.findViewById(R.id.check7_check);
                                    setMultiCommon(multi_g);
                                    // Same two-pass marking, with letters A to G.
                                    for (int k = 0; k < 2; k++) {
                                        if (k == 0) {
                                            String strAnswer = item.getSub_answer();
                                            if (!TextUtils.isEmpty(strAnswer)) {
                                                if (strAnswer.contains("A")) {
                                                    markMultiWrong(multi_a);
                                                }
                                                if (strAnswer.contains("B")) {
                                                    markMultiWrong(multi_b);
                                                }
                                                if (strAnswer.contains("C")) {
                                                    markMultiWrong(multi_c);
                                                }
                                                if (strAnswer.contains("D")) {
                                                    markMultiWrong(multi_d);
                                                }
                                                if (strAnswer.contains("E")) {
                                                    markMultiWrong(multi_e);
                                                }
                                                if (strAnswer.contains("F")) {
                                                    markMultiWrong(multi_f);
                                                }
                                                if (strAnswer.contains("G")) {
                                                    markMultiWrong(multi_g);
                                                }
                                            }
                                        } else {
                                            String strRightAnswer = item.getSub_right_answer();
                                            if (!TextUtils.isEmpty(strRightAnswer)) {
                                                if (strRightAnswer.contains("A")) {
                                                    markMultiRight(multi_a);
                                                }
                                                if (strRightAnswer.contains("B")) {
                                                    markMultiRight(multi_b);
                                                }
                                                if (strRightAnswer.contains("C")) {
                                                    markMultiRight(multi_c);
                                                }
                                                if (strRightAnswer.contains("D")) {
                                                    markMultiRight(multi_d);
                                                }
                                                if (strRightAnswer.contains("E")) {
                                                    markMultiRight(multi_e);
                                                }
                                                if (strRightAnswer.contains("F")) {
                                                    markMultiRight(multi_f);
                                                }
                                                if (strRightAnswer.contains("G")) {
                                                    markMultiRight(multi_g);
                                                }
                                            }
                                        }
                                    }
                                    TextView question = (TextView) single.findViewById(R.id.title_webView);
                                    renderRichText(question, item.getOrder() + "." + item.getSub_title());
                                    TextView check1_check = (TextView) single.findViewById(R.id.check1_webView);
                                    renderRichText(check1_check, subMultiAnswers[0]);
                                    TextView check2_check = (TextView) single.findViewById(R.id.check2_webView);
                                    renderRichText(check2_check, subMultiAnswers[1]);
                                    TextView check3_check = (TextView) single.findViewById(R.id.check3_webView);
                                    renderRichText(check3_check, subMultiAnswers[2]);
                                    TextView check4_check = (TextView) single.findViewById(R.id.check4_webView);
                                    renderRichText(check4_check, subMultiAnswers[3]);
                                    TextView check5_check = (TextView) single.findViewById(R.id.check5_webView);
                                    renderRichText(check5_check, subMultiAnswers[4]);
                                    TextView check6_check = (TextView) single.findViewById(R.id.check6_webView);
                                    renderRichText(check6_check, subMultiAnswers[5]);
                                    TextView check7_check = (TextView) single.findViewById(R.id.check7_webView);
                                    renderRichText(check7_check, subMultiAnswers[6]);
                                } else { // 默认选项为四个
                                    final CheckBox multi_a = (CheckBox) single.findViewById(R.id.check1_check);
                                    setMultiCommon(multi_a);
                                    final CheckBox multi_b = (CheckBox) single.findViewById(R.id.check2_check);
                                    setMultiCommon(multi_b);
                                    final CheckBox multi_c = (CheckBox) single.findViewById(R.id.check3_check);
                                    setMultiCommon(multi_c);
                                    final CheckBox multi_d = (CheckBox) single.findViewById(R.id.check4_check);
                                    setMultiCommon(multi_d);
                                    // Four-option fallback with the wrong and right styling
                                    // written out inline. It has the same effect as calling
                                    // markMultiWrong and then markMultiRight for each letter.
                                    for (int y = 0; y < 2; y++) {
                                        if (y == 0) {
                                            String strAnswer = item.getSub_answer();
                                            if (!TextUtils.isEmpty(strAnswer)) {
                                                if (strAnswer.contains("A")) {
                                                    multi_a.setTextColor(Color.WHITE);
                                                    multi_a.setBackgroundResource(R.drawable.option_answer_multi_circle_false);
                                                }
                                                if (strAnswer.contains("B")) {
                                                    multi_b.setTextColor(Color.WHITE);
                                                    multi_b.setBackgroundResource(R.drawable.option_answer_multi_circle_false);
                                                }
                                                if (strAnswer.contains("C")) {
                                                    multi_c.setTextColor(Color.WHITE);
                                                    multi_c.setBackgroundResource(R.drawable.option_answer_multi_circle_false);
                                                }
                                                if (strAnswer.contains("D")) {
                                                    multi_d.setTextColor(Color.WHITE);
                                                    multi_d.setBackgroundResource(R.drawable.option_answer_multi_circle_false);
                                                }
                                            }
                                        } else {
                                            String strRightAnswer = item.getSub_right_answer();
                                            if (!TextUtils.isEmpty(strRightAnswer)) {
                                                if (strRightAnswer.contains("A")) {
                                                    multi_a.setTextColor(Color.WHITE);
                                                    multi_a.setBackgroundResource(R.drawable.option_answer_multi_circle_right);
                                                }
                                                if (strRightAnswer.contains("B")) {
                                                    multi_b.setTextColor(Color.WHITE);
                                                    multi_b.setBackgroundResource(R.drawable.option_answer_multi_circle_right);
                                                }
                                                if (strRightAnswer.contains("C")) {
                                                    multi_c.setTextColor(Color.WHITE);
                                                    multi_c.setBackgroundResource(R.drawable.option_answer_multi_circle_right);
                                                }
                                                if (strRightAnswer.contains("D")) {
                                                    multi_d.setTextColor(Color.WHITE);
                                                    multi_d.setBackgroundResource(R.drawable.option_answer_multi_circle_right);
                                                }
                                            }
                                        }
                                    }
                                    TextView question = (TextView) single.findViewById(R.id.title_webView);
                                    renderRichText(question, item.getOrder() + "." + item.getSub_title());
                                    TextView check1_check = (TextView) single.findViewById(R.id.check1_webView);
                                    renderRichText(check1_check, subMultiAnswers[0]);
                                    TextView check2_check = (TextView) single.findViewById(R.id.check2_webView);
                                    renderRichText(check2_check, subMultiAnswers[1]);
                                    TextView check3_check = (TextView) single.findViewById(R.id.check3_webView);
                                    renderRichText(check3_check, subMultiAnswers[2]);
                                    TextView check4_check = (TextView) single.findViewById(R.id.check4_webView);
                                    renderRichText(check4_check, subMultiAnswers[3]);
                                }
                                break;
                            // Single-choice sub-question. The score label follows the same rules
                            // as the multiple-choice branch above.
                            case "3": // 单选题
                                if (showScore) {
                                    s_btn_judge.setVisibility(View.GONE);
                                    s_tv_judget.setVisibility(View.VISIBLE);
                                    if (item.getScore() == null) {
                                        s_tv_judget.setText("你的分数是：0");
                                    } else {
                                        s_tv_judget.setText("你的分数是："
                                                + item.getAnswer_score());
                                    }
                                } else {
                                    s_btn_judge.setVisibility(View.GONE);//隐藏评分按钮
                                    s_tv_judget.setVisibility(View.GONE);
                                }

                                String[] options = item.getSub_options();
                                // Six options: all six marks are set plain and then coloured with
                                // the same wrong-then-right passes. This branch renders the
                                // numbered title but no option texts.
                                if (options.length == 6) {
                                    CheckBox a = (CheckBox) single.findViewById(R.id.check1_check);
                                    setSingleCommon(a);
                                    CheckBox b = (CheckBox) single.findViewById(R.id.check2_check);
                                    setSingleCommon(b);
                                    CheckBox c = (CheckBox) single.findViewById(R.id.check3_check);
                                    setSingleCommon(c);
                                    CheckBox d = (CheckBox) single.findViewById(R.id.check4_check);
                                    setSingleCommon(d);
                                    CheckBox e = (CheckBox) single.findViewById(R.id.check5_check);
                                    setSingleCommon(e);
                                    CheckBox f = (CheckBox) single.findViewById(R.id.check6_check);
                                    setSingleCommon(f);
                                    for (int i = 0; i < 2; i++) {
                                        if (i == 0) {
                                            String strAnswer = item.getSub_answer();
                                            if (!TextUtils.isEmpty(strAnswer)) {
                                                if (strAnswer.contains("A")) {
                                                    markSingleWrong(a);
                                                }
                                                if (strAnswer.contains("B")) {
                                                    markSingleWrong(b);
                                                }
                                                if (strAnswer.contains("C")) {
                                                    markSingleWrong(c);
                                                }
                                                if (strAnswer.contains("D")) {
                                                    markSingleWrong(d);
                                                }
                                                if (strAnswer.contains("E")) {
                                                    markSingleWrong(e);
                                                }
                                                if (strAnswer.contains("F")) {
                                                    markSingleWrong(f);
                                                }
                                            }
                                        } else {
                                            String strRightAnswer = item.getSub_right_answer();
                                            if (!TextUtils.isEmpty(strRightAnswer)) {
                                                if (strRightAnswer.contains("A")) {
                                                    markSingleRight(a);
                                                }
                                                if (strRightAnswer.contains("B")) {
                                                    markSingleRight(b);
                                                }
                                                if (strRightAnswer.contains("C")) {
                                                    markSingleRight(c);
                                                }
                                                if (strRightAnswer.contains("D")) {
                                                    markSingleRight(d);
                                                }
                                                if (strRightAnswer.contains("E")) {
                                                    markSingleRight(e);
                                                }
                                                if (strRightAnswer.contains("F")) {
                                                    markSingleRight(f);
                                                }
                                            }
                                        }
                                    }
                                    TextView question = (TextView) single.findViewById(R.id.title_webView);
                                    renderRichText(question, item.getOrder() + "." + item.getSub_title());
                                } else if (options.length == 7) {
                                    CheckBox a = (CheckBox) single.findViewById(R.id.check1_check);
                                    CheckBox b = (CheckBox) single.findViewById(R.id.check2_check);
                                    CheckBox c = (CheckBox) single.findViewById(R.id.check3_check);
                                    CheckBox d = (CheckBox) single.findViewById(R.id.check4_check);
                                    CheckBox e = (CheckBox) single.findViewById(R.id.check5_check);
                                    CheckBox f = (CheckBox) single.findViewById(R.id.check6_check);
                                    CheckBox g = (CheckBox) single.findViewById(R.id.check7_check);
                                    setSingleCommon(a);
                                    setSingleCommon(b);
                                    setSingleCommon(c);
                                    setSingleCommon(d);
                                    setSingleCommon(e);
                                    setSingleCommon(f);
                                    setSingleCommon(g);
                                    for (int i = 0; i < 2; i++) {
                                        if (i == 0) {
                                            String strAnswer = item.getSub_answer();
                                            if (!TextUtils.isEmpty(strAnswer)) {
                                                if (strAnswer.contains("A")) {
                                                    markSingleWrong(a);
                                                }
                                                if (strAnswer.contains("B")) {
                                                    markSingleWrong(b);
                                                }
                                                if (strAnswer.contains("C")) {
                                                    markSingleWrong(c);
                                                }
                                                if (strAnswer.contains("D")) {
                                                    markSingleWrong(d);
                                                }
                                                if (strAnswer.contains("E")) {
                                                    markSingleWrong(e);
                                                }
                                                if (strAnswer.contains("F")) {
                                                    markSingleWrong(f);
                                                }
                                                if (strAnswer.contains("G")) {
                                                    markSingleWrong(g);
                                                }
                                            }
                                        } else {
                                            String strRightAnswer = item.getSub_right_answer();
                                            if (!TextUtils.isEmpty(strRightAnswer)) {
                                                if (strRightAnswer.contains("A")) {
                                                    markSingleRight(a);
                                                }
                                                if (strRightAnswer.contains("B")) {
                                                    markSingleRight(b);
                                                }
                                                if (strRightAnswer.contains("C")) {
                                                    markSingleRight(c);
                                                }
                                                if (strRightAnswer.contains("D")) {
                                                    markSingleRight(d);
                                                }
                                                if (strRightAnswer.contains("E")) {
                                                    markSingleRight(e);
                                                }
                                                if (strRightAnswer.contains("F")) {
                                                    markSingleRight(f);
                                                }
                                                if (strRightAnswer.contains("G")) {
                                                    markSingleRight(g);
                                                }
                                            }
                                        }
                                    }
                                    TextView question = (TextView) single.findViewById(R.id.title_webView);
                                    renderRichText(question, item.getOrder());
                                } else {
                                    CheckBox a = (CheckBox) single.findViewById(R.id.check1_check);
                                    CheckBox b = (CheckBox) single.findViewById(R.id.check2_check);
                                    CheckBox c = (CheckBox) single.findViewById(R.id.check3_check);
                                    CheckBox d = (CheckBox) single.findViewById(R.id.check4_check);
                                    setSingleCommon(a);
                                    setSingleCommon(b);
                                    setSingleCommon(c);
                                    setSingleCommon(d);
                                    for (int y = 0; y < 2; y++) {
                                        if (y == 0) {
                                            String strAnswer = item.getSub_answer();
                                            if (!TextUtils.isEmpty(strAnswer)) {
                                                if (strAnswer.contains("A")) {
                                                    markSingleWrong(a);
                                                }
                                                if (strAnswer.contains("B")) {
                                                    markSingleWrong(b);
                                                }
                                                if (strAnswer.contains("C")) {
                                                    markSingleWrong(c);
                                                }
                                                if (strAnswer.contains("D")) {
                                                    markSingleWrong(d);
                                                }
                                            }
                                        } else {
                                            String strRightAnswer = item.getSub_right_answer();
                                            if (!TextUtils.isEmpty(strRightAnswer)) {
                                                if (strRightAnswer.contains("A")) {
                                                    markSingleRight(a);
                                                }
                                                if (strRightAnswer.contains("B")) {
                                                    markSingleRight(b);
                                                }
                                                if (strRightAnswer.contains("C")) {
                                                    markSingleRight(c);
                                                }
                                                if (strRightAnswer.contains("D")) {
                                                    markSingleRight(d);
                                                }
                                            }
                                        }
                                    }
                                    TextView question = (TextView) single.findViewById(R.id.title_webView);
                                    renderRichText(question, item.getOrder() + "." + item.getSub_title());
                                    TextView check1_check = (TextView) single.findViewById(R.id.check1_webView);
                                    renderRichText(check1_check, options[0]);
                                    TextView check2_check = (TextView) single.findViewById(R.id.check2_webView);
                                    renderRichText(check2_check, options[1]);
                                    TextView check3_check = (TextView) single.findViewById(R.id.check3_webView);
                                    renderRichText(check3_check, options[2]);
                                    TextView check4_check = (TextView) single.findViewById(R.id.check4_webView);
                                    LinearLayout check4 = (LinearLayout) single.findViewById(R.id.four_choice);
                                    // The fourth row is made visible first and hidden again only
                                    // when options has no index 3. With three options, options[3]
                                    // throws ArrayIndexOutOfBoundsException and the catch hides
                                    // the row.
                                    check4.setVisibility(View.VISIBLE);
                                    try {
                                        renderRichText(check4_check, options[3]);
                                    } catch (ArrayIndexOutOfBoundsException exception) {
                                        check4.setVisibility(View.GONE);
                                    }
                                }
                                break;
                        }

                    }
                    break;
                }
                // Top-level multiple choice. The score label, answers, analysis, knowledge points
                // and source are filled first, then the option marks and texts inside option1 for
                // the detected option count.
                case 2: {
                    //多选
                    View multiChoose = items.findViewById(R.id.option1);
                    TextView multiMyAnswer = (TextView) rl_answer.findViewById(R.id.my_answer);
                    TextView s_tv_judget = (TextView) rl_answer.findViewById(R.id.tv_judget);
                    if (showScore) {
                        // A null getScore() shows "0". Otherwise the answer_score string is shown.
                        if (this.testModel.getScore() == null) {
                            s_tv_judget.setText("你的分数是：0");
                        } else {
                            s_tv_judget.setText("你的分数是："
                                    + this.testModel.getAnswer_score());//获得当前题的分数
                        }
                    } else {
                        s_tv_judget.setVisibility(View.GONE);
                    }
                    // After this step getAnswer() is non-empty, which markMultiAnswer below
                    // depends on because it calls contains on that answer.
                    if (TextUtils.isEmpty(testModel.getAnswer())) {
                        testModel.setAnswer(getString(R.string.no_answer));
                    }
                    renderRichText(multiMyAnswer, testModel.getAnswer());
                    TextView multirightAns = (TextView) rl_answer.findViewById(R.id.right_answer);
                    renderRichText(multirightAns, testModel.getRight_answer());
                    TextView multiLagelToast = (TextView) rl_answer.findViewById(R.id.analytical);
                    renderRichText(multiLagelToast, testModel.getAnalytic());
                    TextView multiPoint = (TextView) rl_answer.findViewById(R.id.point);
                    LinearLayout multillIconsPart = (LinearLayout) rl_answer.findViewById(R.id.point_ll_layout);
                    if (isVideo) {
                        multiPoint.setVisibility(View.GONE);
                        addVideoItems(multillIconsPart, testModel.getVideoName(), testModel.getVideoUlr());
                    } else {
                        multiPoint.setVisibility(View.VISIBLE);
                        String res_multi = res;
                        renderRichText(multiPoint, res_multi);
                    }
                    TextView multiSource = (TextView) rl_answer.findViewById(R.id.source);
                    final String[] multiQusitItems = this.testModel.getTest_options();
                    renderRichText(multiSource, testModel.getDoc_name());
                    // The branch must match the layout inflated for the same length, so check5 to
                    // check7 exist only where this count selects them.
                    int x1 = this.testModel.getTest_options().length;
                    if (x1 == 5) {
                        final CheckBox multi_a = (CheckBox) multiChoose.findViewById(R.id.check1_check);
                        setMultiCommon(multi_a);
                        final CheckBox multi_b = (CheckBox) multiChoose.findViewById(R.id.check2_check);
                        setMultiCommon(multi_b);
                        final CheckBox multi_c = (CheckBox) multiChoose.findViewById(R.id.check3_check);
                        setMultiCommon(multi_c);
                        final CheckBox multi_d = (CheckBox) multiChoose.findViewById(R.id.check4_check);
                        setMultiCommon(multi_d);
                        final CheckBox multi_e = (CheckBox) multiChoose.findViewById(R.id.check5_check);
                        setMultiCommon(multi_e);

                        // An if_right value of 2 marks only the correct letters and leaves the
                        // user's picks unmarked. Any other value runs two passes: pass 0 marks
                        // every picked letter wrong, then pass 1 recolours each correct letter
                        // through markMultiAnswer, picking the picked-and-correct or the
                        // plain-correct background.
                        if (this.testModel.getIf_right() == 2) {
                            String rightAnswer = testModel.getRight_answer();
                            if (!TextUtils.isEmpty(rightAnswer)) {
                                if (rightAnswer.contains("A")) {
                                    markMultiRight(multi_a);
                                }
                                if (rightAnswer.contains("B")) {
                                    markMultiRight(multi_b);
                                }
                                if (rightAnswer.contains("C")) {
                                    markMultiRight(multi_c);
                                }
                                if (rightAnswer.contains("D")) {
                                    markMultiRight(multi_d);
                                }
                                if (rightAnswer.contains("E")) {
                                    markMultiRight(multi_e);
                                }
                            }
                        } else {
                            for (int y = 0; y < 2; y++) {
                                if (y == 0) {
                                    String strAnswer = testModel.getAnswer();
                                    if (!TextUtils.isEmpty(strAnswer)) {
                                        if (strAnswer.contains("A")) {
                                            markMultiWrong(multi_a);
                                        }
                                        if (strAnswer.contains("B")) {
                                            markMultiWrong(multi_b);
                                        }
                                        if (strAnswer.contains("C")) {
                                            markMultiWrong(multi_c);
                                        }
                                        if (strAnswer.contains("D")) {
                                            markMultiWrong(multi_d);
                                        }
                                        if (strAnswer.contains("E")) {
                                            markMultiWrong(multi_e);
                                        }
                                    }
                                } else {
                                    // Reads the answer again for pass 1. It may be the no_answer
                                    // text set above, which is still non-null.
                                    String strAnswer = testModel.getAnswer();
                                    String strRightAnswer = testModel.getRight_answer();
                                    if (!TextUtils.isEmpty(strRightAnswer)) {
                                        if (strRightAnswer.contains("A")) {
                                            markMultiAnswer(multi_a, strAnswer);
                                        }
                                        if (strRightAnswer.contains("B")) {
                                            markMultiAnswer(multi_b, strAnswer);
                                        }
                                        if (strRightAnswer.contains("C")) {
                                            markMultiAnswer(multi_c, strAnswer);
                                        }
                                        if (strRightAnswer.contains("D")) {
                                            markMultiAnswer(multi_d, strAnswer);
                                        }
                                        if (strRightAnswer.contains("E")) {
                                            markMultiAnswer(multi_e, strAnswer);
                                        }
                                    }
                                }
                            }
                        }
                        TextView check1_check = (TextView) multiChoose.findViewById(R.id.check1_webView);
                        renderRichText(check1_check, multiQusitItems[0]);
                        TextView check2_check = (TextView) multiChoose.findViewById(R.id.check2_webView);
                        renderRichText(check2_check, multiQusitItems[1]);
                        TextView check3_check = (TextView) multiChoose.findViewById(R.id.check3_webView);
                        renderRichText(check3_check, multiQusitItems[2]);
                        TextView check4_check = (TextView) multiChoose.findViewById(R.id.check4_webView);
                        renderRichText(check4_check, multiQusitItems[3]);
                        TextView check5_check = (TextView) multiChoose.findViewById(R.id.check5_webView);
                        renderRichText(check5_check, multiQusitItems[4]);
                    } else if (x1 == 6) {
                        final CheckBox multi_a = (CheckBox) multiChoose.findViewById(R.id.check1_check);
                        setMultiCommon(multi_a);
                        final CheckBox multi_b = (CheckBox) multiChoose.findViewById(R.id.check2_check);
                        setMultiCommon(multi_b);
                        final CheckBox multi_c = (CheckBox) multiChoose.findViewById(R.id.check3_check);
                        setMultiCommon(multi_c);
                        final CheckBox multi_d = (CheckBox) multiChoose.findViewById(R.id.check4_check);
                        setMultiCommon(multi_d);
                        final CheckBox multi_e = (CheckBox) multiChoose.findViewById(R.id.check5_check);
                        setMultiCommon(multi_e);
                        final CheckBox multi_f = (CheckBox) multiChoose.findViewById(R.id.check6_check);
                        setMultiCommon(multi_f);
                        if (this.testModel.getIf_right() == 2) {
                            String rightAnswer = testModel.getRight_answer();
                            if (!TextUtils.isEmpty(rightAnswer)) {
                                if (rightAnswer.contains("A")) {
                                    markMultiRight(multi_a);
                                }
                                if (rightAnswer.contains("B")) {
                                    markMultiRight(multi_b);
                                }
                                if (rightAnswer.contains("C")) {
                                    markMultiRight(multi_c);
                                }
                                if (rightAnswer.contains("D")) {
                                    markMultiRight(multi_d);
                                }
                                if (rightAnswer.contains("E")) {
                                    markMultiRight(multi_e);
                                }
                                if (rightAnswer.contains("F")) {
                                    markMultiRight(multi_f);
                                }
                            }
                        } else {
                            for (int y = 0; y < 2; y++) {
                                if (y == 0) {
                                    String strAnswer = testModel.getAnswer();
                                    if (!TextUtils.isEmpty(strAnswer)) {
                                        if (strAnswer.contains("A")) {
                                            markMultiWrong(multi_a);
                                        }
                                        if (strAnswer.contains("B")) {
                                            markMultiWrong(multi_b);
                                        }
                                        if (strAnswer.contains("C")) {
                                            markMultiWrong(multi_c);
                                        }
                                        if (strAnswer.contains("D")) {
                                            markMultiWrong(multi_d);
                                        }
                                        if (strAnswer.contains("E")) {
                                            markMultiWrong(multi_e);
                                        }
                                        if (strAnswer.contains("F")) {
                                            markMultiWrong(multi_f);
                                        }
                                    }
                                } else {
                                    String strAnswer = testModel.getAnswer();
                                    String strRightAnswer = testModel.getRight_answer();
                                    if (!TextUtils.isEmpty(strRightAnswer)) {
                                        if (strRightAnswer.contains("A")) {
                                            markMultiAnswer(multi_a, strAnswer);
                                        }
                                        if (strRightAnswer.contains("B")) {
                                            markMultiAnswer(multi_b, strAnswer);
                                        }
                                        if (strRightAnswer.contains("C")) {
                                            markMultiAnswer(multi_c, strAnswer);
                                        }
                                        if (strRightAnswer.contains("D")) {
                                            markMultiAnswer(multi_d, strAnswer);
                                        }
                                        if (strRightAnswer.contains("E")) {
                                            markMultiAnswer(multi_e, strAnswer);
                                        }
                                        if (strRightAnswer.contains("F")) {
                                            markMultiAnswer(multi_f, strAnswer);
                                        }
                                    }
                                }
                            }
                        }

                        TextView check1_check = (TextView) multiChoose.findViewById(R.id.check1_webView);
                        renderRichText(check1_check, multiQusitItems[0]);
                        TextView check2_check = (TextView) multiChoose.findViewById(R.id.check2_webView);
                        renderRichText(check2_check, multiQusitItems[1]);
                        TextView check3_check = (TextView) multiChoose.findViewById(R.id.check3_webView);
                        renderRichText(check3_check, multiQusitItems[2]);
                        TextView check4_check = (TextView) multiChoose.findViewById(R.id.check4_webView);
                        renderRichText(check4_check, multiQusitItems[3]);
                        TextView check5_check = (TextView) multiChoose.findViewById(R.id.check5_webView);
                        renderRichText(check5_check, multiQusitItems[4]);
                        TextView check6_check = (TextView) multiChoose.findViewById(R.id.check6_webView);
                        renderRichText(check6_check, multiQusitItems[5]);
                    } else if (x1 == 7) {
                        final CheckBox multi_a = (CheckBox) multiChoose.findViewById(R.id.check1_check);
                        setMultiCommon(multi_a);
                        final CheckBox multi_b = (CheckBox) multiChoose.findViewById(R.id.check2_check);
                        setMultiCommon(multi_b);
                        final CheckBox multi_c = (CheckBox) multiChoose.findViewById(R.id.check3_check);
                        setMultiCommon(multi_c);
                        final CheckBox multi_d = (CheckBox) multiChoose.findViewById(R.id.check4_check);
                        setMultiCommon(multi_d);
                        final CheckBox multi_e = (CheckBox) multiChoose.findViewById(R.id.check5_check);
                        setMultiCommon(multi_e);
                        final CheckBox multi_f = (CheckBox) multiChoose.findViewById(R.id.check6_check);
                        setMultiCommon(multi_f);
                        final CheckBox multi_g = (CheckBox) multiChoose.findViewById(R.id.check7_check);
                        setMultiCommon(multi_g);
                        if (this.testModel.getIf_right() == 2) {
                            String rightAnswer = testModel.getRight_answer();
                            if (!TextUtils.isEmpty(rightAnswer)) {
                                if (rightAnswer.contains("A")) {
                                    markMultiRight(multi_a);
                                }
                                if (rightAnswer.contains("B")) {
                                    markMultiRight(multi_b);
                                }
                                if (rightAnswer.contains("C")) {
                                    markMultiRight(multi_c);
                                }
                                if (rightAnswer.contains("D")) {
                                    markMultiRight(multi_d);
                                }
                                if (rightAnswer.contains("E")) {
                                    markMultiRight(multi_e);
                                }
                                if (rightAnswer.contains("F")) {
                                    markMultiRight(multi_f);
                                }
                                if (rightAnswer.contains("G")) {
                                    markMultiRight(multi_g);
                                }
                            }
                        } else {
                            for (int y = 0; y < 2; y++) {
                                if (y == 0) {
                                    String strAnswer = testModel.getAnswer();
                                    if (!TextUtils.isEmpty(strAnswer)) {
                                        if (strAnswer.contains("A")) {
                                            markMultiWrong(multi_a);
                                        }
                                        if (strAnswer.contains("B")) {
                                            markMultiWrong(multi_b);
                                        }
                                        if (strAnswer.contains("C")) {
                                            markMultiWrong(multi_c);
                                        }
                                        if (strAnswer.contains("D")) {
                                            markMultiWrong(multi_d);
                                        }
                                        if (strAnswer.contains("E")) {
                                            markMultiWrong(multi_e);
                                        }
                                        if (strAnswer.contains("F")) {
                                            markMultiWrong(multi_f);
                                        }
                                        if (strAnswer.contains("G")) {
                                            markMultiWrong(multi_g);
                                        }
                                    }
                                } else {
                                    String strAnswer = testModel.getAnswer();
                                    String strRightAnswer = testModel.getRight_answer();
                                    if (!TextUtils.isEmpty(strRightAnswer)) {
                                        if (strRightAnswer.contains("A")) {
                                            markMultiAnswer(multi_a, strAnswer);
                                        }
                                        if (strRightAnswer.contains("B")) {
                                            markMultiAnswer(multi_b, strAnswer);
                                        }
                                        if (strRightAnswer.contains("C")) {
                                            markMultiAnswer(multi_c, strAnswer);
                                        }
                                        if (strRightAnswer.contains("D")) {
                                            markMultiAnswer(multi_d, strAnswer);
                                        }
                                        if (strRightAnswer.contains("E")) {
                                            markMultiAnswer(multi_e, strAnswer);
                                        }
                                        if (strRightAnswer.contains("F")) {
                                            markMultiAnswer(multi_f, strAnswer);
                                        }
                                        if (strRightAnswer.contains("G")) {
                                            markMultiAnswer(multi_g, strAnswer);
                                        }
                                    }
                                }
                            }
                        }

                        TextView check1_check = (TextView) multiChoose.findViewById(R.id.check1_webView);
                        renderRichText(check1_check, multiQusitItems[0]);
                        TextView check2_check = (TextView) multiChoose.findViewById(R.id.check2_webView);
                        renderRichText(check2_check, multiQusitItems[1]);
                        TextView check3_check = (TextView) multiChoose.findViewById(R.id.check3_webView);
                        renderRichText(check3_check, multiQusitItems[2]);
                        TextView check4_check = (TextView) multiChoose.findViewById(R.id.check4_webView);
                        renderRichText(check4_check, multiQusitItems[3]);
                        TextView check5_check = (TextView) multiChoose.findViewById(R.id.check5_webView);
                        renderRichText(check5_check, multiQusitItems[4]);
                        TextView check6_check = (TextView) multiChoose.findViewById(R.id.check6_webView);
                        renderRichText(check6_check, multiQusitItems[5]);
                        TextView check7_check = (TextView) multiChoose.findViewById(R.id.check7_webView);
                        renderRichText(check7_check, multiQusitItems[6]);
                    } else { // 默认选项为四个
                        final CheckBox multi_a = (CheckBox) multiChoose.findViewById(R.id.check1_check);
                        setMultiCommon(multi_a);
                        final CheckBox multi_b = (CheckBox) multiChoose.findViewById(R.id.check2_check);
                        setMultiCommon(multi_b);
                        final CheckBox multi_c = (CheckBox) multiChoose.findViewById(R.id.check3_check);
                        setMultiCommon(multi_c);
                        final CheckBox multi_d = (CheckBox) multiChoose.findViewById(R.id.check4_check);
                        setMultiCommon(multi_d);
                        if (this.testModel.getIf_right() == 2) {
                            String rightAnswer = testModel.getRight_answer();
                            if (!TextUtils.isEmpty(rightAnswer)) {
                                if (rightAnswer.contains("A")) {
                                    markMultiRight(multi_a);
                                }
                                if (rightAnswer.contains("B")) {
                                    markMultiRight(multi_b);
                                }
                                if (rightAnswer.contains("C")) {
                                    markMultiRight(multi_c);
                                }
                                if (rightAnswer.contains("D")) {
                                    markMultiRight(multi_d);
                                }
                            }
                        } else {
                            for (int y = 0; y < 2; y++) {
                                if (y == 0) {
                                    String strAnswer = testModel.getAnswer();
                                    if (!TextUtils.isEmpty(strAnswer)) {
                                        if (strAnswer.contains("A")) {
                                            markMultiWrong(multi_a);
                                        }
                                        if (strAnswer.contains("B")) {
                                            markMultiWrong(multi_b);
                                        }
                                        if (strAnswer.contains("C")) {
                                            markMultiWrong(multi_c);
                                        }
                                        if (strAnswer.contains("D")) {
                                            markMultiWrong(multi_d);
                                        }
                                    }
                                } else {
                                    String strAnswer = testModel.getAnswer();
                                    String strRightAnswer = testModel.getRight_answer();
                                    if (!TextUtils.isEmpty(strRightAnswer)) {
                                        if (strRightAnswer.contains("A")) {
                                            markMultiAnswer(multi_a, strAnswer);
                                        }
                                        if (strRightAnswer.contains("B")) {
                                            markMultiAnswer(multi_b, strAnswer);
                                        }
                                        if (strRightAnswer.contains("C")) {
                                            markMultiAnswer(multi_c, strAnswer);
                                        }
                                        if (strRightAnswer.contains("D")) {
                                            markMultiAnswer(multi_d, strAnswer);
                                        }
                                    }
                                }
                            }
                        }
                        TextView check1_check = (TextView) multiChoose.findViewById(R.id.check1_webView);
                        renderRichText(check1_check, multiQusitItems[0]);
                        TextView check2_check = (TextView) multiChoose.findViewById(R.id.check2_webView);
                        renderRichText(check2_check, multiQusitItems[1]);
                        TextView check3_check = (TextView) multiChoose.findViewById(R.id.check3_webView);
                        renderRichText(check3_check, multiQusitItems[2]);
                        TextView check4_check = (TextView) multiChoose.findViewById(R.id.check4_webView);
                        renderRichText(check4_check, multiQusitItems[3]);
                    }
                    break;
                }
                // Top-level single choice, with the plain, wrong and right backgrounds written out
                // inline and only four marks handled. Letters beyond D in either answer string are
                // not marked.
                case 3: {
                    //单选
                    View single = items.findViewById(R.id.option1);
                    CheckBox a = (CheckBox) single.findViewById(R.id.check1_check);
                    a.setBackgroundResource(R.drawable.option_answer_single_circle_common);
                    a.setEnabled(false);
                    CheckBox b = (CheckBox) single.findViewById(R.id.check2_check);
                    b.setBackgroundResource(R.drawable.option_answer_single_circle_common);
                    b.setEnabled(false);
                    CheckBox c = (CheckBox) single.findViewById(R.id.check3_check);
                    c.setBackgroundResource(R.drawable.option_answer_single_circle_common);
                    c.setEnabled(false);
                    CheckBox d = (CheckBox) single.findViewById(R.id.check4_check);
                    d.setBackgroundResource(R.drawable.option_answer_single_circle_common);
                    d.setEnabled(false);
                    // Same wrong-then-right passes as elsewhere: a letter both picked and correct
                    // ends with the right background.
                    for (int i = 0; i < 2; i++) {
                        if (i == 0) {
                            String strAnswer = testModel.getAnswer();
                            if (!TextUtils.isEmpty(strAnswer)) {
                                if (strAnswer.contains("A")) {
                                    a.setTextColor(Color.WHITE);
                                    a.setBackgroundResource(R.drawable.option_answer_single_circle_false);
                                }
                                if (strAnswer.contains("B")) {
                                    b.setTextColor(Color.WHITE);
                                    b.setBackgroundResource(R.drawable.option_answer_single_circle_false);
                                }
                                if (strAnswer.contains("C")) {
                                    c.setTextColor(Color.WHITE);
                                    c.setBackgroundResource(R.drawable.option_answer_single_circle_false);
                                }
                                if (strAnswer.contains("D")) {
                                    d.setTextColor(Color.WHITE);
                                    d.setBackgroundResource(R.drawable.option_answer_single_circle_false);
                                }
                            }
                        } else {
                            String strRightAnswer = testModel.getRight_answer();
                            if (!TextUtils.isEmpty(strRightAnswer)) {
                                if (strRightAnswer.contains("A")) {

                                    a.setTextColor(Color.WHITE);
                                    a.setBackgroundResource(R.drawable.option_answer_single_circle_right);
                                }
                                if (strRightAnswer.contains("B")) {

                                    b.setTextColor(Color.WHITE);
                                    b.setBackgroundResource(R.drawable.option_answer_single_circle_right);
                                }
                                if (strRightAnswer.contains("C")) {

                                    c.setTextColor(Color.WHITE);
                                    c.setBackgroundResource(R.drawable.option_answer_single_circle_right);
                                }
                                if (strRightAnswer.contains("D")) {

                                    d.setTextColor(Color.WHITE);
                                    d.setBackgroundResource(R.drawable.option_answer_single_circle_right);
                                }
                            }
                        }
                    }

                    // At least three options must exist, since indexes 0 to 2 are read unguarded.
                    // Index 3 is read later under a try.
                    String[] check = this.testModel.getTest_options();
                    TextView check1_check = (TextView) single.findViewById(R.id.check1_webView);
                    renderRichText(check1_check, check[0]);
                    TextView check2_check = (TextView) single.findViewById(R.id.check2_webView);
                    renderRichText(check2_check, check[1]);
                    TextView check3_check = (TextView) single.findViewById(R.id.check3_webView);
                    renderRichText(check3_check, check[2]);
                    TextView check4_check = (TextView) single.findViewById(R.id.check4_webView);
                    LinearLayout check4_layout = (LinearLayout) single.findViewById(R.id.four_choice);
                    check4_layout.setVisibility(View.VISIBLE);
                    final TextView multiMyAnswers = (TextView) rl_answer.findViewById(R.id.my_answer);
                    // Despite the local name, this is the score label (tv_judget). Its text and
                    // visibility follow showScore and getScore() as in the multiple-choice case.
                    final TextView multirightAns = (TextView) rl_answer.findViewById(R.id.tv_judget);

                    if (showScore) {
                        if (this.testModel.getScore() == null) {
                            multirightAns.setText("你的分数是:0");
                        } else {
                            multirightAns.setText("你的分数是:"
                                    + this.testModel.getAnswer_score());//获得当前题的分数
                        }
                    } else {
                        multirightAns.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(testModel.getAnswer())) {
                        testModel.setAnswer(getString(R.string.no_answer));
                    }
                    renderRichText(multiMyAnswers, testModel.getAnswer());
                    TextView rightAns = (TextView) rl_answer.findViewById(R.id.right_answer);
                    renderRichText(rightAns, testModel.getRight_answer());
                    TextView lagelToast = (TextView) rl_answer.findViewById(R.id.analytical);
                    renderRichText(lagelToast, testModel.getAnalytic());
                    final TextView point = (TextView) rl_answer.findViewById(R.id.point);
                    LinearLayout llIconsPart = (LinearLayout) rl_answer.findViewById(R.id.point_ll_layout);
                    if (isVideo) {
                        point.setVisibility(View.GONE);
                        addVideoItems(llIconsPart, testModel.getVideoName(), testModel.getVideoUlr());
                    } else {
                        point.setVisibility(View.VISIBLE);
                        String res_s = res;
                        renderRichText(point, res_s);
                    }
                    TextView source = (TextView) rl_answer.findViewById(R.id.source);
                    renderRichText(source, testModel.getDoc_name());
                    // The fourth option is rendered last. Three options make check[3] throw, and
                    // the catch hides the fourth row made visible earlier.
                    try {
                        renderRichText(check4_check, check[3]);
                    } catch (ArrayIndexOutOfBoundsException exception) {
                        check4_layout.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
        // Reached on every path, including when index >= totalCount, so the loading indicator
        // shown at the start is always dismissed.
        dismissLoading();

        return rootView;
    }

    /**
     * Single-choice mark for a correct option: white text on the right-answer circle.
     */
    private void markSingleRight(CheckBox a) {
        a.setTextColor(Color.WHITE);
        a.setBackgroundResource(R.drawable.option_answer_single_circle_right);
    }

    /**
     * Single-choice mark for a picked option, white text on the wrong-answer circle. A later
     * markSingleRight on the same box replaces it.
     */
    private void markSingleWrong(CheckBox b) {
        b.setTextColor(Color.WHITE);
        b.setBackgroundResource(R.drawable.option_answer_single_circle_false);
    }

    /**
     * Resets a single-choice mark to the plain circle and disables it, so the review screen cannot
     * change the answer.
     */
    private void setSingleCommon(CheckBox a) {
        a.setEnabled(false);
        a.setBackgroundResource(R.drawable.option_answer_single_circle_common);
    }

    /**
     * Colours an option that belongs to the correct answer. The background is chosen from whether
     * strAnswer contains this option's letter, and strAnswer must be non-null.
     */
    private void markMultiAnswer(CheckBox check, String strAnswer) {
        check.setTextColor(Color.WHITE);
        // contains takes the box's CharSequence text, so the match is on whatever text the box
        // displays. With box text "B" and answer "AB" it picks option_true_and_right, and with
        // answer "AC" the plain right circle.
        if (strAnswer.contains(check.getText())) {
            check.setBackgroundDrawable(getResources().getDrawable(R.drawable.option_true_and_right));
        } else {
            check.setBackgroundResource(R.drawable.option_answer_multi_circle_right);
        }
    }

    /**
     * Multiple-choice mark for a picked option. The right-answer pass that follows may replace
     * this background.
     */
    private void markMultiWrong(CheckBox multi_a) {
        multi_a.setTextColor(Color.WHITE);
        multi_a.setBackgroundResource(R.drawable.option_answer_multi_circle_false);
    }

    /**
     * Multiple-choice mark for a correct option: white text on the right-answer circle.
     */
    private void markMultiRight(CheckBox multi_a) {
        multi_a.setTextColor(Color.WHITE);
        multi_a.setBackgroundResource(R.drawable.option_answer_multi_circle_right);
    }

    /**
     * Plain, disabled multiple-choice mark. Every option is first set this way so letters in
     * neither answer string keep a neutral look.
     */
    private void setMultiCommon(CheckBox a) {
        a.setEnabled(false);
        a.setBackgroundResource(R.drawable.option_answer_multi_circle_common);
    }

    /**
     * Builds a wheel of allowed scores from the model's maximum score, shows a tip toast and a
     * dialog, and on OK posts the wheel choice. On a "1" status the button gives way to the score
     * label and the score is stored as the model's judge, so a later render of this model shows
     * the label directly.
     */
    public void showScoreDialog(String title, final TestModel model, String positive, String negative, final Button btn_judge, final TextView tv_judget) {
        // 先取出打分的最大分值
        View view = LayoutInflater.from(context).inflate(R.layout.wheel_view, null);
        final WheelView wv = (WheelView) view.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);
        String point = model.getPoint();
        String scoreStr = model.getScore();
        // getScore() must be a numeric string. Null or non-numeric text makes parseDouble throw
        // before any dialog appears.
        double scored = Double.parseDouble(scoreStr);
        int scoreInteger = (int) (scored / 0.5);
        int scoreTrue = (int) scored;
        final ArrayList<String> items = new ArrayList<>();
        double scoreStep = 0;
        // A point of "1" offers half-point steps from 0 up to the maximum: score "3" gives 3 / 0.5
        // = 6, so seven items 0.0, 0.5 to 3.0. Score "2.7" gives 5.4, truncated to 5, so the top
        // item is 2.5.
        if (point.equals("1")) {
            for (int i = 0; i <= scoreInteger; i++) {
                items.add(String.valueOf(scoreStep));
                scoreStep += 0.5;
            }
        }
        // A point of "0" offers whole numbers up to the truncated maximum: score "2.7" gives 0, 1,
        // 2. Any point value other than "0" or "1" leaves the wheel empty.
        if (point.equals("0")) {
            for (int i = 0; i <= scoreTrue; i++) {
                items.add(String.valueOf(i));
            }
        }
        wv.setItems(items);
        wv.setSeletion(0);
        // Cleared before the listener is attached, so a value from an earlier dialog is not sent.
        // Until the wheel reports a selection, OK sends "0".
        chosenScore = null;
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // chosenScore is a fragment field shared by both score dialogs. It is cleared when
                // a dialog opens and then holds that dialog's last wheel selection.
                chosenScore = item;
            }
        });
        // The tip toast shows before the dialog, using tipMessage when the host supplied one.
        if (!TextUtils.isEmpty(tipMessage)) {
            Toast toast = Toast.makeText(context, tipMessage, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            Toast toast = Toast.makeText(context, "请根据密卷评分标准，进行自评！提示：若不自评，系统默认为0分。祝2016高考顺利！", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        new AlertDialog.Builder(context)
                .setTitle("请根据密卷评分标准，进行自评！")
                .setView(view)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request carries the params from getParams() plus recordId, this
                        // answer's id and the chosen score.
                        final Map<String, String> params = getParams();
                        params.put("recordId", recordId);
                        params.put("answerId", model.getAnswer_id());
                        if (TextUtils.isEmpty(chosenScore)) {
                            chosenScore = "0";
                        }
                        params.put("score", chosenScore);
                        HttpHelper.request("https://www.score-service.example/AatApi/ExerciseAnswer/evaluateTest", params, new HttpHelper.HttpCallback() {
                            @Override
                            public void onFailure(Request response, Exception e) {
                                Toast.makeText(context, "打分失败，请重试", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onSuccess(String body) {
                                try {
                                    // Success needs a JSON body whose "status" is "1". A missing
                                    // status or unparsable body throws inside the try and lands in
                                    // the catch, which toasts the same failure message as a
                                    // non-"1" status.
                                    String status = com.alibaba.fastjson.JSON.parseObject(body).getString("status");
                                    if (status.equals("1")) {
                                        tv_judget.setVisibility(View.VISIBLE);
                                        btn_judge.setVisibility(View.GONE);
                                        // Stores the score on the model so the judge value
                                        // survives, and the next render of this model shows the
                                        // score label instead of the judge button.
                                        model.setJudge(chosenScore);
                                        tv_judget.setText("你的分数是：" + model.getJudge());
                                    } else {
                                        Toast.makeText(context, "打分失败，请重试", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(context, "打分失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Sub-question version of showScoreDialog. The point flag comes in as a parameter from the
     * parent question, and the score and the judge result belong to the SubTestModel.
     */
    public void showSubScoreDialog(String title, String point, final SubTestModel model, String positive, String negative, final Button s_btn_judge, final TextView s_tv_judget) {
        // 先取出打分的最大分值
        View view = LayoutInflater.from(context).inflate(R.layout.wheel_view, null);
        final WheelView wv1 = (WheelView) view.findViewById(R.id.wheel_view_wv);
        wv1.setOffset(2);
        String scoreStr = model.getScore();
        double scored = Double.parseDouble(scoreStr);
        int scoreInteger = (int) (scored / 0.5);
        final ArrayList<String> items1 = new ArrayList<>();
        // Held as a double holding the truncated maximum, so i <= scoreTrue compares an int
        // against it. Score "2.7" still yields 0, 1, 2.
        double scoreTrue = (int) scored;
        double scoreStep = 0.0;
        if (point.equals("1")) {
            for (int i = 0; i <= scoreInteger; i++) {
                items1.add(String.valueOf(scoreStep));
                scoreStep += 0.5;
            }
        }
        if (point.equals("0")) {
            for (int i = 0; i <= scoreTrue; i++) {
                items1.add(String.valueOf(i));

            }
        }
        wv1.setItems(items1);
        wv1.setSeletion(0);
        // Shared with showScoreDialog: cleared on open, so OK without a recorded selection sends
        // "0".
        chosenScore = null;
        wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                chosenScore = item;
            }
        });
        if (!TextUtils.isEmpty(tipMessage)) {
            Toast toast = Toast.makeText(context, tipMessage, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            Toast toast = Toast.makeText(context, "请根据密卷评分标准，进行自评！提示：若不自评，系统默认为0分。祝2016高考顺利！", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        new AlertDialog.Builder(context)
                .setTitle("请根据密卷评分标准,进行自评.")
                .setView(view)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Map<String, String> params = getParams();
                        params.put("answerId", model.getAnswer_id());
                        params.put("recordId", recordId);
                        if (TextUtils.isEmpty(chosenScore)) {
                            chosenScore = "0";
                        }
                        params.put("score", chosenScore);
                        HttpHelper.request("https://www.score-service.example/AatApi/ExerciseAnswer/evaluateTest", params, new HttpHelper.HttpCallback() {
                            @Override
                            public void onFailure(Request response, Exception e) {
                                Toast.makeText(context, "打分失败，请重试", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onSuccess(String body) {
                                try {
                                    // A non-"1" status toasts a failure. A parse error or missing
                                    // status only prints a stack trace, so the user sees no
                                    // message in that case.
                                    String status = com.alibaba.fastjson.JSON.parseObject(body).getString("status");
                                    if (status.equals("1")) {
                                        s_tv_judget.setVisibility(View.VISIBLE);
                                        s_btn_judge.setVisibility(View.GONE);
                                        model.setJudge(chosenScore);
                                        s_tv_judget.setText("你的分数是:" + model.getJudge());
                                    } else {
                                        Toast.makeText(context, "打分失败，请重试", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Renders HTML-like content with inline images into a TextView at size 16. Empty or null
     * content is replaced by a fixed placeholder text. Images may be resized by type, and tapping
     * one opens it in the overlay, which needs bindViews to have run first.
     */
    public void renderRichText(final TextView tv, String content) {
        String ans = content;
        String res = TextUtils.isEmpty(ans) ? "暂无数据" : ans;
        tv.setTextSize(16);
        ImageTextLoader
                .from(res)
                .autoFix(false)
                .fix(new ImageFixCallback() {
                    @Override
                    public void onFix(ImageHolder imageSize) {
                        // Image type 2 is enlarged three times unless that would exceed the screen
                        // width, in which case the width is set to the screen width and the height
                        // left as reported. With a 1080-pixel screen, a 150x40 image becomes
                        // 450x120, while a 400x40 image gets width 1080 and height 40. The two
                        // height branches do the same thing.
                        switch (imageSize.getImageType()) {
                            case 2:
                                int width = imageSize.getWidth();
                                int height = imageSize.getHeight();
                                // 放大三倍后超出屏幕宽度时按屏幕宽度显示
                                if ((width * 3) > (ScreenUtil.getScreenWidth(ToastUtil.getContext()))) {
                                    imageSize.setWidth((ScreenUtil.getScreenWidth(ToastUtil.getContext())));
                                } else {
                                    if (height > 100) {
                                        imageSize.setWidth((width * 3));
                                        imageSize.setHeight((height * 3));
                                    } else {
                                        imageSize.setWidth((width * 3));
                                        imageSize.setHeight((height * 3));
                                    }
                                }
                                break;
                            // Image type 3 is forced to 20 by 20 pixels. Every other type keeps
                            // its reported size.
                            case 3:
                                imageSize.setWidth(20);
                                imageSize.setHeight(20);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .clickable(true)
                .imageClick(new OnImageClickListener() {
                    @Override
                    public void onImageClick(List<String> images, int position) {
                        // Fades in the dark background and shows the overlay, then loads the
                        // tapped image into the PhotoView with white colouring and an initial
                        // scale of 3, using the options built in onCreate.
                        backgroundView.startAnimation(showAnimation);
                        backgroundView.setVisibility(View.VISIBLE);
                        parentView.setVisibility(View.VISIBLE);
                        photoView.setChanBackgroundColor(true);
                        photoView.setColor(Color.WHITE);
                        photoView.setInitScale(3);
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(images.get(position), photoView, imageOptions);
                    }
                })
                .with(context)
                .placeHolder(R.drawable.white_bg)
                .error(R.drawable.white_bg)
                .into(tv);
    }

    /**
     * Adds one clickable row per video to the given layout, pairing names and addresses by index.
     * Both lists must be non-null, and the address list must be at least as long as the name list,
     * or the loop fails.
     */
    private void addVideoItems(LinearLayout view, ArrayList<String> nameList, ArrayList<String> ulrList) {
        int size = nameList.size();
        for (int i = 0; i < size; i++) {
            // Single quotes are removed from both the title and the address before display and
            // before they are passed to loadVideo.
            final String name = nameList.get(i).replace("'", "");
            final String ulr = ulrList.get(i).replace("'", "");
            final TextView videoTv = new TextView(ToastUtil.getContext());
            Drawable drawable = this.getResources().getDrawable(R.drawable.playvideo);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins and padding are raw pixel values, so their on-screen size varies with screen
            // density.
            layoutParams.setMargins(10, 10, 0, 10);
            videoTv.setLayoutParams(layoutParams);
            videoTv.setTextColor(ToastUtil.getColor(R.color.aat_blue));
            videoTv.setPadding(10, 10, 0, 10);
            // setCompoundDrawables draws using the drawable's bounds. Setting them to the
            // intrinsic minimum size keeps the play icon visible at its natural size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            videoTv.setCompoundDrawables(drawable, null, null, null);
            videoTv.setTextSize(16);
            // The title goes through the same image-fixing loader as renderRichText, but without
            // image click handling, and an empty title shows the same placeholder.
            ImageTextLoader.from(TextUtils.isEmpty(name) ? "暂无数据" : name).autoFix(false).fix(new ImageFixCallback() {
                @Override
                public void onFix(ImageHolder imageSize) {
                    switch (imageSize.getImageType()) {
                        case 2:
                            int width = imageSize.getWidth();
                            int height = imageSize.getHeight();
                            if ((width * 3) > (ScreenUtil.getScreenWidth(ToastUtil.getContext()))) {
                                imageSize.setWidth((ScreenUtil.getScreenWidth(ToastUtil.getContext())));
                            } else {
                                if (height > 100) {
                                    imageSize.setWidth((width * 3));
                                    imageSize.setHeight((height * 3));
                                } else {
                                    imageSize.setWidth((width * 3));
                                    imageSize.setHeight((height * 3));
                                }
                            }
                            break;
                        case 3:
                            imageSize.setWidth(20);
                            imageSize.setHeight(20);
                            break;
                        default:
                            break;
                    }
                }
            }).placeHolder(R.drawable.white_bg).error(R.drawable.white_bg).into(videoTv);
            videoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row opens VideoActivity with that row's cleaned address and title.
                    loadVideo(ulr, name);
                }
            });
            view.addView(videoTv);
        }
    }

    /**
     * Finds the overlay container, its dark background and the PhotoView inside rootView, and sets
     * both fades to 300 ms. Tapping the background or the photo starts the fade-out and hides the
     * container at once. The background itself becomes INVISIBLE only when the fade ends.
     */
    private void bindViews() {
        parentView = rootView.findViewById(R.id.parent);
        backgroundView = rootView.findViewById(R.id.bg);
        photoView = (PhotoView) rootView.findViewById(R.id.img);
        photoView.enable();
        showAnimation.setDuration(300);
        hideAnimation.setDuration(300);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this, the background would return to full opacity once the fade-out
                // animation finished.
                backgroundView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundView.startAnimation(hideAnimation);
                parentView.setVisibility(View.GONE);
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundView.startAnimation(hideAnimation);
                parentView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Whether scores and self-scoring appear. It stays false unless the host is a
     * NewTestAnswerActivity reporting test style one.
     */
    boolean showScore = false;
    /**
     * Question shown by this fragment, read from the arguments. Its answer text and judge values
     * are modified in place while rendering and after a successful self-score.
     */
    TestModel testModel;
    String testType;
    /**
     * Built once in onCreate by inflateLayout and returned unchanged by onCreateView.
     */
    View rootView;
    View parentView;
    View backgroundView;
    DisplayImageOptions imageOptions;
    private PhotoView photoView;
    /**
     * Fade-in (alpha 0 to 1) for the overlay background, started on image tap. Its duration is set
     * in bindViews.
     */
    AlphaAnimation showAnimation = new AlphaAnimation(0, 1);
    /**
     * Fade-out (alpha 1 to 0) used when the overlay is dismissed. Its end listener hides the
     * background.
     */
    AlphaAnimation hideAnimation = new AlphaAnimation(1, 0);

    /**
     * Only delegates to the superclass. No fields or listeners are released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
