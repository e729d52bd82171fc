/*
 * Shows one already-answered exercise as a read-only review page and lets the student grade their
 * own open answers. onAttach reads the question count, record id, grading mode and prompt text
 * from the host activity. onCreate reads the index, model and type label from the arguments and
 * inflates a layout chosen by the question kind. onCreateView then fills that prebuilt rootView,
 * so inflating must come before filling. Choice questions show disabled option boxes coloured by
 * the student's answer and the correct answer, and HTML parts go into web views, one of which lets
 * page script call loadVideo. Grading opens a wheel of allowed scores and posts the chosen score,
 * updating the label when the server accepts it.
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
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.activity.NewTestAnswerActivity;
import com.alrilio.wln.aat.activity.VideoActivity;
import com.alrilio.wln.aat.model.SubTestModel;
import com.alrilio.wln.aat.model.TestModel;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.view.AWebView;
import com.alrilio.wln.aat.widget.WheelView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Each instance shows one question. The host must be a NewTestAnswerActivity for the count, record
 * id and grading flags to be filled; with any other host, total stays 0 and onCreateView returns
 * the inflated layout without filling it.
 */
public class TestAnswerFragment extends FragmentSupport {

	/**
	 * Label shown at the left of the top bar, read from the "type" argument in onCreate; it is not
	 * used to choose layouts, which depend only on the model.
	 */
	String type;

	/**
	 * 题目的下标
	 */
	int index;
	/**
	 * 问题的总数目
	 */
	int total;
	/**
	 * 题目内容实体类
	 */
	TestModel testModel;
	/**
	 * Context上下文对象
	 */
	Context context;
	/**
	 * 显示本题的View对象
	 */
	View rootView;
	/**
	 * 记录Id
	 */
	String recordId;

	/**
	 * Copied from the host's isTestStyleOne(). When true, score labels are shown, and open answers
	 * with no score yet offer the grading button. When false, every branch hides both the button
	 * and the label.
	 */
	boolean scored = false;

	/**
	 * Prompt from the host, shown as a centred short toast each time a grading dialog opens; when
	 * it is null or empty both dialogs show a fixed prompt instead.
	 */
	String toastMessage;
	/**
	 * 选定的分数
	 */
	private String selectedScore;

	/**
	 * Runs before onCreate in the fragment lifecycle, which matters because inflateLayout uses the
	 * context stored here. The values are read from the host only while total is 0, so a later
	 * re-attach keeps what was read the first time.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// Only this host type supplies the count, record id, grading flag and prompt; other hosts
		// leave them at their defaults, and onCreateView then fills nothing.
		if (context instanceof NewTestAnswerActivity) {
			if (total == 0) {
				total = ((NewTestAnswerActivity) activity).getTestCount();
				recordId = ((NewTestAnswerActivity) activity).getExerciseId();
				scored = ((NewTestAnswerActivity) activity).isTestStyleOne();
				toastMessage = ((NewTestAnswerActivity) activity)
						.getEvaluateDescription();

			}
		}
	}

	/**
	 * Expects arguments holding an int "index", a parcelable TestModel under "test" and a "type"
	 * string; getArguments() must not be null. The layout is inflated here, so rootView already
	 * exists when onCreateView runs; onCreateView only fills and returns it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "index" reads as 0, so the fragment then shows the first question's position
		// in the top bar.
		index = getArguments().getInt("index");
		testModel = ((TestModel) getArguments().getParcelable("test"));
		type = getArguments().getString("type");
		// Must come after the model is read, because the layout choice depends entirely on
		// testModel.
		inflateLayout();
	}

	/**
	 * Bridge method for script in the knowledge-point web views, where this fragment is added
	 * under the name "aat". A page calling aat.loadVideo(a, b) opens VideoActivity with a as the
	 * "url" extra and b as "name". WebView calls bridge methods on its own background thread, not
	 * the main thread.
	 */
	@JavascriptInterface
	public void loadVideo(String vid, String name) {
		Intent i = new Intent(getActivity(), VideoActivity.class);
		i.putExtra("url", vid);
		i.putExtra("name", name);
		startActivity(i);
	}

