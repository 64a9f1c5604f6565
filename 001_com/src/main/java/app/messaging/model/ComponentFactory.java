package app.messaging.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import app.vcalendar.VCalendarLoader;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.core.model.data.Binder;
import app.conversation.list.ContactRepository;
import app.conversation.list.ConversationInfo;
import app.conversation.list.ConversationSource;
import app.messaging.core.model.data.Delegate;
import app.conversation.list.GroupParticipant;
import app.conversation.list.MessageLoader;
import app.conversation.list.MessagePart;
import app.conversation.list.ParticipantDataResult;
import app.messaging.core.model.data.Record;
import app.messaging.core.model.data.RecordFactory;
import app.messaging.core.model.data.SyncHelper;

import com.android.mms.datamodel.data.BlockedParticipantsData;
import com.android.mms.datamodel.data.ContactPickerData;
import com.android.mms.datamodel.data.ConversationListData;
import com.android.mms.datamodel.data.PeopleAndOptionsData;
import com.android.mms.datamodel.data.SettingsData;

import java.util.ArrayList;

/**
 * Interface for creating components.
 *
 */
public abstract class ComponentFactory {

    /**
     * Assumes the global instance is an AppContext; any other type throws ClassCastException.
     */
    public static ComponentFactory current() {
        return ((AppContext) AppHolder.instance).componentFactory;
    }

    /** create a new conversation source */
    public abstract ConversationSource createConversationSource();

	/** create a new loader to load the contents of a conversation */
	public abstract MessageLoader createMessageLoader(Context context, MessageLoader.Listener listener, String logTag);

	/** create record factory for loading messages */
	public abstract RecordFactory createRecordFactory(Context context);

	/** create a record for a message part */
	public abstract Record createRecord(Context context, MessagePart part);

	/** create contact picker data model */
	public abstract ContactPickerData createContactPicker(Context context,
														  ContactPickerData.Listener listener, boolean savedInstanceStateNull);

	/** load a uri record */
	public abstract Record createUriRecord(Context context, Uri resultUri);

	/** create a blocked participants data object */
	public abstract BlockedParticipantsData createBlockedParticipants(Context context, BlockedParticipantsData.CursorListener listener);

	/**
	 * create a sync helper
	 */
	public abstract SyncHelper createSyncHelper(Context context);

	/**
	 * create a binder with the given listener
	 */
	public abstract Binder createBinder(Binder.Listener listener);

	/**
	 * Creates a data object to support Contacts and Options
	 */
	public abstract PeopleAndOptionsData createPeopleAndOptions(
		String conversationId, long selfId, Context context, PeopleAndOptionsData.Listener listener);

	/**
	 * create a loader for a message part
	 */
	public abstract VCalendarLoader createTypedLoader(Context context, MessagePart message);

	/**
	 * create a loader for a uri
	 */
	public abstract VCalendarLoader createUriLoader(Context context, Uri uri);

	/**
	 * Called after the database is rebuilt so dependent state can be reset.
	 */
	public abstract void onDatabaseRebuilt(SQLiteDatabase db);
	
	/**
	 * create a participant store
	 */
	public abstract ContactRepository createContactRepository(String destination);

    /** The media picker's data. */
    public abstract app.messaging.core.datamodel.data.ConversationBinding createConversationBinding(android.content.Context context);

    /**
     * Create session store
     */
    public abstract ParticipantDataResult createSession(GroupParticipant p);

    /**
     * Create's a data object to handle interactions with the system settings.
     */
    public abstract SettingsData createSettings(Context context, SettingsData.Listener listener);

    /**
     * Creates a data object for the conversation list.
     */
	public abstract ConversationListData createConversationList(Context context, ConversationListData.Listener listener, boolean archived, boolean blocked, String query);

    public abstract Delegate createDelegate();

    /** data of one gallery grid cell */
    public abstract app.conversation.list.GalleryItemData createGalleryItemData();

    public abstract Database getSession();

    public abstract void startBackgroundWork();

    /**
	 * return whether the given address matches this object's address
	 * @param destination1 the address to match
	 * @return true iff the address is set and identical to the given address
	 */
	public boolean matchesAddress(String destination1) {
		return !TextUtils.isEmpty(address) && TextUtils.equals(this.address, destination1);
	}

	/**
	 * Test whether the given destination matches the address or, for a group, one of the participants.
	 * @param destination the destination address or participant
	 * @return true iff the address matches or a participant's conversation id equals the destination
	 */
	public boolean hasParticipant(String destination) {
		boolean resolved = matchesAddress(destination);
		if (!resolved && group) {
			for (ConversationInfo conversationInfo : participants)  {
				// A participant with a null conversationId throws here; the destination may be
				// null.
				if (conversationInfo.conversationId.equals(destination)) {
					return true;
				}
			}
			// For a group, the result after the loop is false, since resolved is already known to
			// be false.
			return  false;
		}
		return resolved;
	}

	public boolean loaded;
	public String address;
	public boolean group;

	public ArrayList<ConversationInfo> participants;

}
