package events

import br.com.obnelia.appmail.model.MailPreview

/** The reader asks a contact's mail list to delete [mailPreview] (with its undo). */
class DeleteContactEvent(val mailPreview: MailPreview)
