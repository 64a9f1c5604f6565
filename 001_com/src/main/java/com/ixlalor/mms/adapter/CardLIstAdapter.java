/*
 * Drives a RecyclerView of up to three cards: an OTP card, a SoIP setup card or its undo card, and
 * a reminder card. Each setter stores its list or visibility flag, then recomputes itemCount and
 * calls notifyDataSetChanged. getItemViewType maps positions to card types from the same flags, so
 * count and types must agree on the order OTP, SoIP, reminder. Every view holder first runs the
 * base bind, which applies the background level and adds a pre-draw listener, and then binds its
 * own card. The OTP list is static and shared by all instances, while the OTP countdown timer
 * lives on the adapter so a rebind can cancel the previous one.
 */
package com.ixlalor.mms.adapter;

import app.log.Logger;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.messaging.common.text.TextBuilder;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.store.CacheStore;
import app.messaging.model.AttachmentInfo;
import app.messaging.action.ReportAction;
import app.ui.ActivationManager;
import app.file.ToastUtils;
import app.tracking.TrackingKey;
import app.vcalendar.ParsedSmsInfo;
import app.card.CardCountdownTimer;

import com.android.mms.ui.conversationlist.ReminderConversationActivity;
import com.android.mms.ui.conversationlist.SoipRegistrationActivity;
import com.ixlalor.mms.R;

import java.util.ArrayList;

public class CardLIstAdapter extends RecyclerView.Adapter<CardLIstAdapter.ViewHolder> {

    /**
     * Set only by setOtpCards and clearOtpCards; when true the OTP card takes position 0.
     */
    public boolean otpVisible = false;
    public boolean reminderVisible = false;
    /**
     * Cached count from updateItemCount; getItemCount returns it as is, so it stays 0 until a
     * setter runs.
     */
    public int itemCount = 0;
    /**
     * Starts true, so a new adapter counts one SoIP card until setSoipVisible(false) is called.
     */
    public boolean soipVisible = true;
    public ArrayList<ParsedSmsInfo> reminderCards;
    /**
     * Static, so every adapter instance sees the same OTP list, and setOtpCards on any instance
     * replaces it for all of them.
     */
    public static ArrayList<ParsedSmsInfo> otpCards;
    /**
     * The OTP card's running countdown; ViewHolderOTP.bind cancels and replaces it on each bind.
     */
    public CountDownTimer countDownTimer;

