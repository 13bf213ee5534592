package events

import br.com.obnelia.appmail.model.MailPreview

/** These mails left the list or changed their read state: the reader and counters follow. */
class MailsChangedEvent(val mails: List<MailPreview>)
