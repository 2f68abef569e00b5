/* Stand-in for MPAndroidChart 2.x's ChartData: the x labels and one data set. */
package com.github.mikephil.charting.data;

import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {
    private final List<String> xVals;
    private final T dataSet;

    /**
     * Unlike MPAndroidChart, which throws when a data set has more entries than x labels, this
     * stub accepts any lengths.
     */
    public ChartData(List<String> xVals, T dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public T getDataSetByIndex(int index) {
        return index == 0 ? dataSet : null;
    }
}
