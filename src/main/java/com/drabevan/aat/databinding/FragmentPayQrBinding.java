/*
 * Gives typed access to the four views with ids in fragment_pay_qr and builds bindings through
 * static inflate and bind overloads, each passing R.layout.fragment_pay_qr to
 * DataBindingUtil.inflate or ViewDataBinding.bind and using DataBindingUtil.getDefaultComponent()
 * when none is supplied. The protected constructor stores the views exactly as a subclass gives
 * them.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevan.aat.R;

/**
 * Binding for the fragment_pay_qr layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentPayQrBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnDone;
    @NonNull
    public final ImageView ivPayQR;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvScanTip;
    /**
     * Parameters follow alphabetical field order, not layout order, so a subclass must pass
     * btnDone, ivPayQR, tvPrice and tvScanTip in that sequence.
     */
    protected FragmentPayQrBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView btnDone, ImageView ivPayQR, TextView tvPrice, TextView tvScanTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDone = btnDone;
        this.ivPayQR = ivPayQR;
        this.tvPrice = tvPrice;
        this.tvScanTip = tvScanTip;
    }
    @NonNull
    public static FragmentPayQrBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPayQrBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // Inflates into root, attaching only when attachToRoot is true.
        return (FragmentPayQrBinding)DataBindingUtil.<FragmentPayQrBinding>inflate(inflater, R.layout.fragment_pay_qr, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentPayQrBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPayQrBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // A null parent and false give a detached root the caller must place itself.
        return (FragmentPayQrBinding)DataBindingUtil.<FragmentPayQrBinding>inflate(inflater, R.layout.fragment_pay_qr, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentPayQrBinding bind(@NonNull View view) {
        // Uses the default component for a view tree already inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPayQrBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The cast narrows the library's result to this binding type.
        return (FragmentPayQrBinding)bind(bindingComponent, view, R.layout.fragment_pay_qr);
    }
}
