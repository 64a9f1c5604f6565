/*
 * Result callback for a message fetch: success with a list, an error with a code and text, or a
 * thrown failure.
 */
package io.evrilor.registration.messaging;

import io.evrilor.registration.model.EvrilorSOIPMessage;

import java.util.List;

public interface EvrilorSOIPMessageCallback {

  void onSuccess(List<EvrilorSOIPMessage> messageList);

  void onError(int code, String errorMessage);

  void onFailure(Throwable t);
}
