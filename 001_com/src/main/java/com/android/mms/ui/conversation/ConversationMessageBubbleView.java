/*
 * Animates a message bubble's text container from zero to its measured width when a message is
 * rebound in the same conversation. bind records the conversation id in cachedState and decides
 * shouldMorph, and onMeasure then starts animateMorph, whose ObjectAnimator drives setMorphWidth
 * through the property name "morphWidth". Each animated value requests a layout, and onMeasure
 * copies morphWidth into the container's layout params, falling back to wrap_content when it is
 * zero. The animator is shared state: while it exists, new morphs retarget it instead of starting
 * another, and its end listener clears it.
 */
package com.android.mms.ui.conversation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.conversation.list.CacheRequest;
import app.conversation.list.ConversationKey;
import app.file.ToastUtils;

import com.android.mms.annotation.VisibleForAnimation;
import com.ixlalor.mms.R;

public class ConversationMessageBubbleView extends LinearLayout {

    /** All the message attributes we care about too */
    public final ConversationKey cachedState = new ConversationKey();

    /** What the width used to be... in case we need to morph */
    public int lastWidth;

    /** Width applied to the text container while morphing */
    public int morphWidth;

    public boolean shouldMorph;

    public int morphStartWidth;

    public ViewGroup textAndInfoContainer;

    public ObjectAnimator morphAnimator;

    public ConversationMessageBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(final CacheRequest data) {
        // Same conversation means the previously bound id equals the new one.
        final boolean isSameSenderInConversation = TextUtils.equals(cachedState.conversationKey, data.conversationId);
        cachedState.conversationKey = data.conversationId;
        // Morph only for a rebind within the same conversation of a message that is not pending; a
        // different conversation id gives false.
        shouldMorph = isSameSenderInConversation && !data.isPending();
        // Keep morphWidth while an animation is running, so a rebind mid-morph does not snap the
        // container back to wrap_content.
        if (null == morphAnimator) {
            morphWidth = 0;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        textAndInfoContainer = findViewById(R.id.message_text_and_info);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();
        // Runs only while lastWidth is still 0, so the first nonzero measure (e.g. 0 to 480) is
        // recorded and may morph from 0 to 480; once recorded, later width changes skip this
        // block.
        if (lastWidth == 0 && newWidth != lastWidth) {
            if (shouldMorph) {
                animateMorph(lastWidth, newWidth);
            }
            lastWidth = newWidth;
        }

        // A positive morphWidth pins the container to the animated width; 0 means no morph is in
        // progress.
        if (this.morphWidth > 0) {
            textAndInfoContainer.getLayoutParams().width = morphWidth;
        } else {
            textAndInfoContainer.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        }
        textAndInfoContainer.requestLayout();
    }

    @VisibleForAnimation
    public void setMorphWidth(final int morphWidth) {
        this.morphWidth = morphWidth;
        requestLayout();
    }

    public void animateMorph(int start, int end) {
        // An animation is already running: retarget it to the new end width, keeping the original
        // start so the bubble does not jump.
        if (null != morphAnimator) {
            morphAnimator.setIntValues(morphStartWidth, end);
            return;
        }
        morphStartWidth = start;
        morphAnimator = ObjectAnimator.ofInt(ConversationMessageBubbleView.this,
                "morphWidth", start, end);
        morphAnimator.setDuration(ToastUtils.MORPH_DURATION);
        morphAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clear the shared animator so the next animateMorph creates a fresh one, and
                // return the container to wrap_content.
                morphAnimator = null;
                morphWidth = 0;
                textAndInfoContainer.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                textAndInfoContainer.requestLayout();
            }

            // Nothing is done here; a cancelled animator still reports onAnimationEnd, which does
            // the cleanup.
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        morphAnimator.start();
    }
}
