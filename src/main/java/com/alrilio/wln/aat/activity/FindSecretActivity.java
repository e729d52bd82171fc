/*
 * Hosts the password recovery screen, titled "retrieve password". It shows a custom title bar with
 * the centre title in white and puts a FindOneFragment into the fl_findsecret container. The four
 * string fields have plain getters and setters and last as long as this activity does, so code
 * holding the activity can store and read values through them.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.fragment.FindOneFragment;

public class FindSecretActivity extends ActivitySupport {
    /**
     * Each of these values stays null until its setter is called.
     */
    private String firstValue;
    private String secondValue;
    private String thirdValue;
    private String fourthValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_secret);
        ActionBar actionBar = getActionBar();
        if(actionBar!= null){
            int options = ActionBar.DISPLAY_SHOW_CUSTOM;
            actionBar.setDisplayOptions(options);
            actionBar.setCustomView(R.layout.title_bar_common);
        }
        initViews();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void initViews() {
        getCenterTitleView().setTextColor(getResources().getColor(android.R.color.white));
        setCenterTitle("找回密码");
        showFindOneFragment();
    }
    public void showFindOneFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        FindOneFragment findOneFragment = new FindOneFragment();
        // replace removes any fragment already in fl_findsecret, so calling this again starts over
        // with a new FindOneFragment.
        transaction.replace(R.id.fl_findsecret, findOneFragment);
        transaction.commit();
    }

    public String getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }

    public String getFourthValue() {
        return fourthValue;
    }

    public void setFourthValue(String fourthValue) {
        this.fourthValue = fourthValue;
    }
}
