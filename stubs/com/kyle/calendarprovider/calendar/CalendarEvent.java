// Stand-in for CalendarProvider's calendar.CalendarEvent
// (constructor (title, description, eventLocation, start, end, advanceTime minutes, rRule)).
package com.kyle.calendarprovider.calendar;

public class CalendarEvent {

    long id;
    final String title;
    final String description;
    final String eventLocation;
    final long start;
    final long end;
    final int advanceTime;
    final String rRule;

    public CalendarEvent(String title, String description, String eventLocation, long start, long end, int advanceTime,
               String rRule) {
        this.title = title;
        this.description = description;
        this.eventLocation = eventLocation;
        this.start = start;
        this.end = end;
        this.advanceTime = advanceTime;
        this.rRule = rRule;
    }

    public long getId() {
        return id;
    }
}
