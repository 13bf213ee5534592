package app.email.task

/** One mail waiting in the send queue. */
class EmailTask(val id: Long)
