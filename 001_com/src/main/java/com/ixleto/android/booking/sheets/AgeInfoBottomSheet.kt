/*
 * Shows a modal bottom sheet of travel rules for children. It resolves every display string first,
 * puts the strings into an ordered list of heading, paragraph and bullet blocks, and passes that
 * list to AgeInfoContent, which draws it below a header row. The sheet opens fully expanded. Both
 * the sheet's own dismiss path and the back-arrow button call the same onDismissRequest, so the
 * caller decides when the sheet leaves the screen. Colors come from the passed token set and
 * typography from the current theme.
 */
package com.ixleto.android.booking.sheets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.ixleto.android.R
import com.ixleto.android.booking.AgeInfoContent
import com.ixleto.android.booking.models.AgeInfoBlock
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.dimensions.localPadding

/**
 * Bottom sheet displaying age restrictions information.
 * 
 * @param onDismissRequest Callback when sheet is dismissed
 * @param colors Color tokens used by the sheet
 */
@ExperimentalMaterial3Api
@Composable
fun AgeInfoBottomSheet(
    onDismissRequest: () -> Unit,
    colors: BasicTokens.ColorTokens
) {    
    // With skipPartiallyExpanded set to true, the sheet has no half-open resting point. It opens
    // straight to full height, and a downward drag hides it instead of stopping midway.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    // These typography tokens are read once and shared by the title Text and AgeInfoContent, so
    // the header and the body follow the same theme scale.
    val typographyTokens = currentThemeTypography()
    // Strings are resolved here in composable scope because stringResource is itself composable.
    // The semantics lambda and the other non-composable blocks below can only use the resolved
    // values.
    val dragHandleDescription = stringResource(R.string.book_trip_native_drag_handle)
    val backContentDescription = stringResource(R.string.book_trip_native_back)
    val sheetTitle = stringResource(R.string.book_trip_native_age_info_title_children)
    // The three US fee strings are resolved once and reused in five destination groups: Belize,
    // Canada, Costa Rica, Mexico and Guatemala. Each group lists its own local fees, if any, and
    // then these three. Canada and Mexico list only these three.
    val usImmigrationFee = stringResource(R.string.book_trip_native_age_info_us_immigration_fee)
    val usCustomsFee = stringResource(R.string.book_trip_native_age_info_us_customs_fee)
    val usAphisFee = stringResource(R.string.book_trip_native_age_info_us_aphis_fee)

    // List order is display order, because AgeInfoContent receives the list as is. Headings start
    // each section. The country subheadings are built as Paragraph blocks, not Heading blocks, so
    // they get whatever AgeInfoContent does for paragraphs. For example, the Canada entry is one
    // Paragraph followed by three Bullet blocks.
    val contentBlocks = listOf(
        AgeInfoBlock.Heading(stringResource(R.string.book_trip_native_age_info_heading_age_restrictions)),
        AgeInfoBlock.Paragraph(stringResource(R.string.book_trip_native_age_info_paragraph_age_restrictions)),
        AgeInfoBlock.Heading(stringResource(R.string.book_trip_native_age_info_heading_infant_on_lap)),
        AgeInfoBlock.Paragraph(stringResource(R.string.book_trip_native_age_info_paragraph_infant_on_lap)),
        AgeInfoBlock.Bullet(stringResource(R.string.book_trip_native_age_info_bullet_alaska_flights_1_1999)),
        AgeInfoBlock.Bullet(stringResource(R.string.book_trip_native_age_info_bullet_horizon_air_2000_2999)),
        AgeInfoBlock.Bullet(stringResource(R.string.book_trip_native_age_info_bullet_skywest_3300_3499)),
        AgeInfoBlock.Paragraph(stringResource(R.string.book_trip_native_age_info_paragraph_no_exit_rows)),
        AgeInfoBlock.Paragraph(stringResource(R.string.book_trip_native_age_info_paragraph_no_guaranteed_seat)),
        AgeInfoBlock.Paragraph(stringResource(R.string.book_trip_native_age_info_paragraph_diaper_bag)),
        AgeInfoBlock.Paragraph(stringResource(R.string.book_trip_native_age_info_paragraph_first_class_meals)),
        AgeInfoBlock.Paragraph(stringResource(R.string.book_trip_native_age_info_paragraph_partner_airlines)),
        AgeInfoBlock.Heading(stringResource(R.string.book_trip_native_age_info_heading_international_taxes)),
        AgeInfoBlock.Paragraph(stringResource(R.string.book_trip_native_age_info_paragraph_international_taxes)),
        AgeInfoBlock.Paragraph(stringResource(R.string.book_trip_native_age_info_subheading_belize)),
        AgeInfoBlock.Paragraph(stringResource(R.string.book_trip_native_age_info_paragraph_belize_note)),
        AgeInfoBlock.Bullet(stringResource(R.string.book_trip_native_age_info_bullet_belize_airport_development_fee)),
        AgeInfoBlock.Bullet(stringResource(R.string.book_trip_native_age_info_bullet_belize_passenger_service_fee)),
        AgeInfoBlock.Bullet(stringResource(R.string.book_trip_native_age_info_bullet_belize_international_security_fee)),
        AgeInfoBlock.Bullet(usImmigrationFee),
        AgeInfoBlock.Bullet(usCustomsFee),
        AgeInfoBlock.Bullet(usAphisFee),
        AgeInfoBlock.Paragraph(stringResource(R.string.book_trip_native_age_info_subheading_canada)),
        AgeInfoBlock.Bullet(usImmigrationFee),
        AgeInfoBlock.Bullet(usCustomsFee),
        AgeInfoBlock.Bullet(usAphisFee),
        AgeInfoBlock.Paragraph(stringResource(R.string.book_trip_native_age_info_subheading_costa_rica)),
        AgeInfoBlock.Bullet(stringResource(R.string.book_trip_native_age_info_bullet_costa_rica_boarding_tax)),
        AgeInfoBlock.Bullet(stringResource(R.string.book_trip_native_age_info_bullet_costa_rica_baggage_inspection_fee)),
        AgeInfoBlock.Bullet(stringResource(R.string.book_trip_native_age_info_bullet_costa_rica_international_security_fee)),
        AgeInfoBlock.Bullet(usImmigrationFee),
        AgeInfoBlock.Bullet(usCustomsFee),
        AgeInfoBlock.Bullet(usAphisFee),
        AgeInfoBlock.Paragraph(stringResource(R.string.book_trip_native_age_info_subheading_mexico)),
        AgeInfoBlock.Bullet(usImmigrationFee),
        AgeInfoBlock.Bullet(usCustomsFee),
        AgeInfoBlock.Bullet(usAphisFee),
        AgeInfoBlock.Paragraph(stringResource(R.string.book_trip_native_age_info_subheading_guatemala)),
        AgeInfoBlock.Bullet(stringResource(R.string.book_trip_native_age_info_bullet_guatemala_departure_tourism_tax)),
        AgeInfoBlock.Bullet(stringResource(R.string.book_trip_native_age_info_bullet_guatemala_airport_security_fee)),
        AgeInfoBlock.Bullet(usImmigrationFee),
        AgeInfoBlock.Bullet(usCustomsFee),
        AgeInfoBlock.Bullet(usAphisFee),
        AgeInfoBlock.Heading(stringResource(R.string.book_trip_native_age_info_heading_car_seats_fly_free)),
        AgeInfoBlock.Paragraph(stringResource(R.string.book_trip_native_age_info_paragraph_car_seats_fly_free))
    )

    // Only the top two corners are rounded, at 28dp. Setting tonalElevation to 0dp keeps the
    // container at colors.surface.standard with no elevation tint applied over it.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = 28.dp,
            topEnd = 28.dp
        ),
        containerColor = colors.surface.standard,
        tonalElevation = 0.dp,
        dragHandle = {
            val padding = localPadding.current
            // Drag handle
            Box(
                modifier = Modifier
                    .padding(padding.dsPaddingGapSize200)
                    .width(32.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(colors.surface.neutralMedium)
                    .semantics {
                        // The handle is a bare 32 by 4 dp bar with no text. This description is
                        // what gives screen readers something to announce for it.
                        contentDescription = dragHandleDescription
                    }
            )
        }
    ) {
        // The padding modifiers come before verticalScroll, so they lie outside the scrolling
        // area. The horizontal inset and the 24dp bottom gap stay fixed at the viewport edges
        // while the content scrolls inside them. The header row is inside this Column, so it
        // scrolls away together with the body text.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = localPadding.current.dsPaddingHorizontalSize200)
                .padding(bottom = 24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header with back arrow and title
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Back arrow button
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onDismissRequest, role = Role.Button)
                        .padding(8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The arrow is auto-mirrored, so it points the other way in right-to-left
                    // layouts. In the surrounding Box, clip comes before clickable, which keeps
                    // the press ripple circular. Padding comes after clickable, so the whole 40dp
                    // circle responds to taps while the icon sits 8dp in from each edge.
                    Icon(
                        imageVector = Icons.AutoMirrored.Rounded.KeyboardArrowLeft,
                        contentDescription = backContentDescription,
                        tint = colors.textAndIcon.standard
                    )
                }

                // The gap between arrow and title uses the same dsPaddingGapSize200 token as the
                // drag handle's padding, so a change to that token moves both spacings together.
                Spacer(modifier = Modifier.width(localPadding.current.dsPaddingGapSize200))

                // Title
                Text(
                    text = sheetTitle,
                    color = colors.textAndIcon.standard,
                    style = TextStyle().applyTypography(typographyTokens.headingXs)
                )
            }

            // AgeInfoContent gets the block list, the shared typography and the color tokens.
            // Because it sits inside the scrolling Column, a long list of fees and rules scrolls
            // rather than being cut off at the sheet's height.
            AgeInfoContent(
                typography = typographyTokens,
                colors = colors,
                blocks = contentBlocks
            )
        }
    }
}
