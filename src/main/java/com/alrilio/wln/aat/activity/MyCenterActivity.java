/*
 * Personal center screen showing the stored user's name, grade, school, avatar, and app and book
 * versions, with entries that open other screens. initViews runs in onCreate to bind views,
 * register this activity as the click listener and create the AppPrefs that onResume reads, so it
 * must come first. onResume reloads the user each time the screen comes to the foreground, and
 * onClick maps each view id to an intent for its target activity.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.model.UserModel;
import com.alrilio.wln.aat.util.AppPrefs;
import com.alrilio.wln.aat.widget.CircleImageView;

/**
 * 个人中心
 */
public class MyCenterActivity extends ActivitySupport implements
		View.OnClickListener {

	LinearLayout userInfoLayout;
	TextView userNameView;
	CircleImageView headView;
	RelativeLayout appVersionLayout;
	RelativeLayout bookVersionLayout;
	TextView appVersionView;
	TextView bookVersionView;
	TextView collectView;
	TextView wrongView;
	TextView helpView;
	TextView aboutView;
	TextView feedbackView;

	/**
	 * Created in initViews and read by onResume and onClick for the user and the subject id.
	 */
	AppPrefs userManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar = getActionBar();
		if (bar != null) {
			bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			bar.setCustomView(R.layout.title_bar_common);
		}
		setContentView(R.layout.activity_my_center);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so values saved while the user was on the screens opened
		// below are shown on return.
		UserModel model = userManager.getUser();
		// Two lines: the name, then grade and school joined by a slash, for example "Name\nGrade
		// 8/School".
		userNameView
				.setText(model.getName() + "\n" + model.getGrade() + "/" + model.getSchool());

		// Unlike the classmate list, the avatar is cached in memory and on disk, with the head
		// drawable shown for loading, an empty URL and failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head).showImageForEmptyUri(R.drawable.head)
				.showImageOnFail(R.drawable.head).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();

		ImageLoader.getInstance().displayImage(model.getImageUrl(), headView, options);
		appVersionView.setText(model.getUseVersion());
		bookVersionView.setText(model.getChapterVersion());

	}

	private void initViews() {
		setCenterTitle(getString(R.string.title_my_center));

		userManager = new AppPrefs(this.getApplicationContext());
		userInfoLayout = (LinearLayout) findViewById(R.id.center_user_info);
		userInfoLayout.setOnClickListener(this);
		userNameView = (TextView) findViewById(R.id.center_user_name);
		headView = (CircleImageView) findViewById(R.id.center_head);
		appVersionLayout = (RelativeLayout) findViewById(R.id.center_app_version);
		appVersionLayout.setOnClickListener(this);
		bookVersionLayout = (RelativeLayout) findViewById(R.id.center_book_version);
		bookVersionLayout.setOnClickListener(this);
		appVersionView = (TextView) findViewById(R.id.center_app_version_tv);
		bookVersionView = (TextView) findViewById(R.id.center_book_version_tv);
		// The version text has its own listener and goes to the same screen as its row.
		bookVersionView.setOnClickListener(this);
		collectView = (TextView) findViewById(R.id.center_test_collect);
		collectView.setOnClickListener(this);
		wrongView = (TextView) findViewById(R.id.center_test_wrong);
		wrongView.setOnClickListener(this);
		helpView = (TextView) findViewById(R.id.center_help);
		helpView.setOnClickListener(this);
		aboutView = (TextView) findViewById(R.id.center_about);
		aboutView.setOnClickListener(this);
		feedbackView = (TextView) findViewById(R.id.center_feedback);
		feedbackView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.center_user_info:
			intent = createIntent(null, NewMyInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.center_app_version:
			// Opens the version list with center set to true and the stored app version.
			intent = createIntent("android.intent.action.aat.ADD_VERSION", InfoListActivity.class);
			intent.putExtra("center", true);
			intent.putExtra("version", userManager.getUser().getUseVersion());
			startActivity(intent);
			break;
		case R.id.center_book_version:
		case R.id.center_book_version_tv:
			intent = createIntent(null, SubjectActivity.class);
			startActivity(intent);
			break;
		case R.id.center_test_collect:// 查看收藏试题
			// KListActivity reads subjectId as a string extra, so the stored id is turned into a
			// string with + "", and the action picks its collected or wrong-question title.
			intent = createIntent("android.intent.action.aat.COLLECT", KListActivity.class);
			intent.putExtra("subjectId", userManager.getSubjectId() + "");
			startActivity(intent);
			break;
		case R.id.center_test_wrong:// 错题练习
			intent = createIntent("android.intent.action.aat.WRONG", KListActivity.class);
			intent.putExtra("subjectId", userManager.getSubjectId() + "");
			startActivity(intent);
			break;

		case R.id.center_feedback:// 用户反馈
			intent = new Intent(this, FeedBackActivity.class);
			intent.putExtra("name", getString(R.string.title_feedback));
			startActivity(intent);
			break;
		case R.id.center_help:// 帮助
			// Help and about pass a name extra, like feedback, and add an action for the target
			// screen.
			intent = new Intent(this, VideoActivity.class);
			intent.putExtra("name", getString(R.string.help));
			intent.setAction("android.intent.action.aat.LOAD_HELP");
			startActivity(intent);
			break;
		case R.id.center_about:// 关于
			intent = new Intent(this, PreUpdateActivity.class);
			intent.putExtra("name", getString(R.string.about));
			intent.setAction("android.intent.action.aat.LOAD_ABOUT");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
