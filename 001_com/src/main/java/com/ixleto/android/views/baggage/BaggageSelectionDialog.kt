/*
 * Shows a full-width dialog listing baggage options for one passenger, with a check mark on each
 * option whose isLocallySaved flag is set. BaggageSelectionDialog wraps BaggageSelectionView in a
 * Dialog, and each tapped row reports the passenger and the chosen BaggageItem through
 * onBaggageItemSelected. The dialog never closes itself, so the caller must stop composing it,
 * either in onDismiss or after a selection. A preview builds sample items through
 * createBaggageItem and marks the first one as saved.
 */
package com.ixleto.android.views.baggage

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.ixleto.android.R
import com.ixleto.android.models.baggage.BaggageItem
import com.ixleto.android.models.baggage.PassengerBaggageItem
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body

/**
 * Tapping an option does not dismiss the dialog, because only a back press or an outside tap
 * reaches onDismiss. The no-op defaults let the preview call it with two arguments.
 */
@Composable
fun BaggageSelectionDialog(
    passengerBaggageItem: PassengerBaggageItem,
    baggageItemSelections: List<BaggageItem>,
    onBaggageItemSelected: (PassengerBaggageItem, BaggageItem) -> Unit = { _, _ -> },
    onDismiss: () -> Unit = {},
) {
    // Setting usePlatformDefaultWidth to false drops the platform's width cap, so the Surface's
    // fillMaxWidth spans the window less its S horizontal padding.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        BaggageSelectionView(passengerBaggageItem, baggageItemSelections, onBaggageItemSelected)
    }
}

/**
 * The view holds no state, and a row's check comes only from that item's isLocallySaved, not from
 * passengerBaggageItem. The caller must update that flag and recompose for the mark to move.
 */
@Composable
fun BaggageSelectionView(
    passengerBaggageItem: PassengerBaggageItem,
    baggageItemSelections: List<BaggageItem>,
    onBaggageItemSelected: (PassengerBaggageItem, BaggageItem) -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = Dimensions.Padding.S,
                vertical = Dimensions.Padding.XXS
            ),
        shape = RoundedCornerShape(Dimensions.CornerRadius.XS),
        color = MaterialTheme.colors.surface,
        elevation = Dimensions.Elevation.M
    ) {
        // An empty baggageItemSelections yields just the padded, empty surface.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimensions.Padding.M)
                .padding(vertical = Dimensions.Padding.XL)
        ) {
            // Padding comes before clickable, so the XM gap above and below each row lies outside
            // the tap target and its ripple.
            items(baggageItemSelections) { baggageItem ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = Dimensions.Padding.XM)
                        .clickable(onClick = {
                            onBaggageItemSelected(passengerBaggageItem, baggageItem)
                        }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the label all the width left after the spacer and icon,
                    // which keeps the check mark at the row's end.
                    Text(
                        text = baggageItem.getSalesTotalDisplayName(),
                        modifier = Modifier.weight(1f),
                        color = colorResource(id = R.color.onPrimaryLight),
                        textAlign = TextAlign.Start,
                        style = body
                    )
                    // The spacer stays even when CheckIndicator draws nothing, so unselected rows
                    // still keep an XS gap at the end.
                    Spacer(modifier = Modifier.width(Dimensions.Padding.XS))
                    CheckIndicator(baggageItem.isLocallySaved)
                }
            }
        }
    }
}

/**********************************************************
Check bag Success icon
@param isAdded: Boolean - whether bag has been added, true = display check icon, false = dont display
@Composable
 **********************************************************/
@Composable
fun CheckIndicator(isAdded: Boolean = false) {
    // When false, nothing is emitted, and it takes no space in the Row.
    if (isAdded) {
        Image(
            painter = painterResource(R.drawable.waitlist_assigned_icon),
            contentDescription = stringResource(R.string.lap_infant_bottom_sheet_content_description_gender_trailing_icon),
            modifier = Modifier.size(Dimensions.IconSize.XL)
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF, heightDp = 1200)
@Composable
fun BaggageSelectionPreview() {
    // The passenger gets its own mutable copy of the sample list, but the items in it are the same
    // objects as in mockPreviewBaggageItems.
    val mockPassengerBaggageItem =
        PassengerBaggageItem("John", "Doe", "1.1", mockPreviewBaggageItems.toMutableList())

    // apply sets the flag on the shared first item, so the list passed to the dialog shows the
    // check on BG0. The change stays on that object in the top-level val.
    mockPassengerBaggageItem.selectedBaggage = mockPreviewBaggageItems.first().apply {
        isLocallySaved = true
    }
    BaggageSelectionDialog(mockPassengerBaggageItem, mockPreviewBaggageItems)
}

/**
 * Every second entry carries a discount of 5.0, and the others pass null.
 */
val mockPreviewBaggageItems = listOf(
    createBaggageItem(0.0, "BG0", "STANDARD PIECE MAX 50LB 62LI A"),
    createBaggageItem(35.0, "BG1", "Pre-Pay Bag Discount", 5.0),
    createBaggageItem(45.0, "BG2", "STANDARD PIECE MAX 50LB 62LI C"),
    createBaggageItem(55.0, "BG3", "Pre-Pay Bag Discount", 5.0),
    createBaggageItem(65.0, "BG4", "STANDARD PIECE MAX 50LB 62LI E"),
    createBaggageItem(75.0, "BG5", "Pre-Pay Bag Discount", 5.0),
    createBaggageItem(85.0, "BG6", "STANDARD PIECE MAX 50LB 62LI G"),
    createBaggageItem(95.0, "BG7", "Pre-Pay Bag Discount", 5.0)
)

/**
 * The same totalPrice fills both price positions and the two Boolean positions are false. Only the
 * price, ID, label and discount vary.
 */
fun createBaggageItem(
    totalPrice: Double,
    itemID: String,
    label: String,
    discount: Double? = null
) = BaggageItem(
    "STANDARD",
    totalPrice,
    totalPrice,
    false,
    "Baggage",
    itemID,
    "0GO",
    label,
    false,
    discount = discount
)
