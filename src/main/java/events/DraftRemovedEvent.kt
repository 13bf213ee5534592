package events

/** A local draft was removed. */
class DraftRemovedEvent(val mailId: Long)
