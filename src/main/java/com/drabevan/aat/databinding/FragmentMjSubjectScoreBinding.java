/*
 * Gives typed access to the views of the fragment_mj_subject_score layout: the abstract base
 * declares one final field per view with an id, and its static inflate and bind methods turn a
 * fresh inflation or an existing view tree into a binding object. Every overload ends in either
 * DataBindingUtil.inflate or ViewDataBinding.bind with R.layout.fragment_mj_subject_score, and
 * uses DataBindingUtil.getDefaultComponent() when no component is given. The constructor only
 * stores the views it is handed; finding them in the tree and choosing which view goes to which
 * parameter is left to the subclass that calls it.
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

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Binding for the fragment_mj_subject_score layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentMjSubjectScoreBinding extends ViewDataBinding {
    /**
     * The views come in six numbered groups, each with a round button, an image, a name text and a
     * score text sharing the same suffix 1 to 6; tvLookDetail stands alone.
     */
    @NonNull
    public final QMUIRoundButton btnSubject1;
    @NonNull
    public final QMUIRoundButton btnSubject2;
    @NonNull
    public final QMUIRoundButton btnSubject3;
    @NonNull
    public final QMUIRoundButton btnSubject4;
    @NonNull
    public final QMUIRoundButton btnSubject5;
    @NonNull
    public final QMUIRoundButton btnSubject6;
    @NonNull
    public final ImageView ivSubject1;
    @NonNull
    public final ImageView ivSubject2;
    @NonNull
    public final ImageView ivSubject3;
    @NonNull
    public final ImageView ivSubject4;
    @NonNull
    public final ImageView ivSubject5;
    @NonNull
    public final ImageView ivSubject6;
    @NonNull
    public final TextView tvLookDetail;
    @NonNull
    public final TextView tvSubjectName1;
    @NonNull
    public final TextView tvSubjectName2;
    @NonNull
    public final TextView tvSubjectName3;
    @NonNull
    public final TextView tvSubjectName4;
    @NonNull
    public final TextView tvSubjectName5;
    @NonNull
    public final TextView tvSubjectName6;
    @NonNull
    public final TextView tvSubjectScore1;
    @NonNull
    public final TextView tvSubjectScore2;
    @NonNull
    public final TextView tvSubjectScore3;
    @NonNull
    public final TextView tvSubjectScore4;
    @NonNull
    public final TextView tvSubjectScore5;
    @NonNull
    public final TextView tvSubjectScore6;
    /**
     * Parameters arrive in alphabetical order of field name, not layout order, so a caller must
     * pass views in exactly this sequence; _localFieldCount is passed straight to ViewDataBinding.
     */
    protected FragmentMjSubjectScoreBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        QMUIRoundButton btnSubject1, QMUIRoundButton btnSubject2, QMUIRoundButton btnSubject3, QMUIRoundButton btnSubject4, QMUIRoundButton btnSubject5, QMUIRoundButton btnSubject6, ImageView ivSubject1, ImageView ivSubject2, ImageView ivSubject3, ImageView ivSubject4, ImageView ivSubject5, ImageView ivSubject6, TextView tvLookDetail, TextView tvSubjectName1, TextView tvSubjectName2, TextView tvSubjectName3, TextView tvSubjectName4, TextView tvSubjectName5, TextView tvSubjectName6, TextView tvSubjectScore1, TextView tvSubjectScore2, TextView tvSubjectScore3, TextView tvSubjectScore4, TextView tvSubjectScore5, TextView tvSubjectScore6) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSubject1 = btnSubject1;
        this.btnSubject2 = btnSubject2;
        this.btnSubject3 = btnSubject3;
        this.btnSubject4 = btnSubject4;
        this.btnSubject5 = btnSubject5;
        this.btnSubject6 = btnSubject6;
        this.ivSubject1 = ivSubject1;
        this.ivSubject2 = ivSubject2;
        this.ivSubject3 = ivSubject3;
        this.ivSubject4 = ivSubject4;
        this.ivSubject5 = ivSubject5;
        this.ivSubject6 = ivSubject6;
        this.tvLookDetail = tvLookDetail;
        this.tvSubjectName1 = tvSubjectName1;
        this.tvSubjectName2 = tvSubjectName2;
        this.tvSubjectName3 = tvSubjectName3;
        this.tvSubjectName4 = tvSubjectName4;
        this.tvSubjectName5 = tvSubjectName5;
        this.tvSubjectName6 = tvSubjectName6;
        this.tvSubjectScore1 = tvSubjectScore1;
        this.tvSubjectScore2 = tvSubjectScore2;
        this.tvSubjectScore3 = tvSubjectScore3;
        this.tvSubjectScore4 = tvSubjectScore4;
        this.tvSubjectScore5 = tvSubjectScore5;
        this.tvSubjectScore6 = tvSubjectScore6;
    }
    @NonNull
    public static FragmentMjSubjectScoreBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with whatever component DataBindingUtil
        // currently holds as its default.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMjSubjectScoreBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout under root, attaching it only when attachToRoot is true, and casts
        // the binding DataBindingUtil creates for that layout to this type.
        return (FragmentMjSubjectScoreBinding)DataBindingUtil.<FragmentMjSubjectScoreBinding>inflate(inflater, R.layout.fragment_mj_subject_score, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentMjSubjectScoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, through the two-argument overload below,
        // using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMjSubjectScoreBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // A null parent with false returns a detached root whose XML layout parameters are not
        // resolved against any container, so the caller must add getRoot() to a parent itself.
        return (FragmentMjSubjectScoreBinding)DataBindingUtil.<FragmentMjSubjectScoreBinding>inflate(inflater, R.layout.fragment_mj_subject_score, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentMjSubjectScoreBinding bind(@NonNull View view) {
        // Wraps a view tree already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMjSubjectScoreBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // Hands the view and this layout id to the data binding library, which builds the matching
        // binding; the cast narrows the result to this type.
        return (FragmentMjSubjectScoreBinding)bind(bindingComponent, view, R.layout.fragment_mj_subject_score);
    }
}
