/*
 * Screens an incoming SMS (ContentValues), Mont message or Hey message for spam before it is
 * delivered. checkSmsMessage, checkMontMessage and checkHeyMessage each create a
 * SpamCheckCallback, give its key to a new SpamCheckAction and start the action with that
 * callback. executeAction reports the arrival, applies address, blacklist, contact and keyword
 * checks that differ per message type, can run the TMS checker last, and returns a SpamCheckMode.
 * The callback then passes the message to its normal receive action or stores it as spam, and on
 * failure delivers it normally. shouldBlock applies the SMS checks synchronously and returns a
 * plain yes or no.
 */
package app.messaging.action2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.bugle.AppHolder;
import app.bugle.AppContext;
import app.file.AddressBook;
import app.file.FeatureFlags;
import app.file.MainHandler;
import app.file.Preconditions;
import app.file.PreferenceStore;
import app.file.StringUtils;
import app.intercept.BlacklistContract;
import app.messaging.action.BaseAction;
import app.messaging.action.ActionRequest;
import app.messaging.action.MontMessageAction;
import app.messaging.action.SmsMessageAction;
import app.autodelete.DebugMode;
import app.autodelete.KeywordChecker;
import app.autodelete.SmsClassifier;
import app.hey.dotting.MessageDotting;
import app.mms.spam.MessageHelper;
import app.mms.spam.SpamFeatureFlags;
import app.nms.NmsHelper;
import app.nms.hey.HeyUtil;
import app.log.Logger;
import nms.executor.TaskExecutor;

import com.android.mms.util.ContactUtil;
import com.ixlalor.mms.R;
import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.service.entity.mont.MontMessage;

import java.util.concurrent.atomic.AtomicInteger;

public class SpamCheckAction extends BaseAction {

    public static final Parcelable.Creator<SpamCheckAction> CREATOR = new Parcelable.Creator<SpamCheckAction>() {
        public SpamCheckAction createFromParcel(Parcel in) {
            return new SpamCheckAction(in);
        }

        public SpamCheckAction[] newArray(int size) {
            return new SpamCheckAction[0];
        }
    };

    /**
     * Base string for the unique key each SpamCheckCallback obtains through getActionKey.
     */
    private static final String ACTION_TYPE = "SpamMessageCheckAction";

    /**
     * The message and its type string are kept in actionParameters under these keys so they
     * survive parcelling of the action.
     */
    private static final String KEY_MESSAGE = "key_row_message";
    private static final String KEY_MESSAGE_TYPE = "key_row_message_type";

    /**
     * The key is the callback's key, as the check factories below pass it, which ties this action
     * to the listener that handles its result.
     */
    public SpamCheckAction(ContentValues values, String key, String type) {
        super(key);
        this.actionParameters.putParcelable(KEY_MESSAGE, values);
        this.actionParameters.putString(KEY_MESSAGE_TYPE, type);
    }
    public SpamCheckAction(Parcelable message, String key, String type) {
        super(key);
        this.actionParameters.putParcelable(KEY_MESSAGE, message);
        this.actionParameters.putString(KEY_MESSAGE_TYPE, type);
    }

    public SpamCheckAction(Parcel in) {
        super(in);
    }

