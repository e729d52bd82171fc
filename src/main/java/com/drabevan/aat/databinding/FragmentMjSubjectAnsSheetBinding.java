/*
 * Gives typed access to the two views of the fragment_mj_subject_ans_sheet layout: a btnConfirm
 * text and a recyclerView. The static inflate and bind factories pass the layout resource to
 * DataBindingUtil, which creates the concrete binding and hands the found views to the protected
 * constructor to store in public final fields. Overloads that take no component use
 * DataBindingUtil's default one.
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
import android.widget.TextView;

import com.drabevan.aat.R;

public abstract class FragmentMjSubjectAnsSheetBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Called by the concrete subclass with the views found in the inflated tree, in the declared
     * parameter order.
     */
    protected FragmentMjSubjectAnsSheetBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView btnConfirm, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.recyclerView = recyclerView;
    }
    @NonNull
    public static FragmentMjSubjectAnsSheetBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * When attachToRoot is false, root only supplies layout parameters; when true, the inflated
     * view is added to it.
     */
    @NonNull
    public static FragmentMjSubjectAnsSheetBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMjSubjectAnsSheetBinding)DataBindingUtil.<FragmentMjSubjectAnsSheetBinding>inflate(inflater, R.layout.fragment_mj_subject_ans_sheet, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentMjSubjectAnsSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so the caller must add the returned root view, and parent layout
     * parameters are not applied until then.
     */
    @NonNull
    public static FragmentMjSubjectAnsSheetBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMjSubjectAnsSheetBinding)DataBindingUtil.<FragmentMjSubjectAnsSheetBinding>inflate(inflater, R.layout.fragment_mj_subject_ans_sheet, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentMjSubjectAnsSheetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * view must be the root of an inflated fragment_mj_subject_ans_sheet layout.
     */
    @NonNull
    public static FragmentMjSubjectAnsSheetBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMjSubjectAnsSheetBinding)bind(bindingComponent, view, R.layout.fragment_mj_subject_ans_sheet);
    }
}
