/*
 * Sends each registration step to the server through NetworkModule and turns each answer into
 * stored preferences, per-SIM registration state and events. Most methods pass an anonymous
 * NetworkResponseListener whose three callbacks handle a success, an HTTP error body and a
 * transport failure. Results reach the caller through RegisterHelper.fireEvent, with slot -1 for
 * device-wide events. deviceRegistration sets the registration-done flag that sendFCMToken
 * requires before it does anything. A failed SIM change or OTP check leaves local SIM state to be
 * repaired, and simChange does this by calling getMe to reload every slot from the server.
 */
package io.evrilor.registration.registration;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import io.evrilor.registration.enumeration.EventType;
import io.evrilor.registration.enumeration.SimState;
import io.evrilor.registration.model.DeviceRegistrationResponse;
import io.evrilor.registration.model.ProcessGetMeResponse;
import io.evrilor.registration.model.StatusResponse;
import io.evrilor.registration.network.NetworkModule;
import io.evrilor.registration.network.NetworkResponseListener;
import io.evrilor.registration.utils.GPSMSRetriever;
import io.evrilor.registration.utils.PreferenceManager;

import java.util.List;

public class RegisterService {

    /**
     * Only the success path calls deviceRegistrationCallback; both failure paths just fire
     * DEVICE_REGISTRATION_FAILED, so the caller learns of failure through the event alone.
     */
    public static void deviceRegistration(Context context, String token, String androidId, String modelType, String androidVersion, String manufacturer, String sdkVersion, String appVersion, String sim1IMSI, String sim2IMSI, String countryCode, boolean isDualSim, String timezoneName, final IDeviceRegistrationCallback deviceRegistrationCallback) {
        NetworkModule.deviceRegistration(token, androidId, modelType,
                androidVersion, manufacturer, sdkVersion, appVersion, sim1IMSI, sim2IMSI,
                countryCode, isDualSim, timezoneName, new NetworkResponseListener<DeviceRegistrationResponse>() {
                    @Override
                    public void onSuccessfulResponse(DeviceRegistrationResponse response) {

                        PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
                        // The flag and both IMSIs are stored even when response is null, so an
                        // empty body still counts as a completed registration, with sim1IMSI in
                        // slot 0 and sim2IMSI in slot 1 whatever isDualSim says.
                        preferenceManager.setIsDeviceRegistrationDone(true);
                        preferenceManager.setImsi(0, sim1IMSI);
                        preferenceManager.setImsi(1, sim2IMSI);
                        if (response != null) {
                            preferenceManager.setInitRegistrationAction(response.getOnInit());
                            preferenceManager.setMoDestination(response.getMoDest());
                            preferenceManager.setMoMessage(response.getMoMsg());
                            //set MT format
                            try {
                                // Both levels are checked before use, and any exception while
                                // reading the template is swallowed, so the MT format just stays
                                // unset and registration still succeeds.
                                if (response.getMtTemplates() != null && response.getMtTemplates().getFormat() != null) {
                                    preferenceManager.setMTFormat(response.getMtTemplates().getFormat());
                                }
                            } catch (Exception ignored) {
                            }

                        }
                        // Fired before the callback, so listeners see the success event before the
                        // MO or MT flow starts.
                        RegisterHelper.fireEvent(-1, EventType.DEVICE_REGISTRATION_SUCCESS, "");

                        // When the response is non-null, getType is called without a null check,
                        // so a null type throws here. Any onInit value other than "ALLMO",
                        // including null, or a null response, takes the MT path.
                        if (response != null && "ALLMO".equalsIgnoreCase(response.getOnInit())) {
                            // Types are compared ignoring case; only "silent" skips the popup,
                            // while "consent" and any unknown type both show it, e.g. type
                            // "CONSENT" or "other" calls MoConsent with the server's popup
                            // message.
                            if (response.getType().equalsIgnoreCase("consent")) {
                                deviceRegistrationCallback.MoConsent(response.getPopupMessage());
                            } else if (response.getType().equalsIgnoreCase("silent")) {
                                deviceRegistrationCallback.MoSilent();
                            } else {
                                deviceRegistrationCallback.MoConsent(response.getPopupMessage());//show consent popup for default factor
                            }
                        } else {
                            deviceRegistrationCallback.Mt();
                        }
                    }

                    @Override
                    public void onErrorResponse(int statusCode, ResponseBody errorResponse) {
                        //get error message from errorResponse
                        RegisterHelper.fireEvent(-1, EventType.DEVICE_REGISTRATION_FAILED, RegisterHelper.getErrorMessageFromErrorBody(errorResponse));
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        RegisterHelper.fireEvent(-1, EventType.DEVICE_REGISTRATION_FAILED, error.getMessage());
                    }
                });
    }

