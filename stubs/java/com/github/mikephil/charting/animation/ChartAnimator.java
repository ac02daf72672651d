// Stand-in for the MPAndroidChart animator: phases from 0 to 1 that the renderer scales bars by.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {

    private final ValueAnimator.AnimatorUpdateListener mListener;
    private float mPhaseX = 1f;
    private float mPhaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    public float getPhaseX() { return mPhaseX; }
    public float getPhaseY() { return mPhaseY; }

    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator x = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillisX);
        x.addUpdateListener(a -> mPhaseX = (float) a.getAnimatedValue());
        ValueAnimator y = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillisY);
        y.addUpdateListener(a -> mPhaseY = (float) a.getAnimatedValue());
        // One listener redraws, on the longer animation, so every step is shown.
        (durationMillisX > durationMillisY ? x : y).addUpdateListener(mListener);
        mPhaseX = 0f;
        mPhaseY = 0f;
        x.start();
        y.start();
    }
}
