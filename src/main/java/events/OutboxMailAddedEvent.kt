package events

import br.com.obnelia.appmail.model.MailPreview

/** A mail was put in the outbox under its local id [mailId]. */
class OutboxMailAddedEvent(val mail: MailPreview, val mailId: Long)
