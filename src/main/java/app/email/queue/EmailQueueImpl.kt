/*
 * Keeps email tasks in insertion order with at most one task per id, and synchronizes its mutating
 * and reading methods on the instance. peekFirst does not remove a task, so the task stays queued
 * until removeById or clear.
 */
package app.email.queue

import app.email.task.EmailTask
import app.logging.AppLogger

class EmailQueueImpl : EmailQueue{

    private val tasks = mutableSetOf<EmailTask>()

    init {
        AppLogger.i("EmailQueueImpl::init", "Initializing EmailQueueImpl")
    }

    @Synchronized
    override fun add(emailTask: EmailTask) {
        // Duplicates are judged by id rather than by the set's own equality, so a second task with
        // an id already queued is dropped without a log line.
        val existing = tasks.indexOfFirst { it.id == emailTask.id }
        if (existing < 0) {
            tasks.add(emailTask)
            AppLogger.i("add", "Added to queue task with id[${emailTask.id}], queue size[${this.size()}]")
        }
    }

    @Synchronized
    override fun peekFirst(): EmailTask? {
        var result: EmailTask? = null
        tasks.firstOrNull()?.let {
            AppLogger.i("first", "The first task has id[${it.id}], result queue size[${this.size()}]")
            result = it
        }
        return result
    }

    @Synchronized
    override fun filter(onState: (EmailTask) -> Boolean): Set<EmailTask> {
        // Returns a new set, so the caller can iterate it after the lock is released.
        return tasks.filter(onState).toSet()
    }

    @Synchronized
    override fun removeById(id: Long) {
        tasks.removeIf { it.id == id }
    }

    override fun size(): Int = tasks.size

    @Synchronized
    override fun clear() {
        tasks.clear()
    }
}
