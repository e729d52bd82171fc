/*
 * Declares the binding type for question_top_indicator, with three TextView fields and three
 * bindable values: a type name, a count and an index. Getters return the stored values, while the
 * setters are abstract and left to a subclass. Static helpers inflate or bind the layout, and
 * overloads without a DataBindingComponent use DataBindingUtil.getDefaultComponent().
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
import android.widget.TextView;

import com.drabevan.aat.R;

/**
 * Binding for the question_top_indicator layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class QuestionTopIndicatorBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvIndex;
    @NonNull
    public final TextView tvTypeName;
    @Bindable
    protected String mTypeName;
    @Bindable
    protected int mCount;
    @Bindable
    protected String mIndex;
    /**
     * Stores the three TextViews once; the bindable values are not set here.
     */
    protected QuestionTopIndicatorBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView tvCount, TextView tvIndex, TextView tvTypeName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCount = tvCount;
        this.tvIndex = tvIndex;
        this.tvTypeName = tvTypeName;
    }
    /**
     * Implemented by the subclass, which is expected to store the name in mTypeName so getTypeName
     * reflects it.
     */
    public abstract void setTypeName(@Nullable String typeName);
    @Nullable
    public String getTypeName() {
        return mTypeName;
    }
    /**
     * The count is a primitive int, so unlike the other two values it can never be null.
     */
    public abstract void setCount(int count);
    public int getCount() {
        return mCount;
    }
    /**
     * The index is held as a String rather than a number.
     */
    public abstract void setIndex(@Nullable String index);
    @Nullable
    public String getIndex() {
        return mIndex;
    }
    @NonNull
    public static QuestionTopIndicatorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates question_top_indicator, and the cast relies on the id resolving to a subclass of
     * this type.
     */
    @NonNull
    public static QuestionTopIndicatorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        return (QuestionTopIndicatorBinding)DataBindingUtil.<QuestionTopIndicatorBinding>inflate(inflater, R.layout.question_top_indicator, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static QuestionTopIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with a null parent and false, so the view is left unattached.
     */
    @NonNull
    public static QuestionTopIndicatorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        return (QuestionTopIndicatorBinding)DataBindingUtil.<QuestionTopIndicatorBinding>inflate(inflater, R.layout.question_top_indicator, null, false, bindingComponent);
    }
    @NonNull
    public static QuestionTopIndicatorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds a view inflated from this layout; the layout id selects the binding class.
     */
    @NonNull
    public static QuestionTopIndicatorBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        return (QuestionTopIndicatorBinding)bind(bindingComponent, view, R.layout.question_top_indicator);
    }
}
