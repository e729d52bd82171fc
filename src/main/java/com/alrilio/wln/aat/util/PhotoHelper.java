/*
 * Creates a fresh JPEG file in the app's photo folder for the camera to write into, and records it
 * in three static fields that clearTemp later deletes and resets. getInstance must be called with
 * a Context first, because the folder is fixed when the single instance is built.
 */
package com.alrilio.wln.aat.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 拍照：相机把照片写入临时文件
 */
public class PhotoHelper {
    public static File photoFile;
    public static String photoPath;
    public static File tempFile;
    private static PhotoHelper instance;
    private final File dir;

    private PhotoHelper(Context context) {
        // getExternalFilesDir returns null when shared storage is not available, and the internal
        // files folder is then used instead.
        File external = context.getExternalFilesDir("photo");
        dir = external != null ? external : context.getFilesDir();
    }

    public static PhotoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoHelper(context);
        }
        return instance;
    }

    /** 删除上次的临时照片 */
    public static void clearTemp() {
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        tempFile = null;
        photoFile = null;
        photoPath = null;
    }

    /** 新的照片文件，交给相机写入 */
    public Uri getOutputUri() {
        dir.mkdirs();
        // The millisecond timestamp gives each new photo its own name in the same folder.
        tempFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        photoFile = tempFile;
        photoPath = tempFile.getAbsolutePath();
        return Uri.fromFile(tempFile);
    }
}
