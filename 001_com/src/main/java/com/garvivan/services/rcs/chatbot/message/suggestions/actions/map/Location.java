package com.garvivan.services.rcs.chatbot.message.suggestions.actions.map;

/**
 * A place that a map action shows.
 */
public class Location {

  /**
   * Degrees. An unset double is 0.0, so a place with no coordinates reads as 0,0.
   */
  public double latitude;
  public double longitude;
  public String label;

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public String getLabel() {
    return label;
  }

  @Override
  public String toString() {
    return "Location{" +
        "latitude=" + latitude +
        ", longitude=" + longitude +
        ", label='" + label + '\'' +
        '}';
  }
}
