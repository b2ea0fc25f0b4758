/*
 * Renders a titled list of the documents added so far and a row with the trip details and an Edit
 * button. A single badge is picked from the passenger's document status and repeated on every
 * document row. The reason line, the optional return or onward flight line and the Edit button sit
 * together in the last row. Edit calls onEditClick.
 */
package com.ixleto.android.activities.idv.view.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.core.network.response.Document
import com.ixleto.android.core.network.response.PassengerDocumentStatus
import com.ixleto.android.ui.theme.components.badge.VerificationBadge
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.StatusBadgeView

/**
 * The documents a passenger has added so far, each with the passenger's document status, and the
 * trip details given for them (reason for the trip, return or onward flight) with an edit action.
 */
@Composable
fun RescanDocumentView(
    title: String,
    documentStatus: PassengerDocumentStatus,
    scannedDocuments: List<Document>?,
    onEditClick: () -> Unit,
    reasonForTrip: String,
    returnOnwardFlight: String,
) {
    // The badge is chosen once, so every document row shows the same badge. Any status not listed
    // here, such as UNKNOWN, falls through to the unknown badge.
    val badge = when (documentStatus) {
        PassengerDocumentStatus.VERIFIED -> VerificationBadge.completeBadgeConfig
        PassengerDocumentStatus.PROCESSING -> VerificationBadge.processingBadgeConfig
        PassengerDocumentStatus.INCOMPLETE -> VerificationBadge.missingDocumentsBadgeConfig
        PassengerDocumentStatus.NEEDSVERIFICATION -> VerificationBadge.needsVerificationBadgeConfig
        PassengerDocumentStatus.VERIFYATAIRPORT -> VerificationBadge.verifyAtAirportBadgeConfig
        else -> VerificationBadge.unknownBadgeConfig
    }
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = Dimensions.Padding.S)) {
        Text(text = title, style = alaskaLocalTypography.current.textHeading500)
        // A null list is treated as empty. Only the title and the trip-details row then show.
        scannedDocuments.orEmpty().forEach { document ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = Dimensions.Padding.XS),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(text = document.documentType, style = alaskaLocalTypography.current.textBodyDefault)
                StatusBadgeView(config = badge)
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column {
                // This line is always shown and always includes the label, even when reasonForTrip
                // is empty.
                Text(text = "${stringResource(R.string.reason_label)}: $reasonForTrip", style = alaskaLocalTypography.current.textBodyDefault)
                // The flight line is omitted when empty, so the column may hold just the reason.
                if (returnOnwardFlight.isNotEmpty()) {
                    Text(text = returnOnwardFlight, style = alaskaLocalTypography.current.textBodyDefault)
                }
            }
            // Edit is always present, and its test tag is fixed because the view has a single Edit
            // button.
            TextButton(onClick = onEditClick, modifier = Modifier.testTag("RescanDocumentEdit")) {
                Text(text = stringResource(R.string.edit))
            }
        }
    }
}
