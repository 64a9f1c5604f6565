/*
 * A list row that lets the user choose between group SMS and group MMS, with a matching title,
 * description and check box. After inflation it binds its three child views and wires up the check
 * box. updateDescription sets the row from a conversation type and a flag, while a tap flips the
 * box, stores the setting and redraws the texts.
 */
package com.android.mms.ui.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.conversation.list.CacheRequest;
import app.cache.task.ConversationTypeUtils;
import app.conversation.card.TouchAwareItem;

import com.ixlalor.mms.R;

public class ConversationDescriptionView extends LinearLayout
        implements TouchAwareItem {

    public TextView titleView;
    public TextView descriptionView;
    public CheckedTextView shortMessageCheckBox;

    public ConversationDescriptionView(Context context) {
        super(context);
    }

    public ConversationDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConversationDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ConversationDescriptionView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * MMS is shown only when the type allows group MMS and isGroupMms is true. For example, an
     * allowed type with isGroupMms false gives a checked box and the SMS texts. The fields are set
     * in onFinishInflate, so this must run after inflation.
     */
    public void updateDescription(int conversationType, boolean isGroupMms) {
        boolean isMMS = ConversationTypeUtils.isGroupMmsEnabled(conversationType) && isGroupMms;
        shortMessageCheckBox.setChecked(!isMMS);
        titleView.setText(isMMS ? R.string.group_mms_description_title
                : R.string.group_sms_description_title);
        descriptionView.setText(isMMS ? R.string.group_mms_description
                : R.string.group_sms_description);
    }

    @Override
    public CacheRequest getData() {
        return null;
    }

    @Override
    public View getMessageItemView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Each ID must exist in the inflated layout with the cast view type, or later calls on
        // these fields fail.
        this.titleView = (TextView) findViewById(R.id.description_title);

        this.descriptionView = (TextView) findViewById(R.id.description_content);

        this.shortMessageCheckBox = (CheckedTextView) findViewById(R.id.check_short_message);
        this.shortMessageCheckBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // A checked box means short messages (SMS); unchecked means MMS.
                boolean checked = !shortMessageCheckBox.isChecked();
                // CheckedTextView does not toggle itself on click, so the handler computes the
                // flipped state and sets it.
                shortMessageCheckBox.setChecked(checked);
                // The group messaging setting that the row shows and the send reads.
                app.file.PreferenceStore.getInstance().putBoolean(
                        getContext().getString(R.string.group_mms_pref_key), !checked);
                // These texts use the same choice as updateDescription, based on the new state.
                titleView.setText(!checked ? R.string.group_mms_description_title :
                        R.string.group_sms_description_title);
                descriptionView.setText(!checked ? R.string.group_mms_description :
                        R.string.group_sms_description);
            }

        });
    }

    public void setShortMessageVisible(boolean visible) {
        // GONE also removes the box's space from the layout, not just its drawing.
        shortMessageCheckBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
