/*
 * Adapts the score wheel to the names used by the date picker. setData and refreshData both call
 * setItems, setDefault calls setSeletion, and each callback from the base wheel becomes two
 * listener calls.
 */
package com.alrilio.wln.aat.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * Wheel of the date picker (WLQQTimePicker), on top of the score wheel
 * {@link com.alrilio.wln.aat.widget.WheelView}.
 */
public class WheelView extends com.alrilio.wln.aat.widget.WheelView {

    public interface OnSelectListener {
        void onSelect(int position, String item);

        void onScroll(int position, String item);
    }

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(final OnSelectListener listener) {
        setOnWheelViewListener(new OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Each selection reported by the base wheel calls onScroll and then onSelect with
                // the same index and item.
                listener.onScroll(selectedIndex, item);
                listener.onSelect(selectedIndex, item);
            }
        });
    }

    public void setData(ArrayList<String> data) {
        // setData and refreshData both replace the whole item list through setItems.
        setItems(data);
    }

    public void refreshData(ArrayList<String> data) {
        setItems(data);
    }

    public void setDefault(int position) {
        setSeletion(position);
    }
}
