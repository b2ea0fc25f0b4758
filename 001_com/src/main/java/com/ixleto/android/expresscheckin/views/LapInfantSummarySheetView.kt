/*
 * Renders a bottom sheet that lists the lap infants already added and lets the user update one,
 * add another or close the sheet. LapInfantSummarySheetView lays out the sheet from the list and
 * flag it is given. It hands the per-infant update button, the checked-in badge and the add row to
 * private helpers, and each helper reads the current theme on its own. The flag canAddLapInfant
 * selects both the rule text that getRuleContentText builds and the action handleLinkAction takes
 * when that text's link is tapped, so both must see the same value. A tap on the rule text is
 * resolved from a character offset to a tagged annotation, whose payload is then opened as a web
 * link or dialed as a phone number.
 */
package com.ixleto.android.expresscheckin.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.LapInfantAnalytics
import com.ixleto.android.models.config.StringToLinkConfig
import com.ixleto.android.models.lapinfant.LapInfantModel
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.config.CustomClickableTextConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.views.CustomButtonView
import com.ixleto.android.utils.compose.views.CustomClickableTextView
import com.ixleto.android.utils.v2.StringUtilsV2
import org.koin.compose.koinInject

/**
 * Builds the whole sheet from caller state and keeps no data of its own except the last measured
 * height; every user action goes back through the callbacks. The height and update callbacks
 * default to no-ops, and the theme service defaults to the injected instance.
 */
