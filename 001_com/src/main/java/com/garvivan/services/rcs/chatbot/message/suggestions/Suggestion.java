/*
 * Pairs a reply with an action as one suggestion object.
 */
package com.garvivan.services.rcs.chatbot.message.suggestions;

import com.garvivan.services.rcs.chatbot.message.suggestions.actions.Action;
import com.garvivan.services.rcs.chatbot.message.suggestions.replies.Reply;

public class Suggestion {

  /**
   * Nothing here makes either field required or exclusive, so both may be null or both set.
   */
  public Reply reply;
  public Action action;

  public Action getAction() {
    return action;
  }

  public Reply getReply() {
    return reply;
  }

  public void setAction(Action action) {
    this.action = action;
  }

  public void setReply(Reply reply) {
    this.reply = reply;
  }

  /**
   * Nested objects print through their own toString, and a null field prints as the text null.
   */
  @Override
  public String toString() {
    return "Suggestion{" +
        "reply=" + reply +
        ", action=" + action +
        '}';
  }
}
