/*
 * Renders an emergency contact card whose whole appearance follows one flag,
 * isEmergencyContactInfoComplete, from the passed state. That flag picks the status badge, decides
 * whether a clickable add text appears in the header row, and selects the description shown below
 * it. The composable keeps no state of its own: the caller owns the state and the click callback,
 * so a click only reports the request and the card changes once the caller supplies updated state.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.ixleto.android.R
import com.ixleto.android.activities.idv.AddEmergencyContactInfoState
import com.ixleto.android.ui.components.ClassicTextStyle
import com.ixleto.android.ui.theme.components.badge.VerificationBadge
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.headline
import com.ixleto.android.utils.compose.views.ComposeScreenCompat
import com.ixleto.android.utils.compose.views.StatusBadgeView

@Composable
fun AddEmergencyContactSectionView(
    addEmergencyContactInfoState: AddEmergencyContactInfoState,
    onAddEmergencyContactClicked: () -> Unit
) {
    val shape = RoundedCornerShape(Dimensions.CornerRadius.NO_RADIUS)
    Card(
        modifier = Modifier
            .background(colorResource(id = R.color.white)),
        shape = shape
    ) {

        Column(
            modifier = Modifier
                .padding(Dimensions.Padding.M),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = stringResource(R.string.emergency_contact_title),
                    style = if (ComposeScreenCompat.isScreenCompactSmall()) {
                                ClassicTextStyle.subhead
                            } else headline,
                )
                Spacer(modifier = Modifier.size(Dimensions.Padding.S))
                // The done badge and the incomplete badge are mutually exclusive, chosen by the
                // same flag that controls the add text and the description.
                StatusBadgeView(
                    if (addEmergencyContactInfoState.isEmergencyContactInfoComplete) VerificationBadge.doneBadgeConfig
                    else VerificationBadge.incompleteBadgeConfig
                )
                // The weighted spacer takes all leftover row width, pushing the add text to the
                // trailing edge; when the add text is hidden it simply fills the empty space.
                Spacer(modifier = Modifier.weight(1f))
                // Once the info is complete the add action disappears, so this view offers no way
                // back into the input flow.
                if (!addEmergencyContactInfoState.isEmergencyContactInfoComplete) {
                    Text(
                        text = stringResource(id = R.string.add),
                        modifier = Modifier
                            .testTag("addEmergencyContactInfoTestTag")
                            .clickable { onAddEmergencyContactClicked() },
                        color = colorResource(id = R.color.action_button_color),
                        style = body,
                    )
                }
            }
            // The text is chosen by the same flag as the badge, so the two always agree; the top
            // padding separates it from the header row.
            Text(
                text = if (!addEmergencyContactInfoState.isEmergencyContactInfoComplete) {
                    stringResource(R.string.emergency_contact_input_description)
                } else {
                    stringResource(R.string.emergency_contact_input_description_done)
                },
                modifier = Modifier.padding(top = Dimensions.Padding.S),
                style = bodySmall,
            )
        }
    }
}
