package io.evrilor.registration.registration;

import io.evrilor.registration.init.InitializationConfig;
import io.evrilor.registration.model.SimRegistrationInfo;

import java.util.List;

/**
 * The Register class needs to implement this interface to draw a contract between Presentation and
 * Data Layer to avoid illegal mixing of layers
 */
public interface IRegister {

  /**
   * Initiates the device registration. FCM Token is mandatory to register the device.
   *
   * @param fcmToken The FCM token to unique identify the entity in registration service
   */
  void initDeviceRegistration(String fcmToken);

  /**
   * Initiates the device registration using the stored FCM token. Device registration fails if no
   * FCM token has been stored.
   */
  void initDeviceRegistration();

  /**
   * Returns true if the SDK has been initialized
   *
   * @return true if the SDK has been initialized
   */
  boolean isInitialized();

  /**
   * Stores the config values only while no sim slot is verified; once one is, only the last active
   * time is reported with the config's API key.
   */
  void init(InitializationConfig initializationConfig);

  /**
   * Returns all active sim slots
   *
   * @return the list of all active sim slots
   */
  List<Integer> getActiveSimSlotsList();

  /**
   * Initiates Auto Registration flow for given sim slot. For instance, if user wants to initiate
   * auto registration for SIM slot 1 then method will be called with simSlot 0 like
   * initAutoRegistration(0) Well, if user wants to initiate auto registration for device having
   * single sim, then method will be called with simSlot 0 like initAutoRegistration(0) Similarly,
   * if user wants to initiate auto registration for SIM slot 2 then method will be called with
   * simSlot 1 like initAutoRegistration(1)
   *
   * @param simSlot the sim slot for which auto registration action needs to be done
   */
  void initAutoRegistration(int simSlot);

  /**
   * Initiates Manual Registration flow with given phone number for given sim slot. For instance, if
   * user wants to initiate manual registration for SIM slot 1 with 98XXXXXX10 then method will be
   * called with phoneNumber "98XXXXXX10"and simSlot 0 like initManualRegistration("98XXXXXX10", 0)
   * Well, if the sim slot is not known then method will be called with phoneNumber "98XXXXXX10"
   * and simSlot -1 like initManualRegistration("98XXXXXX10", -1)
   *
   * @param phoneNumber the phone number to be registered
   * @param simSlot the sim slot for which manual registration action needs to be done
   */
  void initManualRegistration(String phoneNumber, int simSlot);

  /**
   * Initiates MT/OTP based Verification flow for given message body and sim slot for which user
   * wants to perform action. otpMessageBody param will be sequence + MT/OTP message like
   * otpMessageBody "1230 is your verification code"
   */
  void initMTVerification(String otpMessageBody, int simSlot);

  /**
   * Retrieve information of given SIM Slot.
   *
   * @param simSlot the sim slot index
   * @return sim slot registration information
   */
  SimRegistrationInfo getSimRegistrationInfo(int simSlot);

  /**
   * Retrieve information of all SIM slots.
   *
   * @return sim slot registration information
   */
  List<SimRegistrationInfo> getSimRegistrationInfo();

  /**
   * Clears the registration data
   */
  void clearData();

  /**
   * Fetches the registration status for all sim slots
   */
  void getMe();

  /**
   * Sends the token to the registration service only when it is non-empty and differs from the
   * stored token.
   */
  void registerFcmToken(String fcmToken);

  /**
   * Register passes the second argument straight to the registration service as the destination
   * mobile number.
   */
  void userResponse(int isAccepted, String fcmToken);

  /**
   * Perform sim change action for given sim slot
   *
   * @param simSlot the sim slot for which sim change state action needs to be done
   * @param simState absent or loaded state for given sim slot
   */
  void simChange(int simSlot, String simState);
}