    @Override
    public Object executeAction() {
        Context context = ((AppContext) AppHolder.instance).context;
        Parcelable parcelable = (Parcelable) this.actionParameters
                .getParcelable(KEY_MESSAGE);
        String type = this.actionParameters.getString(KEY_MESSAGE_TYPE);
        ContentValues values = null;
        MontMessage montMessage = null;
        String address = "";
        String messageContent = "";
        String heyAddress = address;
        boolean blacklisted = true;
        boolean isMont = false;
        boolean isHeyMessage = false;
        // The type string decides how the parcelable is read: text/plain as ContentValues,
        // MONT_TYPE as MontMessage, HEY_TYPE as HeyMessage; any other type nulls address and
        // content, which sends the action to the empty-input exit with CHECK_PASS_MODE.
        if ("text/plain".equals(type)) {
            values = (ContentValues) parcelable;
            address = values.getAsString("address");
            messageContent = values.getAsString("body");
            heyAddress = address;
        } else if (StringUtils.MONT_TYPE.equals(type)) {
            montMessage = (MontMessage) parcelable;
            address = NmsHelper.getDisplayAddress(montMessage);
            montMessage.getAppInfo().getAppid();
            // For a Mont message the TMS check uses the app's number, while the blacklist check
            // uses the display address.
            heyAddress = montMessage.getAppInfo().getNumber();
            messageContent = montMessage.getText().getContent();
            isMont = true;
        } else if (!StringUtils.HEY_TYPE.equals(type)) {
            address = null;
            messageContent = null;
            heyAddress = null;
        } else {
            // heyAddress keeps the empty string it was given at declaration, so a TMS check for a
            // Hey message runs with an empty address unless the debug override below replaces it.
            isHeyMessage = true;
            address = NmsHelper.getHeyAddress((HeyMessage) parcelable);
            messageContent = ((HeyMessage) parcelable).getSnippet();
        }
        String institutionLabel = "institution_address";
        String value = "contact_address";
        // Only SMS arrivals are labelled by sender: a contact gives contact_address, a non-contact
        // with a classifiable address gives institution_address, anything else personal_address;
        // every Mont and Hey arrival is reported as institution_address.
        if (!isMont && !isHeyMessage) {
            boolean isContact = ContactUtil.isContact(context, address);
            boolean classifiable = SmsClassifier.isClassifiableAddress(address);
            if (!isContact) {
                if (classifiable) {
                    value = institutionLabel;
                } else {
                    value = "personal_address";
                }
            }
            MessageHelper.reportReceivedMessage(value, "sms_message");
        } else {
            MessageHelper.reportReceivedMessage(institutionLabel, "nms_message");
        }
        // The arrival is reported before this check, so an empty message is still counted and then
        // passes unchecked.
        if (TextUtils.isEmpty(address) || TextUtils
                .isEmpty(messageContent)) {
            Logger.log(Log.ERROR, "NMS_TAG", "The number or message is empty for the spam check action.");
            return SpamCheckMode.CHECK_PASS_MODE;
        }
        // The TMS SDK re-initialisation is posted to the main handler, so the check below does not
        // wait for it.
        if (!FeatureFlags.tmsUpdateDue && MessageHelper
                .needsSdkUpdate() && FeatureFlags.isEnabled(FeatureFlags.Capability.TMS)) {
            Logger.info("Mms-tms", "Time over one day. Auto Update the TMS SDK.");
            MainHandler.handler.post(new Runnable() {
                public void run() {
                    MessageHelper
                            .initializeTms();
                }
            });
        }
        // A non-null Mont message refreshes the NMS account for the chosen slot and then returns
        // ABANDON_MODE, which the callback neither delivers nor stores as spam.
        if (isMont) {
            boolean abandon;
            if (montMessage == null) {
                abandon = false;
            } else {
                montMessage.getAppInfo().getAppid();
                montMessage.getText().getContent();
                NmsHelper.getDisplayAddress(montMessage);
                System.currentTimeMillis();
                // slotId keeps -1 when no subscription matches; a later match overwrites an
                // earlier one.
                AtomicInteger slotId = new AtomicInteger(-1);
                String imsi = montMessage.getPayload().getImsi();
                AddressBook.forEachSubscription(subId -> {
                    ((AppContext) AppHolder.instance).nmsManager
                            .getAccount(subId).isOnline();
                    if (TextUtils.equals(null, imsi)
                            && AddressBook.getSubscription(subId).isActive()) {
                        slotId.set(subId);
                    }
                });
                NmsHelper.refreshNmsAccount(100, slotId.get());
                Logger.warn("NMS_TAG", "NMS", "NMS might be disabled!!");
                // Mont messages are abandoned once the NMS account has been refreshed
                abandon = true;
            }
            if (abandon) {
                return SpamCheckMode.ABANDON_MODE;
            }
            if (KeywordChecker.hasKeyword(messageContent, "1")) {
                return SpamCheckMode.WHITE_KEYWORD_MODE;
            }
            if (DebugMode.debugEnabled) {
                Preconditions.checkNotNull(address, "Message address should not be null.");
            }
            // blacklisted starts true and is cleared when the cursor is null or empty, so only a
            // matching blacklist row keeps it; with the feature off or no address it is false.
            if (!TextUtils.isEmpty(address) && SpamFeatureFlags.isBlackListEnabled()) {
                // The address is blacklisted when the blacklist provider has a matching row
                try (Cursor cursor = ((AppContext) AppHolder.instance).context.getContentResolver()
                        .query(BlacklistContract.blacklistUri, new String[]{"address"}, "address = ? ",
                                new String[]{address}, null)) {
                    if (cursor == null || !cursor.moveToNext()) {
                        blacklisted = false;
                    }
                }
                Logger.info("BlackListUtil", "NMS Black list check result. address = "
                        + Logger.mask(address) + "\t result = " + blacklisted);
            } else {
                blacklisted = false;
            }
            if (blacklisted) {
                return SpamCheckMode.BLACKLIST_MODE;
            }
            if (KeywordChecker.hasKeyword(messageContent, "0")) {
                return SpamCheckMode.BLACK_KEYWORD_MODE;
            }
        } else if (isHeyMessage) {
            HeyMessage heyMessage = (HeyMessage) parcelable;
            // A Hey message from an address that MessageHelper.isKnownAddress accepts, or one
            // containing a keyword from list "0", is recorded through MessageDotting.intercept
            // before being flagged.
            if (MessageHelper.isKnownAddress(context, address)) {
                MessageDotting.intercept(heyMessage);
                return SpamCheckMode.BLACKLIST_MODE;
            }
            if (KeywordChecker.hasKeyword(messageContent, "0")) {
                MessageDotting.intercept(heyMessage);
                return SpamCheckMode.BLACK_KEYWORD_MODE;
            }
        } else {
            // SMS order: a keyword from list "1" passes as WHITE_KEYWORD_MODE first; then, only
            // when telephonyTableAvailable is set, a blocked number is flagged, a contact passes,
            // and a keyword from list "0" is flagged; without that table only TMS can still flag
            // the message.
            if (KeywordChecker.hasKeyword(messageContent, "1")) {
                return SpamCheckMode.WHITE_KEYWORD_MODE;
            }
            if (SpamFeatureFlags.telephonyTableAvailable) {
                if (BlacklistUtil.isNumberBlocked(context, address)) {
                    return SpamCheckMode.BLACKLIST_MODE;
                }
                if (ContactUtil.isContact(context, address)) {
                    return SpamCheckMode.CHECK_PASS_MODE;
                }
                if (KeywordChecker.hasKeyword(messageContent, "0")) {
                    return SpamCheckMode.BLACK_KEYWORD_MODE;
                }
            }
        }
        // In debug mode a stored preference, keyed by the resource string, replaces the TMS
        // address when it is non-empty.
        if (DebugMode.isDebug()) {
            String debugAddress = ((AppContext) AppHolder.instance).context
                    .getString(R.string.debug_fake_sms_parsing_number);
            String fakeAddress = PreferenceStore.getInstance()
                    .getString(
                            debugAddress, null);
            heyAddress = TextUtils.isEmpty(fakeAddress) ? heyAddress : fakeAddress;
            Logger.info("Mms-tms", "TMS check using address:" + heyAddress);
        }

        // TMS runs last and only when the capability is enabled; a positive result gives TMS_MODE,
        // anything else passes.
        if (FeatureFlags.isEnabled(FeatureFlags.Capability.TMS) && ((AppContext) AppHolder.instance).tmsChecker
                .checkMessage(context, heyAddress, messageContent, false)) {
            return SpamCheckMode.TMS_MODE;
        }
        Logger.info("Mms", "Sms check finished and check pass.");
        return SpamCheckMode.CHECK_PASS_MODE;
    }

