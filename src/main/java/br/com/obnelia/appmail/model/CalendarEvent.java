/*
 * An immutable view of an invitation read from a mail: every field is final, set once by the
 * constructor and exposed through getters only. It is a separate type from
 * model.calendar.CalendarEvent, which the event form saves.
 */
package br.com.obnelia.appmail.model;

import java.io.Serializable;
import java.util.List;

/** A calendar invitation carried by a mail (its .ics), as the reader shows it. */
public class CalendarEvent implements Serializable {

    /**
     * The iCalendar METHOD of the invitation: a new or updated request, an answer to one, or a
     * cancellation.
     */
    public enum MethodType { REQUEST, REPLY, CANCEL }

    /**
     * Each answer's value is its iCalendar participation status, spelled the same as the
     * constant's own name.
     */
    public enum Answer {
        ACCEPTED("ACCEPTED"), TENTATIVE("TENTATIVE"), DECLINED("DECLINED");

        public final String value;

        Answer(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final String uid;
    private final Person organizer;
    private final String location;
    private final long created;
    private final long startTime;
    private final long endTime;
    /**
     * The list is stored as passed, not copied, so whoever built it can still change the event's
     * attendees.
     */
    private final List<Person> attendees;
    private final String summary;
    private final String description;
    private final MethodType method;

    public CalendarEvent(String uid, Person organizer, String location, long created, long startTime, long endTime,
                         List<Person> attendees, String summary, String description, MethodType method) {
        this.uid = uid;
        this.organizer = organizer;
        this.location = location;
        this.created = created;
        this.startTime = startTime;
        this.endTime = endTime;
        this.attendees = attendees;
        this.summary = summary;
        this.description = description;
        this.method = method;
    }

    public String getUid() {
        return uid;
    }

    public Person getOrganizer() {
        return organizer;
    }

    public String getLocation() {
        return location;
    }

    public long getCreated() {
        return created;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<Person> getAttendees() {
        return attendees;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public MethodType getMethod() {
        return method;
    }
}
