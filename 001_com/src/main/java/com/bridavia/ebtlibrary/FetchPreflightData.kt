package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.PreflightData

/**
 * Suspending function that fetches preflight data from the repository.
 *
 * @receiver The BridaviaEbtLibrary instance.
 */
private suspend fun BridaviaEbtLibrary.fetchPreflightData(): PreflightData {
    // Exceptions from the repository reach the caller unchanged; no fallback data is returned.
    return bridaviaRepository.getPreflightData()
}
