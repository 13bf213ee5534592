package events

import br.com.obnelia.appmail.model.MailPreview

/** These mails changed their flags (star, read) in a list. */
class MailsUpdatedEvent(val mails: List<MailPreview>)
