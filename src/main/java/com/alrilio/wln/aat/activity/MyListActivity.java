/*
 * Builds the screen's fragment from the launching intent's action. For the TEST5 action it sets
 * the titles and configures a list fragment that knows whether the user's subject is the main one.
 * Tapping the right title checks the fragment's score against a range chosen by that flag, then
 * opens KListActivity with the total and the score as strings. Any other action gets no fragment.
 */
package com.alrilio.wln.aat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.fragment.MyListFragment;

public class MyListActivity extends BaseKLFragmentActivity {
    String action = null;
    String subjectId = null;
    private MyListFragment myListFragment;
    /**
     * Read by the click listener at tap time, so the value assigned later in createFragment is the
     * one used.
     */
    boolean isMainSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        subjectId = intent.getStringExtra("subjectId");
        action = intent.getAction();
        Fragment fragment = null;
        // Unmatched actions, including TEST7, leave fragment null.
        switch (action) {
            case "android.intent.action.aat.TEST5":
                setCenterTitle(getString(R.string.item_05));
                setRightTitle(getString(R.string.next));
                getRightTitleView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int score = myListFragment.getScore();
                        String totalScore;
                        // Main subject accepts 90 to 140 inclusive out of 150; otherwise 60 to 90
                        // out of 100. For example, 85 passes only for a non-main subject.
                        if (isMainSub) {
                            totalScore = "150";
                            if (score < 90 || score > 140) {
                                showToast(getString(R.string.score_more_limit));
                                return;
                            }
                        } else {
                            totalScore = "100";
                            if (score < 60 || score > 90) {
                                showToast(getString(R.string.score_less_limit));
                                return;
                            }
                        }
                        Intent intent = createIntent("android.intent.action.aat.TEST5", KListActivity.class);
                        intent.putExtra("totalScore", totalScore);
                        // Score is sent as a string, like totalScore.
                        intent.putExtra("score", score + "");
                        startActivity(intent);
                    }
                });
                // Reuses an existing fragment instance if this method runs again.
                if (myListFragment == null) {
                    myListFragment = new MyListFragment();
                }
                bundle.putString("action", "android.intent.action.aat.TEST5");
                isMainSub = userStore.isMainSubject();
                bundle.putBoolean("isMainSub", isMainSub);
                myListFragment.setArguments(bundle);
                fragment = myListFragment;
                break;
            case "android.intent.action.aat.TEST7":
                break;
        }
        return fragment;
    }
}
