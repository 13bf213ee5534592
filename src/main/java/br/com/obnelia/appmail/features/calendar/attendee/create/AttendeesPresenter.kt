/*
 * Runs the attendee screen in one of two modes chosen by start: a read-only RecyclerView list or
 * editable recipient chips. In chip mode, confirmAttendees reads the current chips back as
 * AttendeeData and returns them to the activity as a result before closing it. start must run
 * first because binding and the view reference are set only there.
 */
package br.com.obnelia.appmail.features.calendar.attendee.create

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attendee.AttendeeData
import attendee.AttendeesPresenterContract
import attendee.CalendarBaseActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.Person
import br.com.obnelia.appmail.model.calendar.CalendarAttendee
import contacts.ContactAccessAdapter
import listitem.AttendeeListItem
import app.ui.RecipientChips
import app.ui.binding.ChipListBinding
import java.lang.ref.WeakReference

class AttendeesPresenter :
    AttendeesPresenterContract,
    RecipientChips.ChipListener,
    ContactAccessAdapter.Listener {

    /**
     * A weak reference keeps the presenter from holding the activity in memory after it is
     * destroyed.
     */
    private lateinit var weakView: WeakReference<CalendarBaseActivity>
    private lateinit var binding: ChipListBinding
    /**
     * Set only in showChipAttendees, so confirmAttendees and clearInput need a prior start with
     * readOnly false.
     */
    private lateinit var recipientChipController: RecipientChips

    @Suppress("MagicNumber")
    private fun showChipAttendees(attendees: List<AttendeeData>, view: CalendarBaseActivity) {
        binding.chipAttendees.visibility = View.VISIBLE
        binding.listView.visibility = View.GONE
        // A null email becomes an empty string here, while a null name passes to Person unchanged.
        // The list mode below turns both into empty strings.
        val attendees = attendees
            .map { Person(it.email.orEmpty(), it.name) }
            .toMutableList()
        recipientChipController = RecipientChips(
            binding.chipAttendees, attendees, binding.constraintBackgroundAttendees, this, ContactAccessAdapter(this, view), R.layout.chip_attendee
        )
        recipientChipController.toggleExpanded()
        // This uses the root's current height, which is zero if layout has not yet run.
        binding.filterLayout.setMinHeight(binding.root.height)
    }

    private fun showListAttendees(attendees: List<AttendeeData>, view: CalendarBaseActivity) {
        binding.chipAttendees.visibility = View.GONE
        binding.listView.visibility = View.VISIBLE
        binding.listView.layoutManager = LinearLayoutManager(view, RecyclerView.VERTICAL, false)
        val list = attendees
            .map { AttendeeListItem(CalendarAttendee(it.email.orEmpty(), it.name.orEmpty())) }
        binding.listView.adapter = AttendeesAdapter(list)
    }

    override fun onInputFocused(recipients: RecipientChips) = Unit

    override fun confirmAttendees() {
        // If the activity has already been collected, this returns without setting a result.
        val view = weakView.get() ?: return
        val intent = Intent()

        val attendees = recipientChipController
            .getRecipients()
            .mapTo(ArrayList()) { AttendeeData(it.email, it.name) }

        // The key must match the one CalendarAddAttendeesActivity reads in onCreate, so the edited
        // list can go back into the same screen.
        intent.putParcelableArrayListExtra("attendees_param", attendees)
        view.setResult(CalendarAddAttendeesActivity.attendeesResultCode, intent)
        view.finish()
    }

    override fun clearInput() {
        recipientChipController.getInputField()?.refreshSuggestions()
    }

    override fun start(binding: ChipListBinding, view: CalendarBaseActivity, attendees: List<AttendeeData>, readOnly: Boolean) {
        this.binding = binding
        this.weakView = WeakReference(view)

        if (readOnly) {
            showListAttendees(attendees, view)
        } else {
            showChipAttendees(attendees, view)
        }
    }
}
