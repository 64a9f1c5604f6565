/*
 * Wraps one create-calendar-event request so the calendar kind can sit in Action beside the other
 * kinds.
 */
package com.garvivan.services.rcs.chatbot.message.suggestions.actions.calendar;

public class CalendarAction {

  /**
   * Null until set; the setter stores the given event reference as is.
   */
  public CreateCalendarEvent createCalendarEvent;

  public CreateCalendarEvent getCreateCalendarEvent() {
    return createCalendarEvent;
  }

  public void setCreateCalendarEvent(CreateCalendarEvent createCalendarEvent) {
    this.createCalendarEvent = createCalendarEvent;
  }

  @Override
  public String toString() {
    return "CalendarAction{" +
        "createCalendarEvent=" + createCalendarEvent +
        '}';
  }
}
