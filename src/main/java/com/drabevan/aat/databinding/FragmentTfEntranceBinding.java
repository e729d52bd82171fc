/*
 * Abstract binding for R.layout.fragment_tf_entrance that exposes one LinearLayout, ll, as a final
 * field set by its constructor. Every static inflate and bind overload ends in a DataBindingUtil
 * call with that layout id. The overloads without a DataBindingComponent use the default one. The
 * inflater-only forms pass a null parent and false, so the view is created detached.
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
import android.widget.LinearLayout;

import com.drabevan.aat.R;

/**
 * Binding for the fragment_tf_entrance layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentTfEntranceBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout ll;
    /**
     * _localFieldCount is the number of observed fields the subclass tracks; the implementation
     * passes 0.
     */
    protected FragmentTfEntranceBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        LinearLayout ll) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ll = ll;
    }
    @NonNull
    public static FragmentTfEntranceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent gives the component set through DataBindingUtil, or null when none
        // has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTfEntranceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true the inflated view is added to root; the cast relies on this
        // layout id mapping to this binding type.
        return (FragmentTfEntranceBinding)DataBindingUtil.<FragmentTfEntranceBinding>inflate(inflater, R.layout.fragment_tf_entrance, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentTfEntranceBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the two-argument form below, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTfEntranceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // A null parent and false leave the view detached.
        return (FragmentTfEntranceBinding)DataBindingUtil.<FragmentTfEntranceBinding>inflate(inflater, R.layout.fragment_tf_entrance, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentTfEntranceBinding bind(@NonNull View view) {
        // Binds an already inflated view, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTfEntranceBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // ViewDataBinding's static bind looks up the binding for this layout id against the given
        // view.
        return (FragmentTfEntranceBinding)bind(bindingComponent, view, R.layout.fragment_tf_entrance);
    }
}
