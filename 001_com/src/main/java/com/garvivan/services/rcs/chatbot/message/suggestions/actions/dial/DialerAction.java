/*
 * Offers three dial variants, plain, enriched and video. Each is typed as DialPhoneNumber, so all
 * three carry the same number, subject and fallback URL fields.
 */
package com.garvivan.services.rcs.chatbot.message.suggestions.actions.dial;

public class DialerAction {

  /**
   * The three fields are independent and nullable, and nothing stops more than one from being set.
   * Code reading this object must check each field for null.
   */
  public DialPhoneNumber dialPhoneNumber;
  public DialPhoneNumber dialEnrichedCall;
  public DialPhoneNumber dialVideoCall;

  public DialPhoneNumber getDialEnrichedCall() {
    return dialEnrichedCall;
  }

  public DialPhoneNumber getDialPhoneNumber() {
    return dialPhoneNumber;
  }

  public DialPhoneNumber getDialVideoCall() {
    return dialVideoCall;
  }

  public void setDialEnrichedCall(DialPhoneNumber dialEnrichedCall) {
    this.dialEnrichedCall = dialEnrichedCall;
  }

  public void setDialPhoneNumber(DialPhoneNumber dialPhoneNumber) {
    this.dialPhoneNumber = dialPhoneNumber;
  }

  public void setDialVideoCall(DialPhoneNumber dialVideoCall) {
    this.dialVideoCall = dialVideoCall;
  }

  /**
   * Each variant prints through DialPhoneNumber.toString, or as null if unset.
   */
  @Override
  public String toString() {
    return "DialerAction{" +
        "dialPhoneNumber=" + dialPhoneNumber +
        ", dialEnrichedCall=" + dialEnrichedCall +
        ", dialVideoCall=" + dialVideoCall +
        '}';
  }
}
