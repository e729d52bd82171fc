// Stand-in for Fragmentation's me.yokeyword.fragmentation.SupportFragment: a support Fragment with a
// back stack over the support FragmentManager (start, startForResult, startWithPop, pop, root fragments,
// show/hide), fragment results, the onSupportVisible/onSupportInvisible pair and back-key handling.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class SupportFragment extends Fragment implements ISupportFragment {
    public static final int RESULT_CANCELED = ISupportFragment.RESULT_CANCELED;
    public static final int RESULT_OK = ISupportFragment.RESULT_OK;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    protected FragmentActivity _mActivity;

    private boolean mIsSupportVisible;
    private boolean mForResult;
    private int mResultCode = RESULT_CANCELED;
    private Bundle mResultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) getActivity();
    }

    // Navigation inside the FragmentManager that holds this fragment, in this fragment's container.

    /** Shows toFragment above this one; back (or pop()) returns here. */
    public void start(ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        String tag = tagOf(to);
        // Adds without any enter or exit animation, unlike Fragmentation, which animates fragment
        // transactions by default.
        getFragmentManager().beginTransaction()
                .add(getId(), to, tag)
                .hide(this)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** As start(); when toFragment is popped, onFragmentResult(requestCode, …) is called here. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        Fragment to = (Fragment) toFragment;
        to.setTargetFragment(this, requestCode);
        if (toFragment instanceof SupportFragment) {
            SupportFragment target = (SupportFragment) toFragment;
            target.mForResult = true;
            target.mResultCode = RESULT_CANCELED;
            target.mResultData = null;
        }
        start(toFragment);
    }

    /** Replaces this fragment on the back stack by toFragment. */
    public void startWithPop(ISupportFragment toFragment) {
        FragmentManager fm = getFragmentManager();
        int containerId = getId();
        String myTag = getTag();
        boolean popped = myTag != null && inBackStack(fm, myTag)
                && fm.popBackStackImmediate(myTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment to = (Fragment) toFragment;
        String tag = tagOf(to);
        FragmentTransaction ft = fm.beginTransaction();
        if (!popped) {
            ft.remove(this);
        }
        Fragment below = topFragment(fm);
        if (below != null && below != this && below.getId() == containerId) {
            ft.hide(below);
        }
        ft.add(containerId, to, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    /** Leaves the top fragment of this fragment's FragmentManager. */
    public void pop() {
        popStack(getFragmentManager());
    }

    /** The result that the fragment which called startForResult receives when this one is popped. */
    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    // Child fragments.

    /** Puts the first child fragment into containerId (a view of this fragment). */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        addRoot(getChildFragmentManager(), containerId, toFragment);
    }

    /** Adds all child fragments into containerId and shows only the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment to = (Fragment) toFragments[i];
            ft.add(containerId, to, tagOf(to));
            if (i != showPosition) {
                ft.hide(to);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows one child fragment and hides another (both loaded by loadMultipleRootFragment). */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction().show((Fragment) showFragment);
        if (hideFragment != null) {
            ft.hide((Fragment) hideFragment);
        }
        ft.commitAllowingStateLoss();
    }

    // Back key: the activity offers it to the visible fragment first, then to its parents.

    /** Return true to consume the back key; false lets the parent (and at last the activity) pop. */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    // Visibility: visible while resumed, not hidden, the user-visible page, and the parent visible.

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean isSupportVisible() {
        return mIsSupportVisible;
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchSupportVisible(shouldBeVisible());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchSupportVisible(shouldBeVisible());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchSupportVisible(shouldBeVisible());
        }
    }

    private boolean shouldBeVisible() {
        if (!isResumed() || isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).mIsSupportVisible;
        }
        return parent == null || (parent.isVisible() && parent.getUserVisibleHint());
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible == mIsSupportVisible) {
            return;
        }
        mIsSupportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment && child.isAdded()) {
                SupportFragment c = (SupportFragment) child;
                c.dispatchSupportVisible(visible && c.shouldBeVisible());
            }
        }
    }

    // Back stack helpers shared with SupportActivity.

    static String tagOf(Fragment fragment) {
        return fragment.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(fragment));
    }

    static void addRoot(FragmentManager fm, int containerId, ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        String tag = tagOf(to);
        fm.beginTransaction().add(containerId, to, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    private static boolean inBackStack(FragmentManager fm, String tag) {
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (tag.equals(fm.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }

    /** The fragment added by the top back stack entry, or null. */
    static Fragment topFragment(FragmentManager fm) {
        int n = fm.getBackStackEntryCount();
        if (n == 0) {
            return null;
        }
        String name = fm.getBackStackEntryAt(n - 1).getName();
        return name == null ? null : fm.findFragmentByTag(name);
    }

    /** Pops the top entry; the popped fragment's result then goes to the fragment that asked for it. */
    static void popStack(FragmentManager fm) {
        if (fm == null || fm.getBackStackEntryCount() == 0) {
            return;
        }
        Fragment top = topFragment(fm);
        fm.popBackStack();
        if (top instanceof SupportFragment) {
            ((SupportFragment) top).sendResult();
        }
    }

    private void sendResult() {
        if (!mForResult) {
            return;
        }
        mForResult = false;
        final Fragment target = getTargetFragment();
        final int requestCode = getTargetRequestCode();
        final int resultCode = mResultCode;
        final Bundle data = mResultData;
        if (target instanceof ISupportFragment) {
            // Posted after the pop, so the fragment below is shown again when it gets the result.
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((ISupportFragment) target).onFragmentResult(requestCode, resultCode, data);
                }
            });
        }
    }

    /** The visible SupportFragment that is deepest in the tree under fm, or null. */
    static ISupportFragment activeFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                ISupportFragment child = activeFragment(f.getChildFragmentManager());
                return child != null ? child : (ISupportFragment) f;
            }
        }
        return null;
    }

    /** Offers back to fragment, then to its parents; true if one of them consumed it. */
    static boolean dispatchBackPressed(ISupportFragment fragment) {
        while (fragment != null) {
            if (fragment.onBackPressedSupport()) {
                return true;
            }
            Fragment parent = ((Fragment) fragment).getParentFragment();
            fragment = parent instanceof ISupportFragment ? (ISupportFragment) parent : null;
        }
        return false;
    }
}
