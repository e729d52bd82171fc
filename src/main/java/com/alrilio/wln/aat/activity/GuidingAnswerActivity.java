/*
 * Loads one guided exercise, with its answers, from a web endpoint and shows it as pages in a
 * LazyViewPager. loadCase parses the reply in the HttpHelper callback. It fills models, count,
 * answerIds and the summary strings, then posts message 0 to ActivityHandler, which attaches
 * pagerAdapter to the pager. Parse errors post message 1 and request failures post message 2. The
 * adapter builds one page per model plus a final answer-card page. Picking a card jumps to a page
 * index stored as a key in answerIds. Everything the adapter reads must be filled before message 0
 * attaches it, because getCount and getItem read those fields directly.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.okhttp.Request;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.fragment.FragmentSupport;
import com.alrilio.wln.aat.fragment.GuidingACardFragment;
import com.alrilio.wln.aat.fragment.GuidingAnswerFragment;
import com.alrilio.wln.aat.fragment.GuidingLoreFragment;
import com.alrilio.wln.aat.model.GuidingBaseModel;
import com.alrilio.wln.aat.model.GuidingLoreModel;
import com.alrilio.wln.aat.model.GuidingTestModel;
import com.alrilio.wln.aat.view.LazyViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @description 引导式答案解析
 */
public class GuidingAnswerActivity extends ActivitySupport implements GuidingACardFragment.OnCardSelectListener {

	/**
	 * Pages in display order: for positions below count, the pager position equals the index in
	 * this list.
	 */
	List<GuidingBaseModel> models;
	Context context;
	/**
	 * Set to models.size() only after parsing ends; the adapter adds one more page for the answer
	 * card.
	 */
	int count;
	LazyViewPager viewPager;
	AnswerPagerAdapter pagerAdapter;
	String sendId;
	/**
	 * Maps a page index to an answerID. The key is models.size() at the time of the put, which is
	 * the index the test model takes when it is added later. The sub-questions of one composite
	 * test share that key, so the last answerID written for the page remains.
	 */
	SparseArray<String> answerIds;//用于A卡点击跳转
	String exerciseInfo;//练习概述
	String exerciseAmount;//练习总量
	String name;//练习名称
	String description;//练习简介
	String endTime;//截止时间
	ActivityHandler handler;//handler

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();

		if (actionBar != null) {
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(R.layout.title_bar_answer);
		}


