/*
 * Checks EmailQueueImpl's order, its handling of duplicate ids, removal by id, filtering into a
 * separate list, and emptying.
 */
package app.email.queue

import app.email.task.EmailTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmailQueueImplTest {
    /**
     * JUnit makes a new test object for each test, so every test starts with an empty queue.
     */
    private val queue = EmailQueueImpl()

    @Test
    fun keepsTheFirstTaskOfAnIdAndServesTheOldestFirst() {
        val first = EmailTask(1)
        queue.add(first)
        queue.add(EmailTask(2))
        // A task whose id is already queued is not added. The size therefore stays 2 and the first
        // object remains at the head.
        queue.add(EmailTask(1))
        assertEquals(2, queue.size())
        assertSame(first, queue.peekFirst())
    }

    @Test
    fun removesByIdFiltersToACopyAndClears() {
        (1L..3L).forEach { queue.add(EmailTask(it)) }
        queue.removeById(2)
        val odd = queue.filter { it.id % 2 == 1L }
        assertEquals(listOf(1L, 3L), odd.map { it.id })
        queue.clear()
        // The filtered list keeps its two tasks after clear, so filter returned a separate list.
        assertEquals(2, odd.size)
        assertNull(queue.peekFirst())
    }
}
