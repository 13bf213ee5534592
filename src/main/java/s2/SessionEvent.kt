package s2

/** The mailbox started a session for the current account. */
class SessionEvent
