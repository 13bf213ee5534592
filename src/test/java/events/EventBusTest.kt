/*
 * Expects the default EventBus to deliver a DisplayNameChangedEvent to this registered object,
 * skip the AccountUpdatedEvent it has no handler for, and stop delivering after unregister.
 */
package events

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventBusTest {
    private val names = mutableListOf<String>()

    /**
     * MAIN mode delivers at once when posted on the main thread, as this Robolectric test thread
     * is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DisplayNameChangedEvent) {
        names += "${event.email}=${event.name}"
    }

    @Test
    fun aPostedEventReachesItsSubscriberUntilItUnregisters() {
        val bus = EventBus.getDefault()
        bus.register(this)
        bus.post(DisplayNameChangedEvent("ana@mail.test", "Ana"))
        bus.post(AccountUpdatedEvent("ana@mail.test"))
        bus.unregister(this)
        bus.post(DisplayNameChangedEvent("ana@mail.test", "Ana B."))
        assertEquals(listOf("ana@mail.test=Ana"), names)
    }
}
