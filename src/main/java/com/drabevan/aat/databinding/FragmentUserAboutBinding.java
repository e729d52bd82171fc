/*
 * Exposes the fragment_user_about layout as a typed object with four TextView fields. The inflate
 * overloads create a new tree through DataBindingUtil with this layout id. The bind overloads wrap
 * an existing tree. Calls without a DataBindingComponent use DataBindingUtil's default, and the
 * concrete binding returned is cast to this abstract type.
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
import android.widget.TextView;

import com.drabevan.aat.R;

/**
 * Binding for the fragment_user_about layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentUserAboutBinding extends ViewDataBinding {
    /**
     * Each view field is final and assigned once from the mapped tree, so callers can hold it for
     * as long as the binding lives.
     */
    @NonNull
    public final TextView tvCopyright;
    @NonNull
    public final TextView tvCurrentVersion;
    @NonNull
    public final TextView tvProtocol;
    @NonNull
    public final TextView tvVersion;
    protected FragmentUserAboutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView tvCopyright, TextView tvCurrentVersion, TextView tvProtocol, TextView tvVersion) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCopyright = tvCopyright;
        this.tvCurrentVersion = tvCurrentVersion;
        this.tvProtocol = tvProtocol;
        this.tvVersion = tvVersion;
    }
    /**
     * attachToRoot true adds the new tree to root; false only uses root for layout parameters.
     */
    @NonNull
    public static FragmentUserAboutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserAboutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // The cast narrows the runtime-chosen binding to this layout's type.
        return (FragmentUserAboutBinding)DataBindingUtil.<FragmentUserAboutBinding>inflate(inflater, R.layout.fragment_user_about, root, attachToRoot, bindingComponent);
    }
    /**
     * Equal to inflating with a null parent and attachToRoot false, using the default component.
     */
    @Nullable
    public static FragmentUserAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserAboutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // A null parent means the root view's layout_ attributes stay unresolved until the view is
        // attached.
        return (FragmentUserAboutBinding)DataBindingUtil.<FragmentUserAboutBinding>inflate(inflater, R.layout.fragment_user_about, null, false, bindingComponent);
    }
    /**
     * Use this for a view inflated elsewhere; it must be the root of a fragment_user_about tree.
     */
    @NonNull
    public static FragmentUserAboutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserAboutBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // Maps the given tree rather than inflating a new one, then casts to this type.
        return (FragmentUserAboutBinding)bind(bindingComponent, view, R.layout.fragment_user_about);
    }
}
