package messages

/** A calendar event was deleted. */
class DeleteEventMessage(val uid: String)
