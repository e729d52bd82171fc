package com.alrilio.wln.aat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.alrilio.wln.aat.R;

/**
 * Shows a share chooser in which every option, the cancel button and the background return the
 * clicked view's id to the caller under "id", with RESULT_OK, and then close.
 */
public class ShareActivity extends Activity {
    Bitmap shareBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The caller tells the targets apart by this resource id; cancel also arrives as
                // RESULT_OK with its own id.
                intent.putExtra("id", v.getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        };

        findViewById(R.id.share_cancel).setOnClickListener(ocl);
        findViewById(R.id.share_time_line).setOnClickListener(ocl);
        findViewById(R.id.share_wechat).setOnClickListener(ocl);
        findViewById(R.id.share_qq).setOnClickListener(ocl);
        findViewById(R.id.share_qzone).setOnClickListener(ocl);

        // The layout must contain a view with android.R.id.background, or this call throws;
        // tapping it reports that id.
        findViewById(android.R.id.background).setOnClickListener(ocl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The field is set to null after recycling, so a later pause does not recycle the same
        // bitmap twice.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }
}
