/*
 * Updates a discovered EBT: read its verify data, fetch update data for it, send the commands to
 * the device, then confirm the result with the repository. Each step needs the previous step's
 * output. Any exception is recorded, logged and handed to onError instead of thrown. The NFC lost
 * callback is stopped either way.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DecodedLabelData
import com.bridavia.ebtlibrary.model.DeviceInfo
import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.UpdateData
import com.bridavia.ebtlibrary.model.UpdateProgress
import com.bridavia.ebtlibrary.model.VerifyData

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.withContext

import timber.log.Timber

@Suppress("LongParameterList")
internal suspend fun updateEbtFlow(
    library: BridaviaEbtLibrary,
    onError: (Exception) -> Unit,
    onUpdateProgress: (UpdateProgress, Float) -> Unit,
    decodedLabelData: DecodedLabelData,
    labelData: String,
    discoveredEbt: DiscoveredEbt,
    deviceInfo: Ref.ObjectRef<DeviceInfo?>,
    onEbtFound: (DeviceInfo) -> Unit = EmptyDeviceInfoCallback,
    email: String,
) {
    try {
        onUpdateProgress(UpdateProgress.CONNECTING, 3f)

        // Throws if preflight data or its protocol is null, and the catch below reports it.
        val verifyData = withContext(library.defaultDispatcher) {
            library.ebtManager.getEbtInfo(
                BridaviaEbtLibrary.preflightData!!.protocol!!,
                discoveredEbt,
            )
        }
        val updateData: UpdateData = withContext(library.defaultDispatcher) {
            library.bridaviaRepository.getUpdateData(
                email,
                discoveredEbt.protocolDescription,
                labelData,
                verifyData,
            )
        }

        // Stored in the caller's ref before the device write, so a later failure still records and
        // exposes this device info.
        deviceInfo.element = updateData.deviceInfo
        deviceInfo.element?.let { onEbtFound(it) }

        val updateVerifyData: VerifyData = withContext(library.defaultDispatcher) {
            library.ebtManager.updateEbt(updateData.commands, onUpdateProgress)
        }

        onUpdateProgress(UpdateProgress.VERIFYING, 80f)

        withContext(library.defaultDispatcher) {
            // labelId!! throws if the repository sent none, which counts as an error even though
            // the device was already written.
            library.bridaviaRepository.confirmUpdate(
                discoveredEbt.protocolDescription.deviceType,
                discoveredEbt.protocolDescription,
                updateVerifyData,
                updateData.labelId!!,
            )
        }

        library.registerUpdateEbtInfo(
            labelData,
            decodedLabelData,
            "success",
            deviceInfo.element,
        )

        onUpdateProgress(UpdateProgress.SUCCESS, 100f)
    } catch (e: Exception) {
        // deviceInfo is still null here if the failure came before update data arrived.
        library.registerUpdateEbtInfo(labelData, decodedLabelData, "error", deviceInfo.element)
        Timber.e(e)
        onError(e)
    } finally {
        library.ebtManager.stopNfcLostCallback()
    }
}
