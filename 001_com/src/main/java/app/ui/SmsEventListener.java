package app.ui;

/**
 * Receives the SMS registration SDK's events, as SmsEngineImpl maps them; each gets the event's
 * message. A screen registers itself through CacheStore.store.
 */
public interface SmsEventListener {
    /**
     * Each event has its own method, and none has a default. An implementation must write all
     * twelve, even for events it ignores.
     */
    void onSendFailed(String message);

    void onInviteSharedAfterVerification(String message);

    void onShareChatFailed(String message);

    void onShareChatAppNotFound(String message);

    void onSharedOnSenderIdSelector(String message);

    void onInviteShareFailed(String message);

    void onSentOnSenderIdSelector(String message);

    void onSentWithoutSenderId(String message);

    void onChannelCreated(String message);

    void onSharedOnSimChange(String message);

    void onSoipClick(String message);

    void onUpdateCheckResult(String message);
}
