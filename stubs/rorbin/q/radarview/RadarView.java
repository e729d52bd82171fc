// Stand-in for RadarView (rorbin.q.radarview), a chart renderer: a plain view that keeps the layers'
// colour, the vertex texts and the data added to it, and draws nothing of them.
package rorbin.q.radarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RadarView extends View {
    private final List<RadarData> mData = new ArrayList<>();
    private final List<Float> mMaxValues = new ArrayList<>();
    private List<String> mVertexText = new ArrayList<>();
    private int mLayerColor;

    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<RadarData> getData() {
        return mData;
    }

    public void setLayerColor(int color) {
        mLayerColor = color;
        invalidate();
    }

    public List<String> getVertexText() {
        return mVertexText;
    }

    public void setVertexText(List<String> vertexText) {
        mVertexText = vertexText;
        invalidate();
    }

    /** Adds one data layer; maxValue is the value at the outermost ring. */
    public void addData(RadarData data, float maxValue) {
        mData.add(data);
        mMaxValues.add(maxValue);
        invalidate();
    }
}