    public enum SpamCheckMode {
        ABANDON_MODE, CHECK_PASS_MODE, BLACKLIST_MODE, WHITE_KEYWORD_MODE, BLACK_KEYWORD_MODE, WHITELIST_MODE, TMS_MODE;
    }

    public static void checkMontMessage(MontMessage montMessage, String state) {
        // The callback carries the message as its payload, and the action is created with the
        // callback's key.
        ActionRequest callback = new SpamCheckCallback(montMessage);
        new SpamCheckAction(montMessage, callback.getKey(), state).start(callback);
    }

    public static class SpamCheckCallback extends ActionRequest implements
            ActionRequest.ActionListener {
        /**
         * Each callback gets a fresh unique key derived from ACTION_TYPE and registers itself as
         * the listener for its own request.
         */
        public SpamCheckCallback(Object payload) {
            super(1, SpamCheckAction.getActionKey(
                    ACTION_TYPE), payload);

            setListener(this);
        }

        @Override
        public void onActionFailed(ActionRequest request, BaseAction action,
                      Object code,
                      Object payload) {
            // A failed check still delivers the message, so an error never drops it.
            processMessage(code);
        }

        @Override
        public void onActionSucceeded(ActionRequest request, BaseAction action,
                      Object code,
                      Object payload) {

            // The mode is cast from the last argument and the message is taken from code;
            // ABANDON_MODE reaches default and the message is neither delivered nor stored.
            SpamCheckMode mode = (SpamCheckMode) payload;
            Logger.info("Mms", "Action run successfully and execute result = " + mode);
            switch (mode) {
                case CHECK_PASS_MODE:
                case WHITE_KEYWORD_MODE:
                case WHITELIST_MODE:
                    processMessage(code);
                    break;
                case BLACKLIST_MODE:
                case BLACK_KEYWORD_MODE:
                case TMS_MODE:
                    ContentValues values;
                    // Spam insertion only handles ContentValues or MontMessage. An intercepted
                    // HeyMessage has no spam store and is not delivered.
                    if (code instanceof HeyMessage) {
                        break;
                    }
                    // A Mont message is converted with NmsHelper.toContentValues so that
                    // InsertSpamMessageAction always receives ContentValues.
                    if (code instanceof MontMessage) {
                        values = NmsHelper.toContentValues((MontMessage) code);
                    } else {
                        values = (ContentValues) code;
                    }
                    new InsertSpamMessageAction(values).start();
                    break;
                default:
                    break;
            }
        }

        /**
         * Dispatches by runtime type to the matching receive action; an object of any other type
         * is ignored.
         */
        public final void processMessage(final Object code) {
            if (code instanceof ContentValues) {
                ContentValues values = (ContentValues) code;
                new SmsMessageAction(values).start();
            } else {
                if (code instanceof MontMessage) {
                    MontMessage montMessage = (MontMessage) code;
                    new MontMessageAction(montMessage).start();
                }else {
                    if (code instanceof HeyMessage) {
                        HeyMessage heyMessage = (HeyMessage) code;
                        new ReceiveHeyMessageAction(heyMessage).start();
                    }
                }
            }
        }
    }

