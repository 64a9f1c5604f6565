package com.garvivan.services.rcs.chatbot.message.suggestions.actions.url;

/**
 * The web address that a URL action opens.
 */
public class OpenUrl {

  /**
   * Kept as given; nothing here checks that it is a valid address.
   */
  public String url;

  public String getUrl() {
    return url;
  }

  @Override
  public String toString() {
    return "OpenUrl{" +
        "url='" + url + '\'' +
        '}';
  }
}
