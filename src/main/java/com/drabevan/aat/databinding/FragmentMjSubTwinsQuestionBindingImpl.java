/*
 * Concrete binding for fragment_mj_sub_twins_question. It wraps an included question_top_indicator
 * binding and feeds it the index and count variables. setIndex and setCount store the value, set
 * bit 0x1 or 0x2 in mDirtyFlags, notify listeners and schedule a rebind. executeBindings then
 * reads the flags, pushes only the changed values to the included binding and runs its pass. Bit
 * 0x4 stands for a full invalidate, so after invalidateAll both values are pushed.
 */
package com.drabevan.aat.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.drabevan.aat.R;

public class FragmentMjSubTwinsQuestionBindingImpl extends FragmentMjSubTwinsQuestionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 is the root LinearLayout holding the include, 1 the included binding, and
        // 2 and 3 the two id-mapped views.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"question_top_indicator"},
            new int[] {1},
            new int[] {R.layout.question_top_indicator});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llSubQuestion, 2);
        sViewsWithIds.put(R.id.tvSubQstContent, 3);
    }
    // views
    @Nullable
    private final com.drabevan.aat.databinding.QuestionTopIndicatorBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;

    public FragmentMjSubTwinsQuestionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentMjSubTwinsQuestionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (com.drabevan.aat.databinding.QuestionTopIndicatorBinding) bindings[1];
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        setRootTag(root);
        // Schedules a first pass that pushes both variables even if neither was set, so the
        // included binding starts with null and 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the catch-all bit that both masks in executeBindings include.
                mDirtyFlags = 0x4L;
        }
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        // Ids 3 and 2 match the ids that setIndex and setCount pass to notifyPropertyChanged; any
        // other id gets false.
        if (3 == variableId) {
            setIndex((String) variable);
        }
        else if (2 == variableId) {
            // The cast unboxes, so a null or non-Integer value throws instead of being ignored.
            setCount((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIndex(@Nullable String Index) {
        this.mIndex = Index;
        synchronized(this) {
            // ORed rather than assigned, so a pending count change survives a later index change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setCount(int Count) {
        this.mCount = Count;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Listeners are told at once, while the view update waits for the scheduled pass.
        notifyPropertyChanged(2);
        super.requestRebind();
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String index = mIndex;
        int mboundView0Count = mCount;
        // 0x6 tests the count bit or the full-invalidate bit. After setCount alone the flags are
        // 0x2: 0x2 & 0x6 = 2, so count is pushed, while 0x2 & 0x5 = 0 leaves index untouched.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView0.setCount(mboundView0Count);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView0.setIndex(index);
        }
        // Runs after the setters above so that the included binding applies the pushed values in
        // this same pass.
        executeBindingsOn(mboundView0);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
