/*
 * Abstract binding for R.layout.fragment_tf_make_paper that exposes four TextViews
 * (btnGeneratePaper, tvKp, tvQstNum, tvSubject), a BubbleSeekBar and a RepeatSeekBar as final
 * fields. It also holds one bindable variable, a View.OnClickListener. The subclass stores the
 * listener in mClickListener through setClickListener, and getClickListener reads it back. The
 * static inflate and bind overloads end in DataBindingUtil with this layout id, using the default
 * component and a detached view when those arguments are left out.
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
import com.drabevan.aat.widget.RepeatSeekBar;

import com.xw.repo.BubbleSeekBar;

/**
 * Binding for the fragment_tf_make_paper layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentTfMakePaperBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnGeneratePaper;
    @NonNull
    public final BubbleSeekBar sbDifficulty;
    @NonNull
    public final RepeatSeekBar sbKp;
    @NonNull
    public final TextView tvKp;
    @NonNull
    public final TextView tvQstNum;
    @NonNull
    public final TextView tvSubject;
    @Bindable
    protected android.view.View.OnClickListener mClickListener;
    /**
     * Views are passed in alphabetical field order; the implementation passes 0 for
     * _localFieldCount.
     */
    protected FragmentTfMakePaperBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView btnGeneratePaper, BubbleSeekBar sbDifficulty, RepeatSeekBar sbKp, TextView tvKp, TextView tvQstNum, TextView tvSubject) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGeneratePaper = btnGeneratePaper;
        this.sbDifficulty = sbDifficulty;
        this.sbKp = sbKp;
        this.tvKp = tvKp;
        this.tvQstNum = tvQstNum;
        this.tvSubject = tvSubject;
    }
    /**
     * The implementation stores the value in mClickListener and schedules a rebind, so the click
     * handlers are applied on the next pass.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        // Null until a listener has been set.
        return mClickListener;
    }
    @NonNull
    public static FragmentTfMakePaperBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent gives the component set through DataBindingUtil, or null when none
        // has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTfMakePaperBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true the inflated view is added to root; the cast relies on this
        // layout id mapping to this binding type.
        return (FragmentTfMakePaperBinding)DataBindingUtil.<FragmentTfMakePaperBinding>inflate(inflater, R.layout.fragment_tf_make_paper, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentTfMakePaperBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the two-argument form below, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTfMakePaperBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // A null parent and false leave the view detached.
        return (FragmentTfMakePaperBinding)DataBindingUtil.<FragmentTfMakePaperBinding>inflate(inflater, R.layout.fragment_tf_make_paper, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentTfMakePaperBinding bind(@NonNull View view) {
        // Binds an already inflated view, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTfMakePaperBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // ViewDataBinding's static bind looks up the binding for this layout id against the given
        // view.
        return (FragmentTfMakePaperBinding)bind(bindingComponent, view, R.layout.fragment_tf_make_paper);
    }
}
