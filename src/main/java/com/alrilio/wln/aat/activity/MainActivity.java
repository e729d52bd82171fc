/*
 * Hosts the side menu fragment and reacts to its callbacks. Each menu action first checks the
 * login state in userStore and sends a logged-out user to LoginActivity. For a logged-in user the
 * clicked view's id picks the target screen, and the wrong-answer and favourites lists share
 * KListActivity, differing only by action.
 */
package com.alrilio.wln.aat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.fragment.MenuFragment;

/**
 * 主界面：承载左侧菜单（科目列表、用户头像、我的测试/错题/收藏）。
 */
public class MainActivity extends ActivitySupport implements MenuFragment.OnMenuActionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // The fragment manager restores the fragment after recreation, so adding it only on first
        // creation avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.id_fragment_container, new MenuFragment())
                    .commit();
        }
    }

    /**
     * Only the logged-out case is handled here; for a logged-in user this method does nothing.
     */
    @Override
    public void onSubjectClick(View v, int subjectId) {
        // 未登录时选科目先去登录
        if (!userStore.isLogin()) {
            startActivity(createIntent(null, LoginActivity.class));
        }
    }

    @Override
    public void onMenuItemClick(View v) {
        if (!userStore.isLogin()) {
            startActivity(createIntent(null, LoginActivity.class));
            return;
        }
        Intent intent = null;
        switch (v.getId()) {
            case R.id.user_layout:
                intent = createIntent(null, MyCenterActivity.class);
                break;
            case R.id.my_test:
                intent = createIntent(null, RadarChartActivity.class);
                break;
            case R.id.my_wrong:
                intent = createIntent("android.intent.action.aat.WRONG", KListActivity.class);
                // The current subject id is passed as a String extra.
                intent.putExtra("subjectId", userStore.getSubjectId() + "");
                break;
            case R.id.my_collect:
                intent = createIntent("android.intent.action.aat.COLLECT", KListActivity.class);
                intent.putExtra("subjectId", userStore.getSubjectId() + "");
                break;
        }
        // Ids not listed in the switch leave intent null, so no screen starts.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
