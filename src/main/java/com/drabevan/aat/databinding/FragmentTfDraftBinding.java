package com.drabevan.aat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabevan.aat.R;
import com.drabevan.aat.widget.DraftView;

/**
 * Binding for the fragment_tf_draft layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentTfDraftBinding extends ViewDataBinding {
    @NonNull
    public final TextView clear;
    @NonNull
    public final TextView close;
    @NonNull
    public final DraftView draftView;
    @NonNull
    public final TextView last;
    @NonNull
    public final TextView next;
    protected FragmentTfDraftBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView clear, TextView close, DraftView draftView, TextView last, TextView next) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clear = clear;
        this.close = close;
        this.draftView = draftView;
        this.last = last;
        this.next = next;
    }
    @NonNull
    public static FragmentTfDraftBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTfDraftBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentTfDraftBinding)DataBindingUtil.<FragmentTfDraftBinding>inflate(inflater, R.layout.fragment_tf_draft, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentTfDraftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTfDraftBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentTfDraftBinding)DataBindingUtil.<FragmentTfDraftBinding>inflate(inflater, R.layout.fragment_tf_draft, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentTfDraftBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTfDraftBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentTfDraftBinding)bind(bindingComponent, view, R.layout.fragment_tf_draft);
    }
}
