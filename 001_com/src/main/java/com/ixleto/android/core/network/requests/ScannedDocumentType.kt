/*
 * Enumerates scanned document kinds, each paired with a fixed integer code in value.
 */
package com.ixleto.android.core.network.requests

enum class ScannedDocumentType(val value: Int) {
    PASSPORT(1),
    VISA(2);
}
