/*
 * Renders the express check-in bottom sheet that summarizes the lap infants added so far, with a
 * rule text containing a tappable link, one card per infant, an optional add action and a close
 * button. The main composable gets its rule text from getRuleContentText, and taps on that text
 * are matched against LINK_TAG annotations and passed to handleLinkAction. The canAddLapInfant
 * flag drives both functions: it picks which text and link item are built, and it decides whether
 * the link item is opened as a web link or dialed as a phone number. The measured sheet height
 * goes back to the caller through onHeightChanged each time the content column is positioned, and
 * three previews cover the single, multiple and empty list cases.
 */
package com.ixleto.android.views.expresscheckin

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.LapInfantAnalytics
import com.ixleto.android.models.config.StringToLinkConfig
import com.ixleto.android.models.lapinfant.LapInfantModel
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.config.CustomClickableTextConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.textstyle.headline
import com.ixleto.android.utils.compose.textstyle.subhead
import com.ixleto.android.utils.compose.views.CustomButtonView
import com.ixleto.android.utils.compose.views.CustomClickableTextView
import com.ixleto.android.utils.v2.StringUtilsV2

/**
 * The tag is used both when the rule text's link annotation is built and when a tap is looked up.
 * If it changes in only one of those places, every link tap finds no annotation and does nothing.
 */
private const val LINK_TAG = "traveling-with-lap-infant"

/**
 * Both onHeightChanged and onUpdateLapInfant default to no-ops, so height reporting and the update
 * buttons have no effect unless the caller supplies handlers. onCloseButtonClick and
 * onAddLapInfant have no defaults and must always be passed.
 */
