package com.alrilio.wln.aat.activity;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选图（最多 extra num 张），结果为 Bundle "key_upload_pic_path" 中的 String[] "key_upload_pic_path"。
 */
public class ImageLoaderActivity extends ActivitySupport {
    /**
     * Maximum number of pictures to return; it is 1 when the extra is absent.
     */
    int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        num = getIntent().getIntExtra("num", 1);
        // After recreation the chooser is already open, so it is started only on the first
        // creation.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, num > 1);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // Multiple selections arrive as ClipData and a single pick arrives as getData, so ClipData
        // is checked first.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            // Example: with num 2 and five selected images, only the first two that resolve to a
            // path are kept.
            if (paths.size() >= num) break;
            String path = getPath(uri);
            // URIs that cannot be resolved are dropped, so the array can be shorter than the
            // selection or even empty.
            if (path != null) paths.add("file://" + path);
        }
        Bundle pickPic = new Bundle();
        pickPic.putStringArray("key_upload_pic_path", paths.toArray(new String[paths.size()]));
        // Copying the starting intent keeps its extras, such as num, in the result.
        Intent result = new Intent(getIntent());
        result.putExtra("key_upload_pic_path", pickPic);
        setResult(RESULT_OK, result);
        finish();
    }

    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Content URIs are resolved through the media DATA column; the method returns null when
        // the query gives no cursor or no row.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
