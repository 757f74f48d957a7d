// Stand-in for MPAndroidChart 2.x's BarDataSet (not served here): the bar entries, a label and
// the colours the bars take in turn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {

    private final List<BarEntry> yVals;
    private final String label;
    private int[] colors = {Color.rgb(120, 170, 220)};

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<BarEntry>() : yVals;
        this.label = label;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public List<BarEntry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    /** The colour for the bar at this position in the entry list; the colours repeat. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
