/*
 * Adapter for a horizontal carousel of rich cards. Each position binds one Content of the
 * GeneralPurposeCardCarousel into a ChatbotCardView, sized from the carousel layout's card width.
 * The caller sets the carousel, the conversation data and the click, long-click and suggestion
 * listeners. The adapter then passes them to every bound card.
 */
package com.garvivan.rcs.chatbot;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.conversation.list.CacheRequest;

import com.garvivan.rcs.utils.ScreenUtils;
import com.garvivan.rcs.view.ChatbotCardView;
import com.garvivan.services.rcs.chatbot.message.richcard.Content;
import com.garvivan.services.rcs.chatbot.message.richcard.cardcarousel.GeneralPurposeCardCarousel;
import com.garvivan.services.rcs.chatbot.message.richcard.cardcarousel.Layout;
import com.ixlalor.mms.R;

public class ChatbotMultiCardAdapter extends RecyclerView.Adapter<ChatbotMultiCardAdapter.SuggestionHolder> {

    public GeneralPurposeCardCarousel mCardCarousel;
    public View.OnClickListener mClickListener;
    public View.OnLongClickListener mLongClickListener;
    public CacheRequest mData;
    /**
     * Passed to every card, so all cards in one carousel share the same choice. It starts true and
     * becomes false when any card has a non-empty description.
     */
    public boolean mIsContentGone = true;
    public int mParentPosition;
    public String mMessageId;
    public ChatbotCardView.SuggestionClickListener mListener;

    @Override
    public SuggestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.chatbot_maap_multi_card_item, parent, false);
        return new SuggestionHolder(view);
    }


   /**
    * Stores the carousel with the parent row position and message id that each card receives in
    * bind, then scans the contents for a description.
    */
   public void setCardCarousel( GeneralPurposeCardCarousel cardCarousel, int parentPosition, String messageId){
        mMessageId = messageId;
        mParentPosition = parentPosition;
        mCardCarousel = cardCarousel;
        if (mCardCarousel != null && mCardCarousel.getContent() != null) {
            Content[] contents = mCardCarousel.getContent();
            for (Content content : contents) {
                if (content != null && !TextUtils.isEmpty(content.getDescription())) {
                    mIsContentGone = false;
                    break;
                }
            }
        }
    }

    public void setCardLongListener(View.OnLongClickListener longListener) {
        mLongClickListener = longListener;
    }

    public void setConversationMessageData(CacheRequest data) {
        mData = data;
    }

    public void setListener(ChatbotCardView.SuggestionClickListener mListener) {
        this.mListener = mListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(SuggestionHolder holder, int position) {
        // This is only reached when getItemCount is above zero, so mCardCarousel and its content
        // array are non-null here.
        ChatbotCardView cardView = (ChatbotCardView) holder.itemView;
        cardView.setConversationData(mData);
        cardView.bind(mCardCarousel.getContent()[position], mParentPosition, position,
                mIsContentGone, "ChatbotMultiCardView", mMessageId);
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        Layout layout = mCardCarousel.getLayout();
        // SMALL_WIDTH uses dip2px(120) and MEDIUM_WIDTH uses dip2px(232). Any other value, or no
        // layout, uses the display width minus dip2px(120). For example, on a 1080-wide display
        // where dip2px(120) is 360, the card is 720 wide.
        if (layout != null) {
            if ("SMALL_WIDTH".equalsIgnoreCase(layout.getCardWidth())) {
                layoutParams.width = ScreenUtils.dip2px(120);
            } else if ("MEDIUM_WIDTH".equalsIgnoreCase(layout.getCardWidth())) {
                layoutParams.width = ScreenUtils.dip2px(232);
            } else {
                layoutParams.width = ScreenUtils.getDisplayWidth() - ScreenUtils.dip2px(120);
            }
        } else {
            layoutParams.width = ScreenUtils.getDisplayWidth() - ScreenUtils.dip2px(120);
        }
        cardView.setLayoutParams(layoutParams);
        // The long-click and click handlers call mLongClickListener and mClickListener directly,
        // so both must be set before cards are bound. A long click always returns true and
        // consumes the event.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mLongClickListener.onLongClick(v);
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onClick(v);
            }
        });

        ((ChatbotCardView) holder.itemView).setListener(mListener);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when there is no carousel or it has no content, so an unset adapter shows no
        // cards.
        if(mCardCarousel == null || mCardCarousel.getContent() == null){
            return 0;
        }
        return mCardCarousel.getContent().length;
    }

    public class SuggestionHolder extends RecyclerView.ViewHolder {
         public SuggestionHolder(View itemView) {
            super(itemView);
        }
    }
}
