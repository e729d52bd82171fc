/*
 * Concrete binding for fragment_mj_twins_question: mapBindings fills eight slots from the view
 * tree by a static id-to-slot table, and the private constructor casts them into the base fields,
 * wrapping the ViewStub slot in a ViewStubProxy. The binding has no variables of its own; its
 * executeBindings clears the dirty flag and then forwards to the binding of the stub's inflated
 * layout once that exists.
 */
package com.drabevan.aat.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.drabevan.aat.R;

public class FragmentMjTwinsQuestionBindingImpl extends FragmentMjTwinsQuestionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root LinearLayout, so ids start at 1; svQuestion in slot 1 reaches the
        // base as the svQuestion argument.
        sViewsWithIds.put(R.id.svQuestion, 1);
        sViewsWithIds.put(R.id.llQuestion, 2);
        sViewsWithIds.put(R.id.tvQstContent, 3);
        sViewsWithIds.put(R.id.ivDrag, 4);
        sViewsWithIds.put(R.id.subQstViewStub, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.btnConfirm, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentMjTwinsQuestionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus seven views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentMjTwinsQuestionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's alphabetical order, not slot order, e.g. btnConfirm
        // comes first, from bindings[7].
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            , (com.drabevan.aat.widget.VerticalScrollView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Links the proxy back to this binding, which the proxy needs when the stub is inflated
        // later.
        this.subQstViewStub.setContainingBinding(this);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit suffices with no variables to track.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // getBinding is null until the stub has been inflated into a layout that has a binding, so
        // the child's pending bindings run with this pass only after that.
        if (subQstViewStub.getBinding() != null) {
            executeBindingsOn(subQstViewStub.getBinding());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
