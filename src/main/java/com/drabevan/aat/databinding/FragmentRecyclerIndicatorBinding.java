/*
 * Gives typed access to the fragment_recycler_indicator layout's RecyclerView and its
 * tvSelectedName text view. Inflate overloads call DataBindingUtil.inflate and bind overloads call
 * ViewDataBinding.bind, all with R.layout.fragment_recycler_indicator, and missing components
 * default to DataBindingUtil.getDefaultComponent(). A subclass finds the two views and stores them
 * through the protected constructor.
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
 * Binding for the fragment_recycler_indicator layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentRecyclerIndicatorBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvSelectedName;
    /**
     * Stores the views as given; _localFieldCount tells ViewDataBinding how many observable fields
     * to track, and the Impl subclass passes 0.
     */
    protected FragmentRecyclerIndicatorBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerView, TextView tvSelectedName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.tvSelectedName = tvSelectedName;
    }
    @NonNull
    public static FragmentRecyclerIndicatorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRecyclerIndicatorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true the tree joins root; with false root only supplies layout
        // parameters.
        return (FragmentRecyclerIndicatorBinding)DataBindingUtil.<FragmentRecyclerIndicatorBinding>inflate(inflater, R.layout.fragment_recycler_indicator, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentRecyclerIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root view carries no container layout parameters yet.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRecyclerIndicatorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Passes null parent and no attaching, returning an unattached tree.
        return (FragmentRecyclerIndicatorBinding)DataBindingUtil.<FragmentRecyclerIndicatorBinding>inflate(inflater, R.layout.fragment_recycler_indicator, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentRecyclerIndicatorBinding bind(@NonNull View view) {
        // For a tree already inflated from fragment_recycler_indicator.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRecyclerIndicatorBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The layout id picks the binding that is built for this view.
        return (FragmentRecyclerIndicatorBinding)bind(bindingComponent, view, R.layout.fragment_recycler_indicator);
    }
}
