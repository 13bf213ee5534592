package events

import br.com.obnelia.appmail.database.Contact

/** A contact was added on the device. */
class ContactAddedEvent(val contact: Contact)
