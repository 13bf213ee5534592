package events

import br.com.obnelia.appmail.model.MailPreview

/** The outbox mail [mailId] was sent. */
class MailSentEvent(val mail: MailPreview, val mailId: Long)
