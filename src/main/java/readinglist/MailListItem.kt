package readinglist

import br.com.obnelia.appmail.model.MailPreview

/** A mail of the reader's pager: its position in the list it came from, and its local id if it is a local mail. */
data class MailListItem(val index: Int, val mailPreview: MailPreview, val localId: Long?)