    /**
     * Each record's simSlot arrives as a string and is parsed as a decimal int, e.g. "1" gives
     * slot 1. A status of "verified" (any case) marks the slot successful with the server's number
     * and IMSI; any other status marks it failed and keeps that status text.
     */
    public static void getMe(final Context context, String token) {
        NetworkModule.getMe(token, new NetworkResponseListener<List<ProcessGetMeResponse>>() {
            @Override
            public void onSuccessfulResponse(List<ProcessGetMeResponse> processGetMeResponseList) {
                for (int i = 0; i < processGetMeResponseList.size(); i++) {
                    ProcessGetMeResponse processGetMeResponse = processGetMeResponseList.get(i);
                    int simSlot = Integer.parseInt(processGetMeResponse.getSimSlot());
                    if (processGetMeResponse.getStatus().equalsIgnoreCase("verified")) {
                        RegisterHelper.setSimRegistrationSuccess(context, simSlot, processGetMeResponse.getPhoneNumber(), processGetMeResponse.getIMSI(), processGetMeResponse.getStatus());
                        RegisterHelper.fireEvent(simSlot, EventType.PHONE_VERIFICATION_SUCCESS, "");
                    } else {
                        RegisterHelper.setSimRegistrationFailure(context, simSlot, null, processGetMeResponse.getStatus());
                        RegisterHelper.fireEvent(simSlot, EventType.PHONE_VERIFICATION_FAILED, "");
                    }
                }

            }

            @Override
            public void onErrorResponse(int statusCode, ResponseBody errorResponse) {
                // Error paths use the overload that takes no slot and fire no event; an HTTP error
                // passes the parsed error message and a transport failure passes an empty string.
                RegisterHelper.setSimRegistrationFailure(context, RegisterHelper.getErrorMessageFromErrorBody(errorResponse));
            }

            @Override
            public void onFailure(Throwable error) {
                RegisterHelper.setSimRegistrationFailure(context, "");
            }
        });

    }

    /**
     * With simSlot -1 the slot is not marked in progress, but the request is still sent and every
     * event carries slot -1.
     */
    public static void registerPhoneNumber(final Context context, String token, final String phoneNumber, final int sequenceNumber, final int simSlot) {
        if (simSlot != -1) {
            RegisterHelper.setSimRegistrationInProgress(context, simSlot);
        }

        NetworkModule.registerPhoneNumber(token, phoneNumber, sequenceNumber, new NetworkResponseListener<StatusResponse>() {
            @Override
            public void onSuccessfulResponse(StatusResponse response) {
                // The event text is the server message followed by the number, e.g. message "Code
                // sent" and number "+100" give "Code sent +100"; an empty message gives the number
                // alone.
                RegisterHelper.fireEvent(simSlot, EventType.PHONE_REGISTRATION_SUCCESS,
                        TextUtils.isEmpty(response.getMessage()) ? phoneNumber : (response.getMessage()) + " " + phoneNumber);
                //start sms retriever
                GPSMSRetriever.startSMSRetriever(context);
                //start registration fail-safe timer for this sim
                PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
                // A stored timeout of -1 turns the fail-safe timer off. Otherwise the same value
                // goes in both timer arguments, and the timer is tied to this slot and
                // sequenceNumber.
                long registrationFailSafeTimeout = preferenceManager.getSimVerificationTimeout();
                if (registrationFailSafeTimeout != -1)
                    RegisterHelper.startCountDownTimer(context, simSlot, sequenceNumber, registrationFailSafeTimeout, registrationFailSafeTimeout);
            }

            @Override
            public void onErrorResponse(int statusCode, ResponseBody errorResponse) {
                //get error from error body and send callback
                RegisterHelper.fireEvent(simSlot, EventType.PHONE_REGISTRATION_FAILED, RegisterHelper.getErrorMessageFromErrorBody(errorResponse) + " " + phoneNumber);
            }

            @Override
            public void onFailure(Throwable error) {
                // A transport failure reports only the number, since there is no error body to
                // parse.
                RegisterHelper.fireEvent(simSlot, EventType.PHONE_REGISTRATION_FAILED, phoneNumber);
            }
        });
    }