@Composable
fun LapInfantSummarySheetView(
    addedInfantList: List<LapInfantModel>,
    canAddLapInfant: Boolean,
    onHeightChanged: (Float) -> Unit = { _ -> },
    onCloseButtonClick: () -> Unit,
    onAddLapInfant: () -> Unit,
    onUpdateLapInfant: (LapInfantModel) -> Unit = { _ -> }
) {
    val context = LocalContext.current
    // The same AnnotatedString instance is displayed and later searched in the click handler, so
    // the tapped character offset indexes exactly the text that was drawn.
    val ruleContentText = getRuleContentText(canAddLapInfant)
    // Keeps the last measured content height in pixels across recompositions. It starts at 0 until
    // the first layout pass writes it.
    var sheetHeight by remember {
        mutableStateOf(0f)
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(
                RoundedCornerShape(
                    topStart = Dimensions.CornerRadius.m,
                    topEnd = Dimensions.CornerRadius.m
                )
            )
            .background(colorResource(id = R.color.primaryLightSurface)),
        contentAlignment = Alignment.TopStart
    ) {
        // wrapContentHeight makes this column measure its content rather than the full-size Box.
        // Because onGloballyPositioned comes before the bottom padding in the modifier chain, the
        // reported height includes that xl padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(colorResource(id = R.color.primaryLightSurface))
                .onGloballyPositioned { layoutCoordinates ->
                    sheetHeight = layoutCoordinates.size.height.toFloat()
                    // Runs on every global positioning pass, not only when the size changes, so
                    // callers can receive the same height several times in a row.
                    onHeightChanged(sheetHeight)
                }
                .padding(bottom = Dimensions.Padding.xl),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Drag handle drawn centered at the top of the sheet. Its width reuses a button-height
            // dimension.
            Icon(
                painter = painterResource(id = R.drawable.ic_persistent_bottom_sheet_handle),
                contentDescription = "BottomSheetHandleIconDesc",
                modifier = Modifier
                    .width(Dimensions.ButtonHeight.m)
                    .padding(top = Dimensions.Padding.xm, bottom = Dimensions.Padding.m)
                    .align(Alignment.CenterHorizontally),
                tint = colorResource(id = R.color.text_on_light_secondary)
            )
            Text(
                text = stringResource(id = R.string.lap_infant),
                modifier = Modifier
                    .padding(Dimensions.Padding.m)
                    .fillMaxWidth(),
                color = colorResource(id = R.color.onPrimaryLight),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
                style = headline
            )
            Divider(
                color = colorResource(id = R.color.text_on_light_secondary),
                thickness = Dimensions.Thickness.xs
            )

            // The modifier and style travel inside the config object rather than being passed to
            // CustomClickableTextView directly.
            val customClickableTextConfig = CustomClickableTextConfig(
                annotatedString = ruleContentText,
                modifier = Modifier
                    .padding(top = Dimensions.Padding.s)
                    .padding(horizontal = Dimensions.Padding.m),
                style = bodySmall.copy(color = colorResource(id = R.color.text_on_light_secondary))
            )
            // The callback receives a character offset. Querying with start and end both equal to
            // that offset returns only annotations whose range covers it. For example, if the link
            // spans characters 40 to 55, a tap at 47 finds it, and a tap at 10 returns an empty
            // list, so firstOrNull yields null and nothing happens.
            CustomClickableTextView(
                config = customClickableTextConfig,
                onAnnotationClicked = { offset ->
                    ruleContentText
                        .getStringAnnotations(
                            tag = LINK_TAG,
                            start = offset,
                            end = offset,
                        ).firstOrNull()?.let { annotatedString ->
                            handleLinkAction(context, canAddLapInfant, annotatedString.item)
                        }
                }
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // An empty list shows a placeholder line and a divider instead of any cards.
                if (addedInfantList.isEmpty()) {
                    Text(
                        text = stringResource(id = R.string.none_added),
                        modifier = Modifier
                            .padding(top = Dimensions.Padding.s, bottom = Dimensions.Padding.xm)
                            .padding(horizontal = Dimensions.Padding.m),
                        style = subhead
                    )
                    Divider(
                        modifier = Modifier
                            .padding(bottom = Dimensions.Padding.xm)
                            .padding(horizontal = Dimensions.Padding.m),
                        color = colorResource(id = R.color.text_on_light_secondary),
                        thickness = Dimensions.Thickness.xs
                    )
                } else {
                    // Each infant gets its own padded card. The index is needed only to spot the
                    // last card when deciding whether to draw the divider.
                    addedInfantList.forEachIndexed { index, lapInfantModel ->
                        Column(
                            modifier = Modifier
                                .padding(top = Dimensions.Padding.s)
                                .padding(horizontal = Dimensions.Padding.m),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {
                                // First and last name are joined with one space. The test tag
                                // comes from a string resource so UI tests can find each name.
                                Text(
                                    text = lapInfantModel.firstName + " " + lapInfantModel.lastName,
                                    modifier = Modifier.testTag(
                                        stringResource(
                                            id = R.string.lap_infant_summary_full_name_test_tag
                                        )
                                    ),
                                    style = subhead
                                )
                                // The update button sits at the far end of the name row, and it is
                                // omitted once the infant is checked in.
                                DisplayUpdateButton(
                                    lapInfantModel,
                                    onUpdateLapInfant
                                )
                            }
                            // Draws nothing for infants who are not checked in, so the row takes
                            // no space.
                            DisplayCheckedInBadge(lapInfantModel.isCheckedIn)
                            Row(
                                modifier = Modifier.padding(top = Dimensions.Padding.xm),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    text = stringResource(id = R.string.gender_label) + " ",
                                    style = body
                                )
                                Text(
                                    text = lapInfantModel.gender,
                                    fontWeight = FontWeight.Bold,
                                    style = body
                                )
                            }
                            Row(
                                modifier = Modifier.padding(bottom = Dimensions.Padding.s),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    text = stringResource(id = R.string.dob_label) + " ",
                                    style = body
                                )
                                Text(
                                    text = lapInfantModel.birthdate,
                                    fontWeight = FontWeight.Bold,
                                    style = body
                                )
                            }
                            // Shows the label followed by the full name of the passenger this
                            // infant is seated with.
                            Text(
                                text = stringResource(id = R.string.seated_with) + " " + lapInfantModel.selectedPassenger.fullName,
                                modifier = Modifier.padding(bottom = Dimensions.Padding.m),
                                style = bodySmall,
                            )
                            // Every card except the last gets a divider. The last one also gets a
                            // divider when the add row follows it. For example, with two infants
                            // and canAddLapInfant false, lastIndex is 1, so only index 0 gets a
                            // divider; with canAddLapInfant true, both cards get one.
                            if (addedInfantList.lastIndex != index || canAddLapInfant) {
                                Divider(
                                    modifier = Modifier
                                        .padding(bottom = Dimensions.Padding.xm),
                                    color = colorResource(id = R.color.text_on_light_secondary),
                                    thickness = Dimensions.Thickness.xs
                                )
                            }
                        }
                    }
                }
            }
            // The add row appears only when more lap infants are allowed; otherwise nothing is
            // emitted here.
            DisplayAddLapInfantButton(
                canAddLapInfant = canAddLapInfant,
                onAddLapInfant = onAddLapInfant
            )
            // The close button is always shown, whatever the list contents or the add permission.
            CustomButtonView(
                modifier = Modifier
                    .height(Dimensions.ButtonHeight.m)
                    .fillMaxWidth()
                    .padding(horizontal = Dimensions.Padding.m),
                customButtonConfig = CustomButtonConfig(
                    text = stringResource(id = R.string.btn_close),
                    buttonType = CustomButtonType.Primary,
                    backgroundColor = R.color.action_button_color,
                    disabledBackgroundColor = R.color.gray_light_disabled
                ),
                onClick = onCloseButtonClick
            )
        }
    }
}

