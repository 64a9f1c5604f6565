/*
 * Holds the display text and postback shared by suggestion types, and Action extends it. The
 * fields are public, so callers can set them directly as well as through the setters.
 */
package com.garvivan.services.rcs.chatbot.message.suggestions;

public abstract class BaseSuggestion {
  public String displayText;
  public Postback postback;

  public String getDisplayText() {
    return displayText;
  }

  public Postback getPostback() {
    return postback;
  }

  public void setDisplayText(String displayText) {
    this.displayText = displayText;
  }

  public void setPostback(Postback postback) {
    this.postback = postback;
  }

  /**
   * Prints under the name Suggestion; Action.toString appends this text after its own fields.
   */
  @Override
  public String toString() {
    return "Suggestion{" +
        "displayText='" + displayText + '\'' +
        ", postback=" + postback +
        '}';
  }
}
