/*
 * Exposes the fragment_user_info layout as a typed object: an ImageView and six TextViews, plus
 * one bindable click-listener variable. The inflate overloads create a new tree through
 * DataBindingUtil with this layout id. The bind overloads wrap an existing tree. Calls without a
 * DataBindingComponent use the default one. The listener lives in a protected field; a subclass
 * writes it through the abstract setter and getClickListener reads it back, so which views receive
 * it depends on that subclass.
 */
package com.drabevan.aat.databinding;

import android.databinding.Bindable;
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
 * Binding for the fragment_user_info layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentUserInfoBinding extends ViewDataBinding {
    /**
     * Each view field is assigned once in the constructor and never changes.
     */
    @NonNull
    public final ImageView ivMyHeader;
    @NonNull
    public final TextView tvAccount;
    @NonNull
    public final TextView tvArea;
    @NonNull
    public final TextView tvChangePassword;
    @NonNull
    public final TextView tvGrade;
    @NonNull
    public final TextView tvNickName;
    @NonNull
    public final TextView tvSchool;
    /**
     * Bindable, so a change can be reported under its property id; written by subclasses through
     * setClickListener.
     */
    @Bindable
    protected android.view.View.OnClickListener mClickListener;
    /**
     * Parameters follow field-name order, so a subclass must map each from its own slot in the
     * view array.
     */
    protected FragmentUserInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImageView ivMyHeader, TextView tvAccount, TextView tvArea, TextView tvChangePassword, TextView tvGrade, TextView tvNickName, TextView tvSchool) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMyHeader = ivMyHeader;
        this.tvAccount = tvAccount;
        this.tvArea = tvArea;
        this.tvChangePassword = tvChangePassword;
        this.tvGrade = tvGrade;
        this.tvNickName = tvNickName;
        this.tvSchool = tvSchool;
    }
    /**
     * Abstract because storing the value must also mark the subclass's dirty flags and request a
     * rebind.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
    /**
     * Returns the stored field, which stays null until a listener is set.
     */
    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }
    /**
     * attachToRoot true adds the new tree to root; false uses root only for layout parameters.
     */
    @NonNull
    public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // The cast narrows the binding the runtime chose for this layout id.
        return (FragmentUserInfoBinding)DataBindingUtil.<FragmentUserInfoBinding>inflate(inflater, R.layout.fragment_user_info, root, attachToRoot, bindingComponent);
    }
    /**
     * Shorthand for a null parent, attachToRoot false and the default component.
     */
    @Nullable
    public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Without a parent, the root's layout_ attributes are not applied until the view is
        // attached.
        return (FragmentUserInfoBinding)DataBindingUtil.<FragmentUserInfoBinding>inflate(inflater, R.layout.fragment_user_info, null, false, bindingComponent);
    }
    /**
     * The view must be the root of a fragment_user_info tree for the runtime to match it.
     */
    @NonNull
    public static FragmentUserInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserInfoBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // Maps the existing views into a binding rather than inflating a new tree.
        return (FragmentUserInfoBinding)bind(bindingComponent, view, R.layout.fragment_user_info);
    }
}
