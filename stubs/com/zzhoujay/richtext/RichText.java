// Stand-in for RichText (com.zzhoujay.richtext): HTML into a TextView through Html.fromHtml, with the
// <img> pictures fetched in the background (cached in the cache directory) and sized through the
// ImageFixCallback.
package com.zzhoujay.richtext;

import android.content.Context;

import java.io.File;

public class RichText {
    private static File sCacheDir;

    public static void initCacheDir(Context context) {
        sCacheDir = new File(context.getCacheDir(), "richText");
        sCacheDir.mkdirs();
    }

    static File getCacheDir() {
        return sCacheDir;
    }

    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }
}
