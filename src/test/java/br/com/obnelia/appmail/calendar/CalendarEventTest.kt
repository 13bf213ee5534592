/*
 * Robolectric tests that drive the calendar's event screens end to end against the server
 * replacement. Each test seeds events through addEvent, opens the tab and taps an event's cell,
 * then works the detail, create, edit or delete screen by hand. Results are checked two ways: by
 * reading serverEvents back and by the texts the screens render. Robolectric only records the
 * activities a tap starts, so every follow-on screen is built from the Intent that next() takes
 * from its caller, and sub-screen results are handed back with receiveResult.
 */
package br.com.obnelia.appmail.calendar

import android.app.Activity
import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.EditText
import android.view.ViewGroup
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.custom.UOContactAutoCompleteText
import br.com.obnelia.appmail.database.Contact
import br.com.obnelia.appmail.features.calendar.attendee.create.CalendarAddAttendeesActivity
import br.com.obnelia.appmail.features.calendar.create.CalendarAddEventActivity
import br.com.obnelia.appmail.features.calendar.detail.CalendarDetailEventActivity
import br.com.obnelia.appmail.features.calendar.local.CalendarAddLocalActivity
import br.com.obnelia.appmail.model.calendar.CalendarAttendee
import br.com.obnelia.appmail.model.calendar.CalendarEvent
import datetime.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import validation.CalendarEventValidator
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CalendarEventTest : CalendarTest() {

    /**
     * Returns today's date at the given hour with minutes set to zero, so today(15) yields a cell
     * labelled "15:00 <summary>" in the tab.
     */
    private fun today(hour: Int) = DateUtils.calendarOf(Date()).apply { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0) }.time

    /** Opens the detail of the event shown as cell in the tab, as a tap does. */
    private fun openDetail(cell: String): CalendarDetailEventActivity {
        val host = openTab()
        // Events arrive asynchronously, so the test polls until the cell's text is rendered before
        // tapping it.
        settle { find(host.get().window.decorView, cell) != null }
        find(host.get().window.decorView, cell)!!.performClick()
        // The tap only records an Intent, so the detail screen is built from that Intent here; the
        // Intent carries whatever the tab put in it.
        return Robolectric.buildActivity(CalendarDetailEventActivity::class.java, next(host.get())).setup().get()
    }

    private fun save(screen: Activity, id: Int) {
        // Saving goes through the options menu handler directly, and the wait ends only once the
        // screen has finished.
        screen.onOptionsItemSelected(RoboMenuItem(id))
        settle { screen.isFinishing }
    }

    @Test
    fun anOpenedEventShowsSubjectTimePlaceDescriptionAndGuests() {
        // addEvent always sets the place to "Sala 3" and makes the event one hour long, which is
        // why "Sala 3" and "16:00" are expected below without being passed here.
        addEvent("Revisão", today(15), description = "Revisão do projeto",
            attendees = listOf(CalendarAttendee("bruno@obnelia.com.br", "Bruno Lima"), CalendarAttendee("carla@obnelia.com.br", "Carla")))
        val detail = openDetail("15:00 Revisão")
        // The wait is for the second guest's address, and only then are all texts collected once
        // for the checks.
        settle { "carla@obnelia.com.br" in texts(detail.window.decorView) }
        val shown = texts(detail.window.decorView)
        // Each expected string doubles as the failure message, so a failure names the missing
        // text.
        listOf("Revisão", "15:00", "16:00", "Sala 3", "Revisão do projeto", "bruno@obnelia.com.br").forEach { assertTrue(it, it in shown) }
    }

    @Test
    fun aNewEventWithSubjectTimeGuestsAndPlaceIsStoredOnTheServerAndShown() {
        // The contacts go into the local database first so the guest field can suggest them from
        // the partial input "brun" and "carl".
        listOf("bruno@obnelia.com.br" to "Bruno Lima", "carla@obnelia.com.br" to "Carla Dias")
            .forEach { (email, name) -> AppMail.database.contactDao().add(Contact(email, name, ANA, false)) }
        val host = openTab()
        menu(host.get(), R.id.calendar_new_event)
        val form = Robolectric.buildActivity(CalendarAddEventActivity::class.java, next(host.get())).setup().get()
        form.findViewById<EditText>(R.id.calendar_form_subject).setText("Planejamento")
        form.findViewById<android.view.View>(R.id.calendar_form_start).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(8, 30) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        form.findViewById<android.view.View>(R.id.calendar_form_guests).performClick()
        // The Intent must be taken right after the tap, because the same Intent is passed back to
        // receiveResult so the form can match the result to its request.
        val guestsIntent = next(form)
        val guests = Robolectric.buildActivity(CalendarAddAttendeesActivity::class.java, guestsIntent).setup().get()
        for (typed in listOf("brun", "carl")) {
            val input = guests.findViewById<UOContactAutoCompleteText>(R.id.actInputMail)
            input.setText(typed)
            // Suggestions fill in asynchronously; takeIf yields null until the adapter has at
            // least one row, which keeps await waiting.
            await { input.adapter.count.takeIf { it > 0 } }
            // Clicking the first suggestion's view picks that contact, once for each typed prefix.
            input.adapter.getView(0, null, input.parent as ViewGroup).performClick()
        }
        guests.onOptionsItemSelected(RoboMenuItem(R.id.menu_calendar_add_attendees_done))
        // Delivers the guests screen's result code and data to the form, as the platform would on
        // return.
        shadowOf(form).receiveResult(guestsIntent, shadowOf(guests).resultCode, shadowOf(guests).resultIntent)
        form.findViewById<android.view.View>(R.id.calendar_form_where).performClick()
        val placeIntent = next(form)
        val place = Robolectric.buildActivity(CalendarAddLocalActivity::class.java, placeIntent).setup().get()
        // The place is typed into the field whose id is moneyInput on this screen.
        place.findViewById<EditText>(R.id.moneyInput).setText("Sala 5")
        place.onOptionsItemSelected(RoboMenuItem(R.id.calendar_local_save))
        shadowOf(form).receiveResult(placeIntent, shadowOf(place).resultCode, shadowOf(place).resultIntent)
        save(form, R.id.calendar_add_event_save)

        // single() fails the test unless exactly one stored event has this summary.
        val stored = serverEvents().single { it.summary == "Planejamento" }
        assertEquals("Sala 5", stored.location)
        assertEquals(listOf("bruno@obnelia.com.br", "carla@obnelia.com.br"), stored.attendees.map { it.email })
        // The stored start is epoch millis; formatting it as HH:mm gives back the 8:30 picked in
        // the dialog.
        assertEquals("08:30", DateUtils.format(Date(stored.start), "HH:mm"))
        settle { "08:30 Planejamento" in texts(host.get().window.decorView) }
    }

    @Test
    fun editingChangesTheEvent() {
        // The event starts at 18:00 today, which produces the cell label "18:00 Aula" opened next.
        addEvent("Aula", today(18))
        val detail = openDetail("18:00 Aula")
        detail.onOptionsItemSelected(RoboMenuItem(R.id.calendar_detail_event_edit))
        val form = Robolectric.buildActivity(CalendarAddEventActivity::class.java, next(detail)).setup().get()
        form.findViewById<EditText>(R.id.calendar_form_subject).setText("Aula de violão")
        save(form, R.id.calendar_add_event_save)
        // The exact list check shows that the edit renamed the event rather than adding a second
        // one.
        assertEquals(seeded + "Aula de violão", serverEvents().map { it.summary })
        settle { "Aula de violão" in texts(detail.window.decorView) }
    }

    @Test
    fun deletingASingleEventRemovesIt() {
        addEvent("Consulta", today(11))
        val detail = openDetail("11:00 Consulta")
        // The delete control is found by its visible text; for a one-off event the tap deletes
        // without a choice dialog.
        find(detail.window.decorView, "Apagar evento")!!.performClick()
        settle { detail.isFinishing }
        assertEquals(seeded, serverEvents().map { it.summary })
    }

    @Test
    fun deletingOneOccurrenceRemovesOnlyThatDay() {
        // A WEEKLY rule makes the event repeat, so the delete tap opens an AlertDialog asking what
        // to remove.
        addEvent("Corrida", today(7), CalendarEvent.Rule("WEEKLY"))
        val detail = openDetail("07:00 Corrida")
        find(detail.window.decorView, "Apagar evento")!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<android.widget.RadioButton>(R.id.option_b).performClick()
        // Picks option_b and confirms through the button with id negative_button, which the
        // assertions below show removes only today's occurrence.
        dialog.findViewById<android.view.View>(R.id.negative_button).performClick()
        settle { detail.isFinishing }

        val event = serverEvents().single { it.summary == "Corrida" }
        val validator = CalendarEventValidator()
        assertFalse(validator.matches(event, today(7)))
        // 7 × 86,400,000 ms is exactly one week later, at 07:00 on the same weekday, where the
        // occurrence must still match.
        assertTrue(validator.matches(event, Date(today(7).time + 7 * 86_400_000L)))
    }
}
