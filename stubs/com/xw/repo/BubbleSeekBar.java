// Stand-in for com.xw.repo.BubbleSeekBar (a seek bar with a float value): the make-paper page's
// difficulty slider. progressFloat is the thumb's place between 0 and 1.
package com.xw.repo;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

public class BubbleSeekBar extends AppCompatSeekBar {
    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getProgressFloat() {
        // A fraction of getMax() in 0..1 (0 when max is 0), unlike the library, which gives a
        // value between the bar's min and max.
        return getMax() == 0 ? 0f : (float) getProgress() / getMax();
    }
}
