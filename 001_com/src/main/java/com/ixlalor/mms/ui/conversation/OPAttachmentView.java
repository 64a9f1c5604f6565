/*
 * Shows the draft's attachments as a horizontal strip inside a vertical scroll view, and makes the
 * strip appear, hide and take a height set from outside. onFinishInflate wires the RecyclerView,
 * its spacing and the adapter, and later calls depend on that. updateAttachments merges a
 * repository's cached and pending parts, hands them to the adapter and tells the caller whether
 * the strip should expand. Height animation goes through setAnimatedHeight, whose value onMeasure
 * applies, and any animator kept in heightAnimator is cancelled at the start of every update.
 */
package com.ixlalor.mms.ui.conversation;

import app.log.Logger;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.conversation.list.ContactRepository;
import app.conversation.list.MessagePart;

import com.android.mms.annotation.VisibleForAnimation;
import com.android.mms.ui.conversation.ComposeMessageView;
import com.google.android.material.internal.ViewUtils;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.mdiacompress.CompressUtils;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.attachment.OPAttachmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class OPAttachmentView extends ScrollView {

  /**
   * Created in onFinishInflate; setComposeMessageView and updateAttachments skip their adapter
   * work while it is still null.
   */
  public OPAttachmentAdapter adapter;
  
  public RecyclerView attachmentList;

  /**
   * Height forced by onMeasure; a negative value such as the initial -1 keeps the normally
   * measured height.
   */
  public int animatedHeight = -1;

  /**
   * Pending hide step; it clears this field itself when it runs.
   */
  public Runnable hideRunnable;

  /**
   * Bound to the main looper, so the delayed hide runs on the UI thread.
   */
  public Handler handler = new Handler(Looper.getMainLooper());

  public Animator heightAnimator;

  /**
   * Stored only while RCS is enabled, so getRcsMediaLimit falls back to OriginLimit otherwise.
   */
  public ComposeMessageView composeMessageView;


  public OPAttachmentView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Returns the host's media limit when both the compose view and its host are present, and
   * OriginLimit in every other case, logging which path was taken.
   */
  private CompressUtils.MediaLimit getRcsMediaLimit() {
    CompressUtils.MediaLimit mediaLimit = CompressUtils.MediaLimit.OriginLimit;
    if (this.composeMessageView != null) {
      ComposeMessageView.Host host = this.composeMessageView.getHost();
      if (host != null) {
        mediaLimit = host.getMediaLimit();
        Logger.log(Log.INFO, "RCS_TAG", "getMediaLimit=" + mediaLimit);
      } else {
        Logger.log(Log.INFO, "RCS_TAG", "host is null");
      }
    } else {
      Logger.log(Log.INFO, "RCS_TAG", "mComposeMessageView is null");
    }
    return mediaLimit;
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    this.attachmentList = findViewById(R.id.op_attachment_list);
    LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(getContext());
    linearlayoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
    this.attachmentList.setLayoutManager(linearlayoutmanager);
    this.adapter = new OPAttachmentAdapter(getContext());
    this.attachmentList.addItemDecoration(new AttachmentSpacingDecoration(getContext()));
    this.attachmentList.setAdapter(this.adapter);
    // Keep the last child scrolled into view after every layout change.
    addOnLayoutChangeListener(
        (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        // Posting defers the scroll until the layout pass has finished, so the child's bottom edge
        // is final; with a last child bottom of 400 px and a height of 150 px the view scrolls to
        // y 250.
        post(
            () ->{
              int i = getChildCount();
              if (i > 0) {
                View container = getChildAt(i - 1);
                scrollTo(getScrollX(), container.getBottom() - getHeight());
              }
            });
      });
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Only the height is replaced; the width still comes from the normal measure pass.
    if (animatedHeight >= 0) {
      setMeasuredDimension(getMeasuredWidth(), animatedHeight);
    }
  }

  @VisibleForAnimation
  public void setAnimatedHeight(int height) {
    // Equal values are skipped so an animation frame that changes nothing does not trigger a
    // relayout.
    if (animatedHeight != height) {
      animatedHeight = height;
      requestLayout();
    }
  }

  /**
   * Must run after inflation for the adapter to receive the view; the adapter always gets it,
   * while this view keeps it only when RCS is enabled.
   */
  public void setComposeMessageView(ComposeMessageView view)
  {
    OPAttachmentAdapter adapter = this.adapter;
    if (adapter != null) {
      adapter.setComposeMessageView(view);
    }
    if (RcsApiInitController.getRcsEnableState()) {
      this.composeMessageView = view;
    }
  }

  public void hide() {
    if (getVisibility() != View.GONE) {
      setVisibility(View.GONE);
    }
  }

  public boolean updateAttachments(ContactRepository repository) {
        List<MessagePart> cachedAttachments = repository.attachments;
        List<MessagePart> pendingAttachments = repository.pendingAttachments;
        int totalAttachments = cachedAttachments.size() + pendingAttachments.size();
        boolean shouldExpand = true;

        // A running height animation is stopped before visibility changes, so it does not keep
        // resizing the strip against the new state.
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator = null;
        }
        if (totalAttachments == 0) {
            // The size check repeats when the runnable runs, on the same list objects, so parts
            // added to them during the 500 ms delay keep the strip visible.
            hideRunnable = () -> {
                hideRunnable = null;
                if ((cachedAttachments.size() + pendingAttachments.size()) == 0) {
                  hide();
                }
            };
            if (repository.animated) {
              handler.postDelayed(hideRunnable, 500);
            } else {
              hideRunnable.run();
            }
            // false tells the caller not to expand the strip when there is nothing to show.
            shouldExpand = false;
        } else if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        List<MessagePart> allAttachments = new ArrayList<>();
        allAttachments.addAll(cachedAttachments);
        allAttachments.addAll(pendingAttachments);
        // True when at least one part is an image, video, audio, vCard or file; the adapter
        // receives it as 1 or 0.
        boolean isRcsEnabled = allAttachments.stream().anyMatch(part -> part.isImage() || part.isVideo()
                || part.isAudio() || part.isVcard() || part.isFile()
        );
        boolean scrollToEnd =false;
        OPAttachmentAdapter adapter = this.adapter;
        if (adapter != null) {
            int attachmentCount = adapter.getItemCount();
            // Scrolls only when a non-empty list grows, e.g. from 2 shown items to 3; the first
            // fill or a shrink keeps the current position.
            if (attachmentCount > 0 && allAttachments.size() > attachmentCount) {
                scrollToEnd = true;
            }
            adapter.setItems(allAttachments, isRcsEnabled ? 1 : 0);
            if (scrollToEnd) {
                attachmentList.smoothScrollToPosition(adapter.getItemCount());
            }
        }
        return shouldExpand;
    }

  /**
   * Gives every attachment cell 3 dp above, 6 dp below and a right gap from a dimension resource;
   * the left offset stays 0.
   */
  public static class AttachmentSpacingDecoration extends RecyclerView.ItemDecoration {
    public int topOffset;
    public int bottomOffset;
    public int rightOffset;

    public AttachmentSpacingDecoration(Context ctx) {
      topOffset = (int) ViewUtils.dpToPx(ctx, 3);
      bottomOffset = (int) ViewUtils.dpToPx(ctx, 6);
      rightOffset = ctx.getResources().getDimensionPixelOffset(R.dimen.op_control_margin_space2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      outRect.top = topOffset;
      outRect.bottom = bottomOffset;
      outRect.right = rightOffset;
    }
  }

  public interface AttachmentSelectListener {
    void onAttachmentSelected(MessagePart MessageAttachment);
  }

}
