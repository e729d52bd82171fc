/*
 * Concrete binding for fragment_mj_subject_score that locates the layout's 26 slots in one pass
 * and hands them to the abstract base. A static table maps each view id to a slot index; the
 * public constructor has mapBindings walk the root view and fill an Object[] by that table, and
 * the private constructor casts each slot to its view type. No variables or observables are bound,
 * so the dirty-flag methods only track whether a rebind has been requested, and executeBindings
 * just clears the flag.
 */
package com.drabevan.aat.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.drabevan.aat.R;

public class FragmentMjSubjectScoreBindingImpl extends FragmentMjSubjectScoreBinding  {

    /**
     * Left null: no included-layout slots are declared for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view's R.id to its slot in the bindings array; slot 0 is kept for the root view,
     * which is why numbering starts at 1.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, the view with id ivSubject1 lands in bindings[1], and the constructor below
        // passes bindings[1] as the ivSubject1 argument; slot numbers here must stay in step with
        // those casts.
        sViewsWithIds.put(R.id.ivSubject1, 1);
        sViewsWithIds.put(R.id.tvSubjectName1, 2);
        sViewsWithIds.put(R.id.tvSubjectScore1, 3);
        sViewsWithIds.put(R.id.btnSubject1, 4);
        sViewsWithIds.put(R.id.ivSubject2, 5);
        sViewsWithIds.put(R.id.tvSubjectName2, 6);
        sViewsWithIds.put(R.id.tvSubjectScore2, 7);
        sViewsWithIds.put(R.id.btnSubject2, 8);
        sViewsWithIds.put(R.id.ivSubject3, 9);
        sViewsWithIds.put(R.id.tvSubjectName3, 10);
        sViewsWithIds.put(R.id.tvSubjectScore3, 11);
        sViewsWithIds.put(R.id.btnSubject3, 12);
        sViewsWithIds.put(R.id.ivSubject4, 13);
        sViewsWithIds.put(R.id.tvSubjectName4, 14);
        sViewsWithIds.put(R.id.tvSubjectScore4, 15);
        sViewsWithIds.put(R.id.btnSubject4, 16);
        sViewsWithIds.put(R.id.ivSubject5, 17);
        sViewsWithIds.put(R.id.tvSubjectName5, 18);
        sViewsWithIds.put(R.id.tvSubjectScore5, 19);
        sViewsWithIds.put(R.id.btnSubject5, 20);
        sViewsWithIds.put(R.id.ivSubject6, 21);
        sViewsWithIds.put(R.id.tvSubjectName6, 22);
        sViewsWithIds.put(R.id.tvSubjectScore6, 23);
        sViewsWithIds.put(R.id.btnSubject6, 24);
        sViewsWithIds.put(R.id.tvLookDetail, 25);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentMjSubjectScoreBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the slot count: the root at 0 plus the 25 views with ids at 1 to 25.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentMjSubjectScoreBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because nothing observable is watched; each cast picks the slot the
        // static table assigned, e.g. bindings[4] is btnSubject1 and bindings[25] is tvLookDetail.
        super(bindingComponent, root, 0
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[4]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[8]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[12]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[16]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[20]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[24]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[23]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag left on the root LinearLayout from mapping; setRootTag then tags the root
        // with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough since there are no variables whose changes need separate
                // flags.
                mDirtyFlags = 0x1L;
        }
        // Called outside the synchronized block so the lock is not held while the rebind is
        // scheduled.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use to write
        // it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every variableId is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock; the copy goes unused because there are
            // no expressions to evaluate.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever marks the binding dirty.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
