/*
 * Declares the typed binding for fragment_webview, whose only id view is a WebView taken from an
 * external SDK rather than the platform widget. The constructor stores it once in a final field.
 * Static helpers inflate or bind the layout through DataBindingUtil or ViewDataBinding, and the
 * overloads without a DataBindingComponent use DataBindingUtil.getDefaultComponent().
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

import com.drabevan.aat.R;

import com.tencent.smtt.sdk.WebView;

/**
 * Binding for the fragment_webview layout, holding one final field for each view that has an id in that
 * layout.
 */
public abstract class FragmentWebviewBinding extends ViewDataBinding {
    @NonNull
    public final WebView webView;
    /**
     * Takes the WebView that the subclass found by id and keeps it for the binding's life.
     */
    protected FragmentWebviewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }
    /**
     * With attachToRoot false, root only supplies layout parameters.
     */
    @NonNull
    public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // Inflates fragment_webview, and the cast relies on the layout id mapping to a subclass of
        // this type.
        return (FragmentWebviewBinding)DataBindingUtil.<FragmentWebviewBinding>inflate(inflater, R.layout.fragment_webview, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Uses a null parent and false, so the view is returned unattached.
        return (FragmentWebviewBinding)DataBindingUtil.<FragmentWebviewBinding>inflate(inflater, R.layout.fragment_webview, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentWebviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must come from this layout; its id selects the binding class.
     */
    @NonNull
    public static FragmentWebviewBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        return (FragmentWebviewBinding)bind(bindingComponent, view, R.layout.fragment_webview);
    }
}
