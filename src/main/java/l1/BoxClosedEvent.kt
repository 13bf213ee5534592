package l1

/** The mailbox screen closed. */
class BoxClosedEvent
