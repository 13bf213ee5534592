/*
 * Shared harness for the calendar tests. CalendarHost embeds CalendarFragment in a bare
 * AppCompatActivity as the mailbox does, and CalendarTest extends ServerTest. Its helpers seed and
 * read events through the real request classes and wait on their answers with await, whose blocks
 * return null until the wanted value exists. They also open the tab, press its menu items, let the
 * main looper and background answers settle, and search rendered views by text. Tests normally
 * call openTab first, then settle after every action that posts work.
 */
package br.com.obnelia.appmail.calendar

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.calendar.CalendarAttendee
import br.com.obnelia.appmail.model.calendar.CalendarConfig
import br.com.obnelia.appmail.model.calendar.CalendarEvent
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.requests.ServerTest
import br.com.obnelia.appmail.requests.retrofit.calendar.CalendarConfigRequest
import br.com.obnelia.appmail.requests.retrofit.calendar.CalendarCreateEventRequest
import br.com.obnelia.appmail.requests.retrofit.calendar.CalendarEventsRequest
import br.com.obnelia.appmail.requests.retrofit.data.calendar.CalendarData
import calendar.ui.CalendarFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import java.time.Duration
import java.util.Date

/** Hosts the calendar tab as the mailbox does. */
class CalendarHost : AppCompatActivity() {
    /**
     * Assigned in onCreate, so it is usable only after the controller has created the activity.
     */
    lateinit var tab: CalendarFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the fragment's views inflate with it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // The container needs an id because the fragment transaction attaches by container id.
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        tab = CalendarFragment()
        // commitNow attaches the fragment synchronously, so it exists when setup() returns.
        supportFragmentManager.beginTransaction().replace(container.id, tab).commitNow()
    }
}

/** The calendar's tests: Ana's calendar on the server replacement, seen through the calendar tab. */
abstract class CalendarTest : ServerTest() {
    /**
     * Calendar id and time zone used by every request and passed to the detail screen.
     */
    protected val config = CalendarConfig("ana-principal", "America/Sao_Paulo")
    /**
     * The summaries the server holds at the start, in the order serverEvents returns them; several
     * tests compare whole lists against this, so the order matters.
     */
    protected val seeded = listOf("Dentista", "Reunião de equipe", "Café com Carla", "Treino", "Aula de inglês")

    /**
     * One listener for both requests: a success stores its value for await to pick up, and an
     * error throws, failing the test.
     */
    private class Answers : CalendarEventsRequest.Listener, CalendarCreateEventRequest.Listener {
        var events: List<CalendarEvent>? = null
        var created: CalendarEvent? = null
        override fun onEventsSuccess(events: List<CalendarEvent>) { this.events = events }
        override fun onEventsError(error: Error) = throw AssertionError(error.message)
        override fun onCreateEventSuccess(event: CalendarEvent) { created = event }
        override fun onCreateEventError(error: Error) = throw AssertionError(error.message)
    }

    /** The events the server holds now. */
    protected fun serverEvents(): List<CalendarEvent> {
        val answers = Answers()
        // The request is asynchronous; await waits until the callback has set events.
        CalendarEventsRequest(config.calendar, config.timezone, answers).enqueue()
        return await { answers.events }
    }

    /** Puts an event on the server, an hour long from start. */
    protected fun addEvent(summary: String, start: Date, rule: CalendarEvent.Rule? = null, description: String? = null,
                           attendees: List<CalendarAttendee> = emptyList()): CalendarEvent {
        val answers = Answers()
        // The end is start plus 3,600,000 ms, one hour, and the place is always "Sala 3".
        val body = CalendarData.CreateOrEditEvent(config.calendar, config.timezone, summary, start.time, start.time + 3_600_000,
            location = "Sala 3", description = description, attendees = attendees, rule = rule)
        CalendarCreateEventRequest(body, answers).enqueue()
        return await { answers.created }
    }

    protected fun openTab(): ActivityController<CalendarHost> {
        val host = Robolectric.buildActivity(CalendarHost::class.java).setup()
        // Loading is done once any text starts with a digit, such as a day number or an "HH:mm"
        // event label.
        settle { texts(host.get().window.decorView).any { it.isNotEmpty() && it[0].isDigit() } }
        return host
    }

    protected fun menu(host: CalendarHost, id: Int) {
        // Calls the fragment's menu handler directly instead of going through a toolbar.
        host.tab.onMenuItemClicked(RoboMenuItem(id))
        settle()
    }

    /** Lets the navigator's delay, the server's answers and the layout pass. */
    protected fun settle(until: () -> Boolean = { true }) {
        // Advances the main looper's clock by 600 ms so delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        await { until().takeIf { it } }
        // A real-time pause lets background threads deliver; the idle then runs whatever they
        // posted to the main looper.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Collects every TextView's text depth-first, EditText included; other leaf views add nothing.
     */
    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first TextView whose text equals the given one exactly, depth-first.
     */
    protected fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Takes the next Intent the activity started, removing it from Robolectric's record so the
     * following call sees the next one.
     */
    protected fun next(host: AppCompatActivity): Intent = shadowOf(host).nextStartedActivity
}
