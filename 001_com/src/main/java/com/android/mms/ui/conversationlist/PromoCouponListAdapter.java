/*
 * Feeds a RecyclerView with promotional SMS coupons, or with a single placeholder row when the
 * list is null or empty. getItemCount and getItemViewType decide which case applies, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder hands the holder to
 * bindHolder, which calls the holder's own bind. Holders read the shared items list themselves
 * through their adapter position, both while binding and later inside click listeners, so setItems
 * is the way to swap the list and have the rows redrawn.
 */
package com.android.mms.ui.conversationlist;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.store.CacheStore;
import app.messaging.model.AttachmentInfo;
import app.ui.ActivationManager;
import app.file.TimestampFormatter;
import app.file.ToastUtils;
import app.vcalendar.ParsedSmsInfo;

import com.android.mms.ui.SimSlotIndicator;
import com.google.android.material.emptyview.EmptyPageView;
import com.ixlalor.mms.R;

import java.util.ArrayList;

public class PromoCouponListAdapter extends RecyclerView.Adapter {

    /**
     * View type of the placeholder row; -1 keeps it apart from the 0 that the base getItemViewType
     * returns for coupon rows.
     */
    public int emptyViewType = -1;
    public ArrayList<ParsedSmsInfo> items;
    /**
     * 1 shows every item and 2 shows at most 15; when items exist, getItemCount yields 0 for any
     * other value.
     */
    public int displayMode;

    public void bindHolder(@NonNull ViewHolderBase holder) {
        holder.bind();
    }

