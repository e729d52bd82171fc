/*
 * Provides the binding type for the fragment_splash layout, which exposes no view fields because
 * no views are listed for it. The inflate overloads go through DataBindingUtil.inflate and the
 * bind overloads through ViewDataBinding.bind, always with R.layout.fragment_splash and the
 * default component when none is given.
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
 * Binding for the fragment_splash layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentSplashBinding extends ViewDataBinding {
    /**
     * Takes only the base arguments, since there are no views to store.
     */
    protected FragmentSplashBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot true adds the tree to root; false uses root only for layout parameters.
        return (FragmentSplashBinding)DataBindingUtil.<FragmentSplashBinding>inflate(inflater, R.layout.fragment_splash, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so no container layout parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Null parent and no attaching yield a standalone tree.
        return (FragmentSplashBinding)DataBindingUtil.<FragmentSplashBinding>inflate(inflater, R.layout.fragment_splash, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentSplashBinding bind(@NonNull View view) {
        // For a tree already inflated from fragment_splash.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSplashBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The layout id picks which binding is built for the view.
        return (FragmentSplashBinding)bind(bindingComponent, view, R.layout.fragment_splash);
    }
}
