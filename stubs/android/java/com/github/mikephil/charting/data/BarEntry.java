/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarEntry (2.x call shape).
 * MPAndroidChart is not in the Maven registry here. One bar: its value and the x index of the
 * slot (and label) it stands in.
 */
package com.github.mikephil.charting.data;

public class BarEntry {

    private final float val;
    private final int xIndex;

    public BarEntry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    /** The bar's value (its height). */
    public float getVal() {
        return val;
    }

    /** The slot the bar stands in; the label at this index of BarData's x labels names it. */
    public int getXIndex() {
        return xIndex;
    }
}
