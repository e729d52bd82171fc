// Stand-in for MPAndroidChart's MarkerView: a layout shown above a highlighted entry. Subclasses
// fill it in refreshContent; the stand-in charts never highlight, so it is only kept.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Fills the marker's views for the highlighted entry. */
    public void refreshContent(Entry e, Highlight highlight) {
    }

    /** Horizontal offset of the marker from the entry: centred by default. */
    public int getXOffset() {
        return -(getWidth() / 2);
    }

    /** Vertical offset of the marker from the entry: above it by default. */
    public int getYOffset() {
        return -getHeight();
    }
}
