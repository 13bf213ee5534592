/*
 * Shows an undo snackbar each time a mail is queued for sending, driven by EventBus events, and
 * lets the user undo the send or let it start. Each MailDraftEvent or ListViewEvent enqueues a
 * delayed start request and shows a snackbar on the listener's anchor view. Undo restores and
 * reopens the draft, then cancels the send. Any dismissal cancels the delayed request, and every
 * dismissal not caused by the undo action replaces it with an immediate one. Events arrive only
 * between register and unregister, and only the latest snackbar is kept.
 */
package app.ui

import events.ListViewEvent
import events.MailDraftEvent
import events.MailEvent
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import androidx.work.WorkRequest
import br.com.obnelia.appmail.AppMail
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.WriteActivity
import br.com.obnelia.appmail.worker.MailSendStarterWorker
import br.com.obnelia.appmail.worker.SaveDraftWorker
import com.google.android.material.snackbar.Snackbar
import sending.SendMailManager
import java.lang.ref.WeakReference
import app.logging.AppLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.analytics.AnalyticsScreen

class UndoSendController(
    listener: SendListener,
    private val sendMailManager: SendMailManager,
    private val sendListener: SendMailListener? = null,
) {
    /**
     * Held weakly so the controller does not keep the listener alive; once it is collected,
     * incoming events show nothing.
     */
    private val listenerRef = WeakReference(listener)
    /**
     * Only the latest snackbar; when a new event arrives it is dismissed, which starts that
     * earlier mail sending right away.
     */
    private var snackbar: Snackbar? = null

    interface SendListener {
        fun getAnchorView(event: MailEvent): View?
    }

    class UndoSendCallback (
        private val view: View,
        private val controller: UndoSendController,
        private val request: WorkRequest,
        private val event: MailEvent,
        ) : Snackbar.Callback() {
        /**
         * Runs on every dismissal. The delayed start is cancelled and, unless the undo action
         * dismissed the snackbar, replaced by one with zero delay, so sending begins as soon as
         * the snackbar is gone.
         */
        override fun onDismissed(snackbar: Snackbar?, event: Int) {
            val workManager = WorkManager.getInstance(view.context)
            workManager.cancelWorkById(request.id)
            if (event == DISMISS_EVENT_ACTION) return
            // The onDismissed parameter named event shadows the class field, so this.event is
            // needed to reach the MailEvent and its send id.
            workManager.enqueue(MailSendStarterWorker.createRequest(this.event.mailSendId(), 0L))
            controller.sendListener?.onSendConfirmed()
        }
    }

    /**
     * Draft events are tracked under LEITURA and every other MailEvent under LISTA_DE_EMAILS.
     */
    private fun toAnalyticsScreen(event: MailEvent): AnalyticsScreen {
        return when (event) {
            is MailDraftEvent -> AnalyticsScreen.LEITURA
            else -> AnalyticsScreen.LISTA_DE_EMAILS
        }
    }

    private fun openDraft(
        mailId: Long,
        context: Context,
        forwarding: Boolean,
    ) {
        // If no draft row exists for the id, the method only logs and no editor opens.
        val draft = AppMail.database.mailDraftDao().get(mailId)
        if (draft == null) {
            AppLogger.d("openDraft", "Not found mail in draft to edit")
            return
        }
        val intent = Intent(context, WriteActivity::class.java)
        intent.putExtra("type", WriteActivity.Type.DRAFT)
        if (forwarding) {
            // Only the forwarding path passes the uid of the draft's reference, which may be null.
            intent.putExtra("mail_reply_uid", draft.reference?.uid)
        }
        intent.putExtra("mail_draft_id", mailId)
        context.startActivity(intent)
    }

    private fun undoSend(
        mailEvent: MailEvent,
        controller: UndoSendController,
        snackbar: Snackbar,
        forwarding: Boolean,
        view: View,
    ) {
        // Without a stored send record nothing happens: no analytics, no draft, no cancellation.
        val mailSend = AppMail.database.mailSendDao().get(mailEvent.mailSendId()) ?: return
        // Steps run in order: restore the draft, track, open the editor, queue a save, then cancel
        // the send by its id.
        val draft = SendMailManager.restoreDraft(mailSend)
        draft?.let {
            AppMail.analytics.trackEvent(
                controller.toAnalyticsScreen(mailEvent),
                "desfazer_envio",
            )
            // The restored draft is assumed to carry an id, since the double-bang would throw
            // otherwise.
            openDraft(it.id!!, snackbar.context, forwarding)
            SaveDraftWorker.enqueue(it.id!!, view.context)
        }
        mailSend.id?.let {
            SendMailManager.cancelSend(it)
        }
    }

    private fun showUndoSnackbar(
        event: MailEvent,
        forwarding: Boolean
    ) {
        listenerRef.get()?.let { listener ->
            listener.getAnchorView(event)?.let { anchorView ->
                snackbar?.dismiss()
                // Enqueued before the snackbar shows, and handed to the callback so every
                // dismissal can cancel it by id.
                val delayedStartRequest = MailSendStarterWorker.createDelayedRequest(event.mailSendId())
                WorkManager.getInstance(anchorView.context).enqueue(delayedStartRequest)
                val snackbar = Snackbar.make(anchorView,  R.string.email_sent_queued, Snackbar.LENGTH_LONG)
                snackbar.setActionTextColor(ContextCompat.getColor(anchorView.context, R.color.snackbar_action_color))
                // Dismissal after this action arrives as DISMISS_EVENT_ACTION, so the callback
                // cancels the delayed start without enqueuing a new one.
                snackbar.setAction(R.string.undo) { view ->
                    undoSend(
                        event,
                        this@UndoSendController,
                        snackbar,
                        forwarding,
                        anchorView,
                    )
                }
                snackbar.addCallback(UndoSendCallback(anchorView, this@UndoSendController, delayedStartRequest, event))
                this@UndoSendController.snackbar = snackbar
                snackbar.show()
            }
        }
    }

    fun register() {
        EventBus.getDefault().register(this)
    }

    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * POSTING runs the handler on the thread that posts the event, and that thread builds and
     * shows the snackbar; draft events count as forwarding.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessageEvent(event: MailDraftEvent) {
        showUndoSnackbar(event, true)
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessageEvent(event: ListViewEvent) {
        showUndoSnackbar(event, false)
    }
}
