/*
 * Gives typed access to the fragment_mj_sub_twins_question layout and declares two bindable
 * variables, index and count. The factories hand the layout resource to DataBindingUtil, which
 * creates the concrete subclass. That subclass implements the abstract setters so that a change
 * marks the binding dirty and is forwarded on the next pass. The getters here read the protected
 * fields those setters write.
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

public abstract class FragmentMjSubTwinsQuestionBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llSubQuestion;
    @NonNull
    public final TextView tvSubQstContent;
    /**
     * Written through setIndex in the subclass; getIndex returns null until it has been set.
     */
    @Bindable
    protected String mIndex;
    /**
     * Stays 0 until setCount runs.
     */
    @Bindable
    protected int mCount;
    protected FragmentMjSubTwinsQuestionBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        LinearLayout llSubQuestion, TextView tvSubQstContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llSubQuestion = llSubQuestion;
        this.tvSubQstContent = tvSubQstContent;
    }
    /**
     * Abstract so the implementation can flag the change and schedule a rebind along with storing
     * the value.
     */
    public abstract void setIndex(@Nullable String index);
    @Nullable
    public String getIndex() {
        return mIndex;
    }
    public abstract void setCount(int count);
    public int getCount() {
        return mCount;
    }
    /**
     * Uses DataBindingUtil's default component.
     */
    @NonNull
    public static FragmentMjSubTwinsQuestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMjSubTwinsQuestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMjSubTwinsQuestionBinding)DataBindingUtil.<FragmentMjSubTwinsQuestionBinding>inflate(inflater, R.layout.fragment_mj_sub_twins_question, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentMjSubTwinsQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * No parent: layout parameters are not applied until the caller adds the root view.
     */
    @NonNull
    public static FragmentMjSubTwinsQuestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMjSubTwinsQuestionBinding)DataBindingUtil.<FragmentMjSubTwinsQuestionBinding>inflate(inflater, R.layout.fragment_mj_sub_twins_question, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentMjSubTwinsQuestionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * view must be the root of an inflated fragment_mj_sub_twins_question layout.
     */
    @NonNull
    public static FragmentMjSubTwinsQuestionBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMjSubTwinsQuestionBinding)bind(bindingComponent, view, R.layout.fragment_mj_sub_twins_question);
    }
}
