/*
 * Draws a flat white contact tracing card in Compose from a ContactTracingModuleConfig. A top row
 * holds a large title, the status badge and a tappable call-to-action text, and a description line
 * sits below it. The caller's onClick runs only when that call-to-action text is tapped. Before
 * drawing, the view writes a tag into the config's badge settings, so the same object is changed
 * and then read within one composition.
 */
package com.ixleto.android.views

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.ixleto.android.R
import com.ixleto.android.ui.theme.components.badge.VerificationBadge
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.headline
import com.ixleto.android.utils.compose.views.StatusBadgeView
import com.ixleto.android.views.config.ContactTracingModuleConfig

@Composable
fun ContactTracingModuleView(
    contactTracingModuleConfig: ContactTracingModuleConfig,
    onClick: () -> Unit
) {
    // Runs on every composition and changes the badge config object the caller passed in.
    // StatusBadgeView reads the tag later, so this assignment must stay before it.
    contactTracingModuleConfig.statusBadgeConfig.viewTag = "ContactTracingStatus"
    Card(
        modifier = Modifier.background(colorResource(id = R.color.white)),
        shape = RoundedCornerShape(
            Dimensions.CornerRadius.NO_RADIUS
        )
    ) {
        // Medium padding on all sides keeps the row and the description inset from the card edges.
        Column(
            modifier = Modifier
                .padding(Dimensions.Padding.M),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.travel_docs_contact_tracing),
                    style = headline.copy(
                        fontSize = 30.sp
                    )
                )
                // Leaves a small fixed gap between the title and the badge.
                Spacer(
                    modifier = Modifier
                        .size(Dimensions.Padding.S)
                )
                StatusBadgeView(config = contactTracingModuleConfig.statusBadgeConfig)
                // Weight 1f makes this spacer take all leftover row width, which pushes the
                // call-to-action text to the far end of the row.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                )
                // Only this text is clickable, and its test tag lets UI tests find the tap target.
                Text(
                    text = contactTracingModuleConfig.ctaString,
                    modifier = Modifier.testTag("ContactTracingCTAButton")
                        .clickable(onClick = onClick),
                    color = colorResource(id = R.color.action_button_color),
                    style = body,
                )
            }
            // Placed in the column below the whole row, with small top padding separating it from
            // the title line.
            Text(
                text = contactTracingModuleConfig.statusDescription,
                modifier = Modifier
                    .testTag("ContactTracingDescription")
                    .padding(top = Dimensions.Padding.S),
                style = bodySmall
            )
        }
    }
}

@Preview
@Composable
fun ContactTracingModulePreview() {
    val contactTracingModuleConfig = ContactTracingModuleConfig(
        ctaString = stringResource(id = R.string.add),
        statusDescription = stringResource(id = R.string.contact_tracing_requirements),
        statusBadgeConfig = VerificationBadge.incompleteBadgeConfig
    )
    // Uses a no-op click handler, since the preview only renders the card.
    ContactTracingModuleView(contactTracingModuleConfig = contactTracingModuleConfig, onClick = {})
}
