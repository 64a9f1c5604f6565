/*
 * Decides which self identity a conversation should send from and records that choice in the
 * message database. startSwitch pairs a SelfIdListener with a new action that carries the
 * listener's key. executeAction reads the three stored parameters, picks an id through the checks
 * below and returns it as the action result. The listener's success handler treats its data as
 * that id and forwards it, or forwards the failure, to the caller's callback. The string "-1"
 * serves throughout as the "no usable id" result.
 */
package app.messaging.action;

import app.log.Logger;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.cache.task.ConversationTypeUtils;
import app.conversation.list.GroupParticipant;
import app.file.AddressBook;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import com.android.mms.ui.conversation.ComposeMessageView;

import java.util.List;

public class AutoSwitchSelfIdAction extends BaseAction implements Parcelable {
    /**
     * Rebuilds actions through the Parcel constructor at the end of the class.
     */
    public static final Parcelable.Creator<AutoSwitchSelfIdAction> CREATOR
            = new Parcelable.Creator<AutoSwitchSelfIdAction>() {
        @Override
        public AutoSwitchSelfIdAction createFromParcel(final Parcel in) {
            return new AutoSwitchSelfIdAction(in);
        }

        @Override
        public AutoSwitchSelfIdAction[] newArray(final int size) {
            return new AutoSwitchSelfIdAction[size];
        }
    };

    /**
     * A request that is also its own listener; it keeps the last reported id in switchSelfId and
     * hands each outcome to callback.
     */
    public static class SelfIdListener extends ActionRequest implements ActionRequest.ActionListener {
        public String switchSelfId;
        public SwitchCallback callback;

        public SelfIdListener(Object actionKey, SwitchCallback callback) {
            // Each listener gets a fresh key built from the action name; startSwitch reuses that
            // key as the action key, which is how the two are matched.
            super(1,
                    BaseAction.generateUniqueActionKey("AutoSwitchConversationSelfIdAction"), actionKey);
            setListener(this);
            this.callback = callback;
        }

        @Override
        public void onActionSucceeded(final ActionRequest actionRequester,
                final BaseAction action, final Object data, final Object actionKey) {
            this.switchSelfId = (String) data;
            Logger.info("AutoSwitchConversationSelfIdAction",
                    "autoswitchselfId, onActionSucceeded return switchSelfId: " + this.switchSelfId);
            ((ComposeMessageView.SelfIdSwitchHandler) callback).onSelfIdSwitched(this.switchSelfId);
        }

        @Override
        public void onActionFailed(final ActionRequest actionRequester,
                final BaseAction action, final Object data, final Object actionKey) {
            Logger.info("AutoSwitchConversationSelfIdAction", "autoswitchselfId, onActionFailed!!!");
            ((ComposeMessageView.SelfIdSwitchHandler) callback).onSwitchFailed();
        }
    }

    /**
     * Empty marker type, so any implementation passed in must also implement
     * ComposeMessageView.SelfIdSwitchHandler.
     */
    public interface SwitchCallback {
    }

    public AutoSwitchSelfIdAction(final String actionKey, final String switchSelfId,
            final String conversationId, boolean forceToSet) {
        super(actionKey);
        actionParameters.putString("switch_self_id", switchSelfId);
        actionParameters.putString("conversation_id", conversationId);
        actionParameters.putBoolean("force_set", forceToSet);
    }

    public static void startSwitch(final String switchSelfId, final String conversationId,
            boolean forceToSet, SwitchCallback callback) {
        SelfIdListener selfIdListener = new SelfIdListener(null, callback);
        AutoSwitchSelfIdAction actionSwitchSelfId = new AutoSwitchSelfIdAction(
                selfIdListener.getKey(), switchSelfId, conversationId, forceToSet);
        actionSwitchSelfId.start(selfIdListener);
    }

