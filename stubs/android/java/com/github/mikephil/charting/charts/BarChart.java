/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart (2.x call shape).
 * MPAndroidChart is not in the Maven registry here. A plain android View that draws the bars of
 * its BarData: one slot per x label (or per x index used), each bar in its data set's colour,
 * heights scaled to the largest value (negative values hang below a zero line), the value above
 * each bar and the x label below its slot. animateY grows the bars from the zero line over the
 * given time. Without data it shows a short "No chart data" message.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends View {

    private static final String NO_DATA_TEXT = "No chart data";
    /** Fraction of a slot's width that its bar fills. */
    private static final float BAR_WIDTH_FRACTION = 0.7f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BarData data;
    /** 0..1 share of each bar's height currently shown (animateY moves it from 0 to 1). */
    private float phaseY = 1f;
    private ValueAnimator animator;

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        barPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f,
                getResources().getDisplayMetrics()));
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,
                getResources().getDisplayMetrics()));
    }

    /** Shows this data at full height (no animation) and redraws. */
    public void setData(BarData data) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        this.data = data;
        phaseY = 1f;
        invalidate();
    }

    /** Grows the bars from the zero line to full height over durationMillis. */
    public void animateY(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        phaseY = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, durationMillis));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }

        BarDataSet set = data == null ? null : data.getDataSet();
        List<BarEntry> entries = set == null ? null : set.getEntries();
        if (entries == null || entries.isEmpty()) {
            canvas.drawText(NO_DATA_TEXT, (left + right) / 2f,
                    (top + bottom) / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
            return;
        }

        List<String> labels = data.getXVals();
        int slots = labels.size();
        float max = 0f;
        float min = 0f;
        for (BarEntry entry : entries) {
            slots = Math.max(slots, entry.getXIndex() + 1);
            max = Math.max(max, entry.getVal());
            min = Math.min(min, entry.getVal());
        }
        if (slots <= 0) {
            return;
        }

        float lineHeight = textPaint.descent() - textPaint.ascent();
        float plotTop = top + lineHeight * 1.2f;
        float plotBottom = bottom - lineHeight * 1.4f;
        if (plotBottom <= plotTop) {
            plotTop = top;
            plotBottom = bottom;
        }
        float range = max - min;
        float zeroY = range == 0f ? plotBottom : plotTop + (max / range) * (plotBottom - plotTop);
        float slotWidth = (right - left) / slots;
        float barWidth = slotWidth * BAR_WIDTH_FRACTION;

        canvas.drawLine(left, zeroY, right, zeroY, axisPaint);

        for (int i = 0; i < entries.size(); i++) {
            BarEntry entry = entries.get(i);
            if (entry.getXIndex() < 0) {
                continue;
            }
            float centerX = left + slotWidth * (entry.getXIndex() + 0.5f);
            float height = range == 0f ? 0f : entry.getVal() / range * (plotBottom - plotTop) * phaseY;
            float barTop = Math.min(zeroY, zeroY - height);
            float barBottom = Math.max(zeroY, zeroY - height);
            barPaint.setColor(set.getColor(i));
            canvas.drawRect(centerX - barWidth / 2f, barTop, centerX + barWidth / 2f, barBottom, barPaint);

            String value = formatValue(entry.getVal());
            float valueY = entry.getVal() >= 0 ? barTop - textPaint.descent() - lineHeight * 0.1f
                    : barBottom - textPaint.ascent() + lineHeight * 0.1f;
            canvas.drawText(value, centerX, valueY, textPaint);
        }

        float labelY = bottom - textPaint.descent();
        for (int j = 0; j < labels.size(); j++) {
            String label = labels.get(j);
            if (label != null) {
                canvas.drawText(label, left + slotWidth * (j + 0.5f), labelY, textPaint);
            }
        }
    }

    private static String formatValue(float value) {
        if (value == Math.rint(value) && !Float.isInfinite(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }
}