	/**
	 * Fills the prebuilt rootView according to getIf_choose(): 0 an open (subjective) question
	 * with text answers and optional grading, 1 a group of sub-questions, 2 multiple choice, 3
	 * single choice. The top bar, the title web view and the wrapped knowledge-point page are
	 * prepared first and reused by the branches.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The loading indicator comes from the superclass; it stays up while the views are filled
		// and is cleared by dismissLoading just before rootView is returned.
		showLoading((String) null);
		AWebView titleWebView;
		// Questions whose index is not below total are returned unfilled, for example every
		// question when total stayed 0 because the host was of another type.
		if (index < total) {

			// The knowledge-point list is raw HTML. It is wrapped in a full page that links the
			// exercise stylesheet from the app assets, and every point view loads the wrapped
			// page, not the raw list.
			String root = testModel.getKl_list();
			// 知识点
			String point = "<html>\n" + "<head>\n"
					+ "<link rel=\"stylesheet\" type=\"text/css\""
					+ " href=\"file:///android_asset/video/css/exercise.css\" />\n"
					+ "</head>\n" + "<body>\n" + root + "\n" + "</body>\n"
					+ "</html>";

			// test_top is the header strip present in every layout inflateLayout picks for a
			// top-level question.
			RelativeLayout testTop = (RelativeLayout) rootView
					.findViewById(R.id.test_top);

			TextView left = (TextView) testTop
					.findViewById(R.id.item_test_top_left);
			left.setText(type);

			TextView center = (TextView) testTop
					.findViewById(R.id.item_test_top_center);
			// The position is 1-based and the total comes from the host, e.g. index 0 with total
			// 12 shows "1" in the centre and "/12" on the right.
			center.setText((index + 1) + "");

			TextView right = (TextView) testTop
					.findViewById(R.id.item_test_top_right);
			right.setText("/" + total);
			// s_layout holds the question blocks; test_answer inside it is the answer panel that
			// the single-question branches fill. In a group, each appended sub-question view has
			// its own test_answer.
			LinearLayout sLayout = (LinearLayout) rootView
					.findViewById(R.id.s_layout);
			LinearLayout answerLayout = (LinearLayout) sLayout
					.findViewById(R.id.test_answer);

			// For a group the top-level title view shows the parent title; each sub-question's own
			// title view is filled later in the loop.
			titleWebView = (AWebView) rootView
					.findViewById(R.id.title_webView);
			titleWebView.setVerticalScrollBarEnabled(false);
			titleWebView.setHorizontalScrollBarEnabled(false);
			// 加载题目内容
			titleWebView.loadDataWithBaseURL(null, testModel.getTest_title(),
					"text/html", "utf-8", null);

			switch (testModel.getIf_choose()) {
			// Open question: the student's answer, the correct answer, the analysis, the knowledge
			// point and the source all load into separate web views in the answer panel.
			case 0: {
				AWebView myAnswer = (AWebView) answerLayout
						.findViewById(R.id.my_answer);

				myAnswer.setVerticalScrollBarEnabled(false);
				myAnswer.setHorizontalScrollBarEnabled(false);
				// An empty answer is replaced in the model itself with the no-answer text. The
				// my-answer view therefore never loads empty content, and later reads of
				// getAnswer() see the replacement.
				if (TextUtils.isEmpty(testModel.getAnswer())) {
					testModel.setAnswer(getString(R.string.no_answer));
				}
				// The button and the label are looked up in rootView rather than in the answer
				// panel.
				final Button btn_judge = (Button) rootView
						.findViewById(R.id.btn_judge);
				final TextView tv_judge = (TextView) rootView
						.findViewById(R.id.tv_judget);
				// 主观题
				if (scored) {
					// A stored score of "-1" or "-1.0" means the server holds no score yet; only
					// then can the student grade. If the model already has a judge value, for
					// example one stored by a successful grading dialog, the label shows it and
					// the button is hidden.
					String myScoreS = testModel.getAnswer_score();
					if (myScoreS.equals("-1") || myScoreS.equals("-1.0")) {
						if (testModel.getJudge() != null) {
							btn_judge.setVisibility(View.GONE);
							tv_judge.setVisibility(View.VISIBLE);
							tv_judge.setText("你的分数是:" + testModel.getJudge());
						} else {
							tv_judge.setVisibility(View.GONE);
							btn_judge.setVisibility(View.VISIBLE);
						}

						// The click passes the button and the label, so that after a successful
						// post the dialog can hide one and show the other without looking them up
						// again.
						btn_judge.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showDialog(getString(R.string.judge),
										testModel, getString(R.string.judge_ok),
										getString(R.string.judge_cancel),
										btn_judge, tv_judge);
							}
						});
					} else {
						// Any other stored value is an existing score and is shown as it is; the
						// label keeps the visibility set in its layout.
						btn_judge.setVisibility(View.GONE);
						tv_judge.setText("你的分数是:" + testModel.getAnswer_score());
					}
				} else {
					// Without grading mode, open answers show neither a button nor a score.
					btn_judge.setVisibility(View.GONE);
					tv_judge.setVisibility(View.GONE);
				}
				myAnswer.loadDataWithBaseURL(null, testModel.getAnswer(),
						"text/html", "utf-8", null);

				AWebView rightAnswer = (AWebView) answerLayout
						.findViewById(R.id.right_answer);
				// The correct answer and the analysis are model HTML loaded as UTF-8 with no base
				// URL, the same way as the student's answer.
				rightAnswer.setVerticalScrollBarEnabled(false);
				rightAnswer.setHorizontalScrollBarEnabled(false);
				rightAnswer.loadDataWithBaseURL(null,
						testModel.getRight_answer(), "text/html", "utf-8", null);

				AWebView analytical = (AWebView) answerLayout
						.findViewById(R.id.analytical);
				analytical.setVerticalScrollBarEnabled(false);
				analytical.setHorizontalScrollBarEnabled(false);
				analytical.loadDataWithBaseURL(null, testModel.getAnalytic(),
						"text/html", "utf-8", null);
				// The knowledge-point view gets the wrapped page built above, so the exercise
				// stylesheet applies only here.
				AWebView point_wv = (AWebView) answerLayout
						.findViewById(R.id.point);
				point_wv.setVerticalScrollBarEnabled(false);
				point_wv.setHorizontalScrollBarEnabled(false);
				point_wv.loadDataWithBaseURL(null, point, "text/html", "utf-8",
						null);
				// Only the knowledge-point views run script. JavaScript and script-opened windows
				// are enabled, and this fragment is added as "aat" so the point page can call
				// loadVideo.
				point_wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(
						true);
				point_wv.getSettings().setJavaScriptEnabled(true);
				point_wv.addJavascriptInterface(this, "aat");

				// The source line is the document name, loaded as HTML like the other parts.
				AWebView source = (AWebView) answerLayout
						.findViewById(R.id.source);
				source.setVerticalScrollBarEnabled(false);
				source.setHorizontalScrollBarEnabled(false);
				source.loadDataWithBaseURL(null, testModel.getDoc_name(),
						"text/html", "utf-8", null);
			}
				break;
			// Group: every sub-question fills its own view block, and the shared knowledge point
			// and source go only on the last block.
			case 1: {

				SubTestModel[] models = testModel.getSubTest();
				// temp, pointHtml and pointValue are copied into final locals so the listeners
				// created in the loop can use them. pointValue is the parent's score-step flag
				// that showSubDialog needs, because sub-questions do not carry their own.
				final int temp = models.length;
				final String pointHtml = point;
				final String pointValue = testModel.getPoint();
				for (int i = 0; i < temp; i++) {

					final SubTestModel subTest = models[i];
					// Child i + 2 is used because the first two children of s_layout come before
					// the appended views. This needs inflateLayout to have added exactly one view
					// per sub-question, in the same order as getSubTest().
					View view = sLayout.getChildAt(i + 2);

					final LinearLayout sub_linearLayout = (LinearLayout) view
							.findViewById(R.id.test_answer);
					RelativeLayout test_top = (RelativeLayout) view
							.findViewById(R.id.test_top);
					// Sub-question headers hide the type label. The centre shows the parent
					// position plus the sub order, e.g. index 4 and order "2" give "5.2"; the
					// right shows "/" and the parent's getNumber().
					test_top.findViewById(R.id.item_test_top_left)
							.setVisibility(View.GONE);
					TextView tv_title = (TextView) test_top
							.findViewById(R.id.item_test_top_center);
					TextView tv_number = (TextView) test_top
							.findViewById(R.id.item_test_top_right);
					tv_number.setText("/" + testModel.getNumber());
					tv_title.setText((index + 1) + "." + subTest.getOrder());
					// The answer panel is made visible for every sub-question whatever its layout.
					sub_linearLayout.setVisibility(View.VISIBLE);

					final Button btn_judge = (Button) sub_linearLayout
							.findViewById(R.id.btn_judge);
					final TextView tv_judge = (TextView) sub_linearLayout
							.findViewById(R.id.tv_judget);
					// Same grading rules as the open question, but reading the sub-question's own
					// stored score and judge value, so each sub-question is graded separately.
					if (scored) {
						String myScoreS = subTest.getAnswer_score();
						if (myScoreS.equals("-1") || myScoreS.equals("-1.0")) {
							if (subTest.getJudge() != null) {
								btn_judge.setVisibility(View.GONE);
								tv_judge.setVisibility(View.VISIBLE);
								tv_judge.setText("你的分数为：" + subTest.getJudge());
							} else {
								btn_judge.setVisibility(View.VISIBLE);
								tv_judge.setVisibility(View.GONE);
							}
							// The click opens showSubDialog with the parent's step flag and this
							// sub-question, whose full score sets the wheel range and whose answer
							// id is posted.
							btn_judge
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											showSubDialog(getString(R.string.judge),
													pointValue, subTest,
													getString(R.string.judge_ok),
													getString(R.string.judge_cancel),
													btn_judge, tv_judge);
										}
									});
						} else {
							btn_judge.setVisibility(View.GONE);
							tv_judge.setText("你的分数是：" + subTest.getAnswer_score());
						}

					} else {
						btn_judge.setVisibility(View.GONE);
						tv_judge.setVisibility(View.GONE);
					}

					AWebView subAnswerWebView = (AWebView) sub_linearLayout
							.findViewById(R.id.my_answer);
					if (TextUtils.isEmpty(subTest.getSub_answer())) {
						testModel.setAnswer(getString(R.string.no_answer));
					}
					// loadWebView disables the scroll bars and loads the string as HTML, as the
					// open-question branch does inline.
					loadWebView(subAnswerWebView, subTest.getSub_answer());

					AWebView subRightAnswerWebView = (AWebView) sub_linearLayout
							.findViewById(R.id.right_answer);
					loadWebView(subRightAnswerWebView, subTest
							.getSub_right_answer());

					AWebView subAnalytical = (AWebView) sub_linearLayout
							.findViewById(R.id.analytical);
					loadWebView(subAnalytical, subTest.getSub_analytic());

					// Only the last sub-question shows the knowledge point and the source, with
					// the script bridge on its point view. Earlier ones hide both layouts, so a
					// group shows them once, at the bottom.
					if (i == temp - 1) {
						AWebView point_wv = (AWebView) sub_linearLayout
								.findViewById(R.id.point);
						AWebView sourceWebView = (AWebView) sub_linearLayout
								.findViewById(R.id.source);
						loadWebView(point_wv, pointHtml);
						loadWebView(sourceWebView, testModel.getDoc_name());
						point_wv.getSettings()
								.setJavaScriptCanOpenWindowsAutomatically(true);
						point_wv.getSettings().setJavaScriptEnabled(true);
						point_wv.addJavascriptInterface(this, "aat");
					} else {
						sub_linearLayout.findViewById(R.id.source_layout)
								.setVisibility(View.GONE);
						sub_linearLayout.findViewById(R.id.point_layout)
								.setVisibility(View.GONE);
					}

					// The body depends on the sub-question's own type string: "0" fills the title
					// only, "2" multiple choice, "3" single choice. Any other value fills nothing
					// here, just as inflateLayout adds no view for it.
					switch (subTest.getIf_choose()) {
					case "0": {
						// For "0" the title view gets the order, a dot and the title, e.g. order
						// "3" gives "3." followed by the title HTML.
						titleWebView = (AWebView) view
								.findViewById(R.id.title_webView);

						titleWebView.setVerticalScrollBarEnabled(false);
						titleWebView.setHorizontalScrollBarEnabled(false);
						titleWebView.loadDataWithBaseURL(null,
								subTest.getOrder() + "."
										+ subTest.getSub_title(), "text/html",
								"utf-8", null);
					}
						break;

					case "2": {
						// Choice sub-questions never offer the grading button. With grading on,
						// the label shows 0 when the sub-question has no full score, otherwise its
						// stored answer score.
						if (scored) {
							btn_judge.setVisibility(View.GONE);
							tv_judge.setVisibility(View.VISIBLE);
							if (subTest.getScore() == null) {
								tv_judge.setText("你的分数是：" + 0);
							} else {
								tv_judge.setText("你的分数是:" + subTest.getAnswer_score());
							}

						} else {
							btn_judge.setVisibility(View.GONE);
							tv_judge.setVisibility(View.GONE);
						}
						// The option count picks the same 5, 6 or 7 box variant that inflateLayout
						// chose, and any other count falls to four boxes, so the check ids looked
						// up here exist in the inflated view.
						String[] options = subTest.getSub_options();
						int length = options.length;
						if (length == 5) {
							CheckBox checkBox1 = (CheckBox) view
									.findViewById(R.id.check1_check);
							setMultiCommon(checkBox1);
							CheckBox checkBox2 = (CheckBox) view
									.findViewById(R.id.check2_check);
							setMultiCommon(checkBox2);
							CheckBox checkBox3 = (CheckBox) view
									.findViewById(R.id.check3_check);
							setMultiCommon(checkBox3);
							CheckBox checkBox4 = (CheckBox) view
									.findViewById(R.id.check4_check);
							setMultiCommon(checkBox4);
							CheckBox checkBox5 = (CheckBox) view
									.findViewById(R.id.check5_check);
							setMultiCommon(checkBox5);
							// Two passes in fixed order. Pass 0 paints every letter found in the
							// student's answer in the false style; pass 1 paints every letter of
							// the correct answer in the right style. Because pass 1 runs last, an
							// option in both ends right-styled: answer "AB" with correct "AC"
							// leaves A right, B false, C right.
							for (int num = 0; num < 2; num++) {
								// 点亮正确答案
								if (num == 0) {
									String answerS = subTest.getSub_answer();
									if (!TextUtils.isEmpty(answerS)) {
										// Letters are found by substring, so "A,C" and "AC" both
										// mark boxes 1 and 3. Letters beyond the box count are
										// ignored because no test exists for them.
										if (answerS.contains("A")) {
											markMultiFalse(checkBox1);
										}

										if (answerS.contains("B")) {
											markMultiFalse(checkBox2);
										}

										if (answerS.contains("C")) {
											markMultiFalse(checkBox3);
										}

										if (answerS.contains("D")) {
											markMultiFalse(checkBox4);
										}

										if (answerS.contains("E")) {
											markMultiFalse(checkBox5);

										}
									}
								} else {
									String answerS = subTest
											.getSub_right_answer();
									if (!TextUtils.isEmpty(answerS)) {
										if (answerS.contains("A")) {
											markMultiRight(checkBox1);
										}

										if (answerS.contains("B")) {
											markMultiRight(checkBox2);
										}

										if (answerS.contains("C")) {
											markMultiRight(checkBox3);
										}

										if (answerS.contains("D")) {
											markMultiRight(checkBox4);
										}

										if (answerS.contains("E")) {
											markMultiRight(checkBox5);

										}
									}
								}
							}

							// 加入标题
							AWebView title = (AWebView) view
									.findViewById(R.id.title_webView);
							// The title is order, dot and title. Option i goes into check-i's web
							// view, so options needs as many entries as there are boxes.
							loadWebView(title, subTest.getOrder() + "."
									+ subTest.getSub_title());

							AWebView option1 = (AWebView) view
									.findViewById(R.id.check1_webView);
							loadWebView(option1, options[0]);
							AWebView option2 = (AWebView) view
									.findViewById(R.id.check2_webView);
							loadWebView(option2, options[1]);
							AWebView option3 = (AWebView) view
									.findViewById(R.id.check3_webView);
							loadWebView(option3, options[2]);
							AWebView option4 = (AWebView) view
									.findViewById(R.id.check4_webView);
							loadWebView(option4, options[3]);
							AWebView option5 = (AWebView) view
									.findViewById(R.id.check5_webView);
							loadWebView(option5, options[4]);
						} else if (length == 6) {
							CheckBox checkBox1 = (CheckBox) view
									.findViewById(R.id.check1_check);
							setMultiCommon(checkBox1);
							CheckBox checkBox2 = (CheckBox) view
									.findViewById(R.id.check2_check);
							setMultiCommon(checkBox2);
							CheckBox checkBox3 = (CheckBox) view
									.findViewById(R.id.check3_check);
							setMultiCommon(checkBox3);
							CheckBox checkBox4 = (CheckBox) view
									.findViewById(R.id.check4_check);
							setMultiCommon(checkBox4);
							CheckBox checkBox5 = (CheckBox) view
									.findViewById(R.id.check5_check);
							setMultiCommon(checkBox5);
							CheckBox checkBox6 = (CheckBox) view
									.findViewById(R.id.check6_check);
							setMultiCommon(checkBox6);
							for (int num = 0; num < 2; num++) {
								// 点亮正确答案
								if (num == 0) {
									String answerS = subTest.getSub_answer();
									if (!TextUtils.isEmpty(answerS)) {
										if (answerS.contains("A")) {
											markMultiFalse(checkBox1);
										}

										if (answerS.contains("B")) {
											markMultiFalse(checkBox2);
										}

										if (answerS.contains("C")) {
											markMultiFalse(checkBox3);
										}

										if (answerS.contains("D")) {
											markMultiFalse(checkBox4);
										}

										if (answerS.contains("E")) {
											markMultiFalse(checkBox5);

										}

										if (answerS.contains("F")) {
											markMultiFalse(checkBox6);

										}
									}
								} else {
									String answerS = subTest
											.getSub_right_answer();
									if (!TextUtils.isEmpty(answerS)) {
										if (answerS.contains("A")) {
											markMultiRight(checkBox1);
										}

										if (answerS.contains("B")) {
											markMultiRight(checkBox2);
										}

										if (answerS.contains("C")) {
											markMultiRight(checkBox3);
										}

										if (answerS.contains("D")) {
											markMultiRight(checkBox4);
										}

										if (answerS.contains("E")) {
											markMultiRight(checkBox5);

										}

										if (answerS.contains("F")) {
											markMultiRight(checkBox6);

										}
									}
								}
							}

							// 加入标题
							AWebView title = (AWebView) view
									.findViewById(R.id.title_webView);
							loadWebView(title, subTest.getOrder() + "."
									+ subTest.getSub_title());

							AWebView option1 = (AWebView) view
									.findViewById(R.id.check1_webView);
							loadWebView(option1, options[0]);
							AWebView option2 = (AWebView) view
									.findViewById(R.id.check2_webView);
							loadWebView(option2, options[1]);
							AWebView option3 = (AWebView) view
									.findViewById(R.id.check3_webView);
							loadWebView(option3, options[2]);
							AWebView option4 = (AWebView) view
									.findViewById(R.id.check4_webView);
							loadWebView(option4, options[3]);
							AWebView option5 = (AWebView) view
									.findViewById(R.id.check5_webView);
							loadWebView(option5, options[4]);
							AWebView option6 = (AWebView) view
									.findViewById(R.id.check6_webView);
							loadWebView(option6, options[5]);
						} else if (length == 7) {
							CheckBox checkBox1 = (CheckBox) view
									.findViewById(R.id.check1_check);
							setMultiCommon(checkBox1);
							CheckBox checkBox2 = (CheckBox) view
									.findViewById(R.id.check2_check);
							setMultiCommon(checkBox2);
							CheckBox checkBox3 = (CheckBox) view
									.findViewById(R.id.check3_check);
							setMultiCommon(checkBox3);
							CheckBox checkBox4 = (CheckBox) view
									.findViewById(R.id.check4_check);
							setMultiCommon(checkBox4);
							CheckBox checkBox5 = (CheckBox) view
									.findViewById(R.id.check5_check);
							setMultiCommon(checkBox5);
							CheckBox checkBox6 = (CheckBox) view
									.findViewById(R.id.check6_check);
							setMultiCommon(checkBox6);
							CheckBox checkBox7 = (CheckBox) view
									.findViewById(R.id.check7_check);
							setMultiCommon(checkBox7);
							for (int num = 0; num < 2; num++) {
								// 点亮正确答案
								if (num == 0) {
									String answerS = subTest.getSub_answer();
									if (!TextUtils.isEmpty(answerS)) {
										if (answerS.contains("A")) {
											markMultiFalse(checkBox1);
										}

										if (answerS.contains("B")) {
											markMultiFalse(checkBox2);
										}

										if (answerS.contains("C")) {
											markMultiFalse(checkBox3);
										}

										if (answerS.contains("D")) {
											markMultiFalse(checkBox4);
										}

										if (answerS.contains("E")) {
											markMultiFalse(checkBox5);

										}

										if (answerS.contains("F")) {
											markMultiFalse(checkBox6);

										}

										if (answerS.contains("G")) {
											markMultiFalse(checkBox7);

										}
									}
								} else {
									String answerS = subTest
											.getSub_right_answer();
									if (!TextUtils.isEmpty(answerS)) {
										if (answerS.contains("A")) {
											markMultiRight(checkBox1);
										}

										if (answerS.contains("B")) {
											markMultiRight(checkBox2);
										}

										if (answerS.contains("C")) {
											markMultiRight(checkBox3);
										}

										if (answerS.contains("D")) {
											markMultiRight(checkBox4);
										}

										if (answerS.contains("E")) {
											markMultiRight(checkBox5);

										}

										if (answerS.contains("F")) {
											markMultiRight(checkBox6);

										}

										if (answerS.contains("G")) {
											markMultiRight(checkBox7);

										}
									}
								}
							}

							// 加入标题
							AWebView title = (AWebView) view
									.findViewById(R.id.title_webView);
							loadWebView(title, subTest.getOrder() + "."
									+ subTest.getSub_title());

							AWebView option1 = (AWebView) view
									.findViewById(R.id.check1_webView);
							loadWebView(option1, options[0]);
							AWebView option2 = (AWebView) view
									.findViewById(R.id.check2_webView);
							loadWebView(option2, options[1]);
							AWebView option3 = (AWebView) view
									.findViewById(R.id.check3_webView);
							loadWebView(option3, options[2]);
							AWebView option4 = (AWebView) view
									.findViewById(R.id.check4_webView);
							loadWebView(option4, options[3]);
							AWebView option5 = (AWebView) view
									.findViewById(R.id.check5_webView);
							loadWebView(option5, options[4]);
							AWebView option6 = (AWebView) view
									.findViewById(R.id.check6_webView);
							loadWebView(option6, options[5]);
							AWebView option7 = (AWebView) view
									.findViewById(R.id.check7_webView);
							loadWebView(option7, options[6]);
						} else {

							CheckBox checkBox1 = (CheckBox) view
									.findViewById(R.id.check1_check);
							setMultiCommon(checkBox1);
							CheckBox checkBox2 = (CheckBox) view
									.findViewById(R.id.check2_check);
							setMultiCommon(checkBox2);
							CheckBox checkBox3 = (CheckBox) view
									.findViewById(R.id.check3_check);
							setMultiCommon(checkBox3);
							CheckBox checkBox4 = (CheckBox) view
									.findViewById(R.id.check4_check);
							setMultiCommon(checkBox4);
							for (int num = 0; num < 2; num++) {
								// 点亮正确答案
								if (num == 0) {
									String answerS = subTest.getSub_answer();
									if (!TextUtils.isEmpty(answerS)) {
										if (answerS.contains("A")) {
											checkBox1.setTextColor(Color.WHITE);
											checkBox1
													.setBackgroundResource(R.drawable.option_answer_multi_circle_false);
										}

										if (answerS.contains("B")) {
											checkBox2.setTextColor(Color.WHITE);
											checkBox2
													.setBackgroundResource(R.drawable.option_answer_multi_circle_false);
										}

										if (answerS.contains("C")) {
											checkBox3.setTextColor(Color.WHITE);
											checkBox3
													.setBackgroundResource(R.drawable.option_answer_multi_circle_false);
										}

										if (answerS.contains("D")) {
											checkBox4.setTextColor(Color.WHITE);
											checkBox4
													.setBackgroundResource(R.drawable.option_answer_multi_circle_false);
										}
									}
								} else {
									String answerS = subTest
											.getSub_right_answer();
									if (!TextUtils.isEmpty(answerS)) {
										if (answerS.contains("A")) {
											checkBox1.setTextColor(Color.WHITE);
											checkBox1
													.setBackgroundResource(R.drawable.option_answer_multi_circle_right);
										}

										if (answerS.contains("B")) {
											checkBox2.setTextColor(Color.WHITE);
											checkBox2
													.setBackgroundResource(R.drawable.option_answer_multi_circle_right);
										}

										if (answerS.contains("C")) {
											checkBox3.setTextColor(Color.WHITE);
											checkBox3
													.setBackgroundResource(R.drawable.option_answer_multi_circle_right);
										}

										if (answerS.contains("D")) {
											checkBox4.setTextColor(Color.WHITE);
											checkBox4
													.setBackgroundResource(R.drawable.option_answer_multi_circle_right);
										}
									}
								}
							}

							// 加入标题
							AWebView title = (AWebView) view
									.findViewById(R.id.title_webView);
							loadWebView(title, subTest.getOrder() + "."
									+ subTest.getSub_title());
							AWebView option1 = (AWebView) view
									.findViewById(R.id.check1_webView);
							loadWebView(option1, options[0]);
							AWebView option2 = (AWebView) view
									.findViewById(R.id.check2_webView);
							loadWebView(option2, options[1]);
							AWebView option3 = (AWebView) view
									.findViewById(R.id.check3_webView);
							loadWebView(option3, options[2]);
							AWebView option4 = (AWebView) view
									.findViewById(R.id.check4_webView);
							loadWebView(option4, options[3]);
						}
					}
						break;
					case "3":
						if (scored) {
							btn_judge.setVisibility(View.GONE);
							tv_judge.setVisibility(View.VISIBLE);
							if (subTest.getScore() == null) {
								tv_judge.setText("你的分数是：" + 0);
							} else {
								tv_judge.setText("你的分数是：" + subTest.getAnswer_score());
							}
						} else {
							btn_judge.setVisibility(View.GONE);
							tv_judge.setVisibility(View.GONE);
						}

						// Single-choice sub-questions choose their boxes by the parent's test
						// type, as inflateLayout does: 88 gives six boxes, 143 or 144 seven,
						// anything else four.
						String[] options = subTest.getSub_options();
						if (testModel.getTest_type() == 88) {
							CheckBox checkBox1 = (CheckBox) view
									.findViewById(R.id.check1_check);

							setSingleCommon(checkBox1);

							CheckBox checkBox2 = (CheckBox) view
									.findViewById(R.id.check2_check);
							setSingleCommon(checkBox2);

							CheckBox checkBox3 = (CheckBox) view
									.findViewById(R.id.check3_check);
							setSingleCommon(checkBox3);

							CheckBox checkBox4 = (CheckBox) view
									.findViewById(R.id.check4_check);
							setSingleCommon(checkBox4);

							CheckBox checkBox5 = (CheckBox) view
									.findViewById(R.id.check5_check);
							setSingleCommon(checkBox5);

							CheckBox checkBox6 = (CheckBox) view
									.findViewById(R.id.check6_check);
							setSingleCommon(checkBox6);

							// Same two passes as the multiple-choice case, using the single-choice
							// drawables, so correct options painted in pass 1 cover the student's
							// wrong marks.
							for (int num = 0; num < 2; num++) {
								if (num == 0) {
									String answerS = subTest.getSub_answer();

									if (!TextUtils.isEmpty(answerS)) {
										if (answerS.contains("A")) {

											markSingleFalse(checkBox1);
										}

										if (answerS.contains("B")) {
											markSingleFalse(checkBox2);
										}

										if (answerS.contains("C")) {
											markSingleFalse(checkBox3);
										}

										if (answerS.contains("D")) {
											markSingleFalse(checkBox4);
										}

										if (answerS.contains("E")) {
											markSingleFalse(checkBox5);
										}

										if (answerS.contains("F")) {
											markSingleFalse(checkBox6);
										}
									}
								} else {
									String answerS = subTest
											.getSub_right_answer();
									if (!TextUtils.isEmpty(answerS)) {
										if (answerS.contains("A")) {
											markSingleRight(checkBox1);
										}

										if (answerS.contains("B")) {
											markSingleRight(checkBox2);
										}

										if (answerS.contains("C")) {
											markSingleRight(checkBox3);
										}

										if (answerS.contains("D")) {
											markSingleRight(checkBox4);
										}

										if (answerS.contains("E")) {
											markSingleRight(checkBox5);
										}

										if (answerS.contains("F")) {
											markSingleRight(checkBox6);
										}
									}
								}

							}

							// 加入标题
							AWebView title = (AWebView) view
									.findViewById(R.id.title_webView);
							// For type 88 the title is order, dot and title.
							loadWebView(title, subTest.getOrder() + "."
									+ subTest.getSub_title());

						} else if (testModel.getTest_type() == 144 || testModel.getTest_type() == 143) {
							CheckBox checkBox1 = (CheckBox) view
									.findViewById(R.id.check1_check);
							CheckBox checkBox2 = (CheckBox) view
									.findViewById(R.id.check2_check);
							CheckBox checkBox3 = (CheckBox) view
									.findViewById(R.id.check3_check);
							CheckBox checkBox4 = (CheckBox) view
									.findViewById(R.id.check4_check);
							CheckBox checkBox5 = (CheckBox) view
									.findViewById(R.id.check5_check);
							CheckBox checkBox6 = (CheckBox) view
									.findViewById(R.id.check6_check);
							CheckBox checkBox7 = (CheckBox) view
									.findViewById(R.id.check7_check);
							setSingleCommon(checkBox1);
							setSingleCommon(checkBox2);
							setSingleCommon(checkBox3);
							setSingleCommon(checkBox4);
							setSingleCommon(checkBox5);
							setSingleCommon(checkBox6);
							setSingleCommon(checkBox7);
							for (int num = 0; num < 2; num++) {
								if (num == 0) {
									String answerS = subTest.getSub_answer();

									if (!TextUtils.isEmpty(answerS)) {
										if (answerS.contains("A")) {

											markSingleFalse(checkBox1);
										}

										if (answerS.contains("B")) {
											markSingleFalse(checkBox2);
										}

										if (answerS.contains("C")) {
											markSingleFalse(checkBox3);
										}

										if (answerS.contains("D")) {
											markSingleFalse(checkBox4);
										}

										if (answerS.contains("E")) {
											markSingleFalse(checkBox5);
										}

										if (answerS.contains("F")) {
											markSingleFalse(checkBox6);
										}
										if (answerS.contains("G")) {
											markSingleFalse(checkBox7);
										}
									}
								} else {
									String answerS = subTest
											.getSub_right_answer();
									if (!TextUtils.isEmpty(answerS)) {
										if (answerS.contains("A")) {
											markSingleRight(checkBox1);
										}

										if (answerS.contains("B")) {
											markSingleRight(checkBox2);
										}

										if (answerS.contains("C")) {
											markSingleRight(checkBox3);
										}

										if (answerS.contains("D")) {
											markSingleRight(checkBox4);
										}

										if (answerS.contains("E")) {
											markSingleRight(checkBox5);
										}

										if (answerS.contains("F")) {
											markSingleRight(checkBox6);
										}

										if (answerS.contains("G")) {
											markSingleRight(checkBox7);
										}
									}
								}
							}
							// 加入标题
							AWebView title = (AWebView) view
									.findViewById(R.id.title_webView);
							// For 143 and 144 the title view shows only the order, with no
							// sub-title.
							loadWebView(title, subTest.getOrder());
						} else {
							CheckBox checkBox1 = (CheckBox) view
									.findViewById(R.id.check1_check);
							CheckBox checkBox2 = (CheckBox) view
									.findViewById(R.id.check2_check);
							CheckBox checkBox3 = (CheckBox) view
									.findViewById(R.id.check3_check);
							CheckBox checkBox4 = (CheckBox) view
									.findViewById(R.id.check4_check);
							setSingleCommon(checkBox1);
							setSingleCommon(checkBox2);
							setSingleCommon(checkBox3);
							setSingleCommon(checkBox4);
							for (int num = 0; num < 2; num++) {
								if (num == 0) {
									String answerS = subTest.getSub_answer();

									if (!TextUtils.isEmpty(answerS)) {
										if (answerS.contains("A")) {

											markSingleFalse(checkBox1);
										}

										if (answerS.contains("B")) {
											markSingleFalse(checkBox2);
										}

										if (answerS.contains("C")) {
											markSingleFalse(checkBox3);
										}

										if (answerS.contains("D")) {
											markSingleFalse(checkBox4);
										}
									}
								} else {
									String answerS = subTest
											.getSub_right_answer();
									if (!TextUtils.isEmpty(answerS)) {
										if (answerS.contains("A")) {
											markSingleRight(checkBox1);
										}

										if (answerS.contains("B")) {
											markSingleRight(checkBox2);
										}

										if (answerS.contains("C")) {
											markSingleRight(checkBox3);
										}

										if (answerS.contains("D")) {
											markSingleRight(checkBox4);
										}

									}
								}

							}

							// 加入标题
							AWebView title = (AWebView) view
									.findViewById(R.id.title_webView);
							loadWebView(title, subTest.getOrder() + "."
									+ subTest.getSub_title());

							AWebView option1 = (AWebView) view
									.findViewById(R.id.check1_webView);
							// The first two options load through loadWebView; the third and fourth
							// are loaded inline with the same settings.
							loadWebView(option1, options[0]);
							AWebView option2 = (AWebView) view
									.findViewById(R.id.check2_webView);
							loadWebView(option2, options[1]);

							AWebView option3 = (AWebView) view
									.findViewById(R.id.check3_webView);
							option3.setVerticalScrollBarEnabled(false);
							option3.setHorizontalScrollBarEnabled(false);
							option3.loadDataWithBaseURL(null, options[2],
									"text/html", "utf-8", null);

							AWebView option4 = (AWebView) view
									.findViewById(R.id.check4_webView);
							option4.setVerticalScrollBarEnabled(false);
							option4.setHorizontalScrollBarEnabled(false);
							// The fourth option row is shown first and hidden again when options
							// has only three entries. Reading options[3] then throws
							// ArrayIndexOutOfBoundsException, which is caught, so a three-option
							// question shows rows one to three only.
							LinearLayout fourChoice = (LinearLayout) view
									.findViewById(R.id.four_choice);
							fourChoice.setVisibility(View.VISIBLE);
							try {
								option4.loadDataWithBaseURL(null, options[3],
										"text/html", "utf-8", null);
							} catch (ArrayIndexOutOfBoundsException e) {
								fourChoice.setVisibility(View.GONE);
							}
						}
						break;
					}
				}
			}
				break;
			// Top-level multiple choice: the answer panel is filled first, then the option boxes
			// inside singleView, the option1 block of the inflated layout.
			case 2:

				View singleView = sLayout.findViewById(R.id.option1);
				AWebView myMultipleAnswer = (AWebView) answerLayout
						.findViewById(R.id.my_answer);
				final TextView tv_multiple_score = (TextView) answerLayout
						.findViewById(R.id.tv_judget);
				// With grading on, the label shows 0 when the question has no full score,
				// otherwise the stored answer score; choice questions are never graded by hand.
				if (scored) {
					if (testModel.getScore() == null) {
						tv_multiple_score.setText("你的分数是：" + 0);
					} else {
						tv_multiple_score.setText("你的分数是："
								+ testModel.getAnswer_score());
					}
				} else {
					tv_multiple_score.setVisibility(View.GONE);
				}

				// Replacing an empty answer in the model also means the later markMultiAnswer
				// calls receive a non-null string to search.
				if (TextUtils.isEmpty(testModel.getAnswer())) {
					testModel.setAnswer(getString(R.string.no_answer));
				}
				loadWebView(myMultipleAnswer, testModel.getAnswer());

				loadWebView(
						(AWebView) answerLayout.findViewById(R.id.right_answer),
						testModel.getRight_answer());
				loadWebView(
						(AWebView) answerLayout.findViewById(R.id.analytical),
						testModel.getAnalytic());
				// The knowledge-point view gets the wrapped page and the script bridge, as in the
				// other single-question branches.
				AWebView multipleWebview = (AWebView) answerLayout
						.findViewById(R.id.point);
				loadWebView(multipleWebview, point);
				multipleWebview.getSettings()
						.setJavaScriptCanOpenWindowsAutomatically(true);
				multipleWebview.getSettings().setJavaScriptEnabled(true);
				multipleWebview.addJavascriptInterface(this, "aat");
				loadWebView((AWebView) answerLayout.findViewById(R.id.source),
						testModel.getDoc_name());
				// Box count follows the option counts that inflateLayout used for case 2, so the
				// same layout variant is being filled.
				int optionSize = testModel.getTest_options().length;
				if (optionSize == 5) {
					CheckBox checkBox1 = (CheckBox) singleView
							.findViewById(R.id.check1_check);
					setMultiCommon(checkBox1);
					CheckBox checkBox2 = (CheckBox) singleView
							.findViewById(R.id.check2_check);
					setMultiCommon(checkBox2);
					CheckBox checkBox3 = (CheckBox) singleView
							.findViewById(R.id.check3_check);
					setMultiCommon(checkBox3);
					CheckBox checkBox4 = (CheckBox) singleView
							.findViewById(R.id.check4_check);
					setMultiCommon(checkBox4);
					CheckBox checkBox5 = (CheckBox) singleView
							.findViewById(R.id.check5_check);
					setMultiCommon(checkBox5);

					// 将正确答案点亮

					if (testModel.getIf_right() == 2) {
						String rightAnswer = testModel.getRight_answer();
						if (!TextUtils.isEmpty(rightAnswer)) {
							if (rightAnswer.contains("A")) {
								markMultiRight(checkBox1);
							}

							if (rightAnswer.contains("B")) {
								markMultiRight(checkBox2);
							}

							if (rightAnswer.contains("C")) {
								markMultiRight(checkBox3);
							}

							if (rightAnswer.contains("D")) {
								markMultiRight(checkBox4);
							}

							if (rightAnswer.contains("E")) {
								markMultiRight(checkBox5);
							}
						}
					} else {
						// Pass 0 paints the student's letters false. Pass 1 repaints each correct
						// letter through markMultiAnswer, which uses the combined drawable when
						// the box label occurs in the student's answer. With boxes labelled by
						// their letters, answer "AB" and correct "AC" give A combined, B false, C
						// plain right.
						for (int num = 0; num < 2; num++) {
							if (num == 0) {
								String answer = testModel.getAnswer();

								if (!TextUtils.isEmpty(answer)) {
									if (answer.contains("A")) {
										markMultiFalse(checkBox1);
									}
									if (answer.contains("B")) {
										markMultiFalse(checkBox2);
									}
									if (answer.contains("C")) {
										markMultiFalse(checkBox3);
									}

									if (answer.contains("D")) {
										markMultiFalse(checkBox4);
									}

									if (answer.contains("E")) {
										markMultiFalse(checkBox5);
									}
								}
							} else {
								String answer = testModel.getAnswer();
								String rightAnswer = testModel
										.getRight_answer();

								if (!TextUtils.isEmpty(rightAnswer)) {
									if (rightAnswer.contains("A")) {
										markMultiAnswer(checkBox1, answer);
									}

									if (rightAnswer.contains("B")) {
										markMultiAnswer(checkBox2, answer);
									}

									if (rightAnswer.contains("C")) {
										markMultiAnswer(checkBox3, answer);
									}

									if (rightAnswer.contains("D")) {
										markMultiAnswer(checkBox4, answer);
									}

									if (rightAnswer.contains("E")) {
										markMultiAnswer(checkBox5, answer);
									}
								}
							}
						}
					}

					// Option HTML is loaded after the boxes are styled, in box order, from
					// getTest_options().
					String[] options = testModel.getTest_options();
					AWebView option1 = (AWebView) singleView
							.findViewById(R.id.check1_webView);
					loadWebView(option1, options[0]);
					AWebView option2 = (AWebView) singleView
							.findViewById(R.id.check2_webView);
					loadWebView(option2, options[1]);
					AWebView option3 = (AWebView) singleView
							.findViewById(R.id.check3_webView);
					loadWebView(option3, options[2]);
					AWebView option4 = (AWebView) singleView
							.findViewById(R.id.check4_webView);
					loadWebView(option4, options[3]);
					AWebView option5 = (AWebView) singleView
							.findViewById(R.id.check5_webView);
					loadWebView(option5, options[4]);
				} else if (optionSize == 6) {

					CheckBox checkBox1 = (CheckBox) singleView
							.findViewById(R.id.check1_check);
					setMultiCommon(checkBox1);
					CheckBox checkBox2 = (CheckBox) singleView
							.findViewById(R.id.check2_check);
					setMultiCommon(checkBox2);
					CheckBox checkBox3 = (CheckBox) singleView
							.findViewById(R.id.check3_check);
					setMultiCommon(checkBox3);
					CheckBox checkBox4 = (CheckBox) singleView
							.findViewById(R.id.check4_check);
					setMultiCommon(checkBox4);
					CheckBox checkBox5 = (CheckBox) singleView
							.findViewById(R.id.check5_check);
					setMultiCommon(checkBox5);
					CheckBox checkBox6 = (CheckBox) singleView
							.findViewById(R.id.check6_check);
					setMultiCommon(checkBox6);

					// 将正确答案点亮
					if (testModel.getIf_right() == 2) {
						String rightAnswer = testModel.getRight_answer();
						if (!TextUtils.isEmpty(rightAnswer)) {
							if (rightAnswer.contains("A")) {
								markMultiRight(checkBox1);
							}

							if (rightAnswer.contains("B")) {
								markMultiRight(checkBox2);
							}

							if (rightAnswer.contains("C")) {
								markMultiRight(checkBox3);
							}

							if (rightAnswer.contains("D")) {
								markMultiRight(checkBox4);
							}

							if (rightAnswer.contains("E")) {
								markMultiRight(checkBox5);

							}
							if (rightAnswer.contains("F")) {
								markMultiRight(checkBox6);

							}

						}
					} else {
						for (int num = 0; num < 2; num++) {
							if (num == 0) {
								String answer = testModel.getAnswer();

								if (!TextUtils.isEmpty(answer)) {
									if (answer.contains("A")) {
										markMultiFalse(checkBox1);
									}
									if (answer.contains("B")) {
										markMultiFalse(checkBox2);
									}
									if (answer.contains("C")) {
										markMultiFalse(checkBox3);
									}

									if (answer.contains("D")) {
										markMultiFalse(checkBox4);
									}

									if (answer.contains("E")) {
										markMultiFalse(checkBox5);

									}

									if (answer.contains("F")) {
										markMultiFalse(checkBox6);

									}

								}
							} else {
								String answer = testModel.getAnswer();
								String rightAnswer = testModel
										.getRight_answer();

								if (!TextUtils.isEmpty(rightAnswer)) {
									if (rightAnswer.contains("A")) {
										markMultiAnswer(checkBox1, answer);
									}

									if (rightAnswer.contains("B")) {
										markMultiAnswer(checkBox2, answer);
									}

									if (rightAnswer.contains("C")) {
										markMultiAnswer(checkBox3, answer);
									}

									if (rightAnswer.contains("D")) {
										markMultiAnswer(checkBox4, answer);
									}

									if (rightAnswer.contains("E")) {
										markMultiAnswer(checkBox5, answer);

									}
									if (rightAnswer.contains("F")) {
										markMultiAnswer(checkBox6, answer);

									}

								}
							}
						}
					}

					String[] options = testModel.getTest_options();
					AWebView option1 = (AWebView) singleView
							.findViewById(R.id.check1_webView);
					loadWebView(option1, options[0]);
					AWebView option2 = (AWebView) singleView
							.findViewById(R.id.check2_webView);
					loadWebView(option2, options[1]);
					AWebView option3 = (AWebView) singleView
							.findViewById(R.id.check3_webView);
					loadWebView(option3, options[2]);
					AWebView option4 = (AWebView) singleView
							.findViewById(R.id.check4_webView);
					loadWebView(option4, options[3]);
					AWebView option5 = (AWebView) singleView
							.findViewById(R.id.check5_webView);
					loadWebView(option5, options[4]);
					AWebView option6 = (AWebView) singleView
							.findViewById(R.id.check6_webView);
					loadWebView(option6, options[5]);
				} else if (optionSize == 7) {

					CheckBox checkBox1 = (CheckBox) singleView
							.findViewById(R.id.check1_check);
					setMultiCommon(checkBox1);
					CheckBox checkBox2 = (CheckBox) singleView
							.findViewById(R.id.check2_check);
					setMultiCommon(checkBox2);
					CheckBox checkBox3 = (CheckBox) singleView
							.findViewById(R.id.check3_check);
					setMultiCommon(checkBox3);
					CheckBox checkBox4 = (CheckBox) singleView
							.findViewById(R.id.check4_check);
					setMultiCommon(checkBox4);
					CheckBox checkBox5 = (CheckBox) singleView
							.findViewById(R.id.check5_check);
					setMultiCommon(checkBox5);
					CheckBox checkBox6 = (CheckBox) singleView
							.findViewById(R.id.check6_check);
					setMultiCommon(checkBox6);
					CheckBox checkBox7 = (CheckBox) singleView
							.findViewById(R.id.check7_check);
					setMultiCommon(checkBox7);

					// 将正确答案点亮

					if (testModel.getIf_right() == 2) {
						String rightAnswer = testModel.getRight_answer();
						if (!TextUtils.isEmpty(rightAnswer)) {
							if (rightAnswer.contains("A")) {
								markMultiRight(checkBox1);
							}

							if (rightAnswer.contains("B")) {
								markMultiRight(checkBox2);
							}

							if (rightAnswer.contains("C")) {
								markMultiRight(checkBox3);
							}

							if (rightAnswer.contains("D")) {
								markMultiRight(checkBox4);
							}

							if (rightAnswer.contains("E")) {
								markMultiRight(checkBox5);

							}
							if (rightAnswer.contains("F")) {
								markMultiRight(checkBox6);

							}

							if (rightAnswer.contains("G")) {
								markMultiRight(checkBox7);

							}
						}
					} else {
						for (int num = 0; num < 2; num++) {
							if (num == 0) {
								String answer = testModel.getAnswer();

								if (!TextUtils.isEmpty(answer)) {
									if (answer.contains("A")) {
										markMultiFalse(checkBox1);
									}
									if (answer.contains("B")) {
										markMultiFalse(checkBox2);
									}
									if (answer.contains("C")) {
										markMultiFalse(checkBox3);
									}

									if (answer.contains("D")) {
										markMultiFalse(checkBox4);
									}

									if (answer.contains("E")) {
										markMultiFalse(checkBox5);

									}

									if (answer.contains("F")) {
										markMultiFalse(checkBox6);

									}
									if (answer.contains("G")) {
										markMultiFalse(checkBox7);

									}
								}
							} else {
								String answer = testModel.getAnswer();
								String rightAnswer = testModel
										.getRight_answer();

								if (!TextUtils.isEmpty(rightAnswer)) {
									if (rightAnswer.contains("A")) {
										markMultiAnswer(checkBox1, answer);
									}

									if (rightAnswer.contains("B")) {
										markMultiAnswer(checkBox2, answer);
									}

									if (rightAnswer.contains("C")) {
										markMultiAnswer(checkBox3, answer);
									}

									if (rightAnswer.contains("D")) {
										markMultiAnswer(checkBox4, answer);
									}

									if (rightAnswer.contains("E")) {
										markMultiAnswer(checkBox5, answer);

									}
									if (rightAnswer.contains("F")) {
										markMultiAnswer(checkBox6, answer);

									}

									if (rightAnswer.contains("G")) {
										markMultiAnswer(checkBox7, answer);

									}
								}
							}
						}
					}

					String[] options = testModel.getTest_options();
					AWebView option1 = (AWebView) singleView
							.findViewById(R.id.check1_webView);
					loadWebView(option1, options[0]);
					AWebView option2 = (AWebView) singleView
							.findViewById(R.id.check2_webView);
					loadWebView(option2, options[1]);
					AWebView option3 = (AWebView) singleView
							.findViewById(R.id.check3_webView);
					loadWebView(option3, options[2]);
					AWebView option4 = (AWebView) singleView
							.findViewById(R.id.check4_webView);
					loadWebView(option4, options[3]);
					AWebView option5 = (AWebView) singleView
							.findViewById(R.id.check5_webView);
					loadWebView(option5, options[4]);
					AWebView option6 = (AWebView) singleView
							.findViewById(R.id.check6_webView);
					loadWebView(option6, options[5]);
					AWebView option7 = (AWebView) singleView
							.findViewById(R.id.check7_webView);
					loadWebView(option7, options[6]);
				} else {
					CheckBox checkBox1 = (CheckBox) singleView
							.findViewById(R.id.check1_check);
					setMultiCommon(checkBox1);
					CheckBox checkBox2 = (CheckBox) singleView
							.findViewById(R.id.check2_check);
					setMultiCommon(checkBox2);
					CheckBox checkBox3 = (CheckBox) singleView
							.findViewById(R.id.check3_check);
					setMultiCommon(checkBox3);
					CheckBox checkBox4 = (CheckBox) singleView
							.findViewById(R.id.check4_check);
					setMultiCommon(checkBox4);

					// 将正确答案点亮
					if (testModel.getIf_right() == 2) {
						String rightAnswer = testModel.getRight_answer();
						if (!TextUtils.isEmpty(rightAnswer)) {
							if (rightAnswer.contains("A")) {
								markMultiRight(checkBox1);
							}

							if (rightAnswer.contains("B")) {
								markMultiRight(checkBox2);
							}

							if (rightAnswer.contains("C")) {
								markMultiRight(checkBox3);
							}

							if (rightAnswer.contains("D")) {
								markMultiRight(checkBox4);
							}
						}
					} else {
						for (int num = 0; num < 2; num++) {
							if (num == 0) {
								String answer = testModel.getAnswer();

								if (!TextUtils.isEmpty(answer)) {
									if (answer.contains("A")) {
										markMultiFalse(checkBox1);
									}
									if (answer.contains("B")) {
										markMultiFalse(checkBox2);
									}
									if (answer.contains("C")) {
										markMultiFalse(checkBox3);
									}

									if (answer.contains("D")) {
										markMultiFalse(checkBox4);
									}
								}
							} else {
								String answer = testModel.getAnswer();
								String rightAnswer = testModel
										.getRight_answer();

								if (!TextUtils.isEmpty(rightAnswer)) {
									if (rightAnswer.contains("A")) {
										markMultiAnswer(checkBox1, answer);
									}

									if (rightAnswer.contains("B")) {
										markMultiAnswer(checkBox2, answer);
									}

									if (rightAnswer.contains("C")) {
										markMultiAnswer(checkBox3, answer);
									}

									if (rightAnswer.contains("D")) {
										markMultiAnswer(checkBox4, answer);
									}
								}
							}
						}
					}

					String[] options = testModel.getTest_options();
					AWebView option1 = (AWebView) singleView
							.findViewById(R.id.check1_webView);
					loadWebView(option1, options[0]);
					AWebView option2 = (AWebView) singleView
							.findViewById(R.id.check2_webView);
					loadWebView(option2, options[1]);
					AWebView option3 = (AWebView) singleView
							.findViewById(R.id.check3_webView);
					loadWebView(option3, options[2]);
					AWebView option4 = (AWebView) singleView
							.findViewById(R.id.check4_webView);
					loadWebView(option4, options[3]);
				}
				break;
			// Top-level single choice: always four boxes, reset and painted inline with the
			// single-choice drawables that setSingleCommon, markSingleFalse and markSingleRight
			// also use; then the answer panel is filled.
			case 3:
				View singleChoiceView = sLayout.findViewById(R.id.option1);
			
				CheckBox checkBox1 = (CheckBox) singleChoiceView
						.findViewById(R.id.check1_check);
				checkBox1
						.setBackgroundResource(R.drawable.option_answer_single_circle_common);
				// Disabling the boxes keeps the review page from being changed by taps.
				checkBox1.setEnabled(false);
				CheckBox checkBox2 = (CheckBox) singleChoiceView
						.findViewById(R.id.check2_check);
				checkBox2
						.setBackgroundResource(R.drawable.option_answer_single_circle_common);
				checkBox2.setEnabled(false);
				CheckBox checkBox3 = (CheckBox) singleChoiceView
						.findViewById(R.id.check3_check);
				checkBox3
						.setBackgroundResource(R.drawable.option_answer_single_circle_common);
				checkBox3.setEnabled(false);
				CheckBox checkBox4 = (CheckBox) singleChoiceView
						.findViewById(R.id.check4_check);
				checkBox4
						.setBackgroundResource(R.drawable.option_answer_single_circle_common);
				checkBox4.setEnabled(false);

				// Same order as the other branches: the student's letters false first, then the
				// correct letters right, so a correctly chosen option ends right-styled.
				for (int num = 0; num < 2; num++) {
					if (num == 0) {
						String answer = testModel.getAnswer();

						if (!TextUtils.isEmpty(answer)) {
							if (answer.contains("A")) {
								checkBox1.setTextColor(Color.WHITE);
								checkBox1
										.setBackgroundResource(R.drawable.option_answer_single_circle_false);
							}

							if (answer.contains("B")) {
								checkBox2.setTextColor(Color.WHITE);
								checkBox2
										.setBackgroundResource(R.drawable.option_answer_single_circle_false);
							}

							if (answer.contains("C")) {
								checkBox3.setTextColor(Color.WHITE);
								checkBox3
										.setBackgroundResource(R.drawable.option_answer_single_circle_false);
							}

							if (answer.contains("D")) {
								checkBox4.setTextColor(Color.WHITE);
								checkBox4
										.setBackgroundResource(R.drawable.option_answer_single_circle_false);
							}
						}
					} else {
						String rightAnswer = testModel.getRight_answer();

						if (!TextUtils.isEmpty(rightAnswer)) {
							if (rightAnswer.contains("A")) {
								checkBox1.setTextColor(Color.WHITE);
								checkBox1
										.setBackgroundResource(R.drawable.option_answer_single_circle_right);
							}

							if (rightAnswer.contains("B")) {
								checkBox2.setTextColor(Color.WHITE);
								checkBox2
										.setBackgroundResource(R.drawable.option_answer_single_circle_right);
							}

							if (rightAnswer.contains("C")) {
								checkBox3.setTextColor(Color.WHITE);
								checkBox3
										.setBackgroundResource(R.drawable.option_answer_single_circle_right);
							}

							if (rightAnswer.contains("D")) {
								checkBox4.setTextColor(Color.WHITE);
								checkBox4
										.setBackgroundResource(R.drawable.option_answer_single_circle_right);
							}
						}
					}
				}
				// The first three options load directly; the fourth is loaded at the end of the
				// branch, where a missing entry hides its row.
				String[] options = testModel.getTest_options();

				AWebView option1 = (AWebView) singleChoiceView
						.findViewById(R.id.check1_webView);
				option1.setVerticalScrollBarEnabled(false);
				option1.setHorizontalScrollBarEnabled(false);
				option1.loadDataWithBaseURL(null, options[0], "text/html",
						"utf-8", null);

				AWebView option2 = (AWebView) singleChoiceView
						.findViewById(R.id.check2_webView);
				option2.setVerticalScrollBarEnabled(false);
				option2.setHorizontalScrollBarEnabled(false);
				option2.loadDataWithBaseURL(null, options[1], "text/html",
						"utf-8", null);

				AWebView option3 = (AWebView) singleChoiceView
						.findViewById(R.id.check3_webView);
				option3.setVerticalScrollBarEnabled(false);
				option3.setHorizontalScrollBarEnabled(false);
				option3.loadDataWithBaseURL(null, options[2], "text/html",
						"utf-8", null);

				AWebView option4 = (AWebView) singleChoiceView
						.findViewById(R.id.check4_webView);
				option4.setVerticalScrollBarEnabled(false);
				option4.setHorizontalScrollBarEnabled(false);
				LinearLayout four = (LinearLayout) singleChoiceView
						.findViewById(R.id.four_choice);
				// The fourth row is made visible here and may be hidden again by the catch at the
				// end of the branch.
				four.setVisibility(View.VISIBLE);
											
				TextView tv_singleAnswerChoose = (TextView) answerLayout
						.findViewById(R.id.tv_judget);

				// Same rule as the multiple-choice label: 0 when the question has no full score,
				// else the stored answer score.
				if (scored) {
					if (testModel.getScore() == null) {
						tv_singleAnswerChoose.setText("你的分数是:0");
					} else {
						tv_singleAnswerChoose.setText("你的分数是:"
								+ testModel.getAnswer_score());
					}
				} else {
					tv_singleAnswerChoose.setVisibility(View.GONE);
				}

				AWebView myAnswer = (AWebView) answerLayout
						.findViewById(R.id.my_answer);

				myAnswer.setVerticalScrollBarEnabled(false);
				myAnswer.setHorizontalScrollBarEnabled(false);
				// An empty answer is replaced in the model before loading, as in the open-question
				// branch.
				if (TextUtils.isEmpty(testModel.getAnswer())) {
					testModel.setAnswer(getString(R.string.no_answer));
				}
				myAnswer.loadDataWithBaseURL(null, testModel.getAnswer(),
						"text/html", "utf-8", null);

				AWebView rightAnswer = (AWebView) answerLayout
						.findViewById(R.id.right_answer);
				rightAnswer.setVerticalScrollBarEnabled(false);
				rightAnswer.setHorizontalScrollBarEnabled(false);
				rightAnswer.loadDataWithBaseURL(null,
						testModel.getRight_answer(), "text/html", "utf-8", null);

				AWebView analytical = (AWebView) answerLayout
						.findViewById(R.id.analytical);
				analytical.setVerticalScrollBarEnabled(false);
				analytical.setHorizontalScrollBarEnabled(false);
				analytical.loadDataWithBaseURL(null, testModel.getAnalytic(),
						"text/html", "utf-8", null);
				AWebView point_wv = (AWebView) answerLayout
						.findViewById(R.id.point);
				point_wv.setVerticalScrollBarEnabled(false);
				point_wv.setHorizontalScrollBarEnabled(false);
				point_wv.loadDataWithBaseURL(null, point, "text/html", "utf-8",
						null);
				point_wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(
						true);
				point_wv.getSettings().setJavaScriptEnabled(true);

				// The point page in this branch can also call loadVideo through "aat".
				point_wv.addJavascriptInterface(this, "aat");

				AWebView source = (AWebView) answerLayout
						.findViewById(R.id.source);
				source.setVerticalScrollBarEnabled(false);
				source.setHorizontalScrollBarEnabled(false);
				source.loadDataWithBaseURL(null, testModel.getDoc_name(),
						"text/html", "utf-8", null);

				// The fourth option is loaded last. A three-option question throws on options[3],
				// which is caught, and the row is hidden.
				try {
					option4.loadDataWithBaseURL(null, options[3], "text/html",
							"utf-8", null);
				} catch (ArrayIndexOutOfBoundsException e) {
					four.setVisibility(View.GONE);
				}
				break;
			}
		}
		// Reached for every index, filled or not, so the loading indicator is always cleared
		// before rootView is returned.
		dismissLoading();
		return rootView;

	}

	/**
	 * Paints a single-choice box as correct: white text on the right-answer circle. Callers apply
	 * it after markSingleFalse, so it covers the false style on options that were both chosen and
	 * correct.
	 */
	private void markSingleRight(CheckBox checkBox6) {
		checkBox6.setTextColor(Color.WHITE);
		checkBox6.setBackgroundResource(R.drawable.option_answer_single_circle_right);
	}

