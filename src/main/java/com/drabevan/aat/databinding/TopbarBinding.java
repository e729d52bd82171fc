/*
 * Holds the QMUITopBar of the topbar layout and gives static inflate and bind entry points for it.
 * Each inflate overload ends in DataBindingUtil.inflate with R.layout.topbar, and each bind
 * overload ends in ViewDataBinding.bind. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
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

import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * Binding for the topbar layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class TopbarBinding extends ViewDataBinding {
    @NonNull
    public final QMUITopBar topbar;
    protected TopbarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        QMUITopBar topbar) {
        super(_bindingComponent, _root, _localFieldCount);
        // The top bar arrives from the subclass, which finds it as the layout's root.
        this.topbar = topbar;
    }
    @NonNull
    public static TopbarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TopbarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true the layout is added to root; otherwise root only supplies layout
        // params.
        return (TopbarBinding)DataBindingUtil.<TopbarBinding>inflate(inflater, R.layout.topbar, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static TopbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TopbarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Has no parent, so the returned root view is left detached.
        return (TopbarBinding)DataBindingUtil.<TopbarBinding>inflate(inflater, R.layout.topbar, null, false, bindingComponent);
    }
    @NonNull
    public static TopbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TopbarBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // For a view already inflated from the topbar layout; the result is cast to this type.
        return (TopbarBinding)bind(bindingComponent, view, R.layout.topbar);
    }
}
