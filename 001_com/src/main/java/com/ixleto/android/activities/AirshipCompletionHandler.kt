/*
 * Completion callback that ignores the throwable, cancels the shared timeout job and unregisters
 * the message listener from Airship's in-app message manager.
 */
package com.ixleto.android.activities

import com.urbanairship.automation.InAppAutomation
import kotlin.jvm.internal.Ref

internal class AirshipCompletionHandler(
    private val timeoutJob: Ref.ObjectRef<kotlinx.coroutines.Job?>,
    private val messageListener: AirshipMessageListener
) : (Throwable?) -> Unit {

    override fun invoke(t: Throwable?) {

        // The shared job reference must already hold a job when this runs.
        timeoutJob.element!!.cancel()

        InAppAutomation.shared()
            .inAppMessageManager
            .removeListener(messageListener)
    }
}
