package com.calrorix.android.data.bubbleAction;

import android.content.Context;

import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.data.BubbleEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adds a reminder for a date or time found in a message.
 */
public class DateReminderAction extends CommonAction {
    public boolean isAllDay;
    public long startTime;
    public long endTime;
    public long alarmTime;
    public String title;
    public String body;

    public DateReminderAction(BubbleEntity parent) {
        super(parent);
        this.action = ACTION_DATE_REMINDER;
    }

    public DateReminderAction(BubbleEntity parent, String json) throws JSONException {
        super(parent, json);
        // Set after super, so the code is fixed whatever the stored action field holds.
        this.action = ACTION_DATE_REMINDER;
        JSONObject obj = new JSONObject(json);
        // The keys are allDay, start, end, alarm, title and body; absent times read as 0.
        isAllDay = obj.optBoolean("allDay");
        startTime = obj.optLong("start");
        endTime = obj.optLong("end");
        alarmTime = obj.optLong("alarm");
        title = obj.optString("title", null);
        body = obj.optString("body", null);
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public boolean doAction(Context context) {
        AbsOnActionClick click = SmsParserEngine.getInstance(context).getBubbleActionClick();
        // Only the start time is handed on, as local time in yyyy-MM-dd HH:mm: a start of 0 in a
        // UTC zone gives "1970-01-01 00:00". End, alarm and all-day are not passed.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(startTime));
        // Without a callback, or when it declines, nothing happens and the result is false.
        return click != null && click.onTimeReminderAcionClick(context, title, time);
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        return super.toJSON().put("allDay", isAllDay).put("start", startTime).put("end", endTime)
                .put("alarm", alarmTime).put("title", title).put("body", body);
    }
}
