package com.ixleto.android.activities

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay

internal class AirshipTimeout(
    private val continuation: CancellableContinuation<Unit>,
    private val messageListener: AirshipMessageListener
) {

    // Finishes the Airship step if it is still pending after the timeout
    suspend fun run() {

        // If no message has appeared within 2000 ms, the flow moves on without Airship.
        delay(2000)

        if (continuation.isActive)
            messageListener.finishAirship()
    }
}
