/*
 * Holds one conversation row in memory. Its fields are filled from a database Cursor read with the
 * ConversationColumns.COLUMNS projection, copied between instances, or sent across components as a
 * Parcelable. The state checks isUnset, hasDestination and isActive all depend on transactionId,
 * and getUserId and fillFromCursor take values parsed from it through NmsHelper.parseSource.
 * fillFromCursor, hasConversationId and setConversationId synchronize on the instance, and source
 * and status are volatile; the other public fields are read and written without locking. The
 * cursor readers and the parcel methods access fields by fixed position, so each must stay in step
 * with its counterpart.
 */
package app.conversation.list;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.file.AddressBook;
import app.file.Preconditions;
import app.nms.AgentInfo;
import app.nms.NmsHelper;
import app.autodelete.JsonUtils;

/**
 * Provides details of a conversation
 * Will not always be populated
 *
 */
public class Conversation implements Parcelable
{
    public Conversation()
    {
    }

    /**
     * Builds an otherwise empty instance with only source and transactionId set. isUnset is
     * therefore false whenever transactionId is non-null, and because status stays 0,
     * hasValidStatus is then true.
     */
    static public Conversation create(int source,
                                      String transactionId)
    {
        Conversation conversation = new Conversation();
        conversation.source = source;
        conversation.transactionId = transactionId;
        return conversation;
    }

    /**
     * Accessors for testing the state of a given conversation
     *
     */
    public boolean isUnset()
    {
        // A null transactionId marks an instance that was never populated or has been cleared;
        // getUserId and the other checks treat it as empty.
        return(transactionId == null);
    }

    public synchronized boolean hasConversationId()
    {
        return (conversationId != null);
    }

    public boolean hasValidStatus()
    {
        // Status counts as valid only when it is zero or more: 0 after create passes, while any
        // negative status fails.
        return !isUnset() && 0 <= status;
    }

    public boolean hasDestination()
    {
        // A destination counts only for transaction ids with a network prefix; a non-empty
        // destination on any other id is ignored here, and therefore by getDisplayId and isActive
        // as well.
        if(NmsHelper.hasNetworkPrefix(transactionId))
        {
            return !TextUtils.isEmpty(destination);
        }
        return false;
    }

    public boolean isActive()
    {
        // Active means set with no effective destination, so a prefixed id with a non-empty
        // destination is not active.
        return !isUnset() && !hasDestination();
    }

    // Accessors

    public String getUserId()
    {
        if(isUnset())
        {
            return null;
        }
        // Takes the first element of the pair parsed from transactionId; fillFromCursor falls back
        // on the second element of the same pair as the source.
        return (String) NmsHelper.parseSource(transactionId).first;
    }

    public String getParticipantId()
    {
        return participantId;
    }

    @NonNull
    public String getDestination()
    {
        // Never returns null: a missing destination becomes an empty string.
        return (null == destination) ? "" : destination;
    }

    public String getDescription()
    {
        return description;
    }

    public String getDisplayId()
    {
        // Falls back to the raw transactionId whenever hasDestination is false, including when the
        // id has no network prefix.
        if(hasDestination())
        {
            return destination;
        }
        return transactionId;
    }
    public AgentInfo parseExtra()
    {
        // Decodes the extra JSON string into a new AgentInfo on each call; nothing is cached.
        return JsonUtils.fromJson(extra, AgentInfo.class);
    }

    // Mutators

    public synchronized void setConversationId(String conversationId)
    {
        this.conversationId = conversationId;
    }

    public void setLogoUrl(String logoUrl)
    {
        // Replaces the current logo only when NmsHelper.isNotEmpty accepts the new value, so an
        // empty input keeps the old logo.
        if(NmsHelper.isNotEmpty(logoUrl))
        {
            this.logoUrl = logoUrl;
        }
    }

    public void setDestination(String destination)
    {
        // Null or empty input leaves the current destination unchanged; clear is the way to remove
        // it.
        if(!TextUtils.isEmpty(destination))
        {
            // A non-empty destination is passed through Preconditions.checkState on
            // AddressBook.isNormalized before it is stored.
            Preconditions.checkState(AddressBook.isNormalized(destination));
            this.destination = destination;
            return;
        }
    }

    // Populators

