package com.garvivan.services.rcs.chatbot.message.suggestions.actions.settings;

/**
 * Suggested action that changes a messaging setting towards the chatbot; either field may be null.
 */
public class SettingsAction {

  /**
   * The non-null field names the setting asked for. When both are null, the action asks for
   * nothing, and toString prints null for each.
   */
  public DisableAnonymization disableAnonymization;
  public EnableDisplayedNotifications enableDisplayedNotifications;

  public DisableAnonymization getDisableAnonymization() {
    return disableAnonymization;
  }

  public EnableDisplayedNotifications getEnableDisplayedNotifications() {
    return enableDisplayedNotifications;
  }

  @Override
  public String toString() {
    return "SettingsAction{" +
        "disableAnonymization=" + disableAnonymization +
        ", enableDisplayedNotifications=" + enableDisplayedNotifications +
        '}';
  }
}
