/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarDataSet (2.x call shape).
 * MPAndroidChart is not in the Maven registry here. A labelled list of bars and the colours
 * they are painted in (cycled when there are more bars than colours).
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarDataSet {

    /** Colour used until setColors is called. */
    private static final int DEFAULT_COLOR = 0xFF5C8DD6;

    private final List<BarEntry> entries;
    private final String label;
    private int[] colors = {DEFAULT_COLOR};

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<BarEntry>() : new ArrayList<>(entries);
        this.label = label;
    }

    /** Colours as ARGB ints, applied to bars in order and repeated. Null or empty restores the default. */
    public void setColors(int[] colors) {
        if (colors == null || colors.length == 0) {
            this.colors = new int[]{DEFAULT_COLOR};
        } else {
            this.colors = colors.clone();
        }
    }

    public List<BarEntry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public String getLabel() {
        return label;
    }

    /** The colour of the bar at this position in the set. */
    public int getColor(int position) {
        return colors[Math.abs(position % colors.length)];
    }
}
