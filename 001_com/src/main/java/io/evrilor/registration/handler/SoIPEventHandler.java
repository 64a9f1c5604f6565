/*
 * Single-method callback that receives Event objects; implementations decide how to react.
 */
package io.evrilor.registration.handler;

public interface SoIPEventHandler {

  void onEvent(Event event);
}
