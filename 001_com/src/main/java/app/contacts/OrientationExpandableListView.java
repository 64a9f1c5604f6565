/*
 * Redraws the list's rows half a second after the device settles into a new quarter-turn
 * orientation. The readings come from an OrientationEventListener that runs while the view is
 * attached.
 */
package app.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.OrientationEventListener;

import com.google.android.material.edgeeffect.SpringExpandableListView;

public class OrientationExpandableListView extends SpringExpandableListView {

    public final void init() {
        orientationListener = new OrientationEventListener(getContext(), 2) {
            @Override
            public void onOrientationChanged(int orientationValue) {
                // Angles in the gaps between the four bands keep the previous value, so readings
                // near a band edge do not cause repeated redraws. For example, 95 gives 1, while
                // 130 leaves the value unchanged.
                int newOrientation = oldOrientation;

                if (orientationValue > 350 || orientationValue < 20) {
                    newOrientation = 0;
                } else if (orientationValue > 70 && orientationValue < 110) {
                    newOrientation = 1;
                } else if (orientationValue > 160 && orientationValue < 200) {
                    newOrientation = 2;
                } else if (orientationValue > 250 && orientationValue < 290) {
                    newOrientation = 3;
                }

                if (newOrientation != oldOrientation) {
                    oldOrientation = newOrientation;
                    // invalidateViews makes every visible row redraw.
                    postDelayed(() -> invalidateViews(), 500);
                }
            }
        };

        // init enables the listener at once if the sensor can report orientation; attaching and
        // detaching then enable and disable it.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    /**
     * Starts at -1 through its field initializer, which runs before init in each constructor, so
     * the first reading inside a band always triggers a redraw.
     */
    public int oldOrientation = -1;

    private OrientationEventListener orientationListener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        orientationListener.disable();
        super.onDetachedFromWindow();
    }

    public OrientationExpandableListView(Context context) {
        super(context);
        init();
    }

    public OrientationExpandableListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public OrientationExpandableListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }
}
