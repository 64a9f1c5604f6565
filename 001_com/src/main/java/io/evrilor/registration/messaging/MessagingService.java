/*
 * Bridges messaging calls to NetworkModule, wrapping each request in a NetworkResponseListener.
 * Fetched records go to MessagingHelper.processMessageResponse, and the outcome is mapped onto
 * EvrilorSOIPMessageCallback. Status sends are fire-and-forget: errors and failures are only
 * logged, and a success passes the message id to removeReceivedMessageIdOnStatusUpdate.
 */
package io.evrilor.registration.messaging;

import android.content.Context;
import android.util.Pair;

import okhttp3.ResponseBody;

import io.evrilor.registration.model.EvrilorSOIPMessage;
import io.evrilor.registration.model.MessageResponse;
import io.evrilor.registration.model.SendMessageStatusResponse;
import io.evrilor.registration.network.NetworkModule;
import io.evrilor.registration.network.NetworkResponseListener;
import io.evrilor.soip.android.sdk.visualization.LogUtility;
import io.evrilor.registration.utils.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessagingService {
  public static final String TAG = "MessagingService";

  public static void receiveDataMessages(Context context, String countryCode,
      String phoneNumber, String apiKey, int simSlot, EvrilorSOIPMessageCallback messageCallback) {
    NetworkModule.receiveDataMessages(countryCode, phoneNumber, apiKey, new NetworkResponseListener<List<MessageResponse>>() {

      // The error body is read once with string(). If reading throws, the callback still gets the
      // code, with an empty message.
      @Override
      public void onErrorResponse(int code, ResponseBody error) {
        LogUtility.d(TAG, "receive data message error code : " + code + " error : " + error);
        try {
          messageCallback.onError(code, error.string());
        } catch (IOException e) {
          LogUtility.printStackTrace(e);
          messageCallback.onError(code, "");
        }
      }

      @Override
      public void onFailure(Throwable t) {
        LogUtility.d(TAG, "receive data message failed : " + t.getLocalizedMessage());
        messageCallback.onFailure(t);
      }

      @Override
      public void onSuccessfulResponse(List<MessageResponse> messageResponseList) {
        LogUtility.d(TAG, "receive data message successful");
        // An empty batch succeeds with an empty list without calling processMessageResponse, so it
        // involves no default-app check and sends no status replies.
        if(messageResponseList.isEmpty()) {
          LogUtility.d(TAG, "received data is empty");
          messageCallback.onSuccess(new ArrayList<>());
        } else {
          LogUtility.d(TAG, "received data size is "+messageResponseList.size());
          Pair<Boolean, List<EvrilorSOIPMessage>> messageResultPair =
              MessagingHelper.processMessageResponse(context, simSlot, messageResponseList);
          // A false flag means every record was answered with fail, and it becomes error 5000
          // instead of success. A true flag can still yield an empty list when every id was a
          // duplicate.
          if(messageResultPair.first) {
            messageCallback.onSuccess(messageResultPair.second);
          } else {
            messageCallback.onError(5000, "this app is not a default sms app");
          }
        }
      }
    });
  }

  /**
   * Nothing is retried, and the caller learns no outcome.
   */
  public static void sendMessageStatus(Context context, final String countryCode, final String phoneNumber, final String messageId, String fromPhoneNumber, String messageStatus, long timestamp, String apiKey) {
    NetworkModule.sendMessageStatus(countryCode, phoneNumber, messageId, fromPhoneNumber, messageStatus, timestamp, apiKey, new NetworkResponseListener<SendMessageStatusResponse>() {
      @Override
      public void onErrorResponse(int code, ResponseBody error) {
        LogUtility.d(TAG, "message status sent error code : " + code + " error : " + error);
      }

      @Override
      public void onFailure(Throwable t) {
        LogUtility.d(TAG, "message status sent failed : " + t.getLocalizedMessage());
      }

      @Override
      public void onSuccessfulResponse(SendMessageStatusResponse response) {
        PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
        preferenceManager.removeReceivedMessageIdOnStatusUpdate(messageId);
        LogUtility.d(TAG, "message status sent successful");
      }
    });
  }
}