    @Override
    public Object executeAction() {
        String switchSelfId;
        final Database database = ComponentFactory.current().getSession();
        switchSelfId = actionParameters.getString("switch_self_id");
        String conversationId = actionParameters.getString("conversation_id");
        boolean forceToSet = actionParameters.getBoolean("force_set");
        // A missing id or an invalid conversation ends early with "-1" and stores nothing.
        if ((null == switchSelfId)
                || ConversationTypeUtils.isInvalidConversationId(conversationId)) {
            return "-1";
        }
        // A forced choice is stored and returned as given, without checking that its SIM is ready.
        if (forceToSet) {
            Logger.info("AutoSwitchConversationSelfIdAction",
                    "autoswitchselfId, User click to set conversation self id: " + switchSelfId);
            MessageDao.setConversationSelfId(database, switchSelfId, conversationId);
            return switchSelfId;
        }
        List<GroupParticipant> selfParticipants = MessageDao.getSelfParticipants(database);
        // With fewer than two self participants there is nothing to choose between: the default
        // self participant's id is returned, or "-1" if there is none, and the conversation is not
        // updated.
        if (selfParticipants.size() < 2) {
            GroupParticipant self = MessageDao
                    .getParticipant(database, AddressBook.getInstance().getSelfAddress());
            return self != null ? self.selfId : "-1";
        }
        Logger.info("AutoSwitchConversationSelfIdAction",
                "autoswitchselfId, begin process dual SIM card situation to get prefer selfid.");
        // For "-1", meaning no id was given, a ready preferred id is returned without a write. An
        // empty preference gives "-1", and an inactive one falls through to chooseSelfId with
        // "-1".
        if ("-1".equals(switchSelfId)) {
            String preferSelfId = MessageDao.getPreferredSelfId(database, conversationId);
            if (TextUtils.isEmpty(preferSelfId)) {
                return "-1";
            }
            if (isSelfIdActive(database, preferSelfId)) {
                return preferSelfId;
            }
        }
        // Any other id, or an inactive preference, is resolved by chooseSelfId, and the result,
        // which can be null, is written to the conversation.
        switchSelfId = chooseSelfId(database, conversationId, switchSelfId);
        MessageDao.setConversationSelfId(database, switchSelfId, conversationId);
        return switchSelfId;
    }

    /**
     * Keeps switchSelfId while its SIM is ready. Otherwise it tries the self id of the
     * conversation's last message, and if that one is not ready either it uses the default self
     * participant's id, or null. Example: "-1" with no matching participant counts as inactive; if
     * the last message used a ready id "3", "3" is returned. If the last-message lookup gives
     * null, the inactive switchSelfId is returned unchanged.
     */
    public static String chooseSelfId(Database database,
            String conversationId, String switchSelfId) {
        if (ConversationTypeUtils.isInvalidConversationId(conversationId)) {
            return "-1";
        }
        String theChoosedSelfId = switchSelfId;
        String lastMessageSelfId = null;
        if (!isSelfIdActive(database, switchSelfId)) {
            lastMessageSelfId = MessageDao.getLastMessageSelfId(database, conversationId);
            Logger.info("AutoSwitchConversationSelfIdAction",
                    "autoswitchselfId, used selfid is not ready for SIM card. Check "
                            + "lastestMsgSelfId: " + lastMessageSelfId);
        }
        if (lastMessageSelfId != null) {
            boolean lastMsgSelfIdSimReady = isSelfIdActive(database, lastMessageSelfId);
            if (lastMsgSelfIdSimReady) {
                Logger.info("AutoSwitchConversationSelfIdAction",
                        "autoswitchselfId, lastMsgSelfIdSimReady = " + lastMsgSelfIdSimReady);
                theChoosedSelfId = lastMessageSelfId;
            } else {
                GroupParticipant self = MessageDao
                        .getParticipant(database, AddressBook.getInstance().getSelfAddress());
                theChoosedSelfId = self != null ? self.selfId : null;
                Logger.info("AutoSwitchConversationSelfIdAction",
                        "autoswitchselfId, no prefer selfId, use system default selfid.");
            }
        }
        return theChoosedSelfId;
    }

    /**
     * An id is ready only if a participant exists for it, its slot is not -1 and its state is
     * neither -1 nor -2; an unknown id gives false.
     */
    public static boolean isSelfIdActive(Database database, String prefSelfId) {
        boolean isSimCardReady = false;
        GroupParticipant self = MessageDao
                .getParticipantBySelfId(database, prefSelfId);
        if (self == null) {
            return isSimCardReady;
        }
        int simSlot = self.simSlot;
        int simState = self.simState;
        isSimCardReady = (simSlot != -1)
                && (simState != -1)
                && (simState != -2);
        Logger.info("AutoSwitchConversationSelfIdAction", "autoswitchselfId, "
                + "isSelfParticipantActive: simCardReady: " + isSimCardReady
                + ", selfId: " + prefSelfId);
        return isSimCardReady;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        writeActionToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Passes the parcel to BaseAction, the counterpart of writeActionToParcel in writeToParcel.
     */
    public AutoSwitchSelfIdAction(final Parcel in) {
        super(in);
    }
}
