/*
 * Data binding class for the fragment_add_user_info layout. It exposes the confirm button, the
 * nickname field and three text views found by id. Its static inflate and bind methods create it
 * through DataBindingUtil, with the default or a given binding component. The instance returned is
 * a concrete subclass supplied by the binding library for this layout.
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
import android.widget.EditText;
import android.widget.TextView;

import com.drabevan.aat.R;

/**
 * Binding for the fragment_add_user_info layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentAddUserInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final EditText etNickName;
    @NonNull
    public final TextView tvArea;
    @NonNull
    public final TextView tvGrade;
    @NonNull
    public final TextView tvSchool;
    /**
     * The fields are set once here from views already located by id, and _localFieldCount passes
     * through to ViewDataBinding.
     */
    protected FragmentAddUserInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView btnConfirm, EditText etNickName, TextView tvArea, TextView tvGrade, TextView tvSchool) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.etNickName = etNickName;
        this.tvArea = tvArea;
        this.tvGrade = tvGrade;
        this.tvSchool = tvSchool;
    }
    @NonNull
    public static FragmentAddUserInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever default component was set on DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAddUserInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated layout is also added to root.
        return (FragmentAddUserInfoBinding)DataBindingUtil.<FragmentAddUserInfoBinding>inflate(inflater, R.layout.fragment_add_user_info, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentAddUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent layout parameters are applied to the root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAddUserInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentAddUserInfoBinding)DataBindingUtil.<FragmentAddUserInfoBinding>inflate(inflater, R.layout.fragment_add_user_info, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentAddUserInfoBinding bind(@NonNull View view) {
        // Binds an already inflated view of this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAddUserInfoBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The binding library uses the layout id to pick the binding and rejects a view from a
        // different layout.
        return (FragmentAddUserInfoBinding)bind(bindingComponent, view, R.layout.fragment_add_user_info);
    }
}
