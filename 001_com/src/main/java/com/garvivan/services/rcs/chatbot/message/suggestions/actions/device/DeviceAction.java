/*
 * Wraps a device-specifics request so the device kind can sit in Action.
 */
package com.garvivan.services.rcs.chatbot.message.suggestions.actions.device;

public class DeviceAction {

  /**
   * Null means no request. The payload class has no fields, so whether this is set is all it
   * conveys.
   */
  public RequestDeviceSpecifics requestDeviceSpecifics;

  public RequestDeviceSpecifics getRequestDeviceSpecifics() {
    return requestDeviceSpecifics;
  }

  public void setRequestDeviceSpecifics(RequestDeviceSpecifics requestDeviceSpecifics) {
    this.requestDeviceSpecifics = requestDeviceSpecifics;
  }

  @Override
  public String toString() {
    return "DeviceAction{" +
        "requestDeviceSpecifics=" + requestDeviceSpecifics +
        '}';
  }
}
