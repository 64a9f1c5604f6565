/*
 * Plain holder that CardBuilder.build() fills and returns: the headline title, label and value,
 * the listed entities and the tap actions; any of them may be null.
 */
package app.message.card;

import app.conversation.list.CardAction;

import java.util.List;
import java.util.Map;

public class CardContent {
  public String title;
  public String label;
  public String value;
  public Map<String, String> entities;
  public List<CardAction> actions;

  public Map<String, String> getEntities() {
    return entities;
  }

  public String getValue() {
    return value;
  }

  public String getTitle() {
    return title;
  }
}