    public void clear()
    {
        // Resets every field to its declared default, including serverBlocked to -1, so a cleared
        // instance reports isUnset.
        rowId = null;
        transactionId = null;
        conversationId = null;
        participantId = null;
        name = null;
        logoUrl = null;
        description = null;
        destination = null;
        serverBlocked = -1;
        source = 0;
        menuId = null;
        menu = null;
        menuVersion = 0;
        status = 0;
        extra = null;
    }

    public void copyFrom(@NonNull Conversation conversation)
    {
        // Copies every field except rowId, which keeps its current value.
        this.transactionId = conversation.transactionId;
        this.conversationId = conversation.conversationId;
        this.participantId = conversation.participantId;
        this.name = conversation.name;
        this.logoUrl = conversation.logoUrl;
        this.description = conversation.description;
        this.destination = conversation.destination;
        this.serverBlocked = conversation.serverBlocked;
        this.source = conversation.source;
        this.menuId = conversation.menuId;
        this.menu = conversation.menu;
        this.menuVersion = conversation.menuVersion;
        this.status = conversation.status;
        this.extra = conversation.extra;
    }

    /**
     * Reads the row at the cursor's current position without moving the cursor. Unlike
     * fillFromCursor, it keeps a stored source of 0 as is. The caller must position the cursor and
     * query with the COLUMNS projection.
     */
    public static Conversation fromCursor(Cursor cursor)
    {
        Conversation conversation = new Conversation();
        conversation.rowId = cursor.getString(ConversationColumns.ROW_ID_INDEX);
        conversation.transactionId = cursor.getString(ConversationColumns.TRANSACTION_ID_INDEX);
        conversation.conversationId = cursor.getString(ConversationColumns.CONVERSATION_ID_INDEX);
        conversation.participantId = cursor.getString(ConversationColumns.PARTICIPANT_ID_INDEX);
        conversation.name = cursor.getString(ConversationColumns.NAME_INDEX);
        conversation.logoUrl = cursor.getString(ConversationColumns.LOGO_INDEX);
        conversation.description = cursor.getString(ConversationColumns.DESCRIPTION_INDEX);
        conversation.destination = cursor.getString(ConversationColumns.DESTINATION_INDEX);
        conversation.serverBlocked = cursor.getInt(ConversationColumns.SERVER_BLOCKED_INDEX);
        conversation.source = cursor.getInt(ConversationColumns.SOURCE_INDEX);
        conversation.menuId = cursor.getString(ConversationColumns.MENU_ID_INDEX);
        conversation.menu = cursor.getString(ConversationColumns.MENU_INDEX);
        conversation.menuVersion = cursor.getLong(ConversationColumns.MENU_VERSION_INDEX);
        conversation.status = cursor.getInt(ConversationColumns.STATUS_INDEX);
        conversation.extra = cursor.getString(ConversationColumns.EXTRA_INDEX);
        return conversation;
    }
    public synchronized void fillFromCursor(Cursor cursor)
    {
        // A null cursor, or one with no rows, clears this instance instead of leaving stale data;
        // otherwise only the first row is read.
        if (cursor == null || !cursor.moveToFirst())
        {
            clear();
            return;
        }

        this.rowId = cursor.getString(ConversationColumns.ROW_ID_INDEX);
        this.transactionId = cursor.getString(ConversationColumns.TRANSACTION_ID_INDEX);
        this.conversationId = cursor.getString(ConversationColumns.CONVERSATION_ID_INDEX);
        this.participantId = cursor.getString(ConversationColumns.PARTICIPANT_ID_INDEX);
        this.name = cursor.getString(ConversationColumns.NAME_INDEX);
        this.logoUrl = cursor.getString(ConversationColumns.LOGO_INDEX);
        this.description = cursor.getString(ConversationColumns.DESCRIPTION_INDEX);
        this.destination = cursor.getString(ConversationColumns.DESTINATION_INDEX);
        this.serverBlocked = cursor.getInt(ConversationColumns.SERVER_BLOCKED_INDEX);
        this.source = cursor.getInt(ConversationColumns.SOURCE_INDEX);

        // No stored source: derive it from the transaction id
        if(this.source == 0)
        {
            // The cast requires parseSource to supply an Integer as the second element of its
            // pair.
            this.source = (Integer) NmsHelper.parseSource(transactionId).second;
        }

        this.menuId = cursor.getString(ConversationColumns.MENU_ID_INDEX);
        this.menu = cursor.getString(ConversationColumns.MENU_INDEX);
        this.menuVersion = cursor.getLong(ConversationColumns.MENU_VERSION_INDEX);
        this.status = cursor.getInt(ConversationColumns.STATUS_INDEX);
        this.extra = cursor.getString(ConversationColumns.EXTRA_INDEX);
    }

