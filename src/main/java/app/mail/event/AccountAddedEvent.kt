package app.mail.event

/** A further account signed in. */
class AccountAddedEvent
