// Stand-in for MPAndroidChart 2.x's ColorTemplate (not served here): one palette of a few distinct
// colours for bars.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /**
     * Values differ from MPAndroidChart's.
     */
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(230, 90, 110), Color.rgb(250, 160, 60), Color.rgb(245, 215, 80),
            Color.rgb(90, 190, 120), Color.rgb(70, 150, 220)
    };

    private ColorTemplate() {
    }
}
