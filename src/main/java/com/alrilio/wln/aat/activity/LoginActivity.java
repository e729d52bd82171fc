/*
 * Login screen that checks both fields are filled before handing the account and password to
 * LoginTask, and links to password recovery and registration. The launching action sets loginMode,
 * which decides what back does.
 */
package com.alrilio.wln.aat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.task.LoginTask;
import com.alrilio.wln.aat.util.ToastUtil;
import com.alrilio.wln.aat.widget.ClearEditText;

/**
 * 登录
 * 
 */
public class LoginActivity extends ActivitySupport implements View.OnClickListener {

	TextView registerView, forgetPasswordView;

	ClearEditText accountInput, passwordInput;
	Button loginButton;
	/**
	 * 0 when started without an action, 1 after the LOGOUT action, 2 for any other action.
	 */
	int loginMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		String action = getIntent().getAction();
		// action was read from the same intent, so it is non-null inside this branch.
		if (getIntent().getAction() != null) {
			if (action.equals("android.intent.action.aat.LOGOUT")) {
				loginMode = 1;
			} else {
				loginMode = 2;
			}
		}
		initViews();
	}

	private void initViews() {

		forgetPasswordView = (TextView) findViewById(R.id.forget_password);
		accountInput = (ClearEditText) findViewById(R.id.et_account);
		passwordInput = (ClearEditText) findViewById(R.id.et_password);
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		registerView = (TextView) findViewById(R.id.tv_reg);
		registerView.setOnClickListener(this);

		forgetPasswordView.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		switch (loginMode) {
		case 0:
			super.onBackPressed();
			break;
		case 1:// 注销登陆,返回首页
			// Starts MainActivity, then the home screen, then finishes this screen, so back from a
			// logout leaves the app for the home screen.
			Intent intent = createIntent(null, MainActivity.class);
			startActivity(intent);
			/**
			 * 模拟Home键
			 */
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			finish();
			break;
		case 2:
			// Any other action returns to MainActivity and closes this screen.
			intent = createIntent(null, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_login:
			// The account is checked before the password, so only the first empty field gets focus
			// and a toast.
			if (TextUtils.isEmpty(accountInput.getText().toString())) {
				ToastUtil.focusInput(LoginActivity.this, accountInput);
				showToast(getString(R.string.input_account));
				return;
			}
			if (TextUtils.isEmpty(passwordInput.getText().toString())) {
				ToastUtil.focusInput(LoginActivity.this, passwordInput);
				showToast(getString(R.string.input_pwd));
				return;
			}

			LoginTask mTask = new LoginTask(this);
			mTask.execute(accountInput.getText().toString(), passwordInput
					.getText().toString());

			break;
		case R.id.forget_password:
			Intent intent = new Intent(LoginActivity.this,
					FindSecretActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_reg:
			intent = new Intent(this, NewRegActivity.class);
			startActivity(intent);
			break;
		}
	}
}
