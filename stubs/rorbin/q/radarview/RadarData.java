// Stand-in for RadarView's RadarData: one layer's values and styling.
package rorbin.q.radarview;

import java.util.List;

public class RadarData {
    private final List<Float> mValue;
    private boolean mValueTextEnable;
    private int mColor;
    private int mAlpha = 255;
    private int mValueTextColor;
    private int mValueTextSize;
    private int mLineWidth;

    public RadarData(List<Float> value) {
        mValue = value;
    }

    public List<Float> getValue() {
        return mValue;
    }

    public boolean isValueTextEnable() {
        return mValueTextEnable;
    }

    public void setValueTextEnable(boolean enable) {
        mValueTextEnable = enable;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getAlpha() {
        return mAlpha;
    }

    public void setAlpha(int alpha) {
        mAlpha = alpha;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextSize(int size) {
        mValueTextSize = size;
    }

    public int getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(int width) {
        mLineWidth = width;
    }
}
