// Stand-in for the ZXingScannerViewNew camera scanner view (com.afun.zxinglib), a device: it shows
// its layout over a dark backdrop (a preview with no picture) but has no camera, so no result is
// ever handed to the ResultHandler.
package com.afun.zxinglib.ScanView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.List;

public class ZXingScannerViewNew extends FrameLayout {
    private ResultHandler mResultHandler;
    private List<BarcodeFormat> mFormats;
    private FrameProvider mFrameProvider;
    private boolean mFlash;
    private boolean mAutoFocus;
    private int mCameraId = -1;

    public ZXingScannerViewNew(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setContentView(int layoutRes) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, this);
    }

    /** The scan frame comes from the activity when it provides one. */
    public void setQrSize(Activity activity) {
        if (activity instanceof FrameProvider) {
            mFrameProvider = (FrameProvider) activity;
        }
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public void startCamera(int cameraId) {
        mCameraId = cameraId;
    }

    public void stopCamera() {
    }

    public void setFlash(boolean flag) {
        mFlash = flag;
    }

    public void setAutoFocus(boolean state) {
        mAutoFocus = state;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        mFormats = formats;
    }

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    public interface FrameProvider {
        Rect getScanRect();
    }
}
