// Stand-in for com.marc.libraray's ImageTextLoader (a copy of an older RichText): HTML into a TextView
// through Html.fromHtml. Each <img> shows the placeholder, is fetched in the background, sized
// through the ImageFixCallback and, when clickable, reports taps to the OnImageClickListener.
package com.marc.libraray.ImageTextView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.marc.libraray.ImageTextView.callback.ImageFixCallback;
import com.marc.libraray.ImageTextView.callback.OnImageClickListener;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageTextLoader {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String mSource;
    private boolean mAutoFix = true;
    private boolean mClickable;
    private ImageFixCallback mFixCallback;
    private OnImageClickListener mImageClickListener;
    private Context mContext;
    private int mPlaceHolder;
    private int mError;

    protected ImageTextLoader(String source) {
        mSource = source;
    }

    public static ImageTextLoader from(String source) {
        return new ImageTextLoader(source);
    }

    public ImageTextLoader autoFix(boolean autoFix) {
        mAutoFix = autoFix;
        return this;
    }

    public ImageTextLoader fix(ImageFixCallback callback) {
        mFixCallback = callback;
        return this;
    }

    public ImageTextLoader clickable(boolean clickable) {
        mClickable = clickable;
        return this;
    }

    public ImageTextLoader imageClick(OnImageClickListener listener) {
        mImageClickListener = listener;
        return this;
    }

    public ImageTextLoader with(Context context) {
        mContext = context;
        return this;
    }

    public ImageTextLoader placeHolder(int placeHolder) {
        mPlaceHolder = placeHolder;
        return this;
    }

    public ImageTextLoader error(int error) {
        mError = error;
        return this;
    }

    /** The holder of the image at position; the obfuscated copy hands out its own kind. */
    protected ImageHolder newHolder(String source, int position) {
        return new ImageHolder(source, position);
    }

    public void into(final TextView textView) {
        final Context context = mContext != null ? mContext : textView.getContext();
        final WeakReference<TextView> tvRef = new WeakReference<>(textView);
        Html.ImageGetter getter = new Html.ImageGetter() {
            private int mPosition;

            @Override
            public Drawable getDrawable(String source) {
                LevelListDrawable drawable = new LevelListDrawable();
                if (mPlaceHolder != 0) {
                    Drawable placeHolder = context.getResources().getDrawable(mPlaceHolder);
                    drawable.addLevel(0, 0, placeHolder);
                    drawable.setBounds(0, 0, Math.max(0, placeHolder.getIntrinsicWidth()), Math.max(0, placeHolder.getIntrinsicHeight()));
                }
                load(context, newHolder(source, mPosition++), drawable, tvRef);
                return drawable;
            }
        };
        Spanned spanned = Html.fromHtml(mSource, Html.FROM_HTML_MODE_LEGACY, getter, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        if (mClickable) {
            final List<String> urls = new ArrayList<>();
            ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
            for (ImageSpan image : images) {
                urls.add(image.getSource());
            }
            for (int i = 0; i < images.length; i++) {
                final int position = i;
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mImageClickListener != null) {
                            mImageClickListener.onImageClick(urls, position);
                        }
                    }
                }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
    }

    private void load(final Context context, final ImageHolder holder, final LevelListDrawable drawable,
                      final WeakReference<TextView> tvRef) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(holder.getSource()).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // The error picture is shown below.
                }
                final Bitmap loaded = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        Drawable shown;
                        if (loaded != null) {
                            shown = new BitmapDrawable(context.getResources(), loaded);
                        } else if (mError != 0) {
                            shown = context.getResources().getDrawable(mError);
                        } else {
                            return;
                        }
                        holder.setWidth(shown.getIntrinsicWidth());
                        holder.setHeight(shown.getIntrinsicHeight());
                        if (mFixCallback != null) {
                            mFixCallback.onFix(holder);
                        }
                        TextView tv = tvRef.get();
                        if (mAutoFix && tv != null) {
                            int max = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
                            if (max > 0 && holder.getWidth() > max) {
                                holder.setHeight(holder.getHeight() * max / holder.getWidth());
                                holder.setWidth(max);
                            }
                        }
                        drawable.addLevel(1, 1, shown);
                        drawable.setBounds(0, 0, holder.getWidth(), holder.getHeight());
                        shown.setBounds(0, 0, holder.getWidth(), holder.getHeight());
                        drawable.setLevel(1);
                        if (tv != null) {
                            // Setting the same text again lays it out with the image's new size.
                            tv.setText(tv.getText());
                        }
                    }
                });
            }
        });
    }
}
