/*
 * Builds the supporting documents list. It shows what has been added so far, then the "next we
 * need" heading and supporting-document item, then a row for each required document, then the scan
 * button. The status, reason, onward date and onEditDetails are used only by the added-documents
 * item. Every required-document row and the button share one onScanDocument callback.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.core.network.response.Document
import com.ixleto.android.core.network.response.PassengerDocumentStatus
import com.ixleto.android.ui.theme.components.PrimaryButton
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * The supporting documents screen's list: what the passenger has added so far (with an edit of
 * the trip details), then the supporting documents Timatic still asks for. Tapping a document, or
 * the scan button, calls [onScanDocument].
 */
@Composable
fun ScanNextDocumentView(
    status: PassengerDocumentStatus = PassengerDocumentStatus.UNKNOWN,
    scannedPopulatedDocuments: List<Document> = emptyList(),
    requiredDocuments: List<Document> = emptyList(),
    onScanDocument: () -> Unit,
    onEditDetails: () -> Unit = {},
    reason: String = "",
    onwardTravelDate: String = "",
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = Dimensions.Padding.L),
    ) {
        // The added-documents block appears only when at least one document has been scanned. With
        // none, the status, trip details and edit callback have no effect.
        if (scannedPopulatedDocuments.isNotEmpty()) {
            item {
                // The item object is built from the status, documents and trip details. It is then
                // invoked with itself as the receiver inside this list item.
                with(ScanNextDocumentViewItem(status, scannedPopulatedDocuments, onEditDetails, reason, onwardTravelDate)) {
                    invoke()
                }
            }
        }
        // These two items always appear, even when requiredDocuments is empty.
        item(content = nextWeNeedHeading)
        item(content = supportingDocumentItem)
        // Each row calls the same onScanDocument, which is not told which document was tapped. The
        // test tag is built from the document type, so duplicate types share a tag.
        items(requiredDocuments) { document ->
            Text(
                text = document.documentType,
                style = alaskaLocalTypography.current.textBodyDefault,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onScanDocument)
                    .padding(vertical = Dimensions.Padding.S)
                    .testTag("RequiredDocument_${document.documentType}"),
            )
        }
        // The scan button is always shown, whatever the lists hold.
        item {
            PrimaryButton(
                text = stringResource(R.string.scan_new_document),
                onClick = onScanDocument,
            )
        }
    }
}
