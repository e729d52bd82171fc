/*
 * Builds the concrete binding for fragment_payway, whose root LinearLayout includes the topbar
 * layout and holds six views with ids. The constructor calls mapBindings once to walk the view
 * tree into an eight-slot array, guided by the include table and the id-to-slot table filled in
 * the static block, then casts each slot to its field. The topbar binding is kept as a contained
 * binding, so invalidation, pending checks, lifecycle owner and binding passes are all forwarded
 * to it. No variables or observable fields are bound, so a binding pass only clears the dirty flag
 * and runs the topbar binding.
 */
package com.drabevan.aat.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.drabevan.aat.R;

public class FragmentPaywayBindingImpl extends FragmentPaywayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 8 must equal the slot count given to mapBindings. Slot 0, the root, includes
        // topbar, and that layout's binding goes into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"topbar"},
            new int[] {1},
            new int[] {R.layout.topbar});
        // Views with ids take slots 2 to 7, and the constructor's casts must match them: for
        // example slot 7 is btnPay and slot 5 is the RecyclerView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvVipType, 2);
        sViewsWithIds.put(R.id.tvVipTime, 3);
        sViewsWithIds.put(R.id.tvPrice1, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.tvPrice2, 6);
        sViewsWithIds.put(R.id.btnPay, 7);
    }
    // views
    @Nullable
    private final com.drabevan.aat.databinding.TopbarBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentPaywayBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings has to run before any field is set, so its array is handed through this call
        // to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPaywayBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 means no observable local fields; the arguments follow the parent constructor's order,
        // not slot order (btnPay is slot 7, tvVipType slot 2).
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.support.v7.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (com.drabevan.aat.databinding.TopbarBinding) bindings[1];
        // Registering topbar as contained routes its rebind requests through this binding.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings read on the root LinearLayout; setRootTag then marks root as
        // bound to this object.
        this.mboundView01.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts with all 64 bits set; this narrows it to 0x1 and schedules the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because this binding tracks nothing of its own; the lock keeps
                // it from racing with executeBindings, which clears the same field.
                mDirtyFlags = 0x1L;
        }
        // Without this the topbar views would not rebind when this binding is invalidated.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending when this binding's own flag is set or when topbar still has work.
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
        // Nothing is stored; true is returned for any id and any value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives topbar the same owner so both bindings observe under one lifecycle.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock keeps any flag set while bindings run for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs topbar's pending bindings inside this pass.
        executeBindingsOn(mboundView0);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields no change arrives here, so returning false never marks the binding
        // dirty.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
