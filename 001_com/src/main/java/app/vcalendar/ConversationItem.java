package app.vcalendar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One conversation of a list, by id and the thread it stands for; passed to actions that change
 * several conversations at once.
 */
public class ConversationItem implements Parcelable {
    public final String conversationId;
    public final long threadId;

    public ConversationItem(String conversationId, long threadId) {
        this.conversationId = conversationId;
        this.threadId = threadId;
    }

    public static ConversationItem create(String conversationId, long threadId) {
        return new ConversationItem(conversationId, threadId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel. Swapping either one
        // mixes up the fields.
        dest.writeString(conversationId);
        dest.writeLong(threadId);
    }

    public static final Parcelable.Creator<ConversationItem> CREATOR =
            new Parcelable.Creator<ConversationItem>() {
                @Override
                public ConversationItem createFromParcel(Parcel in) {
                    // Reads in write order: string first, then long. A null conversationId comes
                    // back as null.
                    return new ConversationItem(in.readString(), in.readLong());
                }

                @Override
                public ConversationItem[] newArray(int size) {
                    return new ConversationItem[size];
                }
            };
}
