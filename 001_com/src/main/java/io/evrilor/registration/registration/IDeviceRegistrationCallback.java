/*
 * Callbacks for the registration mode the device registration call reports: MO with consent,
 * silent MO or MT.
 */
package io.evrilor.registration.registration;

public interface IDeviceRegistrationCallback {

  void MoConsent(String number);

  void MoSilent();

  void Mt();

}
