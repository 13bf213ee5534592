/*
 * Tests the calendar tab's views against the seeded server events. They cover the month grid with
 * its "+N mais" overflow, the drill-down from a crowded day and back, the view model jumping to
 * another month, and paging of the week and day views in both directions. The last test runs the
 * tab inside the real mailbox activity under native graphics, so real text sizes decide whether
 * the overflow row appears. Screens are read only through their rendered texts, using the helpers
 * of CalendarTest.
 */
package br.com.obnelia.appmail.calendar

import androidx.viewpager2.widget.ViewPager2
import br.com.obnelia.appmail.BoxActivity
import br.com.obnelia.appmail.R
import datetime.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import viewmodel.CalendarViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CalendarTabTest : CalendarTest() {

    @Test
    fun theMonthShowsTheServersEventsOnTheirDaysWithMoreOnACrowdedDay() {
        val host = openTab()
        val screen = host.get().window.decorView
        // The overflow label shows that one day holds more events than its cell lists.
        settle { "+2 mais" in texts(screen) }
        assertEquals(DateUtils.formatLabel(Date()), host.get().title)
        assertTrue("09:00 Reunião de equipe" in texts(screen) && "19:00 Aula de inglês" in texts(screen))
        (find(screen, "+2 mais")!!.parent as android.view.View).performClick()
        settle { "18:00 Treino" in texts(screen) }
        val crowded = Date(serverEvents().single { it.summary == "Treino" }.start)
        // In the day view the title becomes the crowded day's long date.
        assertEquals(DateUtils.format(crowded, "EEEE, d 'de' MMMM"), host.get().title)
        // While a day is shown the tab handles Back itself, and handleBack returns to the month
        // grid.
        assertTrue(host.get().tab.canHandleBack())
        host.get().tab.handleBack()
        settle { "+2 mais" in texts(screen) }

        // The view model is shared with the host activity, so selecting a date here drives the tab
        // directly.
        val viewModel = ViewModelProvider(host.get())[CalendarViewModel::class.java]
        viewModel.selectDate(DateUtils.calendarOf(Date(1715778000000)).time, true)
        // The wait accepts either of two hour labels for the same event.
        settle { "10:00 Dentista" in texts(screen) || "13:00 Dentista" in texts(screen) }
        assertEquals("maio de 2024", host.get().title)
    }

    @Test
    fun weekAndDayViewsPageBothWays() {
        val host = openTab()
        menu(host.get(), R.id.calendar_week)
        val screen = host.get().window.decorView
        // DAY_OF_WEEK is 1 for Sunday, so adding 1 - day moves back to that week's Sunday: a
        // Wednesday (4) goes back 3 days, and a Sunday stays put.
        val sunday = DateUtils.calendarOf(Date()).apply { add(Calendar.DAY_OF_YEAR, 1 - get(Calendar.DAY_OF_WEEK)) }.time
        fun header(date: Date, days: Int) =
            DateUtils.format(DateUtils.dateOfDay(DateUtils.dayOf(date) + days), "EEE, d 'de' MMM")
        // The pager is looked up again on every use, not held on to across view switches.
        fun pager() = findPager(screen)!!
        assertTrue(header(sunday, 0) in texts(pager().getChildAt(0)))
        // Moving forward one page shows the next week; moving back two from there lands one week
        // before the start.
        pager().setCurrentItem(pager().currentItem + 1, false); settle()
        assertTrue(header(sunday, 7) in texts(screen))
        pager().setCurrentItem(pager().currentItem - 2, false); settle()
        assertTrue(header(sunday, -7) in texts(screen))

        menu(host.get(), R.id.calendar_day)
        assertTrue(header(Date(), 0) in texts(screen))
        pager().setCurrentItem(pager().currentItem + 1, false); settle()
        // Keeps only texts shaped like a day header (containing " de " and a comma but no "20"),
        // and exactly one such header, tomorrow's, must remain.
        assertEquals(listOf(header(Date(), 1)), texts(screen).filter { it.contains(" de ") && it.contains(",") && !it.contains("20") })
        pager().setCurrentItem(pager().currentItem - 2, false); settle()
        assertTrue(header(Date(), -1) in texts(screen))
    }

    /** The real renderer's text sizes: the mailbox leaves the month's rows room for the "more" row. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theMailboxsCalendarTabGoesBackFromADayToItsMonthAndLeavesWithItsTitle() {
        // The mailbox activity is the real host here, and its bottom navigation opens the calendar
        // tab.
        val box = Robolectric.buildActivity(BoxActivity::class.java).setup().get()
        val screen = box.window.decorView
        settle()
        box.findViewById<android.view.View>(R.id.nav_calendar).performClick()
        settle { "+2 mais" in texts(screen) }
        (find(screen, "+2 mais")!!.parent as android.view.View).performClick()
        settle { "18:00 Treino" in texts(screen) }
        // Back from the day view must return to the month rather than finish the mailbox.
        box.onBackPressed()
        settle { "+2 mais" in texts(screen) }
        // The action bar title must be the month label again.
        assertEquals(listOf(false, DateUtils.formatLabel(Date())), listOf(box.isFinishing, box.supportActionBar?.title))
        box.findViewById<android.view.View>(R.id.nav_mail).performClick()
        settle()
        // Leaving the tab hands the title back to the mailbox.
        assertEquals("Caixa de entrada", box.supportActionBar?.title)
    }

    /**
     * Depth-first search returning the first ViewPager2 found, or null if the tree has none.
     */
    private fun findPager(view: android.view.View): ViewPager2? = when (view) {
        is ViewPager2 -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPager(view.getChildAt(it)) }
        else -> null
    }
}
