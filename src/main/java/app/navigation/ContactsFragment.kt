/*
 * Shows the account's stored contacts, sorted by name. Each time the fragment starts it registers
 * for contact events and the sync listener, shows the stored list and starts a sync. A finished
 * sync adds the server contacts the database does not have yet. Contact events and the favourite
 * toggle rebuild the list from the database. Taps on a contact open its screen, compose or the
 * favourite toggle. The adapter's mail and suggestion calls do nothing here.
 */
package app.navigation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mail.account.AccountSession
import app.mail.search.SearchResultsAdapter
import app.mail.support.ContactSyncManager
import br.com.obnelia.appmail.AddContactActivity
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.ContactManagerActivity
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.WriteActivity
import br.com.obnelia.appmail.database.Contact
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.Person
import br.com.obnelia.appmail.model.recyclerview.ItemSearch
import events.ContactAddedEvent
import events.ContactRemoveEvent
import events.ContactUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The contacts tab: the account's contacts kept on the device, synced with the server each time the tab shows. A
 * contact opens its screen (ContactManagerActivity), its address opens compose, its star button toggles favourite;
 * the add button opens AddContactActivity.
 */
class ContactsFragment : ContentFragment(), SearchResultsAdapter.SearchResultListener,
    ContactSyncManager.ContactSyncListener {

    /**
     * Created with the fragment rather than the view, so the same list object backs every new
     * view.
     */
    private val adapter = SearchResultsAdapter(ArrayList(), Folder.folderInbox(), this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.contacts_tab, container, false)
        view.findViewById<RecyclerView>(R.id.contact_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ContactsFragment.adapter
        }
        // AddContactActivity saves the contact itself. The list changes when its ContactAddedEvent
        // arrives.
        view.findViewById<View>(R.id.add_contact).setOnClickListener {
            startActivity(Intent(requireContext(), AddContactActivity::class.java))
        }
        showTitle(getString(R.string.nav_contacts))
        return view
    }

    /**
     * The stored list shows before the sync starts. The listener is added before the sync, so a
     * fast result is not missed.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        showContacts()
        ContactSyncManager.getInstance().addListener(this)
        ContactSyncManager.getInstance().startContactSync()
    }

    /**
     * Undoes onStart in reverse, so no sync result or event reaches a stopped fragment.
     */
    override fun onStop() {
        ContactSyncManager.getInstance().removeListener(this)
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** The stored contacts, plus [synced] ones the device is still saving. */
    private fun showContacts(synced: List<Person> = emptyList()) {
        val account = AccountSession.currentEmail()
        val stored = AppMail.database.contactDao().getList(account)
        val added = synced.filter { person -> stored.none { it.email.equals(person.email, ignoreCase = true) } }
            .map { Contact(it.email, it.name ?: "", account, false) }
        // Sorted by lowercased name, so letter case does not change the order and contacts named
        // "" come first.
        adapter.items = (stored + added).sortedBy { it.name.lowercase() }.map { ItemSearch(it) }.toMutableList()
        // An empty result shows the adapter's EMPTY state; otherwise NO_MSG.
        adapter.loadState = if (adapter.items.isEmpty()) SearchResultsAdapter.LoadState.EMPTY else SearchResultsAdapter.LoadState.NO_MSG
        adapter.notifyDataSetChanged()
    }

    /**
     * Each contact event rebuilds the list from the database alone, so synced contacts not yet
     * stored drop out until they are saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onContactAdded(event: ContactAddedEvent) = showContacts()

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onContactRemoved(event: ContactRemoveEvent) = showContacts()

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onContactUpdated(event: ContactUpdateEvent) = showContacts()

    /**
     * Sync results are merged with the stored contacts, not shown alone.
     */
    override fun onSyncSuccess(contacts: List<Person>) = showContacts(contacts)

    /**
     * A failed sync keeps the stored list on screen.
     */
    override fun onSyncError() {}

    override fun onContactSelected(contact: Contact) {
        // The contact goes in the intent as the "contact" extra.
        startActivity(Intent(requireContext(), ContactManagerActivity::class.java).putExtra("contact", contact))
    }

    override fun onContactEmailSelected(contact: Contact) {
        // Opens compose for a new mail addressed to the contact.
        startActivity(Intent(requireContext(), WriteActivity::class.java)
            .putExtra("person", contact.asPerson()).putExtra("type", WriteActivity.Type.NEW))
    }

    override fun onContactFavoriteSelected(contact: Contact) {
        // The favourite flag is flipped, saved to the database and shown again by rebuilding the
        // list.
        contact.isFavorite = !contact.isFavorite
        AppMail.database.contactDao().update(contact)
        showContacts()
    }

    /**
     * This tab holds only contacts, so the adapter's mail, suggestion and retry calls are left
     * empty.
     */
    override fun onMailSelected(mail: MailPreview) {}

    override fun onMailStarToggled(mail: MailPreview) {}

    override fun onSuggestionSelected(value: String) {}

    override fun onSuggestionFilled(value: String) {}

    override fun onRetryRequested() {}
}
