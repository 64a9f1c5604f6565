/*
 * Throttles capability lookups for a participant's number. refresh drops participants that are
 * invalid and routes only type 200 to the shared defaultInstance. That instance keeps one
 * RefreshState per normalized address and source. When the state allows, it marks the state and
 * runs the primary engine's capacity resolver on a background pool; requests inside the wait
 * window are logged and dropped.
 */
package app.nms;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.conversation.list.GroupParticipant;
import app.file.ThreadPools;
import app.keys.KeyConstants;
import app.log.Logger;
import app.messaging.common.text.TextBuilder;
import nms.engine.CapacityResolver;

import java.util.HashMap;
import java.util.Map;

public abstract class RecipientRefresher {
    private static final String TAG = "NetworkRecipientRefresh";

    public static void refresh(GroupParticipant recipient, String source, int type) {
        if (recipient.isInvalid()) {
            Logger.error("", "No valid phone number");
            return;
        }
        RecipientRefresher refresher = null;
        // Only type 200 has a refresher, so any other type does nothing.
        switch (type) {
            case 200:
                refresher = defaultInstance;
                break;
            default:
                break;
        }
        if (refresher != null) {
            refresher.sendRefresh(recipient.address, recipient.normalizedAddress, source, type);
        }
    }

    public abstract void sendRefresh(String address, String normalizedAddress, String source, int type);

    public static RecipientRefresher defaultInstance = new RecipientRefresher() {
        public Map<String, RefreshState> recipientStates = new HashMap<>();

        @Override
        public void sendRefresh(String address, String normalizedAddress, String source, int type) {
            // The key joins the normalized address and the source with a separator, so the same
            // number under two sources is throttled separately.
            String key = TextBuilder.concat(
                    TextBuilder.concat(normalizedAddress),
                    KeyConstants.SEPARATOR,
                    source);
            RefreshState state = recipientStates.get(key);
            long current = System.currentTimeMillis();
            // A new state has lastRefreshTime 0, so the first request for a key always passes
            // canRefresh.
            if (state == null) {
                state = new RefreshState();
                recipientStates.put(key, state);
            }

            if (!state.canRefresh()) {
                Logger.info(TAG, TextBuilder.concat("Post but").append(
                        Logger.maskAddress(normalizedAddress))
                        .append(" has been updating since ")
                        .append(state.lastRefreshTime).toString());
                return;
            }

            Logger.info(TAG, TextBuilder.concat("Post ")
                    .append(Logger.maskAddress(normalizedAddress)).toString());
            // The state is marked before the lookup is queued, so requests for the same key
            // arriving during the lookup are dropped.
            state.markRefreshed();
            final String number = normalizedAddress;
            Runnable command = () -> ((CapacityResolver) ((AppContext) AppHolder.instance)
                    .engineManager.getPrimaryEngine().getCapacityResolver()).resolve(number);
            ThreadPools.BACKGROUND.execute(command);
        }
    };

    public static class RefreshState {
        public volatile int refreshCount;
        public volatile int failureCount;
        public volatile long lastRefreshTime;

        public synchronized boolean canRefresh() {
            // The wait is 1000 ms while failureCount is 0 or refreshCount is below 3, and 5000 ms
            // otherwise. For example, with a last refresh at 10000 and now 10800, the 800 ms
            // elapsed is not over 1000, so the result is false. Math.abs also lets a clock that
            // moved backwards count as elapsed time.
            long elapse = failureCount == 0 ? 1000 * 1 : (refreshCount < 3 ? 1000 * 1 : 1000 * 5);
            return (Math.abs(System.currentTimeMillis() - lastRefreshTime) > elapse);
        }

        /**
         * Resetting failureCount to 0 puts the next wait back at 1000 ms.
         */
        public synchronized void markRefreshed() {
            lastRefreshTime = System.currentTimeMillis();
            refreshCount++;
            failureCount = 0;
        }
    }
}
