package events

/** The account's sender name is now [name]. */
class DisplayNameChangedEvent(val email: String, val name: String)
