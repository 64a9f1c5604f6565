/*
 * Holds a phone number with a subject and fallback URL. DialerAction uses this one type for all
 * three of its call variants.
 */
package com.garvivan.services.rcs.chatbot.message.suggestions.actions.dial;

public class DialPhoneNumber {

  /**
   * Stored exactly as given; no formatting or validation of the number happens here.
   */
  public String phoneNumber;
  public String fallbackUrl;
  public String subject;

  public String getFallbackUrl() {
    return fallbackUrl;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public String getSubject() {
    return subject;
  }

  public void setFallbackUrl(String fallbackUrl) {
    this.fallbackUrl = fallbackUrl;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  /**
   * The strings print in single quotes, so a missing subject shows as subject='null'.
   */
  @Override
  public String toString() {
    return "DialPhoneNumber{" +
        "phoneNumber='" + phoneNumber + '\'' +
        ", fallbackUrl='" + fallbackUrl + '\'' +
        ", subject='" + subject + '\'' +
        '}';
  }
}
