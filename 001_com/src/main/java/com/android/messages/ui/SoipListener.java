package com.android.messages.ui;

import app.ui.SmsEventListener;

/**
 * The onboarding screen's view of the registration SDK's events (SmsEngineImpl dispatches them as
 * SmsEventListener calls): device registration done asks for the phone number, a failed one is
 * retried, a pending one also goes on to the number.
 */
public interface SoipListener extends SmsEventListener {
    /**
     * Implementers provide these; the defaults below route each SmsEventListener call to one of
     * them.
     */
    void onStateChanged(String serviceName);

    void onError(String error);

    void onInfo(String info);

    void onWarning(String warning);

    void onDebug(String debug);

    void onSuccess(String message);

    void onCancelled(String cancelReason);

    void onTimeout(String timeoutMsg);

    void onReset(String info);

    /**
     * Reached both when registration is done and when the device was registered before.
     */
    void onPhoneNumberRequired(String msg);

    void onRetryRegistration(String msg);

    void onPhoneNumberPending(String msg);

    /** Device registration succeeded. */
    @Override
    default void onSendFailed(String message) {
        onPhoneNumberRequired(message);
    }

    /** Device registration failed. */
    @Override
    default void onInviteSharedAfterVerification(String message) {
        onRetryRegistration(message);
    }

    /** Device registration is pending. */
    @Override
    default void onShareChatFailed(String message) {
        onPhoneNumberPending(message);
    }

    /** The device was registered before. */
    @Override
    default void onShareChatAppNotFound(String message) {
        onPhoneNumberRequired(message);
    }

    /**
     * Both sender-id selector outcomes count as success.
     */
    @Override
    default void onSharedOnSenderIdSelector(String message) {
        onSuccess(message);
    }

    @Override
    default void onInviteShareFailed(String message) {
        onError(message);
    }

    @Override
    default void onSentOnSenderIdSelector(String message) {
        onSuccess(message);
    }

    /**
     * Sending without a sender id and a failed invite share both arrive as errors.
     */
    @Override
    default void onSentWithoutSenderId(String message) {
        onError(message);
    }

    @Override
    default void onChannelCreated(String message) {
        onInfo(message);
    }

    @Override
    default void onSharedOnSimChange(String message) {
        onWarning(message);
    }

    /**
     * A click arrives as a state change, with the message as serviceName.
     */
    @Override
    default void onSoipClick(String message) {
        onStateChanged(message);
    }

    /**
     * An update-check result reaches the listener as a timeout.
     */
    @Override
    default void onUpdateCheckResult(String message) {
        onTimeout(message);
    }
}