	/**
	 * Paints a single-choice box as the student's choice with the false circle and white text; a
	 * later markSingleRight on the same box replaces it.
	 */
	private void markSingleFalse(CheckBox checkBox2) {
		checkBox2.setTextColor(Color.WHITE);
		checkBox2.setBackgroundResource(R.drawable.option_answer_single_circle_false);
	}

	/**
	 * Resets a single-choice box to the neutral circle and disables it; callers run it on every
	 * box before any marking, so boxes not in either answer stay neutral.
	 */
	private void setSingleCommon(CheckBox checkBox1) {
		checkBox1.setEnabled(false);
		checkBox1.setBackgroundResource(R.drawable.option_answer_single_circle_common);
	}

	/**
	 * Used only in the second pass, for a correct option. If the box's own label text occurs in
	 * the student's answer, the box gets the combined true-and-right drawable, otherwise the plain
	 * right circle. answer must not be null; the only caller replaces an empty answer first.
	 */
	private void markMultiAnswer(CheckBox checkBox1, String answer) {
		checkBox1.setTextColor(Color.WHITE);
		if (answer.contains(checkBox1.getText())) {
			Drawable d = getResources().getDrawable(
					R.drawable.option_true_and_right);
			checkBox1.setBackgroundDrawable(d);
		} else {
			checkBox1
					.setBackgroundResource(R.drawable.option_answer_multi_circle_right);
		}

	}

