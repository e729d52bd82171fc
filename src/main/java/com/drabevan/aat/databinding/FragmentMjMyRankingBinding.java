/*
 * Declares the binding for the my-ranking layout. It exposes a header image, four text views and a
 * RecyclerView as public final fields, and declares no bindable variable. The static inflate
 * overloads inflate R.layout.fragment_mj_my_ranking, and the bind overloads wrap an existing view.
 * Each overload without a component uses the default DataBindingComponent.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevan.aat.R;

/**
 * Binding for the fragment_mj_my_ranking layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentMjMyRankingBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivMyHeader;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvBeatRate;
    @NonNull
    public final TextView tvMyName;
    @NonNull
    public final TextView tvMyRanking;
    @NonNull
    public final TextView tvMyScore;
    /**
     * View parameters are in alphabetical order of field name, not layout order. Subclasses must
     * pass their slot entries to match.
     */
    protected FragmentMjMyRankingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImageView ivMyHeader, RecyclerView recyclerView, TextView tvBeatRate, TextView tvMyName, TextView tvMyRanking, TextView tvMyScore) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMyHeader = ivMyHeader;
        this.recyclerView = recyclerView;
        this.tvBeatRate = tvBeatRate;
        this.tvMyName = tvMyName;
        this.tvMyRanking = tvMyRanking;
        this.tvMyScore = tvMyScore;
    }
    @NonNull
    public static FragmentMjMyRankingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMjMyRankingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true, root becomes the parent. The cast narrows the generic result.
        return (FragmentMjMyRankingBinding)DataBindingUtil.<FragmentMjMyRankingBinding>inflate(inflater, R.layout.fragment_mj_my_ranking, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentMjMyRankingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument form with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMjMyRankingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // A null parent with no attach returns a detached view whose root layout parameters are
        // not resolved.
        return (FragmentMjMyRankingBinding)DataBindingUtil.<FragmentMjMyRankingBinding>inflate(inflater, R.layout.fragment_mj_my_ranking, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentMjMyRankingBinding bind(@NonNull View view) {
        // Wraps an existing view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMjMyRankingBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of fragment_mj_my_ranking for this layout id to match it.
        return (FragmentMjMyRankingBinding)bind(bindingComponent, view, R.layout.fragment_mj_my_ranking);
    }
}
