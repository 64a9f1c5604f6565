/*
 * Pairs a Location with a fallback URL string. Both are stored as given, with no checks.
 */
package com.garvivan.services.rcs.chatbot.message.suggestions.actions.map;

public class ShowLocation {

  public Location location;
  public String fallbackUrl;

  public String getFallbackUrl() {
    return fallbackUrl;
  }

  public Location getLocation() {
    return location;
  }

  public void setFallbackUrl(String fallbackUrl) {
    this.fallbackUrl = fallbackUrl;
  }

  public void setLocation(Location location) {
    this.location = location;
  }

  /**
   * The location prints through its own toString, while the URL is quoted, so a null URL shows as
   * fallbackUrl='null'.
   */
  @Override
  public String toString() {
    return "ShowLocation{" +
        "location=" + location +
        ", fallbackUrl='" + fallbackUrl + '\'' +
        '}';
  }
}
