package com.alrilio.wln.aat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that renders the HTML of a question, an option or an answer. JavaScript is on because
 * the pages call back into the fragments through the "aat" interface.
 */
public class AWebView extends WebView {

    public AWebView(Context context) {
        super(context);
        init();
    }

    public AWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors, so a view inflated from XML gets the same settings as one
     * built in code.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Used for content that declares no charset of its own.
        getSettings().setDefaultTextEncodingName("utf-8");
        // Transparent, so the surrounding layout shows behind the HTML.
        setBackgroundColor(Color.TRANSPARENT);
    }
}
