/*
 * Wraps the chatbot features in one process-wide object and turns a chatbot suggestion into a
 * concrete step on the device. The chatbot methods each fetch the chatbot service from
 * RcsServiceApi and pass their arguments and results through unchanged, so they add no checks of
 * their own and their exceptions come from that service. performAction is the main logic. It looks
 * at the suggestion's action and either calls back into the caller's UIAction or builds an Android
 * Intent. Intents are built for calendar, dialer, map and web-URL actions. An intent is started
 * only if some activity can handle it. isWebUrl limits map fallback URLs and opened URLs to http
 * and https.
 */
package com.garvivan.services.rcs.chatbot;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;

import com.garvivan.services.rcs.RcsServiceApi;
import com.garvivan.services.rcs.chatbot.message.suggestions.Suggestion;
import com.garvivan.services.rcs.chatbot.message.suggestions.actions.Action;
import com.garvivan.services.rcs.chatbot.message.suggestions.actions.calendar.CreateCalendarEvent;
import com.garvivan.services.rcs.chatbot.message.suggestions.actions.compose.ComposeRecordingMessage;
import com.garvivan.services.rcs.chatbot.message.suggestions.actions.compose.ComposeTextMessage;
import com.garvivan.services.rcs.chatbot.message.suggestions.actions.dial.DialPhoneNumber;
import com.garvivan.services.rcs.chatbot.message.suggestions.actions.map.Location;
import com.garvivan.services.rcs.chatbot.message.suggestions.actions.map.RequestLocationPush;
import com.garvivan.services.rcs.chatbot.message.suggestions.actions.map.ShowLocation;
import com.garvivan.services.rcs.chatbot.message.suggestions.actions.settings.DisableAnonymization;
import com.garvivan.services.rcs.chatbot.message.suggestions.actions.settings.EnableDisplayedNotifications;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.exception.RcsServiceNotRegisteredException;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.List;
import java.util.Locale;

public class ChatbotApi {

    /**
     * Marked volatile so that the double-checked locking in getInstance never lets another thread
     * see a reference to a partly built instance.
     */
    public static volatile ChatbotApi mInstance;

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each creating their own instance.
     */
    public static ChatbotApi getInstance() {
        if (mInstance == null) {
            synchronized (ChatbotApi.class) {
                if (mInstance == null) {
                    mInstance = new ChatbotApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * Looks up the chatbot service on every call instead of caching it here, then returns its
     * result as is.
     */
    public Chatbot getChatbot(String chatbotName)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        return RcsServiceApi.getInstance().getChatbotService().getChatbot(chatbotName);
    }

    public void setFavorite(String chatbotName, boolean favorite)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        RcsServiceApi.getInstance().getChatbotService().setFavorite(chatbotName,
                favorite);
    }

    @Deprecated
    public int removeChatbotFromFavorite(String chatbotName)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        return RcsServiceApi.getInstance().getChatbotService().removeChatbotFromFavorite(chatbotName);
    }

    @Deprecated
    public void saveChatbot(Chatbot chatbot)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        RcsServiceApi.getInstance().getChatbotService().saveChatbot(chatbot);
    }

