// Stand-in for QMUI 1.x's com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton: a Button on a rounded
// background (qmui_backgroundColor, qmui_borderColor, qmui_borderWidth, qmui_radius and
// qmui_isRadiusAdjustBounds from src/main/res/values/qmui.xml).
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.drabevan.aat.R;

public class QMUIRoundButton extends Button {
    private final GradientDrawable mBackground = new GradientDrawable();
    private boolean mRadiusAdjustBounds = true;

    public QMUIRoundButton(Context context) {
        this(context, null);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QMUIRoundButton, defStyleAttr, 0);
        ColorStateList bg = a.getColorStateList(R.styleable.QMUIRoundButton_qmui_backgroundColor);
        ColorStateList border = a.getColorStateList(R.styleable.QMUIRoundButton_qmui_borderColor);
        int borderWidth = a.getDimensionPixelSize(R.styleable.QMUIRoundButton_qmui_borderWidth, 0);
        int radius = a.getDimensionPixelSize(R.styleable.QMUIRoundButton_qmui_radius, 0);
        mRadiusAdjustBounds = a.getBoolean(R.styleable.QMUIRoundButton_qmui_isRadiusAdjustBounds, radius == 0);
        a.recycle();
        mBackground.setColor(bg != null ? bg : ColorStateList.valueOf(0));
        if (borderWidth > 0) {
            mBackground.setStroke(borderWidth, border != null ? border : ColorStateList.valueOf(0));
        }
        mBackground.setCornerRadius(radius);
        setBackground(mBackground);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mRadiusAdjustBounds) {
            mBackground.setCornerRadius(Math.min(w, h) / 2f);
        }
    }
}
