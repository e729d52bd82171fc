/*
 * Declares the typed binding for fragment_user_vip, with six final view fields: the open button,
 * the header image, a RecyclerView and three TextViews. The constructor fills them once from views
 * the subclass has found. Static inflate and bind overloads then create or attach the binding, and
 * those without a DataBindingComponent use DataBindingUtil.getDefaultComponent().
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
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevan.aat.R;

/**
 * Binding for the fragment_user_vip layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentUserVipBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnOpen;
    @NonNull
    public final ImageView ivMyHeader;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvBuyRecord;
    @NonNull
    public final TextView tvMyName;
    @NonNull
    public final TextView tvVipTime;
    /**
     * This parameter order, alphabetical by field name rather than by layout position, fixes the
     * order in which FragmentUserVipBindingImpl must cast its bindings array.
     */
    protected FragmentUserVipBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView btnOpen, ImageView ivMyHeader, RecyclerView recyclerView, TextView tvBuyRecord, TextView tvMyName, TextView tvVipTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnOpen = btnOpen;
        this.ivMyHeader = ivMyHeader;
        this.recyclerView = recyclerView;
        this.tvBuyRecord = tvBuyRecord;
        this.tvMyName = tvMyName;
        this.tvVipTime = tvVipTime;
    }
    /**
     * Delegates with the default component. With attachToRoot false, root only lends layout
     * parameters.
     */
    @NonNull
    public static FragmentUserVipBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Hands R.layout.fragment_user_vip to DataBindingUtil, and the cast relies on that id
     * resolving to a subclass of this type.
     */
    @NonNull
    public static FragmentUserVipBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentUserVipBinding)DataBindingUtil.<FragmentUserVipBinding>inflate(inflater, R.layout.fragment_user_vip, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentUserVipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so the root view carries no container layout parameters.
     */
    @NonNull
    public static FragmentUserVipBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentUserVipBinding)DataBindingUtil.<FragmentUserVipBinding>inflate(inflater, R.layout.fragment_user_vip, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentUserVipBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds a view already inflated from fragment_user_vip; the layout id selects the binding
     * class.
     */
    @NonNull
    public static FragmentUserVipBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentUserVipBinding)bind(bindingComponent, view, R.layout.fragment_user_vip);
    }
}
