/*
 * Gives typed access to the views of the fragment_mj_score_ranking layout. The layout holds three
 * parallel entries, each with an item view, header and medal images, and name, area and score
 * texts, plus a tvLookDetail text. The static inflate and bind factories pass the layout resource
 * to DataBindingUtil, which creates the concrete subclass. That subclass hands the found views to
 * the protected constructor, which stores them in public final fields. Overloads without a
 * component argument fall back to DataBindingUtil's default component.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevan.aat.R;

public abstract class FragmentMjScoreRankingBinding extends ViewDataBinding {
    /**
     * item1, item2 and item3 are typed only as View, so callers who need a specific widget type
     * must cast.
     */
    @NonNull
    public final View item1;
    @NonNull
    public final View item2;
    @NonNull
    public final View item3;
    @NonNull
    public final ImageView ivHeader1;
    @NonNull
    public final ImageView ivHeader2;
    @NonNull
    public final ImageView ivHeader3;
    @NonNull
    public final ImageView ivMedal1;
    @NonNull
    public final ImageView ivMedal2;
    @NonNull
    public final ImageView ivMedal3;
    @NonNull
    public final TextView tvLookDetail;
    @NonNull
    public final TextView tvUserArea1;
    @NonNull
    public final TextView tvUserArea2;
    @NonNull
    public final TextView tvUserArea3;
    @NonNull
    public final TextView tvUserName1;
    @NonNull
    public final TextView tvUserName2;
    @NonNull
    public final TextView tvUserName3;
    @NonNull
    public final TextView tvUserScore1;
    @NonNull
    public final TextView tvUserScore2;
    @NonNull
    public final TextView tvUserScore3;
    /**
     * Parameters are grouped by kind and then numbered 1 to 3, not grouped by entry. The six
     * ImageViews share one type and the ten TextViews another, so a misordered argument still
     * compiles and silently binds the wrong widget, for example tvUserName1 passed in the
     * tvUserArea1 position.
     */
    protected FragmentMjScoreRankingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        View item1, View item2, View item3, ImageView ivHeader1, ImageView ivHeader2, ImageView ivHeader3,
        ImageView ivMedal1, ImageView ivMedal2, ImageView ivMedal3, TextView tvLookDetail, TextView tvUserArea1,
        TextView tvUserArea2, TextView tvUserArea3, TextView tvUserName1, TextView tvUserName2, TextView tvUserName3,
        TextView tvUserScore1, TextView tvUserScore2, TextView tvUserScore3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.ivHeader1 = ivHeader1;
        this.ivHeader2 = ivHeader2;
        this.ivHeader3 = ivHeader3;
        this.ivMedal1 = ivMedal1;
        this.ivMedal2 = ivMedal2;
        this.ivMedal3 = ivMedal3;
        this.tvLookDetail = tvLookDetail;
        this.tvUserArea1 = tvUserArea1;
        this.tvUserArea2 = tvUserArea2;
        this.tvUserArea3 = tvUserArea3;
        this.tvUserName1 = tvUserName1;
        this.tvUserName2 = tvUserName2;
        this.tvUserName3 = tvUserName3;
        this.tvUserScore1 = tvUserScore1;
        this.tvUserScore2 = tvUserScore2;
        this.tvUserScore3 = tvUserScore3;
    }
    /**
     * Inflates into root using DataBindingUtil's default component.
     */
    @NonNull
    public static FragmentMjScoreRankingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * attachToRoot decides whether the inflated view is added to root or only takes its layout
     * parameters.
     */
    @NonNull
    public static FragmentMjScoreRankingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMjScoreRankingBinding)DataBindingUtil.<FragmentMjScoreRankingBinding>inflate(inflater, R.layout.fragment_mj_score_ranking, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentMjScoreRankingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so any layout parameters a parent would supply are not applied
     * until the caller adds the view.
     */
    @NonNull
    public static FragmentMjScoreRankingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMjScoreRankingBinding)DataBindingUtil.<FragmentMjScoreRankingBinding>inflate(inflater, R.layout.fragment_mj_score_ranking, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentMjScoreRankingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * view must be the root of an inflated fragment_mj_score_ranking layout for the library to
     * produce this binding type.
     */
    @NonNull
    public static FragmentMjScoreRankingBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMjScoreRankingBinding)bind(bindingComponent, view, R.layout.fragment_mj_score_ranking);
    }
}
