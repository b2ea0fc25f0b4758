/*
 * Declares shared constants, including a 500 ms NFC removal debounce.
 */
package com.bridavia.ebtlibrary.data.bluetooth

private const val TX = "tx"
private const val RX = "rx"
const val NFC_REMOVAL_DEBOUNCE_IN_MS = 500L
private const val FALLBACK_TAG_JOB_AFTER_MILLISECONDS = 1000L
