/*
 * Chart marker that writes the highlighted entry's y value into a text view from the given layout.
 */
package com.alrilio.wln.aat.view;

import android.content.Context;
import android.widget.TextView;

import com.alrilio.wln.aat.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Marker of the score charts: shows the value of the highlighted entry.
 */
public class MyMarkerView extends MarkerView {

    private final TextView contentView;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout passed in must contain a TextView with id tvContent, or refreshContent throws
        // a NullPointerException.
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The float is shown as String.valueOf prints it, for example 85.0 for a value of 85.
        contentView.setText(String.valueOf(e.getY()));
    }
}
