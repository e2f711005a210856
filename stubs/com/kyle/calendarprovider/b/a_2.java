// Stand-in for CalendarProvider's calendar.CalendarEvent under its obfuscated name b.a_2
// (constructor (title, description, eventLocation, start, end, advanceTime minutes, rRule); e() = getId).
package com.kyle.calendarprovider.b;

public class a_2 {

    long id;
    final String title;
    final String description;
    final String eventLocation;
    final long start;
    final long end;
    final int advanceTime;
    final String rRule;

    public a_2(String title, String description, String eventLocation, long start, long end, int advanceTime,
               String rRule) {
        this.title = title;
        this.description = description;
        this.eventLocation = eventLocation;
        this.start = start;
        this.end = end;
        this.advanceTime = advanceTime;
        this.rRule = rRule;
    }

    public long e() {
        return id;
    }
}