/**
 * Shows a success-colored check icon and label only when isCheckedIn is true. Otherwise it emits
 * nothing.
 */
@Composable
private fun DisplayCheckedInBadge(isCheckedIn: Boolean) {
    if (isCheckedIn) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_check),
                contentDescription = "LeftIcon",
                modifier = Modifier
                    .size(Dimensions.IconSize.m)
                    .padding(end = Dimensions.Padding.xs),
                tint = colorResource(id = R.color.onSuccessLight)
            )
            Text(
                text = stringResource(id = R.string.checked_in),
                color = colorResource(id = R.color.onSuccessLight),
                style = bodyXSmall
            )
        }
    }
}

/**
 * The clickable modifier covers the whole row, so tapping either the icon or the label triggers
 * onAddLapInfant. Nothing is rendered when adding is not allowed.
 */
@Composable
private fun DisplayAddLapInfantButton(canAddLapInfant: Boolean, onAddLapInfant: () -> Unit) {
    if (canAddLapInfant) {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .padding(start = Dimensions.Padding.m)
                .padding(vertical = Dimensions.Padding.m)
                .clickable(onClick = onAddLapInfant),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_target_add),
                contentDescription = "RightIcon",
                modifier = Modifier
                    .padding(end = Dimensions.Padding.m),
                tint = colorResource(id = R.color.action_button_color)
            )
            Text(
                text = stringResource(id = R.string.add_lap_infant_button),
                color = colorResource(id = R.color.action_button_color),
                style = body
            )
        }
    }
}

/**
 * Checked-in infants can no longer be edited, so the button is hidden for them. A click passes the
 * same model instance back to the caller.
 */
@Composable
private fun DisplayUpdateButton(
    model: LapInfantModel,
    onUpdateLapInfant: (LapInfantModel) -> Unit
) {
    if (!model.isCheckedIn) {
        CustomButtonView(
            modifier = Modifier
                .width(Dimensions.ButtonWidth.s)
                .height(Dimensions.ButtonHeight.s)
                .testTag(stringResource(id = R.string.lap_infant_summary_update_test_tag)),
            customButtonConfig = CustomButtonConfig(
                text = stringResource(id = R.string.update),
                buttonType = CustomButtonType.Tertiary,
                backgroundColor = R.color.action_button_color,
                disabledBackgroundColor = R.color.gray_light_disabled
            ),
            onClick = { onUpdateLapInfant(model) }
        )
    }
}

/**
 * This is composable because it reads string and color resources. It builds the default variant,
 * whose annotation item is a fixed web address, and replaces it when adding is not allowed.
 */