@Composable
fun LapInfantSummarySheetView(
    addedInfantList: List<LapInfantModel>,
    canAddLapInfant: Boolean,
    onHeightChanged: (height: Float) -> Unit = {},
    onCloseButtonClick: () -> Unit,
    onAddLapInfant: () -> Unit,
    onUpdateClick: (LapInfantModel) -> Unit = {},
    themeService: ThemeService = koinInject()
) {
    // Captured here, during composition, because the click lambda below runs outside composition
    // and cannot read LocalContext itself.
    val context = LocalContext.current
    // Built once per composition and shared by the display and the click handler, so the character
    // offset a tap reports indexes the same string that is searched for annotations.
    val ruleContentText = getRuleContentText(canAddLapInfant)
    // Remembered so the last measured height survives recomposition; it is 0 until the first
    // layout pass.
    var sheetHeight by remember { mutableStateOf(0f) }
    val theme by themeService.currentTheme.collectAsState()

    // Fills the space it is given and rounds only the top corners.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(
                RoundedCornerShape(
                    topStart = Dimensions.CornerRadius.M,
                    topEnd = Dimensions.CornerRadius.M
                )
            )
            .background(theme.basicTokens.color.surface.standard),
    ) {
        // wrapContentHeight makes this column take its content's height rather than the box's, so
        // the reported height grows and shrinks with the number of infants shown.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(theme.basicTokens.color.surface.standard)
                // Reports the measured sheet height to the caller
                .onGloballyPositioned {
                    // The size is in pixels. This modifier comes before the bottom padding in the
                    // chain, so the value includes that XL padding. The callback runs on every
                    // placement, so callers may receive the same value more than once.
                    sheetHeight = it.size.height.toFloat()
                    onHeightChanged(sheetHeight)
                }
                .padding(bottom = Dimensions.Padding.XL),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Centered on its own, although the column aligns its other children to the start.
            Icon(
                modifier = Modifier
                    .width(Dimensions.ButtonHeight.M)
                    .padding(top = Dimensions.Padding.XM, bottom = Dimensions.Padding.M)
                    .align(Alignment.CenterHorizontally),
                painter = painterResource(id = R.drawable.ic_persistent_bottom_sheet_handle),
                contentDescription = "BottomSheetHandleIconDesc",
                tint = theme.basicTokens.color.border.divider
            )
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Dimensions.Padding.M),
                text = stringResource(id = R.string.lap_infant),
                color = theme.basicTokens.color.textAndIcon.standard,
                textAlign = TextAlign.Start,
                style = applyTypography(
                    TextStyle(),
                    theme.basicTokens.typography.headingXs
                )
            )

            // Spans the full width, unlike the dividers inside the list, which are inset
            // horizontally.
            Divider(
                modifier = Modifier.padding(bottom = Dimensions.Padding.M),
                color = theme.basicTokens.color.border.divider,
                thickness = Dimensions.Thickness.XS
            )

            // The click lambda receives the character offset of the tap. Querying with start and
            // end both at that offset returns only annotations whose range covers it, and the tag
            // must equal the one set in getRuleContentText. A tap on plain text finds nothing and
            // does nothing, and when several annotations match, only the first is acted on.
            CustomClickableTextView(
                customClickableTextConfig = CustomClickableTextConfig(
                    text = ruleContentText,
                    modifier = Modifier
                        .padding(top = Dimensions.Padding.S)
                        .padding(horizontal = Dimensions.Padding.M),
                    style = applyTypography(
                        TextStyle(),
                        theme.basicTokens.typography.bodySm
                    )
                ),
                onClick = {
                    val offset = it

                    ruleContentText.getStringAnnotations(
                        tag = "traveling-with-lap-infant",
                        start = offset,
                        end = offset
                    ).firstOrNull()?.let { spanItem ->
                        handleLinkAction(
                            context = context,
                            canAddLapInfant = canAddLapInfant,
                            annotatedString = spanItem.item
                        )
                    }
                }
            )
            // Holds either the empty placeholder or one block per infant.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // An empty list shows the none-added label and a closing divider, whatever
                // canAddLapInfant is.
                if (addedInfantList.isEmpty()) {
                    Text(
                        modifier = Modifier
                            .padding(
                                top = Dimensions.Padding.S,
                                bottom = Dimensions.Padding.XM
                            )
                            .padding(horizontal = Dimensions.Padding.M),
                        text = stringResource(id = R.string.none_added),
                        style = applyTypography(
                            TextStyle(),
                            theme.basicTokens.typography.heading2xs
                        )
                    )
                    Divider(
                        modifier = Modifier
                            .padding(bottom = Dimensions.Padding.M)
                            .padding(horizontal = Dimensions.Padding.M),
                        color = theme.basicTokens.color.border.divider,
                        thickness = Dimensions.Thickness.XS
                    )
                } else {
                    // Each infant gets a block with the name, then the update button or the
                    // checked-in badge, then gender, birth date and the passenger the infant sits
                    // with.
                    addedInfantList.forEachIndexed { index, model ->
                        Column(
                            modifier = Modifier
                                .padding(top = Dimensions.Padding.M)
                                .padding(horizontal = Dimensions.Padding.M),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Joins first and last name with one space. The test tag comes
                                // from a string resource, so tests must look it up the same way.
                                Text(
                                    modifier = Modifier.testTag(stringResource(id = R.string.lap_infant_summary_full_name_test_tag)),
                                    text = model.firstName + " " + model.lastName,
                                    style = applyTypography(
                                        TextStyle(),
                                        theme.basicTokens.typography.heading2xs
                                    )
                                )
                                // Composed only for infants not yet checked in; see
                                // DisplayUpdateButton.
                                DisplayUpdateButton(model = model, onUpdateClick = onUpdateClick)
                            }
                            // The badge and the update button test isCheckedIn in opposite ways,
                            // so every infant shows exactly one of them.
                            DisplayCheckedInBadge(model.isCheckedIn)


                            Row(
                                modifier = Modifier
                                    .padding(top = Dimensions.Padding.XM),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The trailing space inside the template separates the label from
                                // the value, because they are two Text elements in one row.
                                Text(
                                    text = "${stringResource(id = R.string.gender_label)} ",
                                    style = applyTypography(
                                        TextStyle(),
                                        theme.basicTokens.typography.bodyDefault
                                    )
                                )
                                Text(
                                    text = model.gender, style = applyTypography(
                                        TextStyle(),
                                        theme.basicTokens.typography.bodyDefault
                                    )
                                )
                            }

                            Row(
                                modifier = Modifier
                                    .padding(
                                        top = Dimensions.Padding.S,
                                        bottom = Dimensions.Padding.S
                                    ),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Same label-then-value pattern as the gender row; the birth date
                                // is shown as the model's string, with no formatting.
                                Text(
                                    text = "${stringResource(id = R.string.dob_label)} ",
                                    style = applyTypography(
                                        TextStyle(),
                                        theme.basicTokens.typography.bodyDefault
                                    )
                                )
                                Text(
                                    text = model.birthdate, style = applyTypography(
                                        TextStyle(),
                                        theme.basicTokens.typography.bodyDefault
                                    )
                                )
                            }

                            // Uses the full name of the selected passenger carried on the model.
                            Text(
                                modifier = Modifier.padding(bottom = Dimensions.Padding.M),
                                text = stringResource(id = R.string.seated_with) + " " + model.selectedPassenger.fullName,
                                style = applyTypography(
                                    TextStyle(),
                                    theme.basicTokens.typography.bodySm
                                ),
                                color = theme.basicTokens.color.textAndIcon.muted
                            )
                            // A divider follows every entry except the last, and follows the last
                            // as well when the add row comes next. For two infants with
                            // canAddLapInfant false, index 0 gets a divider and index 1, which
                            // equals lastIndex, does not; with the flag true, both do.
                            if (index != addedInfantList.lastIndex || canAddLapInfant) {
                                Divider(
                                    modifier = Modifier.padding(bottom = Dimensions.Padding.XM),
                                    color = theme.basicTokens.color.border.divider,
                                    thickness = Dimensions.Thickness.S
                                )
                            }
                        }
                    }
                }
            }

            // Renders nothing when adding is not allowed, so the close button then follows the
            // list directly.
            DisplayAddLapInfantButton(canAddLapInfant, onAddLapInfant)
            // Always shown, whatever the list or the flag.
            CustomButtonView(
                modifier = Modifier
                    .height(height = Dimensions.ButtonHeight.M)
                    .fillMaxWidth()
                    .padding(horizontal = Dimensions.Padding.M),
                buttonConfig = CustomButtonConfig(
                    type = CustomButtonType.Secondary,
                    text = stringResource(R.string.btn_close),
                    cornerRadius = Dimensions.CornerRadius.L
                ),
                onButtonClick = onCloseButtonClick
            )
        }
    }
}

