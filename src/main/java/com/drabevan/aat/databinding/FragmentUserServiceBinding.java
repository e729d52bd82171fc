/*
 * Declares the binding type for fragment_user_service. It exposes no view fields and adds only
 * static helpers that inflate or bind that layout. Overloads without a DataBindingComponent supply
 * DataBindingUtil.getDefaultComponent() and forward to the overload that takes one. That overload
 * passes R.layout.fragment_user_service to DataBindingUtil or ViewDataBinding.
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

import com.drabevan.aat.R;

/**
 * Binding for the fragment_user_service layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentUserServiceBinding extends ViewDataBinding {
    /**
     * Only forwards to ViewDataBinding, since there are no id views to store.
     */
    protected FragmentUserServiceBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static FragmentUserServiceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true the inflated view is added to root; the binding is returned either
     * way.
     */
    @NonNull
    public static FragmentUserServiceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentUserServiceBinding)DataBindingUtil.<FragmentUserServiceBinding>inflate(inflater, R.layout.fragment_user_service, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentUserServiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null parent and false, so the inflated view is left unattached.
     */
    @NonNull
    public static FragmentUserServiceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentUserServiceBinding)DataBindingUtil.<FragmentUserServiceBinding>inflate(inflater, R.layout.fragment_user_service, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentUserServiceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Works on a view inflated from this layout; the layout id picks the binding class that is
     * built.
     */
    @NonNull
    public static FragmentUserServiceBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentUserServiceBinding)bind(bindingComponent, view, R.layout.fragment_user_service);
    }
}
