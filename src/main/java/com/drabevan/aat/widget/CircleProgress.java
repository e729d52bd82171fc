/*
 * Draws a circular progress ring in the padded content area, with an optional background arc, an
 * end-cap dot, an info caption near the top and a number with a unit near the bottom. setup reads
 * the XML attributes once and configures the two paints. onMeasure works out the content size and
 * ring radius, and drawCircle uses them on every onDraw. setProgress either stores the value and
 * redraws, or starts a ValueAnimator that rewrites mValue on each frame. The isAnimating flag is
 * shared by the animator listeners, setProgress and the text drawing.
 */
package com.drabevan.aat.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.drabevan.aat.R;

import org.jetbrains.anko.DimensionsKt;

public class CircleProgress extends View {
    public static int TOTAL_DURATION = 1500;// 动画总时长，单位毫秒

    private ValueAnimator mAnimator;
    /**
     * Set true by the animator's start callback and false at its end, or by setProgress when it
     * cancels. While it is true, the drawn number is the live value instead of mValueText.
     */
    private boolean isAnimating = false;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mHeightWithoutPadding;
    private int mWidthWithoutPadding;
    private int mCircleRadius;

    // 自定义属性值
    private int mProgressColor;
    private int mProgressBkgColor;
    private int mProgressWidth;
    private int mTextColor;
    private int mMaxValue;                /* 最大值 */
    private int mValue;
    private int mTextSize;
    private int mNumTextSize;
    private String mUnitText;
    private String mValueText;
    private String mInfoText;
    private boolean numInBold;
    private boolean startFromTop;
    private int mEndCapDimen;
    private int mTextTopPadding;
    private int mTextBottomPadding;

    private RectF mArcOval = new RectF();

    public CircleProgress(Context context) {
        super(context);
        setup(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs);
    }

