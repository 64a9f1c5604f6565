/*
 * Shows one person as a row with a name, an optional details line and a contact icon, and keeps
 * those views in step with a PersonInfo held by a DataLoader. bind stores the PersonInfo,
 * registers this view as its listener and calls updateContent. The data callbacks and layout
 * changes of the name view then call updateContent or updateName again, so the row follows the
 * latest data and the current width. A TeddyContact looked up by phone number may replace the
 * shown name and icon. Clicks and long clicks go to an optional PersonClickListener along with the
 * bound data.
 */
package com.android.mms.ui;

import app.log.Logger;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contact.TeddyContact;
import app.messaging.core.datamodel.binding.DataLoader;
import app.conversation.list.ConversationInfo;
import app.conversation.list.PersonInfo;
import app.ui.BubbleCornerProvider;
import app.messaging.bugle.ui.IconAttachListener;
import app.messaging.bugle.ui.IconClickListener;
import app.messaging.bugle.ui.participant.ConversationPersonInfo;
import app.file.FeatureFlags;
import app.file.ToastUtils;

import com.ixlalor.mms.R;

public class PersonItemView extends LinearLayout implements PersonInfo.Listener,
        View.OnLayoutChangeListener, BubbleCornerProvider {
	public TextView nameView;
	public TextView detailsView;
	public FlippableContactIconView contactIcon;
	/**
	 * Holds the bound PersonInfo. Reads of its data in this class follow a checkBound call, so
	 * they expect the holder to be bound.
	 */
	public final DataLoader<PersonInfo> personHolder;
	public PersonClickListener listener;
	/**
	 * arrowRadius and cornersRadius are read from dimension resources once in the constructor and
	 * handed out through the BubbleCornerProvider getters.
	 */
	public int arrowRadius;
	public int cornersRadius;
	public TextView rcsManagerView;
	public View detailsContainer;
	/**
	 * Kept so updateContent can remove the previous IconAttachListener before adding a new one.
	 * Without it, every update would stack another listener on contactIcon.
	 */
	public View.OnAttachStateChangeListener attachStateListener;

	public PersonItemView(Context context) {
		this(context, null);
	}

	public PersonItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		personHolder = new DataLoader<PersonInfo>(this);
		// Inflates the row layout into this view. The child views are looked up later, in
		// onFinishInflate.
		LayoutInflater.from(getContext()).inflate(R.layout.person_item_view,
				this, true);
		cornersRadius = context.getResources().getDimensionPixelSize(
				R.dimen.attachment_rounded_corner_radius);
		arrowRadius = getResources().getDimensionPixelSize(
				R.dimen.message_block_corner_radius_l);
	}

	/**
	 * Returns the bound name. A width of 0 means nameView has not been measured yet, so the full
	 * name is returned; onLayoutChange calls updateName again once a width exists.
	 */
	private String getDisplayName() {
		int width = nameView.getMeasuredWidth();
		personHolder.checkBound();
		String name = personHolder.data.getName();
		// Comma-separated names are shortened to the measured width and kept left-to-right
		if (width != 0 && !TextUtils.isEmpty(name) && name.contains(",")) {
			String ellipsized = ToastUtils.ellipsize(name, nameView.getPaint(), width).toString();
			name = BidiFormatter.getInstance().unicodeWrap(ellipsized,TextDirectionHeuristics.LTR);
		}
		return name;
	}

	/**
	 * With a non-empty display name, that name goes into nameView, the bound name moves to the
	 * details line and any logo becomes the icon. With a null contact or an empty display name,
	 * only resetIcon runs, and the name set by updateName stays.
	 */
	private void setTeddyView(TeddyContact teddycontact) {
		String displayName = null;
		Drawable logo;
		if (teddycontact != null)
			displayName = teddycontact.getDisplayName();
		else
			displayName = null;
		if (!TextUtils.isEmpty(displayName)) {
			nameView.setText(displayName);
			personHolder.checkBound();
			detailsView.setText(personHolder.data.getName());
			detailsView.setVisibility(View.VISIBLE);
			if (teddycontact != null) {
				logo = teddycontact.logo;
				if (logo != null)
					contactIcon.setImageDrawable(logo);
			}
		} else {
			resetIcon();
		}
	}

	/**
	 * Binding the same data again only refreshes the views. Different data first unbinds the old
	 * data. A null argument leaves the holder unbound, so updateContent clears the name and icon.
	 */
	public void bind(PersonInfo personinfo) {
		if (personHolder.isBound()) {
			personHolder.checkBound();
			if (personHolder.data.equals(personinfo)) {
				updateContent();
				return;
			}
			personHolder.unbind();
		}
		if (personinfo != null) {
			personHolder.bind(personinfo);
			personHolder.checkBound();
			// The rest of this block uses the instance the holder now keeps.
			personinfo = personHolder.data;
			// Only bound data gets this view as its listener, which is how onPersonDataUpdated and
			// onPersonDataFailed are reached.
			if (personinfo.isBound()) {
				personinfo.listener = this;
			}
			// At bind time nameView may not be measured yet, so this is usually the full,
			// unshortened name.
			String description = AccessibilityText.vocalize(getDisplayName());
			nameView.setContentDescription(description);
		}
		updateContent();
	}

	/**
	 * A flipped icon is left untouched. Otherwise the image and its URI are cleared so the next
	 * setter starts from empty.
	 */
	public void resetIcon() {
		if (contactIcon.isFlipped())
			return;
		contactIcon.resetImage();
		contactIcon.setImageResourceUri(null);

	}

	public final void updateName() {
		String name = getDisplayName();
		// An empty name hides nameView so that no blank line takes up space.
		if (TextUtils.isEmpty(name)) {
			nameView.setVisibility(View.GONE);
			return;
		} else {
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(name);
			return;
		}
	}

	public void updateContent() {
		Uri pictureUri = null;
		// Unbound: the name and icon are cleared, while detailsView keeps whatever it last showed.
		if (!personHolder.isBound()) {
			nameView.setText("");
			contactIcon.setImageResourceUri(null);
			return;
		}
		updateName();
		// detailsHidden is true when the details are empty or the name is known. The details line
		// therefore shows only for an unknown name that has non-empty details.
		boolean detailsHidden;
		personHolder.checkBound();
		String details = personHolder.data.getDetails();
		if (!TextUtils.isEmpty(details)) {
			personHolder.checkBound();
			if (!personHolder.data.isNameKnown())
				detailsHidden = false;
			else
				detailsHidden = true;
		} else
			detailsHidden = true;
		if (detailsHidden) {
			detailsView.setVisibility(View.GONE);
		} else {
			detailsView.setVisibility(View.VISIBLE);
			detailsView.setText(details);
		}
		// iconNames[0] is the name when it is known and the number otherwise. iconNames[1] holds
		// the number only for a known name; otherwise it stays null.
		String iconNames[] = new String[2];
		personHolder.checkBound();
		if (personHolder.data.isNameKnown()) {
			personHolder.checkBound();
			iconNames[0] = personHolder.data.getName();
			personHolder.checkBound();
			iconNames[1] = personHolder.data.getNumber();
		} else {
			personHolder.checkBound();
			iconNames[0] = personHolder.data.getNumber();
		}
		personHolder.checkBound();
		// Conversation participants bind the icon through the conversation id and the
		// participant's contact id and lookup key. Any other data uses its own contact URI, id and
		// lookup key.
		if (personHolder.data instanceof ConversationPersonInfo) {
			personHolder.checkBound();
			ConversationPersonInfo participant = (ConversationPersonInfo) personHolder.data;
			ConversationInfo conversationinfo = participant.conversation;
			Uri uri = participant.getContactUri();
			contactIcon.bindContact(conversationinfo.conversationId, uri, conversationinfo.participantContactId,
					conversationinfo.participantLookupKey, iconNames[0], iconNames[1]);
		} else {
			personHolder.checkBound();
			Uri contactUri = personHolder.data.getContactUri();
			personHolder.checkBound();
			long contactId = personHolder.data.getContactId();
			personHolder.checkBound();
			String lookupKey = personHolder.data.getLookupKey();
			contactIcon
					.setContactInfo(contactUri, contactId, lookupKey, iconNames[0]);
		}
		// This second pass can override the icon set above. Example: a known name with details
		// "Mobile" hides the details, so with IDENTIFY_NUMBER on, a non-empty number leads to a
		// TeddyContact lookup. With the flag off, or with the details shown, the icon is reset and
		// bound again.
		if (personHolder.isBound()) {
			if (detailsHidden
					&& FeatureFlags
							.isFeatureUserEnabled(FeatureFlags.Capability.IDENTIFY_NUMBER)) {
				personHolder.checkBound();
				String number = personHolder.data.getNumber();
				if (!TextUtils.isEmpty(number)) {
					setTeddyView(TeddyContact.getContact(number, ""));
					return;
				}
			} else {
				resetIcon();
				personHolder.checkBound();
				// pictureUri stays null when the number is not a well-formed SMS address or the
				// data has no contact URI. Both cases fall through to the plain setContactInfo
				// path.
				if (android.telephony.PhoneNumberUtils.isWellFormedSmsAddress(personHolder.data.getNumber())) {
					personHolder.checkBound();
					pictureUri = personHolder.data.getContactUri();
				}
				if (pictureUri != null) {
					if (attachStateListener != null)
						contactIcon
								.removeOnAttachStateChangeListener(attachStateListener);
					// Replaces the attach listener with one that receives this view and the
					// contact URI, and gives the icon its own click handler.
					attachStateListener = new IconAttachListener(this, pictureUri);
					contactIcon
							.addOnAttachStateChangeListener(attachStateListener);
					contactIcon.setCornerRadii(84F, 84F, 84F, 84F);
					contactIcon
							.setOnClickListener(new IconClickListener(this));
					return;
				} else {
					personHolder.checkBound();
					Uri contactUri = personHolder.data.getContactUri();
					personHolder.checkBound();
					long contactId = personHolder.data.getContactId();
					personHolder.checkBound();
					String lookupKey = personHolder.data.getLookupKey();
					personHolder.checkBound();
					String number = personHolder.data.getNumber();
					// This fallback passes the number as the icon name, even when the name is
					// known.
					contactIcon.setContactInfo(contactUri, contactId, lookupKey, number);
					return;
				}
			}
		}
	}

	@Override
	public int getArrowRadius() {
		return arrowRadius;
	}

	@Override
	public AsyncImageView getAsyncImageView() {
		return contactIcon;
	}

	public Intent getClickIntent() {
		// Requires bound data.
		personHolder.checkBound();
		return personHolder.data.getIntent();
	}

	@Override
	public int getCornersRadius() {
		return cornersRadius;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// connect runs on every attach, while disconnect below runs only when data is bound.
		personHolder.connect();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (personHolder.isBound())
			personHolder.disconnect();
	}

	/**
	 * Fills the child-view fields that updateContent and the setters use, so those calls must come
	 * after this. Listening to nameView's layout lets the name be reformatted when its width
	 * changes.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		nameView = (TextView) findViewById(R.id.name);
		detailsView = (TextView) findViewById(R.id.details);
		contactIcon = (FlippableContactIconView) findViewById(R.id.contact_icon);
		detailsContainer = findViewById(R.id.details_container);
		nameView.addOnLayoutChangeListener(this);
		rcsManagerView = (TextView) findViewById(R.id.rcs_manager);
	}

	@Override
	public void onLayoutChange(View view, int i, int j, int k, int l, int i1,
			int j1, int k1, int l1) {
		// On each layout of nameView with bound data, the name is recomputed for the new width.
		// Then a TeddyContact found for a non-empty number again replaces the name and moves the
		// bound name into details. Unlike updateContent, this path does not read the
		// IDENTIFY_NUMBER flag or the details state.
		if (personHolder.isBound() && view == nameView) {
			updateName();
			if (personHolder.isBound()) {
				personHolder.checkBound();
				String number = personHolder.data.getNumber();
				if (!TextUtils.isEmpty(number)) {
					TeddyContact teddycontact = TeddyContact.getContact(number, "");
					String displayName = null;
					if (teddycontact != null)
						displayName = teddycontact.getDisplayName();
					if (!TextUtils.isEmpty(displayName)) {
						nameView.setText(displayName);
						personHolder.checkBound();
						detailsView
								.setText(personHolder.data
										.getName());
						detailsView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void onPersonDataFailed(PersonInfo personinfo,
			java.lang.Exception exception) {
		// A failure is handled like an update: the holder is refreshed with the reported data and
		// the views are rebuilt.
		personHolder.refresh(personinfo);
		updateContent();
	}

	public void onPersonDataUpdated(PersonInfo personinfo) {
		personHolder.refresh(personinfo);
		updateContent();
	}

	public void setAvatarOnly(boolean avatarOnly) {
		int visibility;
		// true hides detailsContainer; false shows it again.
		if (avatarOnly)
			visibility = View.GONE;
		else
			visibility = View.VISIBLE;
		detailsContainer.setVisibility(visibility);
	}

	public void setChangeState(boolean inColour) {
		ColorMatrix colormatrix = new ColorMatrix();
		float saturation;
		// Saturation 1 keeps the icon's colours, and 0 turns it to greyscale.
		if (inColour)
			saturation = 1.0F;
		else
			saturation = 0.0F;
		colormatrix.setSaturation(saturation);
		ColorMatrixColorFilter colormatrixcolorfilter = new ColorMatrixColorFilter(
				colormatrix);
		contactIcon.setColorFilter(colormatrixcolorfilter);
	}

	public void setDetailsTextColor(int color) {
		detailsView.setTextColor(color);
	}

	public void setIconClickHandlerDisabled(boolean disabled) {
		contactIcon.setImageClickHandlerDisabled(disabled);
	}

	public void setIsManagerAndRemove(boolean isManager) {
		int visibility;
		// rcsManagerView shows only for a manager.
		if (isManager)
			visibility = View.VISIBLE;
		else
			visibility = View.GONE;
		rcsManagerView.setVisibility(visibility);
	}

	public void setListener(PersonClickListener personclicklistener) {
		listener = personclicklistener;
		// A null listener returns early and leaves any earlier handlers in place. Those handlers
		// read the field at click time, so after this they do nothing and long clicks return
		// false.
		if (listener == null) {
			return;
		} else {
			setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (listener != null && personHolder.isBound()) {
						personHolder.checkBound();
						listener.onPersonClicked(personHolder.data);
					}
				}
			});
			// The listener's return value decides whether the long click is consumed. Without a
			// listener or bound data, it returns false.
			setOnLongClickListener(new android.view.View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (listener != null && personHolder.isBound()) {
						personHolder.checkBound();
						return listener
								.onPersonLongClicked(personHolder.data);
					}
					return false;
				}

			});
			// The icon gets the same long-click handling, so a long press on the icon also reports
			// the person.
			contactIcon
					.setOnLongClickListener(new android.view.View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							if (listener != null && personHolder.isBound()) {
								personHolder.checkBound();
								return listener
										.onPersonLongClicked(personHolder.data);
							}
							return false;
						}
					});

			return;
		}
	}

    public void setNameTextColor(int colorRes) {
        nameView.setTextColor(colorRes);
    }

    public void performIconClick() {
        contactIcon.performClick();
    }
    
    /**
     * onPersonLongClicked returns whether the long click was consumed.
     */
    public static interface PersonClickListener {
    	
        public abstract void onPersonClicked(PersonInfo personinfo);
        
        public abstract boolean onPersonLongClicked(PersonInfo personinfo);
    }

	@Override
	public void setCornerRadii(int i, int j, int k, int l) {
	}
  

}
