/*
 * Shows a knowledge-point list screen and starts TestExplActivity for a test. The launching
 * intent's action decides the title, the right-hand button and the fragment arguments.
 * createFragment fills one shared arguments Bundle and returns KListTitleFragment, or null for an
 * unlisted action. For the TEST7 action, a three-step flow tracked by step moves from the title
 * fragment to MyListFragment to SeekListFragment, then posts the chosen settings to the server and
 * opens the result by id. onBackPressed walks the same steps backwards by hiding and showing
 * fragments through fragmentManager.
 */
package com.alrilio.wln.aat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.fragment.KListTitleFragment;
import com.alrilio.wln.aat.fragment.MyListFragment;
import com.alrilio.wln.aat.fragment.SeekListFragment;
import com.alrilio.wln.aat.test.TestExplActivity;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.util.HttpUtil;

import java.util.Map;

public class KListActivity extends BaseKLFragmentActivity {
	String action = null;
	String subjectId = null;
	/**
	 * One Bundle instance is given to KListTitleFragment and later to MyListFragment as their
	 * arguments, so keys put here (action, subjectId, isSync, level) reach both.
	 */
	Bundle arguments = new Bundle();

	private KListTitleFragment titleFragment;
	private MyListFragment myListFragment;
	private SeekListFragment seekListFragment;
	// 用于控制Fragment的显示和隐藏
	FragmentManager fragmentManager;
	/**
	 * Position in the TEST7 flow: 0 for the title fragment, 1 for MyListFragment and 2 for
	 * SeekListFragment; the next button raises it and back lowers it.
	 */
	int step;
	/**
	 * Set only for the TEST5 action and forwarded by startTestExpl together with score.
	 */
	String totalScore;
	String score;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the hide and show transactions in the step methods and in onBackPressed.
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	protected Fragment createFragment() {
		Intent intent = getIntent();
		subjectId = intent.getStringExtra("subjectId");
		action = intent.getAction();
		arguments.putString("action", action);
		if (titleFragment == null) {
			titleFragment = new KListTitleFragment();
		}
		// Each handled action sets its titles and extra arguments and breaks; any other action
		// returns null and the shared arguments are never attached.
		switch (action) {
		case "android.intent.action.aat.TEST7":
			setCenterTitle(getString(R.string.item_07));
			setRightTitle(getString(R.string.next));
			getRightTitleView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A step that fails its check returns before the step++ at the end, so the
					// user stays on the same step after the toast.
					switch (step) {
					case 0:
						if (titleFragment.getKeys().size() <= 0) {
							showToast(getString(R.string.choose_know_first));
							return;
						}
						setRightTitle(getString(R.string.next));
						showMyListFragment();
						break;
					case 1:
						if (!myListFragment.hasSelected()) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.test_num_limit),
									Toast.LENGTH_SHORT).show();
							return;
						}
						setRightTitle(getString(R.string.start));
						showSeekListFragment();
						break;
					case 2:
						// 发出请求后仍停留在当前步骤
						step--;
						getSelectedKlIds();
						// typeParams is read at indexes 0 to 3 and seekParams at 0 and 1, and they
						// are sent as type ids, counts, scores, difficulty and coverage.
						String[] typeParams = myListFragment.getSelectedParams();
						if (typeParams != null) {
							String[] seekParams = seekListFragment
									.getProgressTexts();
							Map<String, String> params = buildCommonParams();
							params.put("id", "4");
							params.put("SubjectID", subjectId);
							params.put("KlID", getSelectedKlIds());
							params.put("TypesID", typeParams[0]);
							params.put("TypesNum", typeParams[1]);
							params.put("DScore", typeParams[2]);
							params.put("TypesScore", typeParams[3]);
							params.put("Diff", seekParams[0]);
							// The progress text carries a percent sign, so for example "60%" is
							// sent as "60".
							params.put("Cover", seekParams[1].replace("%", ""));
							HttpHelper.request(
									"https://www.quizbank.example/AatApi/Default/ajaxGetTest",
									params,
									new HttpHelper.HttpCallback() {

										@Override
										public void onFailure(Request request,
												Exception e) {
											// Posted to the main looper so the toast runs on the
											// UI thread, whichever thread calls the callback.
											new Handler(getMainLooper())
													.post(new Runnable() {

														@Override
														public void run() {
															showToast(getString(R.string.get_test_error));
														}
													});
										}

										@Override
										public void onSuccess(String json) {
											String mid = HttpUtil
													.getResultId(json);
											// No result id means no test was returned; a status
											// other than "1" shows the server's data text when
											// there is one, otherwise a generic error.
											if (mid == null) {
												try {
													JSONObject jsonObject = JSON
															.parseObject(json);
													String status = jsonObject
															.getString("status");
													if (!status.equals("1")) {
														if (jsonObject
																.getString("data") != null) {
															showToast(jsonObject
																	.getString("data"));
														} else {
															showToast(getString(R.string.get_test_error));
														}
													}
												} catch (JSONException
														| NullPointerException e) {
													// Reached when the reply is not JSON or has no
													// status, because status.equals then throws.
													new Handler(getMainLooper())
															.post(new Runnable() {

																@Override
																public void run() {
																	showToast(getString(R.string.get_test_error));
																}
															});
												}
											} else {
												// The returned id goes to TestExplActivity as rId,
												// together with this screen's action.
												Intent intent = new Intent();
												intent.setAction(action);
												intent.setClass(
														getApplicationContext(),
														TestExplActivity.class);
												intent.putExtra("rId", mid);
												startActivity(intent);
											}
										}
									});
							break;
						}
						break;
					}
					// Runs after every case that breaks; in step 2 it undoes the earlier step--,
					// so step stays 2 and each tap on start sends a new request.
					step++;
				}
			});
			break;
		case "android.intent.action.aat.TEST2":
			// isSync switches the title between two strings and is passed on to the fragment.
			boolean isSync = intent.getBooleanExtra("isSync", false);
			if (isSync) {
				setCenterTitle(getString(R.string.item_09));
			} else {
				setCenterTitle(getString(R.string.item_02));
			}
			arguments.putBoolean("isSync", isSync);
			break;
		case "android.intent.action.aat.TEST4":
			setCenterTitle(getString(R.string.item_04));
			setRightTitle(getString(R.string.start));
			getRightTitleView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startTestExpl(getSelectedKlIds());
				}
			});
			// level comes from the intent and reaches the fragment only through arguments.
			String level = intent.getStringExtra("level");
			arguments.putString("level", level);
			break;
		case "android.intent.action.aat.WRONG":// 错题列表
			setCenterTitle(getString(R.string.title_wrong_test));
			break;
		case "android.intent.action.aat.COLLECT":// 收藏列表
			setCenterTitle(getString(R.string.title_collect_test));
			break;
		case "android.intent.action.aat.TEST5":
			setCenterTitle(getString(R.string.item_05));
			setRightTitle(getString(R.string.start));
			totalScore = intent.getStringExtra("totalScore");
			score = intent.getStringExtra("score");
			getRightTitleView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startTestExpl(getSelectedKlIds());
				}
			});
			break;
		default:
			return null;
		}
		titleFragment.setArguments(arguments);
		return titleFragment;
	}

	@Override
	public void onBackPressed() {
		// Every action except TEST4, TEST2, WRONG and COLLECT gets its right button reset to next.
		if (action != null &&
				!(action.equals("android.intent.action.aat.TEST4")
						|| action.equals("android.intent.action.aat.TEST2")
						|| action.equals("android.intent.action.aat.WRONG") || action
							.equals("android.intent.action.aat.COLLECT"))) {
			setRightTitle(getString(R.string.next));
		}
		// Step 0 leaves the screen, and steps 1 and 2 swap back to the previous fragment; step is
		// lowered in every case, including after leaving.
		switch (step) {
		case 0:
			super.onBackPressed();
			break;
		case 1:
			if (titleFragment == null) {
				titleFragment = new KListTitleFragment();
				arguments.putString("action", action);
				titleFragment.setArguments(arguments);
			}
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.hide(myListFragment);
			transaction.show(titleFragment);
			transaction.commit();
			break;
		case 2:
			transaction = fragmentManager.beginTransaction();
			if(myListFragment==null){
				myListFragment = new MyListFragment();
				arguments.putString("action", action);
				arguments.putString("subjectId", subjectId);
				myListFragment.setArguments(arguments);
			}
			transaction.hide(seekListFragment);
			transaction.show(myListFragment);
			transaction.commit();
			break;
		default:
			break;
		}
		step--;
	}

	/**
	 * Hides the title fragment and shows MyListFragment. On first use it creates the fragment with
	 * action and subjectId in the shared arguments and adds it to the container; later calls reuse
	 * that instance.
	 */
	private void showMyListFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(titleFragment);
		if (myListFragment == null) {
			myListFragment = new MyListFragment();
			arguments.putString("action", action);
			arguments.putString("subjectId", subjectId);
			myListFragment.setArguments(arguments);
			transaction.add(R.id.id_fragment_container, myListFragment);
		}
		transaction.show(myListFragment);
		transaction.commit();
	}

	private void showSeekListFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(myListFragment);
		// Created without arguments on first use and added to the same container.
		if (seekListFragment == null) {
			seekListFragment = new SeekListFragment();
			transaction.add(R.id.id_fragment_container, seekListFragment);
		}
		transaction.show(seekListFragment);
		transaction.commit();
	}

	/**
	 * Strips spaces and brackets from the keys' text, so "[3, 7, 12]" becomes "3,7,12" and "[]"
	 * becomes an empty string.
	 */
	private String getSelectedKlIds() {
		return titleFragment.getKeys().toString().replace(" ", "").replace("[", "")
				.replace("]", "");
	}

	private void startTestExpl(String ids) {
		// An empty id string, as when no keys are selected, shows a prompt instead of starting the
		// test.
		if (TextUtils.isEmpty(ids)) {
			showToast(getString(R.string.choose_know_first));
			return;
		}
		Intent intent = new Intent();
		intent.setAction(action);
		// Only TEST5 forwards the scores read in createFragment, under the keys TotalScore and
		// score.
		if (action.equals("android.intent.action.aat.TEST5")) {
			intent.putExtra("TotalScore", totalScore);
			intent.putExtra("score", score);
		}
		intent.putExtra("KlID", ids);
		intent.setClass(getApplicationContext(), TestExplActivity.class);
		startActivity(intent);
	}
}
