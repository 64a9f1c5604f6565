/*
 * Decides how an RCS messaging client treats a set of recipients. It chooses between RCS chat and
 * an SMS/MMS fallback, picks the group type (open, closed or MMS), reports whether location push
 * and HTTP file transfer can be used, and picks the media size limit. Answers come from two
 * per-instance HashMaps, one of remote Capabilities and one of Chatbot lookups, plus the device's
 * own Capabilities fetched lazily from CapabilityApi. Most checks read a cache first and, on a
 * miss, call the private queryCapability or queryIsChatbot, which fill it synchronously.
 * mCapabilitiesListener also writes entries pushed by the stack and then wakes registered
 * callbacks, which only work between onCreate and onDestroy.
 */
package com.garvivan.rcs.controller;

import app.log.Logger;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.conversation.list.ParticipantsListData;
import app.conversation.list.GroupParticipant;
import app.cache.task.PhoneNumbers;
import app.messaging.common.text.TextBuilder;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.ui.conversation.compose.recipient.model.ContactItem;

import com.garvivan.rcs.constans.UiConstants;
import com.garvivan.rcs.mdiacompress.CompressUtils;
import com.garvivan.rcs.mdiacompress.MediaCompressCheck;
import com.garvivan.rcs.utils.ApiUtils;
import com.garvivan.rcs.utils.DatabaseHelperUtils;
import com.garvivan.rcs.utils.TotalUtils;
import com.garvivan.services.rcs.capability.Capabilities;
import com.garvivan.services.rcs.capability.CapabilitiesListener;
import com.garvivan.services.rcs.capability.CapabilityApi;
import com.garvivan.services.rcs.chat.GroupChat;
import com.garvivan.services.rcs.chatbot.Chatbot;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.contact.ContactUtil;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds mutable caches and flags with no synchronization, so all callers of one instance share
 * them; setMediaLimitFor builds its own short-lived instance instead of reusing one.
 */
public class RcsCapabilityController {
    public static final String TAG = "RCS_TAG";
    /**
     * Lets getRcsSendMessagePolicy force a query for a single recipient only on the first call
     * that asks for one; that method clears it, and nothing in this class sets it back to true.
     */
    public boolean mIsFirstSendMessage = true;
    /**
     * Set through setUpdating; while true, getChatbotSupported answers 3 for any contact that
     * already has an entry in the capability cache.
     */
    public boolean mIsUpdating;
    /**
     * listeners notified whenever a contact's capabilities are received
     */
    public List<ICapbilityReceivedListenner> mCapReceivedListenerList;

    /**
     * The callback carries no arguments, so an implementer learns only that some entry changed and
     * must read mCapabilityCache or call the query methods to find out which.
     */
    public interface ICapbilityReceivedListenner {
        public void onCapReceived();
    }

    public void setUpdating(boolean pFlag) {
        mIsUpdating = pFlag;
    }
    public boolean isUpdatingChatbotCap() {
        return mIsUpdating;
    }

    /**
     * Registered with CapabilityApi by onCreate and initCapabilityInfo and removed by onDestroy;
     * each report overwrites the cached entry for its contact.
     */
    public CapabilitiesListener mCapabilitiesListener = new CapabilitiesListener() {

        @Override
        public void onCapabilitiesReceived(String contact, Capabilities capabilities) {
            // A contact string that ApiUtils cannot turn into a ContactId is ignored: nothing is
            // cached and no listener is woken.
            ContactId contactId = ApiUtils.getContactId(contact);
            if (contactId != null) {
                Logger.log(Log.DEBUG, TAG, TextBuilder.create(
                        "onCapabilitiesReceived, contactId=").append(
                                Logger.mask(contactId.toString())).toString());
                // The put comes before the callbacks so that a listener reading mCapabilityCache
                // inside onCapReceived already sees the new value.
                mCapabilityCache.put(contactId, capabilities);
                if (mCapReceivedListenerList != null) {
                    for (ICapbilityReceivedListenner listenner : mCapReceivedListenerList) {
                        listenner.onCapReceived();
                    }
                }
            }
        }

        @Override
        public void onErrorReceived(String contact, int type, int status, String reason) {
            // Errors are only logged; the cache keeps whatever entry it had for the contact, so a
            // later read may still see the older value or a miss.
            Logger.log(Log.ERROR, TAG, TextBuilder.create("onCapabilitiesReceived, contactId= ")
                    .append(Logger.mask(contact)).append(" type = ")
                    .append(type).append(" status = ").append(status).append("reason = ")
                    .append(reason).toString());
        }

    };

    /**
     * Keyed by ContactId. Because HashMap allows null values, a stored null reads the same as no
     * entry, so a check that finds null either queries again or treats the contact as lacking the
     * capability.
     */
    public HashMap<ContactId, Capabilities> mCapabilityCache = new HashMap<ContactId, Capabilities>();
    /**
     * Filled by queryIsChatbot with the database lookup result. A null value means no chatbot was
     * found and, like a missing key, makes the next check that needs it look it up again.
     */
    public HashMap<ContactId, Chatbot> mChatbotCache = new HashMap<ContactId, Chatbot>();

    /**
     * own device's capability object
     */
    @Nullable
    public Capabilities myCapabilityInfo;

