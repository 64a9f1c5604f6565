package app.messaging.core.ui;

import app.ui.SmsEventListener;

/**
 * The number verification screen's view of the registration SDK's events (SmsEngineImpl
 * dispatches them as SmsEventListener calls, in the order of the SDK's event types).
 */
public interface SoipRegistrationListener extends SmsEventListener {
    /**
     * Screens implement these. The defaults below route each SmsEventListener call to one of them,
     * so the parent's method names do not describe the events.
     */
    void onNumberVerificationFailed(String errorMessage);

    void onRetryFailed(String errorMessage);

    void onOtpVerified(String message);

    void onRegistrationSuccess(String message);

    void onDeviceRegistrationFailed(String errorMessage);

    void onInvalidRegistrationType(String errorMessage);

    void onVerificationStarted(String message);

    void onNumberRegistrationFailed(String errorMessage);

    void onOtpRequested(String message);

    void onOtpSent(String message);

    void onDeviceRegistrationStarted(String message);

    void onRegistrationStarted(String message);

    /** Device registration succeeded. */
    @Override
    default void onSendFailed(String message) {
        onDeviceRegistrationStarted(message);
    }

    /** Device registration failed. */
    @Override
    default void onInviteSharedAfterVerification(String message) {
        onDeviceRegistrationFailed(message);
    }

    /** Device registration is pending. */
    @Override
    default void onShareChatFailed(String message) {
        onRegistrationStarted(message);
    }

    /** The device was registered before. */
    @Override
    default void onShareChatAppNotFound(String message) {
        // Routes to the same method as onSendFailed, so a screen sees both events alike.
        onDeviceRegistrationStarted(message);
    }

    /** The number was registered: the verification SMS follows. */
    @Override
    default void onSharedOnSenderIdSelector(String message) {
        onRegistrationSuccess(message);
    }

    /**
     * Registering the number failed.
     */
    @Override
    default void onInviteShareFailed(String message) {
        onNumberRegistrationFailed(message);
    }

    /** The number was verified. */
    @Override
    default void onSentOnSenderIdSelector(String message) {
        onOtpVerified(message);
    }

    /**
     * Number verification failed.
     */
    @Override
    default void onSentWithoutSenderId(String message) {
        onNumberVerificationFailed(message);
    }

    /** The SDK shows its registration dialog: verification starts. */
    @Override
    default void onChannelCreated(String message) {
        onVerificationStarted(message);
    }

    /**
     * The registration type was not accepted.
     */
    @Override
    default void onSharedOnSimChange(String message) {
        onInvalidRegistrationType(message);
    }

    /**
     * The OTP was sent.
     */
    @Override
    default void onSoipClick(String message) {
        onOtpSent(message);
    }

    /** Verification timed out. */
    @Override
    default void onUpdateCheckResult(String message) {
        onRetryFailed(message);
    }
}