/**
 * Renders nothing for an infant who is not checked in. Otherwise it shows a check icon and a
 * label, both tinted with a fixed color resource rather than a theme token.
 */
@Composable
private fun DisplayCheckedInBadge(isCheckedIn: Boolean) {
    if (isCheckedIn) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                modifier = Modifier
                    .size(Dimensions.IconSize.M)
                    .padding(end = Dimensions.Padding.XS),
                painter = painterResource(R.drawable.ic_check),
                contentDescription = "LeftIcon",
                tint = colorResource(id = R.color.onSuccessLight),
            )
            Text(
                stringResource(id = R.string.checked_in),
                color = colorResource(id = R.color.onSuccessLight),
                style = bodyXSmall
            )
        }
    }
}

/**
 * The whole row is the click target, and it is composed only when canAddLapInfant is true, so
 * onAddLapInfant cannot fire in any other case.
 */
@Composable
private fun DisplayAddLapInfantButton(
    canAddLapInfant: Boolean,
    onAddLapInfant: () -> Unit,
    themeService: ThemeService = koinInject()
) {
    // Collected here as well as in the parent, so this row also recomposes on its own when the
    // theme changes.
    val theme by themeService.currentTheme.collectAsState()
    if (canAddLapInfant) {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .padding(start = Dimensions.Padding.M)
                .padding(vertical = Dimensions.Padding.M)
                .clickable(onClick = onAddLapInfant),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                modifier = Modifier.padding(end = Dimensions.Padding.M),
                painter = painterResource(R.drawable.ic_target_add),
                contentDescription = "RightIcon",
                tint = theme.basicTokens.color.textAndIcon.linkStandard
            )
            Text(
                text = stringResource(R.string.add_lap_infant_button),
                color = theme.basicTokens.color.textAndIcon.linkStandard,
                style = applyTypography(
                    TextStyle(),
                    theme.basicTokens.typography.bodyDefault
                )
            )
        }
    }
}

/**
 * Hands the model it was given back to onUpdateClick, so the caller learns which infant to edit.
 */
@Composable
private fun DisplayUpdateButton(
    model: LapInfantModel,
    onUpdateClick: (LapInfantModel) -> Unit,
    themeService: ThemeService = koinInject()
) {
    val theme by themeService.currentTheme.collectAsState()

    // Checked-in infants get no update button, so they cannot be edited from this sheet.
    if (!model.isCheckedIn) {
        CustomButtonView(
            modifier = Modifier
                .width(Dimensions.ButtonWidth.S)
                .height(Dimensions.ButtonHeight.S)
                .testTag(stringResource(id = R.string.lap_infant_summary_update_test_tag)),
            buttonConfig = CustomButtonConfig(
                text = stringResource(R.string.update),
                type = CustomButtonType.Tertiary
            ),
            onButtonClick = {
                onUpdateClick(model)
            }
        )
    }
}

/**
 * Returns the rule paragraph with one linked span. Both variants use the same tag, so the click
 * lookup finds either one, and handleLinkAction decides what the annotation means from the same
 * flag.
 */
