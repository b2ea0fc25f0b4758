package com.bridavia.ebtlibrary

/**
 * A lambda implementation that notifies NFC loss and cancels the running register job.
 */
private class BridaviaEbtLibraryRegisterFirstEbtCancel(
    private val onNfcLost: (() -> Unit)?,
    private val library: BridaviaEbtLibrary
) : () -> Unit {

    override operator fun invoke() {
        // The callback runs before cancellation, so it fires even when registerJob is null.
        onNfcLost?.invoke()
        library.registerJob?.cancel()
    }

}
