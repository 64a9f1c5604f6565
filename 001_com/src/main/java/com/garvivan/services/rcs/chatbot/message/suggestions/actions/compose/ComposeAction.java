/*
 * Groups two ways of starting a composed message, text and recording, as separate nullable fields.
 */
package com.garvivan.services.rcs.chatbot.message.suggestions.actions.compose;

public class ComposeAction {

  /**
   * Both fields may be set at once, because no code here keeps only one. Readers should check each
   * field for null.
   */
  public ComposeTextMessage composeTextMessage;
  public ComposeRecordingMessage composeRecordingMessage;

  public ComposeRecordingMessage getComposeRecordingMessage() {
    return composeRecordingMessage;
  }

  public ComposeTextMessage getComposeTextMessage() {
    return composeTextMessage;
  }

  public void setComposeRecordingMessage(ComposeRecordingMessage composeRecordingMessage) {
    this.composeRecordingMessage = composeRecordingMessage;
  }

  public void setComposeTextMessage(ComposeTextMessage composeTextMessage) {
    this.composeTextMessage = composeTextMessage;
  }

  /**
   * A field left unset prints as null.
   */
  @Override
  public String toString() {
    return "ComposeAction{" +
        "composeTextMessage=" + composeTextMessage +
        ", composeRecordingMessage=" + composeRecordingMessage +
        '}';
  }
}
