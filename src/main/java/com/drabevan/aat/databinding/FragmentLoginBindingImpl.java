/*
 * Connects the login layout and wires one click listener onto the login button and three text
 * links. Two dirty bits drive the work: 0x1 means the listener changed, and 0x2 means invalidate
 * everything. executeBindings applies the listener when either bit is set. setVariable routes
 * variable id 1 to setClickListener. Each state change ends in requestRebind, so views are updated
 * in a later binding pass, not inside the setter.
 */
package com.drabevan.aat.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.drabevan.aat.R;

public class FragmentLoginBindingImpl extends FragmentLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 8 follow the order the views appear in the layout, with the root in slot 0.
        // That gives the count of 9 passed to mapBindings.
        sViewsWithIds.put(R.id.etAccount, 1);
        sViewsWithIds.put(R.id.divider1, 2);
        sViewsWithIds.put(R.id.etPassword, 3);
        sViewsWithIds.put(R.id.divider2, 4);
        sViewsWithIds.put(R.id.btnLogin, 5);
        sViewsWithIds.put(R.id.tvRegister, 6);
        sViewsWithIds.put(R.id.tvForgetPassword, 7);
        sViewsWithIds.put(R.id.tvUserProtocol, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentLoginBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order: btnLogin is slot 5, divider1
        // is 2, divider2 is 4, etAccount is 1, etPassword is 3, tvForgetPassword is 7, tvRegister
        // is 6 and tvUserProtocol is 8.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, kept separate from the 0x1 set by
                // setClickListener so that both cases are detected.
                mDirtyFlags = 0x2L;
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
        // Id 1 is the same property id that setClickListener passes to notifyPropertyChanged. Any
        // other id returns false to signal that this layout has no such variable.
        if (1 == variableId) {
            // The cast throws ClassCastException if the value is not an OnClickListener.
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // OR keeps a pending 0x2 invalidation bit instead of overwriting it.
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 1 are notified before the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, so a setter running during this pass sets
            // its bit again and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field after the flags are cleared, so a listener stored during this pass is
        // either applied now or flagged for the next pass.
        android.view.View.OnClickListener clickListener = mClickListener;
        // The mask 0x3 covers both bits. After construction, the flags are 0x2, and 0x2 & 0x3 = 2,
        // so the listener is applied even while it is null. After setClickListener, the flags are
        // 0x1 and the new listener is applied.
        if ((dirtyFlags & 0x3L) != 0) {
            // The same listener goes to all four views, so it must tell them apart by view. The
            // dividers and input fields get no listener.
            this.btnLogin.setOnClickListener(clickListener);
            this.tvForgetPassword.setOnClickListener(clickListener);
            this.tvRegister.setOnClickListener(clickListener);
            this.tvUserProtocol.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
