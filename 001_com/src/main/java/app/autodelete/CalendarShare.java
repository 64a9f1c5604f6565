/*
 * Helpers for showing and sharing calendar events: they group events under label headers, format
 * time ranges, parse vCalendar entities into events, open the system calendar editor and hand
 * share intents back through IntentCallback. Sharing as text joins the display text of every event
 * into one intent of type 1. Sharing as a file runs VCalendarTask, which reads each event from the
 * calendar provider and builds a vCalendar string for it. The task writes them all to one scratch
 * .vcs file and, on success, delivers an intent of type 0 carrying that file's uri. Both paths end
 * in sendShareIntent, whose shared_type extra tells the receiver whether shared_details holds text
 * or a uri.
 */
package app.autodelete;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.attach.picker.ItemHolder;
import app.contacts.CalendarEvent;
import app.file.StringUtils;
import app.messaging.common.text.TextBuilder;
import app.vcalendar.CalendarEventReader;
import app.vcalendar.Duration;
import app.vcalendar.VcalBuilder;
import app.vcalendar.VcalEntity;
import app.vcalendar.VcalEvent;
import app.vcalendar.VcalException;
import app.vcalendar.VcalProperty;

import com.android.mms.datamodel.MediaScratchFileProvider;
import com.ixlalor.mms.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;

public class CalendarShare {

    public static final String[] EVENT_PROJECTION = new String[]{
            "_id",
            "description",
            "dtend",
            "dtstart",
            "duration",
            "hasAlarm",
            "lastDate",
            "rrule",
            "eventStatus",
            "title",
            "eventLocation",
            "eventTimezone",
            "displayColor"
    };

    public static String getLoadFailedMessage() {
        return ((AppContext) AppHolder.instance).resources.getString(R.string.failed_loading_vcalendar);
    }

    /**
     * Starts the export on the default AsyncTask executor and returns the task so that the caller
     * can cancel it; once it is cancelled, no share intent is delivered.
     */
    public static AsyncTask<List, Void, Uri> startVcalExport(IntentCallback callback, List datas) {
        return new VCalendarTask(callback).execute(datas);
    }

