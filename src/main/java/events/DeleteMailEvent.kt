package events

import br.com.obnelia.appmail.model.MailPreview

/** The reader asks the mailbox list to delete [mailPreview] (with its undo). */
class DeleteMailEvent(val mailPreview: MailPreview)
