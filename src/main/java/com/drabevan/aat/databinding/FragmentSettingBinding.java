/*
 * Gives typed access to the tvExit and tvUserInfo text views of the fragment_setting layout. The
 * inflate overloads resolve to DataBindingUtil.inflate and the bind overloads to
 * ViewDataBinding.bind with R.layout.fragment_setting, using DataBindingUtil.getDefaultComponent()
 * when no component is given. A subclass locates both views and stores them through the protected
 * constructor.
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
import android.widget.TextView;

import com.drabevan.aat.R;

/**
 * Binding for the fragment_setting layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentSettingBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvExit;
    @NonNull
    public final TextView tvUserInfo;
    /**
     * Stores the views as handed over; _localFieldCount is the observable field count, 0 from the
     * Impl subclass.
     */
    protected FragmentSettingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView tvExit, TextView tvUserInfo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvExit = tvExit;
        this.tvUserInfo = tvUserInfo;
    }
    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot true adds the inflated tree to root; false uses root for layout parameters
        // only.
        return (FragmentSettingBinding)DataBindingUtil.<FragmentSettingBinding>inflate(inflater, R.layout.fragment_setting, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless, so no container layout parameters yet.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Null parent and no attaching give an unattached tree.
        return (FragmentSettingBinding)DataBindingUtil.<FragmentSettingBinding>inflate(inflater, R.layout.fragment_setting, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentSettingBinding bind(@NonNull View view) {
        // For a tree already inflated from fragment_setting.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The layout id selects the binding that is created.
        return (FragmentSettingBinding)bind(bindingComponent, view, R.layout.fragment_setting);
    }
}
