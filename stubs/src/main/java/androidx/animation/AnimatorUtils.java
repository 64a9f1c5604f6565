// Stands in for the vendor's UI library (a private fork of androidx that can't be had here):
// the shared animation curves of its controls.
package androidx.animation;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class AnimatorUtils {

    public static final Interpolator op__control_interpolator_fast_out_linear_in =
            new PathInterpolator(0.4f, 0f, 1f, 1f);
    public static final Interpolator op_control_interpolator_linear_out_slow_in =
            new PathInterpolator(0f, 0f, 0.2f, 1f);
    public static final Interpolator op_control_interpolator_fast_out_slow_in_standard =
            new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    public static final Interpolator op_control_interpolator_fast_out_slow_in_reverse =
            new PathInterpolator(0.8f, 0f, 0.6f, 1f);

    private AnimatorUtils() {
    }
}
