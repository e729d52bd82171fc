/*
 * Gives typed access to the views with ids in fragment_mj_twins_question, with static inflate and
 * bind overloads that all end in DataBindingUtil.inflate or ViewDataBinding.bind for
 * R.layout.fragment_mj_twins_question. One view, subQstViewStub, is held as a ViewStubProxy
 * instead of a plain view, so the stub's later inflation can be followed through that field. The
 * constructor only stores what it is given; a subclass supplies the views in the declared
 * parameter order.
 */
package com.drabevan.aat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevan.aat.R;
import com.drabevan.aat.widget.VerticalScrollView;

/**
 * Binding for the fragment_mj_twins_question layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentMjTwinsQuestionBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView ivDrag;
    @NonNull
    public final LinearLayout llQuestion;
    /**
     * A proxy rather than the ViewStub itself: once the stub inflates it leaves the hierarchy, and
     * the proxy keeps access to the inflated view and, if there is one, its binding.
     */
    @NonNull
    public final ViewStubProxy subQstViewStub;
    /**
     * A VerticalScrollView from the app's own widget package, not the platform ScrollView.
     */
    @NonNull
    public final VerticalScrollView svQuestion;
    @NonNull
    public final TextView tvQstContent;
    /**
     * Views must be passed in alphabetical field order; _localFieldCount goes straight to
     * ViewDataBinding.
     */
    protected FragmentMjTwinsQuestionBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView btnConfirm, View divider, ImageView ivDrag, LinearLayout llQuestion, ViewStubProxy subQstViewStub, VerticalScrollView svQuestion, TextView tvQstContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.divider = divider;
        this.ivDrag = ivDrag;
        this.llQuestion = llQuestion;
        this.subQstViewStub = subQstViewStub;
        this.svQuestion = svQuestion;
        this.tvQstContent = tvQstContent;
    }
    @NonNull
    public static FragmentMjTwinsQuestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's current default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMjTwinsQuestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // Inflates R.layout.fragment_mj_twins_question into root, attaching only if attachToRoot
        // is true, and casts the resulting binding.
        return (FragmentMjTwinsQuestionBinding)DataBindingUtil.<FragmentMjTwinsQuestionBinding>inflate(inflater, R.layout.fragment_mj_twins_question, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentMjTwinsQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for an unattached inflation with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMjTwinsQuestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // A null parent and false leave the returned root unattached; the caller must add
        // getRoot() to a container.
        return (FragmentMjTwinsQuestionBinding)DataBindingUtil.<FragmentMjTwinsQuestionBinding>inflate(inflater, R.layout.fragment_mj_twins_question, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentMjTwinsQuestionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMjTwinsQuestionBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // Builds the binding for a view tree already inflated from this layout.
        return (FragmentMjTwinsQuestionBinding)bind(bindingComponent, view, R.layout.fragment_mj_twins_question);
    }
}
