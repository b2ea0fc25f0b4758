/*
 * Runs the optional NFC-lost callback, then cancels the library's clear job when isClearing is
 * true, otherwise its update job; a null job is skipped.
 */
package com.bridavia.ebtlibrary

class UpdateFirstEbtCancel(private val onNfcLost: (() -> Unit)?,
                           private val isClearing: Boolean,
                           private val library: BridaviaEbtLibrary
                           ): () -> Unit {

    override fun invoke() {
        onNfcLost?.invoke()
        if (isClearing) {
            library.clearJob?.cancel()
        }
        else {
            library.updateJob?.cancel()
        }
    }
}