    /**
     * Returns silently until device registration is done. An empty token fires INVALID_FCM_TOKEN,
     * and a token equal to the stored one, ignoring case, fires FCM_TOKEN_ALREADY_REGISTERED
     * without a network call.
     */
    public static void sendFCMToken(final Context context, final String fcmToken, String clientAuthKey) {
        final PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
        if (!preferenceManager.getIsDeviceRegistrationDone()) {
            return;
        }
        if (TextUtils.isEmpty(fcmToken)) {
            RegisterHelper.fireEvent(-1, EventType.INVALID_FCM_TOKEN, "");
        } else {
            if (preferenceManager.getFCMToken().equalsIgnoreCase(fcmToken)) {
                RegisterHelper.fireEvent(-1, EventType.FCM_TOKEN_ALREADY_REGISTERED, "");
            } else {
                NetworkModule.sendFCMToken(clientAuthKey, fcmToken, new NetworkResponseListener<ResponseBody>() {
                    @Override
                    public void onSuccessfulResponse(ResponseBody response) {
                        // The token is stored only after the server accepts it, so after a failed
                        // send the same token is not treated as registered and is sent again next
                        // time.
                        preferenceManager.setFCMToken(fcmToken);
                        RegisterHelper.fireEvent(-1, EventType.FCM_TOKEN_SENT_SUCCESS, "");

                    }

                    @Override
                    public void onErrorResponse(int statusCode, ResponseBody errorResponse) {
                        RegisterHelper.fireEvent(-1, EventType.FCM_TOKEN_SENT_FAILED, RegisterHelper.getErrorMessageFromErrorBody(errorResponse));
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        RegisterHelper.fireEvent(-1, EventType.FCM_TOKEN_SENT_FAILED, "");
                    }
                });
            }
        }
    }

    public static void sendLastActiveTime(Context context, String authKey) {
        // 86400000 ms is 24 hours, so at most one update goes out per day since the stored
        // timestamp. This method does not write that timestamp itself.
        if (System.currentTimeMillis() - PreferenceManager.getInstance(context).getLastDeviceStatusUpdateTimestamp() >= 86400000L) {
            NetworkModule.sendLastActiveTime(context, authKey, System.currentTimeMillis());
        }
    }

