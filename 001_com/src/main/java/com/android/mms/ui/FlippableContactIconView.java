package com.android.mms.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ixlalor.mms.R;

/**
 * A contact avatar that turns to a check mark while its row is selected, and back.
 */
public class FlippableContactIconView extends ContactIconView {
    public boolean checked;
    public Drawable avatarDrawable;
    /** A turn made without animation that no frame has shown yet: turning back from it is no turn to show. */
    public boolean unshownTurn;

    public FlippableContactIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        setCheckedState(checked, false);
    }

    /** Shows the check mark (checked) or the avatar; animate turns the icon over as it changes. */
    public void setCheckedState(boolean checked, boolean animate) {
        // No change: no animation, and the saved avatar is kept.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // If the last turn was made without animation and never drawn, the user never saw it, so
        // turning back now is not animated either.
        final boolean turnedBack = unshownTurn;
        unshownTurn = !animate;
        if (checked) {
            // Saved so unchecking can put the avatar back.
            avatarDrawable = getDrawable();
            super.setImageDrawable(getContext().getDrawable(R.drawable.ic_contact_checked));
        } else {
            super.setImageDrawable(avatarDrawable);
        }
        if (animate && !turnedBack) {
            // Starts edge-on at 90 degrees and turns to 0, so the new face turns into view.
            setRotationY(90f);
            animate().rotationY(0f).setDuration(
                    getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Once a frame is drawn, any earlier turn has been seen.
        unshownTurn = false;
        super.onDraw(canvas);
    }

    public boolean isFlipped() {
        return checked;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (checked) {
            // While checked, a new avatar is held for later instead of covering the check mark.
            avatarDrawable = drawable;
        } else {
            super.setImageDrawable(drawable);
        }
    }
}
