package app.email.queue

import app.email.task.EmailTask

/** The queue of mails waiting to be sent, unique by task id. */
interface EmailQueue {
    fun add(emailTask: EmailTask)
    fun peekFirst(): EmailTask?
    fun filter(onState: (EmailTask) -> Boolean): Set<EmailTask>
    fun removeById(id: Long)
    fun size(): Int
    fun clear()
}