    /**
     * On success the stored IMSI for the slot is replaced. A state of "SIM_STATE_ABSENT" records
     * "absent", and "SIM_STATE_READY" records "loaded" and also saves the slot's info as the last
     * ready snapshot. Any other state only updates the IMSI and fires the event.
     */
    public static void simChange(final Context context, String apiKey, final int simSlot, final String currentSimState, final String currentImsi) {
        NetworkModule.simChange(apiKey, String.valueOf(simSlot), currentSimState, currentImsi, new NetworkResponseListener<StatusResponse>() {
            @Override
            public void onSuccessfulResponse(StatusResponse response) {
                PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
                preferenceManager.setImsi(simSlot, currentImsi);
                if (currentSimState.equalsIgnoreCase("SIM_STATE_ABSENT")) {
                    RegisterHelper.changeSimRegistrationInfoOnSimChange(context, simSlot, currentImsi, "absent");
                } else if (currentSimState.equalsIgnoreCase("SIM_STATE_READY")) {
                    RegisterHelper.changeSimRegistrationInfoOnSimChange(context, simSlot, currentImsi, "loaded");
                    PreferenceManager.getInstance(context).setLastSimStateReadyRegInfo(simSlot, RegisterHelper.getSimRegistrationInfo(context, simSlot));
                }
                RegisterHelper.fireEvent(simSlot, EventType.SIM_CHANGE_SUCCESS, response.getMessage());
            }

            @Override
            public void onErrorResponse(int statusCode, ResponseBody errorResponse) {
                RegisterHelper.fireEvent(simSlot, EventType.SIM_CHANGE_FAILED, RegisterHelper.getErrorMessageFromErrorBody(errorResponse));
                // When the server did not accept the change, getMe reloads every slot's status
                // from the server to bring local state back in line.
                RegisterService.getMe(context, apiKey);
            }

            @Override
            public void onFailure(Throwable error) {
                RegisterHelper.fireEvent(simSlot, EventType.SIM_CHANGE_FAILED, error.getMessage());
                RegisterService.getMe(context, apiKey);
            }
        });
    }

    public static void userResponse(Context context, int action, String msisdn) {
        // No listener is given, so the outcome is never reported to this class.
        NetworkModule.userResponse(context, action, msisdn, null);
    }

    /**
     * Success needs a status of "success" in any case. The slot is then stored as "verified" with
     * the given number and IMSI, and saved as the last ready snapshot just as a SIM becoming ready
     * is.
     */
    public static void verifyOtpForManualRegistration(final Context context, String token, String phoneNumber, String otp, int simSlot, String imsi, String androidId, String fcmToken) {
        NetworkModule.verifyPhoneNumber(token, phoneNumber, otp, simSlot, imsi, androidId, fcmToken, new NetworkResponseListener<StatusResponse>() {
            @Override
            public void onSuccessfulResponse(StatusResponse response) {
                if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                    RegisterHelper.setSimRegistrationSuccess(context, simSlot, phoneNumber, imsi, "verified");
                    PreferenceManager.getInstance(context).setLastSimStateReadyRegInfo(simSlot, RegisterHelper.getSimRegistrationInfo(context, simSlot));
                    RegisterHelper.fireEvent(simSlot, EventType.PHONE_VERIFICATION_SUCCESS, phoneNumber);

                } else {
                    // A rejected OTP stores SimState.REGISTRATION_SUCCESS together with the status
                    // text as the reason. The event text joins the status and number, e.g.
                    // "invalid +100", or is the number alone when the body is null.
                    RegisterHelper.setSimRegistrationFailure(context, simSlot, SimState.REGISTRATION_SUCCESS, (response != null ? response.getStatus() : ""));
                    RegisterHelper.fireEvent(simSlot, EventType.PHONE_VERIFICATION_FAILED, (response != null ? response.getStatus() + " " + phoneNumber : phoneNumber));

                }
            }

            @Override
            public void onErrorResponse(int statusCode, ResponseBody errorResponse) {
                //update sim registration fail here

                RegisterHelper.setSimRegistrationFailure(context, simSlot, SimState.REGISTRATION_SUCCESS, "Error");
                // HTTP errors and transport failures both record "Error" as the reason. Only the
                // HTTP error adds the parsed message ahead of the number.
                RegisterHelper.fireEvent(simSlot, EventType.PHONE_VERIFICATION_FAILED, RegisterHelper.getErrorMessageFromErrorBody(errorResponse) + " " + phoneNumber);

            }

            @Override
            public void onFailure(Throwable error) {
                //update sim registration fail here

                RegisterHelper.setSimRegistrationFailure(context, simSlot, SimState.REGISTRATION_SUCCESS, "Error");
                RegisterHelper.fireEvent(simSlot, EventType.PHONE_VERIFICATION_FAILED, phoneNumber);
            }
        });
    }
}
