/*
 * Abstract binding for R.layout.fragment_tab_view_pager that exposes its QMUITabSegment and
 * ViewPager as final fields, set once by the constructor. Every static inflate and bind overload
 * ends in a DataBindingUtil call with that layout id. Overloads without a DataBindingComponent
 * fill in the default one. The inflater-only forms pass a null parent and false for attachToRoot,
 * so the view comes back detached. Callers get back this abstract type, and its concrete subclass
 * fills the fields from the inflated tree.
 */
package com.drabevan.aat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabevan.aat.R;

import com.qmuiteam.qmui.widget.QMUITabSegment;

/**
 * Binding for the fragment_tab_view_pager layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentTabViewPagerBinding extends ViewDataBinding {
    @NonNull
    public final QMUITabSegment tabSegment;
    @NonNull
    public final ViewPager viewPager;
    /**
     * _localFieldCount is the number of observed fields the subclass tracks; the implementation
     * passes 0.
     */
    protected FragmentTabViewPagerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        QMUITabSegment tabSegment, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabSegment = tabSegment;
        this.viewPager = viewPager;
    }
    @NonNull
    public static FragmentTabViewPagerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent gives the component set through DataBindingUtil, or null when none
        // has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTabViewPagerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true the inflated view is added to root; the cast relies on this
        // layout id mapping to this binding type.
        return (FragmentTabViewPagerBinding)DataBindingUtil.<FragmentTabViewPagerBinding>inflate(inflater, R.layout.fragment_tab_view_pager, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentTabViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the two-argument form below, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTabViewPagerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // A null parent and false leave the view detached and without parent layout params.
        return (FragmentTabViewPagerBinding)DataBindingUtil.<FragmentTabViewPagerBinding>inflate(inflater, R.layout.fragment_tab_view_pager, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentTabViewPagerBinding bind(@NonNull View view) {
        // Binds a view that is already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTabViewPagerBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // ViewDataBinding's static bind looks up the binding for this layout id against the given
        // view.
        return (FragmentTabViewPagerBinding)bind(bindingComponent, view, R.layout.fragment_tab_view_pager);
    }
}
