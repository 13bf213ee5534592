package events

/** The mail list changed: readers of its items reload them. */
class ListChangedEvent
