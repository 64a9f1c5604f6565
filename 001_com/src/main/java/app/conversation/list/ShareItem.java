/*
 * Describes one entry in a share target list: a conversation with display text, images, selection
 * flags and ordering data, passed between components as a Parcelable. The parcel constructor and
 * writeToParcel must read and write the same fields in the same order. The receive-state fields
 * declared last are kept only in memory and are not part of the parcel.
 */
package app.conversation.list;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.cache.task.MmsPdu;

public class ShareItem implements Parcelable
{
    /**
     * Always marks the item enabled; the Conversation reference is stored as given, not copied.
     */
    public ShareItem(@NonNull String conversationId,
                     @NonNull String name,
                     @NonNull Conversation conversation,
                     @NonNull String subtitle,
                     @NonNull String description,
                     String source,
                     @NonNull long timestamp,
                     @NonNull int sortOrder)
    {
        this.conversationId = conversationId;
        this.name = name;
        this.enabled = true;
        this.conversation = conversation;
        this.subtitle = subtitle;
        this.description = description;
        this.source = source;
        this.timestamp = timestamp;
        this.sortOrder = sortOrder;
    }

    /**
     * Takes enabled explicitly and has no description parameter, so description stays null.
     */
    public ShareItem(@NonNull String conversationId,
                     @NonNull String name,
                     boolean enabled,
                     @NonNull Conversation conversation,
                     @NonNull String subtitle,
                     String source,
                     @NonNull long timestamp,
                     @NonNull int sortOrder)

    {
        this.conversationId = conversationId;
        this.name = name;
        this.enabled = enabled;
        this.conversation = conversation;
        this.subtitle = subtitle;
        this.source = source;
        this.timestamp = timestamp;
        this.sortOrder = sortOrder;
    }

    // ---------------------------------------------------------------------
    /**
     * Parcelling
     * This collection of methods takes care of the serialisation for this
     * object
     */
    public ShareItem(Parcel parcel)
    {
        conversationId = parcel.readString();
        name = parcel.readString();
        // Each nested Parcelable is read with its own class's loader so it can be recreated here.
        conversation = parcel.readParcelable(Conversation.class.getClassLoader());
        // Booleans written as a single byte come back true for any non-zero value; writeToParcel
        // writes 1 or 0.
        pinned = parcel.readByte() != 0;
        logoUri = parcel.readParcelable(Uri.class.getClassLoader());
        iconUri = parcel.readParcelable(Uri.class.getClassLoader());
        selected = parcel.readByte() != 0;
        subtitle = parcel.readString();
        description = parcel.readString();
        source = parcel.readString();
        timestamp = parcel.readLong();
        sortOrder = parcel.readInt();
        extra = parcel.readString();
        menu = parcel.readParcelable(MmsPdu.class.getClassLoader());
        // readBoolean and writeBoolean require Parcel support from Android API level 29, unlike
        // the byte encoding used for pinned and selected.
        enabled = parcel.readBoolean();
    }

    @Override public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order must match ShareItem(Parcel) field for field. Uri, Conversation and MmsPdu
        // values go through writeParcelable, which also records a null value so that the reader
        // gets null back.
        dest.writeString(conversationId);
        dest.writeString(name);
        dest.writeParcelable(conversation, flags);
        dest.writeByte((byte)(pinned ? 1 : 0));
        dest.writeParcelable(logoUri, flags);
        dest.writeParcelable(iconUri, flags);
        dest.writeByte((byte)(selected ? 1 : 0));
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeString(source);
        dest.writeLong(timestamp);
        dest.writeInt(sortOrder);
        dest.writeString(extra);
        dest.writeParcelable(menu, flags);
        dest.writeBoolean(enabled);
    }

    public static final Creator<ShareItem> CREATOR = new Creator<ShareItem>()
    {
        @Override public ShareItem createFromParcel(Parcel source)
        {
            return new ShareItem(source);
        }
        @Override public ShareItem[] newArray(int size)
        {
            return new ShareItem[size];
        }
    };


    /**
     * Data definition
     */
    public String conversationId;
    public String name;
    /**
     * Always true from the first constructor; the second constructor takes it from the caller.
     */
    public boolean enabled;
    public Conversation conversation;
    public Uri logoUri;
    public Uri iconUri;

    public boolean selected;
    public String subtitle;
    public String description;
    public String source;
    public boolean pinned;
    public String extra;
    public MmsPdu menu;
    public long timestamp;
    public int sortOrder;

    /**
     * Receive state of an incoming network message (ReceiveNmsMessageActionBase); not parcelled.
     * An ignored message is not stored; subject is the message's subject, if any.
     */
    public boolean ignored;
    public String subject;
    public long telephonyId;
    public Uri telephonyUri;
    public Uri messageUri;
    public boolean inserted;
}