@Composable
private fun getRuleContentText(
    canAddLapInfant: Boolean,
    themeService: ThemeService = koinInject()
): AnnotatedString {
    val theme by themeService.currentTheme.collectAsState()
    // The policy variant: its annotation is the web address opened when adding is allowed.
    var ruleContentText = StringUtilsV2.makeAnnotatedStringWithInlineIcon(
        stringToLinkConfig = StringToLinkConfig(
            stringToLink = stringResource(R.string.lap_infant_rule_link),
            stringToLinkColor = theme.basicTokens.color.textAndIcon.linkStandard
        ),
        contentString = stringResource(R.string.lap_infant_rule_details),
        annotation = "https://www.airline.example/content/travel-info/policies/traveling-with-lap-infants",
        tag = "traveling-with-lap-infant",
    )
    // When no more infants may be added, the text is rebuilt to point at the phone link instead.
    // The first value is still built on every call before it is replaced.
    if (!canAddLapInfant) {
        // Here the link text and the annotation come from the same resource, so the number the
        // user sees is the one that gets dialed.
        ruleContentText = StringUtilsV2.makeAnnotatedStringWithInlineIcon(
            stringToLinkConfig = StringToLinkConfig(
                stringToLink = stringResource(R.string.no_lap_infant_phone_link),
                stringToLinkColor = theme.basicTokens.color.textAndIcon.linkStandard
            ),
            contentString = stringResource(R.string.no_lap_infant_may_be_added),
            annotation = stringResource(R.string.no_lap_infant_phone_link),
            tag = "traveling-with-lap-infant"
        )
    }
    return ruleContentText
}

/**
 * Acts on the payload of the tapped span according to the flag, either opening it as a link or
 * dialing it. Each branch records analytics before launching anything, so a click is tracked even
 * when no app can handle it.
 */
private fun handleLinkAction(
    context: Context,
    canAddLapInfant: Boolean,
    annotatedString: String
) {
    if (canAddLapInfant) {
        LapInfantAnalytics.trackLapInfantSummarySheetTravelingWithLapInfantLinkClicked()
        // The payload here is the policy address attached by getRuleContentText when adding is
        // allowed.
        ExternalLinkIntents.openLink(context, annotatedString)
    } else {
        LapInfantAnalytics.trackLapInfantSummarySheetCallReservationsLinkClicked()
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call,
            // so no call permission is involved.
            context.startActivity(
                Intent(Intent.ACTION_DIAL).also {
                    // The number follows the scheme directly, so the dialer receives the annotation
                    // exactly as stored in the no_lap_infant_phone_link resource.
                    it.data = Uri.parse("tel:$annotatedString")
                }
            )
        } catch (e: ActivityNotFoundException) {
            // No installed app can dial, so the tap has no effect.
        }
    }
}

/**
 * One infant who is not checked in, with adding allowed, so the entry shows the update button, a
 * divider follows it and the add row appears.
 */
@Composable
private fun LapInfantSummarySingleSheetPreview() {
    val addedInfantsList = listOf(
        LapInfantModel(
            selectedPassenger = LapInfantModel.SelectedPassenger(
                firstName = "Anita",
                lastName = "Holiday"
            ),
            firstName = "Ivana",
            lastName = "Holiday",
            gender = "M",
            birthdate = "Sep 9,2022"
        )
    )

    LapInfantSummarySheetView(
        addedInfantsList,
        true,
        onCloseButtonClick = { },
        onAddLapInfant = { }
    )
}

/**
 * Two infants with adding disallowed. The first shows the update button and a divider; the second
 * is checked in, so it shows the badge and has no divider after it, and the rule text uses the
 * phone variant.
 */
@Composable
private fun LapInfantSummaryMultiSheetPreview() {
    val addedInfantsList = listOf(
        LapInfantModel(
            selectedPassenger = LapInfantModel.SelectedPassenger(
                firstName = "Anita",
                lastName = "Holiday"
            ),
            firstName = "Ivana",
            lastName = "Holiday",
            gender = "M",
            birthdate = "Sep 9,2022"
        ),
        LapInfantModel(
            selectedPassenger = LapInfantModel.SelectedPassenger(
                firstName = "John",
                lastName = "Holiday"
            ),
            firstName = "Baby",
            lastName = "Holiday",
            gender = "F",
            birthdate = "Jan 3,2023",
            isCheckedIn = true
        )
    )

    LapInfantSummarySheetView(
        addedInfantList = addedInfantsList,
        canAddLapInfant = false,
        onCloseButtonClick = { },
        onAddLapInfant = { }
    )
}

/**
 * An empty list with adding allowed, which shows the none-added label, its divider and the add
 * row.
 */
@Composable
private fun LapInfantSummaryNoAddedSheetPreview() {
    LapInfantSummarySheetView(
        addedInfantList = emptyList(),
        canAddLapInfant = true,
        onCloseButtonClick = { },
        onAddLapInfant = { }
    )
}
