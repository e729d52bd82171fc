/*
 * Gives typed access to the single RecyclerView of the fragment_recycler_view layout. Each inflate
 * overload calls DataBindingUtil.inflate and each bind overload calls ViewDataBinding.bind with
 * R.layout.fragment_recycler_view, using DataBindingUtil.getDefaultComponent() when none is given.
 * A subclass finds the RecyclerView and stores it through the protected constructor.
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

import com.drabevan.aat.R;

/**
 * Binding for the fragment_recycler_view layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentRecyclerViewBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * _localFieldCount is the observable field count for ViewDataBinding; the Impl subclass passes
     * 0.
     */
    protected FragmentRecyclerViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
    @NonNull
    public static FragmentRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot true adds the tree to root; false only borrows root's layout parameters.
        return (FragmentRecyclerViewBinding)DataBindingUtil.<FragmentRecyclerViewBinding>inflate(inflater, R.layout.fragment_recycler_view, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root view gets no container layout parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Null parent, not attached: a standalone tree comes back.
        return (FragmentRecyclerViewBinding)DataBindingUtil.<FragmentRecyclerViewBinding>inflate(inflater, R.layout.fragment_recycler_view, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentRecyclerViewBinding bind(@NonNull View view) {
        // Binds a view already inflated from fragment_recycler_view.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRecyclerViewBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The layout id decides which binding is made for the view.
        return (FragmentRecyclerViewBinding)bind(bindingComponent, view, R.layout.fragment_recycler_view);
    }
}
