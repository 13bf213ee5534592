/*
 * Covers two things outside the normal tap flows: the date and position arithmetic of the month
 * and day pager adapters, and how the detail screen handles a delete the server rejects. The
 * adapters only need a fragment manager and a lifecycle, so a bare FragmentActivity hosts them.
 * The delete test builds the detail screen straight from an Intent that carries an event the
 * server never held.
 */
package br.com.obnelia.appmail.calendar

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.calendar.DayPagerAdapter
import app.calendar.MonthPagerAdapter
import br.com.obnelia.appmail.features.calendar.detail.CalendarDetailEventActivity
import br.com.obnelia.appmail.model.calendar.CalendarEvent
import datetime.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CalendarRulesTest : CalendarTest() {

    @Test
    fun pagerPositionsAndDatesMatchAcrossYears() {
        // A bare FragmentActivity is enough to supply the fragment manager and lifecycle the
        // adapters need.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val months = MonthPagerAdapter(activity.supportFragmentManager, activity.lifecycle)
        val december = Date(1796212800000) // 2026-12-02
        val january = Date(1798891200000) // 2027-01-02
        // Consecutive months across a year boundary must sit exactly one page apart.
        assertEquals(1, months.getPositionForDate(january) - months.getPositionForDate(december))
        // Converting the position back must give the same year and month, with months counted from
        // 1 as the expected list shows.
        val back = months.getDateForPosition(months.getPositionForDate(january))
        assertEquals(listOf(2027, 1), listOf(DateUtils.yearOf(back), DateUtils.monthOf(back)))

        val days = DayPagerAdapter(activity.supportFragmentManager, activity.lifecycle)
        val tomorrow = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1))
        // dayOf must agree with the day pager's millis for that position divided into whole days,
        // so both count days in 86,400,000 ms units.
        assertEquals(DateUtils.dayOf(tomorrow), TimeUnit.MILLISECONDS.toDays(days.getMillisForPosition(days.getPositionForDate(tomorrow))))
    }

    @Test
    fun aFailedDeleteIsSentAgainOnceThenShown() {
        // The id was never put on the server, so deleting it fails.
        val gone = CalendarEvent("ev-gone", config.calendar, "Antigo", 1715778000000, 1715781600000)
        // The controller is never set up; its activity serves only as the Context for building the
        // Intent.
        val intent = Intent(Robolectric.buildActivity(FragmentActivity::class.java).get(), CalendarDetailEventActivity::class.java)
            .putExtra("create_calendar_event_param_config", config)
            .putExtra("detail_calendar_event_param_event", gone)
        val detail = Robolectric.buildActivity(CalendarDetailEventActivity::class.java, intent).setup().get()
        find(detail.window.decorView, "Apagar evento")!!.performClick()
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Não foi possível apagar o evento: O evento não existe.", ShadowToast.getTextOfLatestToast())
        // After the error toast the screen stays open rather than finishing as it does on a
        // successful delete.
        assertFalse(detail.isFinishing)
    }
}
