/*
 * Carries the data for one calendar event: start and end times, title, description and a fallback
 * URL, all as plain strings.
 */
package com.garvivan.services.rcs.chatbot.message.suggestions.actions.calendar;

public class CreateCalendarEvent {

  /**
   * The times are kept as raw strings. Nothing here parses them or checks that the end comes after
   * the start, so their format and order are left to the caller.
   */
  public String startTime;
  public String endTime;
  public String title;
  public String description;
  public String fallbackUrl;

  public String getDescription() {
    return description;
  }

  public String getEndTime() {
    return endTime;
  }

  public String getFallbackUrl() {
    return fallbackUrl;
  }

  public String getStartTime() {
    return startTime;
  }

  public String getTitle() {
    return title;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public void setFallbackUrl(String fallbackUrl) {
    this.fallbackUrl = fallbackUrl;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Each field is wrapped in single quotes, so a null prints as 'null' and an empty string prints
   * as ''.
   */
  @Override
  public String toString() {
    return "CreateCalendarEvent{" +
        "startTime='" + startTime + '\'' +
        ", endTime='" + endTime + '\'' +
        ", title='" + title + '\'' +
        ", description='" + description + '\'' +
        ", fallbackUrl='" + fallbackUrl + '\'' +
        '}';
  }
}
