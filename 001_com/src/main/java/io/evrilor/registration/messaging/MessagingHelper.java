/*
 * Resolves a SIM slot's registered number into a country code and a national number, and turns a
 * fetched batch of server message records into decrypted messages plus status replies. In
 * processMessageResponse, each record gets at most one status reply, chosen by its type and by
 * whether this app is the device's default SMS app. Only newly seen text messages are returned.
 * Replies go out asynchronously through Messaging. The received-id set in PreferenceManager is
 * shared with MessagingService, which passes an id to removeReceivedMessageIdOnStatusUpdate once a
 * status send for it succeeds.
 */
package io.evrilor.registration.messaging;

import android.content.Context;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Pair;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import io.evrilor.crypto.app.EvrilorMessageCrypter;
import io.evrilor.crypto.common.key.EvrilorPrivateKey;
import io.evrilor.registration.enumeration.EvrilorMessageType;
import io.evrilor.registration.model.EvrilorSOIPMessage;
import io.evrilor.registration.model.MessageResponse;
import io.evrilor.registration.model.SimRegistrationInfo;
import io.evrilor.registration.registration.Register;
import io.evrilor.registration.utils.EvrilorUtils;
import io.evrilor.soip.android.sdk.visualization.LogUtility;
import io.evrilor.registration.utils.PreferenceManager;
import io.evrilor.soip.sdk.message.EvrilorTextMessage;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class MessagingHelper {
  public static final String TAG = "MessagingHelper";

  /**
   * Returns null when the slot has no registration, its full number is empty, or libphonenumber
   * cannot parse it. Otherwise "+919876543210" gives the pair ("+91", "9876543210").
   */
  public static Pair<String, String> getCountryCodeAndPhoneNumber(Context context, int simSlot) {
    Register register = new Register(context);
    SimRegistrationInfo simRegistrationInfo = register.getSimRegistrationInfo(simSlot);
    if (simRegistrationInfo != null) {
      String fullNumberWithPlus = simRegistrationInfo.getFullNumberWithPlus();
      if (TextUtils.isEmpty(fullNumberWithPlus)) {
        LogUtility.d(TAG, "fullNumberWithPlus is null or empty");
        return null;
      }
      try {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(context);
        // The "IN" region is only a fallback for numbers without a leading plus; a number that has
        // one keeps its own country code.
        Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(fullNumberWithPlus, "IN");
        // The country code is passed as a String, so MessageFormat inserts it verbatim instead of
        // applying locale number formatting.
        return new Pair<>(MessageFormat.format("+{0}", String.valueOf(phoneNumber.getCountryCode())), String.valueOf(phoneNumber.getNationalNumber()));
      } catch (NumberParseException e) {
        LogUtility.printStackTrace(e);
        return null;
      }
    }
    LogUtility.d(TAG, "sim registration info is null");
    return null;
  }

  public static boolean isDefaultSmsApp(Context context) {
    // The platform returns null when no default SMS app is set, and equalsIgnoreCase(null) is
    // simply false.
    return context.getPackageName().equalsIgnoreCase(Telephony.Sms.getDefaultSmsPackage(context));
  }

  /**
   * Returns the default-app flag along with the new messages, so the caller can tell an empty
   * batch from a refused one.
   */
  public static Pair<Boolean, List<EvrilorSOIPMessage>> processMessageResponse(Context context, int simSlot, List<MessageResponse> messageResponseList) {
    List<EvrilorSOIPMessage> receivedMessages = new ArrayList<>();
    IMessaging messaging = new Messaging(context);
    // The number, API key, timestamp and default-app status are computed once per batch. Every
    // reply from this call therefore carries the same timestamp, and a null number pair suppresses
    // all replies while processing continues.
    Pair<String, String> countryCodePhoneNumberPair = getCountryCodeAndPhoneNumber(context, simSlot);
    String apiKey = EvrilorUtils.generateAPIKey(context);
    long currentMillis = System.currentTimeMillis();
    final boolean isDefaultSmsApp = isDefaultSmsApp(context);
    for (MessageResponse messageResponse : messageResponseList) {
      String fromPhoneNumber = messageResponse.getFromPhoneNumber();
      String messageType = messageResponse.getMessageType();
      // Only the default SMS app decrypts records or acknowledges them by type; otherwise every
      // record, whatever its type, is answered with fail.
      if (isDefaultSmsApp) {
        if (messageType.equalsIgnoreCase(EvrilorMessageType.msg.name())) {
          try {
            // The key pair is generated again for each msg record, and its private key decrypts
            // that record's content.
            EvrilorPrivateKey privateKey = EvrilorUtils.generateEvrilorKeyPair(context).getPrivateKey();
            EvrilorTextMessage evrilorTextMessage =
                (EvrilorTextMessage) EvrilorMessageCrypter.getInstance().decrypt(messageResponse.getMessageContent(), privateKey);
            // A null decryption result adds nothing, yet still falls through to the dlvr reply.
            if (evrilorTextMessage != null) {
              String message = evrilorTextMessage.getText();
              String messageId = messageResponse.getMessageId();

              EvrilorSOIPMessage evrilorMessage = new EvrilorSOIPMessage();
              evrilorMessage.setMessageId(messageId);
              evrilorMessage.setFromPhoneNumber(fromPhoneNumber);
              evrilorMessage.setMessage(message);
              evrilorMessage.setMsgTimestamp(messageResponse.getTimestamp());
              evrilorMessage.setSimSlot(simSlot);

              PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
              // Deduplicates by message id: a repeated id still gets a dlvr reply but is not
              // returned again, so the caller sees each message once.
              if(!preferenceManager.hasMessageId(messageId)) {
                preferenceManager.insertReceivedMessageId(messageId);
                receivedMessages.add(evrilorMessage);
              }
            }
          } catch (IOException | ClassNotFoundException | NoSuchProviderException | InvalidKeySpecException | BadPaddingException | IllegalBlockSizeException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException e) {
            LogUtility.printStackTrace(e);
            // A decryption failure sends fail only, and skips the dlvr send below.
            if (countryCodePhoneNumberPair != null) {
              messaging.sendMessageStatus(countryCodePhoneNumberPair.first, countryCodePhoneNumberPair.second, messageResponse.getMessageId(), messageResponse.getFromPhoneNumber(), EvrilorMessageType.fail.name(), currentMillis, apiKey);
            } else {
              LogUtility.d(TAG, "countryCodePhoneNumberPair is null");
            }
            continue;
          }
          if (countryCodePhoneNumberPair != null) {
            messaging.sendMessageStatus(countryCodePhoneNumberPair.first, countryCodePhoneNumberPair.second, messageResponse.getMessageId(), messageResponse.getFromPhoneNumber(), EvrilorMessageType.dlvr.name(), currentMillis, apiKey);
          } else {
            LogUtility.d(TAG, "countryCodePhoneNumberPair is null");
          }
        } else if (messageType.equalsIgnoreCase(EvrilorMessageType.dlvr.name())) {
          if (countryCodePhoneNumberPair != null) {
            messaging.sendMessageStatus(countryCodePhoneNumberPair.first, countryCodePhoneNumberPair.second, messageResponse.getMessageId(), messageResponse.getFromPhoneNumber(), EvrilorMessageType.dack.name(), currentMillis, apiKey);
          } else {
            LogUtility.d(TAG, "countryCodePhoneNumberPair is null");
          }
        } else if (messageType.equalsIgnoreCase(EvrilorMessageType.read.name())) {
          if (countryCodePhoneNumberPair != null) {
            messaging.sendMessageStatus(countryCodePhoneNumberPair.first, countryCodePhoneNumberPair.second, messageResponse.getMessageId(), messageResponse.getFromPhoneNumber(), EvrilorMessageType.rack.name(), currentMillis, apiKey);
          } else {
            LogUtility.d(TAG, "countryCodePhoneNumberPair is null");
          }
        } else if (messageType.equalsIgnoreCase(EvrilorMessageType.fail.name())) {
          if (countryCodePhoneNumberPair != null) {
            messaging.sendMessageStatus(countryCodePhoneNumberPair.first, countryCodePhoneNumberPair.second, messageResponse.getMessageId(), messageResponse.getFromPhoneNumber(), EvrilorMessageType.dack.name(), currentMillis, apiKey);
          } else {
            LogUtility.d(TAG, "countryCodePhoneNumberPair is null");
          }
        }
      } else {
        // No message is decrypted or returned on this path, so the caller receives an empty list
        // with a false flag.
        LogUtility.d(TAG, "sending fail ack as client app is not default sms app");
        if (countryCodePhoneNumberPair != null) {
          messaging.sendMessageStatus(countryCodePhoneNumberPair.first, countryCodePhoneNumberPair.second, messageResponse.getMessageId(), messageResponse.getFromPhoneNumber(), EvrilorMessageType.fail.name(), currentMillis, apiKey);
        } else {
          LogUtility.d(TAG, "countryCodePhoneNumberPair is null");
        }
      }
    }
    // Example for the default app: records of types msg, read and an unknown type yield one dlvr,
    // one rack and nothing for the third. The list holds the message only if its id was new.
    return new Pair<>(isDefaultSmsApp, receivedMessages);
  }
}
