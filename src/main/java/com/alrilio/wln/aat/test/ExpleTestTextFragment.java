/*
 * Shows one exercise question, or an answer-card grid on the last page, and sends each answer to
 * the server. createPageState fetches the question by id and record id. It cleans the answer text
 * and image lists and marks entries in testMap as answered. createContentView inflates a layout
 * chosen by if_choose and option count, then bindData wires inputs to submit handlers. Choice
 * answers post on every check change, while text answers post from the commit button in save mode.
 * Image picking and previewing return through onActivityResult, which updates the image lists and
 * runs bindData again.
 */
package com.alrilio.wln.aat.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.okhttp.Request;
import com.marc.libraray.ImageTextView.a.e;
import com.marc.libraray.photoview.PhotoView;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.adapter.ItemAdapter;
import com.alrilio.wln.aat.adapter.ViewHolder;
import com.alrilio.wln.aat.activity.AddPicActivity;
import com.alrilio.wln.aat.activity.PreviewPhotoActivity;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.util.HttpUtil;
import com.alrilio.wln.aat.util.NetworkUtil;
import com.alrilio.wln.aat.util.ScreenUtil;
import com.alrilio.wln.aat.util.ThreadUtil;
import com.alrilio.wln.aat.util.ToastUtil;
import com.alrilio.wln.aat.model.SubTestModel;
import com.alrilio.wln.aat.model.TestModel;
import com.alrilio.wln.aat.model.TestNumModel;
import com.alrilio.wln.aat.view.LoadingPager;
import com.alrilio.wln.aat.widget.MessageDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpleTestTextFragment extends TestBaseFragment {
	/**
	 * Category label shown in the left slot of the question header.
	 */
	String type;
	/**
	 * Zero-based position of this question; the header shows index + 1.
	 */
	int index;
	/**
	 * Record id sent with the question fetch in createPageState.
	 */
	private String recordId;
	/**
	 * Snapshot of testMap's keys, taken in bindData on the answer-card page, so a grid position
	 * maps to the same key in both the click handler and the adapter.
	 */
	String[] numKeys;
	/**
	 * Question from the fragment arguments; when it is null, inflateLayout uses the answer-card
	 * layout instead of a question layout.
	 */
	TestModel test;
	/**
	 * Sub-question array taken from test during loading; entries named by the server's sub keys
	 * are replaced by freshly parsed models.
	 */
	private SubTestModel[] subTests;
	View rootView;
	/**
	 * Total question count from TestExplActivity, shown as "/total" in the header.
	 */
	int totalCount;
	private EditText answerInput;
	/**
	 * Host activity, cast in onAttach; it receives question selections and the submit click.
	 */
	QuestionNavigationListener listener;
	/**
	 * True makes this fragment the answer-card page: no question fetch, no animations, and
	 * bindData builds the number grid.
	 */
	public boolean isLast;
	/**
	 * Set true by any non-cancelled activity result; when bindData runs again, an already answered
	 * text input stays enabled and focused instead of locked.
	 */
	private boolean canEdit;
	DisplayImageOptions displayOptions;
	private String testId;
	/**
	 * Receives message 2 when the question fetch returns a non-success status, and shows a toast.
	 */
	FragmentHandler fragmentHandler;
	/**
	 * Set when the image picker or preview is launched; the next bindData shows the save label on
	 * the matching commit button and clears the flag.
	 */
	boolean pendingSave;
	/**
	 * Result of the last createPageState call that reached the server.
	 */
	LoadingPager.LoadState loadState;
	/**
	 * Each successfully loaded question is appended here.
	 */
	private ArrayList<TestModel> answeredTests;
	private PhotoView photoView;
	/**
	 * Answered flags keyed by answer id, taken from TestExplActivity; every lookup here assumes
	 * the key exists, so a missing key throws NullPointerException.
	 */
	LinkedHashMap<String, TestNumModel> testMap;
	/**
	 * Overlay container that shows a tapped title image; shown in loadRichText and hidden by a tap
	 * on photoView.
	 */
	View parentView;
	View bgView;
	/**
	 * Both fades get their 300 ms duration in bindAnimations; fadeIn runs on bgView when a title
	 * image is opened, fadeOut when it is closed.
	 */
	AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
	AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
	Activity activity;
	int touchSlop;
	/**
	 * Main-thread handler, used to run UI updates and dialogs from worker-thread callbacks.
	 */
	Handler mainHandler;
	/**
	 * Built on first use in getLoadingDialog and reused for every later message.
	 */
	MessageDialog errorDialog;
	/**
	 * Zero-based index (order minus 1) of the sub-question whose image picker was last opened;
	 * bindData compares it to decide which sub button gets the save label.
	 */
	int subPosition;
	/**
	 * Endpoint that every answer post uses; onCreate switches it to the homework endpoint when the
	 * workOrTest argument is true.
	 */
	private String submitUrl="https://www.exercise-host.example/AatApi/Exercise/doAnswer";
	
	/**
	 * Rejects any host that does not implement QuestionNavigationListener, then keeps the activity
	 * and builds image options that cache in memory, scale exactly and use a fallback drawable on
	 * failure. testMap and totalCount are only filled when the host is TestExplActivity, so other
	 * hosts leave them null and zero.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		if (!(activity instanceof QuestionNavigationListener)) {
			throw new RuntimeException(activity.toString()
					+ " must implement OnMyViewPagerChangeListener");
		}
		this.listener = (QuestionNavigationListener) activity;
		this.activity = activity;
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.fast_score)
				.build();
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		// Bound to the main looper so runnables posted from worker threads can touch views.
		mainHandler = new Handler(Looper.getMainLooper());
		if(getActivity() instanceof TestExplActivity){
			testMap = ((TestExplActivity) activity).getTestNumbers();
			totalCount = ((TestExplActivity) activity).getTestCount();
		}
	}

	/**
	 * Reads the arguments the host put in the bundle; the arguments must exist, and the question
	 * is required whenever isLast is false.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		answeredTests = new ArrayList<TestModel>();
		fragmentHandler = new FragmentHandler(this);
		index = getArguments().getInt("index");
		test = getArguments().getParcelable("test");
		type = getArguments().getString("type");
		recordId = getArguments().getString("recordID");
		isLast = getArguments().getBoolean("isLast");
		// testId is only read on question pages; the answer-card page may have no test to read it
		// from.
		if(isLast){
			isLast = true;
		}else {
			testId = test.getTest_id();
		}
		// Picks the homework submit endpoint instead of the exercise one; every later answer post
		// uses submitUrl.
		if(getArguments().getBoolean("workOrTest")){
			submitUrl="https://www.exercise-host.example/AatApi/MyHomeworkExercise/doAnswer";
		}
	}
	
	@Override
	public void loadData() {
		getPager().show();
	}
	
	/**
	 * Loads the question from the server and returns the page state to show. When the check on
	 * activity returns false, the result is OFFNET and no request is made. The answer-card page
	 * returns SUCCESS at once. Otherwise the id and recordID are posted as a form string and the
	 * JSON reply is merged into test. Any exception on the way, from parsing to a missing testMap
	 * key or a bad array index, turns the result into ERROR.
	 */
	@Override
	public LoadingPager.LoadState createPageState(){
		if (!com.marc.marclibs.netstatus.b_2.b(activity)) {
			return LoadingPager.LoadState.OFFNET;
		} else if(!isLast){
			final Map<String, String> params = buildRequestParams();
			params.put("id", testId);
			params.put("recordID", recordId);
			try {
			final String result = HttpUtil.post(activity,
					"https://www.exercise-host.example/AatApi/Exercise/getTestByID", "&id=" + testId + "&recordID=" + recordId);
			final JSONObject json = com.alibaba.fastjson.JSON.parseObject(result);
			String ret = json.getString("status");
			// A status other than "1" posts message 2 with no text, so FragmentHandler shows its
			// default load-failure toast; a missing status makes ret null, and the equals call
			// throws into the catch below, giving ERROR.
			if (!ret.equals("1")) {
				fragmentHandler.sendEmptyMessage(2);
				loadState = LoadingPager.LoadState.ERROR;
			} else {
				final JSONObject jsonData = json.getJSONObject("data");
				test.setAnswer(jsonData.getString("answer"));
				// if_choose selects the question kind as handled in bindData: 0 is free text with
				// images, 1 holds sub-questions, 2 is multi-select and 3 is single-select.
				switch (test.getIf_choose()) {
				case 0:
					final ArrayList<String> imageList = new ArrayList<String>();
					if(jsonData.get("answerImage")!=null){
						if(jsonData.get("answerImage") instanceof com.alibaba.fastjson.JSONArray){
							com.alibaba.fastjson.JSONArray answerImage=jsonData.getJSONArray("answerImage");
							// The image list is used when it is empty or its first entry is
							// non-null; a list whose first entry is null is skipped and leaves
							// only the placeholder below.
							if(answerImage.size()<=0||answerImage.get(0)!=null){
								// With embedded img tags, the server's image URLs come first, then
								// the src values pulled out of the answer. Each tag found by
								// extractTags is then removed from the text with replaceAll, which
								// treats the tag as a regular expression.
								if(test.getAnswer().contains("src=")){
									String content=test.getAnswer();
									List<String> matches=extractImgSrcs(content);
									for (int i = 0,size=answerImage.size(); i < size; i++) {
										imageList.add(answerImage.get(i).toString());
									}
									for (String match : matches) {
										imageList.add(match);
									}
									List<String> tags=extractTags(content);
									for (String tag : tags) {
										content=content.replaceAll(tag, "");
									}
									test.setAnswer(content);
								}else{
									for (int i = 0,size=answerImage.size(); i < size; i++) {
										imageList.add(answerImage.get(i).toString());
									}
								}
							}
						}
					}
					//检测图片内容，如果图片素材不足两个，自动添加
					if(imageList.size()<2){
						String dummyAddPic="drawable://R.drawable.add_pic";
						imageList.add(dummyAddPic);
					}
					test.setImageAnswer(imageList);
					// A question with text counts as answered; image-only answers are marked later
					// in bindData.
					if (!TextUtils.isEmpty(test.getAnswer()) )
						testMap.get(test.getAnswer_id()).setAnswer(true);
					break;
				case 1:
					// Server sub keys are one-based order strings: key "3" updates subTests[2]. A
					// non-numeric key or a key beyond the array length throws, and the load ends
					// as ERROR.
					JSONObject subObj=jsonData.getJSONObject("sub");
					if(subObj!=null){
						Set<String> keys=subObj.keySet();
						subTests = test.getSubTest();
						for (String key : keys) {
							int index=Integer.valueOf(key)-1;
							JSONObject subAnswers=subObj.getJSONObject(key);
							String answerId=subTests[index].getAnswer_id();
							// The parsed sub replaces the old entry, but the original answer id is
							// copied back because testMap lookups use it.
							subTests[index] = com.alibaba.fastjson.JSON.parseObject(subAnswers.toJSONString(), SubTestModel.class);
							subTests[index].setAnswer_id(answerId);
							SubTestModel subTest=subTests[index];
							
							subTests[index].setOrder(key);
							// A sub with no if_choose is treated as "0", the free-text kind, here
							// and in inflateLayout and bindData.
							if(subTest.getIf_choose()==null){
								subTest.setIf_choose("0");
							}
							// For choice subs, each option longer than two characters loses its
							// first two: "A.red" becomes "red", while "AB" stays as it is.
							if(subTest.getIf_choose().equals("2")||subTest.getIf_choose().equals("3")){
								String[] subOptions = subTest.getSub_options();
								if (subOptions != null)
									for (int i = 0,len=subOptions.length; i < len; i++) {
									if (subOptions[i].length() > 2)
										subOptions[i] = subOptions[i].substring(2);
									}
							}else {
								final ArrayList<String> subImageAnswer = new ArrayList<String>();
								if(subAnswers.get("subAnswerImage")!=null){
									if(subAnswers.get("subAnswerImage") instanceof com.alibaba.fastjson.JSONArray){
										com.alibaba.fastjson.JSONArray answerImage=subAnswers.getJSONArray("subAnswerImage");
											// getSub_answer must be non-null for a text sub whose
											// subAnswerImage is an array; its images are ordered
											// the same way as the main answer's.
											if(subTest.getSub_answer().contains("src=")){
												String sub_answer=subTest.getSub_answer();
												List<String> matches=extractImgSrcs(sub_answer);
												for (int i = 0,size=answerImage.size(); i < size; i++) {
													subImageAnswer.add(answerImage.get(i).toString());
												}
												for (String match : matches) {
													subImageAnswer.add(match);
												}
												List<String> tags=extractTags(sub_answer);
												for (String tag : tags) {
													sub_answer=sub_answer.replaceAll(tag, "");
												}
												subTest.setSub_answer(sub_answer);
											}else{
												for (int i = 0,size=answerImage.size(); i < size; i++) {
													subImageAnswer.add(answerImage.get(i).toString());
												}
											}
									}
								}
								// Same placeholder rule as the main answer: fewer than two images
								// gets one add cell appended.
								if(subImageAnswer.size()<2){
									String dummyAddPic="drawable://R.drawable.add_pic";
									subImageAnswer.add(dummyAddPic);
								}
								subTest.setSubImageAnswer(subImageAnswer);
							}
						}
						// Runs over every sub, not only those in the reply. A non-empty answer
						// marks the sub answered, except a multi-select sub whose answer is
						// exactly [""], which is marked unanswered.
						for (SubTestModel subTest : subTests) {
							if (!TextUtils.isEmpty(subTest.getSub_answer())) {
								testMap.get(subTest.getAnswer_id()).setAnswer(true);
								if(subTest.getIf_choose().equals("2")&&subTest.getSub_answer().equals("[\"\"]")){
									testMap.get(subTest.getAnswer_id()).setAnswer(false);
								}
							}
						}
						test.setSubTest(subTests);
					}
					break;
				case 2:
					// For multi-select, the literal [""] counts as no answer.
					if (!TextUtils.isEmpty(test.getAnswer())&&!test.getAnswer().equals("[\"\"]"))
						testMap.get(test.getAnswer_id()).setAnswer(true);
					break;
				case 3:
					if (!TextUtils.isEmpty(test.getAnswer()))
						testMap.get(test.getAnswer_id()).setAnswer(true);
					break;

				default:
					break;
				}
				// Each option loses its first two characters; a one-character option throws, and
				// the fallback cuts one instead, giving "". An empty option also throws in the
				// fallback and ends the load as ERROR.
				test.setRight_answer(jsonData.getString("right_answer"));
				if (jsonData.getString("test_options") != null) {
					final com.alibaba.fastjson.JSONArray options = jsonData.getJSONArray("test_options");
					final String[] array = new String[options.size()];
					for (int i = 0; i < options.size(); i++) {
						try {
							array[i] = options.getString(i).substring(2);
						} catch (StringIndexOutOfBoundsException e) {
							array[i] = options.getString(i).substring(1);
						}
					}
					test.setTest_options(array);
				}
				if(jsonData.getString("test_title")!=null)
				test.setTest_title(jsonData.getString("test_title"));
				else {
					test.setTest_title("<p>题目题目为空，web端未返回</p>");
				}
				test.setTest_type(jsonData.getIntValue("test_type"));
				answeredTests.add(test);
				// The final page state comes from the base class's getPageState for the merged
				// question.
				loadState = getPageState(test);
			}
			} catch (Exception e) {
				e.printStackTrace();
				loadState = LoadingPager.LoadState.ERROR;
			}
			return loadState;
		}else {
			return LoadingPager.LoadState.SUCCESS;
		}
	}
	
	/**
	 * The order matters: bindData and bindAnimations look up views in rootView, and bindAnimations
	 * also needs photoView, so inflation must come first.
	 */
	@Override
	public View createContentView() {
		inflateLayout();
		bindData();
		bindAnimations();
		return rootView;
	}
	/**
	 * Chooses the layout by if_choose and option count. For composite questions, one child view
	 * per sub is appended to s_layout in sub order; bindData reads sub i at child i + 2, so that
	 * order and the two leading children in the layout must hold.
	 */
	private void inflateLayout(){
		if (test != null) {
			switch (test.getIf_choose()) {
			case 0:
				rootView = LayoutInflater.from(activity).inflate(
						R.layout.test_common_textview, null);
				break;
			case 1:
				rootView=LayoutInflater.from(activity).inflate(R.layout.test_item_title_textview, null);
				LinearLayout sLayout=(LinearLayout)rootView.findViewById(R.id.s_layout);
				for (SubTestModel subModel : test.getSubTest()) {
					final View view;
					switch (Integer.valueOf(subModel.getIf_choose())) {
					case 0:
						view=LayoutInflater.from(activity).inflate(R.layout.test_common_textview, null);
						break;
					case 2:
						// Five, six or seven options pick matching multi-select layouts; any other
						// count falls back to the four-option layout.
						switch (subModel.getSub_options().length) {
						case 5:
							view=LayoutInflater.from(activity).inflate(R.layout.test_multi_choice_qust_five_textview_hybrid, null);
							break;
						case 6:
							view=LayoutInflater.from(activity).inflate(R.layout.test_multi_choice_qust_six_textview_hybrid, null);
							break;
						case 7:
							view=LayoutInflater.from(activity).inflate(R.layout.test_multi_choice_qust_seven_textview_hybrid, null);
							break;
						default:
							view=LayoutInflater.from(activity).inflate(R.layout.test_multi_choice_qust_four_textview_hybrid, null);
							break;
						}
						break;
					// Six options use the match layout, seven the seven-choice layout, and any
					// other count uses the single-choice layout.
					case 3:
						test.getTest_type();
						if(subModel.getSub_options().length==6){
							view=LayoutInflater.from(activity).inflate(R.layout.test_info_match_textview, null);
						}else if(subModel.getSub_options().length==7){
							view=LayoutInflater.from(activity).inflate(R.layout.test_five_choose_seven_textview, null);
						}else{
							view=LayoutInflater.from(activity).inflate(R.layout.test_single_choice_qust_textview_hybrid, null);
						}
						break;
					default:
						view=LayoutInflater.from(activity).inflate(R.layout.test_single_choice_qust_textview_hybrid, null,false);
						break;
					}
					sLayout.addView(view);
				}
				break;
				
			case 2:
				switch (test.getTest_options().length) {
				case 5:
					rootView = LayoutInflater.from(activity).inflate(
							R.layout.test_multi_choice_qust_five_textview, null);
					break;

				case 6:
					rootView = LayoutInflater.from(activity).inflate(
							R.layout.test_multi_choice_qust_six_textview, null);
					break;

				case 7:
					rootView = LayoutInflater.from(activity).inflate(
							R.layout.test_multi_choice_qust_seven_textview,
							null);
					break;

				default:
					rootView = LayoutInflater.from(activity).inflate(
							R.layout.test_multi_choice_qust_four_textview, null);
					break;
				}
				break;
			case 3:
				rootView = LayoutInflater.from(activity).inflate(
						R.layout.test_single_choice_qust_textview, null);
				break;

			default:
				break;
			}
			// These lookups run for every question kind, so every question layout must contain the
			// parent, bg and img ids used by the image overlay.
			parentView=rootView.findViewById(R.id.parent);
			bgView=rootView.findViewById(R.id.bg);
			photoView=(PhotoView)rootView.findViewById(R.id.img);
			photoView.a();
		} else {
			rootView = LayoutInflater.from(activity).inflate(
					R.layout.test_answer_card, null);
		}
	}
	
	/**
	 * Fills the header and title, then wires the inputs for the question kind, or builds the
	 * number grid on the answer-card page. It runs from createContentView and again from
	 * onActivityResult on the same rootView, so listeners and adapters are set again on views that
	 * already hold state.
	 */
	@SuppressWarnings("deprecation")
	public void bindData() {
		if (!isLast) {
			final RelativeLayout testTop = (RelativeLayout) rootView
					.findViewById(R.id.test_top);
			final TextView testTopLeft = (TextView) testTop
					.findViewById(R.id.item_test_top_left);
			testTopLeft.setText(type);
			final TextView testTopCenter = (TextView) testTop
					.findViewById(R.id.item_test_top_center);
			// index + 1 is added before the string join: index 4 shows "5".
			testTopCenter.setText(index + 1 + "");
			final TextView testTopRight = (TextView) testTop
					.findViewById(R.id.item_test_top_right);
			testTopRight.setText("/" + totalCount);
			final LinearLayout sLayout=(LinearLayout)rootView.findViewById(R.id.s_layout);
			final TextView textView=(TextView) rootView.findViewById(R.id.title_webView);
			loadRichText(textView,test.getTest_title());
			switch (test.getIf_choose()) {
			case 0:
				final Button commitButton = (Button) rootView
						.findViewById(R.id.answer_commit);
				answerInput = (EditText) rootView
						.findViewById(R.id.answer_input);
				final GridView gridView = (GridView) rootView
						.findViewById(R.id.gridView1);
				if (!TextUtils.isEmpty(test.getAnswer()))
					answerInput.setText(test.getAnswer());
				// Taps only act in save mode. Typed text is copied into test first so it survives
				// the rebind after the result returns. A real image opens the preview (request 1),
				// and an empty path or the placeholder opens the picker with the current list
				// (request 0).
				gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						final ArrayList<String> list = test.getImageAnswer();
						final String text = answerInput.getText().toString();
						if (!TextUtils.isEmpty(text))
							test.setAnswer(text);
						String imagePath = list.get(position);
						if (commitButton.getText().toString().equals("保存答案")) {
							if (!TextUtils.isEmpty(imagePath)
									&& !imagePath.equals("drawable://R.drawable.add_pic")) {
								final Intent intent = new Intent(ToastUtil
										.getContext(), PreviewPhotoActivity.class);
								intent.putExtra("IMAGE_URL", imagePath);
								startActivityForResult(intent, 1);
								pendingSave = true;
							} else {
								final Intent intent = new Intent(ToastUtil
										.getContext(), AddPicActivity.class);
								intent.putStringArrayListExtra("imageList",
										list);
								startActivityForResult(intent, 0);
								pendingSave = true;
							}
						}
					}
				});
				// The placeholder token is shown from the add_pic resource id; any other item is
				// loaded as an image URI.
				gridView.setAdapter(new ItemAdapter<String>(activity, test
						.getImageAnswer(), R.layout.griditem_addpic) {
					@Override
					public void convert(ViewHolder holder, String item) {
						if (item.equals("drawable://R.drawable.add_pic"))
							com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
									"drawable://" + R.drawable.add_pic,
									(ImageView) holder.getView(R.id.imageView1),
									displayOptions);
						else {
							com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item,(ImageView) holder.getView(R.id.imageView1),displayOptions);
						}

					}

				});
				// A question counts as answered if it has text or its first image is real. The
				// input is then locked unless an activity result returned, and the button switches
				// to change mode.
				if (!TextUtils.isEmpty(test.getAnswer())
						|| (test.getImageAnswer().size() > 0 && !test
								.getImageAnswer().get(0)
								.equals("drawable://R.drawable.add_pic"))) {
					answerInput.setText(test.getAnswer());
					testMap.get(test.getAnswer_id()).setAnswer(true);
					if (canEdit) {
						answerInput.setEnabled(true);
						answerInput.setFocusable(true);
						answerInput.setFocusableInTouchMode(true);
						answerInput.requestFocus();
						answerInput.findFocus();
					} else {
						answerInput.setEnabled(false);
						answerInput.setFocusable(false);
					}
					commitButton.setText(getString(R.string.change_answer));
				}
				if (pendingSave) {
					commitButton.setText(getString(R.string.save_answer));
					pendingSave = false;
				}
				// Offline shows the message dialog and does nothing else. In save mode, a
				// non-empty answer or a real first image is posted on a worker thread. In change
				// mode the input is unlocked and the button goes back to save. With no text and no
				// real image, the input is only re-enabled.
				commitButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!NetworkUtil
								.isNetworkConnected(ToastUtil.getContext())) {
							getLoadingDialog(null);
							return;
						}
						final Button button = (Button) v;
						final String answer = answerInput.getText().toString();
						test.setAnswer(answer);
						if (!TextUtils.isEmpty(answer)
								|| (test.getImageAnswer().size() > 0 && !test
										.getImageAnswer().get(0).equals(
												"drawable://R.drawable.add_pic"))) {
							if (commitButton.getText().toString().equals("保存答案")) {
								ThreadUtil.execute(new Runnable() {
									@Override
									public void run() {
										// Builds the form body: with images [u1, placeholder], it
										// becomes
										// "&answer_id=…&answer=<encoded>&answerImage[]=u1".
										// Placeholders are skipped, and image paths are appended
										// without encoding.
										final StringBuilder builder=new StringBuilder("&answer_id="+ test.getAnswer_id()+ "&answer=" + HttpUtil.encode(answer));
										for (String imagePath : test.getImageAnswer()) {
											if(imagePath.equals("drawable://R.drawable.add_pic"))
											continue;
												builder.append("&answerImage[]=");
												builder.append(imagePath);
										}
										final String result = HttpUtil.post(ToastUtil.getContext(),
												submitUrl, builder.toString());
										try {
											final JSONObject json = com.alibaba.fastjson.JSON.parseObject(result);
											final String ret = json.getString("status");
											if (ret.equals("1")) {
												// The post runs on a ThreadUtil thread, so view
												// changes are handed to the main looper;
												// onQuestionSelected(-1) tells the host that an
												// answer was saved.
												mainHandler.post(new Runnable() {
													@Override
													public void run() {
														button.setText(getString(R.string.change_answer));
														answerInput.setEnabled(false);
														answerInput.setFocusable(false);
														test.setAnswer(answer);
														testMap.get(test.getAnswer_id()).setAnswer(true);
														if (activity instanceof QuestionNavigationListener)
															((QuestionNavigationListener) activity).onQuestionSelected(-1);
													}
												});
											}else{
												// A non-success status shows the server's data text;
												// parse failures and null values show the default
												// network message.
												getLoadingDialog(json.getString("data"));
											}
										} catch (com.alibaba.fastjson.JSONException e) {
											getLoadingDialog(null);
										}catch (NullPointerException e) {
											getLoadingDialog(null);
										}
									}
								});

							} else {
								answerInput.setEnabled(true);
								answerInput.setFocusable(true);
								answerInput.setFocusableInTouchMode(true);
								answerInput.requestFocus();
								answerInput.findFocus();
								button.setText(getString(R.string.save_answer));
							}
						} else {
							answerInput.setEnabled(true);
							button.setText(getString(R.string.save_answer));
						}
					}
				});
				break;
			case 1:
				// Sub i's view is child i + 2 of s_layout, matching the order inflateLayout added
				// them.
				final SubTestModel[] subData = test.getSubTest();
				for (int i = 0,len=subData.length; i < len; i++) {
					final SubTestModel subTest = subData[i];
					final View view = sLayout.getChildAt(i + 2);
					RelativeLayout top = (RelativeLayout) view
							.findViewById(R.id.test_top);
					TextView subTopCenter = (TextView) top
							.findViewById(R.id.item_test_top_center);
					final TextView subTopLeft = (TextView) top
							.findViewById(R.id.item_test_top_left);
					subTopLeft.setVisibility(View.GONE);
					final TextView subTopRight = (TextView) top
							.findViewById(R.id.item_test_top_right);
					// The header shows question and sub order: index 2 with order "3" reads "3.3"
					// over "/number".
					subTopRight.setText("/" + test.getNumber());
					subTopCenter.setText(index + 1 + "." + subTest.getOrder());
					loadRichText((TextView) view.findViewById(R.id.title_webView), subTest.getSub_title());
					
					switch (subTest.getIf_choose()) {
					case "0":
						final EditText subAnswerInput=(EditText)view.findViewById(R.id.answer_input);
						final Button subCommitButton=(Button)view.findViewById(R.id.answer_commit);
						if (!TextUtils.isEmpty(subTest.getSub_answer()))
							subAnswerInput.setText(subTest.getSub_answer());
						final GridView subGridView=(GridView)view.findViewById(R.id.gridView1);
						 // Works like the main grid, but passes position = order − 1 so
						 // onActivityResult updates this sub's image list; only the picker path
						 // records subPosition.
						 subGridView.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view1,
										int position, long id) {
									final ArrayList<String> subImageAnswer=subTest.getSubImageAnswer();
									String imagePath=subImageAnswer.get(position);
									final String text=subAnswerInput.getText().toString();
									if(!TextUtils.isEmpty(text))
									subTest.setSub_answer(text);
									if(subCommitButton.getText().toString().equals("保存答案")){
										if (!TextUtils.isEmpty(imagePath)&&!imagePath.equals("drawable://R.drawable.add_pic")) {
											final Intent intent=new Intent(ToastUtil.getContext(), PreviewPhotoActivity.class);
											intent.putExtra("position", Integer.parseInt(subTest.getOrder())-1);
											intent.putExtra("IMAGE_URL", imagePath);
											startActivityForResult(intent, 1);
											pendingSave = true;
										} else {
											final Intent intent=new Intent(ToastUtil.getContext(), AddPicActivity.class);
											intent.putStringArrayListExtra("imageList",
													subImageAnswer);
											subPosition=Integer.parseInt(subTest.getOrder())-1;
											intent.putExtra("position", subPosition);
											startActivityForResult(intent, 0);
											pendingSave = true;
										}
									}
								}
							});
						 subGridView.setAdapter(new ItemAdapter<String>(ToastUtil.getContext(),subTest.getSubImageAnswer(),R.layout.griditem_addpic) {
							@Override
							public void convert(ViewHolder holder, String item) {
								if (item.equals("drawable://R.drawable.add_pic"))
									com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://" + R.drawable.add_pic,(ImageView) holder.getView(R.id.imageView1),
											displayOptions);
								else {
									com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item,(ImageView) holder.getView(R.id.imageView1),
											displayOptions);
								}
							}
						});
						 
						 if (!TextUtils.isEmpty(subTest.getSub_answer())
									|| (subTest.getSubImageAnswer().size() > 0 && !subTest.getSubImageAnswer().get(0).equals("drawable://R.drawable.add_pic"))) {
								subAnswerInput.setText(subTest.getSub_answer());
								testMap.get(subTest.getAnswer_id()).setAnswer(true);
								if (canEdit) {
									subAnswerInput.setEnabled(true);
									subAnswerInput.setFocusable(true);
									subAnswerInput.setFocusableInTouchMode(true);
									subAnswerInput.requestFocus();
									subAnswerInput.findFocus();
								} else {
									subAnswerInput.setEnabled(false);
									subAnswerInput.setFocusable(false);
								}
								subCommitButton.setText(getString(R.string.change_answer));
							}
							// Only the sub whose order matches subPosition gets the save label, so
							// other subs keep their state after the rebind.
							if (pendingSave) {
								if(subPosition==Integer.parseInt(subTest.getOrder())-1){
									subCommitButton.setText(getString(R.string.save_answer));
									pendingSave = false;
								}
							}
							// Same save and change flow as the main commit button, but a
							// successful post does not call the navigation listener, and an empty
							// answer with no real image does nothing.
							subCommitButton.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (!NetworkUtil.isNetworkConnected(ToastUtil.getContext())) {
										getLoadingDialog(null);
										return;
									}
									final Button button = (Button) v;
									final String answer = subAnswerInput.getText().toString();
									if (!TextUtils.isEmpty(answer)
											|| (subTest.getSubImageAnswer().size() > 0 && !subTest.getSubImageAnswer().get(0)
													.equals("drawable://R.drawable.add_pic"))) {
										if (subCommitButton.getText().toString().equals("保存答案")) {
											ThreadUtil.execute(new Runnable() {
												@Override
												public void run() {
													final StringBuilder builder=new StringBuilder("&answer_id="+ subTest.getAnswer_id()+ "&answer=" + HttpUtil.encode(answer));
													for (String imagePath : subTest.getSubImageAnswer()) {
														if(imagePath.equals("drawable://R.drawable.add_pic"))
														continue;
															builder.append("&answerImage[]=");
															builder.append(imagePath);
													}
													final String result = HttpUtil.post(ToastUtil.getContext(),
															submitUrl, builder.toString());
													try {
														final JSONObject json = com.alibaba.fastjson.JSON.parseObject(result);
														final String ret = json.getString("status");
														if (ret.equals("1")) {
															mainHandler.post(new Runnable() {
																@Override
																public void run() {
																	button.setText(getString(R.string.change_answer));
																	subAnswerInput.setEnabled(false);
																	subAnswerInput.setFocusable(false);
																	subTest.setSub_answer(answer);
																	testMap.get(subTest.getAnswer_id()).setAnswer(true);
																}
															});
														}
														else {
															getLoadingDialog(json.getString("data"));
														}
													} catch (com.alibaba.fastjson.JSONException e) {
														getLoadingDialog(null);
													}catch (NullPointerException e) {
														getLoadingDialog(null);
													}
												}
											});
										} else {
											subAnswerInput.setEnabled(true);
											subAnswerInput.setFocusable(true);
											subAnswerInput.setFocusableInTouchMode(true);
											subAnswerInput.requestFocus();
											subAnswerInput.findFocus();
											button.setText(getString(R.string.save_answer));
										}
									}
								}
							});
						 
						break;
					// A box is ticked when the sub answer contains its text, so the answer "AC"
					// ticks A and C. Ticks are restored before listeners are attached, so on the
					// first bind restoring does not post.
					case "2":
						String[] sub_options = subTest.getSub_options();
						final int length=sub_options.length;
						if (length == 5) {
							CheckBox subCheck1 = (CheckBox) view.findViewById(R.id.check1_check);
							CheckBox subCheck2 = (CheckBox) view.findViewById(R.id.check2_check);
							CheckBox subCheck3 = (CheckBox) view.findViewById(R.id.check3_check);
							CheckBox subCheck4 = (CheckBox) view.findViewById(R.id.check4_check);
							CheckBox subCheck5 = (CheckBox) view.findViewById(R.id.check5_check);
							final CheckBox checks[] = { subCheck1, subCheck2,
									subCheck3, subCheck4, subCheck5 };
							for (CheckBox checkBox : checks) {
								if (subTest.getSub_answer().contains(
										checkBox.getText())) {
									checkBox.setChecked(true);
								}
							}
							bindMultiChoiceSub(subCheck1, checks, subTest);
							bindMultiChoiceSub(subCheck2, checks, subTest);
							bindMultiChoiceSub(subCheck3, checks, subTest);
							bindMultiChoiceSub(subCheck4, checks, subTest);
							bindMultiChoiceSub(subCheck5, checks, subTest);
							
							TextView optionWebView = (TextView) view
									.findViewById(R.id.check1_webView);
							bindOptionText(optionWebView, sub_options[0],
									subCheck1);
							optionWebView = (TextView) view
									.findViewById(R.id.check2_webView);
							bindOptionText(optionWebView, sub_options[1],
									subCheck2);
							optionWebView = (TextView) view
									.findViewById(R.id.check3_webView);
							bindOptionText(optionWebView, sub_options[2],
									subCheck3);
							optionWebView = (TextView) view
									.findViewById(R.id.check4_webView);
							bindOptionText(optionWebView, sub_options[3],
									subCheck4);
							optionWebView = (TextView) view
									.findViewById(R.id.check5_webView);
							bindOptionText(optionWebView, sub_options[4],
									subCheck5);
						} else if (length == 6) {
							CheckBox subCheck1 = (CheckBox) view.findViewById(R.id.check1_check);
							CheckBox subCheck2 = (CheckBox) view.findViewById(R.id.check2_check);
							CheckBox subCheck3 = (CheckBox) view.findViewById(R.id.check3_check);
							CheckBox subCheck4 = (CheckBox) view.findViewById(R.id.check4_check);
							CheckBox subCheck5 = (CheckBox) view.findViewById(R.id.check5_check);
							CheckBox subCheck6 = (CheckBox) view.findViewById(R.id.check6_check);
							final CheckBox checks[] = { subCheck1, subCheck2,
									subCheck3, subCheck4, subCheck5, subCheck6 };
							for (CheckBox checkBox : checks) {
								if (subTest.getSub_answer().contains(
										checkBox.getText())) {
									checkBox.setChecked(true);
								}
							}
							bindMultiChoiceSub(subCheck1, checks, subTest);
							bindMultiChoiceSub(subCheck2, checks, subTest);
							bindMultiChoiceSub(subCheck3, checks, subTest);
							bindMultiChoiceSub(subCheck4, checks, subTest);
							bindMultiChoiceSub(subCheck5, checks, subTest);
							bindMultiChoiceSub(subCheck6, checks, subTest);
							TextView optionWebView = (TextView) view
									.findViewById(R.id.check1_webView);
							bindOptionText(optionWebView, sub_options[0],
									subCheck1);
							optionWebView = (TextView) view
									.findViewById(R.id.check2_webView);
							bindOptionText(optionWebView, sub_options[1],
									subCheck2);
							optionWebView = (TextView) view
									.findViewById(R.id.check3_webView);
							bindOptionText(optionWebView, sub_options[2],
									subCheck3);
							optionWebView = (TextView) view
									.findViewById(R.id.check4_webView);
							bindOptionText(optionWebView, sub_options[3],
									subCheck4);
							optionWebView = (TextView) view
									.findViewById(R.id.check5_webView);
							bindOptionText(optionWebView, sub_options[4],
									subCheck5);
							optionWebView = (TextView) view
									.findViewById(R.id.check6_webView);
							bindOptionText(optionWebView, sub_options[5],
									subCheck6);
						} else if (length == 7) {
							CheckBox subCheck1 = (CheckBox) view.findViewById(R.id.check1_check);
							CheckBox subCheck2 = (CheckBox) view.findViewById(R.id.check2_check);
							CheckBox subCheck3 = (CheckBox) view.findViewById(R.id.check3_check);
							CheckBox subCheck4 = (CheckBox) view.findViewById(R.id.check4_check);
							CheckBox subCheck5 = (CheckBox) view.findViewById(R.id.check5_check);
							CheckBox subCheck6 = (CheckBox) view.findViewById(R.id.check6_check);
							CheckBox subCheck7 = (CheckBox) view.findViewById(R.id.check7_check);
							final CheckBox checks[] = { subCheck1, subCheck2,
									subCheck3, subCheck4, subCheck5, subCheck6,
									subCheck7 };
							for (CheckBox checkBox : checks) {
								if (subTest.getSub_answer().contains(
										checkBox.getText())) {
									checkBox.setChecked(true);
								}
							}
							bindMultiChoiceSub(subCheck1, checks, subTest);
							bindMultiChoiceSub(subCheck2, checks, subTest);
							bindMultiChoiceSub(subCheck3, checks, subTest);
							bindMultiChoiceSub(subCheck4, checks, subTest);
							bindMultiChoiceSub(subCheck5, checks, subTest);
							bindMultiChoiceSub(subCheck6, checks, subTest);
							bindMultiChoiceSub(subCheck7, checks, subTest);
							TextView optionWebView = (TextView) view
									.findViewById(R.id.check1_webView);
							bindOptionText(optionWebView, sub_options[0],
									subCheck1);
							optionWebView = (TextView) view
									.findViewById(R.id.check2_webView);
							bindOptionText(optionWebView, sub_options[1],
									subCheck2);
							optionWebView = (TextView) view
									.findViewById(R.id.check3_webView);
							bindOptionText(optionWebView, sub_options[2],
									subCheck3);
							optionWebView = (TextView) view
									.findViewById(R.id.check4_webView);
							bindOptionText(optionWebView, sub_options[3],
									subCheck4);
							optionWebView = (TextView) view
									.findViewById(R.id.check5_webView);
							bindOptionText(optionWebView, sub_options[4],
									subCheck5);
							optionWebView = (TextView) view
									.findViewById(R.id.check6_webView);
							bindOptionText(optionWebView, sub_options[5],
									subCheck6);
							optionWebView = (TextView) view
									.findViewById(R.id.check7_webView);
							bindOptionText(optionWebView, sub_options[6],
									subCheck7);
						} else {
							CheckBox subCheck1 = (CheckBox) view.findViewById(R.id.check1_check);
							CheckBox subCheck2 = (CheckBox) view.findViewById(R.id.check2_check);
							CheckBox subCheck3 = (CheckBox) view.findViewById(R.id.check3_check);
							CheckBox subCheck4 = (CheckBox) view.findViewById(R.id.check4_check);
							final CheckBox[] checks = { subCheck1,
									subCheck2, subCheck3, subCheck4 };
							for (CheckBox checkBox : checks) {
								if (subTest.getSub_answer().contains(
										checkBox.getText())) {
									checkBox.setChecked(true);
								}
							}
							bindMultiChoiceSub(subCheck1, checks, subTest);
							bindMultiChoiceSub(subCheck2, checks, subTest);
							bindMultiChoiceSub(subCheck3, checks, subTest);
							bindMultiChoiceSub(subCheck4, checks, subTest);

							TextView optionWebView = (TextView) view
									.findViewById(R.id.check1_webView);
							bindOptionText(optionWebView, sub_options[0],
									subCheck1);
							optionWebView = (TextView) view
									.findViewById(R.id.check2_webView);
							bindOptionText(optionWebView, sub_options[1],
									subCheck2);
							optionWebView = (TextView) view
									.findViewById(R.id.check3_webView);
							bindOptionText(optionWebView, sub_options[2],
									subCheck3);
							optionWebView = (TextView) view
									.findViewById(R.id.check4_webView);
							bindOptionText(optionWebView, sub_options[3],
									subCheck4);
						}
						break;
					// A single-letter answer ticks the matching box; an answer outside the
					// branch's letters ticks none.
					case "3":
						String[] subOptions=subTest.getSub_options();
						if(subOptions.length==6){
							CheckBox subCheck1 = (CheckBox) view.findViewById(R.id.check1_check);
							CheckBox subCheck2 = (CheckBox) view.findViewById(R.id.check2_check);
							CheckBox subCheck3 = (CheckBox) view.findViewById(R.id.check3_check);
							CheckBox subCheck4 = (CheckBox) view.findViewById(R.id.check4_check);
							CheckBox subCheck5 = (CheckBox) view.findViewById(R.id.check5_check);
							CheckBox subCheck6 = (CheckBox) view.findViewById(R.id.check6_check);
							switch (subTest.getSub_answer()) {
							case "A":
								subCheck1.setChecked(true);
								break;
							case "B":
								subCheck2.setChecked(true);
								break;
							case "C":
								subCheck3.setChecked(true);
								break;
							case "D":
								subCheck4.setChecked(true);
								break;
							case "E":
								subCheck5.setChecked(true);
								break;
							case "F":
								subCheck6.setChecked(true);
								break;
							default:
								break;
							}
							CheckBox[] checks={subCheck1,subCheck2,subCheck3,subCheck4,subCheck5,subCheck6};
							bindSingleChoiceSub(subCheck1, checks,subTest);
							bindSingleChoiceSub(subCheck2, checks,subTest);
							bindSingleChoiceSub(subCheck3, checks,subTest);
							bindSingleChoiceSub(subCheck4, checks,subTest);
							bindSingleChoiceSub(subCheck5, checks,subTest);
							bindSingleChoiceSub(subCheck6, checks,subTest);
							
							TextView subOptWebView=(TextView)view.findViewById(R.id.check1_webView);
							bindOptionText(subOptWebView, subOptions[0], subCheck1);
							subOptWebView=(TextView)view.findViewById(R.id.check2_webView);
							bindOptionText(subOptWebView, subOptions[1], subCheck2);
							subOptWebView=(TextView)view.findViewById(R.id.check3_webView);
							bindOptionText(subOptWebView, subOptions[2], subCheck3);
							subOptWebView=(TextView)view.findViewById(R.id.check4_webView);
							bindOptionText(subOptWebView, subOptions[3], subCheck4);
							subOptWebView=(TextView)view.findViewById(R.id.check5_webView);
							bindOptionText(subOptWebView, subOptions[4], subCheck5);
							subOptWebView=(TextView)view.findViewById(R.id.check6_webView);
							LinearLayout six_layout=(LinearLayout)view.findViewById(R.id.six_layout);
							six_layout.setVisibility(View.VISIBLE);
							try {
								bindOptionText(subOptWebView, subOptions[5], subCheck6);
							} catch (ArrayIndexOutOfBoundsException e) {
								six_layout.setVisibility(View.GONE);
							}
							
							
						}else if(subOptions.length==7){
							CheckBox subCheck1=(CheckBox)view.findViewById(R.id.check1_check);
							CheckBox subCheck2=(CheckBox)view.findViewById(R.id.check2_check);
							CheckBox subCheck3=(CheckBox)view.findViewById(R.id.check3_check);
							CheckBox subCheck4=(CheckBox)view.findViewById(R.id.check4_check);
							CheckBox subCheck5=(CheckBox)view.findViewById(R.id.check5_check);
							CheckBox subCheck6=(CheckBox)view.findViewById(R.id.check6_check);
							CheckBox subCheck7=(CheckBox)view.findViewById(R.id.check7_check);
							switch (subTest.getSub_answer()) {
							case "A":
								subCheck1.setChecked(true);
								break;
							case "B":
								subCheck2.setChecked(true);
								break;
							case "C":
								subCheck3.setChecked(true);
								break;
							case "D":
								subCheck4.setChecked(true);
								break;
							case "E":
								subCheck5.setChecked(true);
								break;
							case "F":
								subCheck6.setChecked(true);
								break;
							case "G":
								subCheck7.setChecked(true);
								break;
							default:
								break;
							}
							CheckBox[] checks={subCheck1,subCheck2,subCheck3,subCheck4,subCheck5,subCheck6,subCheck7};
							bindSingleChoiceSub(subCheck1, checks,subTest);
							bindSingleChoiceSub(subCheck2, checks,subTest);
							bindSingleChoiceSub(subCheck3, checks,subTest);
							bindSingleChoiceSub(subCheck4, checks,subTest);
							bindSingleChoiceSub(subCheck5, checks,subTest);
							bindSingleChoiceSub(subCheck6, checks,subTest);
							bindSingleChoiceSub(subCheck7, checks,subTest);
							TextView subOptWebView=(TextView)view.findViewById(R.id.check1_webView);
							bindOptionText(subOptWebView, subOptions[0], subCheck1);
							
							subOptWebView=(TextView)view.findViewById(R.id.check2_webView);
							bindOptionText(subOptWebView, subOptions[1], subCheck2);
							
							subOptWebView=(TextView)view.findViewById(R.id.check3_webView);
							bindOptionText(subOptWebView, subOptions[2], subCheck3);
							
							subOptWebView=(TextView)view.findViewById(R.id.check4_webView);
							bindOptionText(subOptWebView, subOptions[3], subCheck4);
							
							subOptWebView=(TextView)view.findViewById(R.id.check5_webView);
							bindOptionText(subOptWebView, subOptions[4], subCheck5);
							
							subOptWebView=(TextView)view.findViewById(R.id.check6_webView);
							bindOptionText(subOptWebView, subOptions[5], subCheck6);
							
							subOptWebView=(TextView)view.findViewById(R.id.check7_webView);
							LinearLayout seven_layout=(LinearLayout)view.findViewById(R.id.seven_layout);
							seven_layout.setVisibility(View.VISIBLE);
							try {
								bindOptionText(subOptWebView, subOptions[6], subCheck7);
							} catch (ArrayIndexOutOfBoundsException e) {
								seven_layout.setVisibility(View.GONE);
							}
						}else{
							// Four-option branch: boxes are cleared before the saved letter is
							// applied. With only three options the fourth index throws and the
							// whole fourth row is hidden.
							CheckBox subCheck1=(CheckBox)view.findViewById(R.id.check1_check);
							subCheck1.setChecked(false);
							CheckBox subCheck2=(CheckBox)view.findViewById(R.id.check2_check);
							subCheck2.setChecked(false);
							CheckBox subCheck3=(CheckBox)view.findViewById(R.id.check3_check);
							subCheck3.setChecked(false);
							CheckBox subCheck4=(CheckBox)view.findViewById(R.id.check4_check);
							subCheck4.setChecked(false);
							switch (subTest.getSub_answer()) {
							case "A":
								subCheck1.setChecked(true);
								break;
							case "B":
								subCheck2.setChecked(true);
								break;
							case "C":
								subCheck3.setChecked(true);
								break;
							case "D":
								subCheck4.setChecked(true);
								break;
							default:
								break;
							}
							CheckBox[] checks={subCheck1,subCheck2,subCheck3,subCheck4};
							bindSingleChoiceSub(subCheck1, checks,subTest);
							bindSingleChoiceSub(subCheck2, checks,subTest);
							bindSingleChoiceSub(subCheck3, checks,subTest);
							bindSingleChoiceSub(subCheck4, checks,subTest);
							
							TextView subOptWebView=(TextView)view.findViewById(R.id.check1_webView);
							bindOptionText(subOptWebView, subOptions[0], subCheck1);
							subOptWebView=(TextView)view.findViewById(R.id.check2_webView);
							bindOptionText(subOptWebView, subOptions[1], subCheck2);
							subOptWebView=(TextView)view.findViewById(R.id.check3_webView);
							bindOptionText(subOptWebView, subOptions[2], subCheck3);
							subOptWebView=(TextView)view.findViewById(R.id.check4_webView);
							LinearLayout fourChoice=(LinearLayout)view.findViewById(R.id.four_choice);
							fourChoice.setVisibility(View.VISIBLE);
							try {
								bindOptionText(subOptWebView, subOptions[3], subCheck4);
							} catch (ArrayIndexOutOfBoundsException e) {
								fourChoice.setVisibility(View.GONE);
							}
							
						}
						break;

					default:
						break;
					}
				}
				break;
			case 2:
				String[] optionArray = test.getTest_options();
				int selectionCount = optionArray.length;
				CheckBox check1;
				CheckBox check2;
				CheckBox check3;
				CheckBox check4;
				CheckBox check5;
				CheckBox check6;
				CheckBox check7;
				// The option checkboxes sit inside the option1 view within s_layout; the option
				// array must have at least as many entries as the branch reads.
				final View optionsView = sLayout.findViewById(R.id.option1);
				if (selectionCount == 5) {
					check1 = (CheckBox) optionsView.findViewById(R.id.check1_check);
					check2 = (CheckBox) optionsView.findViewById(R.id.check2_check);
					check3 = (CheckBox) optionsView.findViewById(R.id.check3_check);
					check4 = (CheckBox) optionsView.findViewById(R.id.check4_check);
					check5 = (CheckBox) optionsView.findViewById(R.id.check5_check);
					final CheckBox checks[] = { check1, check2, check3, check4, check5, };
					for (CheckBox checkBox : checks) {
						if (test.getAnswer().contains(checkBox.getText())) {
							checkBox.setChecked(true);
						}
					}
					bindMultiChoice(check1, checks, test);
					bindMultiChoice(check2, checks, test);
					bindMultiChoice(check3, checks, test);
					bindMultiChoice(check4, checks, test);
					bindMultiChoice(check5, checks, test);

					TextView optionWebView = (TextView) optionsView.findViewById(R.id.check1_webView);
					bindOptionText(optionWebView, optionArray[0], check1);

					optionWebView = (TextView) optionsView.findViewById(R.id.check2_webView);
					bindOptionText(optionWebView, optionArray[1], check2);

					optionWebView = (TextView) optionsView.findViewById(R.id.check3_webView);
					bindOptionText(optionWebView, optionArray[2], check3);

					optionWebView = (TextView) optionsView.findViewById(R.id.check4_webView);
					bindOptionText(optionWebView, optionArray[3], check4);

					optionWebView = (TextView) optionsView.findViewById(R.id.check5_webView);
					bindOptionText(optionWebView, optionArray[4], check5);
				} else if (selectionCount == 6) {
					check1 = (CheckBox) optionsView.findViewById(R.id.check1_check);
					check2 = (CheckBox) optionsView.findViewById(R.id.check2_check);
					check3 = (CheckBox) optionsView.findViewById(R.id.check3_check);
					check4 = (CheckBox) optionsView.findViewById(R.id.check4_check);
					check5 = (CheckBox) optionsView.findViewById(R.id.check5_check);
					check6 = (CheckBox) optionsView.findViewById(R.id.check6_check);
					final CheckBox checks[] = { check1, check2, check3, check4, check5, check6 };
					for (CheckBox checkBox : checks) {
						if (test.getAnswer().contains(checkBox.getText())) {
							checkBox.setChecked(true);
						}
					}
					bindMultiChoice(check1, checks, test);
					bindMultiChoice(check2, checks, test);
					bindMultiChoice(check3, checks, test);
					bindMultiChoice(check4, checks, test);
					bindMultiChoice(check5, checks, test);
					bindMultiChoice(check6, checks, test);

					TextView optionWebView = (TextView) optionsView
							.findViewById(R.id.check1_webView);
					bindOptionText(optionWebView, optionArray[0], check1);

					optionWebView = (TextView) optionsView
							.findViewById(R.id.check2_webView);
					bindOptionText(optionWebView, optionArray[1], check2);

					optionWebView = (TextView) optionsView
							.findViewById(R.id.check3_webView);
					bindOptionText(optionWebView, optionArray[2], check3);

					optionWebView = (TextView) optionsView
							.findViewById(R.id.check4_webView);
					bindOptionText(optionWebView, optionArray[3], check4);

					optionWebView = (TextView) optionsView
							.findViewById(R.id.check5_webView);
					bindOptionText(optionWebView, optionArray[4], check5);

					optionWebView = (TextView) optionsView
							.findViewById(R.id.check6_webView);
					bindOptionText(optionWebView, optionArray[5], check6);
				} else if (selectionCount == 7) {
					check1 = (CheckBox) optionsView.findViewById(R.id.check1_check);
					check2 = (CheckBox) optionsView.findViewById(R.id.check2_check);
					check3 = (CheckBox) optionsView.findViewById(R.id.check3_check);
					check4 = (CheckBox) optionsView.findViewById(R.id.check4_check);
					check5 = (CheckBox) optionsView.findViewById(R.id.check5_check);
					check6 = (CheckBox) optionsView.findViewById(R.id.check6_check);
					check7 = (CheckBox) optionsView.findViewById(R.id.check7_check);
					final CheckBox checks[] = { check1, check2, check3, check4, check5, check6, check7 };
					for (CheckBox checkBox : checks) {
						if (test.getAnswer().contains(checkBox.getText())) {
							checkBox.setChecked(true);
						}
					}
					bindMultiChoice(check1, checks, test);
					bindMultiChoice(check2, checks, test);
					bindMultiChoice(check3, checks, test);
					bindMultiChoice(check4, checks, test);
					bindMultiChoice(check5, checks, test);
					bindMultiChoice(check6, checks, test);
					bindMultiChoice(check7, checks, test);
					TextView optionWebView = (TextView) optionsView
							.findViewById(R.id.check1_webView);
					bindOptionText(optionWebView, optionArray[0], check1);

					optionWebView = (TextView) optionsView
							.findViewById(R.id.check2_webView);
					bindOptionText(optionWebView, optionArray[1], check2);

					optionWebView = (TextView) optionsView
							.findViewById(R.id.check3_webView);
					bindOptionText(optionWebView, optionArray[2], check3);

					optionWebView = (TextView) optionsView
							.findViewById(R.id.check4_webView);
					bindOptionText(optionWebView, optionArray[3], check4);

					optionWebView = (TextView) optionsView
							.findViewById(R.id.check5_webView);
					bindOptionText(optionWebView, optionArray[4], check5);

					optionWebView = (TextView) optionsView
							.findViewById(R.id.check6_webView);
					bindOptionText(optionWebView, optionArray[5], check6);

					optionWebView = (TextView) optionsView
							.findViewById(R.id.check7_webView);
					bindOptionText(optionWebView, optionArray[6], check7);
				} else {
					check1 = (CheckBox) optionsView.findViewById(R.id.check1_check);
					check2 = (CheckBox) optionsView.findViewById(R.id.check2_check);
					check3 = (CheckBox) optionsView.findViewById(R.id.check3_check);
					check4 = (CheckBox) optionsView.findViewById(R.id.check4_check);
					final CheckBox[] checks = { check1, check2, check3, check4, };
					for (CheckBox checkBox : checks) {
						if (test.getAnswer().contains(checkBox.getText())) {
							checkBox.setChecked(true);
						}
					}
					bindMultiChoice(check1, checks, test);
					bindMultiChoice(check2, checks, test);
					bindMultiChoice(check3, checks, test);
					bindMultiChoice(check4, checks, test);

					TextView optionWebView = (TextView) optionsView
							.findViewById(R.id.check1_webView);
					bindOptionText(optionWebView, optionArray[0], check1);

					optionWebView = (TextView) optionsView
							.findViewById(R.id.check2_webView);
					bindOptionText(optionWebView, optionArray[1], check2);

					optionWebView = (TextView) optionsView
							.findViewById(R.id.check3_webView);
					bindOptionText(optionWebView, optionArray[2], check3);

					optionWebView = (TextView) optionsView
							.findViewById(R.id.check4_webView);
					bindOptionText(optionWebView, optionArray[3], check4);
				}

				break;
			// Single-select always binds four boxes; with three options only the fourth text and
			// box are hidden, not a row.
			case 3:
				final View singleView=sLayout.findViewById(R.id.option1);
				CheckBox singleCheck1=(CheckBox)singleView.findViewById(R.id.check1_check);
				CheckBox singleCheck2=(CheckBox)singleView.findViewById(R.id.check2_check);
				CheckBox singleCheck3=(CheckBox)singleView.findViewById(R.id.check3_check);
				CheckBox singleCheck4=(CheckBox)singleView.findViewById(R.id.check4_check);
				switch (test.getAnswer()) {
				case "A":
					singleCheck1.setChecked(true);
					break;
				case "B":
					singleCheck2.setChecked(true);
					break;
				case "C":
					singleCheck3.setChecked(true);
					break;
				case "D":
					singleCheck4.setChecked(true);
					break;
				default:
					break;
				}
				CheckBox[] checks={singleCheck1,singleCheck2,singleCheck3,singleCheck4};
				bindSingleChoice(singleCheck1, checks,test);
				bindSingleChoice(singleCheck2, checks,test);
				bindSingleChoice(singleCheck3, checks,test);
				bindSingleChoice(singleCheck4, checks,test);
				
				TextView optionWebView=(TextView)singleView.findViewById(R.id.check1_webView);
				bindOptionText(optionWebView, test.getTest_options()[0], singleCheck1);
				optionWebView=(TextView)singleView.findViewById(R.id.check2_webView);
				bindOptionText(optionWebView, test.getTest_options()[1], singleCheck2);
				optionWebView=(TextView)singleView.findViewById(R.id.check3_webView);
				bindOptionText(optionWebView, test.getTest_options()[2], singleCheck3);
				optionWebView=(TextView)singleView.findViewById(R.id.check4_webView);
				try {
					bindOptionText(optionWebView, test.getTest_options()[3], singleCheck4);
				} catch (ArrayIndexOutOfBoundsException e) {
					optionWebView.setVisibility(View.GONE);
					singleCheck4.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		} else {
			// The answer-card page needs a TestExplActivity host; the cast throws for any other
			// host.
			testMap = ((TestExplActivity) getActivity()).getTestNumbers();
			Set<String> keySet = testMap.keySet();
			numKeys = keySet.toArray(new String[keySet.size()]);
			Button subButton = (Button) rootView.findViewById(R.id.sub_btn);
			subButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onSubmit(v);
				}
			});
			final GridView gridView = (GridView) rootView
					.findViewById(R.id.answer_grid);
			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Grid numbers may name a sub: "3.2" splits on the literal dot to "3" and
					// selects position 2, while "5" selects position 4.
					String key = numKeys[position];
					final TestNumModel testNumModel = testMap.get(key);
					String num = testNumModel.getNum();
					if (num.contains(".")) {
						String[] arrays = num.split("\\.");
						listener.onQuestionSelected(Integer.valueOf(arrays[0])-1);
					} else {
						listener.onQuestionSelected(Integer.valueOf(Integer.valueOf(num)-1));
					}

				}
			});
			// Cells follow numKeys order and count testMap entries; answered entries get the
			// answered background and white text, the others the plain circle and menu colour.
			final BaseAdapter adapter = new BaseAdapter() {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {

					ItemHolder holder = null;
					if (convertView == null) {
						holder = new ItemHolder();
						convertView = LayoutInflater.from(ToastUtil.getContext()).inflate(R.layout.item_test_order, null);
						convertView.setTag(holder);
					} else {
						holder = (ItemHolder) convertView.getTag();
					}
					holder.label = (TextView) convertView
							.findViewById(R.id.item_grid_tv);
					final TestNumModel testNumModel = (TestNumModel) getItem(position);
					holder.label.setText(testNumModel.getNum());
					if (testNumModel.isAnswer()) {
						holder.label.setBackgroundResource(R.drawable.test_num_answered);
						holder.label.setTextColor(Color.WHITE);
					} else {
						holder.label.setBackgroundResource(R.drawable.option_answer_single_circle_common);
						holder.label.setTextColor(getResources().getColor(R.color.menu_text));
					}

					return convertView;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					String key = numKeys[position];

					return testMap.get(key);
				}

				@Override
				public int getCount() {
					return testMap.size();
				}

				class ItemHolder {
					TextView label;
				}
			};
			gridView.setAdapter(adapter);
		}
	}

		/**
		 * Offline reverts the tick and shows the dialog. When a box is ticked, every other box is
		 * cleared; their listeners get isChecked false and post nothing. The ticked box's text is
		 * posted as the answer with tag 1, and success marks it answered and calls
		 * onQuestionSelected(-1). Clearing the chosen box posts nothing.
		 */
		private void bindSingleChoice(final CheckBox singleCheck, final CheckBox[] checks,final TestModel test) {
		singleCheck
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!NetworkUtil.isNetworkConnected(ToastUtil.getContext())) {
							getLoadingDialog(null);
							buttonView.setChecked(!isChecked);
							return;
						}
						if (isChecked) {
							for (CheckBox checkBox : checks) {
								if (checkBox != singleCheck)
									checkBox.setChecked(false);
							}
							final String answer=singleCheck.getText().toString();
							test.setAnswer(answer);
							final Map<String, String> params = buildRequestParams();
							params.put("answer_id",
									test.getAnswer_id());
							params.put("answer", singleCheck.getText()
									.toString());
							HttpHelper.postWithTag(submitUrl, params,
									new ResponseCallback() {
										@Override
										public void onSuccess(String result) {
											try {
												final JSONObject json = com.alibaba.fastjson.JSON
														.parseObject(result);
												String ret = json.getString("status");
												if (ret.equals("1")) {
													testMap.get(test.getAnswer_id())
															.setAnswer(true);
													listener.onQuestionSelected(-1);
												} else {
													getLoadingDialog(json.getString("data"));
												}
											} catch (Exception e) {
												getLoadingDialog(null);
											}

										}

										@Override
										public void onFailure(Request response,
												Exception error) {
											getLoadingDialog(null);
										}
									}, 1);
						}
					}
				});
	}

	/**
	 * Every change posts the full set of ticked boxes. Example: A and C ticked builds
	 * "&answer=A&answer=C", stripped to "AC" and sent as "[AC]"; no ticks send "[]". Success only
	 * marks the question answered, with no navigation.
	 */
	private void bindMultiChoice(final CheckBox multiChoice1,final CheckBox[] checks,final TestModel test) {
		multiChoice1
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!NetworkUtil.isNetworkConnected(ToastUtil.getContext())) {
							getLoadingDialog(null);
							buttonView.setChecked(!isChecked);
							return;
						}
						StringBuilder builder=new StringBuilder();
						for (CheckBox checkBox : checks) {
							if(!checkBox.isChecked())continue;
							builder.append("&answer=");
							builder.append(checkBox.getText().toString());
						}
						test.setAnswer(builder.toString().replace("&answer=",""));
						final StringBuffer sb = new StringBuffer("[")
								.append(test.getAnswer()).append("]");
						final Map<String, String> params = buildRequestParams();
						params.put("answer_id",
								test.getAnswer_id());
						params.put("answer", sb
								.toString());
						HttpHelper.post(submitUrl,
								params, new ResponseCallback() {
									@Override
									public void onSuccess(String result) {
										try {
											final JSONObject json = com.alibaba.fastjson.JSON
													.parseObject(result);
											String ret = json
													.getString("status");
											if (!ret.equals("1")) {
												getLoadingDialog(json.getString("data"));
											} else {
												testMap.get(
														test.getAnswer_id()).setAnswer(true);
											}
										} catch (Exception e) {
											getLoadingDialog(null);
										}

									}
									
									@Override
									public void onFailure(Request response,
											Exception error) {
										getLoadingDialog(null);
									}
								});

					}
				});
	}

	/**
	 * Same as bindMultiChoice for a sub: the ticked texts are joined, so B and D give "BD", which
	 * is sent as "[BD]", and the sub is marked on success.
	 */
	private void bindMultiChoiceSub(final CheckBox subCheck1,final CheckBox[] checks,final SubTestModel subTest) {
		subCheck1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!NetworkUtil
								.isNetworkConnected(ToastUtil.getContext())) {
							getLoadingDialog(null);
							buttonView.setChecked(!isChecked);
							return;
						}
						final StringBuilder builder = new StringBuilder();
						final StringBuilder answerBuilder = new StringBuilder();
						for (CheckBox checkBox : checks) {
							if(!checkBox.isChecked())continue;
							builder.append("&answer=");
							builder.append(checkBox.getText()
											.toString());
							answerBuilder.append(checkBox.getText());
						}
						subTest.setSub_answer(answerBuilder
								.toString().replace("&answer=",""));
						final StringBuffer sb = new StringBuffer("[")
								.append(subTest.getSub_answer()).append("]");
						final Map<String, String> params = buildRequestParams();
						params.put("answer_id",
								subTest.getAnswer_id());
						params.put("answer", sb
								.toString());
						HttpHelper.post(submitUrl,
								params, new ResponseCallback() {
									@Override
									public void onSuccess(String result) {
										try {
											final JSONObject json = com.alibaba.fastjson.JSON
													.parseObject(result);
											String ret = json
													.getString("status");
											if (!ret.equals("1")) {
												getLoadingDialog(json.getString("data"));
											} else {
												testMap.get(
														subTest.getAnswer_id()).setAnswer(true);
											}
										} catch (Exception e) {
											getLoadingDialog(null);
										}
									}
									
									@Override
									public void onFailure(
											Request response,
											Exception error) {
										getLoadingDialog(null);
									}
								});

					}
				});
	}

	/**
	 * Same exclusive-tick rule as bindSingleChoice for a sub; the post carries no tag, and success
	 * marks the sub answered without calling the listener.
	 */
	private void bindSingleChoiceSub(final CheckBox singleCheck,final CheckBox[] checks,final SubTestModel subTest) {
		singleCheck
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!NetworkUtil.isNetworkConnected(ToastUtil.getContext())) {
							getLoadingDialog(null);
							buttonView.setChecked(!isChecked);
							return;
						}
						if (isChecked) {
							for (CheckBox checkBox : checks) {
								if (checkBox != singleCheck)
									checkBox.setChecked(false);
							}
							final String answer=singleCheck.getText().toString();
							subTest.setSub_answer(answer);

							final Map<String, String> params = buildRequestParams();
							params.put("answer_id", subTest.getAnswer_id());
							params.put("answer",answer);
							HttpHelper.post(submitUrl, params, new ResponseCallback() {
										@Override
										public void onSuccess(String result) {
											try {
												final JSONObject json = com.alibaba.fastjson.JSON
														.parseObject(result);
												String ret = json.getString("status");
												if (ret.equals("1")) {
													testMap.get(subTest
															.getAnswer_id()).setAnswer(true);
												}else {
													getLoadingDialog(json.getString("data"));
												}
											} catch (Exception e) {
												getLoadingDialog(null);
											}
										}
										
										@Override
										public void onFailure(
												Request response,
												Exception error) {
											getLoadingDialog(null);
										}
									});
						}
					}
				});
	}

	/**
	 * Any non-cancelled result enables editing and needs a non-null data intent. A position of −1
	 * means the main question; otherwise it is the zero-based sub index. The view is then rebound
	 * so the grids show the new lists.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_CANCELED) {
			canEdit = true;
			int position=data.getIntExtra("position",-1);
			switch (requestCode) {
			// 添加图片返回
			case 0:
				// The picker's returned list replaces the old one.
				final ArrayList<String> list = data
						.getStringArrayListExtra("imageList");
				if(position>=0){
					test.getSubTest()[position].setSubImageAnswer(list);
				}else {
					test.setImageAnswer(list);
				}
				break;
			// 预览图片返回
			case 1:
				// The previewed path is removed, then a placeholder is added unless the list is
				// exactly [placeholder]. [u1, u2] minus u1 gives [u2, placeholder]; [u1,
				// placeholder] minus u1 stays [placeholder].
				final String path = data.getStringExtra("IMAGE_URL");
				if(position>=0){
					List<String> subImageAnswer=test.getSubTest()[position].getSubImageAnswer();
					subImageAnswer.remove(path);
					if(subImageAnswer.size()!=1||!subImageAnswer.get(0).equals("drawable://R.drawable.add_pic")){
						subImageAnswer.add("drawable://R.drawable.add_pic");
					}
				}else {
					ArrayList<String> imageAnswer=test.getImageAnswer();
					imageAnswer.remove(path);
					if(imageAnswer.size()!=1||!imageAnswer.get(0).equals("drawable://R.drawable.add_pic"))
					{
						imageAnswer.add("drawable://R.drawable.add_pic");
					}
					test.setImageAnswer(imageAnswer);
				}
				break;

			default:
				break;
			}
			bindData();
		}
	}

	/**
	 * onQuestionSelected gets a zero-based question index from the grid, or −1 after an answer is
	 * saved; onSubmit gets the answer card's submit button.
	 */
	public interface QuestionNavigationListener {
		public void onQuestionSelected(int position);

		public void onSubmit(View view);
	}

	/**
	 * Holds the fragment weakly so queued messages do not keep it alive; every message first
	 * dismisses the loading dialog.
	 */
	private static class FragmentHandler extends Handler {
		private WeakReference<ExpleTestTextFragment> fragmentRef;

		private FragmentHandler(ExpleTestTextFragment fragment) {
			this.fragmentRef = new WeakReference<ExpleTestTextFragment>(
					fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final ExpleTestTextFragment baseFragment = fragmentRef.get();
			baseFragment.dismissLoadingDialog();
			switch (msg.what) {
			case 2:
				// createPageState sends message 2 without an object, so the default load-failure
				// text is what appears there.
				if (msg.obj != null && msg.obj instanceof String)
					baseFragment.showToast(msg.obj.toString());
				else {
					baseFragment.showToast("获取试题失败");
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Shows the shared message dialog with str, or the check_net text when str is null or empty.
	 * Posting to the main looper lets worker threads and HTTP callbacks call it.
	 */
	synchronized private void getLoadingDialog(final String str) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (errorDialog == null) {
					errorDialog = new MessageDialog(activity).builder().setPositiveButton(
							getString(R.string.confirm), new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							});
				}
				String msg = !TextUtils.isEmpty(str) ? str : getString(R.string.check_net);
				errorDialog.setMessage(msg);
				errorDialog.show();
			}
		});
	}

	/**
	 * Only dismisses the loading dialog on the main thread; ResponseCallback.onAfter calls it
	 * after every choice post.
	 */
	public void retryLoad() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				dismissLoadingDialog();
			}
		});
	}
	
	/**
	 * Renders rich title text into the view. In the first callback, when f() is 2, a value three
	 * times imageWidth above the screen width passes the screen width to a(int); otherwise a gets
	 * imageWidth × 3 and b gets imageHeight × 3. With a 1080 screen, 100 passes 300, while 400
	 * passes 1080. When f() is 3, both calls get 20.
	 */
	public void loadRichText(TextView webView,String richText){
		com.marc.libraray.ImageTextView.b_2.a(richText)
		.a(false)
		.a(new com.marc.libraray.ImageTextView.a.a_2() {
			@Override					
			public void a(com.marc.libraray.ImageTextView.a_2 imageItem) {
				switch (imageItem.f()) {
				case 2:
					int imageWidth=imageItem.b();
					int imageHeight=imageItem.a();
					if(imageWidth*3>ScreenUtil.getScreenWidth(activity)){
						imageItem.a(ScreenUtil.getScreenWidth(activity));
					}else{
						if(imageHeight>100){
							imageItem.a(imageWidth*3);
							imageItem.b(imageHeight*3);
						}else {
							imageItem.a(imageWidth*3);
							imageItem.b(imageHeight*3);
						}
					}
					break;
				case 3:
					imageItem.a(20);
					imageItem.b(20);
					break;

				default:
					break;
				}
			}
			
		})
		.a(new e() {
			// Only URLs containing "png" open the overlay: bg fades in, and photoView loads the
			// image on white at initial scale 3; other URLs are ignored.
			@Override
			public void a(List<String> urlList, int position) {
				String imageUrl=urlList.get(position);
				imageUrl.substring(imageUrl.lastIndexOf("."));
				if(imageUrl.contains("png")){
					bgView.startAnimation(fadeIn);
					bgView.setVisibility(View.VISIBLE);
					parentView.setVisibility(View.VISIBLE);
					photoView.setChanBackgroundColor(true);
					photoView.setColor(Color.WHITE);
					photoView.setInitScale(3.0f);
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(urlList.get(position), photoView, displayOptions);
				}
			}
		})
		.a(R.drawable.white_bg)
		.b(R.drawable.white_bg)
		.a(webView);
	}
	/**
	 * Option text containing "img" takes the image path, where a tap on an image toggles the box
	 * only in TestExplActivity. Other text gets a click listener on the whole view. Toggling fires
	 * the checkbox's own listener, so tapping an option submits just like ticking its box.
	 */
	public void loadOptionText(TextView textView,String richText,final CheckBox checkBox){
		if(richText.contains("img")){
			com.marc.libraray.ImageTextView.b_2.a(richText)
			.a(false)
			.a(new com.marc.libraray.ImageTextView.a.a_2() {

				@Override
				public void a(com.marc.libraray.ImageTextView.a_2 imageItem) {
					switch (imageItem.f()) {
					case 2:
						int imageWidth=imageItem.b();
						int imageHeight=imageItem.a();
						if(imageWidth*3>ScreenUtil.getScreenWidth(activity)){
							imageItem.a(ScreenUtil.getScreenWidth(activity));
						}else{
							if(imageHeight>100){
								imageItem.a(imageWidth*3);
								imageItem.b(imageHeight*3);
							}else {
								imageItem.a(imageWidth*3);
								imageItem.b(imageHeight*3);
							}
						}
						break;
					case 3:
						imageItem.a(20);
						imageItem.b(20);
						break;
		
					default:
						break;
					}
				}
				
			})
			.a(new e() {
				@Override
				public void a(List<String> urlList, int position) {
					if(activity instanceof TestExplActivity){
						checkBox.setChecked(!checkBox.isChecked());
					}
				}
			})
			.a(this)
			.a(R.drawable.white_bg)
			.b(R.drawable.white_bg)
			.a(textView);
		}else{
			com.marc.libraray.ImageTextView.b_2.a(richText).b(true).a(this).a(textView);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					checkBox.setChecked(!checkBox.isChecked());
				}
			});
		}
	}
	private void bindOptionText(TextView textView,String richText,final CheckBox checkBox){
		loadOptionText(textView, richText, checkBox);
	}
	/**
	 * Skipped on the answer-card page, which has no photoView. Tapping the enlarged image hides
	 * the overlay at once and fades bg out; fadeOut's end handler makes bg invisible.
	 */
	private void bindAnimations(){
		if(!isLast){
			fadeIn.setDuration(300);
			fadeOut.setDuration(300);
			fadeOut.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					bgView.setVisibility(View.INVISIBLE);
				}
			});
			photoView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bgView.startAnimation(fadeOut);
					parentView.setVisibility(View.GONE);
				}
			});
		}
	}
	
	/**
	 * Every choice post goes through this callback: the loading dialog is shown before the request
	 * and dismissed through retryLoad after it, whether it succeeded or failed.
	 */
	public abstract class ResponseCallback extends HttpHelper.HttpCallback {
		@Override
		public void onBefore(Request response) {
			super.onBefore(response);
			showLoadingDialog(null);
		}

		@Override
		public void onAfter() {
			super.onAfter();
			retryLoad();
		}
	}
	
	/**
	 * Adds nothing to the bundle; the fields are rebuilt from the arguments in onCreate and from
	 * the server in createPageState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
