/*
 * Holds the ViewPager of the sub_qst_view_pager layout and offers static ways to get a binding for
 * it. Every inflate overload ends in DataBindingUtil.inflate with this layout id, and the bind
 * overloads attach to a view already inflated from it. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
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
 * Binding for the sub_qst_view_pager layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class SubQstViewPagerBinding extends ViewDataBinding {
    @NonNull
    public final ViewPager subViewPager;
    protected SubQstViewPagerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ViewPager subViewPager) {
        // The ViewPager is handed in by the subclass after it has looked up the layout's views.
        super(_bindingComponent, _root, _localFieldCount);
        this.subViewPager = subViewPager;
    }
    @NonNull
    public static SubQstViewPagerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SubQstViewPagerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated layout is added to root; root also supplies
        // the layout params.
        return (SubQstViewPagerBinding)DataBindingUtil.<SubQstViewPagerBinding>inflate(inflater, R.layout.sub_qst_view_pager, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static SubQstViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SubQstViewPagerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the caller attaches the root view itself.
        return (SubQstViewPagerBinding)DataBindingUtil.<SubQstViewPagerBinding>inflate(inflater, R.layout.sub_qst_view_pager, null, false, bindingComponent);
    }
    @NonNull
    public static SubQstViewPagerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SubQstViewPagerBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // ViewDataBinding.bind looks up the binding for this layout id, and the result is cast to
        // this type.
        return (SubQstViewPagerBinding)bind(bindingComponent, view, R.layout.sub_qst_view_pager);
    }
}
