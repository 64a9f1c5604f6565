/*
 * Receives a Mont message through the NMS receive pipeline of the base class. The constructor
 * stores the message in actionParameters. loadMessageData turns that stored message into a
 * ShareItem whose conversation is built from the sender's app info, and it syncs each SIM's NMS
 * account along the way. insertMessage and buildMessageInfo pass such an item to the storage and
 * parsing helpers. finishReceive parses the item's name back into a message and sends a report for
 * it.
 */
package app.messaging.action;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.Database;
import app.conversation.list.Conversation;
import app.conversation.list.DraftData;
import app.conversation.list.ShareItem;
import app.file.AddressBook;
import app.autodelete.Analytics;
import app.mms.spam.MessageHelper;
import app.nms.NmsHelper;

import com.ixlalor.nms.service.entity.mont.MontMessage;

import java.util.concurrent.atomic.AtomicInteger;

public final class MontMessageAction extends ReceiveNmsMessageActionBase implements Parcelable {
    public static final Parcelable.Creator<MontMessageAction> CREATOR
            = new Parcelable.Creator<MontMessageAction>() {
        @Override
        public MontMessageAction createFromParcel(Parcel in) {
            return new MontMessageAction(in);
        }

        @Override
        public MontMessageAction[] newArray(int size) {
            return new MontMessageAction[size];
        }
    };

    @Override
    public Uri insertMessage(@NonNull ShareItem item, long conversationId, long timestamp, Integer subId) {
        Context context = (((AppContext)AppHolder.instance).context);
        String itemConversationId = item.conversationId;
        // The subscription id and timestamp are passed as strings, so a null subId becomes the
        // text "null".
        return Analytics.insertNmsUri(context, item.name, conversationId,
               100, 0, String.valueOf(subId), String.valueOf(timestamp),
                100, itemConversationId, null);
    }

    @Override
    public DraftData buildMessageInfo(@NonNull ShareItem shareItem, String logo,
            String shopID, boolean blocked, boolean flagged) {
        return MessageHelper.parseReceivedMessage(shareItem, logo, shopID, blocked, flagged);
    }

    @Override
    public void finishReceive(ShareItem shareItem, DraftData draft, String ignore) {
        // The draft and the third argument are not used; the report depends only on shareItem.name
        // parsing as a Mont message.
        MontMessage montMsg = NmsHelper.parseMontMessage(shareItem.name);
        ((AppContext)AppHolder.instance).nmsManager.sendNmsReport(
                1, 1, 100, montMsg);
    }

    public MontMessageAction(MontMessage message) {
        actionParameters.putParcelable("message_data", message);
    }

    @Override
    public ShareItem loadMessageData(Database db) {
        // Reads back the message under the same key the constructor used.
        MontMessage montMsg = (MontMessage) actionParameters.getParcelable("message_data");
        String messageId = montMsg.getAppMsgId();
        // The conversation id and the item's address are both taken from the display address, so
        // the two are always equal.
        String conversationId = NmsHelper.getDisplayAddress(montMsg);
        String name = montMsg.getAppInfo().getName();
        String icon = montMsg.getAppInfo().getLogo();
        String shopId = montMsg.getAppInfo().getNumber();
        String address = NmsHelper.getDisplayAddress(montMsg);
        String text = montMsg.getText().getContent();
        // The timestamp is the local time of loading, not a time carried in the message.
        long timeStamp = System.currentTimeMillis();

        Conversation conversation = Conversation.create(100, conversationId);
        conversation.name = name;
        conversation.setLogoUrl(icon);
        conversation.setDestination(shopId);

        // Stays -1 unless the payload has no IMSI and some SIM reports itself as the default; if
        // several SIMs do, the last one visited wins.
        AtomicInteger defaultSubId = new AtomicInteger(-1);
        String defImsi = montMsg.getPayload().getImsi();
        // Every SIM's NMS account is synced, whether or not the payload carries an IMSI.
        AddressBook.forEachSim(sub -> {
            ((AppContext) AppHolder.instance).nmsManager.getAccount(sub).sync();
            // TextUtils.equals with a null first argument is true only when defImsi is also null.
            if (TextUtils.equals(null, defImsi)) {
                AddressBook addressBook = AddressBook.forSubscription(sub);
                if (addressBook.isDefaultSim()) {
                    defaultSubId.set(sub);
                }
            }
        });
        // The whole message is serialized to JSON with Gson and passed as the item's second
        // argument.
        String imei = new com.google.gson.Gson().toJson(montMsg);
        return new ShareItem(messageId, imei, conversation, address, text, null, timeStamp, defaultSubId.get());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
    }

    public MontMessageAction(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