    /**
     * Loads the device's own capabilities eagerly. If that call throws, the field stays null and
     * getMyCapabilityInfo retries on its next call. The listener is not registered here, only in
     * onCreate or initCapabilityInfo.
     */
    public RcsCapabilityController() {

        try {
            myCapabilityInfo = CapabilityApi.getInstance().getMyCapabilities();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Asks CapabilityApi directly on every call, bypassing mCapabilityCache, and lets the service
     * exceptions reach the caller, unlike the instance methods, which catch and log them.
     */
    public static boolean isGeolocPushSupported(ContactId contact) throws RcsGenericException,
            RcsServiceNotAvailableException, RcsPersistentStorageException {
        Capabilities capabilities = CapabilityApi.getInstance().getContactCapabilities(contact);
        if (capabilities != null && capabilities.isGeolocPushSupported()) {
            return true;
        }
        return false;
    }

    public static boolean isGeolocPushSupported() throws RcsGenericException,
            RcsServiceNotAvailableException, RcsPersistentStorageException {
        // Same direct query for the device itself: a null answer, or capabilities without geoloc
        // push, gives false.
        Capabilities capabilities = CapabilityApi.getInstance().getMyCapabilities();
        if (capabilities != null && capabilities.isGeolocPushSupported()) {
            return true;
        }
        return false;
    }

    public static boolean isSelfMaapSupport() {
        // Every exception is caught and answered with false, so a stack that is not ready reads as
        // chatbot support being absent.
        try {
            Capabilities capabilities = CapabilityApi.getInstance().getMyCapabilities();
            if (capabilities != null && capabilities.isChatbotSupported()) {
                return true;
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return false;
    }

    public static boolean checkIfContainEmail(List<GroupParticipant> numberList) {
        // Null entries are skipped and the scan stops at the first participant whose address is an
        // email; an empty list gives false.
        for (GroupParticipant participant : numberList) {
            if (participant != null && PhoneNumbers.isEmailAddress(participant.address)) {
                return true;
            }
        }
        return false;

    }

    @Nullable
    public Capabilities getMyCapabilityInfo() {
        // Fetches once and keeps the first non-null answer; while the fetch fails or returns null,
        // it is retried on every call. Several callers test this method for null and then read
        // myCapabilityInfo directly, which relies on this call having just filled the field.
        if (myCapabilityInfo == null) {
            try {
                myCapabilityInfo = CapabilityApi.getInstance().getMyCapabilities();
                Logger.log(Log.INFO, TAG, "myCapabilityInfo=" + myCapabilityInfo);
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), e);
            }
        }
        return myCapabilityInfo;
    }

    /**
     * init capability for myself
     */
    public void initCapabilityInfo() {

        // Empties both caches first, so every remote entry must be fetched again afterwards.
        // Removing the listener before adding it keeps it registered once when this runs after
        // onCreate. An exception from any step skips the rest, so a failing getMyCapabilities
        // leaves the listener registration as it was.
        try {
            mCapabilityCache.clear();
            mChatbotCache.clear();
            myCapabilityInfo = CapabilityApi.getInstance().getMyCapabilities();
            CapabilityApi.getInstance().removeCapabilitiesListener(mCapabilitiesListener);
            CapabilityApi.getInstance().addCapabilitiesListener(mCapabilitiesListener);
            Logger.log(Log.INFO, TAG, "myCapabilityInfo=" + myCapabilityInfo);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }

    }

    /**
     * With flag true or an empty number, only the device's own HTTP file transfer support is
     * returned. Otherwise the remote entry is read, queried on a miss, and both sides must support
     * it: own true and remote false gives false. A number that yields no ContactId falls back to
     * the own value alone.
     */
    public boolean isFileTransferHttpSupported(boolean flag, String number) {
        Capabilities selfCapabilityInfo = getMyCapabilityInfo();
        boolean isFileTransferHttp = false;
        if (selfCapabilityInfo != null) {
            isFileTransferHttp = selfCapabilityInfo.isFileTransferHttpSupported();
        }
        if (flag || TextUtils.isEmpty(number)) {
            return isFileTransferHttp;
        }
        Capabilities capabilityInfo = null;
        ContactId contactId = ApiUtils.getContactId(number);
        if (contactId != null) {
            capabilityInfo = mCapabilityCache.get(contactId);
            if (capabilityInfo == null) {
                queryCapability(contactId);
                capabilityInfo = mCapabilityCache.get(contactId);
            }
            isFileTransferHttp = isFileTransferHttp && capabilityInfo != null
                    && capabilityInfo.isFileTransferHttpSupported();
        }
        return isFileTransferHttp;
    }

    public boolean isGeolocPushRemoteSupported(String number) {
        ContactId contactId = ApiUtils.getContactId(number);
        // Check remote capbility
        Capabilities capabilityInfo = mCapabilityCache.get(contactId);
        // A miss starts a synchronous query yet still answers false, so only a later call sees its
        // result. The device's own support is not consulted here.
        if (capabilityInfo == null) {
            queryCapability(contactId);
            return false;
        }
        return capabilityInfo.isGeolocPushSupported();
    }

    public boolean isGeolocPushSelfSupported() {
        Capabilities selfCapabilityInfo = getMyCapabilityInfo();
        if (selfCapabilityInfo != null) {
            return selfCapabilityInfo.isGeolocPushSupported();
        }
        return false;
    }

    public boolean isSupportOpenGroup(ParticipantsListData data) {
        // Delegates with needQuery false, so only entries already cached count.
        return isSupportOpenGroup(data.getParticipants(), false); 
    }
    /**
     * check if is can cteate open group chat.the sender and all receivers have
     * the necessary capabilities.
     */
    public boolean isSupportOpenGroup(ArrayList<String> numberList) {
        // A null or empty list gives false before own capabilities are even fetched.
        if (numberList == null || (numberList.size() == 0)) {
            Logger.logError(TAG, "isSupportOpenGroup, numberlist size is null");
            return false;
        }

        // Check your own capability at first.
        if (getMyCapabilityInfo() != null) {
            Logger.log(Log.INFO, TAG,
                    TextBuilder.create("myCapabilityInfo=").append(myCapabilityInfo.toString())
                            .toString());
            // The device itself must offer open group chat, as isOpenGroupChatSupported defines
            // it, before any recipient is examined.
            if (!isOpenGroupChatSupported(myCapabilityInfo)) {
                return false;
            }
        } else {
            Logger.log(Log.INFO, TAG, "isSupportOpenGroup, myCapabilityInfo = null");
            return false;
        }

        // A number that does not convert to a ContactId shrinks the converted list, and the size
        // mismatch rejects the whole group.
        List<ContactId> contactIdlist = ApiUtils.getContactIdList(numberList);
        if (contactIdlist.size() != numberList.size()) {// Error ContactId
            return false;
        }

        // Reads only the caches and never queries, so a recipient not yet looked up, or a chatbot
        // when MAAP is enabled, makes the answer false. The chatbot test runs before the
        // capability test here, unlike in the needQuery overload.
        for (ContactId contactId : contactIdlist) {
            if(RcsApiInitController.isMaapEnable()) {
                Chatbot chatbot = mChatbotCache.get(contactId);
                if (chatbot != null) {
                    Logger.log(Log.INFO, TAG, "isSupportOpenGroup, isChatbot, return false");
                    return false;
                }
            }
            
            Capabilities capabilityInfo = mCapabilityCache.get(contactId);
            if (capabilityInfo != null) {
                Logger.log(Log.INFO, TAG,
                        TextBuilder.create("isSupportOpenGroup, capabilityInfo=").append(
                                capabilityInfo.toString()).toString());
                if (!isOpenGroupChatSupported(capabilityInfo)) {
                    return false;
                }
            } else {
                Logger.log(
                        Log.INFO,
                        TAG,
                        TextBuilder.create("isSupportOpenGroup,")
                                .append(contactId == null ? "null" : Logger.mask(contactId
                                        .toString())).append(", capabilityInfo = null").toString());
                return false;
            }
        }

        Logger.logError(TAG, "isSupportOpenGroup = true");

        return true;
    }

    /**
     * check own capability and the capability of every receiver, optionally
     * querying them first
     * 
     * @param numberList
     * @param needQuery
     */
    public boolean isSupportOpenGroup(List<GroupParticipant> numberList, boolean needQuery) {

        if (numberList == null || numberList.size() == 0) {
            Logger.logError(TAG, "isSupportOpenGroup, numberlist size is null");
            return false;
        }
        // Check your own capability at first.
        if (getMyCapabilityInfo() != null) {
            Logger.log(Log.INFO, TAG,
                    TextBuilder.create("myCapabilityInfo=").append(myCapabilityInfo.toString())
                            .toString());
            if (!isOpenGroupChatSupported(myCapabilityInfo)) {
                return false;
            }
        } else {
            Logger.log(Log.INFO, TAG, "isSupportOpenGroup, myCapabilityInfo = null");
            return false;
        }

        // Same conversion check as the String overload, using the helper that converts
        // participants.
        List<ContactId> contactIdlist = ApiUtils.getContactListFromParticipants(numberList);
        if (contactIdlist.size() != numberList.size()) {// Error ContactId
            return false;
        }
        for (ContactId contactId : contactIdlist) {
            // With needQuery, each contact's capabilities are fetched, and its chatbot entry too
            // when MAAP is enabled, overwriting cached values before they are read. Without it,
            // the caches are used as they stand.
            if (needQuery) {
                queryCapability(contactId);
                if (RcsApiInitController.isMaapEnable()) {
                    queryIsChatbot(contactId);
                }
                
            }
            
            Capabilities capabilityInfo = mCapabilityCache.get(contactId);
            if (capabilityInfo != null) {
                Logger.log(Log.INFO, TAG,
                        TextBuilder.create("isSupportOpenGroup, capabilityInfo=").append(
                                capabilityInfo.toString()).toString());
                if (!isOpenGroupChatSupported(capabilityInfo)) {
                    return false;
                }
                // Chatbot entries are checked only after the capability test passes, so a contact
                // lacking capabilities is rejected first.
                if(RcsApiInitController.isMaapEnable()) {
                    Chatbot chatbot = mChatbotCache.get(contactId);
                    if (chatbot != null) {
                        Logger.log(Log.INFO, TAG, "isSupportOpenGroup, isChatbot, return false");
                        return false;
                    }
                }
            } else {
                Logger.log(
                        Log.INFO,
                        TAG,
                        TextBuilder.create("isSupportOpenGroup,")
                                .append(contactId == null ? "null" : Logger.mask(contactId
                                        .toString())).append(", capabilityInfo = null").toString());
                return false;
            }
        }

        Logger.logError(TAG, "isSupportOpenGroup = true");
        return true;
    }

    /**
     * Open group chat needs both an IM session and HTTP file transfer. A side with only one of
     * them counts as unsupported and, in getSupportGroupType, leads to a closed group instead.
     */
    private boolean isOpenGroupChatSupported(Capabilities capabilities) {
        if (capabilities == null) {
            return false;
        }
        return capabilities.isImSessionSupported() && capabilities.isFileTransferHttpSupported();
    }

    public boolean isCanCreateGroup(ParticipantsListData data) {
        return isCanCreateGroup(data.getParticipants());
    }
    /**
     * a group can be created only with more than one participant, all of them
     * valid contacts, while registered online
     * 
     * @param numberList
     */
    public boolean isCanCreateGroup(List<GroupParticipant> numberList) {
        if (numberList == null || (numberList.size() == 0)) {
            Logger.log(Log.INFO, TAG, "isCanCreateGroup, create group numberlist size is null");
            return false;
        }
        // A single participant is a one-to-one conversation, not a group, so it is refused even
        // when the client is registered.
        if (numberList.size() == 1) {
            Logger.log(Log.INFO, TAG, "numberList size is 1, can not create group");
            return false;
        } else {
            // Only registration state and ContactId conversion are checked here; capabilities play
            // no part, so any two or more convertible participants pass while the client is
            // registered.
            if (!RcsApiInitController.getRcsRegisterState()) {
                return false;
            }

            List<ContactId> contactIdList = ApiUtils.getContactListFromParticipants(numberList);
            if (contactIdList.size() != numberList.size()) {
                return false;
            }
            Logger.log(Log.DEBUG, TAG, "on line ,create group.");
            return true;
        }
    }

    /**
     * Starts from OPENED and only downgrades. It becomes CLOSED when either side lacks open group
     * support, and MMS when a side has neither IM session nor standalone messaging, the contact is
     * a chatbot, or no capabilities can be found. For example, own IM plus HTTP transfer and a
     * remote with standalone messaging only gives CLOSED.
     */
    public int getSupportGroupType(String number) {
        if (TextUtils.isEmpty(number)) {
            Logger.log(Log.INFO, TAG, "getSupportGroupType, number is null");
            return GroupChat.GroupChatType.MMS.toInt();
        }
        int groupType = GroupChat.GroupChatType.OPENED.toInt();

        if (getMyCapabilityInfo() != null) {
            // The device needs IM session or standalone messaging for any RCS group; lacking both
            // returns MMS before the remote contact is examined.
            if (!myCapabilityInfo.isImSessionSupported()
                    && !myCapabilityInfo.isStandaloneMsgSupport()) {
                return GroupChat.GroupChatType.MMS.toInt();
            }

            if (!isOpenGroupChatSupported(myCapabilityInfo)) {
                groupType = GroupChat.GroupChatType.CLOSED.toInt();
            }
        } else {
            Logger.log(Log.INFO, TAG, "getSupportGroupType, myCapabilityInfo = null");
            return GroupChat.GroupChatType.MMS.toInt();
        }

        ContactId contactId = ApiUtils.getContactId(number);
        if (contactId == null) {
            return GroupChat.GroupChatType.MMS.toInt();
        }

        // With MAAP enabled, a chatbot address forces MMS. A cache miss triggers a database lookup
        // whose result, null included, is stored.
        if (RcsApiInitController.isMaapEnable()) {
            Chatbot chatbot = mChatbotCache.get(contactId);
            if (chatbot == null) {
                queryIsChatbot(contactId);
                chatbot = mChatbotCache.get(contactId);
            }
            if (chatbot != null) {
                return GroupChat.GroupChatType.MMS.toInt();
            }
        }

        // The remote entry is read, queried on a miss and read again; a query that fails or
        // returns null leaves it null, which gives MMS below.
        Capabilities capabilityInfo = mCapabilityCache.get(contactId);
        if (capabilityInfo == null) {
            queryCapability(contactId);
            capabilityInfo = mCapabilityCache.get(contactId);
        }

        if (capabilityInfo == null) {
            groupType = GroupChat.GroupChatType.MMS.toInt();
        } else {
            Logger.log(Log.INFO, TAG, TextBuilder.create("getSupportGroupType, capabilityInfo=")
                    .append(capabilityInfo.toString()).toString());
            if (!capabilityInfo.isImSessionSupported()
                    && !capabilityInfo.isStandaloneMsgSupport()) {
                groupType = GroupChat.GroupChatType.MMS.toInt();
            } else if (!isOpenGroupChatSupported(capabilityInfo)) {
                groupType = GroupChat.GroupChatType.CLOSED.toInt();
            }

        }

        return groupType;
    }

    /**
     * A list with one entry is handled as a one-to-one check on its address. Two or more entries
     * compute the device's own starting type and then fold every contact into it.
     */
    public int getSupportGroupType(List<ContactItem> menuList) {
        if ((menuList == null || menuList.size() == 0)) {
            Logger.warn(TAG, "getSupportGroupType, numberlist size is null");
            return GroupChat.GroupChatType.MMS.toInt();
        }

        if (menuList.size() == 1) {
            Logger.logMessage(TAG, "numberList size is 1, can not create group");
            return getSupportGroupType(menuList.get(0).address);
        }

        int groupType = GroupChat.GroupChatType.OPENED.toInt();

        if (getMyCapabilityInfo() != null) {
            if (!myCapabilityInfo.isImSessionSupported()
                    && !myCapabilityInfo.isStandaloneMsgSupport()) {
                return GroupChat.GroupChatType.MMS.toInt();
            }

            if (!isOpenGroupChatSupported(myCapabilityInfo)) {
                groupType = GroupChat.GroupChatType.CLOSED.toInt();
            }
        } else {
            Logger.warn(TAG, "getSupportGroupType, myCapabilityInfo = null");
            return GroupChat.GroupChatType.MMS.toInt();
        }

        // If the converted list holds a null id, it finds no chatbot and no capabilities, since
        // neither cache ever stores a null key, and the fold ends with MMS.
        List<ContactId> contactIds = ApiUtils.getContactIdList(menuList, -1);
        return getSupportGroupType(contactIds, groupType);
    }

    /**
     * Folds each contact into pGroupType. MMS stops the loop at once, CLOSED is kept while later
     * contacts are still checked, and nothing raises the type back to OPENED. For example, OPENED
     * with A (IM only), B (IM and HTTP) and C (no entry even after a query) becomes CLOSED at A,
     * stays CLOSED at B and ends as MMS at C.
     */
    public int getSupportGroupType(List<ContactId> contactIds, int pGroupType) {
        int groupType = pGroupType;
        for (ContactId contactId : contactIds) {
            if (RcsApiInitController.isMaapEnable()) {
                Chatbot chatbot = mChatbotCache.get(contactId);
                if (chatbot == null) {
                    queryIsChatbot(contactId);
                    chatbot = mChatbotCache.get(contactId);
                }
                if (chatbot != null) {
                    groupType = GroupChat.GroupChatType.MMS.toInt();
                    break;
                }
            }

            Capabilities capabilityInfo = mCapabilityCache.get(contactId);
            if (capabilityInfo == null) {
                queryCapability(contactId);
                capabilityInfo = mCapabilityCache.get(contactId);
            }

            if (capabilityInfo == null) {
                groupType = GroupChat.GroupChatType.MMS.toInt();
                break;
            } else {
                Logger.log(
                        Log.INFO,
                        TAG,
                        TextBuilder.create("getSupportGroupType, capabilityInfo=").append(
                                capabilityInfo.toString()).toString());
                if (!capabilityInfo.isImSessionSupported()
                        && !capabilityInfo.isStandaloneMsgSupport()) {
                    groupType = GroupChat.GroupChatType.MMS.toInt();
                    break;
                }

                if (!isOpenGroupChatSupported(capabilityInfo)) {
                    groupType = GroupChat.GroupChatType.CLOSED.toInt();
                }
            }
        }
        return groupType;
    }

    /**
     * Returns 6 or 4 and never queries, so only cached entries count. It gives 4 when numbers is
     * null, the client is not registered, own capabilities are missing, or any number fails to
     * convert. For one contact, both the device and the contact must support geoloc push to get 6;
     * for several, the device's own support is not checked.
     */
    public int getRelHasMapCapability(ArrayList<String> numbers, boolean isCheckSupportAll) {
        if (numbers == null) {
            return 4;
        }
        if (!RcsApiInitController.getRcsRegisterState()) {
            return 4;
        }
        if (getMyCapabilityInfo() == null) {
            return 4;
        }
        List<ContactId> contactIds = ApiUtils.getContactIdList(numbers);
        if (contactIds.size() != numbers.size()) { // Error ContactId
            return 4;
        }
        if (contactIds.size() == 1) {
            // one to one
            Capabilities capabilityInfo = mCapabilityCache.get(contactIds.get(0));
            if (capabilityInfo == null) {
                Logger.log(Log.INFO, TAG, "capability is null");
                return 4;
            } else {
                if (getMyCapabilityInfo() != null && getMyCapabilityInfo().isGeolocPushSupported()) {
                    if (capabilityInfo.isGeolocPushSupported()) {
                        return 6;
                    }
                }
                return 4;
            }
        } else {
            // group chat
            int unsupportedCount = 0;
            // unsupportedCount counts contacts with no cached entry or no geoloc push, and
            // supportedCount those with it, so the two always add up to the list size.
            int supportedCount = 0;
            for (ContactId mContactId : contactIds) {
                Capabilities capabilityInfo = mCapabilityCache.get(mContactId);
                if (capabilityInfo == null) {
                    unsupportedCount++;
                } else {
                    if (capabilityInfo.isGeolocPushSupported()) {
                        supportedCount++;
                    } else {
                        unsupportedCount++;
                    }
                }
            }
            // Without isCheckSupportAll every contact must support it. With 3 numbers and 2
            // supporting, supportedCount = 2 gives 4.
            if (!isCheckSupportAll) {
                if (numbers.size() == supportedCount) {// all support geoloc push
                    return 6;
                } else {
                    return 4;
                }
            } else {
                // With isCheckSupportAll one supporting contact is enough. With 3 numbers and 1
                // supporting, unsupportedCount = 2 < 3 gives 6.
                if (unsupportedCount >= numbers.size()) {// none supports geoloc push
                    return 4;
                } else {
                    return 6;
                }
            }
        }
    }
    /**
     * True only when no participant supports IM session or standalone messaging; an empty list
     * gives true. Each miss is queried through isRcsSupported, and the scan stops at the first
     * capable participant, so later ones are not queried.
     */
    private boolean isAllRecipientsNotCapableForRcs(List<GroupParticipant> numberList) {

        boolean isAllRecipientsNotCapableForRcs = true;
        for (GroupParticipant participant : numberList) {
            ContactId formatContact = ApiUtils.getContactId(participant.normalizedAddress);

            if (isRcsSupported(mCapabilityCache.get(formatContact), formatContact)) {
                isAllRecipientsNotCapableForRcs = false;
                break;
            }
        }
        return isAllRecipientsNotCapableForRcs;
    }

    /**
     * Queries and re-reads the cache when given null, so a caller passing a cached miss still gets
     * a fresh answer. Either IM session or standalone messaging is enough.
     */
    private boolean isRcsSupported(Capabilities capabilityInfo, ContactId formatContact) {
        if (capabilityInfo == null) {
            queryCapability(formatContact);
            capabilityInfo = mCapabilityCache.get(formatContact);
        }

        if (capabilityInfo == null) {
            return false;
        } else {
            if (capabilityInfo.isImSessionSupported() || capabilityInfo.isStandaloneMsgSupport()) {
                return true;
            }
        }
        return false;
    }

    public int getRcsSendMessagePolicy(ParticipantsListData data, int status,
            long conversationType, boolean needQuery) {
        return getRcsSendMessagePolicy(data.getParticipants(), status, conversationType, needQuery);
    }
    /**
     * identify if should send by non-RCS Or RCS according to capability.
     * 
     * @param numberList
     * @param status
     * @param conversationType
     * @param needQuery
     * @return 0 to send by RCS, 4 to send by SMS/MMS
     */
    public int getRcsSendMessagePolicy(List<GroupParticipant> numberList, int status,
            long conversationType, boolean needQuery) {
        // Short-circuiting keeps checkIfContainEmail from seeing a null list; one email recipient
        // sends the whole list by SMS/MMS.
        if ((numberList == null || numberList.size() == 0) || checkIfContainEmail(numberList)) {
            return UiConstants.ORIGIN_SMSMMS;
        }
        if (!RcsApiInitController.getRcsRegisterState()) {
            Logger.warn(TAG, "not online, return origin smsmms");
            return UiConstants.ORIGIN_SMSMMS;
        }
        // Open or invalid group conversations go by chat once the empty, email and registration
        // checks pass, ahead of the self-account and capability checks below.
        if (UiConstants.ConversationType.isOpenGroup(conversationType)
                || UiConstants.ConversationType.isInvalidGroup(conversationType)) { 
            return UiConstants.CONST_SEND_WAY_CHAT;
        }
        // A list containing the registered account itself, compared as ContactId, falls back to
        // SMS/MMS; a null registered account skips this test.
        ContactId selfNumber = RcsApiInitController.getRegisterAccount();
        boolean hasMyselfAccount = false;
        for (GroupParticipant participant : numberList) {
            ContactId contactId = ApiUtils.getContactId(participant.normalizedAddress);
            if (contactId != null && selfNumber != null && contactId.equals(selfNumber)) {
                hasMyselfAccount = true;
                break;
            }
        }

        if (hasMyselfAccount) {
            Logger.warn(TAG, "hasMyselfAccount, return origin smsmms");
            return UiConstants.ORIGIN_SMSMMS;
        }

        // One recipient: the device's own standalone messaging support alone is enough for chat.
        // Otherwise the recipient must have IM session or standalone messaging, queried on a miss.
        // The forced first-time refresh runs before the own-capability test, so it happens even
        // when that test alone decides.
        if (numberList.size() == 1) {
            ContactId contactId = ApiUtils.getContactId(numberList.get(0).normalizedAddress);
            if (needQuery && mIsFirstSendMessage) {
                queryCapability(contactId);
                mIsFirstSendMessage = false;
            }
            if (getMyCapabilityInfo() != null && getMyCapabilityInfo().isStandaloneMsgSupport()) {
                Logger.log(Log.DEBUG, TAG, "myCapabilityInfo is support standalone");
                return UiConstants.CONST_SEND_WAY_CHAT;
            }
            Capabilities capabilityInfo = mCapabilityCache.get(contactId);
            if (isRcsSupported(capabilityInfo, contactId)) {
                return UiConstants.CONST_SEND_WAY_CHAT;
            }
            return UiConstants.ORIGIN_SMSMMS;
        } else {
            TextBuilder.concatAndLog("groupStatus = ", status, Log.INFO, TAG);
            // Several recipients are decided by group status. RCS_NO_GROUP while registered, and
            // any status not listed, fall through to chat.
            switch (status) {

                case UiConstants.GroupStatusConstants.RCS_NO_GROUP:
                    if (!RcsApiInitController.getRcsRegisterState()) {
                        return UiConstants.ORIGIN_SMSMMS;
                    }
                    break;

                case UiConstants.GroupStatusConstants.RCS_CREATE_GROUP_SUCCESS:
                case UiConstants.GroupStatusConstants.RCS_EXISTS_GROUP:
                    // && binds tighter than ||, so this reads as (own capabilities present and
                    // standalone messaging) or at least one recipient RCS-capable. The right side
                    // runs, and may query, only when the left side is false.
                    if (getMyCapabilityInfo() != null
                            && getMyCapabilityInfo().isStandaloneMsgSupport()
                            || !isAllRecipientsNotCapableForRcs(numberList))
                        return UiConstants.CONST_SEND_WAY_CHAT;
                    else
                        return UiConstants.ORIGIN_SMSMMS;

                case UiConstants.GroupStatusConstants.RCS_CREATE_GROUP_FIAL:
                    return UiConstants.ORIGIN_SMSMMS;

            }
            return UiConstants.CONST_SEND_WAY_CHAT;
        }
    }

    /**
     * show chatbot button
     * 
     * @param contacts
     * @return 0: unknown, 1: support, 2: Not support, 3: updating
     */
    public int getChatbotSupported(ContactId contacts) {
        // A miss queries and answers 0 at once, even when the query has just filled the entry; the
        // next call reads it. Only a cached entry is subject to the updating flag.
        Capabilities capabilityInfo = mCapabilityCache.get(contacts);
        if (capabilityInfo == null) {
            queryCapability(contacts);
            return 0;// Unknow
        }

        if (isUpdatingChatbotCap()) {
            return 3;
        } else {
            // Support means the contact is a chatbot and also offers at least one of HTTP file
            // transfer, IM session or standalone messaging; a chatbot with none of them gives 2.
            if (capabilityInfo.isChatbotSupported()
                    && (capabilityInfo.isFileTransferHttpSupported()
                            || capabilityInfo.isImSessionSupported() || capabilityInfo
                            .isStandaloneMsgSupport())) {
                return 1;
            }
            return 2;
        }
    }

    public void onCreate() {
        try {
            // If addCapabilitiesListener throws, the callback list is not created and
            // addCapReceivedListener drops every registration. A second call replaces the list,
            // discarding earlier registrations.
            CapabilityApi.getInstance().addCapabilitiesListener(mCapabilitiesListener);
            mCapReceivedListenerList = new ArrayList<ICapbilityReceivedListenner>();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    public void onDestroy() {
        try {
            CapabilityApi.getInstance().removeCapabilitiesListener(mCapabilitiesListener);
            if (mCapReceivedListenerList != null) {
                mCapReceivedListenerList.clear();
                mCapReceivedListenerList = null;
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        // Cache clearing sits outside the try, so both caches are emptied even when unregistering
        // throws.
        if (mCapabilityCache != null) {
            mCapabilityCache.clear();
        }
        if (mChatbotCache != null) {
            mChatbotCache.clear();
        }
    }

    public void requestCapability(String number) {
        // A number that does not convert gives a null ContactId, which the overload ignores.
        ContactId contact = ApiUtils.getContactId(number);
        requestCapability(contact);
    }

    public void requestCapability(ContactId contact) {
        if (contact == null) {
            return;
        }

        try {
            Logger.log(Log.DEBUG, TAG,
                    "requestCapability, contactId=" + Logger.mask(contact.toString()));
            // Asks the stack to fetch capabilities without touching mCapabilityCache; a result
            // reaches the cache only through mCapabilitiesListener, whereas queryCapability stores
            // its answer at once.
            CapabilityApi.getInstance().requestContactCapabilities(contact, true);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Synchronous read that overwrites the entry, even with a null answer; on an exception the old
     * entry is left untouched.
     */
    private void queryCapability(ContactId contactId) {
        if (contactId == null) {
            return;
        }
        try {
            Logger.log(Log.DEBUG, TAG,
                    "queryCapability, contactId=" + Logger.mask(contactId.toString()));
            Capabilities capabilityInfo = CapabilityApi.getInstance().getContactCapabilities(
                    contactId);
            mCapabilityCache.put(contactId, capabilityInfo);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * query and cache the capability of a number
     */
    public void queryCapability(String number) {
        try {
            // Formats the number with ContactUtil rather than ApiUtils, and a failure of that
            // formatting is caught and logged here.
            ContactId contactId = ContactUtil.getInstance(
                    ((AppContext) AppHolder.instance).context).formatContact(number);
            queryCapability(contactId);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * query and cache the capability of all participants
     * @param data
     */
    public void queryCapability(ParticipantsListData data) {
        if (data == null) {
            return;
        }
        ArrayList<GroupParticipant> participants = data.getParticipants();
        ArrayList<String> numberList = new ArrayList<String>();
        // Collects each participant's destination field, not the normalizedAddress used by the
        // send-policy checks, and hands the list to the String overload.
        for (GroupParticipant participant : participants) {
            numberList.add(participant.destination);
        }
        queryCapability(numberList);
    }

    public void queryCapability(List<String> numberList) {
        try {
            ContactId myAccount = RcsApiInitController.getRegisterAccount();
            List<ContactId> contacts = ApiUtils.getContactIdList(numberList);
            // Contacts are queried in list order, and null entries are passed on and ignored by
            // the ContactId overload. Since the loop ends at the own account, a list of A, self, B
            // queries only A.
            for (int i = 0, size = contacts.size(); i < size; i++) {
                if (contacts.get(i) != null && contacts.get(i).equals(myAccount)) {
                    // Stop querying once our own account is found in the list.
                    Logger.log(Log.INFO, TAG, "myaccount, not query capability");
                    return;
                }
                queryCapability(contacts.get(i));
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    private void queryIsChatbot(ContactId contact) {
        if (contact == null) {
            return;
        }
        Chatbot chatbot = null;
        // Addresses recognised as service IDs are looked up by chatbot ID, others by number; the
        // outcome, null included, replaces any cached entry.
        if (com.garvivan.rcs.utils.ChatbotAddress.isServiceId(contact.toString())) {
            chatbot = ApiUtils.getChatbotByDb(contact.toString());
        } else {
            chatbot = ApiUtils.getChatbotByNumberFromDb(contact.toString());
        }
        mChatbotCache.put(contact, chatbot);
    }

    public void addCapReceivedListener(ICapbilityReceivedListenner pListener) {
        // Listeners are appended without a duplicate check, so one added twice is called twice per
        // report.
        if (mCapReceivedListenerList != null) {
            mCapReceivedListenerList.add(pListener);
        }
    }


    public CompressUtils.MediaLimit getRcsMediaLimitByUce(List<GroupParticipant> participants,
            long conversationType, int status) {
        List<ContactId> contactIds = ApiUtils.getContactListFromParticipants(participants);
        // Any participant that does not convert to a ContactId gives OriginLimit for the whole
        // list.
        if (contactIds.size() != participants.size()) {
            return CompressUtils.MediaLimit.OriginLimit;
        }
        return getRcsMediaLimitContactIdByUce(contactIds, conversationType, status);
    }
    public CompressUtils.MediaLimit getRcsMediaLimitByUce(ParticipantsListData data, long conversationType, int status) {
        return getRcsMediaLimitByUce(data.getParticipants(), conversationType, status);
    }

    /**
     * Sets the RCS media limit (MediaCompressCheck) of a conversation that opens, from its
     * participants' capabilities as the stack has them.
     */
    public static void setMediaLimitFor(Database db, String conversationId) {
        int conversationType = DatabaseHelperUtils.getConversationType(db, conversationId);
        // The fresh controller gets its own capabilities from the constructor but no listener, so
        // only the synchronous queries below fill its cache. Recipients are queried first because
        // the limit computation itself never queries.
        RcsCapabilityController controller = new RcsCapabilityController();
        controller.queryCapability(MessageDao.getRecipients(db, conversationId));
        // RCS group conversations are evaluated as an existing group and every other type as
        // RCS_NO_GROUP, which matters only for types that are neither open nor closed groups.
        MediaCompressCheck.getInstance().setRcsMediaLimitPolicy(controller.getRcsMediaLimitByUce(
                MessageDao.getParticipantsForConversation(db, conversationId), conversationType,
                UiConstants.ConversationType.isRcsGroup(conversationType)
                        ? UiConstants.GroupStatusConstants.RCS_EXISTS_GROUP
                        : UiConstants.GroupStatusConstants.RCS_NO_GROUP));
    }

    public CompressUtils.MediaLimit getRcsMediaLimitContactIdByUce(List<ContactId> contactIds,
            long conversationType, int status) {
        // Never queries, so the result depends on what the cache already holds. RCS switched off
        // or missing own capabilities give RcsOff before the list is looked at.
        if (!TotalUtils.isRcsSwitchOn()) {
            return CompressUtils.MediaLimit.RcsOff;
        }
        if (getMyCapabilityInfo() == null) {
            return CompressUtils.MediaLimit.RcsOff;
        }
        if (contactIds == null || contactIds.size() <= 0) {
            Logger.log(Log.INFO, TAG,
                    "acme-formatNubmers is null, return originLimit");
            return CompressUtils.MediaLimit.OriginLimit;
        }
        if (contactIds.size() == 1) {
            ContactId number = contactIds.get(0);
            // One to one: prefer HTTP file transfer when both sides support it.
            Capabilities capabilityInfo = mCapabilityCache.get(number);
            Logger.log(
                    Log.INFO,
                    TAG,
                    TextBuilder.create("oneonechat,number=")
                            .append(number != null ? Logger.mask(number.toString()) : "null")
                            .append(",")
                            .append(
                                    capabilityInfo != null ? capabilityInfo.toString()
                                            : "capabilityInfo is null").toString());
            // A conversation with the registered account itself keeps the origin limit, checked
            // before the capability entry.
            ContactId registerAccount = RcsApiInitController.getRegisterAccount();
            if (number != null && number.equals(registerAccount)) {
                Logger.log(Log.INFO, TAG, "have myself number, return origin limit");
                return CompressUtils.MediaLimit.OriginLimit;
            }
        
            // A contact never queried or reported has no entry and keeps the origin limit.
            if (capabilityInfo == null) {
                return CompressUtils.MediaLimit.OriginLimit;
            } else {
                // Both sides must share HTTP file transfer for HttpFilePolicy; failing that,
                // shared plain file transfer or shared standalone messaging gives RcsOnAndAllCap.
                if (capabilityInfo.isFileTransferHttpSupported()
                        && myCapabilityInfo.isFileTransferHttpSupported()) {
                    return CompressUtils.MediaLimit.HttpFilePolicy;
                } else if ((capabilityInfo.isFileTransferSupported() && myCapabilityInfo
                        .isFileTransferSupported())
                        || (capabilityInfo.isStandaloneMsgSupport() && myCapabilityInfo
                                .isStandaloneMsgSupport())) {
                    return CompressUtils.MediaLimit.RcsOnAndAllCap;
                } else {
                    return CompressUtils.MediaLimit.OriginLimit;
                }
            }
        } else {
            boolean isAllCap = false;
            // Open group: when the RcsApiInitController flag tested first is set, HttpFilePolicy
            // is returned with no per-contact check. Otherwise the first contact sharing HTTP
            // transfer with the device returns HttpFilePolicy, and one contact sharing file
            // transfer or standalone messaging is enough for RcsOnAndAllCap. Missing entries are
            // skipped, so a contact without an entry, one with shared plain file transfer and one
            // with nothing give RcsOnAndAllCap.
            if (UiConstants.ConversationType.isOpenGroup(conversationType)) {
                if(RcsApiInitController.getGoogleUpEnable()) {
                    return CompressUtils.MediaLimit.HttpFilePolicy;
                }
                for (ContactId id : contactIds) {
                    Capabilities capabilityInfo = mCapabilityCache.get(id);
                    TextBuilder.appendAndLog(
                            TextBuilder.create("onetogroupchat,number=")
                                    .append(id == null ? "null" : Logger.mask(id
                                            .toString())).append(","),
                            capabilityInfo == null ? "capabilityInfo is null"
                                    : capabilityInfo.toString(),
                            Log.INFO, TAG);
                    if (capabilityInfo == null) {
                        continue;
                    } else {
                        if (capabilityInfo.isFileTransferHttpSupported()
                                && myCapabilityInfo.isFileTransferHttpSupported()) {
                            return CompressUtils.MediaLimit.HttpFilePolicy;
                        }
                        if ((capabilityInfo.isFileTransferSupported() && myCapabilityInfo
                                .isFileTransferSupported())
                                || (capabilityInfo.isStandaloneMsgSupport() && myCapabilityInfo
                                        .isStandaloneMsgSupport())) {
                            isAllCap = true;
                        }
                    }
                }
                if (isAllCap) {
                    return CompressUtils.MediaLimit.RcsOnAndAllCap;
                }
                return CompressUtils.MediaLimit.RcsOnAndNotAllCap;
            } else if (UiConstants.ConversationType.isClosedGroup(conversationType)) {
                for (ContactId recipient : contactIds) {
                    Capabilities capabilityInfo = mCapabilityCache.get(recipient);
                    TextBuilder.appendAndLog(
                            TextBuilder.create("onetogroupchat,number=")
                                    .append(
                                            recipient == null ? "null" : Logger
                                                    .mask(recipient.toString())).append(","),
                            capabilityInfo == null ? "capabilityInfo is null"
                                    : capabilityInfo.toString(),
                            Log.INFO, TAG);
                    if (capabilityInfo == null) {
                        continue;
                    } else {
                        if ((capabilityInfo.isFileTransferSupported() && myCapabilityInfo
                                .isFileTransferSupported())
                                || (capabilityInfo.isStandaloneMsgSupport() && myCapabilityInfo
                                        .isStandaloneMsgSupport())) {
                            return CompressUtils.MediaLimit.RcsOnAndAllCap;
                        } else {
                            continue;
                        }
                    }
                }
                return CompressUtils.MediaLimit.RcsOnAndNotAllCap;
            } else if (status == UiConstants.GroupStatusConstants.RCS_NO_GROUP) {
                boolean fileHttp = true;
                for (ContactId recipient : contactIds) {
                    Capabilities capabilityInfo = mCapabilityCache.get(recipient);
                    TextBuilder.appendAndLog(
                            TextBuilder.create("onetogroupchat,number=")
                                    .append(
                                            recipient == null ? "null" : Logger
                                                    .mask(recipient.toString())).append(","),
                            capabilityInfo == null ? "capabilityInfo is null"
                                    : capabilityInfo.toString(),
                            Log.INFO, TAG);
                    if (capabilityInfo == null) {
                        Logger.log(Log.INFO, TAG, TextBuilder.create("number=")
                                .append(
                                        recipient != null ? Logger.mask(recipient.toString())
                                                : "null").append(" not capability, so return originlimit").toString());
                        return CompressUtils.MediaLimit.OriginLimit;
                    } else {
                        if (!capabilityInfo.isFileTransferHttpSupported()) {
                            Logger.log(
                                    Log.INFO,
                                    TAG,
                                    TextBuilder.create("number=").append(
                                            recipient == null ? "null" : Logger.mask(recipient
                                                    .toString())).append(
                                            " not support http file transfer").toString());
                            // Missing HTTP support only clears the flag; the loop goes on, so the
                            // file transfer requirement is still checked for every recipient.
                            fileHttp = false;
                        }
                        if ((capabilityInfo.isFileTransferSupported() || capabilityInfo
                                .isStandaloneMsgSupport())) {
                            continue;
                        } else {
                            Logger.log(Log.INFO, TAG,
                                    TextBuilder.create("number=").append(
                                            recipient != null ? Logger.mask(recipient.toString())
                                                    : "null").append(
                                            " not support file transfer, so return originlimit").toString());
                            return CompressUtils.MediaLimit.OriginLimit;
                        }
                    }
                }
                // HttpFilePolicy needs every recipient and the device to support HTTP transfer.
                // For example, two recipients, one lacking HTTP but having plain file transfer,
                // and a device with file transfer give RcsOnAndAllCap below.
                if (fileHttp && myCapabilityInfo.isFileTransferHttpSupported()) {
                    Logger.log(Log.INFO, TAG,
                            "all recipients support http file transfer, return http");
                    return CompressUtils.MediaLimit.HttpFilePolicy;
                }
                if ((myCapabilityInfo.isFileTransferSupported() || myCapabilityInfo
                        .isStandaloneMsgSupport())) {
                    Logger.log(Log.INFO, TAG,
                            "all recipients support file transfer, reutrn all cap");
                    return CompressUtils.MediaLimit.RcsOnAndAllCap;
                } else {
                    Logger.log(Log.INFO, TAG,
                            "my capability not support file transfer, so return originlimit");
                    return CompressUtils.MediaLimit.OriginLimit;
                }
            } else {
                // Any other group status for a list of several contacts keeps the origin limit.
                TextBuilder.concatAndLog("onetogroupcaht, groupchat is null, group status=", status, Log.INFO, TAG);
                return CompressUtils.MediaLimit.OriginLimit;
            }
        }
    }
}
