/*
 * A text field that shows resource icons on its four sides, each drawn into a bitmap of a chosen
 * size and tint. Icon ids, sizes and color come from XML attributes in the constructor or from the
 * public setters. Each change is stored in the fields first. The stored ids are then turned into
 * bitmap drawables by resource2VectorDrawable, and updateIcons pushes the four cached drawables to
 * the view. Start and end slots map to left or right according to the locale's layout direction.
 */
package com.drabevan.aat.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.Dimension;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.drabevan.aat.R;

import java.util.Locale;

public class CompatEditText extends AppCompatEditText {
    private static final String VECTOR_DRAWABLE_CLAZZ_NAME = "android.graphics.drawable.VectorDrawable";
    /**
     * 左图标坐标
     */
    private static final int INDEX_LEFT = 0;
    /**
     * 顶部图标图标坐标
     */
    private static final int INDEX_TOP = 1;
    /**
     * 右侧图标坐标
     */
    private static final int INDEX_RIGHT = 2;
    /**
     * 底部图标坐标
     */
    private static final int INDEX_BOTTOM = 3;

    /**
     * Marker for "not set", shared by the resource ids, the icon sizes and the icon color; it is
     * passed as the default when reading attributes so an absent attribute reads as this value.
     */
    public static final int UNDEFINED_RESOURCE = 0xABCD;
    /**
     * Two alternative state sets; fixVectorDrawableTinting switches a drawable to one of them and
     * back so its state really changes.
     */
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
    private static final int[] EMPTY_STATE_SET = { };

    /**
     * Local cache for drawables {@link Drawable}
     */
    private Drawable[] drawables = new Drawable[4];

    /**
     * Resource ids for the same four slots as drawables; they are kept so makeDrawableIcons can
     * rebuild every icon when the size changes.
     */
    private int[] drawableResIds = new int[4];

    /**
     * Icons width; if undefined, it is derived from the height and the icon's aspect ratio,
     * or the icon's intrinsic size is used when both are undefined
     */
    private int iconWidth = UNDEFINED_RESOURCE;

    /**
     * Icons height; if undefined, it is derived from the width and the icon's aspect ratio,
     * or the icon's intrinsic size is used when both are undefined
     */
    private int iconHeight = UNDEFINED_RESOURCE;

    /**
     * The color for icons
     */
    private int iconColor = UNDEFINED_RESOURCE;

    public CompatEditText(Context context) {
        this(context, null);
    }

