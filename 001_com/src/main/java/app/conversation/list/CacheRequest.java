package app.conversation.list;

import java.util.ArrayList;
import java.util.List;

import com.garvivan.rcs.data.FileTransferMessage;

/**
 * One message as the card views and the SMS card engine see it: its content uri and its parts.
 * The card engine reads the structured data that the classifier stored with the first part.
 */
public class CacheRequest {
    /** The message's content uri (telephony or RCS). */
    public String uri;
    /** The message's parts; the first one carries the parsed card data. */
    public final List<MessagePart> items = new ArrayList<>();

    /** The structured-message JSON stored with the first part, or "" when there is none. */
    public Object getPayload() {
        String data = items.isEmpty() ? null : items.get(0).mParsedData;
        return data == null ? "" : data;
    }

    /** An RCS file transfer (as opposed to an RCS chat message): its uri is a file-transfer row. */
    public boolean isFileTransfer() {
        return uri != null && uri.startsWith(FileTransferMessage.FILE_TRANSFER_MESSAGE_URI.toString());
    }
}
