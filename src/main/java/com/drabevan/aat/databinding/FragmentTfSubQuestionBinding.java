/*
 * Declares the two views with ids in fragment_tf_sub_question and three bindable values, typeName,
 * count and index, whose getters read protected fields that the concrete subclass writes through
 * the abstract setters. The included indicator layout gets no public field here; the subclass
 * keeps it. Every static factory passes R.layout.fragment_tf_sub_question to the data binding
 * library, with DataBindingUtil.getDefaultComponent() when no component is given.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevan.aat.R;

/**
 * Binding for the fragment_tf_sub_question layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentTfSubQuestionBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llSubQuestion;
    @NonNull
    public final TextView tvSubQstContent;
    /**
     * Written only through setTypeName; the getter returns it without waiting for a rebind.
     */
    @Bindable
    protected String mTypeName;
    /**
     * A primitive, so it reads 0 until setCount is first called.
     */
    @Bindable
    protected int mCount;
    @Bindable
    protected String mIndex;
    /**
     * A subclass passes in the views it looked up; _localFieldCount goes on unchanged.
     */
    protected FragmentTfSubQuestionBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        LinearLayout llSubQuestion, TextView tvSubQstContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llSubQuestion = llSubQuestion;
        this.tvSubQstContent = tvSubQstContent;
    }
    public abstract void setTypeName(@Nullable String typeName);
    @Nullable
    public String getTypeName() {
        return mTypeName;
    }
    public abstract void setCount(int count);
    public int getCount() {
        return mCount;
    }
    /**
     * Implementations must mark the value dirty and request a rebind, or the indicator does not
     * show it.
     */
    public abstract void setIndex(@Nullable String index);
    @Nullable
    public String getIndex() {
        return mIndex;
    }
    @NonNull
    public static FragmentTfSubQuestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true the view is added to root; otherwise root only lends layout
     * parameters.
     */
    @NonNull
    public static FragmentTfSubQuestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentTfSubQuestionBinding)DataBindingUtil.<FragmentTfSubQuestionBinding>inflate(inflater, R.layout.fragment_tf_sub_question, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentTfSubQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTfSubQuestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentTfSubQuestionBinding)DataBindingUtil.<FragmentTfSubQuestionBinding>inflate(inflater, R.layout.fragment_tf_sub_question, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentTfSubQuestionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * For a view already inflated from this layout; the layout id lets the library choose the
     * binding class.
     */
    @NonNull
    public static FragmentTfSubQuestionBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentTfSubQuestionBinding)bind(bindingComponent, view, R.layout.fragment_tf_sub_question);
    }
}
