/*
 * Runs the calendar requests through a full cycle against the local server: read the config, list
 * events, then create, edit and delete one. One listener class implements all five request
 * listeners. Errors are stored rather than thrown, so the last step can check the error code of a
 * failed delete. Each change is verified by listing the event summaries again with the same
 * config.
 */
package br.com.obnelia.appmail.requests

import br.com.obnelia.appmail.model.calendar.CalendarConfig
import br.com.obnelia.appmail.model.calendar.CalendarEvent
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.retrofit.calendar.CalendarConfigRequest
import br.com.obnelia.appmail.requests.retrofit.calendar.CalendarCreateEventRequest
import br.com.obnelia.appmail.requests.retrofit.calendar.CalendarDeleteEventRequest
import br.com.obnelia.appmail.requests.retrofit.calendar.CalendarEditEventRequest
import br.com.obnelia.appmail.requests.retrofit.calendar.CalendarEventsRequest
import br.com.obnelia.appmail.requests.retrofit.data.calendar.CalendarData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalendarRequestsTest : ServerTest() {

    /**
     * Every error callback writes the same error field, and edit and delete share done, so each
     * step uses its own instance.
     */
    private class Calendar : CalendarConfigRequest.Listener, CalendarEventsRequest.Listener,
        CalendarCreateEventRequest.Listener, CalendarEditEventRequest.Listener, CalendarDeleteEventRequest.Listener {
        var config: CalendarConfig? = null
        var events: List<CalendarEvent>? = null
        var created: CalendarEvent? = null
        var done: String? = null
        var error: Error? = null
        override fun onConfigSuccess(config: CalendarConfig) { this.config = config }
        override fun onConfigError(error: Error) { this.error = error }
        override fun onEventsSuccess(events: List<CalendarEvent>) { this.events = events }
        override fun onEventsError(error: Error) { this.error = error }
        override fun onCreateEventSuccess(event: CalendarEvent) { created = event }
        override fun onCreateEventError(error: Error) { this.error = error }
        override fun onEditEventSuccess(uid: String) { done = "edited $uid" }
        override fun onEditEventError(uid: String, error: Error) { this.error = error }
        override fun onDeleteEvent(uid: String) { done = "deleted $uid" }
        override fun onDeleteEventError(uid: String, error: Error) { this.error = error }
    }

    /**
     * Lists the calendar's events with the calendar and timezone taken from the config, and keeps
     * only their summaries in server order.
     */
    private fun summaries(config: CalendarConfig): List<String> {
        val listener = Calendar()
        CalendarEventsRequest(config.calendar, config.timezone, listener).enqueue()
        return await { listener.events }.map { it.summary }
    }

    @Test
    fun eventsAreCreatedEditedAndDeleted() {
        val read = Calendar()
        CalendarConfigRequest(read).enqueue()
        val config = await { read.config }
        // The summaries the seed starts with, in the order the server lists them.
        val seeded = listOf("Dentista", "Reunião de equipe", "Café com Carla", "Treino", "Aula de inglês")
        assertEquals(seeded, summaries(config))

        val create = Calendar()
        // Start and end are epoch milliseconds: 1715871600000 - 1715868000000 = 3,600,000 ms, a
        // one-hour event.
        val lunch = CalendarData.CreateOrEditEvent(config.calendar, config.timezone, "Almoço", 1715868000000, 1715871600000)
        CalendarCreateEventRequest(lunch, create).enqueue()
        // The uid is assigned by the server and is needed to address the edit.
        val uid = await { create.created }.uid
        assertEquals(seeded + "Almoço", summaries(config))

        val edit = Calendar()
        // copy keeps the calendar, timezone and times and changes only the summary, and the edit
        // targets the created uid.
        CalendarEditEventRequest(lunch.copy(summary = "Almoço com Bruno"), edit, uid).enqueue()
        assertEquals("edited $uid", await { edit.done })
        val delete = Calendar()
        // ev-1 is the id of the first seeded event, so the listing afterwards drops the first
        // seeded summary.
        CalendarDeleteEventRequest("ev-1", config.calendar, delete).enqueue()
        assertEquals("deleted ev-1", await { delete.done })
        // Expected listing: the seeded summaries without the first, then the edited lunch event.
        assertEquals(seeded.drop(1) + "Almoço com Bruno", summaries(config))

        val missing = Calendar()
        // Deleting the same id a second time fails with EVENT_NOT_FOUND instead of succeeding.
        CalendarDeleteEventRequest("ev-1", config.calendar, missing).enqueue()
        assertEquals("EVENT_NOT_FOUND", await { missing.error }.code)
    }
}
