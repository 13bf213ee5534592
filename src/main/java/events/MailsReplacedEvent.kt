package events

import br.com.obnelia.appmail.model.Folder

/** The mails of these folders changed on the server (a move): their lists must be loaded again. */
class MailsReplacedEvent(val folders: List<Folder>)
