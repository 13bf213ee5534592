package events

import br.com.obnelia.appmail.database.Contact

/** A contact was renamed or (un)favourited. */
class ContactUpdateEvent(val contact: Contact)