		setContentView(R.layout.activity_test);
		setCenterTitle("答案解析");
        if (actionBar != null) {
            actionBar.getCustomView().findViewById(R.id.comm_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast(getString(R.string.future));
                }
            });
        }

		// If the intent has no "sendID", loadCase sends nothing and the pager never gets an
		// adapter.
		sendId = getIntent().getStringExtra("sendID");
		// Created before loadCase because the HTTP callbacks post to it.
		handler = new ActivityHandler(this);
		context = this;
		models = new ArrayList<>();
		viewPager = (LazyViewPager) findViewById(R.id.test_view_pager);
		pagerAdapter = new AnswerPagerAdapter(getSupportFragmentManager());
		answerIds = new SparseArray<>();
		// Called last because the parse writes into models and answerIds and posts to handler, all
		// initialised above.
		loadCase();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops pending "show pages" and "show error" messages so they are not handled after the
		// activity stops; message 2 is not removed here.
		if (handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(1);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * @description 加载试卷
	 */
	@SuppressWarnings("ConstantConditions")
	private void loadCase() {
		// A null or empty sendId skips the request entirely.
		if (!TextUtils.isEmpty(sendId)) {
			Map<String, String> params = buildCommonParams();
			params.put("sendID", sendId);
			params.put("ifAnswer", "1");

			HttpHelper.request("https://www.homework.example/AatApi/MyHomeworkExercise/getCaseContent", params, new HttpHelper.HttpCallback() {
				@Override
				public void onSuccess(String content) {
					try {
						JSONObject responseObject = JSON.parseObject(content);

						// Any status other than "1" sends the "data" string as the toast text. A
						// missing status throws a NullPointerException, which the catch turns into
						// message 1.
						if (!responseObject.getString("status").equals("1")) {

							Message message = Message.obtain();
							message.what = 1;
							message.obj = responseObject.getString("data");
							handler.sendMessage(message);
							return;
						}
						JSONObject dataObject = responseObject.getJSONObject("data");
						JSONObject exerciseInfoObject = dataObject.getJSONObject("exerciseInfo");
						// Kept as JSON text so it can go into a Bundle for the answer-card page.
						exerciseInfo = exerciseInfoObject.toJSONString();
						exerciseAmount = dataObject.getJSONObject("exerciseAmount").toJSONString();
						name = dataObject.getString("tempName");
						description = dataObject.getString("tempDesc");
						endTime = dataObject.getString("endTime");
						JSONObject forumObject = dataObject.getJSONObject("forum");
						// Reads sections tempForum1 to tempForum3 in that order. If one is
						// missing, a NullPointerException reaches the catch, and the models added
						// so far are never shown.
						for (int i = 1; i < 4; i++) {
							JSONObject tempForumObject = forumObject.getJSONObject("tempForum" + i);
							JSONArray menuArray = tempForumObject.getJSONArray("menu");
							int length = menuArray.size();
							for (int j = 0; j < length; j++) {
								JSONObject menuObject = menuArray.getJSONObject(j);
								String isTest = menuObject.getString("isTest");
								// A menu entry with content yields one model per content item; one
								// without content yields a single header-only model.
								if (menuObject.get("content") != null) {
									JSONArray contentArray;
									// Content may come as an object keyed by id or as an array. An
									// object is turned into an array in its keySet iteration
									// order.
									if (!(menuObject.get("content") instanceof JSONArray)) {
										JSONObject contentObject = menuObject.getJSONObject("content");

										contentArray = new JSONArray();
										Set<String> keys = contentObject.keySet();
										for (String key : keys) {
											JSONObject jsonObject1 = contentObject.getJSONObject(key);
											contentArray.add(contentObject.getJSONObject(key));
										}
									} else {
										contentArray = menuObject.getJSONArray("content");
									}

									int size = contentArray.size();
									for (int k = 0; k < size; k++) {
										GuidingBaseModel model;
										// An isTest of "1" builds a test model and anything else
										// builds a lore model; the title fields are set before the
										// item type is checked.
										if ("1".equals(isTest)) {
											model = new GuidingTestModel();
										} else {
											model = new GuidingLoreModel();
										}
										model.setForumTitle(tempForumObject.getString("title"));
										model.setForumSubTitle(tempForumObject.getString("subTitle"));
										model.setTitle(menuObject.getString("title"));
										// Items that are null or not objects are skipped, and the
										// model built for them is discarded.
										if (contentArray.get(k) == null || !(contentArray.get(k) instanceof JSONObject)) {
											continue;
										}
										JSONObject singleObject = contentArray.getJSONObject(k);
										if (model.isTest()) {
											// Only GuidingTestModel instances get test fields
											// filled in here.
											if (model instanceof GuidingTestModel) {
												GuidingTestModel testModel = (GuidingTestModel) model;
												testModel.setTestID(singleObject.getString("testID"));
												testModel.setDocName(singleObject.getString("docName"));
												testModel.setKlList(singleObject.getString("klList"));
												testModel.setAnalytic(singleObject.getString("analytic"));
												// getIntValue gives 0 for a missing "ifChoose", so
												// such items are treated as type "0".
												testModel.setIfChoose(String.valueOf(singleObject.getIntValue("ifChoose")));

												JSONObject doAnswerObject;
												// doAnswer may be an array, in which case only its
												// first element is used, or a single object.
												if (singleObject.get("doAnswer") instanceof JSONArray) {
													doAnswerObject = singleObject.getJSONArray("doAnswer").getJSONObject(0);
												} else {
													doAnswerObject = singleObject.getJSONObject("doAnswer");
												}

												switch (testModel.getIfChoose()) {
													case "0":
														testModel.setNumber(doAnswerObject.getIntValue("number"));
														testModel.setAnswerID(doAnswerObject.getString("answerID"));
														// Uses the index this model will take when it is
														// added below, so the answer card can reach its
														// page.
														answerIds.put(models.size(), doAnswerObject.getString("answerID"));
														testModel.setAnswer(doAnswerObject.getString("userAnswer"));
														testModel.setRightAnswer(doAnswerObject.getString("rightAnswer"));
														testModel.setIfight(doAnswerObject.getString("ifRight"));
														testModel.setTestTitle(singleObject.getJSONObject("test").getString("title"));
														List<String> data = new ArrayList<>();
														// A single placeholder image entry is stored as the
														// image answer.
														data.add("drawable://R.drawable.add_pic");
														testModel.setImageAnswer(data);
														break;

													// A composite test: each key in doAnswer must also
													// exist in test.sub. This case reads doAnswer
													// directly as an object, not through doAnswerObject.
													case "1":
														JSONObject testObject = singleObject.getJSONObject("test");
														testModel.setTestTitle(testObject.getString("title"));
														JSONObject subObject = testObject.getJSONObject("sub");
														JSONObject answerObject = singleObject.getJSONObject("doAnswer");
														if (answerObject != null && subObject != null) {
															Set<String> keySet = answerObject.keySet();
															// The array is sized to the number of answered
															// sub-questions and filled in keySet order.
															GuidingTestModel[] subModels = new GuidingTestModel[keySet.size()];

															int i1 = 0;
															for (String key : keySet) {
																GuidingTestModel subModel = new GuidingTestModel();
																JSONObject optionsObject = answerObject.getJSONObject(key);
																JSONObject singleOptionObject = subObject.getJSONObject(key);
																subModel.setIfChoose(optionsObject.getString("ifChoose"));
																subModel.setNumber(optionsObject.getIntValue("number"));
																subModel.setRightAnswer(optionsObject.getString("rightAnswer"));
																subModel.setIfight(optionsObject.getString("ifRight"));
																subModel.setAnswer(optionsObject.getString("userAnswer"));
																subModel.setAnswerID(optionsObject.getString("answerID"));
																answerIds.put(models.size(), optionsObject.getString("answerID"));
																subModel.setTestTitle(singleOptionObject.getString("title"));
																// Sub-questions of type "2" or "3" get option texts;
																// all others get the placeholder image list.
																if (!(subModel.getIfChoose().equals("2") || subModel.getIfChoose().equals("3"))) {
																	List<String> imageData = new ArrayList<>();
																	imageData.add("drawable://R.drawable.add_pic");
																	subModel.setImageAnswer(imageData);
																} else {
																	JSONArray optionsArray = singleOptionObject.getJSONArray("options");
																	Object[] objects = optionsArray.toArray();
																	String[] options = new String[objects.length];
																	for (int i2 = 0, objectsLength = objects.length; i2 < objectsLength; i2++) {
																		options[i2] = objects[i2].toString();
																	}
																	subModel.setOptions(options);

																	// 去掉选项前面的序号前缀
																	if (subModel.getOptions() != null) {
																		String[] strings = subModel.getOptions();
																		for (int i3 = 0; i3 < strings.length; i3++) {
																			// Drops the first two characters of each option
																			// longer than two, for example "A.red" becomes
																			// "red". Options of two characters or fewer are left
																			// unchanged.
																			if (strings[i3].length() > 2) {
																				strings[i3] = strings[i3].substring(2);
																			}
																		}
																	}
																}

																subModels[i1++] = subModel;
															}
															testModel.setSubTest(subModels);

														}
														break;
													// Types "2" and "3" are parsed with the same fields
													// and options handling.
													case "2":
														testModel.setNumber(doAnswerObject.getIntValue("number"));
														testModel.setAnswerID(doAnswerObject.getString("answerID"));
														answerIds.put(models.size(), doAnswerObject.getString("answerID"));
														testModel.setRightAnswer(doAnswerObject.getString("rightAnswer"));
														testModel.setIfight(doAnswerObject.getString("ifRight"));
														testModel.setAnswer(doAnswerObject.getString("userAnswer"));
														JSONObject testObject1 = singleObject.getJSONObject("test");
														testModel.setTestTitle(testObject1.getString("title"));
														JSONArray optionsArray = testObject1.getJSONArray("options");
														Object[] objects = optionsArray.toArray();
														String[] options = new String[objects.length];
														for (int i2 = 0, objectsLength = objects.length; i2 < objectsLength; i2++) {
															options[i2] = objects[i2].toString();
														}
														testModel.setOptions(options);
														break;
													case "3":
														testModel.setNumber(doAnswerObject.getIntValue("number"));
														testModel.setAnswerID(doAnswerObject.getString("answerID"));
														answerIds.put(models.size(), doAnswerObject.getString("answerID"));
														testModel.setAnswer(doAnswerObject.getString("userAnswer"));
														testModel.setRightAnswer(doAnswerObject.getString("rightAnswer"));
														testModel.setIfight(doAnswerObject.getString("ifRight"));
														JSONObject testObject2 = singleObject.getJSONObject("test");
														testModel.setTestTitle(testObject2.getString("title"));
														JSONArray optionsArray1 = testObject2.getJSONArray("options");
														Object[] objects1 = optionsArray1.toArray();
														String[] options1 = new String[objects1.length];
														for (int i3 = 0, l = objects1.length; i3 < l; i3++) {
															options1[i3] = objects1[i3].toString();
														}
														testModel.setOptions(options1);
														break;
												}
											}
											// Every test model in this branch is added, including
											// one whose ifChoose matched no case; that model
											// carries only the common fields.
											models.add(model);
										} else {
											if (model instanceof GuidingLoreModel) {
												GuidingLoreModel loreModel = (GuidingLoreModel) model;
												loreModel.setLoreID(singleObject.getString("loreID"));
												loreModel.setLore(singleObject.getString("lore"));
												loreModel.setLoreAnswer(singleObject.getString("loreAnswer"));
												loreModel.setNumber(singleObject.getString("number"));
												models.add(model);
											}
										}
									}
								} else {
//									获取中间的题的title
									GuidingBaseModel model;
									// Unlike the check above, this throws on a null isTest, and
									// the catch then reports an error.
									if (isTest.equals("1")) {
										model = new GuidingTestModel();
									} else {
										model = new GuidingLoreModel();
									}
									model.setForumTitle(tempForumObject.getString("title"));
									model.setForumSubTitle(tempForumObject.getString("subTitle"));
									model.setTitle(menuObject.getString("title"));
									models.add(model);
								}
							}
						}
						count = models.size();
						// Pages are shown only after the whole tree has parsed.
						handler.sendEmptyMessage(0);
					} catch (NullPointerException | JSONException e) {
						e.printStackTrace();
						// Message 1 with a null obj, so the handler falls back to the
						// get_answer_error string.
						handler.sendEmptyMessage(1);
					}
				}

				@Override
				public void onFailure(Request res, Exception e) {
					// Message 2 matches no case in ActivityHandler.
					handler.sendEmptyMessage(2);
				}
			});
		}
	}

	/**
	 * A negative position moves forward one page instead of jumping.
	 */
	private void setPage(int position) {
		if (position < 0) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		} else
			viewPager.setCurrentItem(position);
	}

	@Override
	public void onCardSelected(int position) {
		// keyAt returns the position-th smallest key, because SparseArray keeps keys sorted. For
		// example, with keys {2, 5, 7}, card 1 opens page 5.
		setPage(answerIds.keyAt(position));
	}

	/**
	 * Page count is count + 1, and the last page is the answer card.
	 */
	private class AnswerPagerAdapter extends FragmentPagerAdapter {
		public AnswerPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return count + 1;
		}

		@Override
		@SuppressWarnings("ConstantConditions")
		public Fragment getItem(int position) {
			FragmentSupport fragment;
			Bundle args = new Bundle();
			if (position < count) {
				args.putString("total_count", "" + count);
				args.putInt("item_number", position + 1);

				GuidingBaseModel model = models.get(position);

				// A test model without a testID, such as a header entry built for a menu entry
				// with no content, is shown with the lore fragment.
				if (model instanceof GuidingTestModel && !TextUtils.isEmpty(((GuidingTestModel) model).getTestID())) {
					args.putParcelable("test", model);
					fragment = new GuidingAnswerFragment();
				} else {
					args.putParcelable("lore", model);
					fragment = new GuidingLoreFragment();
				}

				// Only the first page receives the exercise name, end time and description.
				if (position == 0) {
					args.putString("name", name);
					args.putString("time", endTime);
					args.putString("desc", description);
				}
			} else {
				args.putString("exerciseInfo", exerciseInfo);
				args.putString("exerciseAmount", exerciseAmount);
				fragment = new GuidingACardFragment();
			}


			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the fragment instead of detaching it, so getItem builds a new one when the
			// page comes back.
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.remove((Fragment) object);
			trans.commit();
		}
	}

	/**
	 * Holds the activity through a WeakReference so pending messages do not keep it reachable.
	 */
	static class ActivityHandler extends Handler {
		private WeakReference<GuidingAnswerActivity> activityRef;

		private ActivityHandler(GuidingAnswerActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		// 0: 加载成功，显示页面；1: 加载失败，提示信息
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GuidingAnswerActivity activity = activityRef.get();
			switch (msg.what) {

				case 0:
					activity.viewPager.setAdapter(activity.pagerAdapter);
					break;

				case 1:
					// Shows the server's message when there is one; otherwise it shows the generic
					// error string.
					activity.showToast(msg.obj == null ? activity.getString(R.string.get_answer_error) : msg.obj.toString());
					break;

				default:
					break;
			}
		}
	}
}
