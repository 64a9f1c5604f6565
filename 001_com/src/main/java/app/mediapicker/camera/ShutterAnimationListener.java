/*
 * Shows the chooser's shutter view while its flash animation runs and hides it when the animation
 * ends; onCaptureClicked attaches one to each photo's animation.
 */
package app.mediapicker.camera;

import android.view.View;
import android.view.animation.Animation;

public class ShutterAnimationListener implements Animation.AnimationListener {
    public final CameraMediaChooser chooser;

    public ShutterAnimationListener(CameraMediaChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        chooser.shutterVisual.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        chooser.shutterVisual.setVisibility(View.VISIBLE);
    }
}
