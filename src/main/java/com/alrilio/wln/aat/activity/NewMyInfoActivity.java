/*
 * Shows the signed-in user's profile and lets the user change grade, area, school and avatar, or
 * log out. It loads the user from userStore once in initViews, and onResume redraws every field
 * from that same object. Grade, area and school pickers are started with request codes 0, 1 and 2,
 * and onActivityResult maps each code back to the matching field. It updates the local user and
 * screen right away, sends the change to the server, and saves to userStore only when the server
 * replies with status "1". Avatar picks are compressed and uploaded, and on success the new URL is
 * saved and onResume runs again to redraw the screen.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.f.b_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.util.HttpHelper;
import com.alrilio.wln.aat.util.ImageUtil;
import com.alrilio.wln.aat.util.ToastUtil;
import com.alrilio.wln.aat.model.UserModel;
import com.alrilio.wln.aat.widget.CircleImageView;
import com.alrilio.wln.aat.widget.MessageDialog;

import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示我的账户信息
 */
public class NewMyInfoActivity extends ActivitySupport implements View.OnClickListener {

	RelativeLayout schoolLayout;
	RelativeLayout areaLayout;
	RelativeLayout accountLayout;
	RelativeLayout gradeLayout;
	RelativeLayout phoneLayout;
	RelativeLayout emailLayout;
	RelativeLayout userInfoLayout;

	TextView changePwdView;
	Button logoutButton;
	/**
	 * Shared by every callback in this screen: pickers and the upload change this object, and
	 * onResume reads it, so views reflect its current state.
	 */
	UserModel user;
	MessageDialog customDialog;
	CircleImageView headImage;

