/*
 * Checks external storage, picks the app's storage root and reads a whole file into a string.
 */
package com.alrilio.wln.aat.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写
 */
public class FileUtil {

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 应用的存储根目录 */
    public static String getRootPath(Context context) {
        java.io.File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable; the internal
        // files directory is used then.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static String readFile(String path, String charset) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The whole file is buffered in memory first. An unknown charset name throws
            // UnsupportedEncodingException, which is an IOException.
            return out.toString(charset);
        } finally {
            in.close();
        }
    }
}
