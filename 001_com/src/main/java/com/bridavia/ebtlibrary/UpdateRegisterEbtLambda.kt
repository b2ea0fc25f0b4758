package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DeviceInfo
import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.UpdateProgress
import com.bridavia.ebtlibrary.model.ebt_request.EbtRequest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Lambda function that encapsulates the update and registration logic of an EBT
 *
 * This function is also responsible to propagate the updates, success or error
 * during the update or registration process.
 *
 * This function is also responsible to disable the NFC lost callback after the
 * attempted update end.
 */
internal class UpdateRegisterEbtLambda(
    private val onUpdateProgress: (UpdateProgress, Float) -> Unit,
    private val library: BridaviaEbtLibrary,
    private val deviceInfo: Ref.ObjectRef<DeviceInfo?>,
    private val onError: (Exception) -> Unit,
    private val discoveredEbt: DiscoveredEbt,
    private val ebtRequest: EbtRequest,
    private val onEbtFound: (DeviceInfo) -> Unit,
) {

    suspend fun run() {
        // This is the caller's shared Ref, not a copy; writes to element are visible outside.
        val deviceInfo = this@UpdateRegisterEbtLambda.deviceInfo
        try {
            // Start connection handling
            onUpdateProgress(UpdateProgress.CONNECTING, 3.0f)
            val ebtVerifyData = withContext(library.defaultDispatcher) {
                library.ebtInfoVerifyData(ebt = discoveredEbt)
            }
            // Needs the verify data from the previous step, so the two calls cannot be reordered.
            val updateData = withContext(library.defaultDispatcher) {
                library.updateData(
                    discoveredEbt,
                    ebtVerifyData,
                    ebtRequest,
                )
            }
            // Stored before the later steps so that, if they fail, the error report below still
            // carries the device info. The caller holding the same Ref also sees it.
            deviceInfo.element = updateData.deviceInfo
            deviceInfo.element?.let(onEbtFound)
            val updateVerifyData = withContext(library.defaultDispatcher) {
                library.updateVerifyData(
                    updateData,
                    onUpdateProgress,
                )
            }

            /*
             * Report the **VERIFYING** progress at 80% before
             * the final update step runs
             */
            onUpdateProgress(
                UpdateProgress.VERIFYING,
                80.0f,
            )
            withContext(library.defaultDispatcher) {
                library.finalizeUpdate(
                    discoveredEbt,
                    updateVerifyData,
                    ebtRequest,
                    updateData,
                )
            }
            onUpdateProgress(UpdateProgress.SUCCESS, 100.0f)
            library.registerUpdateEbtInfo(
                status = "success",
                deviceInfo = deviceInfo.element,
            )
        } catch (e: Exception) {
            // deviceInfo.element is still null here when the failure happened before updateData
            // returned.
            library.registerUpdateEbtInfo(
                status = "error",
                deviceInfo = deviceInfo.element,
            )
            Timber.e(e)
            onError(e)
        } finally {
            // Runs after both success and error, so the NFC lost callback always stops once the
            // attempt ends.
            library.ebtManager.stopNfcLostCallback()
        }
    }

}
