/*
 * Extends the inherited display text and postback with seven optional action kinds: calendar,
 * compose, dialer, URL, map, device and settings. Each kind is a separate nullable field with a
 * plain getter and setter. Nothing checks how many kinds are set, so code reading an Action must
 * test each field for null to learn which kinds it carries. toString lists all seven kinds and
 * then appends the inherited display text and postback.
 */
package com.garvivan.services.rcs.chatbot.message.suggestions.actions;

import com.garvivan.services.rcs.chatbot.message.suggestions.BaseSuggestion;
import com.garvivan.services.rcs.chatbot.message.suggestions.actions.calendar.CalendarAction;
import com.garvivan.services.rcs.chatbot.message.suggestions.actions.compose.ComposeAction;
import com.garvivan.services.rcs.chatbot.message.suggestions.actions.device.DeviceAction;
import com.garvivan.services.rcs.chatbot.message.suggestions.actions.dial.DialerAction;
import com.garvivan.services.rcs.chatbot.message.suggestions.actions.map.MapAction;
import com.garvivan.services.rcs.chatbot.message.suggestions.actions.settings.SettingsAction;
import com.garvivan.services.rcs.chatbot.message.suggestions.actions.url.UrlAction;

public class Action extends BaseSuggestion {

  /**
   * Each field is public and stays null until it is set. The setters store the reference as given,
   * without copying or validating it.
   */
  public CalendarAction calendarAction;
  public ComposeAction composeAction;
  public DialerAction dialerAction;
  public UrlAction urlAction;
  public MapAction mapAction;
  public DeviceAction deviceAction;
  public SettingsAction settingsAction;

  public CalendarAction getCalendarAction() {
    return calendarAction;
  }

  public ComposeAction getComposeAction() {
    return composeAction;
  }

  public DeviceAction getDeviceAction() {
    return deviceAction;
  }

  public DialerAction getDialerAction() {
    return dialerAction;
  }

  public MapAction getMapAction() {
    return mapAction;
  }

  public SettingsAction getSettingsAction() {
    return settingsAction;
  }

  public UrlAction getUrlAction() {
    return urlAction;
  }

  /**
   * Setting one kind leaves the other six untouched, so switching an Action from one kind to
   * another also means clearing the old field.
   */
  public void setCalendarAction(CalendarAction calendarAction) {
    this.calendarAction = calendarAction;
  }

  public void setComposeAction(ComposeAction composeAction) {
    this.composeAction = composeAction;
  }

  public void setDeviceAction(DeviceAction deviceAction) {
    this.deviceAction = deviceAction;
  }

  public void setDialerAction(DialerAction dialerAction) {
    this.dialerAction = dialerAction;
  }

  public void setMapAction(MapAction mapAction) {
    this.mapAction = mapAction;
  }

  public void setSettingsAction(SettingsAction settingsAction) {
    this.settingsAction = settingsAction;
  }

  public void setUrlAction(UrlAction urlAction) {
    this.urlAction = urlAction;
  }

  /**
   * The output is Action{...} followed by a space and the base text, e.g.
   * Action{calendarAction=null, composeAction=null, ..., settingsAction=null}
   * Suggestion{displayText='Yes', postback=null}.
   */
  @Override
  public String toString() {
    return "Action{" +
        "calendarAction=" + calendarAction +
        ", composeAction=" + composeAction +
        ", dialerAction=" + dialerAction +
        ", urlAction=" + urlAction +
        ", mapAction=" + mapAction +
        ", deviceAction=" + deviceAction +
        ", settingsAction=" + settingsAction +
        "} " + super.toString();
  }
}
