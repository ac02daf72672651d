// Stand-in for the MPAndroidChart bar data set: keeps the entries, colours and display settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {

    private final List<BarEntry> mEntries;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private int mHighLightAlpha = 120;
    /**
     * MPAndroidChart defaults to rgb(215, 215, 215) instead.
     */
    private int mBarShadowColor = Color.LTGRAY;
    private int mValueTextColor = Color.BLACK;
    private boolean mHighlightEnabled = true;
    private boolean mDrawValues = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        // Copies the list and throws on null; MPAndroidChart keeps the list given, so later
        // changes show, and takes null as empty.
        mEntries = new ArrayList<>(entries);
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public String getLabel() { return mLabel; }
    public int getEntryCount() { return mEntries.size(); }
    public BarEntry getEntryForIndex(int index) { return mEntries.get(index); }

    public List<Integer> getColors() { return mColors; }
    public void setColors(List<Integer> colors) { mColors = colors; }

    /** The colour at index, repeating the list when it is shorter. */
    public int getColor(int index) { return mColors.get(index % mColors.size()); }

    public int getHighLightAlpha() { return mHighLightAlpha; }
    public void setHighLightAlpha(int alpha) { mHighLightAlpha = alpha; }
    public int getBarShadowColor() { return mBarShadowColor; }
    public void setBarShadowColor(int color) { mBarShadowColor = color; }
    public int getValueTextColor() { return mValueTextColor; }
    public void setValueTextColor(int color) { mValueTextColor = color; }
    public boolean isHighlightEnabled() { return mHighlightEnabled; }
    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
    public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
}