	/**
	 * The custom title bar is installed before setCenterTitle runs; initViews must finish here
	 * because onResume uses user and headImage.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(R.layout.title_bar_common);
		}
		setContentView(R.layout.activity_new_my_info);

		setCenterTitle(getString(R.string.title_my_info));
		initViews();

	}

	private void initViews() {

		user = userStore.getUser();

		TextView accountView = (TextView) findViewById(R.id.me_account);
		accountView.setText(user.getAccount());

		schoolLayout = (RelativeLayout) findViewById(R.id.me_school_layout);
		schoolLayout.setOnClickListener(this);
		areaLayout = (RelativeLayout) findViewById(R.id.me_area_layout);
		areaLayout.setOnClickListener(this);
		accountLayout = (RelativeLayout) findViewById(R.id.me_account_layout);
		accountLayout.setOnClickListener(this);
		gradeLayout = (RelativeLayout) findViewById(R.id.me_grade_layout);
		gradeLayout.setOnClickListener(this);
		changePwdView = (TextView) findViewById(R.id.me_change_pwd);
		changePwdView.setOnClickListener(this);
		logoutButton = (Button) findViewById(R.id.me_logout);
		logoutButton.setOnClickListener(this);

		phoneLayout = (RelativeLayout) findViewById(R.id.me_phone_layout);
		phoneLayout.setOnClickListener(this);

		emailLayout = (RelativeLayout) findViewById(R.id.me_email_layout);
		emailLayout.setOnClickListener(this);
		userInfoLayout = (RelativeLayout) findViewById(R.id.center_user_info);
		userInfoLayout.setOnClickListener(this);
		headImage = (CircleImageView) findViewById(R.id.me_head);

	}

	/**
	 * Runs on each return to the screen, including the manual call after an avatar upload, so
	 * every profile field is redrawn from user.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.me_head).showImageForEmptyUri(R.drawable.me_head).showImageOnFail(R.drawable.me_head)
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true).build();
	    ImageLoader.getInstance().displayImage(user.getImageUrl(),(CircleImageView)
		 findViewById(R.id.me_head), options);
		
		

		((TextView) findViewById(R.id.me_school_tv)).setText(user.getSchool());
		((TextView) findViewById(R.id.me_area_tv)).setText(user.getArea());
		((TextView) findViewById(R.id.me_grade_tv)).setText(user.getGrade());

		ImageLoader.getInstance().displayImage(user.getImageUrl(),headImage, options);

		String account = user.getAccount();

		String phoneRegString = "^1[0-9]{10}$";
		String emaiRegString = "^([a-z0-9_\\.-]+)@([\\da-z\\.-]+)\\.([a-z\\.]{2,6})$";

		Pattern phonePattern = Pattern.compile(phoneRegString);
		Pattern emailPattern = Pattern.compile(emaiRegString);

		Matcher phoneMatcher = phonePattern.matcher(account);
		Matcher emailMatcher = emailPattern.matcher(account);

		if (phoneMatcher.matches()) {
			((TextView) findViewById(R.id.me_phone_detail)).setText(account);
		} else if (emailMatcher.matches()) {
			((TextView) findViewById(R.id.me_email_detail)).setText(account);
		}

	}

	/**
	 * resultCode is not checked; any returned Intent with data is applied. The picker supplies
	 * "id" and "name": the name is shown and stored, and the id is sent to the server as
	 * fieldValue under option "set".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String id = data.getStringExtra("id");
			String name = data.getStringExtra("name");
			Map<String, String> params = buildCommonParams();
			params.put("option", "set");
			String field = null;
			// Codes match those passed to startActivityForResult in onClick: 0 grade, 1 area, 2
			// school.
			switch (requestCode) {
			case 0:
				user.setGradeId(id);
				user.setGrade(name);
				((TextView) findViewById(R.id.me_grade_tv)).setText(name);
				field = "gradeID";
				break;
			case 1:
				user.setAreaId(id);
				user.setArea(name);
				((TextView) findViewById(R.id.me_area_tv)).setText(name);
				field = "areaID";
				break;
			case 2:
				user.setSchoolId(id);
				user.setSchool(name);
				((TextView) findViewById(R.id.me_school_tv)).setText(name);
				field = "schoolID";
				break;
			}

			params.put("field", field);
			params.put("fieldValue", id);

			// The local user and the text view already hold the new value before this request, and
			// the server's answer only decides whether it is persisted.
			HttpHelper.post("https://www.studyapp.example/AatApi/ApiUser/userInfo", params, new HttpHelper.HttpCallback() {

				@Override
				public void onFailure(Request response, Exception exception) {
					// The toast is posted to the main looper so it is shown on the UI thread.
					new Handler(NewMyInfoActivity.this.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							showToast(getString(R.string.do_wait));
						}
					});
				}

				@Override
				public void onSuccess(String responseBody) {
					try {
						JSONObject json = JSON.parseObject(responseBody);
						// Any status other than "1" shows the server's "data" text. The in-memory
						// user keeps the new value, but userStore is not updated.
						if (!json.getString("status").equals("1")) {
							new Handler(NewMyInfoActivity.this.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									showToast(json.getString("data"));
								}
							});
						}
						

						else {
							userStore.saveUser(user);
						}
					} catch (NullPointerException | com.alibaba.fastjson.JSONException e) {
						new Handler(NewMyInfoActivity.this.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								showToast(getString(R.string.do_wait));
							}
						});
					}
				}
			});

		}
	}

	/**
	 * Handle all click of the layouts
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// School list gets the current area id, so picking an area first changes which schools can
		// be chosen.
		case R.id.me_school_layout:
			Intent intent = new Intent();
			intent.setClass(this, SchoolListActivity.class);
			intent.putExtra("areaId", user.getAreaId());
			startActivityForResult(intent, 2);
			break;
		case R.id.me_area_layout:
			Intent areaIntent = this.createIntent("android.intent.action.aat.ADD.AREA", InfoListActivity.class);
			areaIntent.setAction("android.intent.action.aat.ADD.AREA");
			startActivityForResult(areaIntent, 1);
			break;
		case R.id.me_grade_layout:
			intent = new Intent(this, InfoListActivity.class);
			intent.setAction("android.intent.action.aat.ADD_GRADE");
			intent.putExtra("grade", user.getGrade());
			startActivityForResult(intent, 0);
			break;
		case R.id.me_change_pwd:
			startActivity(createIntent("android.intent.action.aat.CHANGE_PASSWORD", InputActivity.class));
			break;
		case R.id.me_logout:
			// Chinese strings mean "Are you sure you want to log out?", "OK" and "Cancel".
			showConfirmDialog("您确定要退出吗？", null, "确定", " 取消");
			break;
		case R.id.center_user_info:
			showPhotoDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Created lazily on the first avatar tap and reused afterwards, so the layout and window
	 * settings below are applied only once.
	 */
	Dialog photoDialog;

