package events

import br.com.obnelia.appmail.model.MailPreview

/** The local draft [mailId] was saved again: its row shows the new preview. */
class DraftEventReplace(val mail: MailPreview, val mailId: Long)
