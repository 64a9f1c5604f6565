package io.evrilor.registration.sdk;

import android.content.Context;

import io.evrilor.registration.messaging.EvrilorSOIPMessageCallback;
import io.evrilor.registration.messaging.IMessaging;
import io.evrilor.registration.messaging.Messaging;
import io.evrilor.registration.model.SimRegistrationInfo;
import io.evrilor.registration.registration.IRegister;
import io.evrilor.registration.registration.Register;

import java.util.List;
import java.util.Map;

/**
 * The app's entry to the registration SDK, made by SoIPSDKBuilder: device and number
 * registration through IRegister, data messages through IMessaging.
 */
public class SoIPSDK {

  public final IRegister register;
  public final IMessaging messaging;

  public SoIPSDK(Context context) {
    this.register = new Register(context);
    this.messaging = new Messaging(context);
  }

  /** Registers the device with the given push token; the server's answer comes as events. */
  public void executeInitialRegistration(String fcmToken) {
    register.initDeviceRegistration(fcmToken);
  }

  /** Registers a phone number for a sim slot (-1 when the slot is not known). */
  public void executeRegistration(String phoneNumber, int simSlot) {
    register.initManualRegistration(phoneNumber, simSlot);
  }

  public List<SimRegistrationInfo> getRegisteredSimInfo() {
    return register.getSimRegistrationInfo();
  }

  public void registerFcmToken(String fcmToken) {
    register.registerFcmToken(fcmToken);
  }

  public int getSimSlotFromFcm(Map<String, String> data) {
    return messaging.getSimSlotFromFcm(data);
  }

  public void receiveDataMessages(int simSlot, EvrilorSOIPMessageCallback callback) {
    messaging.receiveDataMessages(simSlot, callback);
  }
}
