/*
 * Messaging operations keyed by SIM slot: report a message status, fetch pending data messages
 * asynchronously, and map a push payload to a slot.
 */
package io.evrilor.registration.messaging;

import java.util.Map;

public interface IMessaging {

  void sendMessageStatus(String countryCode, String phoneNumber, String message_id,
      String from, String messageStatus, long timestamp, String apiKey);

  void receiveDataMessages(int simSlot, EvrilorSOIPMessageCallback messageCallback);

  int getSimSlotFromFcm(Map<String, String> data);
}
