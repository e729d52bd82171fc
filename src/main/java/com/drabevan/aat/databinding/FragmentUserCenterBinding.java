/*
 * Exposes the fragment_user_center layout as a typed object: a LinearLayout, an ImageView and ten
 * TextViews, plus one bindable click-listener variable. The inflate and bind overloads create or
 * wrap a view tree through DataBindingUtil with this layout id, filling in the default
 * DataBindingComponent when none is given. The listener is stored in a protected field that
 * subclasses write through the abstract setter. The getter reads that field back, so the value
 * seen is whatever the setter last stored.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevan.aat.R;

/**
 * Binding for the fragment_user_center layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentUserCenterBinding extends ViewDataBinding {
    /**
     * Like the other view fields, set once from the mapped tree and never reassigned.
     */
    @NonNull
    public final LinearLayout bkgBlue;
    @NonNull
    public final ImageView ivMyHeader;
    @NonNull
    public final TextView tvAbout;
    @NonNull
    public final TextView tvFAQ;
    @NonNull
    public final TextView tvFeedback;
    @NonNull
    public final TextView tvMyCollect;
    @NonNull
    public final TextView tvMyName;
    @NonNull
    public final TextView tvMyReport;
    @NonNull
    public final TextView tvMySchool;
    @NonNull
    public final TextView tvMyVip;
    @NonNull
    public final TextView tvMyWrongQst;
    @NonNull
    public final TextView tvSetting;
    /**
     * Marked bindable so the binding's property id can be reported when it changes. Subclasses
     * write it and getClickListener reads it.
     */
    @Bindable
    protected android.view.View.OnClickListener mClickListener;
    /**
     * View parameters come in field-name order; the subclass must pick each one from the slot
     * where mapBindings put it.
     */
    protected FragmentUserCenterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        LinearLayout bkgBlue, ImageView ivMyHeader, TextView tvAbout, TextView tvFAQ, TextView tvFeedback, TextView tvMyCollect, TextView tvMyName, TextView tvMyReport, TextView tvMySchool, TextView tvMyVip, TextView tvMyWrongQst, TextView tvSetting) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bkgBlue = bkgBlue;
        this.ivMyHeader = ivMyHeader;
        this.tvAbout = tvAbout;
        this.tvFAQ = tvFAQ;
        this.tvFeedback = tvFeedback;
        this.tvMyCollect = tvMyCollect;
        this.tvMyName = tvMyName;
        this.tvMyReport = tvMyReport;
        this.tvMySchool = tvMySchool;
        this.tvMyVip = tvMyVip;
        this.tvMyWrongQst = tvMyWrongQst;
        this.tvSetting = tvSetting;
    }
    /**
     * Left abstract so the subclass can both store the value and mark its own dirty flag, which
     * this class does not hold.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
    /**
     * Returns null until a listener has been set; it is not read from any view.
     */
    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }
    /**
     * attachToRoot true adds the tree to root; false uses root only for layout parameters.
     */
    @NonNull
    public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // The runtime picks the concrete binding for this layout id, and the cast narrows it.
        return (FragmentUserCenterBinding)DataBindingUtil.<FragmentUserCenterBinding>inflate(inflater, R.layout.fragment_user_center, root, attachToRoot, bindingComponent);
    }
    /**
     * Shorthand for a null parent and attachToRoot false with the default component.
     */
    @Nullable
    public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the root's layout_ attributes are not applied until the view is
        // attached.
        return (FragmentUserCenterBinding)DataBindingUtil.<FragmentUserCenterBinding>inflate(inflater, R.layout.fragment_user_center, null, false, bindingComponent);
    }
    /**
     * The view must be the root of a fragment_user_center tree for the runtime to match this
     * binding.
     */
    @NonNull
    public static FragmentUserCenterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserCenterBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // Wraps the existing tree; no new views are inflated.
        return (FragmentUserCenterBinding)bind(bindingComponent, view, R.layout.fragment_user_center);
    }
}
