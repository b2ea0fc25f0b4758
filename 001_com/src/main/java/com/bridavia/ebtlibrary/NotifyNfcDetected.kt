/*
 * Calls the NFC-detected callback, which, unlike the Bluetooth ones, is never null.
 */
package com.bridavia.ebtlibrary

private suspend fun notifyNfcDetected(onNfcDetected: () -> Unit) {
    onNfcDetected()
}
