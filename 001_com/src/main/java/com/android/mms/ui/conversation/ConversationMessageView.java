/*
 * Renders one message row of a conversation list and routes its touches. bind copies a Cursor row
 * into the CacheRequest this item owns. It then sets the text (truncated, search-highlighted,
 * linkified) and sorts the message parts by kind into the attachment layouts through ItemBinder
 * instances. It also picks the status, title, SIM and colour resources, then calls forceLayout and
 * rebuilds the accessibility description. onMeasure and onLayout place the contact icon, SIM
 * indicator, bubble, timestamp and sender name by hand, mirrored for incoming versus outgoing and
 * for RTL. setHost must run before bind, because bind reads the host and the link helper that
 * setHost creates; in selection mode clicks fall back to the item's own handlers instead of
 * reaching the host.
 */
package com.android.mms.ui.conversation;

import app.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Double2;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.ComponentFactory;
import app.messaging.action.AttachmentDownloadAction;
import app.conversation.list.CacheRequest;
import app.conversation.list.MessagePart;
import app.conversation.list.SimCatalog;
import app.core.messaging.datamodel.media.AvatarRequestDescriptor;
import app.core.messaging.data.media.MessagePartImageRequestDescriptor;
import app.cache.task.ConversationTypeUtils;
import app.ui.ActivationManager;
import app.ui.BubbleResources;
import app.ui.MessageItemProvider;
import app.conversation.card.TouchAwareItem;
import app.file.AddressBook;
import app.file.BackgroundUtils;
import app.file.FeatureFlags;
import app.file.Features;
import app.file.MapLocationParser;
import app.file.Preconditions;
import app.file.ToastUtils;
import app.file.UriUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.common.base.Predicate;
import app.audio.NetworkAudioPlaybackManager;
import app.nms.hey.HeyUtil;
import app.contacts.picker.DoubleTapHandler;
import app.contacts.picker.link.MessageLinkifier;
import app.contacts.picker.link.MessageLinkMovementMethod;
import app.contacts.picker.link.LinkSpan;

import com.android.mms.ui.AsyncImageView;
import com.android.mms.ui.ContactIconView;
import com.android.mms.ui.ConversationMessageStatus;
import com.android.mms.ui.FlippableContactIconView;
import com.android.mms.ui.OnePlusMultiOtherAttachmentLayout;
import com.android.mms.ui.OneplusMultiAttachmentLayout;
import com.android.mms.ui.SimSlotIndicator;
import com.android.mms.ui.VideoThumbnailView;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.controller.RcsMessageStatusController;
import com.garvivan.rcs.imageload.DrawableImageRequestDescriptor;
import com.garvivan.rcs.utils.ChatbotUtils;
import com.garvivan.rcs.utils.ScreenUtils;
import com.garvivan.rcs.utils.TotalUtils;
import com.garvivan.rcs.view.ChatbotCardView;
import com.garvivan.rcs.view.ChatbotMultiCardView;
import com.garvivan.rcs.view.RcsFileAttachmentView;
import com.garvivan.rcs.view.RcsPersonItemView;
import com.garvivan.services.rcs.chatbot.message.richcard.cardcarousel.GeneralPurposeCardCarousel;
import com.garvivan.services.rcs.chatbot.message.richcard.singlecard.GeneralPurposeCard;
import com.garvivan.services.rcs.constant.Message;
import com.garvivan.services.rcs.filetransfer.FileTransfer;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.attachment.LocationItemView;
import com.ixlalor.mms.ui.conversation.attachment.OPAsyncAudioView;
import com.ixlalor.mms.ui.conversation.attachment.OPAsyncAudioViewForUST;
import com.ixlalor.mms.ui.conversation.attachment.OPCalendarItemView;
import com.ixlalor.mms.ui.conversation.attachment.OPPersonItemView;
import com.ixlalor.mms.ui.conversation.paser.LinkDialogFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single message item of the conversation list: text, attachments, status and sender views.
 */
