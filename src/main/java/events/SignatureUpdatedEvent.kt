package events

/** The current account's signature was edited. */
class SignatureUpdatedEvent
