package app.mms.core.datamodel.data;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import app.conversation.list.SimSelectorData;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import java.util.List;

/** The active SIMs a message can go out on, each with its self participant. */
public class SimManager {
    /** One active SIM as the SIM selector lists it, with the self participant that sends on it. */
    public static class SimSlot extends SimSelectorData.Item {
        /**
         * participantId of the self participant that sends on this SIM's subId.
         */
        public final String selfId;

        public SimSlot(String name, String summary, int subId, String selfId) {
            super(name, summary, subId);
            this.selfId = selfId;
        }
    }

    /** The active SIMs, in slot order. */
    public static SimSelectorData load(Context context, Database db) {
        // Without active SIMs, or when the list comes back null, the result has no entries.
        SimSelectorData data = new SimSelectorData();
        List<SubscriptionInfo> infos =
                context.getSystemService(SubscriptionManager.class).getActiveSubscriptionInfoList();
        if (infos != null) {
            for (SubscriptionInfo info : infos) {
                int subId = info.getSubscriptionId();
                // A null display name becomes the text "null" through String.valueOf. Each SIM
                // sends as the participant MessageDao finds for its subscription id.
                data.entries.add(new SimSlot(String.valueOf(info.getDisplayName()), info.getNumber(), subId,
                        MessageDao.findParticipant(db, subId).participantId));
            }
        }
        return data;
    }
}
