// Stand-in for RxGalleryFinal (its entry class under the obfuscated name as the caller writes it):
// opens the system image picker through GalleryActivity and hands the picked image to the
// subscriber.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.c.d_2;
import cn.finalteam.rxgalleryfinal.f.b_2;

public class a_2 {
    static b_2 sSubscriber;

    private final Context mContext;
    private boolean mImage;
    private boolean mRadio;
    private boolean mCrop;
    private d_2 mImageLoader;
    private b_2 mSubscriber;

    private a_2(Context context) {
        mContext = context;
    }

    /** with(context) */
    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** image(): pick images. */
    public a_2 a() {
        mImage = true;
        return this;
    }

    /** radio(): pick one. */
    public a_2 b() {
        mRadio = true;
        return this;
    }

    /** crop(): the system picker offers no crop step, so the picked image comes back whole. */
    public a_2 c() {
        mCrop = true;
        return this;
    }

    /** imageLoader(type) */
    public a_2 a(d_2 imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /** subscribe(subscriber) */
    public a_2 a(b_2 subscriber) {
        mSubscriber = subscriber;
        return this;
    }

    /** openGallery() */
    public void d() {
        sSubscriber = mSubscriber;
        Intent intent = new Intent(mContext, GalleryActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