public class ConversationMessageView extends FrameLayout implements
		TouchAwareItem, LinkSpan.OnLinkClickListener,
		DoubleTapHandler.DoubleTapCallback, View.OnClickListener,
		View.OnLongClickListener, MessageItemProvider, OnMapReadyCallback {
	/**
	 * Orders parts by the natural order of their partId. bind uses it only to sort two or more
	 * images before they reach the multi attachment layout. The left part's partId is
	 * dereferenced, so every compared part needs a non-null partId.
	 */
	public static final Comparator<MessagePart> messageIdComparator = new Comparator<MessagePart>() {
		@Override
		public int compare(final MessagePart object1, final MessagePart object2) {
			return object1.partId.compareTo(object2.partId);
		}
	};

	/**
	 * The predicates below are passed to messageData.filter in bind, which builds one list per
	 * attachment kind. A part can land in more than one list: audioFilter also matches parts that
	 * ustAudioFilter matches.
	 */
	public static final Predicate<MessagePart> videoFilter = new Predicate<MessagePart>() {
		@Override
		public boolean apply(final MessagePart part) {
			return part.isVideo();
		}
	};

	public static final Predicate<MessagePart> audioFilter = new Predicate<MessagePart>() {
		@Override
		public boolean apply(final MessagePart part) {
			return part.isAudio();
		}
	};

	/**
	 * Within audio parts, this filter and ustAudioFileFilter split the parts into two disjoint
	 * groups. bind binds only one of them when RCS is enabled.
	 */
	public static final Predicate<MessagePart> ustAudioFilter = new Predicate<MessagePart>() {
		@Override
		public boolean apply(final MessagePart part) {
			return part.isUstAudio();
		}
	};

	/**
	 * The complement of ustAudioFilter among audio parts. These parts get the file-style UST
	 * layout only when no UST voice part is present.
	 */
	public static final Predicate<MessagePart> ustAudioFileFilter = new Predicate<MessagePart>() {
		@Override
		public boolean apply(final MessagePart part) {
			return part.isAudio() && !part.isUstAudio();
		}
	};

	public static final Predicate<MessagePart> personFilter = new Predicate<MessagePart>() {
		@Override
		public boolean apply(final MessagePart part) {
			return part.isVcard();
		}
	};

	public static final Predicate<MessagePart> mediaFilter = new Predicate<MessagePart>() {
		@Override
		public boolean apply(final MessagePart part) {
			return part.isImage();
		}
	};

	public static final Predicate<MessagePart> calendarFilter = new Predicate<MessagePart>() {
		@Override
		public boolean apply(final MessagePart part) {
			return part.isVCalendar();
		}
	};

	public static final Predicate<MessagePart> locationFilter = new Predicate<MessagePart>() {
		@Override
		public boolean apply(final MessagePart part) {
			return part.isLocation();
		}
	};

	/**
	 * Plain file parts and generic attachments share one list and are shown through the same RCS
	 * file view.
	 */
	public static final Predicate<MessagePart> rcsFileFilter = new Predicate<MessagePart>() {
		@Override
		public boolean apply(final MessagePart part) {
			return part.isFile() || part.isGenericAttachment();
		}
	};

	/**
	 * Chatbot card parts are split by a plain substring test on the raw content. A card whose
	 * content contains the carousel marker anywhere goes to chatbotCarouselFilter instead, so the
	 * two filters never both match and together cover every chatbot card part.
	 */
	public static final Predicate<MessagePart> chatbotCardFilter = new Predicate<MessagePart>() {
		@Override
		public boolean apply(final MessagePart part) {
			return part.isChatbotCard() && !part.content.contains("generalPurposeCardCarousel");
		}
	};

	public static final Predicate<MessagePart> chatbotCarouselFilter = new Predicate<MessagePart>() {
		@Override
		public boolean apply(final MessagePart part) {
			return part.isChatbotCard() && part.content.contains("generalPurposeCardCarousel");
		}
	};

	/**
	 * Callbacks this item uses to reach the list that contains it: selection state, search text,
	 * SIM lookups, the handler, playback and click routing.
	 */
	public interface MessageHost {
		void onMessageSelected(long messageId, CacheRequest data);

		void onMessageUpdated(long messageId, CacheRequest data);

		/**
		 * returns true if in selection mode
		 */
		boolean isSelectionMode();

		/**
		 * returns the search string used to search messages
		 */
		String getSearchText();

		/**
		 * returns true if the items are laid out without side padding
		 */
		boolean isCompactLayout();

		/**
		 * Hosts that do not override this report -1. bind passes the value to
		 * ConversationTypeUtils.isValidSubId.
		 */
		default int getSimSubscriptionId() {
			return -1;
		}

		/**
		 * bind, onTrigger and openMenuFor always pass useCache true. A null result is tolerated:
		 * bind then hides the full SIM name and uses slot 0, and the detail openers pass -1.
		 */
		SimCatalog.SimInfo getSimInfo(String simId, boolean useCache);

		/**
		 * Gets the handler from activity
		 */
		Handler getHandler();

		String getConversationId();

		/**
		 * Opens the attachment item.
		 *
		 * @param isLongClick
		 *            true when the attachment was long clicked
		 */
		boolean onMessageClicked(TouchAwareItem conversationMessageView, MessagePart part, Rect imageBounds, boolean isLongClick);

		/**
		 * bind asks this store isLoaded() for status 8 to choose between a status string and the
		 * error text.
		 */
		AddressBook getMessageStore();

		/**
		 * @return Returns the Playback Controller for video and audio playback.
		 */
		NetworkAudioPlaybackManager getPlaybackController();

		/**
		 * @return true if the text is linkified
		 */
		boolean isHighlightEnabled();

		/**
		 * @return returns if the divider should be shown
		 */
		default boolean shouldShowDivider() { return true; }

		/**
		 * @return returns the SMS thread id
		 */
		long getThreadId();
	}

	/** Acts on an RCS file transfer of a message (id: the transfer's row id). */
	public interface MessageActionListener {
		void onCancel(long id, CacheRequest data);

		void onResume(long id, CacheRequest data);

		/** The conversation type (UiConstants.ConversationType code). */
		int getConversationType();
	}

	/** The adapter's host: a MessageHost that also says what the group description row shows. */
	public interface Host extends MessageHost, MessageActionListener {
		/** The conversation type (UiConstants.ConversationType code). */
		int getDescriptionData();

		/** Whether replies in the group go out as one MMS. */
		boolean getDescriptionState();
	}

	/**
	 * Long click listener that also consumes the touch-up ending a handled long click.
	 */
	public static class LongPressTouchListener implements
			View.OnLongClickListener, View.OnTouchListener {
		/**
		 * Set by every long click, even one the delegate does not handle, and cleared by the next
		 * ACTION_DOWN or by the ACTION_UP it swallows. It is an instance field, so each view needs
		 * its own listener instance.
		 */
		public boolean mConsumed;
		public final View.OnLongClickListener mDelegate;

		/**
		 * The delegate may be null. Long presses are then still recorded, and the touch-up that
		 * follows them is still swallowed.
		 */
		public LongPressTouchListener(@Nullable final View.OnLongClickListener delegate) {
			mDelegate = delegate;
		}

		/**
		 * Marking the press before delegating means the ACTION_UP ending it is always consumed. On
		 * messageTextView this stops a long press from also firing onClick.
		 */
		@Override
		public boolean onLongClick(final View v) {
			mConsumed = true;
			if (mDelegate != null) {
				return mDelegate.onLongClick(v);
			}
			return false;
		}

		/**
		 * Only the ACTION_UP that follows a recorded long press returns true. Every other event,
		 * ACTION_DOWN included, returns false so the view keeps its normal click, link and scroll
		 * handling.
		 */
		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			if (event.getActionMasked() == MotionEvent.ACTION_UP && mConsumed) {
				// Consume the touch event when the long click is consumed.
				mConsumed = false;
				return true;
			}
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				// Reset the long click state in preparation for the onLongClick
				// that follows.
				mConsumed = false;
			}
			// Return false to let the system do its default processing for this
			// touch event.
			return false;
		}
	}

	/**
	 * Created once in the constructor and refilled by bind for each row this recycled view shows.
	 * Binders, getData and the host callbacks all see the same object, so its contents reflect
	 * only the most recent bind.
	 */
	public final CacheRequest messageData;

	// contact header
	public FlippableContactIconView contactIconView;

	// the attachment viewer container view and image preview within it
	public LinearLayout attachmentsContainer;

	/**
	 * Shows two or more image parts. A single image goes to imageAttachmentView instead.
	 */
	public OneplusMultiAttachmentLayout multiAttachmentLayout;

	/**
	 * Both layouts receive groups of non-image parts through bindItems. chatbotCardLayout holds
	 * only chatbot cards and carousels, and is bound only when MaaP is enabled.
	 */
	public OnePlusMultiOtherAttachmentLayout otherAttachmentLayout;
	public OnePlusMultiOtherAttachmentLayout chatbotCardLayout;

	/**
	 * Made visible by bind when the single image, the RCS cancel button or the RCS download
	 * progress is shown.
	 */
	public FrameLayout rcsAttachmentContainer;

	public AsyncImageView imageAttachmentView;

	/**
	 * Looked up only when RCS is enabled at inflate time. When it was not, this field and mapView
	 * stay null.
	 */
	public View mapAttachmentsContainer;

	/**
	 * Its tag holds the Double2 location that bind parsed from the text, and updateMapMarker reads
	 * it back.
	 */
	public MapView mapView;

	public ProgressBar downloadProgress;

	public ImageView cancelImageButton;

	// summary
	public TextView   messageTextView;
	/**
	 * Held from onMapReady until onDetachedFromWindow; while it is null, updateMapMarker does
	 * nothing.
	 */
	public GoogleMap  googleMap;
	/**
	 * bind sets this when it linkifies the text, and sets it false when the text is empty.
	 * updateContentDescription uses it to decide whether the text goes into the item's description
	 * or stays separately accessible on the TextView.
	 */
	public boolean isTextLinkified;
	/**
	 * True when bind parsed a location from an RCS message's text. isMapVisible, the bubble
	 * background, the outgoing tint and the text colours all depend on it.
	 */
	public boolean hasRcsTextUri;
	public TextView   timestampView;
	public TextView   statusDescriptionView;
	public TextView   titleView;
	public TextView   mmsInfoView;
	public LinearLayout titleLayout;
	public TextView   senderNameView;
	public ConversationMessageStatus statusView;
	public SimSlotIndicator simSlotIndicator;
	public LinearLayout simIndicatorContainer;
	public TextView simNameView;

	public View subjectContainer;
	public TextView   subjectLabelView;
	public TextView   subjectTextView;

	public CheckBox selectCheckBox;

	public ViewGroup           metadataContainer;

	public ConversationMessageBubbleView messageBubbleView;

	public ViewGroup textAndInfoContainer;

	/** The host that owns this item */
	public Host host;

	/**
	 * Copied from host.isSelectionMode() on each bind. onClick, onLongClick, onLinkClick and
	 * onAttachmentClick read it to divert input to the item's own handlers.
	 */
	public boolean             isSelectMode;

	// The text's max length to show
	public int maxTextLength;
	/**
	 * Shown by bind when text was truncated. Its click opens the message detail through onTrigger.
	 */
	public TextView seeMoreView;

	/**
	 * The adapter position from the last bind, handed to the chatbot card and carousel views.
	 */
	public int itemPosition;

	/**
	 * Created once by setHost and reused. bind locks it in selection mode, and onLinkClick reads
	 * and clears its doubleTapped flag.
	 */
	public DoubleTapHandler linkHelper;

	// Is the previous message the same sender as this message?
	public boolean isSameSender;

	/**
	 * Views are found in onFinishInflate, not here; only the reusable CacheRequest is created at
	 * construction.
	 */
	public ConversationMessageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		messageData = new CacheRequest();
	}

	/**
	 * True only when RCS is enabled, bind found a location in the text, and the map view exists
	 * and is visible. With RCS disabled mapView is never looked up, so this is always false.
	 */
	public final boolean isMapVisible() {
		if (RcsApiInitController.getRcsEnableState() && hasRcsTextUri) {
			final FrameLayout layout = mapView;
			if (layout != null && layout.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Works in either call order. If bind tags the location before the map is ready, onMapReady
	 * calls this later; if the map is already ready, bind calls it directly after tagging.
	 */
	public final void updateMapMarker() {
		if (googleMap == null) {
			return;
		}
		// The tag is set only by bind, so it is either a Double2 or null. x becomes the latitude
		// and y the longitude of the LatLng.
		final Double2 location = (Double2) mapView.getTag();
		if (location == null) {
			return;
		}
		final LatLng latLng = new LatLng(location.x, location.y);
		// Centres the camera on the point at a fixed zoom level of 13 before the marker is placed.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.0F));
		final MarkerOptions options = new MarkerOptions();
		options.position(latLng);
		googleMap.addMarker(options);
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	}

	public final boolean isFullVisualStyle() {
		return !shouldShowSimplifiedVisualStyle();
	}

	// True when the message shows text or an MMS subject
	public final boolean hasTextOrSubject() {
		if (messageData.isTextOnly()) {
			return true;
		}
		return !TextUtils.isEmpty(ConversationTypeUtils.getSubjectText(getResources(), messageData.subject))
				&& !messageData.isAutoGenerated();
	}

	public ContactIconView getContactIconView(){
		return contactIconView;
	}

	@Override
	public CacheRequest getData() {
		return messageData;
	}

	public GoogleMap getGoogleMap() {
		return googleMap;
	}

	/**
	 * Used by onLayout for the icon and bubble positions. It is the view's own start padding plus
	 * 1 dp; getRefinedPaddingRight adds 1 dp in RTL and 2 dp otherwise.
	 */
	public int getRefinedPaddingLeft() {
		int paddingLeft = super.getPaddingStart();
		paddingLeft += ToastUtils.dpToPx(1);
		return paddingLeft;
	}

	/**
	 * Unlike getRefinedPaddingLeft, this ignores the view's padding and starts from a fixed margin
	 * resource. onMeasure uses this pair to cap the bubble width.
	 */
	public int getRefinedPaddingLeftExceptSim() {
		int paddingLeft = getResources().getDimensionPixelSize(R.dimen.op_control_margin_screen_left3);
		paddingLeft += ToastUtils.dpToPx(1);
		return paddingLeft;
	}

	public int getRefinedPaddingRight() {
		int paddingRight = super.getPaddingEnd();
		paddingRight += ToastUtils.dpToPx((getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) ? 1 : 2);
		return paddingRight;
	}

	public int getRefinedPaddingRightExceptSim() {
		int paddingRight = getResources().getDimensionPixelSize(R.dimen.op_control_margin_screen_left3);
		paddingRight += ToastUtils.dpToPx((getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) ? 1 : 2);
		return paddingRight;
	}

	/**
	 * Static, so it is shared by every item. onLinkClick sets it, and the next onClick on any item
	 * clears it and returns early, so a link tap does not also count as a tap on the message.
	 */
	public static boolean suppressNextClick;

	@Override
	public void onClick(final View view) {
		Logger.debug("EIDP-10276", "Trigger click events");
		// The checks run in this order: a pending link suppression, then selection mode, then the
		// pending download status, and only then the clicked view's tag.
		if (suppressNextClick) {
			//Suppress click in case that user click link in message view.
			suppressNextClick = false;
			Logger.debug("EIDP-10276", "Click link in message view");
			return;
		}
		if (isSelectMode) {
			// Just fall back to the parents on click handler.
			performClick();
			Logger.debug("EIDP-10276", "Click message view under multiple selection mode");
			return;
		}

		// A download request is already pending
		boolean isExpecting = (130 == messageData.status);
		// Returning here, before the tag is read, means neither an attachment nor a URL action
		// runs while this status holds.
		if (isExpecting) {
			Logger.debug("NMS", "Skip since the download request has been in pending");
			return;
		}

		// Attachment views carry a MessagePart tag; bind sets one on imageAttachmentView. String
		// tags, such as the URL bind stores on the map container, are opened as links.
		final Object tag = view.getTag();
		if (tag instanceof MessagePart) {
			// Click on an incoming message that still has to be downloaded
			if (messageData.isDeferred()
					&& 131 == messageData.status
					&& messageData.isIncoming()
					&& 103 == messageData.getMessage().getMediaType()) {
				// Get the network address of the message part's file to access
				Uri partUri = Uri.EMPTY;
				// The first part shown through a content URI that has an origin address wins.
				// Later parts are not checked.
				for (MessagePart part : messageData.items) {
					if (part.hasContentUri() && part.originUri != null) {
						partUri = part.originUri;
						break;
					}
				}

				// A download is queued only when a part URI was found, the Hey service is present
				// and the AddressBook instance reports a connection. Otherwise the reason is only
				// logged and the click does nothing else.
				final boolean nmsOnline = HeyUtil.hasHeyService();
				if (partUri == null) {// Invalid action
					Logger.warn("NMS", "Message data is corrupt!");
				} else if (!nmsOnline) { // NMS disconnected
					Logger.info("NMS", "NMS is offline!");
				} else if (!AddressBook.getInstance().isConnected()) { // Server disconnected
					Logger.info("NMS", "No connection!");
				} else {
					// The part's URI is passed as a string together with the message's media type.
					AttachmentDownloadAction.enqueueDownload(
							partUri.toString(), messageData.getMessage().getMediaType());
				}
			} else {
				final MessagePart attachment = (MessagePart) tag;
				final Rect bounds = ToastUtils.getViewBounds(view);
				// isLongClick is false here; onLongClick sends the same attachment route with
				// true.
				onAttachmentClick(attachment, bounds, false);
				Logger.debug("EIDP-10276", "Click attachment in message view");
			}
		} else if (tag instanceof String) {
			Logger.debug("EIDP-10276", "Click url in message view");
			final String url = (String) tag;
			ActivationManager.getInstance().viewUri(getContext(), url);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Asks for the map again after onDetachedFromWindow dropped it. The null check avoids a
		// second request while a map is still held.
		if (RcsApiInitController.getRcsEnableState() && mapView != null && googleMap == null) {
			mapView.getMapAsync(this);
		}
	}

	/**
	 * Once the map reference is dropped, updateMapMarker does nothing until onMapReady runs again.
	 * getMapAsync is requested in onFinishInflate and again on attach while no map is held.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (RcsApiInitController.getRcsEnableState()) {
			if (googleMap != null) {
				googleMap.setOnMapClickListener((GoogleMap.OnMapClickListener) null);
				googleMap = null;
			}
		}
	}

	@Override
	public boolean onFilterTouchEventForSecurity(final MotionEvent event) {
		// Records every touch before the standard security filter runs, so
		// TouchAwareItem.touchedPoint always holds the latest touch on this item. The filter's
		// result is returned unchanged.
		recordTouch(event);
		Logger.logTagged(Log.DEBUG, "Mms-dev", "POPUP", "onFilterTouchEventForSecurity:" + TouchAwareItem.touchedPoint);
		return super.onFilterTouchEventForSecurity(event);
	}

	@Override
	public void onFinishInflate() {
		// Each child view is looked up once here and kept in a field. bind, onMeasure and onLayout
		// assume all of them exist, apart from the map views, which exist only when RCS is enabled
		// at inflate time.
		super.onFinishInflate();

		contactIconView = findViewById(R.id.conversation_icon);
		// A long press on the avatar is forwarded as a long click on the whole item, so it opens
		// the same menu or selection as the bubble.
		contactIconView.setOnLongClickListener(v -> {
			performLongClick();
			return true;
		});
		attachmentsContainer = findViewById(R.id.message_attachments);
		multiAttachmentLayout = findViewById(R.id.multiple_attachments);
		multiAttachmentLayout.setOnAttachmentClickListener(this);
		otherAttachmentLayout = findViewById(R.id.multiple_other_attachments);
		otherAttachmentLayout.setAttachmentClickListener(this);
		otherAttachmentLayout.setAttachmentLongClickListener(this);
		chatbotCardLayout = findViewById(R.id.multiple_chatbot_cards);
		chatbotCardLayout.setAttachmentClickListener(this);
		chatbotCardLayout.setAttachmentLongClickListener(this);
		rcsAttachmentContainer = findViewById(R.id.rcs_attachments);
		imageAttachmentView = findViewById(R.id.message_image);
		imageAttachmentView.setOnClickListener(this);
		imageAttachmentView.setOnLongClickListener(this);
		if (RcsApiInitController.getRcsEnableState()) {
			mapAttachmentsContainer = findViewById(R.id.message_map_attachments);
			mapView = findViewById(R.id.message_map);
			if (mapView != null) {
				// A MapView must receive onCreate before getMapAsync. The null bundle means it
				// starts with no saved state.
				mapView.onCreate((Bundle) null);
				mapView.getMapAsync(this);
			}
		}
		messageTextView = findViewById(R.id.message_text);
		// The link movement method makes linkified spans react to touches. Their taps reach
		// onLinkClick, because bind linkifies with this item as the listener.
		messageTextView.setMovementMethod(MessageLinkMovementMethod.getInstance());
		messageTextView.setOnClickListener(this);
		// One instance serves as both the long click and the touch listener. Its long click flag
		// must be visible to the touch handling that swallows the following ACTION_UP.
		final LongPressTouchListener longPressListener = new LongPressTouchListener(this);
		messageTextView.setOnLongClickListener(longPressListener);
		messageTextView.setOnTouchListener(longPressListener);
		timestampView = findViewById(R.id.message_timestamp);
		statusDescriptionView = findViewById(R.id.message_status_description);
		titleView = findViewById(R.id.message_title);
		mmsInfoView = findViewById(R.id.mms_info);
		titleLayout = findViewById(R.id.message_title_layout);
		senderNameView = findViewById(R.id.message_sender_name);
		messageBubbleView = findViewById(R.id.message_content);
		subjectContainer = findViewById ( R.id.subject_container );
		subjectLabelView = subjectContainer.findViewById ( R.id.subject_label );
		subjectTextView = subjectContainer.findViewById ( R.id.subject_text );

		statusView = findViewById(R.id.message_status);
		simSlotIndicator = findViewById(R.id.sim_indicator);

		metadataContainer = findViewById(R.id.message_metadata);
		simIndicatorContainer = findViewById(R.id.sim_indicator_container);
		textAndInfoContainer = findViewById(R.id.message_text_and_info);
		simNameView = findViewById(R.id.sim_name);

		selectCheckBox = findViewById(R.id.checkbox);

		downloadProgress = findViewById(R.id.rcs_image_progress);
		cancelImageButton = findViewById(R.id.rcs_cancel_image);
		seeMoreView = findViewById(R.id.see_more);

		seeMoreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onTrigger();
			}
		});
	}

	@Override
	public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		final boolean rtl = (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
		final boolean isIncoming = messageData.isIncoming();
		final int iconViewWidth = contactIconView.getMeasuredWidth();
		final int iconViewHeight = contactIconView.getMeasuredHeight();
		final int simIndicatorWidth = simIndicatorContainer.getMeasuredWidth();
		final int simIndicatorHeight = simIndicatorContainer.getMeasuredHeight();
		final int width = r - l;
		final int contentWidth = width - (iconViewWidth + simIndicatorWidth) - getRefinedPaddingLeft() - getRefinedPaddingRight();
		final int paddingTop = getPaddingTop();
		// Centres the timestamp horizontally. When it is GONE its height counts as 0, so the
		// sender name starts right at the top padding.
		final int timestampLeft = width / 2 - timestampView.getMeasuredWidth() / 2;
		int timestampHeight = 0;
		int senderHeight = 0;
		int senderWidth = 0;
		if (timestampView.getVisibility() != View.GONE) {
			timestampHeight = timestampView.getMeasuredHeight();
		}
		if (senderNameView.getVisibility() != View.GONE) {
			senderHeight = senderNameView.getMeasuredHeight();
		}
		if (senderNameView.getVisibility() != View.GONE) {
			senderWidth = senderNameView.getMeasuredWidth();
		}
		final int senderNameContentTop = timestampHeight + paddingTop;
		final int senderNameContentBottom = senderHeight + senderNameContentTop;
		final int bubbleHeight = messageBubbleView.getMeasuredHeight();
		int statusHeight = 0;
		int metadataHeight = 0;
		if (statusDescriptionView.getVisibility() != GONE) {
			statusHeight = statusDescriptionView.getMeasuredHeight();
		}
		if (statusView.getVisibility() != GONE) {
			metadataHeight = statusView.getMeasuredHeight();
		}
		// Aligns the icon's bottom with the bubble minus its status and metadata heights. For
		// bubble 300, metadata 40, icon 120, sender 50 and top padding 10: senderNameContentBottom
		// is 60, contentBottom is max(260, 120) + 60 = 320, and bubbleTop is 0 + 320 + 40 - 300 =
		// 60.
		final int contentBottom = Math.max(bubbleHeight - statusHeight - metadataHeight, iconViewHeight)
				+ senderNameContentBottom;
		// When the bubble is short, the icon sets the bottom line instead. With bubble 100,
		// metadata 40, icon 120 and sender bottom 60, contentBottom is 180 and bubbleTop is 120.
		// The bubble text then ends level with the icon's bottom and the metadata hangs 40 below
		// it.
		final int bubbleTop = statusHeight + contentBottom + metadataHeight - bubbleHeight;
		int marginLeft = 0;
		// The gap between the icon and the SIM indicator is added only when the icon has a
		// measured width. A GONE icon is measured at 0, so the gap disappears with it.
		if (iconViewWidth != 0) {
			marginLeft = getResources().getDimensionPixelSize(R.dimen.oneplus_contorl_layout_margin_left1);
		}
		final int messagePadding = getResources().getDimensionPixelSize(R.dimen.message_text_left_right_padding);

		int iconViewLeft;
		int simIndicatorContainerLeft;
		int messageTextAndInfoLeft;
		int senderNameLeft;
		// Incoming rows start from the reading side: the left edge in LTR, the right edge in RTL.
		// Outgoing rows mirror this. The sender name sits one messagePadding inside the bubble's
		// start edge for incoming rows, and one messagePadding before the bubble's left edge for
		// outgoing rows.
		if (isIncoming) {
			if (rtl) {
				iconViewLeft = width - getRefinedPaddingLeft() - iconViewWidth;
				simIndicatorContainerLeft = iconViewLeft - simIndicatorWidth - marginLeft;
				senderNameLeft = simIndicatorContainerLeft - messagePadding - senderWidth;
				messageTextAndInfoLeft = simIndicatorContainerLeft - contentWidth;
			} else {
				iconViewLeft = getRefinedPaddingLeft();
				simIndicatorContainerLeft = iconViewLeft + iconViewWidth + marginLeft;
				messageTextAndInfoLeft = simIndicatorContainerLeft + simIndicatorWidth;
				senderNameLeft = messageTextAndInfoLeft + messagePadding;
			}
		} else {
			if (rtl) {
				iconViewLeft = getRefinedPaddingRight();
				simIndicatorContainerLeft = iconViewLeft + iconViewWidth + marginLeft;
				messageTextAndInfoLeft = simIndicatorContainerLeft + simIndicatorWidth;
			} else {
				iconViewLeft = width - getRefinedPaddingRight() - iconViewWidth;
				simIndicatorContainerLeft = iconViewLeft - simIndicatorWidth - marginLeft;
				messageTextAndInfoLeft = simIndicatorContainerLeft - contentWidth;
			}
			senderNameLeft = messageTextAndInfoLeft - messagePadding;
		}

		final int selectCheckWidth = selectCheckBox.getMeasuredWidth();
		final int selectCheckHeight = selectCheckBox.getMeasuredHeight();
		// The checkbox is placed only while visible, at the trailing side in LTR and the leading
		// side in RTL, and is centred vertically on the bubble.
		if (selectCheckBox.getVisibility() != GONE) {
			int selectCheckLeft;
			if (rtl) {
				selectCheckLeft = getRefinedPaddingLeft() + l;
			} else {
				selectCheckLeft = r - getRefinedPaddingRight() - selectCheckWidth;
			}
			final int selectCheckTop = (bubbleHeight - selectCheckHeight) / 2 + bubbleTop;
			selectCheckBox.layout(selectCheckLeft, selectCheckTop, selectCheckLeft + selectCheckWidth, selectCheckTop + selectCheckHeight);
		}
		contactIconView.layout(iconViewLeft, contentBottom - iconViewHeight, iconViewLeft + iconViewWidth,
				contentBottom);
		simIndicatorContainer.layout(simIndicatorContainerLeft, contentBottom - simIndicatorHeight,
				simIndicatorContainerLeft + simIndicatorWidth, contentBottom);
		messageBubbleView.layout(messageTextAndInfoLeft, bubbleTop, messageTextAndInfoLeft + contentWidth,
				bubbleTop + bubbleHeight);
		timestampView.layout(timestampLeft, paddingTop, timestampLeft + timestampView.getMeasuredWidth(), senderNameContentTop);
		senderNameView.layout(senderNameLeft, senderNameContentTop, senderNameLeft + senderWidth,
				senderNameContentBottom);
	}

	@Override
	public boolean onLongClick(final View view) {
		// Just fall back to the parents on long click handler.
		if (isSelectMode) {
			performLongClick();
			return true;
		}
		// The text view's long press is sent to the listener registered on this item, with the
		// item itself as the view. It then behaves like a long press on the row.
		if (view == messageTextView) {
			if (userLongClickListener != null) {
				return userLongClickListener.onLongClick(this);
			}
		}
		final Object tag = view.getTag();
		// Tagged attachments and chatbot cards go to the host as long clicks with their screen
		// bounds. An untagged view that is none of these returns false, so it is not consumed.
		if (tag instanceof MessagePart || view instanceof ChatbotCardView) {
			final MessagePart attachment = (MessagePart) tag;
			final Rect bounds = ToastUtils.getViewBounds(view);
			return onAttachmentClick(attachment, bounds, true);
		}
		return false;
	}

	@Override
	public void onMapReady(final GoogleMap googleMap) {
		// Initialises the Maps SDK with the application context before the map is configured.
		MapsInitializer.initialize(((AppContext) AppHolder.instance).context);
		this.googleMap = googleMap;
		if (this.googleMap == null) {
			return;
		}
		// The toolbar is switched off and a click listener that does nothing is installed before
		// updateMapMarker. A location that bind has already tagged is drawn as soon as the map
		// arrives.
		this.googleMap.getUiSettings().setMapToolbarEnabled(false);
		this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
			}
		});
		updateMapMarker();
	}

	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

		final int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// The icon is measured at its fixed size unless GONE. INVISIBLE, which bind uses for
		// showSimLabel rows, still reserves the space.
		final int contactIconViewSize = (contactIconView.getVisibility() == GONE) ? 0 :
				getResources().getDimensionPixelSize(R.dimen.conversation_message_contact_icon_size);
		final int wrapContentMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int iconViewMeasureSpec = View.MeasureSpec.makeMeasureSpec(contactIconViewSize, View.MeasureSpec.EXACTLY);

		contactIconView.measure(iconViewMeasureSpec, iconViewMeasureSpec);
		final int horizontalPadding, widthMeasureSpecModifier;
		// A hidden SIM indicator is measured exactly 0 by 0. A visible one gets a fixed width from
		// a margin resource and an unspecified height.
		if (simIndicatorContainer.getVisibility() == GONE) {
			horizontalPadding = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
			widthMeasureSpecModifier = horizontalPadding;
		} else {
			horizontalPadding = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			widthMeasureSpecModifier = View.MeasureSpec.makeMeasureSpec(getResources()
					.getDimensionPixelSize(R.dimen.op_control_margin_screen_left3), View.MeasureSpec.EXACTLY);
		}
		simIndicatorContainer.measure(widthMeasureSpecModifier, horizontalPadding);
		// We want the timestamps to be as large as requested by their layout
		timestampView.measure(wrapContentMeasureSpec, wrapContentMeasureSpec);
		selectCheckBox.measure(wrapContentMeasureSpec, wrapContentMeasureSpec);
		senderNameView.measure(wrapContentMeasureSpec, wrapContentMeasureSpec);
		// And get its height for our own measurement
		int timestampHeight = 0;
		if (timestampView.getVisibility() != GONE) {
			timestampHeight = timestampView.getMeasuredHeight();
		}
		int padding = getResources().getDimensionPixelSize(R.dimen.message_bubble_arrow_width);
		int senderHeight = 0;
		if (senderNameView.getVisibility() != GONE) {
			senderHeight = senderNameView.getMeasuredHeight();
		}
		// The icon width is subtracted twice, once per side, together with the arrow width and
		// both fixed margins. For width 1080, icon 120, arrow 15 and margins of 51 each, the
		// bubble may be at most 1080 - 240 - 15 - 102 = 723 wide.
		final int wMax = width - (contactIconView.getMeasuredWidth() * 2) - padding - getRefinedPaddingLeftExceptSim() - getRefinedPaddingRightExceptSim();

		final int bubbleWidthSpec = View.MeasureSpec.makeMeasureSpec(
				wMax,
				View.MeasureSpec.AT_MOST
		);

		messageBubbleView.measure(bubbleWidthSpec, wrapContentMeasureSpec);

		final int height = Math.max(contactIconView.getMeasuredHeight(), messageBubbleView.getMeasuredHeight())
				+ timestampHeight
				+ senderHeight;

		setMeasuredDimension(width, height + getPaddingBottom() + getPaddingTop());
	}

	/**
	 * Must be called before the first bind, which reads host and linkHelper without null checks.
	 * Calling it again re-attaches the same helper to the new host's handler.
	 */
	public void setHost(final Host host) {
		this.host = host;
		if (linkHelper == null) {
			linkHelper = new DoubleTapHandler();
		}
		linkHelper.attach(getContext(), messageTextView, this.host.getHandler(), this);
	}

	/**
	 * Sets the delay loader of the image views.
	 *
	 * @param listener the new delay loader
	 */
	public void setImageViewDelayLoader(final AsyncImageView.DelayLoader listener) {
		// The same loader goes to the single image view and to every image in the multi attachment
		// layout.
		Preconditions.checkNotNull(imageAttachmentView);
		imageAttachmentView.setDelayLoader(listener);
		multiAttachmentLayout.setImageViewDelayLoader(listener);
	}

	/**
	 * Kept so that the text view's long press and the chatbot carousel can call the listener
	 * registered on the item. super still receives it, so the item's own long clicks keep working.
	 */
	public OnLongClickListener userLongClickListener;

	@Override
	public void setOnLongClickListener(final OnLongClickListener listener) {
		super.setOnLongClickListener(listener);
		userLongClickListener = listener;
	}

	/**
	 * Handed to chatbot card and carousel views only when they are bound, so it must be set before
	 * bind to take effect.
	 */
	public ChatbotCardView.SuggestionClickListener suggestionClickListener;

	public void setSuggestionClickListener(ChatbotCardView.SuggestionClickListener listener) {
		suggestionClickListener = listener;
	}

	/**
	 * Binds the message at the cursor's position and updates text, attachments, status and layout of the item.
	 */
	public void bind(final int position, final Cursor cursor, final boolean isSameSender, final
			TreeSet<Long> selectedMessages) {
		// The position and whether the previous row has the same sender are stored first. Binders
		// read itemPosition, and isSameSender controls the sender name, SIM label and contact icon
		// below.
		itemPosition = position;
		// Save whether the previous message was from the same sender
		this.isSameSender = isSameSender;
		messageData.bind(cursor);
		isSelectMode = host.isSelectionMode();
		// The message id must parse as a long, or a NumberFormatException ends the bind. A null
		// selection set means not selected.
		final long id = Long.parseLong(messageData.messageId);
		setSelected(selectedMessages != null && selectedMessages.contains(id));

		CharSequence textContents = messageData.getText();

		// MMS and other messages use separate length limits from resources.
		if (messageData.isMms()) {
			maxTextLength = getResources().getInteger(R.integer.show_max_mms_text_length);
		} else {
			maxTextLength = getResources().getInteger(R.integer.show_max_text_length);
		}

		if (!TextUtils.isEmpty(textContents)) {
			// Longer text is cut to maxTextLength - 1 characters plus "...". With a limit of 10, a
			// 25-character message shows 9 characters and the ellipsis, 12 in all, and the see
			// more view appears in the colour for its direction.
			if (textContents.length() > maxTextLength) {
				textContents = (textContents.subSequence(0, maxTextLength-1)) + "...";
				seeMoreView.setVisibility(VISIBLE);
				if(messageData.isIncoming()) {
					seeMoreView.setTextColor(getContext().getColor(R.color.oos11_accent_color));
				} else {
					seeMoreView.setTextColor(getContext().getColor(R.color.oos11_white));
				}
			} else {
				seeMoreView.setVisibility(GONE);
			}

			// Highlighting runs on the already truncated text. The search string is quoted so its
			// regex characters match literally, and each case-insensitive match becomes bold.
			// Matches past the cut are not shown.
			if (!TextUtils.isEmpty(host.getSearchText())) {
				final String searchText = host.getSearchText();
				final Pattern p = searchText == null ? null
						: Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE);
				final SpannableStringBuilder spannableText = new SpannableStringBuilder();
				if (!TextUtils.isEmpty(textContents)) {
					spannableText.append(textContents);
				}

				if (p != null) {
					final Matcher matcher = p.matcher(spannableText.toString());
					while (matcher.find()) {
						spannableText.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), 0);
					}
				}
				textContents = spannableText;
			}
			// Linkifying comes after truncation and highlighting, with a link colour chosen by
			// direction. Passing this item as the listener routes link taps to onLinkClick.
			if (host.isHighlightEnabled()) {
				// Linkify the message
				final int linkColor = messageData.isIncoming() ? R.color.oos11_message_incoming_text_color : R.color.oos11_message_outgoing_text_color;
				textContents = MessageLinkifier.linkify(textContents, this, linkColor);
				isTextLinkified = true;
			}
			messageTextView.setVisibility(View.VISIBLE);
		} else {
			messageTextView.setVisibility(View.GONE);
			isTextLinkified = false;
		}
		// Runs even for empty text, so a recycled view drops the previous row's text.
		messageTextView.setText(textContents);
		// Set clickable status
		messageTextView.setLinksClickable(!isSelectMode);
		// Set double tap response status
		linkHelper.locked = isSelectMode;

		// Every list is rebuilt on each bind from the freshly loaded message parts.
		final List<MessagePart> mediaParts = messageData.filter(mediaFilter);
		final List<MessagePart> videoParts = messageData.filter(videoFilter);
		final List<MessagePart> audioParts = messageData.filter(audioFilter);
		final List<MessagePart> ustAudioParts = messageData.filter(ustAudioFilter);
		final List<MessagePart> ustAudioFileParts = messageData.filter(ustAudioFileFilter);
		final List<MessagePart> personParts = messageData.filter(personFilter);
		final List<MessagePart> calendarParts = messageData.filter(calendarFilter);
		final List<MessagePart> locationParts = messageData.filter(locationFilter);
		final List<MessagePart> rcsFileParts = messageData.filter(rcsFileFilter);
		final List<MessagePart> chatbotCardParts = messageData.filter(chatbotCardFilter);
		final List<MessagePart> chatbotCarouselParts = messageData.filter(chatbotCarouselFilter);

		// Hidden up front; the RCS file transfer image branch below may show it again through the
		// status controller.
		cancelImageButton.setVisibility(GONE);

		// At most one attachment group is flagged, picked in this order
		boolean calendarArrow = false;
		boolean personArrow = false;
		boolean audioArrow = false;
		boolean ustAudioArrow = false;
		boolean ustAudioFileArrow = false;
		boolean videoArrow = false;
		boolean mediaArrow = false;
		boolean locationArrow = false;
		boolean chatbotCardArrow = false;
		boolean chatbotCarouselArrow = false;
		boolean rcsFileArrow = false;
		// At most one group gets the bubble arrow: the first non-empty one in this order. Nothing
		// gets an arrow in the simplified style or for a text-only MMS. For example, a message
		// with a vCard and two images marks only personArrow, so the images show without an arrow.
		if (isFullVisualStyle() && (!getData().isMms() || !getData().isTextOnly())) {
			if (calendarParts.size() > 0) {
				calendarArrow = true;
			} else if (personParts.size() > 0) {
				personArrow = true;
			} else if (!RcsApiInitController.getRcsEnableState() && audioParts.size() > 0) {
				audioArrow = true;
			} else if (ustAudioParts.size() > 0) {
				ustAudioArrow = true;
			} else if (ustAudioFileParts.size() > 0) {
				ustAudioFileArrow = true;
			} else if (videoParts.size() > 0) {
				videoArrow = true;
			} else if (mediaParts.size() > 0) {
				mediaArrow = true;
			} else if (locationParts.size() > 0) {
				locationArrow = true;
			} else if (chatbotCardParts.size() > 0) {
				chatbotCardArrow = true;
			} else if (chatbotCarouselParts.size() > 0) {
				chatbotCarouselArrow = true;
			} else if (rcsFileParts.size() > 0) {
				rcsFileArrow = true;
			}
		}

		// Location parts of deferred messages are given the full message object before they are
		// bound.
		if (locationParts.size() > 0 && messageData.isDeferred()) {
			for (MessagePart locationPart : locationParts) {
				locationPart.message = messageData.getMessage();
			}
		}

		// bindItems is called for each group even when its list is empty. It is given the list, an
		// item layout, the binder that fills each view, the view class and the arrow flag.
		otherAttachmentLayout.bindItems(
				locationParts,
				R.layout.hey_attachment_location,
				locationBinder,
				LocationItemView.class,
				locationArrow,
				messageData.isIncoming());

		otherAttachmentLayout.bindItems(
				videoParts,
				R.layout.message_video_attachment,
				videoBinder,
				VideoThumbnailView.class,
				videoArrow,
				messageData.isIncoming());
		int rcsLayoutId;
		Class rcsLayoutClass;
		ItemBinder rcsBinder;
		// With RCS enabled, UST voice parts are bound first. Other audio files are bound only when
		// no voice part exists, so a message with one of each shows just the voice part. Without
		// RCS, all audio uses the plain audio view.
		if (RcsApiInitController.getRcsEnableState()) {
			otherAttachmentLayout.bindItems(
					ustAudioParts,
					R.layout.op_attachment_audio_ust,
					ustAudioBinder,
					OPAsyncAudioViewForUST.class,
					ustAudioArrow,
					messageData.isIncoming());
			if (ustAudioParts.size() == 0) {
				otherAttachmentLayout.bindItems(
						ustAudioFileParts,
						R.layout.op_attachment_audio_file_ust_item,
						ustAudioFileBinder,
						OPAsyncAudioViewForUST.class,
						ustAudioFileArrow,
						messageData.isIncoming());
			}
		} else {
			otherAttachmentLayout.bindItems(
					audioParts,
					R.layout.op_attachment_audio,
					audioBinder,
					OPAsyncAudioView.class,
					audioArrow,
					messageData.isIncoming());
		}
		rcsLayoutId = R.layout.op_person_item_view;
		rcsLayoutClass = OPPersonItemView.class;
		rcsBinder = personBinder;
		// The RCS contact layout is used only when RCS is enabled and there is exactly one person
		// part flagged as an RCS contact. Two or more vCards always use the standard layout.
		if (RcsApiInitController.getRcsEnableState() && personParts.size() == 1 && personParts.get(0).isRcsContact()) {
			rcsLayoutId = R.layout.rcs_person_item_view;
			rcsLayoutClass = RcsPersonItemView.class;
			rcsBinder = rcsPersonBinder;
		}
		otherAttachmentLayout.bindItems(
				personParts,
				rcsLayoutId,
				rcsBinder,
				rcsLayoutClass,
				personArrow,
				messageData.isIncoming());

		otherAttachmentLayout.bindItems(
				rcsFileParts,
				R.layout.rcs_file_item_view,
				rcsFileBinder,
				RcsFileAttachmentView.class,
				rcsFileArrow,
				messageData.isIncoming());

		otherAttachmentLayout.bindItems(
				calendarParts,
				R.layout.op_vcalendar_item_view,
				calendarBinder,
				OPCalendarItemView.class,
				calendarArrow,
				messageData.isIncoming());

		// Chatbot cards and carousels are bound only while MaaP is enabled; otherwise their layout
		// keeps whatever it last held.
		if (RcsApiInitController.isMaapEnable()) {
			chatbotCardLayout.bindItems(
					chatbotCardParts,
					R.layout.chatbot_maap_card,
					chatbotCardBinder,
					ChatbotCardView.class,
					chatbotCardArrow,
					messageData.isIncoming());

			chatbotCardLayout.bindItems(
					chatbotCarouselParts,
					R.layout.chatbot_maap_multi_card,
					chatbotCarouselBinder,
					ChatbotMultiCardView.class,
					chatbotCarouselArrow,
					messageData.isIncoming());
		}

		// Two or more images go to the multi layout in partId order. Exactly one goes to
		// imageAttachmentView below, and zero hides both.
		if (mediaParts.size() > 1) {
			Collections.sort(mediaParts, messageIdComparator);
			multiAttachmentLayout.bindAttachments(mediaParts, messageData.isIncoming(), mediaArrow);
			multiAttachmentLayout.setVisibility(View.VISIBLE);
		} else {
			multiAttachmentLayout.setVisibility(View.GONE);
		}

		if (RcsApiInitController.getRcsEnableState()) {
			// Reads the text back from the view, so parsing sees the truncated, linkified form. A
			// location is looked for only when the message URI is an RCS message URI.
			final CharSequence text = messageTextView.getText();
			if (!TextUtils.isEmpty(text)) {
				Double2 location = null;
				if (TotalUtils.isRcsMessageUri(messageData.uri)) {
					location = MapLocationParser.parseLocation(text.toString());
				}
				hasRcsTextUri = location != null;
				if (hasRcsTextUri) {
					final Spanned spanned = (Spanned) text;
					final LinkSpan[] linkSpans = spanned.getSpans(0, text.length(), LinkSpan.class);
					String url = null;
					// Every HTTP link span is checked and a later non-empty one replaces an
					// earlier one, so the last link in the text becomes the map container's URL
					// tag.
					for (final LinkSpan span : linkSpans) {
						final String textStr =
								span.type == LinkSpan.LinkType.HTTP ? span.text.toString() : "";
						if (!TextUtils.isEmpty(textStr)) {
							url = textStr;
						}
					}

					// The location goes into the map view's tag before updateMapMarker is called,
					// because that method reads it from there.
					mapView.setTag(location);
					mapAttachmentsContainer.setTag(url);
					updateMapMarker();
					mapAttachmentsContainer.setVisibility(View.VISIBLE);
				} else {
					mapAttachmentsContainer.setVisibility(View.GONE);
				}
			} else {
				mapAttachmentsContainer.setVisibility(View.GONE);
			}
		}

		if (mediaParts.size() == 1) {
			final WindowManager windowService = (WindowManager)getContext().getSystemService(Context
					.WINDOW_SERVICE);
			final DisplayMetrics metrics = new DisplayMetrics();
			windowService.getDefaultDisplay().getMetrics(metrics);

			final int imageMaxWidth =
					getResources().getDimensionPixelSize(R.dimen.message_bubble_image_width);
			final int imageHeight =
                    imageMaxWidth / 2;
			final int messageImageRadius;

			// The image's corner radius depends on whether this group carries the bubble arrow.
			if (mediaArrow) {
				messageImageRadius = getResources().getDimensionPixelSize(R.dimen.message_block_corner_radius_l);
			} else {
				messageImageRadius = getResources().getDimensionPixelSize(R.dimen.message_block_corner_radius_r);
			}

			final MessagePart imagePart = mediaParts.get(0);
			if(RcsApiInitController.getRcsEnableState() && messageData.isFileTransfer()) {
				// An RCS file transfer larger than 10485760 bytes is flagged large in the image
				// request. A missing URI or an empty file shows a photo placeholder drawable
				// instead of the image.
				final boolean isLargeMessage = messageData.fileSize > 10485760L;
				final MessagePartImageRequestDescriptor request = new MessagePartImageRequestDescriptor(imagePart, imageMaxWidth,
						-1, false, messageData.status, true, isLargeMessage);
				AvatarRequestDescriptor requestDescriptor = request;
				if (request.uri == null || TotalUtils.isEmptyFile(request.uri)) {
					requestDescriptor = new DrawableImageRequestDescriptor(R.drawable.ic_rcs_icon_photo);
				}
				imageAttachmentView.setImageResourceId(requestDescriptor);
				imageAttachmentView.setTag(imagePart);
				RcsMessageStatusController.updateProgressAndStatusButton(downloadProgress,
						cancelImageButton, messageData, host, true);
			} else {
				// The placeholder flag is enabled only when the view already shows a part with the
				// same cacheKey. A recycled view bound to a different image gets it disabled.
				final boolean isSamePart = imageAttachmentView.getTag() instanceof MessagePart &&
						TextUtils.equals(((MessagePart)imageAttachmentView.getTag()).cacheKey, imagePart.cacheKey);
				final MessagePartImageRequestDescriptor request = new MessagePartImageRequestDescriptor(imagePart, imageMaxWidth,
						-1, false);
				request.setPlaceholderEnabled(isSamePart);
				imageAttachmentView.setImageResourceId(request);
				imageAttachmentView.setTag(imagePart);
				if (downloadProgress != null) {
					downloadProgress.setVisibility(GONE);
				}
			}
			// In RTL the radius goes to the radiusLL slot, otherwise to radiusLR; the unused slot
			// gets -1. Incoming rows pass the pair as (radiusLR, radiusLL) and outgoing rows as
			// (radiusLL, radiusLR). For an incoming LTR row the call becomes (-1, -1, r, -1).
			final int radiusLL = ToastUtils.isRtl() ? messageImageRadius: -1;
			final int radiusLR = ToastUtils.isRtl() ? -1 : messageImageRadius;
			imageAttachmentView.setBorder(getResources().getColor(R.color.message_bubble_bolder_color),
					getResources().getDimensionPixelSize(R.dimen.message_bubble_bolder_width) );
			if(messageData.isIncoming()) {
				imageAttachmentView.setCornerRadii(-1.0F, -1.0F, radiusLR, radiusLL);
			} else {
				imageAttachmentView.setCornerRadii(-1.0F, -1.0F, radiusLL, radiusLR);
			}
			imageAttachmentView.setVisibility(View.VISIBLE);
		} else {
			// Clears the request as well as hiding the view, so a recycled item does not keep the
			// previous row's image.
			imageAttachmentView.setImageResourceId(null);
			imageAttachmentView.setVisibility(View.GONE);
			if (downloadProgress != null) {
				downloadProgress.setVisibility(GONE);
			}
		}

		// With RCS enabled, a visible cancel button or download progress keeps the container shown
		// even when the image itself is hidden.
		boolean paintProgress = imageAttachmentView != null && imageAttachmentView.getVisibility() == View.VISIBLE;
		if (RcsApiInitController.getRcsEnableState()) {
			if (cancelImageButton != null) {
				paintProgress = paintProgress || cancelImageButton.getVisibility() == View.VISIBLE;
			}
			if (downloadProgress != null) {
				paintProgress = paintProgress || downloadProgress.getVisibility() == View.VISIBLE;
			}
		}

		rcsAttachmentContainer.setVisibility(paintProgress ? View.VISIBLE : View.GONE);
		// Must run after every child layout above has set its own visibility: the container shows
		// only if at least one child is visible.
		boolean attachmentsContainerVisible = false;
		final int size = attachmentsContainer.getChildCount();
		for (int i = 0; i < size; i++) {
			final View childView = attachmentsContainer.getChildAt(i);

			if (childView.getVisibility() == View.VISIBLE) {
				attachmentsContainerVisible = true;
				break;
			}
		}
		attachmentsContainer.setVisibility(attachmentsContainerVisible ? View.VISIBLE : View.GONE);

		final String subject = ConversationTypeUtils.getSubjectText(getResources(), messageData.subject);
		boolean showSubject = !TextUtils.isEmpty(subject) && !messageData.isAutoGenerated();
		if (showSubject) {
			subjectTextView.setText(subject);
			subjectContainer.setVisibility(View.VISIBLE);
		} else {
			subjectContainer.setVisibility(View.GONE);
		}

		// The bubble view is bound after the attachment and subject visibilities are settled.
		messageBubbleView.bind(messageData);

		String statusText = null;
		String titleInfo = null;
		int status = -1, title = -1;
		// RCS messages show only their error text, unless it is suppressed. Other messages choose
		// a status string, a title, or the error text by status code; 6 and 7 set nothing.
		if (messageData.isRcsMessage()) {
			if (!messageData.suppressed) {
				titleInfo = messageData.getErrorText();
			}
		} else {
			switch(messageData.status) {
				case 6:
				case 7:
					break;

				case 8:
					// With the message store loaded, status 8 shows a status string mapped from
					// the raw status; otherwise it falls back to the error text.
					if (host.getMessageStore().isLoaded()) {
						isSelected();
						status = ConversationTypeUtils.getStatusStringRes(messageData.getRawStatus());
						break;
					}
					if (!messageData.suppressed) {
						titleInfo = messageData.getErrorText();
					}
					break;

				case 9:
					status = R.string.message_status_send_failed_emergency_number;
					break;

				case 101:
					Features.isManualRetrieveAllowed();
					isSelected();
					status = R.string.message_status_download;
					title = R.string.message_title_manual_download;
					break;

				case 102:
				case 103:
				case 104:
				case 105:
					title = R.string.message_title_downloading;
					break;

				case 106:
					Features.isManualRetrieveAllowed();
					isSelected();
					status = R.string.failed_message_download;
					title = R.string.message_title_download_failed;
					break;

				case 107:
					Features.isManualRetrieveAllowed();
					status = R.string.failed_message_download_error;
					title = R.string.message_title_download_failed;
					break;

				default:
					if (!messageData.suppressed) {
						titleInfo = messageData.getErrorText();
					}
					break;
			}
		}

		// The title row appears only for non-RCS messages that chose a title. It adds a line with
		// the file size and the expiry, formatted as a numeric date with time and no year.
		boolean showMessageTitle = title >= 0 && !messageData.isRcsMessage();
		if (showMessageTitle) {
			String messageTitle = getResources().getString(title);
			String messageInfo = getResources().getString(R.string.mms_info, Formatter.formatFileSize(getContext(), messageData.fileSize), DateUtils.formatDateTime(getContext(),
					messageData.mmsExpiry, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_TIME));
			mmsInfoView.setText(messageInfo);
			titleLayout.setVisibility(View.VISIBLE);
			boolean showRetryTextForRcsFailed;
			if (messageData.isFileTransfer()) {
				showRetryTextForRcsFailed = messageData.status == FileTransfer.State.FAILED.toInt() + 100;
			} else {
				if (messageData.isRcsMessage()) {
					showRetryTextForRcsFailed = messageData.status == Message.Status.FAILED.toInt() + 100;
				} else {
					// For a plain MMS with status 106 or 107, the download-failed title is
					// replaced by the manual download title.
					showRetryTextForRcsFailed = messageData.status == 107 || messageData.status == 106;
				}
			}
			if (showRetryTextForRcsFailed) {
				messageTitle = getResources().getString(R.string.message_title_manual_download);
			}
			titleView.setText(messageTitle);
		} else {
			titleLayout.setVisibility(View.GONE);
		}

		final boolean showSubjectLabel =
				!TextUtils.isEmpty(ConversationTypeUtils.getSubjectText(getResources(), messageData.subject)) && !messageData.isAutoGenerated();
		// The sender name appears only on the first incoming message of a run from one sender, and
		// only when nameDisplay is Never.
		final boolean showIncomingForwardLabel =
				!isSameSender && messageData.isIncoming()
				&& (messageData.nameDisplay == CacheRequest.ShowMode.Never);
		final boolean showSimLabel =
				!isSameSender && messageData.isIncoming()
				&& (messageData.simNameDisplay != CacheRequest.ShowMode.Never);
		if (showIncomingForwardLabel) {
			senderNameView.setText(messageData.getSenderName());
			senderNameView.setVisibility(VISIBLE);
		} else {
			senderNameView.setVisibility(GONE);
		}

		// The status description view hides itself when no status string was chosen.
		if (status >= 0) {
			statusText = getResources().getString(status);
		}
		statusDescriptionView.setText(statusText);
		if (!TextUtils.isEmpty(statusText)) {
			statusDescriptionView.setVisibility(View.VISIBLE);
		} else {
			statusDescriptionView.setVisibility(View.GONE);
		}

		// The timestamp view carries titleInfo, the error text chosen above, rather than a time,
		// and hides when that text is empty.
		timestampView.setText(titleInfo);
		if (!TextUtils.isEmpty(titleInfo)) {
			timestampView.setVisibility(View.VISIBLE);
		} else {
			timestampView.setVisibility(View.GONE);
		}

		final boolean needToCheckSimChosen =
            ConversationTypeUtils.isValidSubId(host.getSimSubscriptionId())
            && messageData.isMms() && !messageData.isIncoming();
		if (!needToCheckSimChosen && ConversationTypeUtils.isDualSim() && messageData.isSimEnabled()) {
			messageData.isIncoming();
		}
		// RCS messages use the RCS status controller, which can also update the status
		// description. Other messages use the status view directly.
		if (RcsApiInitController.getRcsEnableState() && messageData.isRcsMessage()) {
			RcsMessageStatusController.updateStatus(statusView, statusDescriptionView, messageData);
		} else {
			final boolean deferred = messageData.isDeferred();
			statusView.updateStatus(messageData.status, messageData.deliveryState, messageData.isDeferred(), deferred);
		}
		// Chooses the SIM name colour: incoming rows use the incoming timestamp colour unless the
		// message is displayed without text or subject, in which case the SIM's own colour is
		// used.
		boolean isIncomingAndShowNoSim = messageData.isIncoming() &&
				(!messageData.isDisplayed() || hasTextOrSubject());
		SimCatalog.SimInfo simInfo = host.getSimInfo(messageData.simId, true);
		// The full SIM name needs the resource flag, a known SIM with a non-empty name, and
		// simNameDisplay Never. Incoming rows wrap the name in a format string.
		boolean showFullSimName = getResources().getBoolean(R.bool.showSimNameInConversation)
				&& simInfo != null
				&& !TextUtils.isEmpty(simInfo.name)
				&& (messageData.simNameDisplay == CacheRequest.ShowMode.Never);

		if (showFullSimName) {
			String simName = simInfo.name;
			if (messageData.isIncoming()) {
				simName = getResources().getString(R.string.incoming_sim_name_text, simName);
			}
			simNameView.setText(simName);
			simNameView.setTextColor(isIncomingAndShowNoSim ? getResources().getColor(R.color.oos11_timestamp_text_incoming)
					: simInfo.color);
			simNameView.setVisibility(VISIBLE);
		} else {
			simNameView.setText(null);
			simNameView.setVisibility(GONE);
		}

		// update the sim-icon
		simSlotIndicator.setSlotId((simInfo != null) ? simInfo.slotIndex : 0);

		// This visibility feeds the widths used in onMeasure and onLayout. A GONE container is
		// measured 0 wide, so the bubble moves next to the icon.
		final boolean hasVisibleSimInfo = FeatureFlags.isIndiaRegion() || host.isCompactLayout();
		simIndicatorContainer.setVisibility(hasVisibleSimInfo ? VISIBLE : GONE);

		metadataContainer.setVisibility(showFullSimName ? View.VISIBLE : View.GONE);
		// File transfers never show the text container. Other messages show it when there is a
		// title, a subject, text only, or a full SIM name.
		final boolean showTextAndInfoContainer = !messageData.isFileTransfer() && (showMessageTitle || showSubjectLabel
				|| messageData.isTextOnly() || showFullSimName);
		textAndInfoContainer.setVisibility(showTextAndInfoContainer ? View.VISIBLE : View.GONE);

		// INVISIBLE keeps the icon's space, so rows with a SIM label still line up with the rows
		// that show an avatar. The first incoming message of a run shows the contact, and every
		// other row removes the icon.
		if (showSimLabel) {
			contactIconView.setVisibility(INVISIBLE);
			contactIconView.setImageResourceUri(null);
		} else if (!isSameSender && messageData.isIncoming()) {
			final String contactName = messageData.isAutoGenerated() ? messageData.displayName
					: messageData.phone;

			contactIconView.setVisibility(VISIBLE);
			final Uri senderUri = UriUtils.buildContactUri(messageData.getSenderUri(),
					messageData.lookupKey, messageData.phone, messageData.contactType);
			contactIconView.setContactInfo(senderUri, messageData.contactType, messageData.contactExtra, contactName);
		} else {
			contactIconView.setVisibility(GONE);
			contactIconView.setImageResourceUri(null);
		}
		if (isSelectMode) {
			contactIconView.setOnClickListener(this);
		}
		// Update selection state
		selectCheckBox.setChecked(isSelected());
		selectCheckBox.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);

		final Resources resources = getResources();
		BubbleResources bubbleResources = BubbleResources.getInstance();
		// update the bubble view, and paddings
		final boolean isIncoming = messageData.isIncoming();
		final boolean isOutgoing = !isIncoming;
		final boolean fullVisualStyle = isFullVisualStyle();
		final int sameAuthorPaddingBottom =
				resources.getDimensionPixelSize(R.dimen.message_padding_same_author);
		int bottomPadding = resources.getDimensionPixelSize(R.dimen.message_padding_default);
		int sameMessagePadding = resources.getDimensionPixelSize(R.dimen.message_padding_same_message);
		int minHeight = resources.getDimensionPixelSize(R.dimen.op_control_margin_space7);
		int paddingRight = resources.getDimensionPixelOffset(R.dimen.message_text_left_right_padding);
		int paddingTop = resources.getDimensionPixelOffset(R.dimen.op_control_margin_list_top2);
		int paddingBottom = resources.getDimensionPixelOffset(R.dimen.op_control_margin_list_top2);
		resources.getDimensionPixelSize(R.dimen.oneplus_contorl_padding_space1);

		// Determine background and background padding
		Drawable background;
		int paddingLeft;
		// A displayed message with no text or subject gets no bubble and zero padding, so its
		// attachments sit bare. Every other message gets the arrow bubble.
		if (messageData.isDisplayed()) {
			if (hasTextOrSubject()) {
				background = bubbleResources.getBubbleWithArrow(isIncoming, isFullVisualStyle(), isMapVisible());
				paddingLeft = paddingRight;
			} else {
				paddingLeft = 0;
				paddingTop = 0;
				sameMessagePadding = 0;
				minHeight = 0;
				paddingRight = 0;
				paddingBottom = 0;
				background = null;
			}
		} else {
			background = bubbleResources.getBubbleWithArrow(isIncoming, isFullVisualStyle(), isMapVisible());
			if (fullVisualStyle && isIncoming) {
				paddingLeft = paddingRight + 0;
			} else {
				paddingLeft = paddingRight;
			}
			if (fullVisualStyle && isOutgoing) {
				paddingRight += 0;
			}
			sameMessagePadding = 0;
		}

		final int gravity = isIncoming ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.END |
				Gravity.CENTER_VERTICAL;

		// Determine paddings between messages
		if (messageData.simNameDisplay == CacheRequest.ShowMode.Always) {
			bottomPadding = sameAuthorPaddingBottom;
		}
		final int metadataTopPadding = resources.getDimensionPixelOffset(R.dimen.message_metadata_top_padding);

		// Determine direction of message part layout
		final boolean rtl = ToastUtils.isRtl();
		// LTR when exactly one of incoming and RTL holds. An incoming row in an LTR locale gets
		// LTR, an outgoing one gets RTL, and an incoming row in an RTL locale gets RTL.
		final int simIndicatorLayoutDirection = isIncoming != rtl ?
				View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL;

		// Outgoing RCS bubbles are tinted with the RCS colour, except when a map is shown.
		if (messageData.isRcsMessage() && isOutgoing && background != null && !isMapVisible()) {
			background.setTint(getResources().getColor(R.color.oos11_rcs_chat_bubble_color_outgoing));
		}

		// Actually set the values we've been calculating
		BackgroundUtils.setBackground(textAndInfoContainer, background);
        textAndInfoContainer.setMinimumHeight(minHeight);
		attachmentsContainer.setPadding(
				attachmentsContainer.getPaddingLeft(),
				attachmentsContainer.getPaddingTop(),
				attachmentsContainer.getPaddingRight(),
                sameMessagePadding);

		// In RTL the computed left and right paddings swap sides; the bubble view itself always
		// gets zero padding.
		if (rtl) {
            textAndInfoContainer.setPadding(
                    paddingRight, paddingTop,
                    paddingLeft, paddingBottom);
            messageBubbleView.setPadding(
                    0,
                    0,
                    0,
                    0);
		} else {
            textAndInfoContainer.setPadding(
                    paddingLeft, paddingTop,
                    paddingRight, paddingBottom);
            messageBubbleView.setPadding(
                    0,
                    0,
                    0,
                    0);
		}

		// Compact hosts get no side padding. The bottom padding chosen above separates this row
		// from the next one.
		final int leftRightPadding = host.isCompactLayout() ? 0
				: getResources().getDimensionPixelSize(R.dimen.op_control_margin_screen_left3);
	    setPadding(leftRightPadding, 0, leftRightPadding, bottomPadding);

		// Align the message bubble to the side of the message sender.
		messageBubbleView.setGravity(gravity);

		simIndicatorContainer.setLayoutDirection(simIndicatorLayoutDirection);

		final int contentGravity = isIncoming ? Gravity.START : Gravity.END;
		attachmentsContainer.setGravity(contentGravity);
		((FrameLayout.LayoutParams) imageAttachmentView.getLayoutParams()).gravity = contentGravity;

		// Pass the selection mode to the visible video and audio items
		final int childCount = otherAttachmentLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = otherAttachmentLayout.getChildAt(i);
			if (child instanceof VideoThumbnailView && child.getVisibility() == View.VISIBLE) {
				VideoThumbnailView videoThumbnail = ((VideoThumbnailView) child);
				videoThumbnail.setSelectMode(isSelectMode);
			} else if (child instanceof OPAsyncAudioView && child.getVisibility() == View.VISIBLE) {
				((OPAsyncAudioView) child).setSelectMode(isSelectMode);
			} else if (child instanceof OPAsyncAudioViewForUST && child.getVisibility() == View.VISIBLE) {
				((OPAsyncAudioViewForUST) child).setSelectMode(isSelectMode);
			}
		}

		messageData.isRcsMessage();
		metadataContainer.setPadding(0, metadataTopPadding, 0, 0);

		isSelected();
		// Starts from the failure palette. Each branch below overwrites the colours it needs, and
		// the failed flag resets a shared failure set at the end.
		int titleTextColorRes = R.color.oos11_message_download_failed_status_text;
		int timestampTextColorRes = R.color.oos11_message_download_failed_timestamp_text;
		int infoTextColorRes = R.color.oos11_message_info_text;
		int subjectTextColorRes = R.color.oos11_message_text_color_incoming_download_failed;
		int statusTextColorRes = R.color.oos11_message_failed_timestamp_text;
		int messageTextColorRes;
		boolean failed = false;
		if (messageData.isFileTransfer()) {
			if (messageData.isIncoming()) {
				messageTextColorRes = R.color.oos11_message_incoming_text_color;
			} else {
				messageTextColorRes = R.color.oos11_message_outgoing_text_color;
			}
			// A file transfer counts as failed when its status equals the FAILED code or that code
			// plus 100.
			if (messageData.status == FileTransfer.State.FAILED.toInt()
					|| messageData.status == FileTransfer.State.FAILED.toInt() + 100) {
				failed = true;
			} else {
				titleTextColorRes = messageTextColorRes;
				timestampTextColorRes = R.color.oos11_timestamp_text_incoming;
				subjectTextColorRes = R.color.oos11_timestamp_text_outgoing;
				statusTextColorRes = timestampTextColorRes;
			}
		} else if (!messageData.isRcsMessage()) {
			if(messageData.isIncoming()) {
				messageTextColorRes = R.color.oos11_message_incoming_text_color;
			} else {
				messageTextColorRes = R.color.oos11_message_outgoing_text_color;
			}
			switch (messageData.status) {
				case 1:
				case 2:
				case 4:
				case 5:
				case 10:
				case 11:
					titleTextColorRes = messageTextColorRes;
					timestampTextColorRes = R.color.oos11_timestamp_text_outgoing;
					subjectTextColorRes = R.color.oos11_timestamp_text_outgoing;
					statusTextColorRes = timestampTextColorRes;
					break;
				case 6:
				case 7:
					timestampTextColorRes = R.color.oos11_message_status_text_color;
					subjectTextColorRes = R.color.oos11_timestamp_text_outgoing;
					titleTextColorRes = messageTextColorRes;
					statusTextColorRes = timestampTextColorRes;
					break;
				case 8:
				case 9:
					failed = true;
					break;
				case 101:
					titleTextColorRes = messageTextColorRes;
					timestampTextColorRes = R.color.oos11_message_incoming_text_color;
					subjectTextColorRes = R.color.oos11_message_incoming_text_color;
					statusTextColorRes = R.color.oos11_accent_color;
					break;
				case 102:
				case 103:
				case 104:
				case 105:
					timestampTextColorRes = R.color.oos11_message_incoming_text_color;
					subjectTextColorRes = timestampTextColorRes;
					titleTextColorRes = messageTextColorRes;
					statusTextColorRes = timestampTextColorRes;
					break;
				// 107 falls through to 106, so both recolour the message text; 107 also changes
				// the status colour. Title, timestamp and subject keep the failure defaults.
				case 107:
					statusTextColorRes = R.color.oos11_message_download_failed_timestamp_text;
					// Fall through
				case 106:
					messageTextColorRes = R.color.oos11_message_text_color_incoming_download_failed;
					break;
				default:
					// -1 means the MMS info colour is left untouched further down.
					infoTextColorRes = -1;
					timestampTextColorRes = R.color.oos11_timestamp_text_incoming;
					subjectTextColorRes = timestampTextColorRes;
					titleTextColorRes = messageTextColorRes;
					statusTextColorRes = timestampTextColorRes;
					break;
			}
		} else {
			if (!messageData.isIncoming() && !isMapVisible()) {
				messageTextColorRes = R.color.oos11_message_outgoing_text_color;
			} else {
				messageTextColorRes = R.color.oos11_message_incoming_text_color;
			}
			if (messageData.status == Message.Status.FAILED.toInt()
					|| messageData.status == Message.Status.FAILED.toInt() + 100) {
				failed = true;
			} else {
				titleTextColorRes = messageTextColorRes;
				timestampTextColorRes = R.color.oos11_timestamp_text_incoming;
				subjectTextColorRes = R.color.oos11_timestamp_text_outgoing;
				statusTextColorRes = timestampTextColorRes;
			}
		}
		if (failed) {
			titleTextColorRes = messageTextColorRes;
			timestampTextColorRes = R.color.oos11_message_failed_timestamp_text;
			subjectTextColorRes = R.color.oos11_timestamp_text_outgoing;
			statusTextColorRes = timestampTextColorRes;
		}

		final int messageTextColor = getResources().getColor(messageTextColorRes, null);

		// When a map is visible, the text is linkified again with the incoming link colour instead
		// of the direction-based one chosen earlier.
		if (host.isHighlightEnabled() && isMapVisible()) {
			final CharSequence linkedText = MessageLinkifier.linkify(messageTextView.getText(), this, R.color.oos11_message_incoming_text_color);
			messageTextView.setText(linkedText);
		}

		messageTextView.setTextColor(messageTextColor);
		messageTextView.setLinkTextColor(messageTextColor);
		subjectTextView.setTextColor(messageTextColor);
		if (titleTextColorRes >= 0) {
			titleView.setTextColor(getResources().getColor(titleTextColorRes, null));
		}
		if (infoTextColorRes >= 0) {
			mmsInfoView.setTextColor(getResources().getColor(infoTextColorRes, null));
		}
		// The status description uses statusTextColorRes unless the timestamp colour is the
		// incoming timestamp colour and the message is displayed with no text or subject. In that
		// case it keeps the incoming timestamp colour.
		final int complementTimestampColor = timestampTextColorRes != R.color.oos11_timestamp_text_incoming
				|| !messageData.isDisplayed() || hasTextOrSubject()
				? statusTextColorRes
				: R.color.oos11_timestamp_text_incoming;
		subjectLabelView.setTextColor(getResources().getColor(subjectTextColorRes, null));
		statusDescriptionView.setTextColor(getResources().getColor(complementTimestampColor, null));
		int offsetForSelectMode = 0;
		// Outgoing rows always shift in selection mode; incoming rows shift only when selectable.
		// With an offset of 40, the bubble and SIM indicator move to -40 in LTR and +40 in RTL.
		if (isSelectMode && (!isIncoming || messageData.isSelectable())) {
			offsetForSelectMode = getResources()
					.getDimensionPixelSize(R.dimen.message_bubble_selection_translation);
		}
		messageBubbleView.setTranslationX(rtl ? (float) offsetForSelectMode : -offsetForSelectMode);
		simIndicatorContainer.setTranslationX(rtl ? (float) offsetForSelectMode : -offsetForSelectMode);

		// onLayout reads messageData and child visibilities directly, so a new layout pass is
		// requested after every bind.
		forceLayout();

		// Must come last, because it reads the visibilities and texts that bind has just set.
		updateContentDescription();
	}

	/**
	 * Builds one spoken description from visible parts in a fixed order: sender, subject, text,
	 * title with info, status, SIM name, then status icon. Each is joined with the enumeration
	 * separator.
	 */
	public final void updateContentDescription() {
		final StringBuilder builder = new StringBuilder();
		final Resources res = getResources();
		final String enumeration = res.getString(R.string.enumeration_comma);
		// The sender phrase mentions text only when the message has text and it was not linkified.
		final boolean hasText = !TextUtils.isEmpty(messageData.getText()) && !isTextLinkified;
		if (messageData.isIncoming()) {
			builder.append(res.getString(hasText ? R.string.incoming_text_sender_content_description :
					R.string.incoming_sender_content_description, messageData.getSenderName()));
		} else {
			builder.append(res.getString(hasText ?
					R.string.outgoing_text_sender_content_description :
					R.string.outgoing_sender_content_description));
		}

		// Add MMS subject (if present)
		if (subjectContainer.getVisibility() == VISIBLE) {
			builder.append(enumeration)
					.append(subjectTextView.getText());
		}

		// Add text content (if present)
		if (messageTextView.getVisibility() == VISIBLE) {
			// Linkified text stays separately accessible so its links can be reached. Plain text
			// is folded into the item description and hidden from accessibility on its own.
			if (isTextLinkified) {
				messageTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			} else {
				messageTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
				builder.append(enumeration)
						.append(messageTextView.getText());
			}
		}

		// Add message title and MMS info
		if (titleLayout.getVisibility() == VISIBLE) {
			builder.append(enumeration)
					.append(titleView.getText())
					.append(enumeration)
					.append(mmsInfoView.getText());

		}

		if (statusDescriptionView.getVisibility() == VISIBLE) {
			builder.append(enumeration)
					.append(statusDescriptionView.getText());
		}

		// Add SIM name (if visible)
		if (simNameView.getVisibility() == VISIBLE) {
			builder.append(enumeration)
					.append(simNameView.getText());
		}

		// The status view's content description is appended only when the view is visible and
		// shows text.
		if (statusView.getVisibility() == VISIBLE && ! TextUtils.isEmpty(statusView.getText())) {
			builder.append(enumeration)
					.append(statusView.getContentDescription());
		}
		setContentDescription(builder);
	}

	/**
	 * Binders for the attachment item views
	 */
	public final ItemBinder videoBinder = new ItemBinder() {
		// Each binder reads messageData, host and the current flags when it runs, so it is meant
		// to be invoked from bindItems during bind, after messageData is refilled. The video
		// thumbnail autoplays only for incoming rows outside RTL.
		@Override
		public void bindView(final View view, final MessagePart data, final boolean showArrow, boolean isRcsFile) {
			final VideoThumbnailView videoThumbnail = (VideoThumbnailView) view;
			videoThumbnail.setMessage(messageData, host);
			videoThumbnail.bindPart(data, messageData.isIncoming(), isRcsFile);
			videoThumbnail.setAutoPlay(messageData.isIncoming() && !ToastUtils.isRtl(), showArrow);
		}
	};

	public final ItemBinder audioBinder = new ItemBinder() {
		// Audio items get a bubble without an arrow, chosen by direction and the arrow flag.
		// Outgoing RCS items are tinted with the RCS colour before the style is applied.
		@Override
		public void bindView(final View view, final MessagePart data, final boolean showArrow, boolean isRcsFile) {
			final OPAsyncAudioView audioThumbnail = (OPAsyncAudioView) view;
			audioThumbnail.setAttachment(messageData, host);
			final boolean isIncoming = messageData.isIncoming();
			final boolean selected = isSelected();
			audioThumbnail.bindAttachment(data,
					isIncoming,
					false,
					showArrow,
					host.getPlaybackController());
			final Drawable drawable = BubbleResources.getInstance().getBubbleNoArrow(messageData.isIncoming(), showArrow);
			if (messageData.isRcsMessage() && !messageData.isIncoming()) {
				drawable.setTint(getResources().getColor(R.color.oos11_rcs_chat_bubble_color_outgoing));
			}
			audioThumbnail.setBackground(drawable);
			audioThumbnail.applyStyle(showArrow);
		}
	};
	public final ItemBinder ustAudioBinder = new ItemBinder() {
		// The same as audioBinder, but for the UST view and its own bind and refresh methods.
		@Override
		public void bindView(final View view, final MessagePart data, final boolean showArrow, boolean isRcsFile) {
			final OPAsyncAudioViewForUST audioThumbnail = (OPAsyncAudioViewForUST) view;
			audioThumbnail.bindMessage(messageData, host);
			final boolean isIncoming = messageData.isIncoming();
			final boolean selected = isSelected();
			audioThumbnail.bindAttachmentFlags(data,
					isIncoming,
					false,
					showArrow,
					host.getPlaybackController());
			final Drawable drawable = BubbleResources.getInstance().getBubbleNoArrow(messageData.isIncoming(), showArrow);
			if (messageData.isRcsMessage() && !messageData.isIncoming()) {
				drawable.setTint(getResources().getColor(R.color.oos11_rcs_chat_bubble_color_outgoing));
			}
			audioThumbnail.setBackground(drawable);
			audioThumbnail.refreshAppearance(showArrow);
		}
	};

	public final ItemBinder ustAudioFileBinder = new ItemBinder() {
		// UST audio files use the general bubble drawable and are never tinted.
		@Override
		public void bindView(final View view, final MessagePart data, final boolean showArrow, boolean isRcsFile) {
			final OPAsyncAudioViewForUST audioThumbnail = (OPAsyncAudioViewForUST) view;
			audioThumbnail.bindMessage(messageData, host);
			final boolean isIncoming = messageData.isIncoming();
			final boolean selected = isSelected();
			audioThumbnail.bindAttachmentFlags(data,
					isIncoming,
					false,
					showArrow,
					host.getPlaybackController());
			audioThumbnail.setBackground(BubbleResources.getInstance().getBubbleDrawable(messageData.isIncoming(), showArrow));
			audioThumbnail.refreshAppearance(showArrow);
		}
	};

	public final ItemBinder locationBinder = new ItemBinder() {
		// Location items bind with their direction and get an arrow bubble whose third argument is
		// always false.
		@Override
		public void bindView(final View view, final MessagePart data, final boolean showArrow, boolean isRcsFile) {
			final LocationItemView locationItemView = (LocationItemView) view;
			locationItemView.bindLocation(data, messageData.isIncoming());
			final Drawable drawable = BubbleResources.getInstance().getBubbleWithArrow(messageData.isIncoming(),
					showArrow, false);
			locationItemView.setBackground(drawable);
		}
	};

	public final ItemBinder personBinder = new ItemBinder() {
		// vCard parts are turned into records by the current ComponentFactory before being shown.
		@Override
		public void bindView(final View view, final MessagePart data, final boolean showArrow, boolean isRcsFile) {
      final OPPersonItemView personItemView = (OPPersonItemView) view;
      personItemView.bind(ComponentFactory.current().createRecord(getContext(), data));
      personItemView.setBackground(BubbleResources.getInstance().getBubbleDrawable(messageData.isIncoming(), showArrow));
		}
	};

	public final ItemBinder calendarBinder = new ItemBinder() {
		// Calendar parts are loaded through a typed loader from the current ComponentFactory,
		// after the callbacks are wired.
		@Override
		public void bindView(final View view, final MessagePart data, final boolean showArrow, boolean isRcsFile) {
			final OPCalendarItemView personItemView = (OPCalendarItemView) view;
			personItemView.bindCallbacks(messageData, host);
			personItemView.updateView(ComponentFactory.current().createTypedLoader(getContext(), data));
			personItemView.setBackground(BubbleResources.getInstance().getBubbleDrawable(messageData.isIncoming(), showArrow));
		}
	};

	public final ItemBinder rcsPersonBinder = new ItemBinder() {
		// The item view is given a fixed bubble width from a dimension resource, and its icon
		// colour is chosen by direction.
		@Override
		public void bindView(View view, MessagePart data, boolean showArrow, boolean isRcsFile) {
			RcsPersonItemView personItemView = (RcsPersonItemView) view;
			personItemView.setConversationMessageData(messageData, host);
			personItemView.bind(ComponentFactory.current().createRecord(getContext(), data));
			personItemView.getItemView().setBackground(BubbleResources.getInstance().getBubbleDrawable(messageData.isIncoming(), showArrow));
			int iconViewColor = messageData.isIncoming() ? R.color.oos11_message_incoming_icon_color : R.color.oos11_message_outgoing_icon_color ;
			final View itemView = personItemView.getItemView();
			final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
			layoutParams.width = ToastUtils.getApp(itemView.getContext()).getResources().getDimensionPixelSize(R.dimen.message_general_bubble_width);
			itemView.setLayoutParams(layoutParams);
			personItemView.getItemView().setIconViewColor(getResources().getColor(iconViewColor, null));
		}
	};

	public final ItemBinder rcsFileBinder = new ItemBinder() {
		@Override
		public void bindView(View view, MessagePart data, boolean showArrow, boolean isRcsFile) {
			RcsFileAttachmentView fileItemView = (RcsFileAttachmentView) view;
			fileItemView.setConversationMessageData(messageData, host);
			fileItemView.bindMessagePartData(data, null);
			fileItemView.setBackground(BubbleResources.getInstance().getBubbleDrawable(messageData.isIncoming(), showArrow));
			fileItemView.setCloseButtonVisible(View.GONE);
			fileItemView.clearShadow();
		}
	};

	public final ItemBinder chatbotCardBinder = new ItemBinder() {
		// A card that fails to parse, or any other exception in this block, is only logged, and
		// the view keeps its previous content. Successful cards span the display width minus 48
		// dp.
		@Override
		public void bindView(View view, MessagePart data, boolean showArrow, boolean isRcsFile) {
			ChatbotCardView chatbotCardView = (ChatbotCardView) view;
			try {
				GeneralPurposeCard content = ChatbotUtils.parseBotMessage(data.content)
						.getMessage()
						.getGeneralPurposeCard();
				final ViewGroup.LayoutParams layoutParams = chatbotCardView.getLayoutParams();
				layoutParams.width = ScreenUtils.getDisplayWidth() - ScreenUtils.dip2px(48.0F);
				chatbotCardView.setListener(suggestionClickListener);
				chatbotCardView.bind(content, itemPosition, -1, data.cacheKey);
			} catch (Exception e) {
				Logger.log(Log.ERROR, "RCS_TAG", e.getMessage());
			}
		}
	};

	public final ItemBinder chatbotCarouselBinder = new ItemBinder() {
		// A parse failure is logged and leaves content null, but the carousel is still bound, with
		// that null content.
		@Override
		public void bindView(View view, MessagePart data, boolean showArrow, boolean isRcsFile) {
			ChatbotMultiCardView chatbotMultiCardView = (ChatbotMultiCardView) view;
			GeneralPurposeCardCarousel content = null;
			try {
				content = ChatbotUtils.parseBotMessage(data.content)
						.getMessage()
						.getGeneralPurposeCardCarousel();
			} catch (Exception e) {
				Logger.log(Log.ERROR, "RCS_TAG", e.getMessage());
			}
			chatbotMultiCardView.setConversationMessageData(messageData);
			chatbotMultiCardView.setMultiCardOnLongClickListener(userLongClickListener);
			chatbotMultiCardView.setListener(suggestionClickListener);
			chatbotMultiCardView.bind(content, itemPosition, data.cacheKey);
		}
	};

	@Override
	public boolean onAttachmentClick(final MessagePart attachment, final Rect imageBounds, final boolean isLongClick) {
		if (isSelectMode) {
			return performClick();
		}
		return host.onMessageClicked(this, attachment, imageBounds, isLongClick);
	}

	@Override
	public void onTrigger() {
		final SimCatalog.SimInfo info = host.getSimInfo(messageData.simId, true);
		ActivationManager.getInstance().openMessageDetail(
			(Activity) getContext(),
			messageTextView,
			textAndInfoContainer,
			messageData.getText(),
			messageData.getTimestamp(),
			info != null ? info.slotIndex - 1 : -1,
			messageData.isIncoming(),
			false
		);
	}

	/**
	 * The same detail opener as onTrigger, but for any given message and with true as the final
	 * argument.
	 */
	public void openMenuFor(final CacheRequest item) {
		final SimCatalog.SimInfo info = host.getSimInfo(item.simId, true);
		ActivationManager.getInstance().openMessageDetail(
			(Activity) getContext(),
			messageTextView,
			textAndInfoContainer,
			item.getText(),
			item.getTimestamp(),
			info != null ? info.slotIndex - 1 : -1,
			item.isIncoming(),
			true
		);
	}

	@Override
	public void onLinkClick(final String link, final LinkSpan.LinkType type) {
		if (!isSelectMode) {
			suppressNextClick = true;
			if (!linkHelper.doubleTapped) {
				LinkDialogFragment.sendDelayedMessage(host.getHandler(), type, link);
			} else {
				linkHelper.doubleTapped = false;
			}
		}
	}

	@Override
	public View getMessageItemView() {
		return this;
	}

	/**
	 * Binds view in attachment list to underlying attachment data
	 */
	public interface ItemBinder {
		/**
		 * isRcsFile is used only by the video binder; every other binder ignores it.
		 */
		void bindView(final View view, final MessagePart data, final boolean showArrow, final boolean isRcsFile);
	}
}
