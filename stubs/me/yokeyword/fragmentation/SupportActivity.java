// Stand-in for Fragmentation's me.yokeyword.fragmentation.SupportActivity: an AppCompatActivity whose
// back key goes first to the visible SupportFragment, then pops the fragment back stack, then finishes.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /** Puts the first fragment into containerId (as the bottom entry of the back stack). */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportFragment.addRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    @Override
    public final void onBackPressed() {
        if (SupportFragment.dispatchBackPressed(SupportFragment.activeFragment(getSupportFragmentManager()))) {
            return;
        }
        onBackPressedSupport();
    }

    /** What back does when no fragment took it: pop the top fragment, or finish at the root. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            SupportFragment.popStack(fm);
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    /** Pops the top fragment of this activity's back stack (its result goes to the fragment that asked). */
    public void pop() {
        SupportFragment.popStack(getSupportFragmentManager());
    }
}