    public void requestChatbot(String chatbotId, IChatbotListener listener)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        RcsServiceApi.getInstance().getChatbotService().requestChatbot(chatbotId, listener);
    }

    /**
     * index, offset and listener reach the service untouched, and the directory results arrive
     * later through the listener rather than as a return value.
     */
    public void requestChatbotDirectory(String argument, int index, int offset,
                                        IChatbotListener listener)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        RcsServiceApi.getInstance().getChatbotService().requestChatbotDirectory(argument, index, offset, listener);
    }

    public int hideChatbotMenu(String chatbotName)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        return RcsServiceApi.getInstance().getChatbotService().hideChatbotMenu(chatbotName);
    }

    public Chatbot getChatbotFromNumber(String chatbotName)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        return RcsServiceApi.getInstance().getChatbotService().getChatbotFromNumber(chatbotName);
    }

    public void reportSpam(ContactId contactId, List<String> listReason, String detail)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        RcsServiceApi.getInstance().getChatbotService().reportSpam(contactId, listReason, detail);
    }

    /**
     * Gets the list of chatbot.
     *
     * @param criteria the argument about chatbot search, filter etc.
     * @return List<Chatbot> the list of chatbot contact.
     */
    public List<Chatbot> getChatbotList(String criteria)
            throws RcsServiceNotAvailableException, RcsServiceNotRegisteredException, RcsGenericException {
        return RcsServiceApi.getInstance().getChatbotService().getChatbotList(criteria);
    }

    /**
     * Callbacks for the suggestion actions that performAction does not turn into an intent. A
     * single performAction call invokes at most one of these methods.
     */
    public interface UIAction {

        void onComposeText(ComposeTextMessage action);

        void onComposeRecording(ComposeRecordingMessage action);

        void onSendDeviceInfo();

        void onRequestLocationPush();

        void onDisableAnonymization(DisableAnonymization action);

        void onEnableDisplayedNotifications(EnableDisplayedNotifications action);

        /**
         * Called only from the map branch of performAction, with one of the two ErrorReason
         * values.
         */
        void onError(ErrorReason errorReason);

        /**
         * Called when no installed activity resolves the built intent, and also when an open-URL
         * action carries a URL that is not http or https.
         */
        void onNotFindActivity();
    }

    /**
     * NO_SHOW_LOCATION means a map action had neither a show-location nor a location-push request.
     * NO_MAP_FALLBACK_URL means no app handles the geo URI and the fallback URL is not a web URL.
     */
    public enum ErrorReason {
        NO_SHOW_LOCATION,
        NO_MAP_FALLBACK_URL
    }

    /**
     * Tests the sub-actions in a fixed order: calendar, compose, device, dialer, map, settings,
     * then URL. Only the first non-null sub-action is handled, so an action that carries two of
     * them is treated as the earlier one. If none is set, the bare intent still goes through the
     * resolve check at the end.
     */
    public void performAction(Context context, Suggestion suggestion, UIAction uiAction) {
        Action action = suggestion.getAction();
        if (action == null) {
            return;
        }

        // The intent and extras are shared by the branches that build intents. The extras are
        // attached only after the branching, so every branch must finish its setup before falling
        // through.
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        if (action.getCalendarAction() != null) {
            intent.setAction(Intent.ACTION_INSERT);
            intent.setData(CalendarContract.Events.CONTENT_URI);
            intent.setType("vnd.android.cursor.dir/event");

            // The suggestion holds begin and end as ISO 8601 times; calendar apps read them as
            // milliseconds. Times that are missing or do not parse are left out.
            CreateCalendarEvent createCalendarEvent = action.getCalendarAction()
                    .getCreateCalendarEvent();
            try {
                // Both times are parsed inside one try block. If the start time fails, the end
                // time is never attempted. If the start time parses but the end time fails, the
                // begin time stays in the extras alone.
                extras.putLong(CalendarContract.EXTRA_EVENT_BEGIN_TIME, ISO8601Utils.parse(
                        createCalendarEvent.getStartTime(), new ParsePosition(0)).getTime());
                extras.putLong(CalendarContract.EXTRA_EVENT_END_TIME, ISO8601Utils.parse(
                        createCalendarEvent.getEndTime(), new ParsePosition(0)).getTime());
            } catch (ParseException | NullPointerException e) {
                // the calendar app then offers its own times
            }
            // The title and description are stored even when they are null, because a null string
            // is an allowed Bundle value.
            extras.putString(CalendarContract.Events.TITLE,
                    createCalendarEvent.getTitle());
            extras.putString(CalendarContract.Events.DESCRIPTION,
                    createCalendarEvent.getDescription());
        } else if (action.getComposeAction() != null) {
            // A text compose is preferred over a recording compose. If neither is present, the
            // method returns without any callback.
            if (action.getComposeAction().getComposeTextMessage() != null) {
                uiAction.onComposeText(action.getComposeAction().getComposeTextMessage());
            } else if (action.getComposeAction().getComposeRecordingMessage() != null) {
                uiAction.onComposeRecording(action.getComposeAction().getComposeRecordingMessage());
            }
            return;
        } else if (action.getDeviceAction() != null) {
            uiAction.onSendDeviceInfo();
            return;
        } else if (action.getDialerAction() != null) {
            // Tries a plain number first, then an enriched call, then a video call, and uses the
            // first that is present. All three open the standard dialer with the number filled in,
            // and ACTION_DIAL does not place the call itself.
            DialPhoneNumber dialPhoneNumber = action.getDialerAction().getDialPhoneNumber();
            if (dialPhoneNumber == null) {
                dialPhoneNumber = action.getDialerAction().getDialEnrichedCall();
            }
            if (dialPhoneNumber == null) {
                dialPhoneNumber = action.getDialerAction().getDialVideoCall();
            }
            if (dialPhoneNumber == null) {
                return;
            }
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + dialPhoneNumber.getPhoneNumber()));
        } else if (action.getMapAction() != null) {
            ShowLocation showLocation = action.getMapAction().getShowLocation();
            RequestLocationPush requestLocationPush = action.getMapAction()
                    .getRequestLocationPush();
            if (showLocation == null && requestLocationPush == null) {
                uiAction.onError(ErrorReason.NO_SHOW_LOCATION);
                return;
            }

            // When both kinds of request are present, the location push wins and no map is shown.
            if (requestLocationPush != null) {
                uiAction.onRequestLocationPush();
                return;
            }

            // Reached only when showLocation is non-null, because the case where both are null
            // returned earlier.
            Location location = showLocation.getLocation();
            intent.setAction(Intent.ACTION_VIEW);
            // Coordinates in a geo URI always use '.' as the decimal separator
            intent.setData(Uri.parse(
                    String.format(
                            Locale.US,
                            "geo:0,0?q=%f,%f(%s)",
                            location.getLatitude(),
                            location.getLongitude(),
                            location.getLabel() == null ? "" : location.getLabel())));
            // If no app handles the geo URI, the same VIEW intent is retargeted to the fallback
            // web URL. The second resolve check below still applies, so with no browser the result
            // is onNotFindActivity.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                String url = showLocation.getFallbackUrl();
                if (!isWebUrl(url)) {
                    uiAction.onError(ErrorReason.NO_MAP_FALLBACK_URL);
                    return;
                }
                intent.setData(Uri.parse(url));
            }
        } else if (action.getSettingsAction() != null) {
            // Disabling anonymization is preferred over enabling displayed notifications. If
            // neither is present, the method returns silently.
            if (action.getSettingsAction().getDisableAnonymization() != null) {
                uiAction.onDisableAnonymization(
                        action.getSettingsAction().getDisableAnonymization());
            } else if (action.getSettingsAction().getEnableDisplayedNotifications() != null) {
                uiAction.onEnableDisplayedNotifications(
                        action.getSettingsAction().getEnableDisplayedNotifications());
            }
            return;
        } else if (action.getUrlAction() != null) {
            // A null URL, or one with any scheme other than http or https (for example "tel:"), is
            // reported as onNotFindActivity and is never launched.
            String url = action.getUrlAction().getOpenUrl().getUrl();
            if (!isWebUrl(url)) {
                uiAction.onNotFindActivity();
                return;
            }
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(url));
        }

        // Only the calendar branch fills the extras, so the dialer, map and URL intents carry an
        // empty bundle.
        intent.putExtras(extras);
        // This check is needed because startActivity throws ActivityNotFoundException when nothing
        // matches. Checking first turns that case into the onNotFindActivity callback.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            uiAction.onNotFindActivity();
            return;
        }

        context.startActivity(intent);
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
