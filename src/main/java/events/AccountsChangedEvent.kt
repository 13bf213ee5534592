package events

/** The list of signed-in accounts changed while the current account stayed. */
class AccountsChangedEvent
