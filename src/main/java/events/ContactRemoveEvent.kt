package events

import br.com.obnelia.appmail.database.Contact

/** A contact was deleted (on the server and the device). */
class ContactRemoveEvent(val contact: Contact)
