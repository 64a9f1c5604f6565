package com.garvivan.services.rcs.chatbot.message.suggestions.actions.url;

/**
 * Suggested action that opens a web page.
 */
public class UrlAction {

  /**
   * May be null, in which case toString prints openUrl=null.
   */
  public OpenUrl openUrl;

  public OpenUrl getOpenUrl() {
    return openUrl;
  }

  @Override
  public String toString() {
    return "UrlAction{" +
        "openUrl=" + openUrl +
        '}';
  }
}
