/*
 * Gives typed access to the views of the fragment_mj_report layout. The static inflate and bind
 * factories pass the layout resource to DataBindingUtil, which builds the concrete subclass. That
 * subclass passes the views it found into the protected constructor, which stores them in the
 * public final fields. Callers then work with the score ring, grade, beat-rate and ranking texts,
 * indicator and pager directly through those fields. Each overload that takes no component
 * argument delegates to its counterpart with DataBindingUtil's default component.
 */
package com.drabevan.aat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevan.aat.R;
import com.drabevan.aat.widget.CircleProgress;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentMjReportBinding extends ViewDataBinding {
    @NonNull
    public final CircleProgress cpTotalScore;
    @NonNull
    public final MagicIndicator indicatorScore;
    @NonNull
    public final LinearLayout ll;
    @NonNull
    public final TextView tvBeatRate;
    @NonNull
    public final TextView tvGrade;
    @NonNull
    public final TextView tvRanking;
    @NonNull
    public final ViewPager viewPagerScore;
    /**
     * Called from the concrete subclass with the views in this exact order, because each argument
     * is assigned to the field at the same position. tvBeatRate, tvGrade and tvRanking share a
     * type, so swapping two of them still compiles but silently exchanges which view each field
     * names.
     */
    protected FragmentMjReportBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        CircleProgress cpTotalScore, MagicIndicator indicatorScore, LinearLayout ll, TextView tvBeatRate,
        TextView tvGrade, TextView tvRanking, ViewPager viewPagerScore) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cpTotalScore = cpTotalScore;
        this.indicatorScore = indicatorScore;
        this.ll = ll;
        this.tvBeatRate = tvBeatRate;
        this.tvGrade = tvGrade;
        this.tvRanking = tvRanking;
        this.viewPagerScore = viewPagerScore;
    }
    @NonNull
    public static FragmentMjReportBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot false, root only supplies layout parameters and the inflated view is not
     * added to it; with true, the view is added.
     */
    @NonNull
    public static FragmentMjReportBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMjReportBinding)DataBindingUtil.<FragmentMjReportBinding>inflate(inflater, R.layout.fragment_mj_report, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentMjReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so layout parameters a parent would give the root view are not
     * applied until the caller adds the view itself.
     */
    @NonNull
    public static FragmentMjReportBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMjReportBinding)DataBindingUtil.<FragmentMjReportBinding>inflate(inflater, R.layout.fragment_mj_report, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentMjReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must be the root of an inflated fragment_mj_report layout; the cast relies on the
     * library returning this layout's binding type for that resource.
     */
    @NonNull
    public static FragmentMjReportBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMjReportBinding)bind(bindingComponent, view, R.layout.fragment_mj_report);
    }
}
