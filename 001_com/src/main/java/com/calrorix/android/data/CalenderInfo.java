/*
 * Carries one calendar event and moves it between a JSON string, a DateReminderAction and a
 * BubbleEntity. fromJSon and toJson share the KEY_ constants and cover only the three times, the
 * all-day flag, the title and the matched words. Body, context and index are set directly on the
 * fields, so a JSON round trip loses them. toBubbleEntity builds its action through
 * toDateReminderAction and attaches it to a new entity.
 */
package com.calrorix.android.data;

import android.text.TextUtils;

import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class CalenderInfo {

    public static final String KEY_ALARM_TIME = "alarmTime";
    public static final String KEY_START_TIME = "startTime";
    public static final String KEY_END_TIME = "endTime";
    public static final String KEY_ALL_DAY_EVENT = "isAllDateEvent";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MATCHWORDS = "matchedWords";

    /**
     * The pattern renders the year, month and day with Chinese unit characters, followed by
     * 24-hour hours and minutes.
     */
    public static SimpleDateFormat STANDARD_DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    public String matchedWords;
    public String title;
    public String body;
    public String context;
    public long startTime;
    public long endTime;

    public long alarmTime;
    public boolean isAllDateEvent;

    public int index;

    /**
     * Returns null for null, empty or malformed input. The opt getters read missing keys back as
     * 0, false or an empty string, so a missing startTime becomes 0 rather than an error.
     */
    public static CalenderInfo fromJSon(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject object = new JSONObject(jsonString);
                CalenderInfo info = new CalenderInfo();
                info.startTime = object.optLong(KEY_START_TIME);
                info.endTime = object.optLong(KEY_END_TIME);
                info.alarmTime = object.optLong(KEY_ALARM_TIME);
                info.isAllDateEvent = object.optBoolean(KEY_ALL_DAY_EVENT);
                info.title = object.optString(KEY_TITLE);
                info.matchedWords = object.optString(KEY_MATCHWORDS);
                return info;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public BubbleEntity toBubbleEntity() {
        BubbleEntity entity = new BubbleEntity();
        entity.setMatchedWords(this.matchedWords);
        entity.setId("-11");
        ActionBase action = toDateReminderAction();
        action.setParent(entity);
        entity.addAction(action);
        entity.setFrom(1);
        entity.setIndex(this.index);
        return entity;
    }

    public DateReminderAction toDateReminderAction() {
        DateReminderAction action = new DateReminderAction(null);
        action.isAllDay = this.isAllDateEvent;
        action.startTime = this.startTime;
        action.endTime = this.endTime;
        action.alarmTime = this.alarmTime;
        action.buttonText = this.context;
        action.showType = 2;
        // A null or empty title falls back to body, so title "" with body "Meeting" gives the
        // title "Meeting". Body is also passed on through setBody whichever branch runs.
        if (!TextUtils.isEmpty(this.title)) {
            action.title = this.title;
        } else {
            action.title = this.body;
        }
        action.setBody(this.body);
        return action;
    }

    /**
     * Returns null if any put throws, instead of a partially filled object.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_START_TIME, startTime);
            object.put(KEY_END_TIME, endTime);
            object.put(KEY_ALARM_TIME, alarmTime);
            object.put(KEY_ALL_DAY_EVENT, isAllDateEvent);
            object.put(KEY_TITLE, title);
            object.put(KEY_MATCHWORDS, matchedWords);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return object.toString();
    }

    /**
     * Lists only the body, the three times and the all-day flag; title, context and matched words
     * are left out.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CalenderInfo: \n")
                .append("body : ").append(body).append("\n")
                .append("startTime : ").append(startTime).append("\n")
                .append("endTime : ").append(endTime).append("\n")
                .append("alarmTime : ").append(alarmTime).append("\n")
                .append("isAllDateEvent : ").append(isAllDateEvent).append("\n");

        return builder.toString();
    }
}
