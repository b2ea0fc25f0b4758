/*
 * Checks that an event posted on a background thread through the shared bus reaches a subscriber
 * registered on the test thread. The test registers the subscriber, posts from a joined thread,
 * reads the collected events and unregisters in a finally block.
 */
package com.ixleto.android.core.bus

import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.squareup.otto.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class BusProviderTest {

    class Subscriber {
        /**
         * A copy-on-write list lets the posting thread add while the test thread reads, without
         * extra locking.
         */
        val received = CopyOnWriteArrayList<Event>()

        @Subscribe
        fun onEventPosted(event: Event) {
            received.add(event)
        }
    }

    @Test
    fun anEventPostedFromASyncThreadReachesTheSubscriber() {
        val subscriber = Subscriber()
        BusProvider.getInstance().register(subscriber)
        try {
            // Sync engines post from executor and Volley threads, not the main thread.
            thread { BusProvider.getInstance().post(Event(EventType.MY_TRIPS_SYNC_COMPLETED, null)) }.join()

            // join() returns only after the thread's post call has returned, so the list is read
            // after that post.
            assertEquals(listOf(EventType.MY_TRIPS_SYNC_COMPLETED), subscriber.received.map { it.eventType })
        } finally {
            // Unregistering in finally keeps the shared bus from holding this subscriber for later
            // tests, even when the assertion fails.
            BusProvider.getInstance().unregister(subscriber)
        }
    }
}
