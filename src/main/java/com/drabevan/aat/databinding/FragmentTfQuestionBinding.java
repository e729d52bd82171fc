/*
 * Declares the views of fragment_tf_question, among them the included question_top_indicator
 * binding and a proxy for a ViewStub, plus three bindable values: typeName, count and index.
 * Getters read the protected fields directly; setters are abstract, so the concrete subclass
 * stores each value, flags it dirty and schedules a rebind that pushes it into the indicator. All
 * static factories pass R.layout.fragment_tf_question to the data binding library, filling in the
 * default component when none is given.
 */
package com.drabevan.aat.databinding;

import android.databinding.Bindable;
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
 * Binding for the fragment_tf_question layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentTfQuestionBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivDrag;
    @NonNull
    public final LinearLayout llQuestion;
    /**
     * Child binding for the included indicator layout; the subclass forwards the three values into
     * it.
     */
    @NonNull
    public final QuestionTopIndicatorBinding questionIndicator;
    /**
     * Until the stub is inflated, the proxy's getBinding() returns null.
     */
    @NonNull
    public final ViewStubProxy subQstViewStub;
    @NonNull
    public final VerticalScrollView svQuestion;
    @NonNull
    public final TextView tvQstContent;
    /**
     * Holds the last value set; the getter returns it at once, even before a rebind has shown it.
     */
    @Bindable
    protected String mTypeName;
    @Bindable
    protected int mCount;
    /**
     * Kept as a String, unlike the int count.
     */
    @Bindable
    protected String mIndex;
    protected FragmentTfQuestionBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImageView ivDrag, LinearLayout llQuestion, QuestionTopIndicatorBinding questionIndicator, ViewStubProxy subQstViewStub, VerticalScrollView svQuestion, TextView tvQstContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivDrag = ivDrag;
        this.llQuestion = llQuestion;
        this.questionIndicator = questionIndicator;
        this.subQstViewStub = subQstViewStub;
        this.svQuestion = svQuestion;
        this.tvQstContent = tvQstContent;
    }
    /**
     * Implementations must flag the change and request a rebind here; setting the field alone does
     * not update any view.
     */
    public abstract void setTypeName(@Nullable String typeName);
    @Nullable
    public String getTypeName() {
        return mTypeName;
    }
    public abstract void setCount(int count);
    public int getCount() {
        return mCount;
    }
    public abstract void setIndex(@Nullable String index);
    @Nullable
    public String getIndex() {
        return mIndex;
    }
    @NonNull
    public static FragmentTfQuestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot false, root only lends layout parameters; the cast narrows the generic
     * result.
     */
    @NonNull
    public static FragmentTfQuestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentTfQuestionBinding)DataBindingUtil.<FragmentTfQuestionBinding>inflate(inflater, R.layout.fragment_tf_question, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentTfQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTfQuestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentTfQuestionBinding)DataBindingUtil.<FragmentTfQuestionBinding>inflate(inflater, R.layout.fragment_tf_question, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentTfQuestionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds to an already inflated fragment_tf_question view; the layout id selects the binding
     * class.
     */
    @NonNull
    public static FragmentTfQuestionBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentTfQuestionBinding)bind(bindingComponent, view, R.layout.fragment_tf_question);
    }
}
