/*
 * Hosts the attendee screen by taking the attendee list and the read-only flag from intent extras
 * and handing them, with the chip-list layout, to the injected presenter. The toolbar's up button
 * ends the screen with a cancel result, and in editable mode the done menu item has the presenter
 * confirm the attendees.
 */
package br.com.obnelia.appmail.features.calendar.attendee.create

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import attendee.AttendeeData
import attendee.AttendeesPresenterContract
import attendee.CalendarBaseActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.features.calendar.local.CalendarAddLocalActivity
import org.koin.android.ext.android.inject
import app.mail.base.BaseMailActivity
import app.ui.binding.UoAppBarToolbarBinding

class CalendarAddAttendeesActivity : CalendarBaseActivity() {

    private var readOnly = false
    /**
     * Koin resolves the presenter lazily, on first use in onCreate.
     */
    private val presenter: AttendeesPresenterContract by inject()

    lateinit var binding: UoAppBarToolbarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = UoAppBarToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra gives an empty list rather than null.
        val attendees = intent.getParcelableArrayListExtra<AttendeeData>("attendees_param")?.toList() ?: emptyList()
        readOnly = intent.getBooleanExtra("attendees_read_only", false)
        presenter.start(binding.contentEventAttendees, this, attendees, readOnly)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // In read-only mode no done item is inflated, so confirmAttendees cannot be reached from
        // the menu.
        if (!readOnly) {
            menuInflater.inflate(R.menu.menu_add_attendees, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                // The cancel code is borrowed from CalendarAddLocalActivity, so callers must check
                // for that code and not a code of this class.
                setResult(CalendarAddLocalActivity.resultCodeCancel)
                finish()
            }

            R.id.menu_calendar_add_attendees_done -> presenter.confirmAttendees()
        }

        // Returning true reports every item as handled, including IDs that match neither branch.
        return true
    }

    companion object {

        // Both codes come from the shared generator, in this order.
        val attendeesRequestCode = BaseMailActivity.nextRequestCode()

        val attendeesResultCode = BaseMailActivity.nextRequestCode()
    }
}