    /**
     * Every constructor calls this. Attributes missing from XML fall back to the defaults below: a
     * blue 2dp stroke, max 100, value 0, 10sp text, bold number and a 100px info-text offset. The
     * TypedArray is recycled in finally even if reading throws.
     */
    public void setup(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);
        try {
            mProgressColor = a.getColor(R.styleable.CircleProgress_progress_color, Color.BLUE);
            mProgressBkgColor = a.getColor(R.styleable.CircleProgress_progress_bkg_color, Color.TRANSPARENT);
            mProgressWidth = a.getDimensionPixelSize(R.styleable.CircleProgress_progress_width, DimensionsKt.dip(context, 2));
            mMaxValue = a.getInt(R.styleable.CircleProgress_max_progress, 100);
            mValue = a.getInt(R.styleable.CircleProgress_cur_progress, 0);
            mTextSize = a.getDimensionPixelSize(R.styleable.CircleProgress_font_size, DimensionsKt.sp(context, 10));
            mNumTextSize = a.getDimensionPixelSize(R.styleable.CircleProgress_number_font_size, 0);
            mTextColor = a.getColor(R.styleable.CircleProgress_text_color, Color.BLACK);
            mInfoText = a.getString(R.styleable.CircleProgress_info_text);
            mUnitText = a.getString(R.styleable.CircleProgress_unit_text);
            numInBold = a.getBoolean(R.styleable.CircleProgress_isbold, true);
            startFromTop = a.getBoolean(R.styleable.CircleProgress_start_from_top, false);
            mEndCapDimen = a.getDimensionPixelSize(R.styleable.CircleProgress_end_cap_dimen, 0);
            mTextTopPadding = a.getDimensionPixelSize(R.styleable.CircleProgress_text_top_padding, 100);
            mTextBottomPadding = a.getDimensionPixelSize(R.styleable.CircleProgress_text_bottom_padding, 0);

            configPaint();
        } finally {
            a.recycle();
        }
    }

    private void configPaint() {
        // circle
        mPaint.setColor(mProgressColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mProgressWidth);
        // Round caps extend each arc end by half the stroke width.
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        // text
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCircle(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // drawCircle reads these values, so drawing depends on a measure pass having run first.
        mHeightWithoutPadding = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        mWidthWithoutPadding = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        int radius = Math.min(mHeightWithoutPadding, mWidthWithoutPadding);
        // The smaller content side is the diameter, and the stroke is subtracted so it stays
        // inside. Example: 200x150 content with a 10px stroke gives (150 - 10) / 2 = 70, which
        // puts the stroke's outer edge at 75.
        mCircleRadius = (radius - mProgressWidth) / 2;
    }

    private void drawCircle(Canvas canvas) {
        canvas.save();
        // 将坐标原点移到去掉padding后内容区域的中心
        canvas.translate(getPaddingLeft() + mWidthWithoutPadding / 2, getPaddingTop() + mHeightWithoutPadding / 2);

        mArcOval.left = -mCircleRadius;
        mArcOval.right = mCircleRadius;
        mArcOval.top = -mCircleRadius;
        mArcOval.bottom = mCircleRadius;

        // Canvas angles run clockwise from 3 o'clock, so 90 starts the arc at the bottom and 270
        // at the top.
        float start = startFromTop ? 270 : 90;
        // Integer arithmetic truncates before the conversion to float. Example: value 33 of max
        // 100 gives 11880 / 100 = 118 degrees. A max of zero makes this division throw.
        float sweepAngle = mValue * 360 / mMaxValue;

        // 绘制进度条的背景
        if (this.mProgressBkgColor != 0) {
            mPaint.setColor(mProgressBkgColor);
            canvas.drawArc(mArcOval, start + sweepAngle, 360 - sweepAngle, false, mPaint);
            mPaint.setColor(mProgressColor);
        }

        canvas.drawArc(mArcOval, start, sweepAngle, false, mPaint);

        // Cap必须在画完进度后在最后画,不然会被盖住
        if (mEndCapDimen > mProgressWidth) {
            canvas.save();
            canvas.rotate(start + sweepAngle);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(mCircleRadius, 0, mEndCapDimen / 2, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.restore();
        }

        // The origin is now the top centre of the content area, so the text y values below are
        // baselines measured down from the top edge.
        canvas.translate(0, -mHeightWithoutPadding / 2);//moveToTop

        // 绘制进度条上的信息
        if (mInfoText != null && mInfoText.length() > 0) {
            mTextPaint.setTextSize(mTextSize);
            mTextPaint.setFakeBoldText(false);
            canvas.drawText(mInfoText, 0, mTextTopPadding, mTextPaint);
        }

        mTextPaint.setTextSize(mNumTextSize);
        mTextPaint.setFakeBoldText(numInBold);
        String numText = mValueText;
        // The raw integer is drawn while animating, or when no value text has been set.
        if (isAnimating || TextUtils.isEmpty(numText)) {
            numText = String.valueOf(mValue);
        }
        canvas.drawText(numText, 0, mHeightWithoutPadding - mTextBottomPadding, mTextPaint);
        //根据text完全居中调整
        float unitTextOffset = mTextPaint.measureText(String.valueOf(numText)) / 2 + mTextSize / 2;

        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setFakeBoldText(false);
        if (mUnitText != null) {
            canvas.drawText(mUnitText, unitTextOffset, mHeightWithoutPadding - mTextBottomPadding, mTextPaint);
        }

        canvas.restore();

    }

    /**
     * 设置进度最大值
     *
     * @param maxValue
     */
    public void setMax(int maxValue) {
        // Only stores the maximum. No redraw is requested, so the ring changes at the next
        // invalidate.
        this.mMaxValue = maxValue;
    }

    public int getProgress() {
        return mValue;
    }

    public void setProgress(int value) {
        setProgress(value, false);
    }

    /**
     * 设置进度值
     *
     * @param value
     */
    public void setProgress(int value, boolean anim) {
        if (value >= mValue && value < 0) {
            return;
        }
        //动画可能中断
        if (isAnimating) {
            isAnimating = false;
            mAnimator.cancel();
        }

        if (anim) {
            startAnimation(mValue, value);
        } else {
            this.mValue = value;
            invalidate();
        }
    }

    /**
     * Shown only when not animating and not empty. Setting it does not trigger a redraw.
     */
    public void setValueText(String s) {
        this.mValueText = s;
    }

    private void startAnimation(int from, int to) {
        mAnimator = ValueAnimator.ofInt(from, to);
        // The duration scales with the share of the range covered. Example: 0 to 50 of 100 gives
        // 1500 * 50 / 100 = 750 ms. A decrease gives a negative result, which abs turns positive.
        int totalDuration = TOTAL_DURATION * (to - from) / mMaxValue;
        mAnimator.setDuration(Math.abs(totalDuration));
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame overwrites mValue, so getProgress reports the animated value while
                // the animation runs.
                mValue = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimator.start();
    }
}