@Composable
private fun getRuleContentText(canAddLapInfant: Boolean): AnnotatedString {
    var ruleContentText = StringUtilsV2.makeAnnotatedStringWithInlineIcon(
        stringToLinkConfig = StringToLinkConfig(
            stringResource(id = R.string.lap_infant_rule_link),
            color = colorResource(id = R.color.action_button_color)
        ),
        stringResource(id = R.string.lap_infant_rule_details),
        "https://www.airline.example/content/travel-info/policies/traveling-with-lap-infants",
        LINK_TAG,
    )
    // In the cannot-add variant, the same phone-link string resource is both the visible link text
    // and the annotation item. handleLinkAction later turns that item into a tel URI, so the
    // resource must hold a dialable number.
    if (!canAddLapInfant) {
        ruleContentText = StringUtilsV2.makeAnnotatedStringWithInlineIcon(
            stringToLinkConfig = StringToLinkConfig(
                stringResource(id = R.string.no_lap_infant_phone_link),
                color = colorResource(id = R.color.action_button_color)
            ),
            stringResource(id = R.string.no_lap_infant_may_be_added),
            stringResource(id = R.string.no_lap_infant_phone_link),
            LINK_TAG,
        )
    }
    return ruleContentText
}

/**
 * The item's meaning depends on the same canAddLapInfant value that getRuleContentText used. A web
 * address is expected when adding is allowed, and a phone number otherwise, so both functions must
 * receive the same flag.
 */
private fun handleLinkAction(
    context: Context,
    canAddLapInfant: Boolean,
    annotatedString: String
) {
    if (canAddLapInfant) {
        // The analytics event is recorded before the link is opened, so it is logged even if
        // opening the link then fails.
        LapInfantAnalytics.trackLapInfantSummarySheetTravelingWithLapInfantLinkClicked()
        ExternalLinkIntents.openLink(
            context,
            annotatedString
        )
    } else {
        LapInfantAnalytics.trackLapInfantSummarySheetCallReservationsLinkClicked()
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        // For example, an item of 18005551234 becomes the URI tel:18005551234.
        Intent(Intent.ACTION_DIAL).apply {
            data =
                Uri.parse("tel:$annotatedString")
        }.also {
            context.startActivity(it)
        }
    }
}

/**
 * Preview with one infant who is not checked in and adding allowed. It shows the update button, a
 * divider after the only card, and the add row.
 */
@Preview
@Composable
private fun LapInfantSummarySingleSheetPreview() {
    val addedInfantList: List<LapInfantModel> = listOf(
        LapInfantModel(
            selectedPassenger = LapInfantModel.SelectedPassenger("Anita", lastName = "Holiday"),
            firstName = "Ivana", lastName = "Holiday", gender = "M",
            birthdate = "Sep 9,2022",
        )
    )
    LapInfantSummarySheetView(
        addedInfantList = addedInfantList,
        canAddLapInfant = true,
        onCloseButtonClick = { },
        onAddLapInfant = { }
    )
}

/**
 * Preview with adding disallowed, so the phone-link rule text appears and the add row is hidden.
 * The second infant is checked in, so its card shows the badge and no update button, and no
 * divider follows that last card.
 */
@Preview
@Composable
private fun LapInfantSummaryMultiSheetPreview() {
    val addedInfantList: List<LapInfantModel> = listOf(
        LapInfantModel(
            selectedPassenger = LapInfantModel.SelectedPassenger("Anita", lastName = "Holiday"),
            firstName = "Ivana", lastName = "Holiday", gender = "M",
            birthdate = "Sep 9,2022",
        ),
        LapInfantModel(
            selectedPassenger = LapInfantModel.SelectedPassenger("John", lastName = "Holiday"),
            firstName = "Baby", lastName = "Holiday", gender = "F",
            birthdate = "Jan 3,2023",
            isCheckedIn = true
        )
    )
    LapInfantSummarySheetView(
        addedInfantList = addedInfantList,
        canAddLapInfant = false,
        onCloseButtonClick = { },
        onAddLapInfant = { }
    )
}

/**
 * Preview with an empty list and adding allowed. It shows the placeholder and divider followed by
 * the add row.
 */
@Preview
@Composable
private fun LapInfantSummaryNoAddedSheetPreview() {
    val addedInfantList: List<LapInfantModel> = emptyList()
    LapInfantSummarySheetView(
        addedInfantList = addedInfantList,
        canAddLapInfant = true,
        onCloseButtonClick = { },
        onAddLapInfant = { }
    )
}
