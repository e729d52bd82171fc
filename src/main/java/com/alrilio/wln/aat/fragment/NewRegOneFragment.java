/*
 * Drives the first step of sign-up: the user chooses a phone or email tab, fills in account,
 * nickname, password and its repeat, and taps next. The tab state lives in regType, which
 * switchTab sets and the next handler reads to pick the account format check. When every check
 * passes, the values are handed to the hosting NewRegActivity and a second-step fragment is shown
 * over this one. The host activity must be a NewRegActivity, since both onResume and the next
 * handler cast to it.
 */
package com.alrilio.wln.aat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.activity.LoginActivity;
import com.alrilio.wln.aat.activity.NewRegActivity;
import com.alrilio.wln.aat.util.AccountValidator;
import com.alrilio.wln.aat.util.InputErrorUtil;
import com.alrilio.wln.aat.widget.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewRegOneFragment extends FragmentSupport implements
        View.OnClickListener {
    TextView tvPhoneTab;
    TextView tvEmailTab;
    ClearEditText accountInput;
    ClearEditText nicknameInput;
    ClearEditText passwordInput;
    ClearEditText rePasswordInput;

    Button nextButton;
    TextView loginButton;
    View phoneTabIndicator;
    View emailTabIndicator;
    /**
     * Holds the last value read from the activity in onResume; it is only passed on to switchTab.
     */
    int currentStep;
    /**
     * Built in onCreateView and added to the container when next succeeds.
     */
    NewRegTwoFragment stepTwoFragment;
    FragmentManager fragmentManager;
    /**
     * 1 means the phone tab is selected and 2 the email tab. It starts at 1 to match the phone tab
     * that onCreateView selects.
     */
    int regType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the activity rather than a child manager, so the step-two transaction adds
        // into the activity's own layout container.
        fragmentManager = getActivity().getSupportFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_newreg_step1, null);
        tvPhoneTab = (TextView) view.findViewById(R.id.step_tv_phone);
        tvEmailTab = (TextView) view.findViewById(R.id.step_tv_email);
        accountInput = (ClearEditText) view.findViewById(R.id.et_account);
        passwordInput = (ClearEditText) view.findViewById(R.id.et_password);
        rePasswordInput = (ClearEditText) view.findViewById(R.id.et_re_password);
        nicknameInput = (ClearEditText) view.findViewById(R.id.et_nickname);

        phoneTabIndicator = view.findViewById(R.id.id_tab_line_phone);
        emailTabIndicator = view.findViewById(R.id.id_tab_line_email);

        loginButton = (TextView) view.findViewById(R.id.btn_login);
        nextButton = (Button) view.findViewById(R.id.btn_next);

        tvEmailTab.setOnClickListener(this);
        tvPhoneTab.setOnClickListener(this);

        nextButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // Phone is the default tab, so regType is 1 and the account hint asks for a phone number
        // until the user switches.
        selectPhoneTab();
        ViewPropertyAnimator.animate(tvPhoneTab).scaleX(1.2f)
                .setDuration(0l);
        ViewPropertyAnimator.animate(tvPhoneTab).scaleY(1.2f)
                .setDuration(0l);
        // A new instance is made on each view creation, and it is not added to anything until next
        // passes validation.
        stepTwoFragment = new NewRegTwoFragment();
        return view;
    }

    private void selectPhoneTab() {
        switchTab(R.id.step_tv_phone);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The two tab labels, next and login are the only
        // views given this listener in onCreateView.
        switch (v.getId()) {
            case R.id.btn_login:
                // Starts LoginActivity on top without finishing this screen, so back returns here.
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.step_tv_phone:
                switchTab(R.id.step_tv_phone);
                break;

            case R.id.step_tv_email:
                switchTab(R.id.step_tv_email);
                break;
            case R.id.btn_next:
                String account = accountInput.getText().toString();
                String password = passwordInput.getText().toString();
                String rePassword = rePasswordInput.getText().toString();
                String nickname = nicknameInput.getText().toString();   //昵称

                // The checks run in order and stop at the first failure, which marks its field and
                // shows one toast, so a tap reports a single problem. The nickname rule counts
                // bytes in Android's default UTF-8: "abc" is 3 bytes and is rejected, while two
                // Chinese characters are 6 bytes and pass.
                if (TextUtils.isEmpty(account) || !AccountValidator.isValidAccount(account)) {
                    InputErrorUtil.markError(getActivity(),
                            accountInput);
                    showToast(getString(R.string.right_account));
                } else if (nicknameInput.getText().toString().getBytes().length < 4
                        || nicknameInput.getText().toString().getBytes().length > 15) {
                    InputErrorUtil.markError(getActivity(),
                            nicknameInput);
                    showToast("昵称必须是4-15个字符(汉字3字符，英文1字符)");

                } else if (TextUtils.isEmpty(password)) {
                    InputErrorUtil.markError(getActivity(),
                            passwordInput);
                    showToast(getString(R.string.input_pwd));

                } else if (!AccountValidator.isValidPassword(password)) {
                    InputErrorUtil.markError(getActivity(),
                            passwordInput);
                    showToast(getString(R.string.right_pwd));

                } else if (TextUtils.isEmpty(rePassword)) {
                    InputErrorUtil.markError(getActivity(),
                            rePasswordInput);
                    showToast(getString(R.string.input_pwd_again));
                } else if (!password.equals(rePassword)) {
                    InputErrorUtil.markError(getActivity(),
                            rePasswordInput);
                    showToast(getString(R.string.not_equal_pwd));
                } else if (regType == 1 && !getLoadingDialog(account)) {
                    // With the phone tab (regType 1), the account must also match
                    // getLoadingDialog; with the email tab (regType 2) it must match
                    // isEmailAddress instead.
                    InputErrorUtil.markError(getActivity(),
                            accountInput);
                    showToast("请填写正确的手机格式");
                } else if (regType == 2 && !isEmailAddress(account)) {
                    InputErrorUtil.markError(getActivity(),
                            accountInput);
                    showToast("请填写正确的邮箱格式");
                } else if (TextUtils.isEmpty(nickname)) {
                    InputErrorUtil.markError(getActivity(),
                            nicknameInput);
                    showToast("请输入昵称");
                } else {
                    // On success the account, password, the current regType (as the step) and the
                    // nickname (as the code) are stored on the activity for the later step to
                    // read.
                    FragmentTransaction transaction = fragmentManager
                            .beginTransaction();
                    ((NewRegActivity) getActivity()).setAccount(account);
                    ((NewRegActivity) getActivity()).setPassword(password);
                    ((NewRegActivity) getActivity()).setStep(regType);
                    ((NewRegActivity) getActivity()).setCode(nickname);
                    // Hiding rather than removing keeps this view and its typed values alive.
                    // Adding to the back stack means back pops step two and shows this fragment
                    // again.
                    transaction.hide(this);
                    transaction.add(R.id.fl_new_reg, stepTwoFragment, "STEP2");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The two ifs are independent, and any id other than the two tab views leaves the views and
     * regType unchanged. The chosen tab gets the blue color, its indicator line and a 200 ms
     * scale-up to 1.2. The other tab goes to the tip color, scales back to 1.0 and loses its
     * indicator, and the account hint switches to match.
     */
    private void switchTab(int i) {
        if (i == R.id.step_tv_phone) {
            phoneTabIndicator.setVisibility(View.VISIBLE);
            emailTabIndicator.setVisibility(View.GONE);
            tvPhoneTab.setTextColor(getActivity().getResources().getColor(
                    R.color.aat_blue));

            tvEmailTab.setTextColor(getActivity().getResources().getColor(
                    R.color.tip_color));
            accountInput.setHint(getActivity().getResources().getString(
                    R.string.newreg_phone_et));
            ViewPropertyAnimator.animate(tvPhoneTab).scaleX(1.2f)
                    .setDuration(200l);
            ViewPropertyAnimator.animate(tvPhoneTab).scaleY(1.2f)
                    .setDuration(200l);
            ViewPropertyAnimator.animate(phoneTabIndicator).scaleX(1.2f)
                    .setDuration(200l);
            ViewPropertyAnimator.animate(phoneTabIndicator).scaleY(1.2f)
                    .setDuration(200l);
            ViewPropertyAnimator.animate(tvEmailTab).scaleX(1.0f)
                    .setDuration(200l);
            ViewPropertyAnimator.animate(tvEmailTab).scaleY(1.0f)
                    .setDuration(200l);
            // Read by the next handler to choose the phone format check and stored on the activity
            // as the step.
            regType = 1;

        }

        if (i == R.id.step_tv_email) {
            phoneTabIndicator.setVisibility(View.GONE);
            emailTabIndicator.setVisibility(View.VISIBLE);
            tvPhoneTab.setTextColor(getActivity().getResources().getColor(
                    R.color.tip_color));
            tvEmailTab.setTextColor(getActivity().getResources().getColor(
                    R.color.aat_blue));
            accountInput.setHint(getActivity().getResources().getString(
                    R.string.newreg_email_et));
            ViewPropertyAnimator.animate(tvPhoneTab).scaleX(1.0f)
                    .setDuration(200l);
            ViewPropertyAnimator.animate(tvPhoneTab).scaleY(1.0f)
                    .setDuration(200l);
            ViewPropertyAnimator.animate(emailTabIndicator).scaleX(1.2f)
                    .setDuration(200l);
            ViewPropertyAnimator.animate(emailTabIndicator).scaleY(1.2f)
                    .setDuration(200l);
            ViewPropertyAnimator.animate(tvEmailTab).scaleX(1.2f)
                    .setDuration(200l);
            ViewPropertyAnimator.animate(tvEmailTab).scaleY(1.2f)
                    .setDuration(200l);
            // Makes the next handler apply the email format check instead of the phone one.
            regType = 2;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // the activity keeps the id of the selected tab view
        currentStep = ((NewRegActivity) getActivity()).getStep();
        // The tab is re-applied on each resume, including the first one after onCreateView, so the
        // activity's value overrides the default phone selection whenever it matches a tab id.
        switchTab(currentStep);

    }

    /**
     * Returns false for null or empty input. Otherwise the whole string must be "1" followed by
     * exactly ten digits: "13812345678" passes, "23812345678" and the 10-digit "1381234567" fail.
     */
    public boolean getLoadingDialog(String phone) {
        if (TextUtils.isEmpty(phone))
            return false;
        Pattern pattern = Pattern.compile("^1[0-9]{10}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    public boolean isEmailAddress(String email) {
        if (TextUtils.isEmpty(email))
            return false;
        Pattern pattern = Pattern
                .compile("^([a-z0-9_\\.-]+)@([\\da-z\\.-]+)\\.([a-z\\.]{2,6})$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

}
