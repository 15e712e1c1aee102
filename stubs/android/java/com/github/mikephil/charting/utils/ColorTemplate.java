/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ColorTemplate.
 * MPAndroidChart is not in the Maven registry here. One palette of five strong colours for
 * BarDataSet.setColors (values chosen for this stand-in).
 */
package com.github.mikephil.charting.utils;

public final class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            0xFFD94F3D, // red
            0xFFF2A93B, // amber
            0xFF3FA34D, // green
            0xFF2D7DD2, // blue
            0xFF8E44AD, // purple
    };

    private ColorTemplate() {
    }
}