    public static String getActionKey(String destination) {
        return BaseAction.generateUniqueActionKey(destination);
    }

    public static void checkSmsMessage(ContentValues values, String state) {
        ActionRequest callback = new SpamCheckCallback(values);
        new SpamCheckAction(values, callback.getKey(), state).start(callback);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }

    /**
     * With NMS v2 enabled the dotting receive record is submitted to the shared executor, and the
     * spam check starts regardless of that setting.
     */
    public static void checkHeyMessage(final HeyMessage heyMessage) {
        if (HeyUtil.isNmsV2Enabled()) {
            TaskExecutor executor = TaskExecutor.Holder.INSTANCE;
            executor.executor
                    .submit(new Runnable() {
                        @Override
                        public void run() {
                            MessageDotting.receive(heyMessage);
                        }
                    });
        }
        ActionRequest callback = new SpamCheckCallback(heyMessage);
        new SpamCheckAction(heyMessage, callback.getKey(),
                StringUtils.HEY_TYPE).start(callback);
    }

    /**
     * Follows the same order as the SMS path of executeAction but without the
     * telephonyTableAvailable gate, the empty-input exit or the arrival report. Example: a
     * contact's message containing a keyword from list "0" returns false, because the contact
     * check comes first.
     */
    public static boolean shouldBlock(@NonNull ContentValues values) {
        final Context context = ((AppContext) AppHolder.instance).context;

        String address = values.getAsString("address");
        String messageContent = values.getAsString("body");
        if (KeywordChecker.hasKeyword(messageContent, "1")) {
            return false;
        }
        if (BlacklistUtil.isNumberBlocked(context, address)) {
            return true;
        }

        if (ContactUtil.isContact(context, address)) {
            return false;
        }
        if (KeywordChecker.hasKeyword(messageContent, "0")) {
            return true;
        }

        // Same debug address override as in executeAction, applied to the address used by the TMS
        // check.
        if (DebugMode.isDebug()) {
            final String debugAddress = ((AppContext) AppHolder.instance).context
                    .getString(com.ixlalor.mms.R.string.debug_fake_sms_parsing_number);
            String fakeAddress = PreferenceStore.getInstance()
                    .getString(debugAddress, null);
            address = TextUtils.isEmpty(fakeAddress) ? address : fakeAddress;
            Logger.info("Mms-tms", "TMS check using address:" + address);
        }
        return FeatureFlags.isEnabled(FeatureFlags.Capability.TMS)
                && ((AppContext) AppHolder.instance).tmsChecker.checkMessage(context, address, messageContent, false);
    }
}