    /**
     * Opens the system calendar's edit screen with the event's title, times and description filled
     * in as a timed event. FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
     * the application context rather than from an activity.
     */
    public static void openInCalendar(CalendarEvent event) {
        Context context = ((AppContext) AppHolder.instance).context;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_EDIT);
        intent.putExtra("allDay", false);
        intent.setType("vnd.android.cursor.item/event");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", event.title);
        intent.putExtra("beginTime", event.startMillis);
        intent.putExtra("endTime", event.endMillis);
        intent.putExtra("description", event.description);
        context.startActivity(intent);
    }

    /**
     * Sorts the caller's list in place, then inserts a header entry before each run of items that
     * share a label. For labels A, A, B the result is header A, item A1, item A2, header B, item
     * B1. A header is a new ItemHolder over the same source with selected set to true. Items whose
     * label is null are left out, and an empty input returns an empty list.
     */
    public static List<ItemHolder> buildListWithHeaders(List<CalendarEvent> events) {
        List<ItemHolder> itemList = new ArrayList<>();
        if (events.size() != 0) {
            events.sort(new CalendarEvent.EventComparator());
            for (CalendarEvent evt : events) {
                itemList.add(new ItemHolder(evt));
            }
            List<ItemHolder> result = new ArrayList<>();
            String lastHeader = "";
            for (int idx = 0; idx < itemList.size(); idx++) {
                String lable = itemList.get(idx).getLabel();
                if (lable != null) {
                    if (!lastHeader.equals(lable)) {
                        ItemHolder holder = new ItemHolder(itemList.get(idx).source);
                        holder.selected = true;
                        result.add(holder);
                        lastHeader = lable;
                    }
                    result.add(itemList.get(idx));
                }
            }
            return result;
        }
        return itemList;
    }

    /**
     * Adds a duration to a start timestamp in milliseconds.
     *
     * @param dtstart  start time in milliseconds, as a string
     * @param duration duration text
     * @return the shifted timestamp, or dtstart if the duration can't be parsed
     */
    public static String addDuration(String dtstart, String duration) {
        try {
            Duration.parse(duration);
            // Duration.parse stores its result in static fields of Duration, which are read right
            // after it, so the parse and the reads must stay together. For dtstart 1000 and a
            // parsed duration of sign 1 and 1 hour, the result is 1000 + 1000 * 3600 = 3601000. A
            // non-numeric dtstart throws NumberFormatException, which is not caught here.
            return String.valueOf(Long.valueOf(dtstart)
                    + Duration.sign * 1000L
                    * (Duration.weeks * 604800
                    + Duration.days * 86400
                    + Duration.hours * 3600
                    + Duration.minutes * 60 + Duration.seconds));
        } catch (VcalException unused) {
            return dtstart;
        }
    }

    /**
     * Formats with the device's default time zone and locale. When both ends fall on the same day,
     * the result is the date followed by the start and end times, such as the date then AM 09:00 -
     * AM 10:30; otherwise the end date is written before the end time.
     */
    public static String formatTimeRange(long dtstart, long dtend) {
        StringBuilder builder = new StringBuilder();
        builder.append(new SimpleDateFormat("yyyy/MM/dd").format(Long.valueOf(dtstart)));
        String stime = new SimpleDateFormat("aa hh:mm").format(Long.valueOf(dtstart));
        String etime = new SimpleDateFormat("aa hh:mm").format(Long.valueOf(dtend));
        if (new SimpleDateFormat("yyyy/MM/dd").format(Long.valueOf(dtstart)).equals(
                new SimpleDateFormat("yyyy/MM/dd").format(Long.valueOf(dtend)))) {
            builder.append(TextBuilder.concat(" ", stime, " - ", etime));
        } else {
            builder.append(TextBuilder.builderOf(" ", stime, " - "));
            builder.append(new SimpleDateFormat("yyyy/MM/dd").format(Long.valueOf(dtend)));
            builder.append(" ").append(etime);
        }
        return builder.toString();
    }

    public static void shareEvents(IntentCallback callback, List evtList) {
        StringBuilder builder = new StringBuilder();
        // The list must be an ArrayList. Events are joined by one blank line and sent as a single
        // text share of type 1.
        ArrayList evtArray = (ArrayList) evtList;
        int i = 0;
        while (i < evtArray.size()) {
            builder.append(((CalendarEvent) evtArray.get(i)).getDisplayText());
            i++;
            if (i < evtArray.size()) {
                builder.append("\n\n");
            }
        }
        sendShareIntent(callback, 1, builder.toString(), null);
    }

    /**
     * Type 0 stores the uri's string in shared_details and needs a non-null uri, and type 1 stores
     * the event text; any other type sets only shared_type. With a null callback the intent is
     * built and then dropped.
     */
    public static void sendShareIntent(IntentCallback callback, int type, String eventString, Uri uri) {
        Intent intent = new Intent();
        switch (type) {
            case 0:
                intent.putExtra("shared_details", uri.toString());
                break;
            case 1:
                intent.putExtra("shared_details", eventString);
                break;
        }
        intent.putExtra("shared_type", type);
        if (callback != null) {
            callback.onIntent(intent);
        }
    }

    public static String readStream(InputStream stream) {
        // "\\A" only matches at the start of input, so the whole stream is read as one token
        Scanner s = new Scanner(stream).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public static interface IntentCallback {
        void onIntent(Intent intent);
    }

    /**
     * Only entries at odd positions are read, so a list of five yields events from indices 1 and
     * 3; a null list, or one with at most one entry, gives an empty result. DTSTART and DTEND are
     * parsed as UTC, DURATION and DUE both fill the duration, and a missing start or end stays 0.
     */
    public static List<CalendarEvent> parseEvents(ArrayList<VcalEntity> vcalList) {
        if (vcalList == null || vcalList.size() <= 1) {
            return new ArrayList<>();
        }
        List<CalendarEvent> events = new ArrayList<>();
        for (int i = 1; i < vcalList.size(); i += 2) {
            String title = null;
            String des = null;
            String duration = null;
            long start = 0L, end = 0L;
            VcalEntity entity = vcalList.get(i);
            for (VcalProperty property : entity.properties) {
                String type = property.name;
                if (type.equals("SUMMARY")) {
                    title = property.value;
                } else if (type.equals("DESCRIPTION")) {
                    des = property.value;
                } else if (type.equals("DTSTART")) {
                    start = CalendarEventReader.parseDateTime(property.value, "UTC");
                } else if (type.equals("DTEND")) {
                    end = CalendarEventReader.parseDateTime(property.value, "UTC");
                } else if (type.equals("DURATION") || type.equals("DUE")) {
                    duration = property.value;
                }
            }
            events.add(new CalendarEvent(title, des, duration, start, end));
        }
        return events;
    }

    /**
     * Null or empty titles are replaced by the localized no-title string.
     */
    public static String getTitleOrDefault(String title) {
        return TextUtils.isEmpty(title)
                ? ((AppContext) AppHolder.instance).resources.getString(R.string.no_event_title) : title;
    }

    public static class VCalendarTask extends AsyncTask<List, Void, Uri> {
        /**
         * Held weakly so that a pending export does not keep the callback alive; if the callback
         * has been collected, onPostExecute passes null and the intent is dropped.
         */
        public WeakReference<IntentCallback> callbackRef;

        public VCalendarTask(IntentCallback callback) {
            this.callbackRef = new WeakReference(callback);
        }

        @Override
        public Uri doInBackground(List... evts) {
            StringBuilder result = new StringBuilder();
            Iterator it = ((ArrayList) evts[0]).iterator();
            while (it.hasNext()) {
                CalendarEvent evt = (CalendarEvent) it.next();
                if (!isCancelled()) {
                    Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                    // The event uri is the calendar content uri followed by events/ and the event
                    // id.
                    builder.appendEncodedPath(TextBuilder.newBuilder("events/").append(evt.eventId).toString());
                    CalendarEventReader reader =
                            new CalendarEventReader(((AppContext) AppHolder.instance).context, builder.build());
                    String vcalString = null;
                    if (reader.contentUri == null) {
                        Log.e("VCalendarManager", "Bad content URI.");
                    } else {
                        Cursor cursor = reader.resolver.query(reader.contentUri, CalendarEventReader.PROJECTION,
                                null, null, null);
                        Uri uri = reader.contentUri;
                        if (cursor != null) {
                            try {
                                // Only the first row of the event query is used.
                                if (cursor.moveToFirst()) {
                                    cursor.moveToFirst();
                                    VcalEvent eventEntity = new VcalEvent();
                                    String tz = cursor.getString(cursor.getColumnIndexOrThrow("eventTimezone"));
                                    reader.timeZoneId = tz;
                                    // A null or empty time zone marks the reader as missing one,
                                    // and then no time zone is set on the event entity.
                                    if (!reader.timeZoneMissing
                                            && (reader.timeZoneId == null || reader.timeZoneId.length() == 0)) {
                                        reader.timeZoneMissing = true;
                                    }
                                    if (!reader.timeZoneMissing) {
                                        // Version 1 output gets a zone formatted by
                                        // formatTimeZone; other versions use the raw zone id.
                                        if (reader.version == 1) {
                                            tz = cursor.getString(cursor.getColumnIndexOrThrow("eventTimezone"));
                                            eventEntity.timeZone = CalendarEventReader.formatTimeZone(
                                                    TimeZone.getTimeZone(reader.timeZoneId), reader.version);
                                        } else {
                                            eventEntity.timeZone = reader.timeZoneId;
                                        }
                                    }
                                    VcalEvent.VcalEventDetail eventDetail = new VcalEvent.VcalEventDetail();
                                    tz = cursor.getString(cursor.getColumnIndexOrThrow("eventTimezone"));
                                    eventDetail.uri = uri.toString();
                                    eventDetail.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                                    TimeZone timezoneObject = TimeZone.getTimeZone(cursor.getString(cursor.getColumnIndexOrThrow("eventTimezone")));
                                    eventDetail.dtEnd = CalendarEventReader.formatDateTime(cursor.getLong(cursor.getColumnIndexOrThrow("dtend")), timezoneObject);
                                    cursor.getString(cursor.getColumnIndexOrThrow("allDay"));
                                    long timeInMillis = -1;
                                    // dtStart is left unset for a null start, and timeInMillis
                                    // then stays -1 when it is passed on for reminders.
                                    if (!cursor.isNull(cursor.getColumnIndexOrThrow("dtstart"))) {
                                        timeInMillis = cursor.getLong(cursor.getColumnIndexOrThrow("dtstart"));
                                        eventDetail.dtStart = CalendarEventReader.formatDateTime(timeInMillis, timezoneObject);
                                    }
                                    eventDetail.duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
                                    eventDetail.location = cursor.getString(cursor.getColumnIndexOrThrow("eventLocation"));
                                    eventDetail.hasAlarm = cursor.getString(cursor.getColumnIndexOrThrow("hasAlarm"));
                                    eventDetail.lastDate = CalendarEventReader.formatDateTime(cursor.getLong(cursor.getColumnIndexOrThrow("lastDate")), timezoneObject);
                                    eventDetail.rrule = cursor.getString(cursor.getColumnIndexOrThrow("rrule"));
                                    eventDetail.status = cursor.getString(cursor.getColumnIndexOrThrow("eventStatus"));
                                    eventDetail.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                                    // Reminders are looked up only when hasAlarm is non-blank,
                                    // using the event id taken from the last path segment of the
                                    // uri.
                                    if (eventDetail.hasAlarm != null && !eventDetail.hasAlarm.trim().equals("")) {
                                        reader.addReminders(eventDetail, Uri.parse(uri.toString()).getLastPathSegment(), timeInMillis);
                                    }
                                    if (eventEntity.details == null) {
                                        eventEntity.details = new ArrayList();
                                    }
                                    eventEntity.details.add(eventDetail);
                                    try {
                                        VcalBuilder vcalBuilder = new VcalBuilder();
                                        // A build failure is logged and leaves vcalString null for
                                        // this event.
                                        vcalString = vcalBuilder.build(eventEntity, reader.version);
                                    } catch (Exception e) {
                                        Log.d("VCalendarManager", "CreateVcal catch exception:" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Throwable th) {
                                cursor.close();
                                throw th;
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    result.append(vcalString);
                } else {
                    // Cancellation stops at the next event and returns null before any file is
                    // written.
                    return null;
                }
            }
            String vcalEvent = result.toString();
            Uri localUri = MediaScratchFileProvider.buildScratchUri(StringUtils.getFileExtension("vcs"));
            File file = MediaScratchFileProvider.getFileForUri(localUri);
            if (file != null) {
                FileOutputStream stream = null;
                try {
                    try {
                        // The text is written only if the scratch file already exists, encoded
                        // with the platform default charset. When no file is found for the uri,
                        // the uri is still returned.
                        if (file.exists()) {
                            stream = new FileOutputStream(file);
                            stream.write(vcalEvent.getBytes());
                            stream.flush();
                        }
                    } finally {
                        if (stream != null) {
                            stream.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return localUri;
        }

        @Override
        public void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            // A null uri means cancellation or a failed write, so nothing is sent.
            if (uri != null) {
                sendShareIntent(this.callbackRef.get(), 0, null, uri);
            }
        }
    }
}