    /**
     * Type numbers match getItemViewType: 1 OTP, 2 SoIP setup, 3 SoIP undo, 4 reminder. Any other
     * type, including the -1 that getItemViewType can return, yields null.
     */
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new ViewHolderOTP(inflater.inflate(R.layout.card_otp_setup, parent, false), viewType);
        }
        if (viewType == 2) {
            return new ViewHolderSOIPCard(inflater.inflate(R.layout.card_soip_setup, parent, false), viewType);

        }
        if (viewType == 3) {
            return new ViewHolderSOIPUndoCard(inflater.inflate(R.layout.card_soip_undo, parent, false), viewType);
        }
        if (viewType == 4) {
            return new ViewHolderReminder(inflater.inflate(R.layout.card_reminder_setup, parent, false), viewType);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Positions follow the order OTP, SoIP, reminder. Example: with otpVisible and soipVisible
     * true, position 0 is type 1, position 1 is type 2 or 3, and position 2 is type 4 if
     * reminderVisible. The SoIP slot shows the setup card while the "soip_registration_card"
     * preference is true, which is its default, and the undo card once it is false.
     */
    @Override
    public int getItemViewType(int position) {
        if (otpVisible && position == 0) {
            return 1;
        }

        if (soipVisible && ((otpVisible && position == 1) || (!otpVisible && position == 0))) {
            if (((AppContext) AppHolder.instance).preferences.getBoolean("soip_registration_card", true)) {
                return 2;
            }
            else {
                return 3;
            }
        }

        // Any position past the OTP and SoIP slots is typed as a reminder; updateItemCount decides
        // whether that position exists at all.
        if (reminderVisible) {
            return 4;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Counts one item per shown card. The OTP card needs otpVisible and a non-empty static list,
     * and the reminder card needs reminderVisible and a non-empty list. Example: SoIP visible, two
     * OTP cards, reminderVisible true but a null reminder list gives 1 + 1 + 0 = 2.
     */
    public final void updateItemCount() {
        itemCount = 0;
        int count = 0;

        count = soipVisible ? 1 : 0;
        int otpCount = otpVisible && otpCards != null && otpCards.size() > 0 ? 1 : 0;
        count += otpCount;
        int reminderCount = reminderCards != null && reminderCards.size() > 0 && reminderVisible ? 1 : 0;
        count += reminderCount;
        itemCount = count;
        // Rebinds every card, which also restarts the OTP countdown.
        notifyDataSetChanged();
    }

    /**
     * Reports one analytics event tagged with the fixed SoIP feature value; the SoIP dismiss and
     * OTP copy buttons use it.
     */
    public final void trackSoipEvent(TrackingKey category, TrackingKey action) {
        ReportAction.reportEvent(
                category,
                action,
                TrackingKey.VALUE_SOIP_FEATURE);
    }

    /**
     * Sets the card's current background drawable to the background_normal integer level;
     * getBackground must not return null.
     */
    public final void applyCardBackground(CardView cardView) {
        final int level = cardView.getContext().getResources().getInteger(R.integer.background_normal);
        final Drawable background = cardView.getBackground();
        background.setLevel(level);
    }

    /**
     * Keeps the given list itself; the card still only appears once setReminderVisible(true) is
     * called.
     */
    public void setReminderCards(ArrayList reminderCards) {
        this.reminderCards = reminderCards;
        updateItemCount();
    }

    /**
     * Replaces the shared static list and derives otpVisible from it, so a null or empty list
     * hides the OTP card.
     */
    public void setOtpCards(ArrayList otpCards) {
        CardLIstAdapter.otpCards = otpCards;

        if(otpCards != null && otpCards.size() > 0) {
            otpVisible = true;
        }
        else {
            otpVisible = false;
        }
        updateItemCount();
    }

    /**
     * Hides the OTP card and recounts the items.
     */
    public void clearOtpCards() {
        otpCards = null;
        otpVisible = false;
        updateItemCount();
    }

    public void setReminderVisible(boolean visible) {
        reminderVisible = visible;
        updateItemCount();
    }

    /**
     * Only decides whether the SoIP slot exists; the preference read in getItemViewType picks
     * setup or undo.
     */
    public void setSoipVisible(boolean visible) {
        soipVisible = visible;
        updateItemCount();
    }

    /**
     * Base holder for all four card types; holds the card_view found in each layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final CardView cardView;
        /**
         * Returns true, so drawing always proceeds; this one instance is added to the tree
         * observer on every bind.
         */
        public final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                return true;
            }
        };

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            // Every layout inflated in onCreateViewHolder must contain R.id.card_view, or bind
            // fails in applyCardBackground.
            cardView = itemView.findViewById(R.id.card_view);

        }

        public void bind(int position) {
            applyCardBackground(cardView);

            itemView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

            getItemCount();
        }

    }

    /**
     * Setup card: tapping the card or its button opens SoipRegistrationActivity.
     */
    public class ViewHolderSOIPCard extends ViewHolder {

        public Button setupButton;
        public LinearLayout crossIcon;

        public View.OnClickListener openSoipListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent soipIntent = new Intent(v.getContext(), SoipRegistrationActivity.class);
                v.getContext().startActivity(soipIntent);
            }
        };

        public ViewHolderSOIPCard(View itemView, int viewType) {
            super(itemView, viewType);
            setupButton = itemView.findViewById(R.id.setup_button);
            crossIcon = itemView.findViewById(R.id.cross_icon);
            ImageView setupIcon = itemView.findViewById(R.id.setup_icon);
            TextView textSection1 = itemView.findViewById(R.id.header1);
            TextView textSection2 = itemView.findViewById(R.id.header2);
            TextView textSection3 = itemView.findViewById(R.id.header3);
        }

        @Override
        public void bind(int position) {
            super.bind(position);

            cardView.setOnClickListener(openSoipListener);
            setupButton.setOnClickListener(openSoipListener);
            cardView.setBackground(cardView.getContext().getDrawable(R.drawable.soip_cards_bg));
            // Stores false in "soip_registration_card"; after notifyDataSetChanged getItemViewType
            // returns 3, so the same slot rebinds as the undo card with the item count unchanged.
            crossIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AppContext) AppHolder.instance).preferences.putBoolean("soip_registration_card", false);
                    CardLIstAdapter.this.notifyDataSetChanged();
                    trackSoipEvent(TrackingKey.TAG_SOIP_CLICK, TrackingKey.LABEL_SOIP_CLICK);
                }
            });


        }
    }

    /**
     * Shows one OTP code, its sender, a countdown and how many other OTP cards exist.
     */
    public class ViewHolderOTP extends ViewHolder {

        public TextView otpText, timeText, moreCountText;
        public TextView fromText;
        public final ProgressBar progressBar;
        public Button copyButton;

        public ViewHolderOTP(View itemView, int viewType) {
            super(itemView, viewType);
            otpText = itemView.findViewById(R.id.header2);
            timeText = itemView.findViewById(R.id.header3);
            moreCountText = itemView.findViewById(R.id.more_otp_count);
            ImageView setupIcon = itemView.findViewById(R.id.setup_icon);
            fromText = itemView.findViewById(R.id.header1);
            copyButton = itemView.findViewById(R.id.copyotp_button);
            progressBar = itemView.findViewById(R.id.otpProgressbar);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            if (otpCards != null && otpCards.size() >= 1) {

                // The card shown is the list's last element; with three cards, index 2 is shown
                // and moreCountText reads 2.
                final ParsedSmsInfo otpCard = otpCards.get(otpCards.size() - 1);
                cardView.setBackground(cardView.getContext().getDrawable(R.drawable.soip_cards_bg));

                otpText.setText(otpCard.otpCode);
                AttachmentInfo attachment = null;

                // If the cache maps the sender to an AttachmentInfo with non-empty contentType,
                // that text follows the "from" label instead of the raw sender.
                attachment = (AttachmentInfo) CacheStore.instance.getValueFor(otpCard.sender);
                if (attachment != null && !TextUtils.isEmpty(attachment.contentType)) {
                    fromText.setText(fromText.getContext().getResources().getString(R.string.otp_from_text) + " " + attachment.contentType);
                } else {
                    fromText.setText(fromText.getContext().getResources().getString(R.string.otp_from_text) + " " + otpCard.sender);
                }

                // Only a fixed placeholder is logged, never the code itself.
                Logger.log("OTPTEXT", TextBuilder.create(" - ").append("[hidden]").toString());

                if (otpCards.size() > 1) {
                    moreCountText.setVisibility(View.VISIBLE);
                    moreCountText.setText(TextBuilder.create("").append(otpCards.size() - 1).toString());
                } else {
                    moreCountText.setVisibility(View.GONE);
                }
                // Cancelling first keeps at most one countdown running per adapter across rebinds.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                if (countDownTimer == null) {
                    // The OTP card counts down for one minute after the message arrived
                    int validity = Integer.parseInt("1") * 60 * 1000;
                    // Example: a message whose timestamp is 20,000 ms old leaves 40,000 ms; the
                    // timer ticks every 100 ms and gets the elapsed and remaining times with
                    // timeText and progressBar.
                    long elapsed = System.currentTimeMillis() - otpCard.timestamp;
                    long validityMillis = validity;
                    // Once the minute has passed, no timer is started.
                    if (elapsed <= validityMillis) {
                        int remaining = (int) (validityMillis - elapsed);
                        countDownTimer = new CardCountdownTimer(CardLIstAdapter.this, remaining, 100L, timeText, (int) elapsed, remaining, progressBar).start();
                    }
                }

                cardView.setOnClickListener(view -> {
                    final Bundle bundle = new Bundle();
                    bundle.putBoolean("has_draft", false);
                    // Opens a conversation with Long.MAX_VALUE as the id string and has_draft
                    // false.
                    ActivationManager.getInstance().openConversationWithCategory(view.getContext(), Long.toString(Long.MAX_VALUE), bundle, null, null, false);

                });

                // Copies the text currently in otpText to the clipboard, then shows a toast and
                // reports the copy event.
                copyButton.setOnClickListener(view -> {
                    ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(view.getContext().CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(view.getContext().getString(R.string.otp_text), otpText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.show(((AppContext) AppHolder.instance).resources.getString(R.string.copy_verify_code_success));
                    trackSoipEvent(TrackingKey.TAG_SOIP_BANNER_COPY_OTP, TrackingKey.LABEL_SOIP_BANNER_COPY_OTP);
                });

            }
        }
    }

    /**
     * Reminder card: shows the first reminder's amount and sender and counts the rest; the card
     * and its button open ReminderConversationActivity.
     */
    public class ViewHolderReminder extends ViewHolder {
        public final TextView detailText;
        public Button viewButton;
        public TextView headerText;
        public TextView reminderCountText;

        public View.OnClickListener openReminderListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reminderIntent = new Intent(v.getContext(), ReminderConversationActivity.class);
                // Reads reminderCards at click time, so a list set later by setReminderCards is
                // what the activity receives.
                reminderIntent.putExtra("REMINDER_LIST", reminderCards);
                v.getContext().startActivity(reminderIntent);
            }
        };

        public ViewHolderReminder(View itemView, int viewType) {
            super(itemView, viewType);
            viewButton = itemView.findViewById(R.id.view_button);
            headerText = itemView.findViewById(R.id.header2);
            reminderCountText = itemView.findViewById(R.id.more_reminder_count);
            detailText = itemView.findViewById(R.id.header3);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            viewButton.setOnClickListener(openReminderListener);
            cardView.setOnClickListener(openReminderListener);
            cardView.setBackground(cardView.getContext().getDrawable(R.drawable.soip_cards_bg));
            // With a null or empty list, the texts are left unchanged.
            if (reminderCards != null && reminderCards.size() > 0) {
                // Unlike the OTP card this shows the first element; with two reminders the badge
                // reads 1.
                final ParsedSmsInfo reminderCard = reminderCards.get(0);
                headerText.setText(viewButton.getResources().getString(R.string.rs_sign) + " " + reminderCard.amount);
                if (reminderCards.size() > 1) {
                    reminderCountText.setText(TextBuilder.create("").append(reminderCards.size() - 1).toString());
                    reminderCountText.setVisibility(View.VISIBLE);
                } else {
                    reminderCountText.setVisibility(View.GONE);
                }

                AttachmentInfo attachment = null;

                attachment = (AttachmentInfo) CacheStore.instance.getValueFor(reminderCard.sender);
                if (attachment != null && !TextUtils.isEmpty(attachment.contentType)) {
                    detailText.setText(attachment.contentType);
                } else {
                    detailText.setText(reminderCard.sender);
                }
            }
        }
    }

    /**
     * Undo card: its button sets the preference back to true, so the slot rebinds as the setup
     * card.
     */
    public class ViewHolderSOIPUndoCard extends ViewHolder {

        public Button undoButton;

        public ViewHolderSOIPUndoCard(View itemView, int viewType) {
            super(itemView, viewType);
            undoButton = itemView.findViewById(R.id.undo_button);
        }

        @Override
        public void bind(int position) {
            super.bind(position);

            undoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((AppContext) AppHolder.instance).preferences.putBoolean("soip_registration_card", true);
                    CardLIstAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
