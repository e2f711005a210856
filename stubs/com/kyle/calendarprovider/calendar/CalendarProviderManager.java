// Stand-in for CalendarProvider's calendar.CalendarProviderManager,
// writing and reading real events through CalendarContract in a local calendar of its own.
package com.kyle.calendarprovider.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class CalendarProviderManager {

    private static final String ACCOUNT_NAME = "CalendarProvider";
    private static final String CALENDAR_NAME = "CalendarProvider";

    /** The id of this library's calendar, created when missing; -1 when it cannot be had. */
    public static long obtainCalendarAccountID(Context context) {
        ContentResolver cr = context.getContentResolver();
        try {
            Cursor c = cr.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                    CalendarContract.Calendars.ACCOUNT_NAME + "=?", new String[]{ACCOUNT_NAME}, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        return c.getLong(0);
                    }
                } finally {
                    c.close();
                }
            }
            ContentValues v = new ContentValues();
            v.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
            v.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
            v.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
            v.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
            v.put(CalendarContract.Calendars.VISIBLE, 1);
            v.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            v.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            v.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
            v.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
            Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                    .build();
            Uri inserted = cr.insert(uri, v);
            return idOf(inserted);
        } catch (SecurityException e) {
            return -1;
        }
    }

    /** The events of calendar calId, or null when they cannot be read. */
    public static List<CalendarEvent> queryAccountEvent(Context context, long calId) {
        if (calId < 0) {
            return null;
        }
        String[] cols = {CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND,
                CalendarContract.Events.RRULE};
        try {
            Cursor c = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, cols,
                    CalendarContract.Events.CALENDAR_ID + "=?", new String[]{String.valueOf(calId)}, null);
            if (c == null) {
                return null;
            }
            List<CalendarEvent> list = new ArrayList<>();
            try {
                while (c.moveToNext()) {
                    CalendarEvent e = new CalendarEvent(c.getString(1), c.getString(2), c.getString(3), c.getLong(4), c.getLong(5), 0,
                            c.getString(6));
                    e.id = c.getLong(0);
                    list.add(e);
                }
            } finally {
                c.close();
            }
            return list;
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Deletes one event; the number of rows removed, -2 without permission. */
    public static int deleteCalendarEvent(Context context, long eventId) {
        try {
            return context.getContentResolver().delete(
                    ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
        } catch (SecurityException e) {
            return -2;
        }
    }

    /** The row id an insert answered with, -1 when the insert gave none. */
    private static long idOf(Uri uri) {
        if (uri == null) {
            return -1;
        }
        try {
            return ContentUris.parseId(uri);
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return -1;
        }
    }

    /** Adds the event with its reminder to this library's calendar: 0 done, -1 failed, -2 no calendar or permission. */
    public static int addCalendarEvent(Context context, CalendarEvent event) {
        long calId = obtainCalendarAccountID(context);
        if (calId < 0) {
            return -2;
        }
        ContentResolver cr = context.getContentResolver();
        try {
            ContentValues v = new ContentValues();
            v.put(CalendarContract.Events.CALENDAR_ID, calId);
            v.put(CalendarContract.Events.TITLE, event.title);
            v.put(CalendarContract.Events.DESCRIPTION, event.description);
            v.put(CalendarContract.Events.EVENT_LOCATION, event.eventLocation);
            v.put(CalendarContract.Events.DTSTART, event.start);
            v.put(CalendarContract.Events.DTEND, event.end);
            v.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            v.put(CalendarContract.Events.HAS_ALARM, 1);
            if (event.rRule != null) {
                v.put(CalendarContract.Events.RRULE, event.rRule);
            }
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, v);
            event.id = idOf(uri);
            if (event.id < 0) {
                return -1;
            }
            ContentValues r = new ContentValues();
            r.put(CalendarContract.Reminders.EVENT_ID, event.id);
            r.put(CalendarContract.Reminders.MINUTES, event.advanceTime);
            r.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            return cr.insert(CalendarContract.Reminders.CONTENT_URI, r) == null ? -1 : 0;
        } catch (SecurityException e) {
            return -2;
        }
    }
}
