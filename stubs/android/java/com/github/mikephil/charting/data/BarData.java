/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarData (2.x call shape).
 * MPAndroidChart is not in the Maven registry here. The x-axis labels and the one data set
 * that BarChart draws.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarData {

    private final List<String> xVals;
    private final BarDataSet dataSet;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        this.xVals = xVals == null ? new ArrayList<String>() : new ArrayList<>(xVals);
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return Collections.unmodifiableList(xVals);
    }

    /** The data set drawn, or null. Its colours are read at drawing time. */
    public BarDataSet getDataSet() {
        return dataSet;
    }
}
