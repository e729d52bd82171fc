/*
 * Abstract binding for R.layout.fragment_tf_paper_exercise that exposes a RecyclerView and an
 * EditText, tvSearch, as final fields set once by the constructor. The static inflate and bind
 * overloads all end in a DataBindingUtil call with this layout id. Overloads without a component
 * use the default one. The inflater-only forms pass a null parent and false, so the view comes
 * back detached.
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
import android.widget.EditText;

import com.drabevan.aat.R;

/**
 * Binding for the fragment_tf_paper_exercise layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentTfPaperExerciseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final EditText tvSearch;
    /**
     * The views are stored in parameter order; the implementation passes 0 for _localFieldCount.
     */
    protected FragmentTfPaperExerciseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerView, EditText tvSearch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.tvSearch = tvSearch;
    }
    @NonNull
    public static FragmentTfPaperExerciseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent gives the component set through DataBindingUtil, or null when none
        // has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTfPaperExerciseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true the inflated view is added to root; the cast relies on this
        // layout id mapping to this binding type.
        return (FragmentTfPaperExerciseBinding)DataBindingUtil.<FragmentTfPaperExerciseBinding>inflate(inflater, R.layout.fragment_tf_paper_exercise, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentTfPaperExerciseBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the two-argument form below, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTfPaperExerciseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // A null parent and false leave the view detached and without parent layout params.
        return (FragmentTfPaperExerciseBinding)DataBindingUtil.<FragmentTfPaperExerciseBinding>inflate(inflater, R.layout.fragment_tf_paper_exercise, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentTfPaperExerciseBinding bind(@NonNull View view) {
        // Binds an already inflated view, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTfPaperExerciseBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // ViewDataBinding's static bind looks up the binding for this layout id against the given
        // view.
        return (FragmentTfPaperExerciseBinding)bind(bindingComponent, view, R.layout.fragment_tf_paper_exercise);
    }
}
