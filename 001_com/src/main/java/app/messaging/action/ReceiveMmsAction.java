/*
 * Works in two phases that share state only through actionParameters. executeAction parses the
 * stored push PDU and stores the resulting message in one database transaction. It also decides
 * whether the message is downloaded at once. On deferral it saves the PDU's transaction id and
 * content location and asks for background work. doBackgroundWork then reads those saved values
 * and sends the retrieve request. executeAction always ends by scheduling pending-message
 * processing, whether or not the PDU parsed.
 */
package app.messaging.action;

import app.log.Logger;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Telephony;
import android.telephony.SubscriptionInfo;
import android.util.Log;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.MessageNotifier;
import app.messaging.common.text.TextBuilder;
import app.cache.task.ConversationTypeUtils;
import app.cache.task.MmsPdu;
import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.file.AddressBook;
import app.file.PreferenceStore;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.SyncException;
import app.mms.spam.MessageHelper;
import app.autodelete.SmsClassifier;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.conversation.OPDefaultItemAnimator;
import com.android.mms.util.ContactUtil;
import com.ixlalor.mms.R;

import java.util.List;

/**
 * Action that turns an incoming MMS push PDU into a stored message. When it may be downloaded at
 * once, PendingMessagesAction fetches its content; otherwise background work tells the carrier that
 * the download is deferred. Its parameters travel in actionParameters, so they must survive
 * parceling.
 */
public class ReceiveMmsAction extends BaseAction implements Parcelable {
    /**
     * Rebuilds through the Parcel constructor, so only what writeActionToParcel wrote, including
     * actionParameters, is restored.
     */
    public static final Parcelable.Creator<ReceiveMmsAction> CREATOR
            = new Parcelable.Creator<ReceiveMmsAction>() {
        @Override
        public ReceiveMmsAction createFromParcel(Parcel in) {
            return new ReceiveMmsAction(in);
        }

        @Override
        public ReceiveMmsAction[] newArray(int size) {
            return new ReceiveMmsAction[size];
        }
    };

