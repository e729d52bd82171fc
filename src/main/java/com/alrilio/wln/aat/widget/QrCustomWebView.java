package com.alrilio.wln.aat.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView of the pages opened from a QR code. Links stay in the view; a long press on a picture
 * hands its address to the {@link ScanCallback}, which looks for a QR code in it.
 */
public class QrCustomWebView extends WebView {

    public interface ScanCallback {
        void onImageSelected(String imageUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public QrCustomWebView(Activity activity, final ScanCallback callback) {
        super(activity);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps links inside this view instead of handing them to a browser.
        setWebViewClient(new WebViewClient());
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HitTestResult result = getHitTestResult();
                // Only picture hits count. For other targets, returning false lets the default
                // long-press handling run.
                if (result != null && callback != null
                        && (result.getType() == HitTestResult.IMAGE_TYPE
                        || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
                        && result.getExtra() != null) {
                    // For these two hit types, getExtra holds the image address.
                    callback.onImageSelected(result.getExtra());
                    return true;
                }
                return false;
            }
        });
    }
}
