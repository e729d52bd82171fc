/*
 * Shows the review page for one cloze question: the passage, then each sub-question with its
 * options, the student's answer, the correct answer, analysis, key points and source. onAttach
 * reads the question total from the host activity, and onCreate reads the test, its position and
 * its type label from the fragment arguments. onCreateView then renders the passage HTML and fills
 * a list through SubTestAdapter, which reads the same shared fields. Because the adapter reads
 * test, index, type and totalCount, those fields must be set in onAttach and onCreate before the
 * view is built.
 */
package com.alrilio.wln.aat.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.activity.NewTestAnswerActivity;
import com.alrilio.wln.aat.util.DensityUtil;
import com.alrilio.wln.aat.model.SubTestModel;
import com.alrilio.wln.aat.model.TestModel;
import com.alrilio.wln.aat.view.AWebView;

/**
 * 完型填空页面
 */
public class ClozeTestAnswerFragment extends FragmentSupport{
	/**
	 * Parcelable question taken from the arguments; holds the passage HTML, the source name and
	 * the sub-question array.
	 */
	TestModel test;
	/**
	 * Stays 0 unless the host is a NewTestAnswerActivity.
	 */
	int totalCount;
	/**
	 * One-based position after onCreate increments the zero-based argument.
	 */
	int index;
	String type;
	/**
	 * Set to true only when the "isLast" argument is true; otherwise it keeps the default false.
	 */
	boolean isLast; //是否是加载的最后一条

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only this host type supplies a count, so any other activity leaves the header total at
		// 0.
		if(getActivity() instanceof NewTestAnswerActivity){
			NewTestAnswerActivity fragmentActivity = (NewTestAnswerActivity)activity;
			totalCount =   fragmentActivity.getTestCount();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be present; a missing "index" reads as 0 and a missing "isLast" as false,
		// following Bundle defaults.
		index = getArguments().getInt("index");
		// Converts to one-based numbering, so argument 0 is shown as question 1.
		index++;
		test = getArguments().getParcelable("test");
		type = getArguments().getString("type");
		if(getArguments().getBoolean("isLast")){
			isLast = true;
		}
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// 加载Fragment的UI
		View mRoot = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_cloze_test, null);
		// The header shows the type on the left, the number in the middle and the total on the
		// right; index 3 of 10 reads "3 " and "/10".
		RelativeLayout topLayout = (RelativeLayout) mRoot
				.findViewById(R.id.test_top);
		((TextView)topLayout.findViewById(R.id.item_test_top_left)).setText(type);
		// Applies a negative bottom padding in pixels to the centre number before its text is set.
		topLayout.findViewById(R.id.item_test_top_center).setPadding(0, 0, 0, -6);
		((TextView)topLayout.findViewById(R.id.item_test_top_center)).setText(index+" ");
		((TextView)topLayout.findViewById(R.id.item_test_top_right)).setText("/"+totalCount);
		AWebView webView = (AWebView) mRoot.findViewById(R.id.title_webView);
		webView.setVerticalScrollBarEnabled(false);  //取消垂直滚动条
		webView.setHorizontalScrollBarEnabled(false); //取消水平滚动条
		// A null base URL renders the passage string directly as UTF-8 HTML.
		webView.loadDataWithBaseURL(null, test.getTest_title(), "text/html", "utf-8", null);
		ListView yw_option00 = ((ListView) mRoot.findViewById(R.id.cloze_listview));
		yw_option00.setAdapter(new SubTestAdapter ());
		// Runs after setAdapter, so it works on the list once the sub-question rows are attached.
		DensityUtil.setListViewHeightBasedOnChildren(yw_option00);
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Maps list rows one-to-one onto the test's sub-question array, using the array index as both
	 * the row position and the item id.
	 */
	class SubTestAdapter extends BaseAdapter{
		
		@Override
		public Object getItem(int position) {
			return getSubTestModel(position);
		}
		
		@Override
		public int getCount() {
			// The sub-question array must be non-null; an empty array yields an empty list.
			return test.getSubTest().length;
		}

