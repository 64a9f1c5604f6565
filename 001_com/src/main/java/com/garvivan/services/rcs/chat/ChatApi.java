/*
 * Exposes chat and file-transfer operations and settings through a single entry point that holds
 * no state beyond its own singleton. Nearly every method looks up the RcsServiceApi singleton and
 * takes its chat service or its file transfer service, or that service's configuration. It then
 * forwards the call with its arguments unchanged, so results and declared exceptions come straight
 * from those services. Several getters and setters forward nothing: they return a fixed 0 or
 * false, or ignore their argument. Each call fetches the service again, so a caller gets whatever
 * service RcsServiceApi holds at that moment.
 */
package com.garvivan.services.rcs.chat;

import android.os.RemoteException;

import com.garvivan.services.rcs.RcsServiceApi;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsMaxAllowedSessionLimitReachedException;
import com.garvivan.services.rcs.exception.RcsPermissionDeniedException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.exception.RcsServiceNotRegisteredException;
import com.garvivan.services.rcs.filetransfer.FileTransfer;

import java.util.List;
import java.util.Set;

/**
 * Declares no field except the static instance, so all behavior beyond the singleton lives in the
 * services reached through RcsServiceApi.
 */
public final class ChatApi {

    /**
     * Volatile so that a thread that reads a non-null value in the unlocked first check of
     * getInstance also sees the fully constructed object; it stays null until the first
     * getInstance call.
     */
    public static volatile ChatApi mInstance = null;

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static ChatApi getInstance() {
        if (mInstance == null) {
            synchronized (ChatApi.class) {
                if (mInstance == null) {
                    mInstance = new ChatApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * The request id, participant set and subject pass through as given; the returned GroupChat,
     * and any of the six declared exceptions, come from the chat service's initiateGroupChat.
     */
    public GroupChat createGroupChat(long requestId, Set<ContactId> participants, String subject)
            throws RcsPermissionDeniedException, RcsServiceNotAvailableException,
            RcsGenericException, RcsServiceNotRegisteredException,
            RcsPersistentStorageException, RcsMaxAllowedSessionLimitReachedException {
        return RcsServiceApi.getInstance().getChatService()
                .initiateGroupChat(requestId, participants, subject);
    }

    public void deleteChat(long chatId) throws RcsServiceNotAvailableException,
            RcsGenericException {
        RcsServiceApi.getInstance().getChatService().deleteChat(chatId);
    }

    /**
     * The whole list goes to the chat service in one call, so how an empty list or unknown ids are
     * handled is decided by that service.
     */
    public void deleteChats(List<Long> chatIdLst) throws RcsServiceNotAvailableException,
            RcsGenericException {
        RcsServiceApi.getInstance().getChatService().deleteChats(chatIdLst);
    }

    public void deleteGroupChat(long chatId) throws RcsServiceNotAvailableException,
            RcsGenericException {
        RcsServiceApi.getInstance().getChatService().deleteGroupChat(chatId);
    }

    public void deleteGroupChats() throws RcsServiceNotAvailableException,
            RcsGenericException {
        RcsServiceApi.getInstance().getChatService().deleteGroupChats();
    }

    public void deleteMessage(long msgId) throws RcsServiceNotAvailableException,
            RcsGenericException {
        RcsServiceApi.getInstance().getChatService().deleteMessage(msgId);
    }

    public void deleteOneToOneChats() throws RcsServiceNotAvailableException,
            RcsGenericException {
        RcsServiceApi.getInstance().getChatService().deleteOneToOneChats();
    }

    /**
     * Reads and writes of the alias (see setAlias) both go through the chat service configuration,
     * while isIncludeAlias and setIncludeAlias do not touch it.
     */
    public String getAlias() throws RcsServiceNotAvailableException,
            RcsGenericException {
        return RcsServiceApi.getInstance().getChatService().getConfiguration().getAlias();
    }

    /**
     * Unlike the other file transfer calls here, this one uses the service's getFileTransfer
     * directly rather than its configuration.
     */
    public FileTransfer getFileTransfer(long ftTransferId)
            throws RcsGenericException, RcsServiceNotAvailableException,
            RcsPersistentStorageException {
        return RcsServiceApi.getInstance().getFileTransferService()
                .getFileTransfer(ftTransferId);
    }

    public long getFtWarnSize() throws RemoteException, RcsServiceNotAvailableException,
            RcsGenericException {
        // Only this method tests for a missing file transfer service, turning a null into
        // RcsServiceNotAvailableException before the configuration is read.
        if (RcsServiceApi.getInstance().getFileTransferService() == null) {
            throw new RcsServiceNotAvailableException();
        }
        return RcsServiceApi.getInstance().getFileTransferService().getConfiguration()
                .getWarnSize();
    }

    public GroupChat getGroupChat(long chatId) throws RcsServiceNotAvailableException,
            RcsGenericException {
        return RcsServiceApi.getInstance().getChatService()
                .getGroupChat(chatId);
    }

    public GroupChat getGroupChatByNumbers(String subject, Set<ContactId> lstId)
            throws RcsPermissionDeniedException,
            RcsPersistentStorageException,
            RcsGenericException,
            RcsServiceNotRegisteredException,
            RcsServiceNotAvailableException,
            RcsMaxAllowedSessionLimitReachedException {
        return RcsServiceApi.getInstance().getChatService()
                .getGroupChatByNumbers(subject, lstId);
    }

    public int getGroupChatMaxParticipants() throws RcsServiceNotAvailableException,
            RcsGenericException {
        return RcsServiceApi.getInstance().getChatService().getConfiguration()
                .getGroupChatMaxParticipants();
    }

    /**
     * Returns a constant whatever the configuration holds, so callers cannot tell this 0 apart
     * from a configured limit of 0.
     */
    public long getImHttpMaxSizeFileTr() {
        // not support
        return 0;
    }

    public long getImMaxSize1to1() throws RcsGenericException, RcsServiceNotAvailableException {
        return RcsServiceApi.getInstance().getChatService().getConfiguration()
                .getOneToOneChatMessageMaxLength();
    }

    public long getImMaxSize1toM() throws RcsGenericException, RcsServiceNotAvailableException {
        return RcsServiceApi.getInstance().getChatService().getConfiguration()
                .getGroupChatMessageMaxLength();
    }

    public long getImMaxSizeFileTr() throws RcsGenericException, RcsServiceNotAvailableException {
        return RcsServiceApi.getInstance().getFileTransferService().getConfiguration()
                .getMaxSize();
    }

    public long getImMaxSizeStandalone() {
        // not support
        return 0;
    }

    /**
     * Both the chat id and the contact id are forwarded; the chat service decides how they are
     * used to find the conversation.
     */
    public OneToOneChat getOneOneChat(long chatId, ContactId id)
            throws RcsServiceNotAvailableException, RcsGenericException {
        return RcsServiceApi.getInstance().getChatService().getOneToOneChat(chatId, id);
    }

    public int getOpenGroupChatMaxParticipants() throws RcsServiceNotAvailableException,
            RcsGenericException {
        return RcsServiceApi.getInstance().getChatService().getConfiguration()
                .getOpenGroupChatMaxParticipants();
    }

    /**
     * Reads the file transfer configuration's auto-accept flag; setAutoDownloadLargeFile writes
     * the same setting through setAutoAccept, and the roaming pair maps to the in-roaming variant
     * in the same way.
     */
    public boolean isAutoDownloadLargeFile() throws RemoteException,
            RcsServiceNotAvailableException,
            RcsGenericException {
        return RcsServiceApi.getInstance().getFileTransferService().getConfiguration()
                .isAutoAcceptEnabled();
    }

    public boolean isAutoDownloadRoaming() throws RcsGenericException,
            RcsServiceNotAvailableException {
        return RcsServiceApi.getInstance().getFileTransferService().getConfiguration()
                .isAutoAcceptInRoamingEnabled();
    }

    public boolean isComposingStatusSupported() throws RcsServiceNotAvailableException,
            RcsGenericException {
        return RcsServiceApi.getInstance().getChatService()
                .getConfiguration().isComposingStatusSupported();
    }

    public int getFtHttpDownloadStatus() {
        // not support
        return 0;
    }

    public boolean isIncludeAlias() {
        // not support
        return false;
    }

    public boolean isSendDeliveryReport() throws RcsServiceNotAvailableException,
            RcsGenericException {
        return RcsServiceApi.getInstance().getChatService().getConfiguration()
                .isRespondToDeliveryReportsEnabled();
    }

    public boolean isSendReadedReport() throws RcsGenericException,
            RcsServiceNotAvailableException {
        return RcsServiceApi.getInstance().getChatService().getConfiguration()
                .isRespondToDisplayReportsEnabled();
    }

    public boolean isSupportGroupChat() throws RcsGenericException,
            RcsServiceNotAvailableException {
        return RcsServiceApi.getInstance().getChatService().getConfiguration()
                .isGroupChatSupported();
    }

    public boolean isSupportOpenGroupChat() {
        // not support
        return false;
    }

    /**
     * Works on a whole conversation by chat id; for a single id see markMessageAsReaded, which
     * also covers file transfers.
     */
    public void markMessageAsReadByThread(long chatId) throws RcsGenericException,
            RcsPersistentStorageException, RcsServiceNotAvailableException {
        RcsServiceApi.getInstance().getChatService()
                .markMessageAsReadByThread(chatId);
    }

    public void markMessageAsReaded(long msgId) throws RcsGenericException,
            RcsPersistentStorageException, RcsServiceNotAvailableException {
        // Routes by the integer quotient of msgId and this constant: Java division truncates
        // toward zero, so every id strictly between the negative and the positive constant gives 0
        // and goes to the chat service, for example msgId 5 or -5.
        if (msgId / 461168601842738790L == 0) {
            RcsServiceApi.getInstance().getChatService().markMessageAsRead(msgId);
        } else if (msgId / 461168601842738790L == 1) {
            RcsServiceApi.getInstance().getFileTransferService().markFileTransferAsRead(msgId);
        }
    }

    /**
     * Takes a set of number strings rather than ContactId values and hands it unchanged to the
     * chat service, as throwMessageToSpam does.
     */
    public void recoverFromSpam(Set<String> numbers)
            throws RcsServiceNotAvailableException, RcsGenericException {
        RcsServiceApi.getInstance().getChatService()
                .recoverFromSpam(numbers);
    }

    /**
     * The message id comes first and the chat id second, matching the order of the chat service's
     * resendMessage; swapping them still compiles because both are long.
     */
    public void resendMessage(long msgId, long chatId) throws RcsServiceNotAvailableException,
            RcsGenericException {
        RcsServiceApi.getInstance().getChatService()
                .resendMessage(msgId, chatId);
    }

    public void setAlias(String alias) throws RcsServiceNotAvailableException,
            RcsGenericException {
        RcsServiceApi.getInstance().getChatService().getConfiguration()
                .setAlias(alias);
    }

    /**
     * Writes the file transfer service's auto-accept setting, the same one isAutoDownloadLargeFile
     * reads back.
     */
    public void setAutoDownloadLargeFile(boolean autodownload) throws RcsPersistentStorageException,
            RcsGenericException, RcsServiceNotAvailableException {
        RcsServiceApi.getInstance().getFileTransferService().getConfiguration()
                .setAutoAccept(autodownload);
    }

    public void setAutoDownloadRoaming(boolean autoDownloadInRoaming) throws RcsGenericException,
            RcsPermissionDeniedException, RcsPersistentStorageException,
            RcsServiceNotAvailableException {
        RcsServiceApi.getInstance().getFileTransferService().getConfiguration()
                .setAutoAcceptInRoaming(autoDownloadInRoaming);
    }

    public void setComposingStatusSupported(boolean isSupport) throws RcsServiceNotAvailableException,
            RcsGenericException {
        RcsServiceApi.getInstance().getChatService().getConfiguration()
                .setComposingStatusSupported(isSupport);
    }

    /**
     * As with the other stub setters here, the argument is discarded and no state changes, so a
     * later getFtHttpDownloadStatus still returns 0.
     */
    public void setFtHttpDownloadStatus(int status) {
        // not support
    }

    public void setIncludeAlias(boolean alias) {
        // not support
    }

    public void setSendDeliveryReport(boolean deliveryReport)
            throws RcsServiceNotAvailableException, RcsGenericException {
        RcsServiceApi.getInstance().getChatService().getConfiguration()
                .setRespondToDeliveryReports(deliveryReport);
    }

    public void setSendReadedReport(boolean readedReport) throws RcsGenericException,
            RcsServiceNotAvailableException {
        RcsServiceApi.getInstance().getChatService().getConfiguration()
                .setRespondToDisplayReports(readedReport);
    }

    /**
     * isSupportGroupChat reads group chat support from the chat service configuration, but this
     * setter writes nothing there, so the value it reports is unaffected.
     */
    public void setSupportGroupChat(boolean isSuport) {
        // not support
    }

    public void setSupportOpenGroupChat(boolean isSuport) {
        // not support
    }

    /**
     * The number set is forwarded whole to the chat service's throwToSpam; recoverFromSpam takes
     * the same kind of set.
     */
    public void throwMessageToSpam(Set<String> numbers)
            throws RcsServiceNotAvailableException, RcsGenericException {
        RcsServiceApi.getInstance().getChatService()
                .throwToSpam(numbers);
    }
}
