/*
 * Stand-in for MPAndroidChart 2.x's CombinedChart (a renderer, not served in a version with this
 * API): it keeps the data it is given and draws nothing of it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends View {
    private CombinedData data;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(CombinedData data) {
        this.data = data;
        invalidate();
    }

    public CombinedData getData() {
        return data;
    }
}
