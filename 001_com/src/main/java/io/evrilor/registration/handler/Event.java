package io.evrilor.registration.handler;

import io.evrilor.registration.enumeration.EventType;

/**
 * One outcome of the registration flow, handed to the SoIPEventHandler: the sim slot it concerns
 * (-1 when none), its type and a message (often the phone number or the server's error text).
 */
public class Event {

  /**
   * Checks on the slot must allow -1.
   */
  public final int simSlot;
  public final EventType eventType;
  /**
   * Its meaning depends on eventType.
   */
  public final String message;

  public Event(int simSlot, EventType eventType, String message) {
    this.simSlot = simSlot;
    this.eventType = eventType;
    this.message = message;
  }

  public int getSimSlot() {
    return simSlot;
  }

  public EventType getEventType() {
    return eventType;
  }

  public String getMessage() {
    return message;
  }
}
