/*
 * Declares the binding for the login layout. It exposes eight views: two input fields, two
 * dividers and four clickable text views. It also holds one bindable variable, a click listener.
 * Subclasses implement setClickListener, which must store the listener in mClickListener so that
 * getClickListener returns it. The static inflate and bind overloads mirror each other: each
 * overload without a component falls back to the default DataBindingComponent and inflates or
 * binds R.layout.fragment_login.
 */
package com.drabevan.aat.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drabevan.aat.R;

/**
 * Binding for the fragment_login layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentLoginBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnLogin;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final EditText etAccount;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final TextView tvForgetPassword;
    @NonNull
    public final TextView tvRegister;
    @NonNull
    public final TextView tvUserProtocol;
    @Bindable
    protected android.view.View.OnClickListener mClickListener;
    /**
     * View parameters are in alphabetical order of field name, which the subclass must match when
     * it passes its slot array entries.
     */
    protected FragmentLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView btnLogin, View divider1, View divider2, EditText etAccount, EditText etPassword, TextView tvForgetPassword, TextView tvRegister, TextView tvUserProtocol) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.etAccount = etAccount;
        this.etPassword = etPassword;
        this.tvForgetPassword = tvForgetPassword;
        this.tvRegister = tvRegister;
        this.tvUserProtocol = tvUserProtocol;
    }
    /**
     * Implementations must store the listener and schedule a rebind so that the views receive it.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        // Returns the last stored listener. It returns null before any call to setClickListener.
        return mClickListener;
    }
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // The cast narrows DataBindingUtil's generic result. When attachToRoot is true, root
        // becomes the view's parent.
        return (FragmentLoginBinding)DataBindingUtil.<FragmentLoginBinding>inflate(inflater, R.layout.fragment_login, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument form with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // A null parent with no attach returns a detached view whose root layout parameters are
        // not resolved against any parent.
        return (FragmentLoginBinding)DataBindingUtil.<FragmentLoginBinding>inflate(inflater, R.layout.fragment_login, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentLoginBinding bind(@NonNull View view) {
        // Wraps an existing view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLoginBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of fragment_login for this layout id to match it.
        return (FragmentLoginBinding)bind(bindingComponent, view, R.layout.fragment_login);
    }
}