    /**
     * Database row id; only the cursor readers fill it, and it is not written to the parcel, so an
     * instance rebuilt from a parcel has it null.
     */
    public String rowId;

    public String transactionId;
    public String conversationId;
    public String participantId;

    public String name;
    public String logoUrl;
    public String description;

    public String destination;
    /**
     * -1 is the value before any cursor or parcel has been read, and clear restores it.
     */
    public int serverBlocked = -1;
    /**
     * Volatile, so a write from one thread is seen by readers without locking; 0 means no stored
     * source.
     */
    public volatile int source = 0;
    public String menuId;
    public String menu;
    public long menuVersion;
    public volatile int status = 0;
    public String extra;

    /**
     * Table column definitions and their indices in the row data
     */
    public static class ConversationColumns
    {
        /**
         * The order of names here must match the order of the index constants below, because the
         * cursor readers fetch values by position.
         */
        static public final String[] COLUMNS =
            {
                "_id",
                "t_id",
                "conversation_id",
                "participant_id",
                "name",
                "logo",
                "description",
                "normalized_destination",
                "server_blocked",
                "source",
                "menu_id",
                "menu",
                "menu_version",
                "status",
                "extra"
            };


        /**
         * Each constant takes the current value and then increments it, since static initializers
         * run in declaration order. So ROW_ID_INDEX is 0, EXTRA_INDEX is 14, and nextIndex ends at
         * 15, the length of COLUMNS. Adding a column means adding a name and a constant at the
         * same position.
         */
        public static int nextIndex = 0;
        static public final int ROW_ID_INDEX = nextIndex++;
        static public final int TRANSACTION_ID_INDEX = nextIndex++;
        static public final int CONVERSATION_ID_INDEX = nextIndex++;
        static public final int PARTICIPANT_ID_INDEX = nextIndex++;
        static public final int NAME_INDEX = nextIndex++;
        static public final int LOGO_INDEX = nextIndex++;
        static public final int DESCRIPTION_INDEX = nextIndex++;
        static public final int DESTINATION_INDEX = nextIndex++;
        static public final int SERVER_BLOCKED_INDEX = nextIndex++;
        static public final int SOURCE_INDEX = nextIndex++;
        static public final int MENU_ID_INDEX = nextIndex++;
        static public final int MENU_INDEX = nextIndex++;
        static public final int MENU_VERSION_INDEX = nextIndex++;
        static public final int STATUS_INDEX = nextIndex++;
        static public final int EXTRA_INDEX = nextIndex++;
    }


    /**
     * Serialisation
     */
    @Override public int describeContents()
    {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Conversation(Parcel) constructor exactly; rowId is not
        // written.
        dest.writeString(transactionId);
        dest.writeString(conversationId);
        dest.writeString(participantId);
        dest.writeString(name);
        dest.writeString(logoUrl);
        dest.writeString(description);
        dest.writeString(destination);
        dest.writeInt(serverBlocked);
        dest.writeInt(source);

        dest.writeString(menuId);
        dest.writeString(menu);
        dest.writeLong(menuVersion);
        dest.writeInt(status);
        dest.writeString(extra);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; any mismatch would shift every
     * later value into the wrong field.
     */
    public Conversation(Parcel in) {
        transactionId = in.readString();
        conversationId = in.readString();
        participantId = in.readString();
        name = in.readString();
        logoUrl = in.readString();
        description = in.readString();
        destination = in.readString();
        serverBlocked = in.readInt();
        source = in.readInt();

        menuId = in.readString();
        menu = in.readString();
        menuVersion = in.readLong();
        status = in.readInt();
        extra = in.readString();

    }

    public static final Parcelable.Creator<Conversation> CREATOR = new Parcelable.Creator<Conversation>()
    {
        @Override public Conversation createFromParcel(Parcel source)
        {
            return new Conversation(source);
        }
        @Override public Conversation[] newArray(int size)
        {
            return new Conversation[size];
        }
    };
}
