/*
 * Gives typed access to the views of the fragment_payway layout: the btnPay text view, a
 * RecyclerView and four text views (tvPrice1, tvPrice2, tvVipTime, tvVipType). Every static
 * inflate and bind overload ends in DataBindingUtil.inflate or ViewDataBinding.bind with
 * R.layout.fragment_payway, and the overloads without a component fill in
 * DataBindingUtil.getDefaultComponent(). A subclass such as FragmentPaywayBindingImpl finds the
 * views and hands them to the protected constructor, which stores them in the final fields.
 */
package com.drabevan.aat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabevan.aat.R;

/**
 * Binding for the fragment_payway layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentPaywayBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnPay;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvPrice1;
    @NonNull
    public final TextView tvPrice2;
    @NonNull
    public final TextView tvVipTime;
    @NonNull
    public final TextView tvVipType;
    /**
     * Stores each view exactly as the subclass passes it; _localFieldCount goes to ViewDataBinding
     * as the number of observable fields to track, and FragmentPaywayBindingImpl passes 0.
     */
    protected FragmentPaywayBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView btnPay, RecyclerView recyclerView, TextView tvPrice1, TextView tvPrice2, TextView tvVipTime, TextView tvVipType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPay = btnPay;
        this.recyclerView = recyclerView;
        this.tvPrice1 = tvPrice1;
        this.tvPrice2 = tvPrice2;
        this.tvVipTime = tvVipTime;
        this.tvVipType = tvVipType;
    }
    @NonNull
    public static FragmentPaywayBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload with the app-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPaywayBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout parameters, and null root gives none.
        return (FragmentPaywayBinding)DataBindingUtil.<FragmentPaywayBinding>inflate(inflater, R.layout.fragment_payway, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentPaywayBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root gets no layout parameters from a container
        // until it is added to one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPaywayBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Passes null as parent and false for attaching, so the returned tree stands alone.
        return (FragmentPaywayBinding)DataBindingUtil.<FragmentPaywayBinding>inflate(inflater, R.layout.fragment_payway, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentPaywayBinding bind(@NonNull View view) {
        // For a view tree that was already inflated from fragment_payway, such as one a
        // LayoutInflater returned directly.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPaywayBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The layout id tells ViewDataBinding which layout's binding to build for this view.
        return (FragmentPaywayBinding)bind(bindingComponent, view, R.layout.fragment_payway);
    }
}