	/**
	 * Multi-choice counterpart of markSingleFalse: white text on the false circle.
	 */
	private void markMultiFalse(CheckBox checkBox3) {
		checkBox3.setTextColor(Color.WHITE);
		checkBox3.setBackgroundResource(R.drawable.option_answer_multi_circle_false);
	}

	/**
	 * Multi-choice counterpart of markSingleRight; callers run it after markMultiFalse so it wins
	 * on shared letters.
	 */
	private void markMultiRight(CheckBox checkBox2) {
		checkBox2.setTextColor(Color.WHITE);
		checkBox2.setBackgroundResource(R.drawable.option_answer_multi_circle_right);
	}

	/**
	 * Neutral, disabled multi-choice box; every multi-choice box passes through here before
	 * marking.
	 */
	private void setMultiCommon(CheckBox checkBox) {
		checkBox.setEnabled(false);
		checkBox.setBackgroundResource(R.drawable.option_answer_multi_circle_common);
	}

	/**
	 * Chooses and inflates the layout for getIf_choose(). It does nothing when testModel is null,
	 * leaving rootView null, and it uses context, so onAttach must already have run. Inflating
	 * with a null parent means the root's layout params are not set from a container.
	 */
	private void inflateLayout() {
		LayoutInflater inflater;
		if (testModel != null) {
			switch (testModel.getIf_choose()) {
			case 0: {
				inflater = LayoutInflater.from(context);
				rootView = inflater.inflate(R.layout.test_common_answer, null);
			}
				break;
			// A group uses the title layout and appends one view per sub-question to s_layout, in
			// order; onCreateView finds them again by position, starting at child 2.
			case 1: {
				inflater = LayoutInflater.from(context);
				rootView = inflater.inflate(R.layout.test_item_title, null);
				LinearLayout sLayout = (LinearLayout) rootView
						.findViewById(R.id.s_layout);
				SubTestModel[] models = testModel.getSubTest();

				for (SubTestModel model : models) {
					View view = null;
					// Sub-question types are numeric strings, so Integer.valueOf throws on null or
					// non-numeric text. Types other than 0, 2 and 3 leave view null, and nothing
					// is appended for them.
					switch (Integer.valueOf(model.getIf_choose())) {
					case 2: {

						// Multiple-choice sub-questions pick the five, six or seven box layout by
						// option count, otherwise the four-box one; onCreateView uses the same
						// counts.
						switch (model.getSub_options().length) {
						case 5:
							inflater = LayoutInflater.from(context);
							view = inflater.inflate(
									R.layout.test_multi_choice_qust_five_answer,
									null);
							break;
						case 6:
							inflater = LayoutInflater.from(context);
							view = inflater.inflate(
									R.layout.test_multi_choice_qust_six_answer,
									null);
							break;
						case 7:
							inflater = LayoutInflater.from(context);
							view = inflater
									.inflate(
											R.layout.test_multi_choice_qust_seven_answer,
											null);
							break;
						default:
							inflater = LayoutInflater.from(context);
							view = inflater.inflate(
									R.layout.test_multi_choice_qust_four_answer,
									null);
							break;
						}
					}
						break;
					case 3: {
						// Single-choice sub-questions pick their layout by the parent's test type,
						// not their own: 88, then 143 or 144, otherwise the plain four-option
						// layout.
						int testType = testModel.getTest_type();
						if (testType == 88) {
							inflater = LayoutInflater.from(context);
							view = inflater.inflate(
									R.layout.test_info_match_answer, null);
						} else if (testType == 144 || testType == 143) {
							inflater = LayoutInflater.from(context);
							view = inflater
									.inflate(
											R.layout.test_five_choose_seven_answer,
											null);
						} else {
							inflater = LayoutInflater.from(context);
							view = inflater.inflate(
									R.layout.test_single_choice_qust_answer,
									null);
						}
					}
						break;
					case 0:
						 {
							view = LayoutInflater.from(context).inflate(
									R.layout.test_common_answer, null);
							break;
						}						
				
					}
					if (view != null) {
						sLayout.addView(view);
					}
				}
			}
				break;
			case 2:

				// Top-level multiple choice uses the same count-to-layout mapping as the
				// sub-question case.
				switch (testModel.getTest_options().length) {
				case 5:
					inflater = LayoutInflater.from(context);
					rootView = inflater.inflate(
							R.layout.test_multi_choice_qust_five_answer, null);
					break;
				case 6:
					inflater = LayoutInflater.from(context);
					rootView = inflater.inflate(
							R.layout.test_multi_choice_qust_six_answer, null);
					break;
				case 7:
					inflater = LayoutInflater.from(context);
					rootView = inflater.inflate(
							R.layout.test_multi_choice_qust_seven_answer, null);
					break;
				default:
					inflater = LayoutInflater.from(context);
					rootView = inflater.inflate(
							R.layout.test_multi_choice_qust_four_answer, null);
					break;
				}
				break;
			
			// Top-level single choice always uses the four-option layout; a missing fourth option
			// is hidden when the view is filled.
			case 3:
				inflater = LayoutInflater.from(context);
				rootView = inflater.inflate(
						R.layout.test_single_choice_qust_answer, null);
				break;
			}

		}
	}

