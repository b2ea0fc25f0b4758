/*
 * Runs an EBT clear as one ordered sequence, where each step needs the previous step's result.
 * Progress goes to the caller at 3, 80 and 100, and the write step passes its own progress
 * through. The outcome is recorded through registerUpdateEbtInfo. The NFC lost callback is stopped
 * whether the clear succeeds or fails.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DecodedLabelData
import com.bridavia.ebtlibrary.model.DeviceInfo
import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.UpdateProgress

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.withContext

import timber.log.Timber

// Reads the EBT, fetches the clear commands, writes them and confirms the clear with the backend;
// each step runs on the default dispatcher.
internal suspend fun BridaviaEbtLibrary.runClearEbt(
    onError: (Exception) -> Unit,
    email: String,
    labelData: String,
    onUpdateProgress: (UpdateProgress, Float) -> Unit,
    decodedLabelData: DecodedLabelData,
    discoveredEbt: DiscoveredEbt,
    onEbtFound: (DeviceInfo) -> Unit
) {
    // Held in a Ref so the catch block can record whatever device info was obtained; it stays null
    // if failure came before clear data arrived.
    val deviceInfo: Ref.ObjectRef<DeviceInfo?> = Ref.ObjectRef()
    deviceInfo.element = null

    try {
        onUpdateProgress.invoke(UpdateProgress.CONNECTING, 3f)

        val ebtInfoVerifyData = withContext(defaultDispatcher) {
            clearEbtEbtInfoVerifyData(discoveredEbt)
        }

        val updateData = withContext(defaultDispatcher) {
            clearEbtUpdateData(
                email,
                discoveredEbt,
                labelData,
                ebtInfoVerifyData
            )
        }

        deviceInfo.element = updateData.deviceInfo
        deviceInfo.element?.let(onEbtFound)

        val updateVerifyData = withContext(defaultDispatcher) {
            clearEbtUpdateVerifyData(
                updateData,
                onUpdateProgress
            )
        }

        onUpdateProgress.invoke(UpdateProgress.VERIFYING, 80f)

        withContext(defaultDispatcher) {
            clearEbtConfirm(
                discoveredEbt,
                updateVerifyData,
                updateData
            )
        }

        registerUpdateEbtInfo(labelData, decodedLabelData, "success", deviceInfo.element)

        onUpdateProgress.invoke(UpdateProgress.SUCCESS, 100f)
    } catch (e: Exception) {
        // Recorded before onError is called, so the error outcome is stored even if the callback
        // throws.
        registerUpdateEbtInfo(labelData, decodedLabelData, "error", deviceInfo.element)
        Timber.e(e)
        onError.invoke(e)
    } finally {
        // Runs on every exit; cancellation also reaches the catch, since CancellationException is
        // an Exception.
        ebtManager.stopNfcLostCallback()
    }
}
