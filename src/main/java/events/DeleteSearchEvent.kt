package events

import br.com.obnelia.appmail.model.MailPreview

/** The reader asks the search results to delete [mailPreview] (with its undo). */
class DeleteSearchEvent(val mailPreview: MailPreview)
