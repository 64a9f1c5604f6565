/*
 * Shows bill reminders parsed from SMS as cards in a RecyclerView and acts on the buttons of each
 * card. The adapter owns one list of ParsedSmsInfo entries, reversed once at construction, and
 * each ViewHolder reads from that list by position. Binding fills in the amount, the sender's
 * cached avatar and title, the original body, the billed month, the optional due date and the SIM
 * slot. "View detail" opens the message through ActivationManager. "Mark paid" deletes the
 * message, drops the card from the list, reports a tracking event, and closes the activity once no
 * cards are left.
 */
package com.ixlalor.mms.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.store.CacheStore;
import app.messaging.model.AttachmentInfo;
import app.messaging.model.MessageNotifier;
import app.messaging.action.ReportAction;
import app.messaging.action2.DeleteMessageAction;
import app.ui.ActivationManager;
import app.file.ToastUtils;
import app.vcalendar.ParsedSmsInfo;
import app.tracking.TrackingKey;

import com.android.mms.ui.SimSlotIndicator;
import com.android.mms.ui.conversationlist.ReminderConversationActivity;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class ReminderCardAdapter extends RecyclerView.Adapter implements MessageNotifier.Listener {

    /**
     * Shared by every ViewHolder and by dismissReminder. Adapter positions index straight into it,
     * so each removal here has to stay in step with the matching notify call.
     */
    public final ArrayList<ParsedSmsInfo> reminders;
    public ReminderCardAdapter(ArrayList<ParsedSmsInfo> reminders) {
        this.reminders = reminders;
        // The list is reversed in place, so the caller's list, which is the same object, changes
        // order as well. A null or empty list is left as it is.
        if (this.reminders != null && this.reminders.size() > 0) {
            Collections.reverse(this.reminders);
        }
    }

    @NonNull
    public ViewHolder createViewHolder(@NonNull final ViewGroup parent) {
        // The false argument inflates without attaching, because RecyclerView adds the item view
        // to its parent itself.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reminder_card_item_view,
                parent, false);
        return new ViewHolder(itemView);
    }

    public final void trackSoipFeature() {
        // Called after each dismissal from the mark-paid button, so one event is reported per card
        // marked paid.
        ReportAction.reportEvent(TrackingKey.TAG_SOIP_BILLS_REMINDERS,
                TrackingKey.LABEL_SOIP_MARK_AS_BILL_PAY,
                TrackingKey.VALUE_SOIP_FEATURE);
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        // RecyclerView calls this raw-typed overload. The cast holds because onCreateViewHolder
        // only returns holders made by createViewHolder.
        onBindViewHolder((ViewHolder) viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.bind(position);
    }

    /**
     * Looks up the child views once, when the holder is created, so that bind can reuse them each
     * time the holder is recycled for another position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final SimSlotIndicator simIndicator;
        public final TextView title;
        public final CardView cardContainer;
        public final TextView originalMessageValue;
        public final TextView mainText;
        public final ImageView avatarIcon;
        public final TextView subtitle;
        public final TextView column2 ;
        public final TextView value2;
        public final Button markPaidButton;
        public final ConstraintLayout viewDetailButton;
        public final View contentDivider;
        public final View cardContent;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            TextView messageTimestamp = itemView.findViewById(R.id.message_timestamp);
            cardContainer = itemView.findViewById(R.id.card_container);
            simIndicator = itemView.findViewById(R.id.sim_indicator);
            title = itemView.findViewById(R.id.title);
            originalMessageValue = itemView.findViewById(R.id.original_message_value);
            mainText = itemView.findViewById(R.id.main_text);
            cardContent = itemView.findViewById(R.id.card_content);
            avatarIcon = itemView.findViewById(R.id.avatarIcon);
            subtitle = itemView.findViewById(R.id.subtitle);
            markPaidButton = itemView.findViewById(R.id.mark_paid);
            viewDetailButton = itemView.findViewById(R.id.view_detail_button);
            contentDivider = itemView.findViewById(R.id.content_divider);
            column2 = itemView.findViewById(R.id.column2);
            value2 = itemView.findViewById(R.id.value2);
        }

        public void bind(int position) {
            // Every view is reset on each bind, because a recycled holder still shows the values
            // of the entry it held before.
            final ParsedSmsInfo reminder = reminders.get(position);
            // The entry is kept as the button's tag, and the click listener reads it back from the
            // clicked view.
            markPaidButton.setTag(reminder);
            mainText.setText(mainText.getResources().getString(R.string.rs_sign) + " " + reminder.amount);
            AppContext appContext = (AppContext) AppHolder.instance;
            // The sender string is the cache key. On a cache miss, or when the cached thumbnail is
            // null, the default avatar is shown. An empty contentType makes the card show the raw
            // sender as its title.
            AttachmentInfo contactInfo = (AttachmentInfo) CacheStore.instance.getValueFor(reminder.sender);
            if(contactInfo != null && contactInfo.thumbnail != null){
                avatarIcon.setImageBitmap(contactInfo.thumbnail);
            }else {
                avatarIcon.setImageDrawable(avatarIcon.getResources().getDrawable(R.drawable.ic_image_avatar));
            }
            if(contactInfo != null && !TextUtils.isEmpty(contactInfo.contentType)) {
                title.setText(contactInfo.contentType);
            } else {
                title.setText(reminder.sender);
            }

            originalMessageValue.setText(reminder.body);
            String billedAmountText = subtitle.getContext().getResources().getString(R.string.billed_amount_for_text);
            reminder.months = subtitle.getContext().getResources().getStringArray(R.array.months_array);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(reminder.timestamp);
            int month = calendar.get(Calendar.MONTH);
            // the bill is for the month before the message
            int billedMonth = month == 0 ? 11 : month - 1;
            subtitle.setText(billedAmountText + " " + reminder.months[billedMonth]);
            // The stored slot is shifted up by one for the indicator, so slot 0 is shown as 1.
            simIndicator.setSlotId(reminder.simSlot + 1);
            cardContainer.setBackground(cardContainer.getContext().getDrawable(R.drawable.conversation_in_card_bg));
            // Without a due date, its label and value are set to GONE so the layout closes the gap
            // they would leave.
            if(!TextUtils.isEmpty(reminder.dueDate)){
                value2.setText(reminder.dueDate);
                value2.setVisibility(View.VISIBLE);
                column2.setVisibility(View.VISIBLE);
                contentDivider.setVisibility(View.VISIBLE);
            } else {
                value2.setVisibility(View.GONE);
                column2.setVisibility(View.GONE);
                contentDivider.setVisibility(View.VISIBLE);
            }

            viewDetailButton.setOnClickListener(view-> {
                // The position is read at click time rather than taken from bind, because earlier
                // removals shift cards. NO_POSITION means this holder is no longer tied to any
                // entry.
                int currentPosition = getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                ActivationManager.getInstance().openMessageDetail((ReminderConversationActivity)view.getContext(), viewDetailButton, cardContent,
                        reminders.get(currentPosition).body, reminders.get(currentPosition).timestamp
                        , reminders.get(currentPosition).simSlot + 1 - 1, true, false);
            });

            markPaidButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ParsedSmsInfo reminder = (ParsedSmsInfo) view.getTag();
                    // NO_POSITION means the card is already leaving the list, so the click is
                    // ignored.
                    int currentPosition = getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The current position is passed so that dismissReminder removes the same
                    // index from the list that RecyclerView animates away.
                    dismissReminder(view.getContext(), reminder, currentPosition);
                    trackSoipFeature();
                }
            });
            // This must run after setBackground above, because it sets the level on that newly
            // assigned background drawable.
            setupClickableView(cardContainer);
        }
    }

    /**
     * Registers this adapter in the static deleteCallback before starting the delete, so the
     * action's callback reaches this instance. The list and views are updated at once, without
     * waiting for the delete to finish. When only one card is left, a toast is shown and the
     * activity is finished instead of animating a removal, which requires context to be an
     * Activity. In both cases the entry is then removed from the list.
     */
    public final void dismissReminder(Context context,ParsedSmsInfo reminder, int position) {
        DeleteMessageAction.deleteCallback= this;
        new DeleteMessageAction(reminder.messageId).start();

        if (reminders.size() > 1) {
            notifyItemRemoved(position);
        } else {
            ToastUtils.show(" No More Reminder Card !!");
            ((Activity)context).finish();
        }
        reminders.remove(position);
    }

    /**
     * Makes the card clickable and focusable. It then sets its background drawable's level to the
     * background_normal integer resource; drawables that vary by level use it to choose how they
     * look.
     */
    public void setupClickableView(View view) {
        view.setClickable(true);
        view.setFocusable(true);
        final Resources resources = view.getContext().getResources();

        final int normalValue = resources.getInteger(R.integer.background_normal);
        view.getBackground().setLevel(normalValue);
    }

    @Override
    public void onListLoaded(ArrayList list) {

    }

    @Override
    public void onListUpdated(ArrayList list) {
    }


}
