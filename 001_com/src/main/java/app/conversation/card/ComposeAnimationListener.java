/*
 * Re-enables the compose view's send and attach buttons when the animation it listens to ends;
 * start and repeat events are ignored.
 */
package app.conversation.card;

import android.view.animation.Animation;

import com.android.mms.ui.conversation.ComposeMessageView;

public class ComposeAnimationListener implements Animation.AnimationListener {
    public final ComposeMessageView composeView;

    public ComposeAnimationListener(ComposeMessageView view) {
        this.composeView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both buttons are enabled again even if the animation was cancelled, since onAnimationEnd
        // is called for either.
        this.composeView.sendButton.setEnabled(true);
        this.composeView.attachButton.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
