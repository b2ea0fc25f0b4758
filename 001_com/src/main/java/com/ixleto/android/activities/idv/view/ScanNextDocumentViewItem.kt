/*
 * Holds a passenger's document status, scanned documents, trip details and an edit callback, and
 * hands them with a localized heading to RescanDocumentView when shown as a lazy list item.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.activities.idv.view.components.RescanDocumentView
import com.ixleto.android.core.network.response.Document
import com.ixleto.android.core.network.response.PassengerDocumentStatus

internal class ScanNextDocumentViewItem(
    private val documentStatus: PassengerDocumentStatus,
    private val scannedDocuments: List<Document>?,
    private val onEditClick: () -> Unit,
    private val reasonForTrip: String,
    private val returnOnwardFlight: String,
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // Arguments are positional, so their order must match RescanDocumentView's parameters.
        RescanDocumentView(
            stringResource(R.string.so_far_you_added),
            documentStatus,
            scannedDocuments,
            onEditClick,
            reasonForTrip,
            returnOnwardFlight
        )
    }

}