	/**
	 * 显示打分对话框
	 */
	public void showDialog(String tittle, final TestModel model,
			String positiveButton, String negativeButton,
			final Button btn_judge, final TextView tv_judge) {

		// Builds a score picker for an open question. The wheel lists every allowed score from 0
		// up to the question's full score, and OK posts the chosen value together with recordId
		// and the answer id.
		View wheelView = LayoutInflater.from(context).inflate(
				R.layout.wheel_view, null);
		WheelView wv_wheelView = (WheelView) wheelView
				.findViewById(R.id.wheel_view_wv);
		wv_wheelView.setOffset(2);

		// selectedScore is shared by both dialogs and reset here, so a value picked in an earlier
		// dialog is never sent for this one.
		selectedScore = null;
		// getPoint() selects the step: "1" lists half points, "0" whole points; any other value
		// matches neither loop and leaves the wheel empty.
		String point = model.getPoint(); // 0:整数 1：半分
		// getScore() must parse as a number; parseDouble throws on null or other text, and the
		// dialog is then not shown.
		double topScore = Double.parseDouble(model.getScore());// 该题满分是几分
		double temp = topScore / 0.5;
		double initialScore = 0; // 初始分

		ArrayList<String> items = new ArrayList<String>();
		// Half-point example: full score 3 gives temp 6, so i runs from 0 to 6 and the items are
		// 0.0, 0.5 and so on up to 3.0, seven entries. A full score of 2.7 gives temp 5.4, cast to
		// 5, so the wheel stops at 2.5.
		if (point.equals("1")) {
			// 半分的

			for (int i = 0; i <= (int) temp; i++) {
				items.add(String.valueOf(initialScore));
				initialScore += 0.5;
			}
		}

		// Whole-point example: full score 3 lists 0, 1, 2, 3, and 2.5 is cast to 2, listing 0, 1,
		// 2. Whole items print without a decimal while half items print as 0.0, 0.5, so the score
		// strings sent differ by mode.
		if (point.equals("0")) {
			// 整数
			for (int i = 0; i <= (int) topScore; i++) {

				items.add(String.valueOf(i));
			}
		}

		// selectedScore changes only through the listener. If it is still unset when OK is
		// pressed, "0" is sent, which matches the wheel's first item.
		wv_wheelView.setItems(items);
		wv_wheelView.setSeletion(0);
		wv_wheelView
				.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

					@Override
					public void onSelected(int position, String value) {
						selectedScore = value;
					}
				});
		// The prompt toast is shown when the dialog opens, before the student picks anything.
		if (!TextUtils.isEmpty(toastMessage)) {
			Toast toast = Toast.makeText(context, toastMessage,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		} else {
			Toast toast = Toast
					.makeText(context,
							"请根据密卷评分标准，进行自评！提示：若不自评，系统默认为0分。祝2016高考顺利！",
							Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// Cancel only closes the dialog: nothing is sent, and the button stays visible so grading
		// can be tried again.
		new AlertDialog.Builder(context)
				.setTitle("请根据密卷评分标准，进行自评！")
				.setView(wheelView)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// getParams() comes from the superclass; recordId, the answer id and the
						// score are added to its map for the evaluateTest request.
						Map<String, String> params = getParams();
						params.put("recordId", recordId);
						params.put("answerId", model.getAnswer_id());

						// A null or empty selection is sent as "0" and is also stored as the judge
						// value if the server accepts it.
						if (TextUtils.isEmpty(selectedScore)) {
							selectedScore = "0";
						}
						params.put("score", selectedScore);
						HttpHelper
								.request("https://www.exam-service.example/AatApi/ExerciseAnswer/evaluateTest",
										params,
										new HttpHelper.HttpCallback() {

											@Override
											public void onFailure(
													Request response,
													Exception e) {
												// A failed request only shows a retry toast; the
												// button stays and the model is not changed.
												Toast.makeText(context,
														"打分失败，请重试",
														Toast.LENGTH_SHORT)
														.show();
											}

											@Override
											public void onSuccess(String t) {
												// The reply must be JSON with a "status" field, and
												// "1" means accepted. Only then is the judge value
												// stored and the label shown in place of the button.
												// A missing status makes getString return null, so
												// equals throws, and the catch shows the same retry
												// toast.
												try {
													if (com.alibaba.fastjson.JSON.parseObject(t)
															.getString("status")
															.equals("1")) {
														tv_judge.setVisibility(View.VISIBLE);
														btn_judge
																.setVisibility(View.GONE);
														// Storing the score as the model's judge value lets
														// onCreateView show it instead of the button when
														// this view is built again from the same model.
														model.setJudge(selectedScore);
														tv_judge.setText("你的分数是："
																+ model.getJudge());
													} else {
														Toast.makeText(context,
																"打分失败，请重试",
																Toast.LENGTH_SHORT)
																.show();
													}
												} catch (Exception e) {
													Toast.makeText(context,
															"打分失败，请重试",
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										});
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}

	/**
	 * 显示打分对话框
	 */
	public void showSubDialog(String tittle, final String point,
			final SubTestModel model, String positiveButton,
			String negativeButton, final Button btn_judge,
			final TextView tv_judge) {

		// Same flow as showDialog but for a sub-question: the step flag comes from the parent,
		// passed in as point, while the full score and the answer id come from the sub-question.
		View wheelView = LayoutInflater.from(context).inflate(
				R.layout.wheel_view, null);
		WheelView wv_wheelView = (WheelView) wheelView
				.findViewById(R.id.wheel_view_wv);
		wv_wheelView.setOffset(2);
		selectedScore = null;

		// As in showDialog, the sub-question's full score must parse as a number or the dialog is
		// not shown.
		double topScore = Double.parseDouble(model.getScore());// 该题满分是几分
		double temp = topScore / 0.5;
		double initialScore = 0; // 初始分

		ArrayList<String> items = new ArrayList<String>();
		if (point.equals("1")) {
			// 半分的

			for (int i = 0; i <= (int) temp; i++) {
				items.add(String.valueOf(initialScore));
				initialScore += 0.5;
			}
		}

		// Here i is compared with the double directly; a full score of 2.5 still stops after 2,
		// giving 0, 1, 2, the same list showDialog builds.
		if (point.equals("0")) {
			// 整数
			for (int i = 0; i <= topScore; i++) {

				items.add(String.valueOf(i));
			}
		}

		wv_wheelView.setItems(items);
		wv_wheelView.setSeletion(0);
		wv_wheelView
				.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

					@Override
					public void onSelected(int position, String value) {
						selectedScore = value;
					}
				});

		// Same prompt rule as showDialog: the host's text when present, otherwise the fixed
		// prompt.
		if (!TextUtils.isEmpty(toastMessage)) {
			Toast toast = Toast.makeText(context, toastMessage,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			Toast toast = Toast
					.makeText(context,
							"请根据密卷评分标准，进行自评！提示：若不自评，系统默认为0分。祝2016高考顺利！",
							Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		new AlertDialog.Builder(context)
				.setTitle("请根据密卷评分标准,进行自评.")
				.setView(wheelView)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Map<String, String> params = getParams();
						// The same three keys as showDialog are sent, to the same endpoint, but
						// with this sub-question's answer id.
						params.put("answerId", model.getAnswer_id());
						params.put("recordId", recordId);
						if (TextUtils.isEmpty(selectedScore)) {
							selectedScore = "0";
						}
						params.put("score", selectedScore);
						HttpHelper
								.request("https://www.exam-service.example/AatApi/ExerciseAnswer/evaluateTest",
										params,
										new HttpHelper.HttpCallback() {

											@Override
											public void onFailure(
													Request response,
													Exception e) {
												Toast.makeText(context,
														"打分失败，请重试",
														Toast.LENGTH_SHORT)
														.show();
											}

											@Override
											public void onSuccess(String t) {
												// A status other than "1" shows the retry toast; an
												// exception while parsing is only printed here, with
												// no toast, and the button stays.
												try {
													if (com.alibaba.fastjson.JSON.parseObject(t)
															.getString("status")
															.equals("1")) {
														tv_judge.setVisibility(View.VISIBLE);
														btn_judge
																.setVisibility(View.GONE);
														// Storing the judge value on the sub-question lets a
														// rebuilt view show this score in place of its
														// button.
														model.setJudge(selectedScore);
														tv_judge.setText("你的分数是:"
																+ model.getJudge());
													} else {
														Toast.makeText(context,
																"打分失败，请重试",
																Toast.LENGTH_SHORT)
																.show();
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}

	/**
	 * Shared loader used by most branches: it turns off both scroll bars and loads the string as
	 * UTF-8 HTML with a null base URL, the same settings the inline loads use.
	 */
	private void loadWebView(AWebView multipleWebview, String point) {
		multipleWebview.setVerticalScrollBarEnabled(false);
		multipleWebview.setHorizontalScrollBarEnabled(false);
		multipleWebview
				.loadDataWithBaseURL(null, point, "text/html", "utf-8", null);
	}

}