    @Override
    public Object executeAction() {
        Context context = (((AppContext) AppHolder.instance).context);
        // The key is absent only if the action was built some other way than the two-argument
        // constructor, and then -1 is used.
        int subId = actionParameters.getInt("sub_id", -1);
        byte[] pushData = actionParameters.getByteArray("push_data");

        Database db = ComponentFactory.current().getSession();
        // The receiving subscription's own participant supplies the ids used for parsing, and
        // later the key stored as senderId.
        GroupParticipant me = MessageDao.findParticipant(db, subId);

        long received_timestamp = System.currentTimeMillis();
        Logger.log(Log.DEBUG, "MessagingAppDataModel", "execution received_timestamp = " + received_timestamp);
        ((AppComponentImpl) ComponentFactory.current()).timerRegistry
                .record(received_timestamp);

        DraftData message = null;
        MmsPdu pdu = ConversationTypeUtils.parseMmsPdu(context, pushData, me.subId, me.participantId);
        // A null PDU means nothing is stored; the method returns null, but PendingMessagesAction
        // is still scheduled below.
        if (pdu != null) {
            List<String> addresses = ConversationTypeUtils.toAddressList(pdu.addresses);
            String sender = ConversationTypeUtils.findSender(addresses, pdu.fromAddress);
            if (sender == null) {
                // The sender wasn't given separately and we can't find it in PDU, so we have
                // to say some thing as the "sender".
                Logger.log(Log.WARN, "MessagingAppDataModel", "Received an MMS without sender address; using unknown sender.");
                sender = "\u02bcUNKNOWN_SENDER!\u02bc";
            }

            boolean isContact = ContactUtil.isContact(context, sender);
            // More than one address makes the message a group message; a null list counts as not a
            // group.
            boolean isGroup = (addresses != null && addresses.size() > 1);
            boolean isInstitution = SmsClassifier.isClassifiableAddress(sender);
            // The category is chosen in the order group, contact, institution, personal, so a
            // saved contact in a three-address message is reported as group_address.
            MessageHelper.reportReceivedMessage(
                    isGroup ? "group_address" :
                            isContact ? "contact_address" :
                                    isInstitution  ?  "institution_address"
                                            : "personal_address",
                    "mms_message");


            GroupParticipant participant = GroupParticipant.create(sender, subId);
            boolean isBlocked = MessageDao.isLowRankedDestination(db, sender);
            // Stays false for a low-ranked sender and whenever the auto-retrieve preference is
            // off.
            boolean autoDownload = false;
            // Check to ensure auto download is enabled before auto-downloading
            if (!isBlocked) {
                Resources res = ((AppContext)AppHolder.instance).context.getResources();
                PreferenceStore prefs = PreferenceStore.getInstance();
                boolean autoRetriveMms = prefs.getBoolean(
                        res.getString(R.string.app_auto_retrieve_mms_pref_key),
                        res.getBoolean(R.bool.auto_retrieve_mms_pref_default));

                if (autoRetriveMms) {
                    // Holds the auto-retrieve-when-roaming preference, falling back to its
                    // resource default when unset.
                    boolean loadOnlyOnWifi = prefs.getBoolean(res.
                                    getString(R.string.app_auto_retrieve_mms_when_roaming_pref_key),
                            res.getBoolean(R.bool.auto_retrieve_mms_when_roaming_pref_default));

                    AddressBook addressBook = AddressBook.forSubscription(subId);

                    boolean dataRoamingEnabled = false;
                    // Data roaming is only consulted when this preference (download while
                    // roaming) is on; otherwise the download waits for the user while roaming.
                    if (loadOnlyOnWifi) {
                        AddressBook.MultiSimHelper subscriptionBook = (AddressBook.MultiSimHelper) addressBook;
                        SubscriptionInfo info = subscriptionBook.getActiveSubscriptionInfo();
                        // Without active subscription info a warning is logged and data roaming
                        // counts as off.
                        if (info == null) {
                            TextBuilder.appendAndLog(TextBuilder.of(
                                    "PhoneUtils.isDataRoamingEnabled: system return empty sub info for "),
                                    subscriptionBook.subId, 6, "MessagingApp");
                            dataRoamingEnabled = false;
                        } else {
                            dataRoamingEnabled = info.getDataRoaming() != 0;
                        }
                    }

                    // Worked cases: with the roaming preference on and data roaming on, download
                    // starts even while roaming; with the preference off, or no subscription info,
                    // download starts only when the subscription is not roaming.
                    if (dataRoamingEnabled) {
                        autoDownload = true;
                    } else if (!addressBook.isRoaming()) {
                        autoDownload = true;
                    }
                }
            }

            // The low-rank result is passed in, so the target address is resolved with the
            // sender's rank taken into account.
            String targetAddress = MessageDao.resolveAddress(db, pdu.addresses, isBlocked, subId);
            boolean blocked = ComponentFactory.current().matchesAddress(targetAddress);
            boolean flagged = ComponentFactory.current().hasParticipant(targetAddress);
            pdu.blocked = blocked;
            // A low-ranked sender is always marked flagged, whatever hasParticipant returns.
            pdu.flagged = flagged || isBlocked;
            // The telephony row, stored (parseMmsPdu) before these were known, takes them too.
            ContentValues state = new ContentValues(2);
            // READ is 1 for a blocked message and SEEN is 1 for a flagged one.
            state.put(Telephony.Mms.READ, pdu.blocked ? 1 : 0);
            state.put(Telephony.Mms.SEEN, pdu.flagged ? 1 : 0);
            context.getContentResolver().update(pdu.uri, state, null, null);
            // The insert and, on deferral, the conversation update and notice commit together; if
            // anything throws, endTransaction runs without the success mark and nothing is
            // committed.
            db.beginTransaction();
            try {
                String conversationId = MessageDao.resolveParticipantKey(db, participant);
                String senderId = MessageDao.resolveParticipantKey(db, me);
                // Status 104 is used for an immediate download and 101 for a deferred one.
                message = ConversationTypeUtils.buildDraftData(pdu, targetAddress, conversationId,
                        senderId, autoDownload ? 104 : 101, false);

                // The shared static thread id is set before the insert, so it changes even if the
                // transaction later fails.
                OPDefaultItemAnimator.lastThreadId = message.threadId;
                MessageDao.insertMessage(db, message);

                // A message downloaded at once updates its conversation and notifies when its
                // content has come; one left for the user does so now.
                if (!autoDownload) {
                    MessageDao.updateConversationMessage(db, targetAddress, message.messageId,
                            message.timestamp, isBlocked, true);
                    Logger.notifyMessageReceived(targetAddress,
                            MessageDao.getParticipant(db, conversationId), message);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Change notifications and the user notice are sent only after the commit, so
            // listeners read committed rows.
            if (!autoDownload) {
                MessagingContentProvider.notifyMessagesChanged(message.conversationId);
                MessagingContentProvider.notifyConversationListChanged();
                MessagingContentProvider.notifyPartsChanged();
                MessageNotifier.show(false, targetAddress, 3, false);
                // Both values must be in actionParameters before requestBackgroundWork, because
                // doBackgroundWork reads nothing else.
                actionParameters.putString("transaction_id", pdu.transactionId);
                actionParameters.putString("content_location", pdu.contentLocation);
                requestBackgroundWork();
            }
            Logger.log(Log.INFO, "MessagingAppDataModel", "ReceiveMmsMessageAction: Received MMS message " +
                    message.subject + " in conversation " + message.conversationId +
                    ", uri = " + message.uri);
        } else {
            Logger.log(Log.ERROR, "MessagingAppDataModel",
                    "ReceiveMmsMessageAction: Skipping processing of incoming PDU");
        }
        // Runs on every path, including a skipped PDU, and passes this action along.
        PendingMessagesAction.schedule(false, this);
        return message;
    }

    @Override
    public Bundle doBackgroundWork() throws SyncException {
        Context context = (((AppContext)AppHolder.instance).context);
        int subId = actionParameters.getInt("sub_id", -1);
        // Both saved values are missing if executeAction chose immediate download, since they are
        // stored only on deferral.
        String tr_id = actionParameters.getString("transaction_id");

        // The transaction id is URL-encoded as UTF-8 before it is sent with the content location.
        String encodedTrId = ConversationTypeUtils.encodeUrl(tr_id, "UTF-8");
        String contentLocation = actionParameters.getString("content_location");
        ConversationTypeUtils.sendRetrieve(
                context, subId, encodedTrId, contentLocation, 131);
        // No result bundle is produced; the retrieve call is the only effect.
        return null;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeActionToParcel(out, flags);
    }

    public ReceiveMmsAction(Parcel in) {
        super(in);
    }

    /**
     * The subscription id and raw push bytes are the only inputs executeAction reads from
     * actionParameters.
     */
    public ReceiveMmsAction(int subId, byte[] pushData) {
        actionParameters.putInt("sub_id", subId);
        actionParameters.putByteArray("push_data", pushData);
    }
}