    public CompatEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes into the id, size and color fields, then builds and shows icons
     * only if at least one side has an id.
     */
    public CompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.CompatEditText, defStyleAttr, 0);
            drawableResIds[INDEX_LEFT]   = a.getResourceId(2, UNDEFINED_RESOURCE);
            drawableResIds[INDEX_TOP]    = a.getResourceId(5, UNDEFINED_RESOURCE);
            drawableResIds[INDEX_RIGHT]  = a.getResourceId(3, UNDEFINED_RESOURCE);
            drawableResIds[INDEX_BOTTOM] = a.getResourceId(0, UNDEFINED_RESOURCE);

            // RTL
            if (a.hasValue(4))
                drawableResIds[isRtl() ? INDEX_RIGHT : INDEX_LEFT] = a.getResourceId(4, UNDEFINED_RESOURCE);

            // Start and end values are read after the left and right ones, so when both are given
            // the start or end value wins for its mapped side.
            if (a.hasValue(1))
                drawableResIds[isRtl() ? INDEX_LEFT : INDEX_RIGHT] = a.getResourceId(1, UNDEFINED_RESOURCE);

            // Get icon sizes and color
            iconWidth  = a.getDimensionPixelSize(8, UNDEFINED_RESOURCE);
            iconHeight = a.getDimensionPixelSize(7, UNDEFINED_RESOURCE);
            // A color attribute whose value equals the marker would read as "no tint".
            iconColor  = a.getColor(6, UNDEFINED_RESOURCE);

        } finally {
            // The TypedArray is recycled even if reading throws, since it is pooled by the
            // framework.
            if (a != null) a.recycle();
        }

        if (drawableResIds[INDEX_LEFT] != UNDEFINED_RESOURCE || drawableResIds[INDEX_TOP] != UNDEFINED_RESOURCE
                || drawableResIds[INDEX_RIGHT] != UNDEFINED_RESOURCE || drawableResIds[INDEX_BOTTOM] != UNDEFINED_RESOURCE) {
            makeDrawableIcons();
            updateIcons();
        }
    }

    public void setVectorDrawableLeft(@DrawableRes int resId) {
        setVectorDrawable(INDEX_LEFT, resId);
    }

    public void setVectorDrawableTop(@DrawableRes int resId) {
        setVectorDrawable(INDEX_TOP, resId);
    }

    public void setVectorDrawableRight(@DrawableRes int resId) {
        setVectorDrawable(INDEX_RIGHT, resId);
    }

    public void setVectorDrawableBottom(@DrawableRes int resId) {
        setVectorDrawable(INDEX_BOTTOM, resId);
    }

    public void setVectorDrawableStart(@DrawableRes int resId) {
        setVectorDrawable(isRtl() ? INDEX_RIGHT : INDEX_LEFT, resId);
    }

    public void setVectorDrawableEnd(@DrawableRes int resId) {
        setVectorDrawable(isRtl() ? INDEX_LEFT : INDEX_RIGHT, resId);
    }

    public void setIconColorResource(@ColorRes int colorRes) {
        setIconColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * The filter is applied to the already built drawables, while storing the color makes icons
     * built later by resource2VectorDrawable get the same tint.
     */
    public void setIconColor(@ColorInt int iconColor) {
        for (int i = 0; i < drawables.length; ++i) {
            setColorFilter(i, iconColor);
        }
        this.iconColor = iconColor;
        updateIcons();
    }

    public void setIconSizeResource(@DimenRes int widthRes, @DimenRes int heightRes) {
        setIconSize(getContext().getResources().getDimensionPixelSize(widthRes),
                getContext().getResources().getDimensionPixelSize(heightRes));
    }

    /**
     * Changing the size rebuilds every icon from its stored id, because each icon is a bitmap
     * rasterized at a fixed pixel size and cannot simply be rescaled.
     */
    public void setIconSize(@Dimension int width, @Dimension int height) {
        this.iconWidth = width;
        this.iconHeight = height;
        makeDrawableIcons();
        updateIcons();
    }

    private void makeDrawableIcons() {
        for (int i = 0; i < drawables.length; ++i) {
            if (drawableResIds[i] != UNDEFINED_RESOURCE) {
                setDrawable(i, drawableResIds[i]);
            }
        }
    }

    private void setColorFilter(int position, @ColorInt int color) {
        if (drawables[position] != null) {
            drawables[position].setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Passing the marker as resId clears the slot; any other id builds the icon with the current
     * color and size and remembers the id.
     */
    private void setVectorDrawable(int position, @DrawableRes int resId) {
        if (resId == UNDEFINED_RESOURCE) {
            this.drawables[position] = null;
            this.drawableResIds[position] = UNDEFINED_RESOURCE;
            updateIcons();
        } else {
            setDrawable(position, resId);
            this.drawableResIds[position] = resId;
            updateIcons();
        }
    }

    /**
     * Each cached drawable is a bitmap of the computed size, so intrinsic bounds place it at
     * exactly that width and height; null slots show no icon.
     */
    private void updateIcons() {
        setCompoundDrawablesWithIntrinsicBounds(this.drawables[INDEX_LEFT], this.drawables[INDEX_TOP],
                this.drawables[INDEX_RIGHT], this.drawables[INDEX_BOTTOM]);
    }

    private void setDrawable(int position, @DrawableRes int resId) {
        this.drawables[position] = resource2VectorDrawable(resId, iconColor, iconWidth, iconHeight);
    }

    /**
     * Loads the drawable through AppCompat so vector resources work on older platforms, tints it,
     * works out the target size and rasterizes it into a BitmapDrawable.
     */
    private Drawable resource2VectorDrawable(@DrawableRes int resId, @ColorInt int tintColor, int width, int height) {
        Context context = getContext();
        Drawable drawable = AppCompatResources.getDrawable(context, resId);

        if (drawable == null) {
            throw new Resources.NotFoundException("Resource not found : %s." + resId);
        }

        // Fix for Android 5.0 in case of vector drawable
        fixDrawable(drawable);

        // SRC_IN keeps the drawable's shape and replaces its colors with the tint.
        if (tintColor != UNDEFINED_RESOURCE) {
            DrawableCompat.setTint(drawable, tintColor);
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        }

        // With one side given, the other follows the intrinsic aspect ratio. Example: height 48
        // with an intrinsic 24x12 icon gives width 48 * (24 / 12) = 96; fractional results are
        // truncated by the int cast.
        if (height == UNDEFINED_RESOURCE && width == UNDEFINED_RESOURCE) {
            height = drawable.getIntrinsicHeight();
            width = drawable.getIntrinsicWidth();
        } else if (width == UNDEFINED_RESOURCE) {
            width = (int)((double)height * ((double)drawable.getIntrinsicWidth() / (double)drawable.getIntrinsicHeight()));
        } else if (height == UNDEFINED_RESOURCE) {
            height = (int)((double)width * ((double)drawable.getIntrinsicHeight() / (double)drawable.getIntrinsicWidth()));
        }

        Bitmap bitmap = drawable2Bitmap(drawable, width, height);

        // The bitmap is already width x height, so the scaling step keeps that size.
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    private static Bitmap drawable2Bitmap(Drawable drawable, int width, int height) {
        // The canvas matches the requested size, and the drawable's bounds are set to fill it
        // before drawing, so the drawable renders at the target size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Applies fixVectorDrawableTinting only to platform vector drawables on API 21, matching by
     * class name.
     */
    private static void fixDrawable(@NonNull Drawable drawable) {
        // Only applied to platform vector drawables on API 21.
        if (Build.VERSION.SDK_INT == 21 && "android.graphics.drawable.VectorDrawable".equals(drawable.getClass().getName())) {
            fixVectorDrawableTinting(drawable);
        }
    }

    /**
     * Switches the drawable to a different state and back so that its tint is re-applied
     * @param drawable to fix
     */
    private static void fixVectorDrawableTinting(Drawable drawable) {
        // The current state is saved and restored after switching to a state that is certain to
        // differ, which makes the drawable re-evaluate its state-dependent tint.
        final int[] originalState = drawable.getState();
        if (originalState.length == 0) {
            drawable.setState(CHECKED_STATE_SET);
        } else {
            drawable.setState(EMPTY_STATE_SET);
        }
        drawable.setState(originalState);
    }

    /**
     * On API 24 and later the locale is the first configured one that matches the app's asset
     * locales; earlier versions use the single configuration locale.
     */
    private boolean isRtl() {
        Resources res = getContext().getResources();
        Locale locale;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            locale = res.getConfiguration().getLocales().getFirstMatch(res.getAssets().getLocales());
        else
            locale = res.getConfiguration().locale;

        return (TextUtilsCompat.getLayoutDirectionFromLocale(locale) == ViewCompat.LAYOUT_DIRECTION_RTL);
    }
}
