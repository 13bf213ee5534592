package events

import br.com.obnelia.appmail.model.MailPreview

/** These mails are gone from where they were read: a reader showing one of them closes it. */
class MailAccessEvent(val mails: List<MailPreview>)
