// Stand-in for MPAndroidChart 3.0.x (not served here): the animation phases. No animation is run,
// so both phases stay at 1 (everything drawn).
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() { return mPhaseX; }
    public float getPhaseY() { return mPhaseY; }
}