    /**
     * Redraws only while the placeholder row is showing, so a list with coupons is left alone;
     * PromoCouponsFragment calls this after a configuration change.
     */
    public void refreshIfEmpty() {
        if (this.items == null|| this.items.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // An empty or missing list still counts as one row so that the placeholder can be shown.
        if (this.items == null || this.items.size() == 0) {
            return 1;
        }
        if ((this.items != null && this.displayMode == 1)) {
            count = this.items.size();
        }  else if (this.items != null && this.displayMode == 2 && this.items.size() >= 15) {
            count = 15;
        } else if (this.items != null && this.displayMode == 2) {
            count = this.items.size();
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the placeholder type while the list is empty, which matches the single
        // row reported by getItemCount.
        if (this.items == null || this.items.size() == 0) {
            return emptyViewType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position argument is not used; each holder looks up its own item through
        // getAdapterPosition in bind.
        bindHolder((ViewHolderBase) holder);
    }

    /**
     * Common holder type, so onBindViewHolder can bind either kind of row through one call; the
     * default bind does nothing.
     */
    public class ViewHolderBase extends RecyclerView.ViewHolder {
        public ViewHolderBase(@NonNull View itemView) {
            super(itemView);
        }

        public void bind() {

        }
    }

    /**
     * Keeps the caller's list reference as is and redraws every row, so later changes to that list
     * need another notify before they show.
     */
    public void setItems(ArrayList<ParsedSmsInfo> newItems, int viewMode) {
        this.items = newItems;
        this.displayMode = viewMode;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Placeholder rows and coupon cards use different layouts and holders, chosen by the type
        // that getItemViewType returned.
        if (viewType == emptyViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout_view, parent, false);
            return new EmptyViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_coupon_card_item_view, parent, false);
        return new PromoCouponListAdapter.PromoViewHolder(v);
    }

    public class PromoViewHolder extends ViewHolderBase {
        public final TextView mainDescription;
        public final SimSlotIndicator simIndicator;
        public final TextView subtitle;
        public final TextView mainText;
        public final TextView timestamp;
        public final ImageView avatar;
        public final TextView title;
        public final ConstraintLayout detailButton;
        public final View cardContent;
        public final Button availCouponButton;
        public final TextView valueView;
        public final TextView columnView;
        public final View cardContainer;
        public final View contentDivider;

        public PromoViewHolder(@NonNull View itemView) {
            super(itemView);

            mainDescription = itemView.findViewById(R.id.main_description);
            simIndicator = itemView.findViewById(R.id.sim_indicator);
            subtitle = itemView.findViewById(R.id.subtitle);
            mainText = itemView.findViewById(R.id.main_text);
            timestamp = itemView.findViewById(R.id.message_timestamp);
            avatar = itemView.findViewById(R.id.avatarIcon);
            title = itemView.findViewById(R.id.title);
            detailButton = itemView.findViewById(R.id.view_detail_button);
            cardContent = itemView.findViewById(R.id.card_content);
            availCouponButton = itemView.findViewById(R.id.avail_coupon_button);
            valueView = itemView.findViewById((R.id.value2));
            columnView = itemView.findViewById(R.id.column2);
            cardContainer = itemView.findViewById((R.id.card_container));

            contentDivider = itemView.findViewById(R.id.content_divider);

            // The card background is set here because setupClickableView later reads it and
            // changes its level, so it must not be null.
            cardContainer.setBackground(cardContainer.getContext().getDrawable(R.drawable.conversation_in_card_bg));
        }

        @Override
        public void bind() {
            ParsedSmsInfo info = null;
            if (items != null && items.size() >= getAdapterPosition()) {
                info = items.get(getAdapterPosition());
            }
            mainDescription.setText(info.body);
            simIndicator.setSlotId(info.simSlot + 1);
            String subtitleText = null;
            String maintextText = null;
            // The headline uses the first non-empty value of discount, cash back and coupon code,
            // each with its own caption. When all three are empty, both texts stay null and are
            // cleared. Example: an empty discount and a cash back of "10%" give "10%" with the
            // cash back caption.
            if (!TextUtils.isEmpty(info.discount)) {
                maintextText = info.discount;
                subtitleText = mainDescription.getContext().getResources().getString(R.string.discount_text);
            } else if (!TextUtils.isEmpty(info.cashBack)) {
                maintextText  = info.cashBack;
                subtitleText = mainDescription.getContext().getResources().getString(R.string.cash_back_text);
            } else if (!TextUtils.isEmpty(info.couponCode)) {
                maintextText = info.couponCode;
                subtitleText = mainDescription.getContext().getResources().getString(R.string.use_code_text);
            }

            if (!TextUtils.isEmpty(info.couponCode)) {
                // The tag 1 marks the button as a copy-code button for the click listener below,
                // which acts only on that tag.
                availCouponButton.setTag(Integer.valueOf(1));
                availCouponButton.setVisibility(View.VISIBLE);
                availCouponButton.setText(availCouponButton.getResources().getString(R.string.copy_code));
            } else {
                availCouponButton.setVisibility(View.GONE);
            }

            mainText.setText(maintextText);
            subtitle.setText(subtitleText);
            timestamp.setText(TimestampFormatter.format(info.timestamp).toString());
            // The validity text and its column show only when a validity is present.
            if (!TextUtils.isEmpty(info.validity)) {
                valueView.setText(info.validity);
                valueView.setVisibility(View.VISIBLE);
                columnView.setVisibility(View.VISIBLE);
                contentDivider.setVisibility(View.VISIBLE);
            } else {
                valueView.setVisibility(View.GONE);
                columnView.setVisibility(View.GONE);
                contentDivider.setVisibility(View.VISIBLE);
            }

            // Sender details come from the cache, keyed by the sender. The avatar changes only
            // when a thumbnail is cached, and the title falls back to the raw sender.
            AttachmentInfo data = (AttachmentInfo) CacheStore.instance.getValueFor(info.sender);
            if (data != null && data.thumbnail != null) {
                avatar.setImageBitmap(data.thumbnail);
            }

            if (data != null && !TextUtils.isEmpty(data.contentType)) {
                title.setText(data.contentType);
            } else {
                title.setText(info.sender);
            }
            // The item is looked up again at click time, so the click uses the row's current
            // position rather than the one it had when bound. The host must be a
            // PromoCouponActivity, because the context is cast to it. The sim argument works out
            // to simSlot itself.
            detailButton.setOnClickListener(v -> {
                ParsedSmsInfo i = items.get(getAdapterPosition());
                ActivationManager.getInstance().openMessageDetail((PromoCouponActivity)v.getContext(), detailButton, cardContent,
                        i.body,  i.timestamp, i.simSlot+1 - 1, true, false);

            });
            // Copies the coupon code of the row's current item to the clipboard and confirms with
            // a toast.
            availCouponButton.setOnClickListener(v -> {
                if ((Integer)v.getTag() == 1) {
                    ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(v.getContext().getString(R.string.avail_coupon_text), items.get(getAdapterPosition()).couponCode);
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.show(((AppContext) AppHolder.instance).context.getString(R.string.copy_verify_code_success));
                }
            });

            setupClickableView(cardContainer);
        }

        /**
         * Sets the background drawable's level from an integer resource; this relies on the
         * background that the constructor set.
         */
        public void setupClickableView(View v) {
            v.setClickable(true);
            v.setFocusable(true);
            int pressedLevel = v.getContext().getResources().getInteger(R.integer.background_normal);
            v.getBackground().setLevel(pressedLevel);
        }
    }

    /**
     * Placeholder row shown when there are no coupons.
     */
    public class EmptyViewHolder extends ViewHolderBase {
        public final LinearLayout noResultView;
        public EmptyPageView emptyPageView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            noResultView = itemView.findViewById(R.id.no_result_view);
            emptyPageView = itemView.findViewById(R.id.no_conversations_view);
        }

        @Override
        public void bind() {
            noResultView.setVisibility(View.VISIBLE);
            // The old empty page view is removed and a new one is added on each bind, so repeated
            // binds leave only one inside noResultView.
            noResultView.removeView(emptyPageView);
            emptyPageView = new EmptyPageView(itemView.getContext(), null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            noResultView.addView(emptyPageView, lp);
            emptyPageView.getEmptyImageView().setImageResource(R.drawable.no_content);
            emptyPageView.getEmptyTextView().setText(itemView.getResources().getString(R.string.no_more_coupons_text));
            emptyPageView.setVisibility(View.VISIBLE);
        }
    }
}
