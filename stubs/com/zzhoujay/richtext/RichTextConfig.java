// Stand-in for RichText's RichTextConfig: the settings of one rich text and the builder that shows it.
package com.zzhoujay.richtext;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.ImageFixCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RichTextConfig {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static class RichTextConfigBuild {
        private final String mSource;
        private String mKey;
        private boolean mAddBottomPadding;
        private boolean mAutoFix = true;
        private boolean mClickable;
        private boolean mSingleLoad = true;
        private boolean mNoImage;
        private ImageHolder.ScaleType mScaleType = ImageHolder.ScaleType.none;
        private ImageFixCallback mFixCallback;

        RichTextConfigBuild(String source) {
            mSource = source;
        }

        public RichTextConfigBuild key(String key) {
            mKey = key;
            return this;
        }

        public RichTextConfigBuild addBottomPadding(boolean addBottomPadding) {
            mAddBottomPadding = addBottomPadding;
            return this;
        }

        public RichTextConfigBuild autoFix(boolean autoFix) {
            mAutoFix = autoFix;
            return this;
        }

        public RichTextConfigBuild clickable(boolean clickable) {
            mClickable = clickable;
            return this;
        }

        public RichTextConfigBuild singleLoad(boolean singleLoad) {
            mSingleLoad = singleLoad;
            return this;
        }

        public RichTextConfigBuild scaleType(ImageHolder.ScaleType scaleType) {
            mScaleType = scaleType;
            return this;
        }

        public RichTextConfigBuild fix(ImageFixCallback callback) {
            mFixCallback = callback;
            return this;
        }

        public RichTextConfigBuild noImage(boolean noImage) {
            mNoImage = noImage;
            return this;
        }

        /**
         * Returns nothing in this stub, whereas RichText's into returns the RichText it built.
         */
        public void into(final TextView textView) {
            final WeakReference<TextView> tvRef = new WeakReference<>(textView);
            Html.ImageGetter getter = new Html.ImageGetter() {
                private int mPosition;

                @Override
                public Drawable getDrawable(String source) {
                    HolderDrawable drawable = new HolderDrawable();
                    if (mNoImage) {
                        return drawable;
                    }
                    ImageHolder holder = new ImageHolder(source, mPosition++);
                    holder.setScaleType(mScaleType);
                    if (mFixCallback != null) {
                        mFixCallback.onLoading(holder);
                    }
                    drawable.setBounds(0, 0, holder.getWidth(), holder.getHeight());
                    load(holder, drawable, tvRef);
                    return drawable;
                }
            };
            Spanned text = Html.fromHtml(mSource, Html.FROM_HTML_MODE_LEGACY, getter, null);
            textView.setText(mAddBottomPadding ? android.text.TextUtils.concat(text, "\n") : text);
            if (mClickable) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        private void load(final ImageHolder holder, final HolderDrawable drawable, final WeakReference<TextView> tvRef) {
            (mSingleLoad ? SINGLE : POOL).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap bitmap = fetch(holder.getSource());
                        if (bitmap == null) {
                            throw new IllegalStateException("not an image: " + holder.getSource());
                        }
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.setWidth(bitmap.getWidth());
                                holder.setHeight(bitmap.getHeight());
                                if (mFixCallback != null) {
                                    mFixCallback.onImageReady(holder, bitmap.getWidth(), bitmap.getHeight());
                                }
                                TextView tv = tvRef.get();
                                if (mAutoFix && tv != null && holder.getScaleType() == ImageHolder.ScaleType.fit_auto) {
                                    int max = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
                                    if (max > 0 && holder.getWidth() > max) {
                                        holder.setHeight(holder.getHeight() * max / holder.getWidth());
                                        holder.setWidth(max);
                                    }
                                }
                                drawable.mBitmap = bitmap;
                                showed(holder, drawable, tv);
                            }
                        });
                    } catch (final Exception e) {
                        // While loading and after a failure, the drawable stays empty at the size
                        // set in onLoading; this stub has no placeholder or error image, unlike
                        // RichText's placeHolder and errorImage settings.
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mFixCallback != null) {
                                    mFixCallback.onFailure(holder, e);
                                }
                                showed(holder, drawable, tvRef.get());
                            }
                        });
                    }
                }
            });
        }

        private static void showed(ImageHolder holder, HolderDrawable drawable, TextView tv) {
            drawable.setBounds(0, 0, holder.getWidth(), holder.getHeight());
            if (tv != null) {
                // Setting the same text again lays it out with the drawable's new size.
                tv.setText(tv.getText());
            }
        }

        private static Bitmap fetch(String source) throws Exception {
            File cacheDir = RichText.getCacheDir();
            File cached = cacheDir == null ? null : new File(cacheDir, Integer.toHexString(source.hashCode()));
            byte[] bytes;
            if (cached != null && cached.exists()) {
                bytes = readAll(new FileInputStream(cached));
            } else {
                bytes = readAll(new URL(source).openStream());
                if (cached != null) {
                    try (FileOutputStream out = new FileOutputStream(cached)) {
                        out.write(bytes);
                    }
                }
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }

        private static byte[] readAll(InputStream in) throws Exception {
            try (InputStream input = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        }
    }

    /** Draws the image once it is loaded, stretched to its bounds; empty until then. */
    static class HolderDrawable extends Drawable {
        Bitmap mBitmap;

        @Override
        public void draw(Canvas canvas) {
            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, null, getBounds(), null);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
