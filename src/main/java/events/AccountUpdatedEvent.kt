package events

/** Something shown for the account (its photo, its signature) changed. */
class AccountUpdatedEvent(val email: String)
