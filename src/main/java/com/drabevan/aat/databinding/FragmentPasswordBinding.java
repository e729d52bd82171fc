/*
 * Gives typed access to the views with ids in fragment_password through final fields, and builds
 * instances through static inflate and bind overloads that pass R.layout.fragment_password to
 * DataBindingUtil.inflate or ViewDataBinding.bind, filling in
 * DataBindingUtil.getDefaultComponent() when no component is supplied. etCode, etPassword,
 * etRepeatPassword and tvAccount are EditTexts, while the four dividers are plain Views. The
 * protected constructor stores exactly the views it receives.
 */
package com.drabevan.aat.databinding;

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
 * Binding for the fragment_password layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentPasswordBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider3;
    @NonNull
    public final View divider4;
    @NonNull
    public final EditText etCode;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final EditText etRepeatPassword;
    @NonNull
    public final TextView mm;
    /**
     * Typed EditText, so its text is read with getText() like the other inputs.
     */
    @NonNull
    public final EditText tvAccount;
    @NonNull
    public final TextView tvGetCode;
    /**
     * Parameters are in alphabetical field order; a caller must pass each view in that position,
     * and _localFieldCount goes unchanged to ViewDataBinding.
     */
    protected FragmentPasswordBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView btnConfirm, View divider1, View divider2, View divider3, View divider4, EditText etCode, EditText etPassword, EditText etRepeatPassword, TextView mm, EditText tvAccount, TextView tvGetCode) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.etCode = etCode;
        this.etPassword = etPassword;
        this.etRepeatPassword = etRepeatPassword;
        this.mm = mm;
        this.tvAccount = tvAccount;
        this.tvGetCode = tvGetCode;
    }
    @NonNull
    public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's current default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // Inflates into root, attaching only when attachToRoot is true, and casts the binding for
        // this layout.
        return (FragmentPasswordBinding)DataBindingUtil.<FragmentPasswordBinding>inflate(inflater, R.layout.fragment_password, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for an unattached inflation with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // With a null parent the root is returned detached and must be added to a container by the
        // caller.
        return (FragmentPasswordBinding)DataBindingUtil.<FragmentPasswordBinding>inflate(inflater, R.layout.fragment_password, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPasswordBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // Builds the binding for a view tree already inflated from fragment_password.
        return (FragmentPasswordBinding)bind(bindingComponent, view, R.layout.fragment_password);
    }
}
