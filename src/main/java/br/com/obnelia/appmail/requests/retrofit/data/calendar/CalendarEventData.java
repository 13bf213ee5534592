/*
 * Maps a calendar event from the mail response data into the app's CalendarEvent through a single
 * shared Mapper instance.
 */
package br.com.obnelia.appmail.requests.retrofit.data.calendar;

import util.StringUtils;

import br.com.obnelia.appmail.model.CalendarEvent;
import br.com.obnelia.appmail.requests.retrofit.data.ContactData;
import br.com.obnelia.appmail.requests.retrofit.data.MailData;

import app.logging.AppLogger;

public final class CalendarEventData {

    public static final class Mapper {
        public static final CalendarEventData.Mapper INSTANCE;

        public final CalendarEvent fromResponse(MailData.CalendarEvent data) {

            // Null input yields null, and so does any exception thrown while building the event;
            // that exception is logged with the event uid.
            if (data != null) {
                try {
                    // Organizer and attendees go through ContactData.Mapper, and null text fields
                    // become empty strings. MethodType.valueOf throws for a null or unknown method
                    // name, which lands in the catch below.
                    return new CalendarEvent(data.getUid(), ContactData.Mapper.INSTANCE.fromResponse(data.getOrganizer()), StringUtils.nullToEmpty(data.getLocation()), data.getCreated(), data.getStart(), data.getEnd(), ContactData.Mapper.INSTANCE.fromResponse(data.getAttendees()), StringUtils.nullToEmpty(data.getSummary()), StringUtils.nullToEmpty(data.getDescription()), CalendarEvent.MethodType.valueOf(data.getMethod()));
                } catch (Throwable e) {
                    AppLogger.INSTANCE.e("fromResponse", "Error to parse calendar of uid: " + data.getUid(), e);
                }
            }

            return null;
        }

        private Mapper() {
        }

        static {
            INSTANCE = new CalendarEventData.Mapper();
        }
    }
}
