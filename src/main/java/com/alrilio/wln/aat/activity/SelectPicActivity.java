package com.alrilio.wln.aat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.util.PhotoHelper;
import com.alrilio.wln.aat.util.ToastUtil;

public class SelectPicActivity extends Activity implements View.OnClickListener {
    /**
     * position and num are -1 when the launching intent lacks them; they are only passed through
     * to ImageLoaderActivity.
     */
    int position;
    int num;
    /**
     * The launching intent is reused as the result intent, so the caller's own extras come back
     * alongside any added picture path.
     */
    private Intent resultIntent;
    PhotoHelper photoHelper;
    private LinearLayout dialogLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoHelper = PhotoHelper.getInstance(ToastUtil.getContext());
        // PhotoHelper's temp state is cleared before any capture can be started from this screen.
        clearTempPhoto();
        setContentView(R.layout.select_pic_layout);
        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        dialogLayout.setOnClickListener(this);
        Button takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
        takePhotoButton.setOnClickListener(this);
        Button pickPhotoButton = (Button) findViewById(R.id.btn_pick_photo);
        pickPhotoButton.setOnClickListener(this);
        Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(this);
        resultIntent = getIntent();
        position = resultIntent.getIntExtra("position", -1);
        num = resultIntent.getIntExtra("num", -1);
    }

    private void clearTempPhoto() {
        PhotoHelper.clearTemp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the dialog layout itself cancels, just like the cancel button, which reaches
            // the default branch.
            case R.id.dialog_layout:
                setResult(RESULT_CANCELED, resultIntent);
                finish();
                break;
            case R.id.btn_take_photo:
                takePhoto();
                break;
            case R.id.btn_pick_photo:
                pickPhoto();
                break;
            default:
                setResult(RESULT_CANCELED, resultIntent);
                finish();
                break;
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to this URI, and the later steps
        // find it through PhotoHelper's static fields.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoHelper.getOutputUri());
        // Request code 1 marks a camera result in onActivityResult, and code 2 marks a pick from
        // ImageLoaderActivity.
        startActivityForResult(intent, 1);
    }

    private void pickPhoto() {
        Intent intent = new Intent(this, ImageLoaderActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("num", num);
        startActivityForResult(intent, 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no child view consumes closes the chooser without setting a result, so the
        // caller gets the default RESULT_CANCELED.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The chooser is hidden while the result is handled, so it does not show again before
            // finish.
            dialogLayout.setVisibility(View.GONE);
            switch (requestCode) {
                case 1:
                    compressPhotoAsync();
                    break;
                case 2:
                    // The picker's intent is forwarded as is; a null intent is treated as a
                    // cancel.
                    if (data != null) {
                        setResult(RESULT_OK, data);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                    break;
            }
        } else {
            // A non-OK result from either request cancels the whole chooser.
            setResult(RESULT_CANCELED, resultIntent);
            finish();
        }
    }

    private void compressPhotoAsync() {
        // Without PhotoHelper.photoFile there is no known capture to return, so the chooser
        // cancels.
        if (PhotoHelper.photoFile != null) {
            new AsyncTask<String, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                // Runs on the background thread through doInBackground and returns null; onResult
                // ignores that value and reads PhotoHelper.photoPath directly.
                protected String process(String... paths) {
                    return null;
                }

                protected void onResult(String result) {
                    super.onPostExecute(result);
                    if (PhotoHelper.photoPath != null) {
                        Bundle pickPic = new Bundle();
                        pickPic.putStringArray("key_upload_pic_path", new String[]{"file://" + PhotoHelper.photoPath});
                        resultIntent.putExtra("key_upload_pic_path", pickPic);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    } else {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                    // This still runs after finish(), which only schedules the activity's
                    // teardown.
                    try {
                        if (PhotoHelper.photoFile != null && PhotoHelper.photoFile.exists()) {
                            PhotoHelper.tempFile.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected String doInBackground(String... params) {
                    return process(params);
                }

                @Override
                protected void onPostExecute(String result) {
                    onResult(result);
                }
            }.execute(new String[0]);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
