package com.alrilio.wln.aat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all of its rows, so it can sit inside a ScrollView.
 */
public class AGridView extends GridView {

    public AGridView(Context context) {
        super(context);
    }

    public AGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid measure every row. Shifting by 2 keeps the size
        // inside the 30 bits a MeasureSpec leaves beside its mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
