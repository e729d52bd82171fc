/*
 * Hosts user registration, showing the first step fragment when the activity opens. Public getters
 * and setters keep the verification code, account, step number and password on the activity
 * between steps.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.fragment.NewRegOneFragment;

public class NewRegActivity extends ActivitySupport {
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    String code;
    public String getAccount() {
        return account;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    String account;

    public int getStep() {
        return step;
    }
    public void setStep(int step) {
        this.step = step;
    }
    int step;

    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    String password;

	/**
	 * Assigned after initViews; replaceFragment calls getSupportFragmentManager itself, so the
	 * first step does not depend on this field.
	 */
	FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_reg);
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(R.layout.title_bar_common);
		}
		initViews();
		fragmentManager = getSupportFragmentManager();
	}

	private void initViews() {
		TextView titleView = getCenterTitleView();
		titleView.setTextColor(getResources().getColor(android.R.color.white));
		setCenterTitle("用户注册");
		showFirstStep();
	}

	public void showFirstStep() {
		replaceFragment(new NewRegOneFragment());
	}

	/**
	 * Every fragment replaces the content of fl_new_reg under the tag "STEP1", whatever the step
	 * is.
	 */
	public void replaceFragment(Fragment f) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_new_reg, f, "STEP1")
				.commit();

	}

}