	/**
	 * 打开相册，选择头像
	 */
	private void showPhotoDialog() {
		if (photoDialog != null) {
			photoDialog.show();
		} else {
			View dialogView = this.getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
			// 定义一个弹出窗体
			photoDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
			photoDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			Window window = photoDialog.getWindow();
			// 设置显示动画
			window.setWindowAnimations(R.style.main_menu_animstyle);
			// The window is made full width with wrap-content height. Its y offset is set to the
			// display height, and the changed attributes take effect only after
			// onWindowAttributesChanged.
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			// 设置显示位置
			wl.width = ViewGroup.LayoutParams.FILL_PARENT;
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			// 设置生效
			photoDialog.onWindowAttributesChanged(wl);
			// 设置点击外围是否取消
			photoDialog.setCanceledOnTouchOutside(true);
			photoDialog.show();
		}
		// Both button listeners are set on every call, replacing the ones set before, so they
		// always point at the current dialog.
		photoDialog.findViewById(R.id.picture).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cn.finalteam.rxgalleryfinal.a_2
						.a(NewMyInfoActivity.this).a()
						.b().c()
						.a(cn.finalteam.rxgalleryfinal.c.d_2.UNIVERSAL)
						.a(new b_2() {

							@Override
							protected void b(Object o) {
								handleResult((cn.finalteam.rxgalleryfinal.f.a.d_2) o);
							}

							protected void handleResult(cn.finalteam.rxgalleryfinal.f.a.d_2 imageResultEvent) {
								String avatarPath = imageResultEvent.a().c().replace("file://", "");
								avatarPath = ImageUtil.compressImage(avatarPath);
								uploadHeadImage(avatarPath);
							}

						}).d();
			}
		});
		// 取消按钮
		photoDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				photoDialog.dismiss();
			}
		});

	}

	/**
	 * 上传头像图片
	 * 
	 * @param avatarPath
	 */
	private void uploadHeadImage(String avatarPath) {
		// A missing file shows a toast and sends no request.
		File avatarFile = new File(avatarPath);
		if (!avatarFile.exists()) {
			ToastUtil.show("图片文件不存在");
			return;
		}
		Map<String, String> params = buildCommonParams();
		HttpHelper.getInstance().uploadFile("https://www.studyapp.example/AatApi/User/uploadHeaderImg", "photo", avatarFile, params, new HttpHelper.HttpCallback() {

			@Override
			public void onFailure(Request response, Exception exception) {
				exception.printStackTrace();
				ToastUtil.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show("上传头像失败");
					}
				});
			}

			@Override
			public void onSuccess(String responseBody) {
				// A body that does not parse leaves json null, and a null json or any status other
				// than "1" ends silently without a message.
				JSONObject parsed = null;
				try {
					parsed = JSON.parseObject(responseBody);
				} catch (com.alibaba.fastjson.JSONException e) {
					e.printStackTrace();
				}
				final JSONObject json = parsed;
				if (json != null && "1".equals(json.getString("status")))

				{
					ToastUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The new avatar URL comes from the response's "data". Calling
							// onResume reloads the image and all text fields.
							user.setImageUrl(json.getString("data"));// 修改本地头像
							userStore.saveUser(user);
							photoDialog.dismiss();
							NewMyInfoActivity.this.onResume();
						}
					});
				}
			}
		}, NewMyInfoActivity.this);

	}

	/**
	 * The dialog is built on the first call only. Later calls reuse it, so their title and button
	 * text arguments are ignored.
	 */
	private void showConfirmDialog(String title, String content, String confirm, String cancel) {
		if (customDialog == null) {
			customDialog = new MessageDialog(this).builder();
			customDialog.setTitle(title).setMessage(content).setPositiveButton(confirm, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					customDialog.dismiss();
					// The stored user is cleared before the login screen opens, so this screen's
					// data is gone once logout is confirmed.
					userStore.clearUser();
					startActivity(createIntent("android.intent.action.aat.LOGOUT", LoginActivity.class));// 注销进入登录界面
				}
			}).setNegativeButton(cancel, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					customDialog.dismiss();
				}
			}).show();
		} else {
			customDialog.show();
		}
	}
}
