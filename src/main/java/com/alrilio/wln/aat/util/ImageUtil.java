/*
 * Captures the current window into a bitmap and saves it as a PNG for sharing. It also turns
 * bitmaps into PNG bytes and shrinks large photos into a JPEG beside the original.
 */
package com.alrilio.wln.aat.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏、压缩图片
 */
public class ImageUtil {
    private static final int MAX_SIDE = 1280;

    /** 当前界面的截图 */
    public static Bitmap getShareBitmap(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Math.max keeps each side at least 1 px, because createBitmap throws on a zero size
        // before the window has been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 截图存为文件，返回路径 */
    public static String getShareImagePath(Activity activity) {
        // Every call overwrites the same share.png in the cache directory, so an earlier returned
        // path then points at the new image.
        File file = new File(activity.getCacheDir(), "share.png");
        try {
            writeBitmap(getShareBitmap(activity), Bitmap.CompressFormat.PNG, 100, file);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // When recycle is true, the caller must not use the bitmap again.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** 缩小到长边不超过 1280 并存为 JPEG，返回新文件路径；失败时返回原路径 */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits: a 4000 × 3000 photo goes 1, 2, 4,
        // since 4000 / 4 = 1000 is the first result not above 1280.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Also reached when the file cannot be decoded at all; the original path is returned
        // unchanged.
        if (bitmap == null) {
            return path;
        }
        File file = new File(new File(path).getParentFile(), "compressed_" + new File(path).getName());
        try {
            writeBitmap(bitmap, Bitmap.CompressFormat.JPEG, 80, file);
        } catch (IOException e) {
            return path;
        }
        return file.getAbsolutePath();
    }

    private static void writeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file)
            throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, quality, out);
        } finally {
            out.close();
        }
    }
}
