/*
 * Shows one contact and the inbox mails sent from that contact's address, with tabs that narrow
 * the mail list to unread, with-attachment or starred mails. onCreate reads the contact, puts a
 * contact header row in the adapter and starts the search. onMailSearchSuccess appends a
 * tab-header row and the mail rows, copies them into originalItems and selects tab 0. Each tab
 * selection filters that snapshot and diffs the result into the adapter. EventBus events for
 * updated, removed and moved mails edit both the visible list and the snapshot, and undo reinserts
 * rows into both. Contact edit and delete go through update and delete requests, whose callbacks
 * write the local database and post contact events.
 */
package br.com.obnelia.appmail

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.mail.search.SearchDiffCallback
import app.mail.search.SearchResultsAdapter
import app.mail.search.SearchResultsAdapter.LoadState
import app.ui.MailListPaginator
import app.ui.ReadMode
import app.ui.UndoSnackbarController
import app.ui.UndoSnackbarController.UndoItem
import app.ui.binding.AppBarContentBinding
import app.ui.binding.ImageTextRowBinding
import br.com.obnelia.appmail.database.Contact
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.MailPreview
import br.com.obnelia.appmail.model.SearchFilter
import br.com.obnelia.appmail.model.error.Error
import br.com.obnelia.appmail.model.parcelable.FolderParcelable
import br.com.obnelia.appmail.model.parcelable.MailPreviewParcelable
import br.com.obnelia.appmail.model.recyclerview.ItemSearch
import br.com.obnelia.appmail.model.recyclerview.ItemSearch.Type
import br.com.obnelia.appmail.requests.retrofit.UOContactDeleteRequest
import br.com.obnelia.appmail.requests.retrofit.UOContactUpdateRequest
import br.com.obnelia.appmail.requests.retrofit.UOMailActionRequest
import br.com.obnelia.appmail.requests.retrofit.UOMailSearchRequest
import br.com.obnelia.appmail.requests.retrofit.data.MailData.Action
import events.ContactRemoveEvent
import events.ContactUpdateEvent
import events.DeleteContactEvent
import events.MailPreviewUpdateEvent
import events.MailRemoveEvent
import events.MailStarEvent
import events.MoveMailRequestEvent
import util.EditTextUtils
import app.logging.AppLogger
import app.analytics.AnalyticsLabels
import app.analytics.AnalyticsScreen
import app.mail.base.BaseMailActivity
import widget.DividerDecoration
import com.google.android.material.tabs.TabLayout
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContactManagerActivity : BaseMailActivity(),
    UOContactUpdateRequest.Listener,
    UOContactDeleteRequest.Listener,
    SearchResultsAdapter.SearchResultListener,
    UOMailSearchRequest.Listener,
    TabLayout.OnTabSelectedListener,
    UndoSnackbarController.UndoListener{

    /**
     * Position of the selected tab, 0 to 3, in the order onCreate adds the tabs; filterItems
     * branches on it.
     */
    private var currentTab = 0
    /**
     * Set from the "contact" intent extra. It stays null if the extra is missing or is not a
     * Contact, and then most contact actions return early.
     */
    private var contact: Contact? = null
    private lateinit var binding: AppBarContentBinding
    private val inboxFolder: Folder by lazy {
        createInboxFolder()
    }
    private val paginator: MailListPaginator by lazy {
        createPaginator()
    }
    /**
     * inboxFolder is declared above this line, so its lazy delegate already exists and is created
     * here when the adapter is built.
     */
    private val adapter = SearchResultsAdapter(ArrayList(), inboxFolder,this)
    /**
     * Unfiltered rows (contact header, tab header, mails) from the last successful search. They
     * are the same ItemSearch objects the adapter shows, so tab filters always start from the full
     * set.
     */
    private val originalItems = mutableListOf<ItemSearch>()
    private val undoHelper = UndoSnackbarController(this)

    companion object

    private fun addTab(textResId: Int, iconResId: Int) {
        val tab = binding.appBar.tabLayout.newTab()
        val iconDrawable = ContextCompat.getDrawable(this, iconResId)
        val tabBinding = ImageTextRowBinding.inflate(layoutInflater, null, false).apply {
            icon.setImageDrawable(iconDrawable)
            label.setText(textResId)
        }
        tab.setCustomView(tabBinding.root)
        binding.appBar.tabLayout.addTab(tab)
    }

    /**
     * The size check assumes two non-mail rows (contact header and tab header). For example, on
     * the unread tab with every mail read, filterItems returns [contact, tab], so the state
     * becomes EMPTY. Any mail row gives NO_MORE.
     */
    private fun submitList(newList: List<ItemSearch>) {
        if (newList.size == 2)
            adapter.loadState = LoadState.EMPTY
        else adapter.loadState = LoadState.NO_MORE

    // The diff compares the rows shown now against the new filtered list, so only changed rows
    // animate.
    val diffResult = DiffUtil.calculateDiff(
            SearchDiffCallback(
                oldItems = adapter.items,
                newItems = newList
            )
        )
        diffResult.dispatchUpdatesTo(adapter)
        // toMutableList makes a new list, so later add/removeAt on adapter.items never change the
        // filtered list or originalItems.
        adapter.items = newList.toMutableList()
    }

    /**
     * Only a row in the current tab's list is updated. That row object is shared with
     * originalItems, so the snapshot sees the new preview too. A mail hidden by the current tab is
     * left as it was.
     */
    private fun updateMailPreview(mailPreview: MailPreview) {
        val index = indexOfMail(mailPreview.uid)
        if (index >= 0) {
            adapter.items[index].mailPreview = mailPreview
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * Removal and its undo are left to the snackbar controller. A restore comes back through
     * onItemsRestored with the same index.
     */
    private fun removeMail(index: Int, mailPreview: MailPreview) {
        undoHelper.showDeleteSnackbar(
            view = binding.appBar.recyclerView,
            inboxFolder,
            items = listOf(UndoItem(index, mailPreview, null)),
            readMode = ReadMode.CONTACT,
            hasUnreadChanges = false
        )
    }

    private fun moveMail(folder: Folder, index: Int, mailPreview: MailPreview) {
        undoHelper.showMoveSnackbar(
            view = binding.appBar.recyclerView,
            inboxFolder, folder,
            items = listOf(UndoItem(index, mailPreview, null)),
            readMode = ReadMode.CONTACT,
            hasUnreadChanges = false
        )
    }

    /**
     * Without a contact nothing is sent. The result arrives in onDeletedContact or
     * onDeletedContactError.
     */
    private fun deleteContact() {
        val contact = contact ?: return
        UOContactDeleteRequest(listener = this, contacts = listOf(contact)).enqueue()
        showToast(getString(R.string.toast_excluindo_contato))
    }

    private fun createInboxFolder() = Folder.folderInbox()

    /**
     * Counts mail rows in the adapter's current, possibly filtered, list, not in originalItems. In
     * onCreate only the contact header exists, so it gives 0.
     */
    private fun countMailItems(): Int = adapter.items.filter { it.type == Type.MAIL }.size

    /**
     * Header rows always pass every filter. A MAIL row with a null preview passes only on tab 0.
     * Example: originalItems [contact, tab, m1 read, m2 unread] on tab 1 gives [contact, tab, m2].
     * An analytics event is sent on each call.
     */
    private fun filterItems(): List<ItemSearch> {
        val action: String
        val filterItem = originalItems.let {
            when(currentTab) {
                1 -> {
                    action = "lista_de_emails_nao_lidas  "
                    it.filter { item ->
                        item.type != Type.MAIL ||
                                item.mailPreview?.read == false
                    }
                }

                2 -> {
                    action = "lista_de_emails_anexos"
                    it.filter { item ->

                        item.type != Type.MAIL ||
                                item.mailPreview?.hasAttachment == true
                    }
                }

                3 -> {
                    action = "lista_de_emails_destacados"
                    it.filter { item ->
                        item.type != Type.MAIL ||
                                item.mailPreview?.starred == true
                    }
                }

                else -> {
                    action = "lista_de_emails_todos"
                    it
                }
            }
        }.toList()

        AppMail.analytics.trackEvent(AnalyticsScreen.CONTATO,action)
        return filterItem
    }

    /**
     * Returns -1 when no listed row has that uid, which is also the case for header rows.
     */
    private fun indexOfMail(uid: Int): Int {
        return adapter.items.indexOfFirst { it.mailPreview?.uid == uid }
    }

    /**
     * The adapter is changed only when the mail is visible in the current tab. Otherwise only the
     * snapshot drops it.
     */
    private fun removeMailByUid(uid: Int) {
        // The snapshot loses it too, so no tab brings it back.
        originalItems.removeAll { it.mailPreview?.uid == uid }
        val index = indexOfMail(uid)
        if (index >= 0) {
            adapter.items.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }

    private fun createPaginator() =  MailListPaginator().apply {  }

    /**
     * skip is the number of mails already listed, 0 on the first search. Results are matched by
     * the contact's address as the sender, in the inbox only.
     */
    private fun searchMailsByContact(contact: Contact) {
        // The page and page size come from a paginator that is never advanced here, and actualSize
        // comes from countMailItems. Results land in onMailSearchSuccess or onMailSearchError.
        UOMailSearchRequest(
            folder = inboxFolder,
            filter = SearchFilter(from = contact.email),
            page = paginator.currentPage,
            pageSize = paginator.pageSize,
            actualSize = countMailItems(),
            viewListener = this
        ).enqueue()
    }

    //--------------------------------------------------------------------------------------------
    // GLOBAL SEARCH EVENTS
    //--------------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: MailPreviewUpdateEvent) {
        updateMailPreview(event.mail)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: MailRemoveEvent) {
        removeMailByUid(event.mail.uid)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: MoveMailRequestEvent) {
        // The lookup covers only the rows the current tab shows. If the mail is not among them,
        // the handler returns and originalItems keeps it.
        val item = adapter.items.asSequence().withIndex().find {
            it.value.mailPreview?.uid == event.mail.uid
        }?.apply {
            adapter.notifyItemRemoved(index)
        } ?: return
        moveMail(event.folder,
            item.index, item.value.mailPreview ?: return
        )
        // Removing the same object from originalItems keeps the other tabs from listing the moved
        // mail.
        adapter.items.removeAt(item.index)
        originalItems.remove(item.value)

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(event: DeleteContactEvent) {
        // This event carries a mail preview. If no visible row has its uid, the ?: return below
        // exits before anything is removed.
        val item = adapter.items.asSequence().withIndex().find {
            it.value.mailPreview?.uid == event.mailPreview.uid
        }?.apply { adapter.notifyItemRemoved(index) }
        val index = item?.index ?: 0
        removeMail(index, item?.value?.mailPreview ?: return)
        adapter.items.removeAt(index)
        originalItems.remove(item.value)
    }

    //--------------------------------------------------------------------------------------------
    // CALL BACKS
    //--------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AppBarContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Each later contact action depends on this. Header insertion, search, share, delete and
        // edit all skip when it is null.
        contact = intent.getSerializableExtra("contact") as? Contact


        binding.appBar.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.appBar.recyclerView.setHasFixedSize(true)
        binding.appBar.recyclerView.adapter = adapter
        // The two decorations use opposite tests on the row's view type. This one handles rows
        // that are not mails or have no type.
        binding.appBar.recyclerView.addItemDecoration(
            DividerDecoration(binding.appBar.recyclerView.context, drawableId = R.drawable.divider) {
                it == null || it != Type.MAIL.value
            })
        // This one decorates only mail rows, using the contact-messages divider.
        binding.appBar.recyclerView.addItemDecoration(
            DividerDecoration(binding.appBar.recyclerView.context, R.drawable.contact_messages_divider) {
                it != null && it == Type.MAIL.value
            }
        )

        // The header goes in at index 0 before the search runs. onUpdatedContact relies on this
        // when it rewrites items[0].
        contact?.let {
            adapter.items.add(0,ItemSearch(it))
            searchMailsByContact(it)
        }


        // The order of these calls sets tab positions 0 to 3: all, unread, attachments, starred.
        // filterItems branches on exactly those positions.
        addTab(R.string.tab_todos, R.drawable.ic_selector_email)
        addTab(R.string.tab_nao_lidas,R.drawable.ic_nao_lidos_24px)
        addTab(R.string.tab_anexos,R.drawable.ic_anexos)
        addTab( R.string.tab_destacados , R.drawable.ic_destacado_24px)

        // Registered once here and unregistered in onDestroy, so the subscriber methods only run
        // while the activity exists.
        registerEventBus()

    }

    override fun onRetryRequested() {}

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
        unregisterEventBus()
    }

    override fun onResume() {
        super.onResume()
        AppMail.analytics.trackScreen(
            AnalyticsScreen.CONTATO,
            AnalyticsLabels.of("contato")
        )
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.contact_manager, menu)

        return true
    }

    private fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * On success the contact is removed from the local database, the other screens are told, and
     * this screen closes.
     */
    override fun onDeletedContact(contacts: List<Contact>) {
        hideLoading()
        removeContactLocally()
    }

    override fun onDeletedContactError(error: Error) {
        hideLoading()
        showAlert(
            getString(R.string.app_name),
            getString(R.string.erro_excluir_contato)
        )
    }

    /**
     * The removal goes to the database, then ContactRemoveEvent is posted, then the activity
     * finishes. Nothing happens if contact is null.
     */
    private fun removeContactLocally() {
        contact?.also {
            AppMail.database.contactDao().remove(it)
            EventBus.getDefault().post(ContactRemoveEvent(it))
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_compartilhar -> {
                shareContactCard()
                AppMail.analytics.trackEvent(AnalyticsScreen.CONTATO,"entrar_contato")

            }
            // The delete request is sent only when the dialog's positive action runs, through
            // deleteContactConfirmed.
            R.id.action_excluir -> showAlert(
                getString(R.string.alert_excluir_contato),
                getString(R.string.alert_contato_selecionado),
                negativeText = getString(R.string.alert_negative_cancelar),
                positiveText = getString(R.string.alert_positive_excluir),
                positiveAction = { deleteContactConfirmed(this@ContactManagerActivity) },
                positiveColor = getColorCompat(R.color.acc2)
            )
            .apply {
                // This runs when the confirmation dialog opens, so the event counts requests to
                // delete, not confirmed deletions.
                AppMail.analytics.trackEvent(AnalyticsScreen.CONTATO,"excluir_contato")
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Builds a vCard 2.1 with one name and one work email. It is written to a fixed file in the
     * cache directory, so each share overwrites the last.
     */
    private fun shareContactCard() {
        val person = contact?.asPerson() ?: return
        val vCard =
            "BEGIN:VCARD\nVERSION:2.1\nN:;${person.displayName};;;\nFN:${person.displayName}\nEMAIL;WORK:${person.email}\nEND:VCARD"
        val file = File(cacheDir, "contact.vcf")
        file.writeText(vCard)
        // The FileProvider authority string must match the provider the app declares, or
        // getUriForFile throws.
        val uri = FileProvider.getUriForFile(this, "br.com.obnelia.appmail.provider", file.absoluteFile)
        val intent = Intent(android.content.Intent.ACTION_SEND).apply {
            type = "application/x-vcard"
            putExtra(Intent.EXTRA_STREAM, uri)
        }

        // If no app handles the send intent, the failure is only logged and the user sees nothing.
        try {
            startActivity(intent)
        } catch (e: Exception) {
            AppLogger.e("SHARE_CONTACT", "not found activity", e)
        }
    }

    /**
     * Passed as a function reference to the dialog's negative button. It only records analytics.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    private fun onRenameCancelled(dialog: DialogInterface, which: Int) {
        AppMail.analytics.trackEvent(AnalyticsScreen.CONTATO,"editar_contato_cancelar")

    }

    @Suppress("unused", "UNUSED_PARAMETER")
    private fun onRenameConfirmed(contact: Contact, activity: ContactManagerActivity, dialog: DialogInterface,which: Int) {
        AppMail.analytics.trackEvent(AnalyticsScreen.CONTATO,
            action = "editar_contato_confirmar")

        // The name field is read back from the shown dialog by id. If the dialog or the field is
        // not found, no request is sent.
        val etName = (dialog as? AlertDialog)?.findViewById<EditText>(R.id.et_alert_editar_contato)

        etName?.clearComposingText()

        // An empty field still produces a request with an empty name. The new Contact keeps the
        // email, account and favorite flag of the one that was edited.
        etName?.text?.toString()?.also { newName ->
            val newContact = Contact(contact.email, newName, contact.accountEmail, contact.isFavorite)
            UOContactUpdateRequest(
                listener = activity,
                contacts = listOf(newContact)
            ).enqueue()

            activity.apply {
                showToast("Salvando.")
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back, so only the two buttons
     * close it. The field starts with the current name and the cursor at its end.
     */
    private fun showEditContactDialog() {
        val contact = contact ?: return
        val dialog = AlertDialog.Builder(this).apply {
            setCancelable(false)
            setTitle(getString(R.string.alert_editar_contato))
            val inflater = LayoutInflater.from(this@ContactManagerActivity)
            val view = inflater.inflate(R.layout.alert_editar_contato, null)
            val etName = view.findViewById<EditText>(R.id.et_alert_editar_contato)
            etName.setText(contact.name)
            EditTextUtils.moveCursorToEnd(etName)
            setView(view)
            setNegativeButton(getString(R.string.alert_negative_cancelar), ::onRenameCancelled)
            setPositiveButton(getString(R.string.alert_positive_salvar)){ dialog: DialogInterface, which: Int ->
                onRenameConfirmed(
                    contact,
                    this@ContactManagerActivity,
                    dialog,
                    which
                )
            }
        }.create()
        val window = dialog.window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        // The dialog is shown only if the activity is still alive; otherwise it is created but
        // never shown.
        if (!this@ContactManagerActivity.isFinishing && !this.isDestroyed) {
            dialog.show()
            // AlertDialog creates its buttons when it is shown, so the colors can only be set
            // after show().
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(getColorCompat(R.color.acc1) )
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(getColorCompat(R.color.acc1) )
        }
        // This is recorded even when the dialog was not shown.
        AppMail.analytics.trackEvent(AnalyticsScreen.CONTATO,action = "editar_contato")
    }

    override fun onUpdatedContact(contacts: List<Contact>) {
        hideLoading()
        // Only the first returned contact is used. first() throws on an empty list.
        val newContact = contacts.first()
        val contactSaved = AppMail.database.contactDao().add(newContact)
        // A null from the DAO counts as a failed local save. The screen and other listeners are
        // updated only on a non-null result.
        if (contactSaved != null) {
            contact = newContact
            // Index 0 is the contact header, which every tab filter keeps first.
            adapter.items[0].contactInfo = newContact
            adapter.notifyItemChanged(0)
            EventBus.getDefault().post(ContactUpdateEvent(newContact))

        } else {
            showAlert(
                getString(R.string.app_name),
                getString(R.string.erro_salvar_contato)
            )
        }
    }

    override fun onUpdatedContactError(error: Error) {
        hideLoading()
        showAlert(
            getString(R.string.app_name),
            getString(R.string.erro_editar_contato)
        )
    }


    override fun onContactFavoriteSelected(contact: Contact) {
        // The star is looked up in the activity's views by id. If none is found, the null-safe
        // calls skip the animation.
        val imgStar = findViewById<ImageView>(R.id.favorite_button)
        // The passed Contact is changed in place before it is stored and broadcast.
        contact.isFavorite = !contact.isFavorite
        this.contact = contact

        AppMail.also {
            it.database.contactDao().update(contact)
            EventBus.getDefault().post(ContactUpdateEvent(contact))

            // On favoriting, the star is made visible before it zooms in. On unfavoriting, it
            // starts the exit animation and is then set to GONE.
            if (contact.isFavorite ){
                imgStar?.visibility = View.VISIBLE
                imgStar?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in))
                it.analytics.trackEvent(AnalyticsScreen.CONTATO, action = "favoritar")

            } else {
                imgStar?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_exit))
                imgStar?.visibility = View.GONE
                it.analytics.trackEvent(AnalyticsScreen.CONTATO, action = "nao_favoritar")
            }

        }
    }


    override fun onContactEmailSelected(contact: Contact) {
        val person = contact.asPerson()
        val intent = Intent(this, WriteActivity::class.java)
        intent.putExtra("person", person)
        intent.putExtra("type", WriteActivity.Type.NEW)
        startActivity(intent)
        AppMail.analytics.trackEvent(
            AnalyticsScreen.CONTATO,
            "escrever_para_contato"
        )
    }

    override fun onContactSelected(contact: Contact) {
        showEditContactDialog()
    }

    override fun onMailSelected(mailPreview: MailPreview) {
        AppMail.analytics.trackEvent(
            AnalyticsScreen.CONTATO,
            "lista_de_emails_abrir_email"
        )

        val intent = Intent(this, ReadActivity::class.java)
        // The reader gets every mail row the current tab shows, so paging there follows the
        // filtered list.
        val mails = ArrayList<MailPreviewParcelable>()
        adapter.items.asSequence().filter { it.type == Type.MAIL }.forEach {
            mails.add(MailPreviewParcelable(it.mailPreview))
        }
        intent.putExtra("mail_preview", MailPreviewParcelable(mailPreview))
        intent.putExtra("array_mail_preview", mails.toTypedArray())
        intent.putExtra("folder", FolderParcelable(Folder.folderInbox()))
        intent.putExtra("mode", ReadMode.CONTACT)
        this.startActivity(intent)
    }

    override fun onMailStarToggled(mailPreview: MailPreview) {
        //Conta para analytics
        val action: Action  = if (mailPreview.starred) {
            // The action follows the state mailPreview.starred already holds: true sends STARRED,
            // false sends UNSTARRED. apply only records analytics and returns the same enum value.
            Action.STARRED.apply {
                AppMail.analytics.trackEvent(AnalyticsScreen.CONTATO,"lista_de_emails_destacar")
            }
        } else {
            Action.UNSTARRED.apply {
                AppMail.analytics.trackEvent(AnalyticsScreen.CONTATO,"lista_de_emails_nao_destacar")

            }
        }
        // Sends the server request and posts MailStarEvent at once, without waiting for a reply.
        UOMailActionRequest(inboxFolder, listOf(mailPreview), action).enqueue()
        val event = MailStarEvent(mailPreview, inboxFolder)
        EventBus.getDefault().post(event)
    }

    override fun onSuggestionSelected(valueSuggestion: String) = Unit

    override fun onMailSearchError(error: Error) {
        // An error leaves the rows as they are and only switches the footer state before a full
        // refresh.
        adapter.loadState = LoadState.EMPTY
        adapter.notifyDataSetChanged()
    }

    override fun onMailSearchSuccess(mails: Array<MailPreview>, total: Int) {
        // With no mails, no tab header is added and the tabs stay hidden, so the list holds just
        // the contact header.
        if (mails.isEmpty()) {
            adapter.loadState = LoadState.NO_MSG
        } else {
            val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
            val tabs = findViewById<LinearLayout>(R.id.tabs)

            // The tab-header row goes before the mails. With the contact header this gives the two
            // non-mail rows that submitList counts on.
            adapter.items.add(ItemSearch(Type.TAB_MAIL))
            adapter.items.addAll(mails.map { ItemSearch(it) })

            adapter.loadState = LoadState.NO_MORE


            // The snapshot is taken before any filter runs, so it always holds the full result.
            with(originalItems) {
                clear()
                addAll(adapter.items)
            }

            // Added on each non-empty result. It is wired only after originalItems is filled, so a
            // tab tap never filters an empty snapshot.
            tabLayout.addOnTabSelectedListener(this)
            tabs.visibility = View.VISIBLE
            // Calling onTabSelected directly sets currentTab and submits the first filtered list without
            // waiting for a user selection.
            onTabSelected(tabLayout.getTabAt(0))

        }
        // Runs after submitList on success, so the whole list is redrawn either way.
        adapter.notifyDataSetChanged()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    /**
     * A null tab or a tab without a custom view is ignored and the list stays as it is. Otherwise
     * the label is shown, the icon is tinted, and the list is filtered for the new position.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.customView?.let { view ->
            view.findViewById<TextView>(R.id.tab_label)?.apply {
                visibility = View.VISIBLE
            }
            view.findViewById<ImageView>(R.id.tab_icon)?.apply {
                setColorFilter(ContextCompat.getColor(this@ContactManagerActivity, R.color.tab_selected))
            }
            // Must be set before filterItems, which reads currentTab.
            currentTab = tab.position
            submitList(filterItems())
        }
    }

    /**
     * Undoes onTabSelected's styling by hiding the label and tinting the icon with acc3.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView?.let { view ->
            view.findViewById<TextView>(R.id.tab_label)?.visibility = View.GONE
            view.findViewById<ImageView>(R.id.tab_icon)
                ?.setColorFilter(ContextCompat.getColor(this, R.color.acc3))
        }
    }

    /**
     * Example: adapter [c, t, m1, m3] and originalItems [c, t, m1, m3]; restoring m2 at index 3
     * gives adapter [c, t, m1, m2, m3], and m3 at snapshot index 3 puts m2 at 3 there too.
     */
    override fun onItemsRestored(items: List<UndoItem>, isUndo: Boolean) {
         AppMail.analytics.trackEvent(AnalyticsScreen.CONTATO,"desfazer")
        items.forEach {
            // Each mail is reinserted at the index it had when removed. originalItems takes it
            // back before the row that now follows it, so every tab lists it again.
            adapter.items.add(it.index, ItemSearch(it.mailPreview))
            adapter.notifyItemInserted(it.index)
            // If the restored row is now last, getOrNull gives null, indexOf returns -1 and the
            // row is appended to originalItems.
            val next = originalItems.indexOf(adapter.items.getOrNull(it.index + 1))
            originalItems.add(if (next >= 0) next else originalItems.size, adapter.items[it.index])
            // Scrolling to the top keeps a row restored at the top visible.
            if (it.index == 0) {
                binding.appBar.recyclerView.scrollToPosition(0)
            }
        }
    }

    override fun onSuggestionFilled(valueSuggestion: String) = Unit

    /**
     * Called from the delete dialog's positive action; it runs deleteContact on the given
     * activity.
     */
    private fun deleteContactConfirmed(contactManagerActivity: ContactManagerActivity) {
        contactManagerActivity.deleteContact()

    }
}
