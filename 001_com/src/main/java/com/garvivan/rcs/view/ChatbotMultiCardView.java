/*
 * Shows a chatbot card carousel inside a conversation message item as a horizontal, page-snapping
 * RecyclerView. onFinishInflate builds the list and its adapter. The setters store the click
 * listener, long-click listener and message data, and bind later copies those stored values into
 * the adapter with the carousel, so the setters must run before bind. A scroll listener releases
 * the playing video once its card leaves the visible range. An attach-state listener saves the
 * carousel's scroll position per message id on detach and restores it on attach, through the
 * shared static map ConversationFragment.sCardScrollPositions.
 */
package com.garvivan.rcs.view;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.conversation.card.TouchAwareItem;
import app.conversation.list.CacheRequest;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import com.android.mms.ui.conversation.ConversationFragment;
import com.garvivan.rcs.chatbot.ChatbotMultiCardAdapter;
import com.garvivan.rcs.utils.ViewUtils;
import com.garvivan.services.rcs.chatbot.message.richcard.cardcarousel.GeneralPurposeCardCarousel;
import com.ixlalor.mms.R;

import java.util.ArrayList;

public class ChatbotMultiCardView extends LinearLayout implements TouchAwareItem {
    public RecyclerView mRVRcsCard;
    public ChatbotMultiCardAdapter mAdapter;
    public ChatbotCardView.SuggestionClickListener mListener;
    public CacheRequest mData;
    public OnLongClickListener mLongClickListener;
    public OnAttachStateChangeListener mOnAttachStateChangeListener = null;
    /**
     * Key into the shared scroll-position map; set by bind and read by the attach-state listener.
     */
    public String mMessageId = null;

    public ChatbotMultiCardView(Context context) {
        super(context);
    }

    public ChatbotMultiCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatbotMultiCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChatbotMultiCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View getMessageItemView() {
        return this;
    }

    @Override
    public boolean shouldShowSimplifiedVisualStyle() {
        return false;
    }

    private boolean isCursorValid(Cursor cursorPosition) {
        return cursorPosition != null && !cursorPosition.isClosed()
                && !cursorPosition.isBeforeFirst() && !cursorPosition.isAfterLast();
    }

    /**
     * Cursor position of the message this carousel belongs to; -1 until bind is called.
     */
    public int mParentPosition = -1;

    /**
     * Any exception is only printed, so a failure partway leaves the adapter partly updated and no
     * error reaches the caller.
     */
    public void bind(GeneralPurposeCardCarousel cardCarousel, final int cursorPosition, String messageId) {
        try {
            mMessageId = messageId;
            mParentPosition = cursorPosition;
            mAdapter.setCardCarousel(cardCarousel, cursorPosition, messageId);
            mAdapter.setListener(mListener);
            mAdapter.setCardLongListener(mLongClickListener);
            mAdapter.setConversationMessageData(mData);
            // Redraws every card, because the carousel, listeners and data may all have changed
            // for a recycled view.
            mAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public CacheRequest getData() {
        return mData;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mRVRcsCard = findViewById(R.id.rv_rcs_maap_multi_card);
        // The adapter is created here, so bind and setOnClickListener can only work after
        // inflation has finished.
        mAdapter = new ChatbotMultiCardAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRVRcsCard.setLayoutManager(layoutManager);
        mRVRcsCard.setAdapter(mAdapter);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // Makes each fling settle on one whole card instead of stopping between cards.
        snapHelper.attachToRecyclerView(mRVRcsCard);
        mRVRcsCard.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                ChatbotCardView.VideoPlayTag playTag = ChatbotCardView.createVideoPlayTag();
                if (playTag != null) {

                    // Release the playing video once its card has scrolled out of view
                    int playChildPosition = playTag.getChildPosition();
                    // A child position of -1 means nothing is playing. For example, with cards 2
                    // to 3 visible and a video in card 0, the video is released.
                    if (playChildPosition != -1 && (playChildPosition < firstVisibleItem || playChildPosition > lastVisibleItem)) {
                        AppCompatActivity activity = ViewUtils.getActivityFromView(ChatbotMultiCardView.this);
                        if (activity != null) {
                            // Playback in full-screen is kept even when its card has scrolled
                            // away.
                            if (!GSYVideoManager.isFullState(activity)) {
                                GSYVideoManager.releaseAllVideos();
                                // Rebinds the cards so none still shows the released player as
                                // active.
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

            }
        });
        // Keeps only one attach-state listener registered on the RecyclerView if inflation
        // finishes more than once.
        if (mOnAttachStateChangeListener != null) {
            mRVRcsCard.removeOnAttachStateChangeListener(mOnAttachStateChangeListener);
            mOnAttachStateChangeListener = null;
        }
        // Saves the carousel's scroll position on detach and restores it on attach
        mOnAttachStateChangeListener = new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // A saved entry is {adapter position, left offset in pixels}, written by
                // onViewDetachedFromWindow under the same message id.
                ArrayList<Integer> positions = ConversationFragment.sCardScrollPositions.get(mMessageId);
                if (positions != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRVRcsCard.getLayoutManager();
                    // Restores both the card and its partial offset; an entry of {1, -40} puts
                    // card 1 with its left edge 40 px before the start.
                    layoutManager.scrollToPositionWithOffset(positions.get(0), positions.get(1));
                } else {
                    // Without a saved entry the carousel resets to the first card, since a
                    // recycled view may still hold another message's scroll position.
                    mRVRcsCard.scrollToPosition(0);
                }

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRVRcsCard.getLayoutManager();
                // Saves the first card that is completely visible, so the restored position lines
                // up with a whole card.
                Integer firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                View childView = layoutManager.findViewByPosition(firstVisiblePosition);
                // When no view is found nothing is saved, and any earlier entry for this message
                // is kept.
                if (childView != null) {
                    Integer leftOffset = childView.getLeft();
                    ArrayList<Integer> positions = new ArrayList<>();
                    positions.add(firstVisiblePosition);
                    positions.add(leftOffset);
                    ConversationFragment.sCardScrollPositions.put(mMessageId, positions);
                }
            }
        };
        mRVRcsCard.addOnAttachStateChangeListener(mOnAttachStateChangeListener);
    }

    public void setConversationMessageData(CacheRequest conversationMessageData) {
        mData = conversationMessageData;
    }

    public void setListener(ChatbotCardView.SuggestionClickListener listener) {
        mListener = listener;
    }

    public void setMultiCardOnLongClickListener(OnLongClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // Passes the same click listener to the adapter so taps on the cards reach it as well.
        mAdapter.setOnClickListener(l);
    }

}
