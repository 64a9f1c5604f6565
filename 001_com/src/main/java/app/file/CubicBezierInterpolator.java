/*
 * Maps an animation's time fraction to an eased value on a cubic Bézier curve whose ends are fixed
 * at (0,0) and (1,1) and whose two control points come from the constructor. getInterpolation
 * first finds the curve parameter t whose x equals the input, by Newton steps and then bisection.
 * It then evaluates the y coordinate at that t through bezier, which reduces the control values by
 * repeated lerp.
 */
package app.file;

import android.view.animation.Interpolator;

import app.messaging.common.text.TextBuilder;

/**
 * Cubic bezier interpolation
 */
public class CubicBezierInterpolator implements Interpolator {
    public final float x1;
    public final float y1;
    public final float x2;
    public final float y2;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public final float sampleX(float t) {
        return bezier(t, x1, x2);
    }

    @Override
    public float getInterpolation(float input) {
        float t = 0f;
        // Inputs at or below 0 give t = 0 and inputs at or above 1 give t = 1, so the result is
        // exactly 0 or 1 outside the unit range.
        if (!(input <= 0f)) {
            t = 1f;
            if (!(input >= 1f)) {
                // find t from the given x using Newton's method
                t = input;
                float tLow = 0f;
                float tHigh = 1f;
                float x = 0f;
                for (int i = 0; i < 8; i++) {
                    x = sampleX(t);
                    // The slope is a forward difference with step 0.000001, and the loop stops
                    // when it is near zero so that e / slope cannot blow up.
                    double slope = (sampleX(t + 0.000001f) - x) / 0.000001f;
                    float e = x - input;

                    if (Math.abs(e) < 0.000001f) {
                        break;
                    } else if (Math.abs(slope) < 0.000001f) {
                        break;
                    }

                    if (x < input) {
                        tLow = t;
                    } else {
                        tHigh = t;
                    }

                    t = (float) (t - e / slope);
                }

                // fall back to bisection while the estimate is still off
                for (int i = 0; Math.abs(x - input) > 0.000001f && i < 8; i++) {
                    if (x < input) {
                        tLow = t;
                        t = (t + tHigh) / 2f;
                    } else {
                        tHigh = t;
                        t = (t + tLow) / 2f;
                    }
                    x = sampleX(t);
                }
            }
        }

        return bezier(t, y1, y2);
    }

    public final float bezier(float t, float p1, float p2) {

        // For t inside the range, p1 = p2 = 0.5 and t = 0.5 reduce to 0.375·p1 + 0.375·p2 + 0.125
        // = 0.5.
        if (t == 0 || t == 1) {
            // preventing floating point errors
            return t;
        } else {
            // calculate 3 linear points in respect of t
            float p11 = lerp(0, p1, t);
            float p12 = lerp(p1, p2, t);
            float p13 = lerp(p2, 1, t);

            // reduce the 3 points to 2
            float p21 = lerp(p11, p12, t);
            float p22 = lerp(p12, p13, t);

            // and finally to the result
            return lerp(p21, p22, t);
        }
    }

    public final float lerp(float start, float end, float an) {
        return (end - start) * an + start;
    }
}
