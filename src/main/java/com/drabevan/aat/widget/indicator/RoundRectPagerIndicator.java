/*
 * Draws a pager tab indicator as a filled bar that slides and stretches between tab positions as
 * pages scroll. onPositionDataProvide supplies tab bounds, and setCount, setLineHeight, setYOffset
 * and setColor configure it; each onPageScrolled call interpolates the bar, picks end-cap radii,
 * splits the bar into a flat middle and two cap rectangles, and requests a redraw. The three
 * rectangles and two radii are shared state that onDraw only reads. Rounded caps appear only while
 * scrolling around the first, second-to-last and last positions; elsewhere the bar is
 * square-ended.
 */
package com.drabevan.aat.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class RoundRectPagerIndicator extends View implements IPagerIndicator {
    /**
     * Middle is the flat body of the bar, while the left and right rectangles are the rounded end
     * caps that overlap its ends.
     */
    private RectF mMiddleRect = new RectF();
    private RectF mLeftRect = new RectF();
    private RectF mRightRect = new RectF();

    private Paint mPaint;


    private float mLineHeight;
    private float mRadius;
    private float mYOffset;  // 相对底部的偏移
    private float mLeftRadius;
    private float mRightRadius;
    private List<PositionData> mPositionDataList;
    /**
     * Must equal the number of tabs, because calculateRadius uses it alone to recognise the first,
     * second-to-last and last positions.
     */
    private int mCount;

    public RoundRectPagerIndicator(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The middle was shrunk by each radius in resetRect, so a cap 2r wide overlaps it by r and
        // the joins are hidden.
        canvas.drawRect(mMiddleRect, mPaint);
        if(!mLeftRect.isEmpty()){
            canvas.drawRoundRect(mLeftRect,mLeftRadius,mLeftRadius,mPaint);
        }
        if(!mRightRect.isEmpty()){
            canvas.drawRoundRect(mRightRect,mRightRadius,mRightRadius,mPaint);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Without position data from onPositionDataProvide nothing is updated or redrawn.
        if(this.mPositionDataList == null || mPositionDataList.isEmpty()) return;
        PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, i);
        PositionData next = FragmentContainerHelper.getImitativePositionData(mPositionDataList, i+1);
        float crtLeftX = current.mLeft;
        float nextLeftX = next.mLeft;
        float crtRightX = current.mRight;
        float nextRightX = next.mRight;
        // Linear interpolation by the scroll fraction: current left 0, next left 100, v 0.25 gives
        // a left edge of 25.
        mMiddleRect.left = crtLeftX + (nextLeftX - crtLeftX) * v;
        mMiddleRect.right = crtRightX + (nextRightX - crtRightX) * v;
        // The bar is mLineHeight tall and sits mYOffset pixels above the view's bottom.
        mMiddleRect.top = getHeight() - mLineHeight - mYOffset;
        mMiddleRect.bottom = getHeight() - mYOffset;
        // 计算半径,关键逻辑场所
        calculateRadius(i, v);
        resetRect();
        invalidate();
    }

    /**
     * 计算两端半圆半径
     */
    private void calculateRadius(int i, float v) {
        // Example with lineHeight 8 (mRadius 4) and five tabs: at i 0 and v 0.5 the left radius is
        // 2 and the right is 0; at i 3 and v 0.5 the left is 0 and the right is 2.
        int imax = mCount - 1;
        if(i ==0){  // 第一项逻辑
            if(i + 1 == imax){  // 如果只有两项
                mLeftRadius = mRadius * (1-v);
                mRightRadius = mRadius * v;
            }else{
                // 此时v的范围0 --> 1
                mLeftRadius = mRadius * (1 - v); // 1 --> 0
                mRightRadius = 0; // 0
            }

        } else if(i == imax){  // 最后一项逻辑
            mLeftRadius = mRadius * v; // 0 --> 1
            mRightRadius = mRadius * (1-v); // 1 --> 0
        } else if(i + 1 == imax){  // 倒数第二项逻辑
            mLeftRadius = 0;
            mRightRadius = mRadius * v; // 0 --> 1
        } else {  // 中间项逻辑
            mLeftRadius = 0; // 0
            mRightRadius = 0; // 0
        }

    }

    private void resetRect(){
        mLeftRect.top = mMiddleRect.top;
        mLeftRect.bottom = mMiddleRect.bottom;
        mRightRect.top = mMiddleRect.top;
        mRightRect.bottom = mMiddleRect.bottom;

        mLeftRect.left = mMiddleRect.left;
        if(mLeftRadius >= 1){
            mLeftRect.right = mLeftRect.left + mLeftRadius * 2;
        }else{
            // A RectF whose left is not less than its right counts as empty, so onDraw skips this
            // cap.
            mLeftRect.right = mLeftRect.left - 1;  // 半径过小时使左端矩形为空，不绘制
        }


        mRightRect.right = mMiddleRect.right;
        if(mRightRadius >= 1){
            mRightRect.left = mRightRect.right - mRightRadius * 2;
        }else {
            mRightRect.left = mRightRect.right + 1;
        }

        // Pull the flat middle inward by the cap radii so the caps form the bar's ends.
        mMiddleRect.left = mMiddleRect.left + mLeftRadius;
        mMiddleRect.right = mMiddleRect.right - mRightRadius;
    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> list) {
        this.mPositionDataList = list;
    }

    public void setYOffset(float mYOffset) {
        this.mYOffset = mYOffset;
    }

    public void setLineHeight(float lineHeight){
        this.mLineHeight = lineHeight;
        // The radius is half the height, so a cap at full radius is a semicircle.
        this.mRadius = lineHeight / 2;
    }

    public void setColor(int color){
        mPaint.setColor(color);
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }

}