		public SubTestModel getSubTestModel(int position) {
			return  test.getSubTest()[position];
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are inflated and wired once and their holder is stored as the view tag;
			// recycled rows skip straight to filling in content.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.test_single_choice_qust, null);
				holder.topLayout = (RelativeLayout) convertView
						.findViewById(R.id.test_top);
				holder.topLeftText = (TextView) holder.topLayout
						.findViewById(R.id.item_test_top_left);
				holder.topLeftText.setText(type);
				holder.topCenterText = (TextView) holder.topLayout
						.findViewById(R.id.item_test_top_center);
				holder.topRightText = (TextView) holder.topLayout
						.findViewById(R.id.item_test_top_right);
				holder.optionLayout = (LinearLayout) convertView
						.findViewById(R.id.option1);
				holder.answerLayout = (LinearLayout) convertView
						.findViewById(R.id.test_answer);
				// The answer section is forced visible because every row on this page is shown in
				// review mode.
				holder.answerLayout.setVisibility(View.VISIBLE);
				holder.myAnswerWebView = (AWebView) holder.answerLayout.findViewById(R.id.my_answer);
				holder.myAnswerWebView.setVerticalScrollBarEnabled(false);  //取消垂直滚动条
				holder.myAnswerWebView.setHorizontalScrollBarEnabled(false); //取消水平滚动条
				holder.rightAnswerWebView = (AWebView) holder.answerLayout.findViewById(R.id.right_answer);
				holder.rightAnswerWebView.setVerticalScrollBarEnabled(false);  //取消垂直滚动条
				holder.rightAnswerWebView.setHorizontalScrollBarEnabled(false); //取消水平滚动条
				holder.analyticalWebView = (AWebView) holder.answerLayout.findViewById(R.id.analytical);
				holder.analyticalWebView.setVerticalScrollBarEnabled(false);  //取消垂直滚动条
				holder.analyticalWebView.setHorizontalScrollBarEnabled(false); //取消水平滚动条
				holder.pointWebView = (AWebView) holder.answerLayout.findViewById(R.id.point);
				holder.pointWebView.setVerticalScrollBarEnabled(false);  //取消垂直滚动条
				holder.pointWebView.setHorizontalScrollBarEnabled(false); //取消水平滚动条
				holder.sourceWebView = (AWebView) holder.answerLayout.findViewById(R.id.source);
				holder.sourceWebView.setVerticalScrollBarEnabled(false);  //取消垂直滚动条
				holder.sourceWebView.setHorizontalScrollBarEnabled(false); //取消水平滚动条
				holder.check1 = (CheckBox) holder.optionLayout
						.findViewById(R.id.check1_check);
				// The four checkboxes are disabled, so the options are display-only and cannot be
				// re-answered.
				holder.check1.setEnabled(false);
				holder.check2 = (CheckBox) holder.optionLayout
						.findViewById(R.id.check2_check);
				holder.check2.setEnabled(false);
				holder.check3 = (CheckBox) holder.optionLayout
						.findViewById(R.id.check3_check);
				holder.check3.setEnabled(false);
				holder.check4 = (CheckBox) holder.optionLayout
						.findViewById(R.id.check4_check);
				holder.check4.setEnabled(false);
				holder.titleWebView = (AWebView) convertView.findViewById(R.id.title_webView);
				// The per-row title is hidden because the passage is already shown at the top of
				// the fragment.
				holder.titleWebView.setVisibility(View.GONE);
				holder.option1WebView = (AWebView) holder.optionLayout.findViewById(R.id.check1_webView);
				holder.option2WebView = (AWebView) holder.optionLayout.findViewById(R.id.check2_webView);
				holder.option3WebView = (AWebView) holder.optionLayout.findViewById(R.id.check3_webView);
				holder.option4WebView = (AWebView) holder.optionLayout.findViewById(R.id.check4_webView);
				holder.option1WebView.setVerticalScrollBarEnabled(false);  //取消垂直滚动条
				holder.option1WebView.setHorizontalScrollBarEnabled(false); //取消水平滚动条
				holder.option2WebView.setVerticalScrollBarEnabled(false);  //取消垂直滚动条
				holder.option2WebView.setHorizontalScrollBarEnabled(false); //取消水平滚动条
				holder.option3WebView.setVerticalScrollBarEnabled(false);  //取消垂直滚动条
				holder.option3WebView.setHorizontalScrollBarEnabled(false); //取消水平滚动条
				holder.option4WebView.setVerticalScrollBarEnabled(false);  //取消垂直滚动条
				holder.option4WebView.setHorizontalScrollBarEnabled(false); //取消水平滚动条
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//设置内容
			SubTestModel subTestModel = getSubTestModel(position);
			// The number combines the sub-question order with the question position; sub-question
			// 2 of question 5 reads "2.5".
			holder.topCenterText.setText(subTestModel.getOrder()+"."+(index));
			holder.topRightText.setText(" /"+totalCount);
			holder.myAnswerWebView.loadDataWithBaseURL(null, subTestModel.getSub_answer(), "text/html", "utf-8", null);
			holder.rightAnswerWebView.loadDataWithBaseURL(null, subTestModel.getSub_right_answer(), "text/html", "utf-8", null);
			holder.analyticalWebView.loadDataWithBaseURL(null, subTestModel.getSub_analytic(), "text/html", "utf-8", null);
			holder.pointWebView.loadDataWithBaseURL(null, subTestModel.getSub_kl_list(), "text/html", "utf-8", null);
			// Shows the test-level document name, so every row gets the same source text.
			holder.sourceWebView.loadDataWithBaseURL(null, test.getDoc_name(), "text/html", "utf-8", null);
			// Each sub-question needs at least four option strings; entries 0 to 3 correspond to
			// letters A to D and to check1 to check4.
			holder.option1WebView.loadDataWithBaseURL(null, subTestModel.getSub_options()[0], "text/html", "utf-8", null);
			holder.option2WebView.loadDataWithBaseURL(null, subTestModel.getSub_options()[1], "text/html", "utf-8", null);
			holder.option3WebView.loadDataWithBaseURL(null, subTestModel.getSub_options()[2], "text/html", "utf-8", null);
			holder.option4WebView.loadDataWithBaseURL(null, subTestModel.getSub_options()[3], "text/html", "utf-8", null);
			// Pass 0 paints the student's letters with the wrong-answer circle, and pass 1 then
			// paints the correct letters with the right-answer circle, so the right style wins on
			// overlap. If the student answered "B" and the right answer is "C", B shows wrong and
			// C shows right; if both are "A", A shows right.
			for(int i=0;i<2;i++){  //0:答案 1：正确答案
				if(i==0){
					String answer = getSubTestModel(position).getSub_answer();
					if(!TextUtils.isEmpty(answer)){
						// Letters are matched with contains, so a multi-letter answer such as "AC"
						// marks both A and C.
						if(answer.contains("A")){
							holder.check1.setTextColor(Color.WHITE);
							holder.check1.setBackgroundResource(R.drawable.option_answer_single_circle_false);
						}
						if(answer.contains("B")){
							holder.check2.setTextColor(Color.WHITE);
							holder.check2.setBackgroundResource(R.drawable.option_answer_single_circle_false);
						}
						if(answer.contains("C")){
							holder.check3.setTextColor(Color.WHITE);
							holder.check3.setBackgroundResource(R.drawable.option_answer_single_circle_false);
						}
						if(answer.contains("D")){
							holder.check4.setTextColor(Color.WHITE);
							holder.check4.setBackgroundResource(R.drawable.option_answer_single_circle_false);
						}
					}
				}else if(i==1) {
					String answer = getSubTestModel(position).getSub_right_answer();
					if(!TextUtils.isEmpty(answer)){
						if(answer.contains("A")){
							holder.check1.setTextColor(Color.WHITE);
							holder.check1.setBackgroundResource(R.drawable.option_answer_single_circle_right);
						}
						if(answer.contains("B")){
							holder.check2.setTextColor(Color.WHITE);
							holder.check2.setBackgroundResource(R.drawable.option_answer_single_circle_right);
						}
						if(answer.contains("C")){
							holder.check3.setTextColor(Color.WHITE);
							holder.check3.setBackgroundResource(R.drawable.option_answer_single_circle_right);
						}
						if(answer.contains("D")){
							holder.check4.setTextColor(Color.WHITE);
							holder.check4.setBackgroundResource(R.drawable.option_answer_single_circle_right);
						}
					}
				}
			}
			return convertView;
		}

		/**
		 * Caches one row's header, web views and checkboxes so that recycled rows avoid repeated
		 * findViewById lookups.
		 */
		final class ViewHolder {
			RelativeLayout topLayout;
			TextView topLeftText;
			TextView topCenterText;
			TextView topRightText;
			AWebView titleWebView;
			LinearLayout optionLayout;
			LinearLayout answerLayout;
			AWebView myAnswerWebView;  //我的答案
			AWebView rightAnswerWebView;  //正确答案
			AWebView analyticalWebView;  //分析
			AWebView pointWebView;  //关键点
			AWebView sourceWebView;  //来源
			AWebView option1WebView;  //选项A
			AWebView option2WebView;  //选项B
			AWebView option3WebView;  //选项C
			AWebView option4WebView;  //选项D
			CheckBox check1;
			CheckBox check2;
			CheckBox check3;
			CheckBox check4;
		}
		
	}

	private void initData() {
	}
}
