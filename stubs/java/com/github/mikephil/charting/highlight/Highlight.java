// Stand-in for the MPAndroidChart highlight: which bar, and which segment of its stack, is touched.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float mX;
    private final int mStackIndex;

    public Highlight(float x, int stackIndex) {
        mX = x;
        mStackIndex = stackIndex;
    }

    public float getX() { return mX; }
    public int getStackIndex() { return mStackIndex; }
}
