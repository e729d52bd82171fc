// Stand-in for com.marc.libraray's obfuscated ImageTextLoader builder, under the shrunk names as the
// caller writes them; the work is ImageTextLoader's.
package com.marc.libraray.ImageTextView;

import android.widget.TextView;

import java.util.List;

public class b_2 extends ImageTextLoader {
    private Object mTag;

    private b_2(String source) {
        super(source);
    }

    /** from(source) */
    public static b_2 a(String source) {
        return new b_2(source);
    }

    @Override
    protected ImageHolder newHolder(String source, int position) {
        return new a_2(source, position);
    }

    /** autoFix */
    public b_2 a(boolean autoFix) {
        autoFix(autoFix);
        return this;
    }

    /** clickable */
    public b_2 b(boolean clickable) {
        clickable(clickable);
        return this;
    }

    /** fix */
    public b_2 a(final com.marc.libraray.ImageTextView.a.a_2 callback) {
        fix(new com.marc.libraray.ImageTextView.callback.ImageFixCallback() {
            @Override
            public void onFix(ImageHolder holder) {
                callback.a((a_2) holder);
            }
        });
        return this;
    }

    /** imageClick; a listener makes the images clickable. */
    public b_2 a(final com.marc.libraray.ImageTextView.a.e listener) {
        clickable(true);
        imageClick(new com.marc.libraray.ImageTextView.callback.OnImageClickListener() {
            @Override
            public void onImageClick(List<String> imageUrls, int position) {
                listener.a(imageUrls, position);
            }
        });
        return this;
    }

    /** bind: the object (a fragment) the text belongs to. */
    public b_2 a(Object tag) {
        mTag = tag;
        return this;
    }

    /** placeHolder */
    public b_2 a(int placeHolder) {
        placeHolder(placeHolder);
        return this;
    }

    /** error */
    public b_2 b(int error) {
        error(error);
        return this;
    }

    /** into */
    public void a(TextView textView) {
        into(textView);
    }
}
