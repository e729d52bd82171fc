/*
 * Concrete binding for fragment_mj_report. The static tables put the included topbar binding in
 * slot 1 and seven view ids in slots 2 through 8. mapBindings walks the inflated tree to fill a
 * nine-slot array, with the root LinearLayout in slot 0, and the private constructor hands those
 * slots to the parent's fields and its own. No variables are bound, so each pass only forwards
 * work to the contained topbar binding. mDirtyFlags is guarded by synchronizing on this and
 * records whether a pass is pending.
 */
package com.drabevan.aat.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.drabevan.aat.R;

public class FragmentMjReportBindingImpl extends FragmentMjReportBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 9 matches the slot count passed to mapBindings. Index 0 names the root as the
        // parent that holds the include, whose binding lands in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"topbar"},
            new int[] {1},
            new int[] {R.layout.topbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll, 2);
        sViewsWithIds.put(R.id.cpTotalScore, 3);
        sViewsWithIds.put(R.id.tvGrade, 4);
        sViewsWithIds.put(R.id.tvBeatRate, 5);
        sViewsWithIds.put(R.id.tvRanking, 6);
        sViewsWithIds.put(R.id.indicatorScore, 7);
        sViewsWithIds.put(R.id.viewPagerScore, 8);
    }
    // views
    @Nullable
    private final com.drabevan.aat.databinding.TopbarBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;

    public FragmentMjReportBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentMjReportBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers come from sViewsWithIds, not from the parameter order: tvBeatRate is slot 5
        // yet is passed before tvGrade at slot 4. The 0 is the local field count, meaning no
        // observable fields are watched.
        super(bindingComponent, root, 0
            , (com.drabevan.aat.widget.CircleProgress) bindings[3]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.support.v4.view.ViewPager) bindings[8]
            );
        this.mboundView0 = (com.drabevan.aat.databinding.TopbarBinding) bindings[1];
        // Links the topbar binding as a child so it follows this binding's lifecycle and rebind
        // passes.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the root carried from the layout; setRootTag then records this binding on
        // the root view so it can be looked up later.
        this.mboundView01.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: starting from all bits set, the constructor's call
                // leaves exactly 0x1.
                mDirtyFlags = 0x1L;
        }
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A pass is pending if either this binding or the included topbar binding has
            // unexecuted work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a setter that races this pass sets a fresh
            // bit, which the next pass then sees.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the topbar's pending bindings now, within this same pass.
        executeBindingsOn(mboundView0);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
