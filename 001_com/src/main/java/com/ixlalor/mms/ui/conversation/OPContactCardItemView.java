/*
 * Shows one contact tile in a card row. bindCursor loads a cursor row into the reused mData
 * source, stores the listener and makes the tile its own click handler, then refreshView draws
 * selection, avatar and name from mData. A click hands mData and this tile back to the listener.
 * onFinishInflate must have found the name and icon views, and bindCursor must have set the
 * listener, before refreshView runs, since it uses all three without checks.
 */
package com.ixlalor.mms.ui.conversation;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.platform.contacts.picker.selection.entry.ParticipantEntry;
import app.messaging.model.ComponentFactory;
import app.conversation.list.ConversationSource;
import app.conversation.list.GroupParticipant;
import app.file.Preconditions;
import app.file.UriUtils;

import com.android.mms.ui.FlippableContactIconView;
import com.android.mms.ui.contact.ContactListItemView;
import com.ixlalor.mms.R;

import java.util.Collections;

public class OPContactCardItemView extends ContactListItemView {
  public final ConversationSource mData;
  public ContactListItemView.Listener clickListener;

  public TextView nameView;

  public FlippableContactIconView iconView;


  public OPContactCardItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // One source object per tile, rebound on every bindCursor call rather than created again.
    this.mData = ComponentFactory.current().createConversationSource();
  }

  public void bindCursor(Cursor cursor, ContactListItemView.Listener clivClickListener, String s) {
        mData.bind(cursor, s);
        this.clickListener = clivClickListener;
        setOnClickListener(this);
        refreshView();
    }


  @Override
  public void onClick(View v) {
    Preconditions.checkState(v == this);
    Preconditions.checkState(clickListener != null);
    if (clickListener != null) {
      clickListener.onItemClick(mData, this);
    }
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    nameView = (TextView) findViewById(R.id.contact_name);
    iconView = (FlippableContactIconView) findViewById(R.id.contact_icon);
  }

  public void refreshView() {
    // Selection comes from the listener, so the tile reflects whatever the host currently treats
    // as selected.
    boolean selected = clickListener.isSelected(mData);
    setSelected(selected);
    iconView.setChecked(selected);
    // The icon's own click handling is turned off, so a tap on the icon is handled like a tap on
    // the tile.
    iconView.setImageClickHandlerDisabled(true);
    ParticipantEntry destinable = mData.getFirstParticipant();
    Uri photoUri;
    String contactId = String.valueOf(mData.getRowId());
    // The avatar URI is built from a one-element participant list made of the first participant's
    // number, display name and photo.
    photoUri = UriUtils.buildAvatarUri(Collections.singletonList(GroupParticipant.create(destinable.number, destinable.displayName, destinable.photoUri)));
      iconView.setContactInfo(photoUri, mData.getContactId(), mData.getLookupKey(), contactId);
      nameView.setText(mData.getDisplayName());
  }
}
