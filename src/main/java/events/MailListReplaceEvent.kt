package events

import br.com.obnelia.appmail.model.MailPreview

/** The list got new copies of these previews (a reload): open readers take their star. */
class MailListReplaceEvent(val previews: List<MailPreview>)
