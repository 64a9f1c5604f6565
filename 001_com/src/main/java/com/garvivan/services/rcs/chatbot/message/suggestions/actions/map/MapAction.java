/*
 * Groups two map actions: showing a given location with a fallback URL, and a field-less
 * RequestLocationPush whose presence alone is the request.
 */
package com.garvivan.services.rcs.chatbot.message.suggestions.actions.map;

public class MapAction {

  /**
   * Both fields are nullable and independent, so setting one does not clear the other.
   */
  public ShowLocation showLocation;
  public RequestLocationPush requestLocationPush;

  public RequestLocationPush getRequestLocationPush() {
    return requestLocationPush;
  }

  public ShowLocation getShowLocation() {
    return showLocation;
  }

  public void setRequestLocationPush(RequestLocationPush requestLocationPush) {
    this.requestLocationPush = requestLocationPush;
  }

  public void setShowLocation(ShowLocation showLocation) {
    this.showLocation = showLocation;
  }

  @Override
  public String toString() {
    return "MapAction{" +
        "showLocation=" + showLocation +
        ", requestLocationPush=" + requestLocationPush +
        '}';
  }
}
