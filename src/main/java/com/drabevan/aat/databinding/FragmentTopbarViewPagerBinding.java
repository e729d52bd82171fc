/*
 * Exposes the fragment_topbar_view_pager layout as a typed object whose one view field is the
 * ViewPager. Each inflate overload resolves to DataBindingUtil.inflate with this layout id and
 * returns the concrete binding it creates. The two bind overloads attach a binding to a view tree
 * that is already inflated. Overloads without a DataBindingComponent fill in DataBindingUtil's
 * default component.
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

/**
 * Binding for the fragment_topbar_view_pager layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentTopbarViewPagerBinding extends ViewDataBinding {
    /**
     * Set once in the constructor from the mapped view tree, so it stays the same ViewPager for
     * the life of the binding.
     */
    @NonNull
    public final ViewPager viewPager;
    /**
     * _localFieldCount is the number of observable fields the subclass tracks; the subclass passes
     * 0.
     */
    protected FragmentTopbarViewPagerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
    }
    /**
     * With attachToRoot true, the inflated tree is added to root; with it false, root is used only
     * to size the layout.
     */
    @NonNull
    public static FragmentTopbarViewPagerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTopbarViewPagerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // The cast is needed because DataBindingUtil returns the binding type chosen at run time
        // for this layout.
        return (FragmentTopbarViewPagerBinding)DataBindingUtil.<FragmentTopbarViewPagerBinding>inflate(inflater, R.layout.fragment_topbar_view_pager, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentTopbarViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTopbarViewPagerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Passes a null parent and false, the same as the one-argument overload but with the
        // caller's component.
        return (FragmentTopbarViewPagerBinding)DataBindingUtil.<FragmentTopbarViewPagerBinding>inflate(inflater, R.layout.fragment_topbar_view_pager, null, false, bindingComponent);
    }
    /**
     * The view must be the root of an inflated fragment_topbar_view_pager layout for the runtime
     * to match it to this binding.
     */
    @NonNull
    public static FragmentTopbarViewPagerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTopbarViewPagerBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // Calls ViewDataBinding.bind with the layout id, which maps the existing tree instead of
        // inflating a new one.
        return (FragmentTopbarViewPagerBinding)bind(bindingComponent, view, R.layout.fragment_topbar_view_pager);
    }
}
