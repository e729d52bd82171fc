/*
 * Hosts one fragment per screen: onCreate sets a custom title bar, inflates the container layout,
 * then asks the subclass for a fragment only when the container is empty.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alrilio.wln.aat.R;

public abstract class BaseKLFragmentActivity extends ActivitySupport {

    ActionBar actionBar;

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getActionBar();
        if (actionBar != null) {
            // Passing only this flag clears the other display options, so the standard title and
            // home icon are hidden and only the custom view shows.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
        }
        setContentView(R.layout.activity_single_fragment);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.id_fragment_container);
        // Null on first creation; after recreation the fragment manager has already restored the
        // earlier fragment, so adding again would duplicate it.
        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction().add(R.id.id_fragment_container, fragment).commit();
        }
    }



    /**
     * Called only when no fragment is already in the container.
     */
    protected abstract Fragment createFragment();
}
