/*
 * Concrete binding for fragment_tf_sub_question that forwards typeName, count and index into the
 * included question_top_indicator binding, held privately as mboundView0. Each setter stores its
 * value, sets one dirty bit and requests a rebind; executeBindings then copies into the indicator
 * only the values whose bit is set, or all three after invalidateAll, and runs the indicator's
 * pending bindings. invalidateAll, hasPendingBindings and setLifecycleOwner also reach into the
 * indicator.
 */
package com.drabevan.aat.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.drabevan.aat.R;

public class FragmentTfSubQuestionBindingImpl extends FragmentTfSubQuestionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 4 slots: the root LinearLayout at 0, the indicator binding at 1, then the two views with
        // ids at 2 and 3.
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
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentTfSubQuestionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentTfSubQuestionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (com.drabevan.aat.databinding.QuestionTopIndicatorBinding) bindings[1];
        // Registers the indicator as a child binding so it follows this binding's rebinds.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 marks everything stale; each mask in executeBindings includes it.
                mDirtyFlags = 0x8L;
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
        // Pending work in the indicator counts as pending here too.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4, 2 and 3 match the ids the setters pass to notifyPropertyChanged; an unknown id
        // returns false and sets nothing.
        if (4 == variableId) {
            setTypeName((java.lang.String) variable);
        }
        else if (2 == variableId) {
            // Unboxes an Integer, so null or another type throws here.
            setCount((int) variable);
        }
        else if (3 == variableId) {
            setIndex((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTypeName(@Nullable java.lang.String TypeName) {
        this.mTypeName = TypeName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are told now; the views change only once the requested rebind runs.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setCount(int Count) {
        this.mCount = Count;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setIndex(@Nullable java.lang.String Index) {
        this.mIndex = Index;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The indicator observes the same lifecycle owner.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String typeName = mTypeName;
        int count = mCount;
        java.lang.String index = mIndex;
        // Example: after setTypeName and setIndex, dirtyFlags is 0x5; 0x9 and 0xc match, 0xa does
        // not, so count is left as it was.
        if ((dirtyFlags & 0x9L) != 0) {
            this.mboundView0.setTypeName(typeName);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView0.setCount(count);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView0.setIndex(index);
        }
        // Runs after the setters above so the indicator's views reflect these values in the same
        // pass.
        executeBindingsOn(mboundView0);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
