/*
 * Exposes the fragment_user_feedback layout as a typed object with three view fields: one TextView
 * and two EditTexts. The inflate overloads build a new tree through DataBindingUtil with this
 * layout id. The bind overloads attach to an existing tree. Overloads without a
 * DataBindingComponent use DataBindingUtil's default, and each result is cast to this abstract
 * type.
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
 * Binding for the fragment_user_feedback layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentUserFeedbackBinding extends ViewDataBinding {
    /**
     * The view fields are final and set from the mapped tree, so they keep referring to the same
     * views.
     */
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final EditText etContact;
    @NonNull
    public final EditText etContent;
    /**
     * Parameters are in field-name order (btnConfirm, etContact, etContent), which differs from
     * the layout order the subclass maps.
     */
    protected FragmentUserFeedbackBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView btnConfirm, EditText etContact, EditText etContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.etContact = etContact;
        this.etContent = etContent;
    }
    /**
     * With attachToRoot true, the tree is added to root; otherwise root only supplies layout
     * parameters.
     */
    @NonNull
    public static FragmentUserFeedbackBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserFeedbackBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // The cast narrows the binding the runtime creates for this layout id.
        return (FragmentUserFeedbackBinding)DataBindingUtil.<FragmentUserFeedbackBinding>inflate(inflater, R.layout.fragment_user_feedback, root, attachToRoot, bindingComponent);
    }
    /**
     * Same as inflating with a null parent and attachToRoot false, using the default component.
     */
    @Nullable
    public static FragmentUserFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserFeedbackBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // A null parent leaves the root's layout_ attributes unresolved until the view is
        // attached.
        return (FragmentUserFeedbackBinding)DataBindingUtil.<FragmentUserFeedbackBinding>inflate(inflater, R.layout.fragment_user_feedback, null, false, bindingComponent);
    }
    /**
     * The view must be the root of a fragment_user_feedback tree.
     */
    @NonNull
    public static FragmentUserFeedbackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserFeedbackBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // Maps the existing views instead of inflating new ones.
        return (FragmentUserFeedbackBinding)bind(bindingComponent, view, R.layout.fragment_user_feedback);
    }
}
