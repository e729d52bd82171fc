/*
 * Concrete binding for fragment_mj_score_ranking. sViewsWithIds assigns the nineteen named views
 * to slots 1 through 19. mapBindings then fills a twenty-slot array from the inflated tree, with
 * the root ConstraintLayout in slot 0, and the private constructor routes each slot to its field
 * in the parent. Nothing is included and no variables or observable fields are bound, so the dirty
 * flag only tracks whether a pass is pending, and executeBindings just clears it.
 */
package com.drabevan.aat.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.drabevan.aat.R;

public class FragmentMjScoreRankingBindingImpl extends FragmentMjScoreRankingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because nothing is included, so mapBindings resolves only the id table.
        sIncludes = null;
        // Each entry ties a view id to a slot; slots must stay unique and below 20, the array size
        // passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item1, 1);
        sViewsWithIds.put(R.id.item2, 2);
        sViewsWithIds.put(R.id.item3, 3);
        sViewsWithIds.put(R.id.tvLookDetail, 4);
        sViewsWithIds.put(R.id.ivMedal1, 5);
        sViewsWithIds.put(R.id.ivHeader1, 6);
        sViewsWithIds.put(R.id.tvUserName1, 7);
        sViewsWithIds.put(R.id.tvUserArea1, 8);
        sViewsWithIds.put(R.id.tvUserScore1, 9);
        sViewsWithIds.put(R.id.ivMedal2, 10);
        sViewsWithIds.put(R.id.ivHeader2, 11);
        sViewsWithIds.put(R.id.tvUserName2, 12);
        sViewsWithIds.put(R.id.tvUserArea2, 13);
        sViewsWithIds.put(R.id.tvUserScore2, 14);
        sViewsWithIds.put(R.id.ivMedal3, 15);
        sViewsWithIds.put(R.id.ivHeader3, 16);
        sViewsWithIds.put(R.id.tvUserName3, 17);
        sViewsWithIds.put(R.id.tvUserArea3, 18);
        sViewsWithIds.put(R.id.tvUserScore3, 19);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentMjScoreRankingBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentMjScoreRankingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. For example, ivHeader1 is
        // slot 6 but comes before ivMedal1 at slot 5, and tvUserArea1 at slot 8 precedes
        // tvUserName1 at slot 7.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[19]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Drops the layout's tag from the root before setRootTag stores this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the initial all-ones value with 0x1, the one bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the same lock that invalidateAll uses is what makes
            // hasPendingBindings return false after a pass. Nothing is pushed to views because no
            // variables are bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count given to the parent is 0, so there is no observed field whose
        // change could be reported.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
