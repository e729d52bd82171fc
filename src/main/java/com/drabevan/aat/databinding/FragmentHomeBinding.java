/*
 * Declares the binding for the home layout, exposing the bottom tab indicator and the FrameLayout
 * content area as public final fields. The static inflate overloads inflate
 * R.layout.fragment_home, and the bind overloads wrap an already-inflated view. Each overload that
 * takes no DataBindingComponent delegates to its sibling using DataBindingUtil's default
 * component.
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
import android.widget.FrameLayout;

import com.drabevan.aat.R;
import com.drabevan.aat.widget.alphatabs.AlphaTabsIndicator;

/**
 * Binding for the fragment_home layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
    @NonNull
    public final AlphaTabsIndicator bottomIndicator;
    @NonNull
    public final FrameLayout viewPager;
    /**
     * _localFieldCount is passed to ViewDataBinding as the number of observable fields it must
     * track. The view parameters are in alphabetical order of field name.
     */
    protected FragmentHomeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        AlphaTabsIndicator bottomIndicator, FrameLayout viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomIndicator = bottomIndicator;
        this.viewPager = viewPager;
    }
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the app-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated view is added to root. The cast narrows
        // DataBindingUtil's generic result to this type.
        return (FragmentHomeBinding)DataBindingUtil.<FragmentHomeBinding>inflate(inflater, R.layout.fragment_home, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component, giving a view that has no parent and is not
        // attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // With a null parent and attachToRoot false, the view is returned detached, and its root
        // layout parameters are not resolved against any parent.
        return (FragmentHomeBinding)DataBindingUtil.<FragmentHomeBinding>inflate(inflater, R.layout.fragment_home, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentHomeBinding bind(@NonNull View view) {
        // Wraps a view that is already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHomeBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of fragment_home, because that layout id is what selects this
        // binding.
        return (FragmentHomeBinding)bind(bindingComponent, view, R.layout.fragment_home);
    }
}
