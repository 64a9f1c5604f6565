/*
 * Tracks one item-removal animation for the item animator. On start it reports the remove as
 * starting. On end it detaches itself, restores the item view to full alpha so a reused view is
 * not left faded, reports the remove finished, drops the holder from removeAnimations and asks the
 * animator to finish if nothing is left.
 */
package app.conversation.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.android.mms.ui.conversation.OPDefaultItemAnimator;

public class RemoveAnimatorListener extends AnimatorListenerAdapter {
    public final OPDefaultItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final ViewPropertyAnimator viewAnimator;
    public final View itemView;

    public RemoveAnimatorListener(OPDefaultItemAnimator animator, RecyclerView.ViewHolder viewHolder, ViewPropertyAnimator animation, View view) {
        this.animator = animator;
        this.holder = viewHolder;
        this.viewAnimator = animation;
        this.itemView = view;
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        // A view's ViewPropertyAnimator is reused for that view, so the listener is cleared to
        // keep it from firing on the view's next animation.
        this.viewAnimator.setListener(null);
        this.itemView.setAlpha(1.0f);
        this.animator.dispatchRemoveFinished(this.holder);
        this.animator.removeAnimations.remove(this.holder);
        this.animator.dispatchFinishedWhenDone();
    }

    @Override
    public void onAnimationStart(Animator anim) {
        this.animator.dispatchRemoveStarting(this.holder);
    }
}
