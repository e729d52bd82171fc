// Stand-in for QMUI 1.x's com.qmuiteam.qmui.util.QMUIResHelper: values of theme attributes.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

public class QMUIResHelper {
    public static int getAttrColor(Context context, int attrRes) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrRes, typedValue, true)) {
            return 0;
        }
        if (typedValue.resourceId != 0 && typedValue.type > TypedValue.TYPE_LAST_COLOR_INT) {
            return ContextCompat.getColor(context, typedValue.resourceId);
        }
        return typedValue.data;
    }

    public static int getAttrDimen(Context context, int attrRes) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrRes, typedValue, true)) {
            return 0;
        }
        return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
    }

    public static Drawable getAttrDrawable(Context context, int attrRes) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrRes, typedValue, true) || typedValue.resourceId == 0) {
            return null;
        }
        return ContextCompat.getDrawable(context, typedValue.resourceId);
    }
}
