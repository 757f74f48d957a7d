// Stand-in for MPAndroidChart 2.x's BarChart (not served here): a plain View that draws one
// filled bar per entry, scaled to the largest value, with the x labels beside the bars. Only the
// members that ViewGraphAdapter calls; animateY just redraws.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    /**
     * Starts empty, so nothing is drawn until a description is set; MPAndroidChart 2.x charts
     * start with the text "Description".
     */
    private String description = "";

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = textPaint.getTextSize() / 2;
        float textRow = textPaint.getTextSize() + pad;
        if (data == null || data.getDataSet() == null) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        BarDataSet set = data.getDataSet();
        List<BarEntry> entries = set.getYVals();
        List<String> labels = data.getXVals();

        int slots = labels.size();
        float max = 0;
        for (BarEntry entry : entries) {
            slots = Math.max(slots, entry.getXIndex() + 1);
            max = Math.max(max, entry.getVal());
        }
        if (slots == 0) {
            return;
        }

        boolean labelsOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float barsTop = labelsOnTop ? textRow + pad : pad;
        float barsBottom = labelsOnTop ? getHeight() - pad : getHeight() - textRow - pad;
        float labelY = labelsOnTop ? textRow : getHeight() - pad;
        float slotWidth = (getWidth() - 2 * pad) / slots;

        for (int i = 0; i < entries.size(); i++) {
            BarEntry entry = entries.get(i);
            // Bars of zero or negative value are skipped here, while MPAndroidChart draws negative
            // values as bars below the zero line.
            if (max <= 0 || entry.getVal() <= 0) {
                continue;
            }
            float left = pad + entry.getXIndex() * slotWidth + slotWidth * 0.15f;
            float right = left + slotWidth * 0.7f;
            float top = barsBottom - (barsBottom - barsTop) * entry.getVal() / max;
            barPaint.setColor(set.getColor(i));
            canvas.drawRect(left, top, right, barsBottom, barPaint);
        }

        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            canvas.drawText(label, pad + (i + 0.5f) * slotWidth, labelY, textPaint);
        }

        if (description.length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - pad, barsBottom - pad, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }
}
