/*
 * Immutable barcode view state: a visibility flag, an optional bitmap and header text.
 */
package com.ixleto.android.viewmodel.boardingpass

import android.graphics.drawable.BitmapDrawable

data class BarcodeDisplayState(
    val showBarcode: Boolean,
    val drawable: BitmapDrawable?,
    val headerText: String
)
