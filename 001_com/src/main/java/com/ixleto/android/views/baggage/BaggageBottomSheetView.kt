/*
 * Renders a bottom sheet for choosing checked bags per passenger, as one column: a header, one
 * tappable row per passenger, a total row with an optional discount line, an optional promotion
 * block, two policy links and two buttons. The view does not change the cart itself; every action
 * goes out through a callback on BaggageBottomSheetViewConfig, and the measured sheet height is
 * passed out the same way. Each composable reads colors and typography from ThemeService's current
 * theme, injected through Koin by default, so the sheet recomposes when that theme changes. The
 * config's isEditMode and hasExistingOrSavedBags flags choose the button labels and whether saving
 * is enabled. The previews and dummy-data builders at the end fill a four-passenger cart for
 * design-time rendering.
 */
package com.ixleto.android.views.baggage

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.ixleto.android.R
import com.ixleto.android.checkin.views.BagPromotionDetails
import com.ixleto.android.checkin.views.BagPromotionText
import com.ixleto.android.checkin.views.MultiDevicePreview
import com.ixleto.android.models.baggage.PassengerBaggageItem
import com.ixleto.android.models.baggage.PassengersBaggageCart
import com.ixleto.android.models.config.BaggageBottomSheetViewConfig
import com.ixleto.android.models.config.StringToLinkConfig
import com.ixleto.android.models.promotion.bag.BagPromotionTitleContent
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.config.CustomClickableTextConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.CustomButtonView
import com.ixleto.android.utils.compose.views.CustomClickableTextView
import com.ixleto.android.utils.v2.StringUtilsV2
import org.koin.compose.koinInject

/**
 * Top-level sheet that draws its content entirely from baggageBottomSheetViewConfig. The cart
 * supplies the rows, totals and discount state, and the callbacks receive the row taps, the link
 * taps, the save and dismiss taps, and the measured height. The theme service parameter defaults
 * to Koin injection, so callers and previews can omit it.
 */
@Composable
fun BaggageBottomSheetView(
    baggageBottomSheetViewConfig: BaggageBottomSheetViewConfig,
    service: ThemeService = koinInject(),
) {
    // Collecting the theme flow as state and reading theme.value here makes this composable
    // recompose whenever a new theme is emitted.
    val theme = service.currentTheme.collectAsState()
    val basicColor = theme.value.basicTokens.color
    val basicTypography = theme.value.basicTokens.typography

    var height by remember { mutableStateOf(0f) }

    // Modifier order matters here: clip comes before background, so the surface color is drawn
    // inside the shape with rounded top corners and square bottom corners. If the order were
    // swapped, the color would paint the square corners as well.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .clip(
                shape = RoundedCornerShape(
                    topStart = Dimensions.CornerRadius.M,
                    topEnd = Dimensions.CornerRadius.M,
                )
            )
            .background(color = colorResource(id = R.color.primaryLightSurface))
            .onGloballyPositioned { layoutCoordinates ->
                // Reports the measured sheet height to the caller
                height = layoutCoordinates.size.height.toFloat()
                // onGloballyPositioned runs after layout passes that change position or size, so
                // onContentHeight may receive the same height more than once. The value is the
                // layout height in pixels, converted to Float, not in dp.
                baggageBottomSheetViewConfig.onContentHeight(height)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Drag-handle icon at the top of the sheet. Its width comes from a button-height dimension
        // and its vertical padding separates it from the header.
        Icon(
            modifier = Modifier
                .width(Dimensions.ButtonHeight.M)
                .padding(vertical = Dimensions.Padding.M),
            painter = painterResource(id = R.drawable.ic_persistent_bottom_sheet_handle),
            contentDescription = stringResource(id = R.string.lap_infant_bottom_sheet_content_description_handle_icon),
            tint = colorResource(id = R.color.text_on_light_secondary)
        )
        Text(
            modifier = Modifier
                .padding(horizontal = Dimensions.Padding.M, vertical = Dimensions.Padding.S)
                .fillMaxWidth(),
            text = stringResource(id = R.string.check_bag_selection_header),
            color = basicColor.textAndIcon.standard,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start,
            style = TextStyle().applyTypography(basicTypography.headingXs)
        )

        Divider(
            thickness = Dimensions.Thickness.S,
            color = basicColor.border.divider
        )

        // There is one row per passenger, in cart order. Each row's tap hands that row's own item
        // to onItemClicked.
        baggageBottomSheetViewConfig.passengersBaggageCart.passengerBaggageItems.toList().forEach {
            PassengerBagItemView(
                it.getExpressSummaryDisplayName(),
                it,
                baggageBottomSheetViewConfig.onItemClicked
            )
        }

        // The local named isBagDiscountAvailable holds hasSelectedBagDiscount(). This is a
        // different cart call from isBagDiscountAvailable(), which gates the promotion block
        // further down. The total amount is always shown; the discount subtitle is passed only
        // when that call is true, and null otherwise.
        val isBagDiscountAvailable = baggageBottomSheetViewConfig.passengersBaggageCart.hasSelectedBagDiscount()
        val totalAmountDisplay = baggageBottomSheetViewConfig.passengersBaggageCart.getTotalAmountDisplayName();
        val totalAmountSubtitle = baggageBottomSheetViewConfig.passengersBaggageCart.getTotalBagDiscountAmountDisplayName();
        PassengerTotalBagsView(
            totalAmount = totalAmountDisplay,
            totalBagDiscountAmountDisplayName = if (isBagDiscountAvailable) totalAmountSubtitle else null,
        )

        Divider(
            thickness = Dimensions.Thickness.S,
            color = basicColor.border.divider
        )

        // The if has no braces, so only BagPromotionDetails depends on the cart's
        // isBagDiscountAvailable(). The divider above and the links and buttons below always
        // render.
        if (baggageBottomSheetViewConfig.passengersBaggageCart.isBagDiscountAvailable())
            BagPromotionDetails(
                modifier = Modifier.padding(
                    top = Dimensions.Padding.L,
                    bottom = Dimensions.Padding.NO_PADDING
                ),
                promotionDetails = BagPromotionTitleContent(
                    headerTitleText = stringResource(R.string.bag_promotion_detail_title),
                    subtitleText = stringResource(id = R.string.bag_promotion_detail_subtitle)
                )
            )

        // Footer column. spacedBy(L) puts equal gaps between the link group and each button, and
        // the extra bottom padding keeps the last button off the sheet's lower edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = Dimensions.Padding.M)
                .padding(
                    top = Dimensions.Padding.L,
                    bottom = Dimensions.Padding.XL
                ),
            verticalArrangement = Arrangement.spacedBy(
                space = Dimensions.Padding.L,
                alignment = Alignment.CenterVertically
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(
                    Dimensions.Padding.MS,
                    Alignment.CenterVertically
                ),
                horizontalAlignment = Alignment.Start
            ) {
                // The clickable modifier sits on the whole Text with fillMaxWidth. A tap anywhere
                // on this line, including the plain description and empty space to its right,
                // calls onClickAdvisory, not only a tap on the link text.
                Text(
                    modifier = Modifier
                        .clickable {
                            baggageBottomSheetViewConfig.onClickAdvisory()
                        }
                        .fillMaxWidth(),
                    text = StringUtilsV2.makeAnnotatedStringWithInlineIcon(
                        stringToLinkConfig = StringToLinkConfig(
                            stringResource(id = R.string.check_bag_selection_exempt_items_link),
                            basicColor.textAndIcon.linkStandard,
                            false
                        ),
                        contentString = stringResource(id = R.string.check_bag_selection_exempt_items_description),
                    ),
                    color = basicColor.textAndIcon.standard,
                    textAlign = TextAlign.Start,
                    style = TextStyle().applyTypography(basicTypography.bodyXs)
                )

                // Unlike the advisory line above, the baggage-policy link is drawn by
                // CustomClickableTextView, which receives the click handler through its onClick
                // parameter.
                CustomClickableTextView(
                    customClickableTextConfig = CustomClickableTextConfig(
                        text = StringUtilsV2.makeAnnotatedStringWithInlineIcon(
                            stringToLinkConfig = StringToLinkConfig(
                                stringResource(id = R.string.add_bags_view_baggage_policies_link),
                                basicColor.textAndIcon.linkStandard,
                                false
                            ),
                            contentString = stringResource(id = R.string.add_bags_view_baggage_policies_message),
                        ),
                        textColor = Color(basicColor.textAndIcon.standard.value),
                        style = TextStyle().applyTypography(basicTypography.bodyXs)
                    ),
                    onClick = {
                        baggageBottomSheetViewConfig.onClickViewBaggagePolicy()
                    })
            }

            // Primary button. Its label is the update string when the traveller already has
            // existing or saved bags, and the save string otherwise. It is enabled only in edit
            // mode. For example, the edited preview (isEditMode true, hasExistingOrSavedBags true)
            // shows an enabled update button.
            CustomButtonView(
                buttonConfig = CustomButtonConfig(
                    text = stringResource(
                        if (baggageBottomSheetViewConfig.hasExistingOrSavedBags) R.string.check_bag_selection_button_update else R.string.check_bag_selection_button_save
                    ),
                    type = CustomButtonType.Primary,
                    cornerRadius = Dimensions.CornerRadius.L,
                    isEnabled = baggageBottomSheetViewConfig.isEditMode
                ),
                onButtonClick = {
                    baggageBottomSheetViewConfig.onSave()
                }
            )

            // Secondary button. Its label is discard in edit mode and close otherwise, but both
            // labels call the same onDismiss. Any difference between discarding edits and simply
            // closing must be handled by the caller's own state.
            CustomButtonView(
                buttonConfig = CustomButtonConfig(
                    text = stringResource(
                        if (baggageBottomSheetViewConfig.isEditMode) R.string.check_bag_selection_button_discard else R.string.check_bag_selection_button_close
                    ),
                    type = CustomButtonType.Secondary,
                    cornerRadius = Dimensions.CornerRadius.L,
                ),
                onButtonClick = { baggageBottomSheetViewConfig.onDismiss() }
            )
        }
    }
}

/**
 * One passenger row. The full name is on the left, and a weighted spacer pushes the bag summary
 * and chevron to the right edge. Only that trailing group is clickable, and a tap passes this
 * row's item to onClick. onClick defaults to a no-op so previews can render rows without wiring.
 */
@Composable
fun PassengerBagItemView(
    bagCountDisplay: String,
    passengerBaggageItem: PassengerBaggageItem,
    onClick: (PassengerBaggageItem) -> Unit = {},
    service: ThemeService = koinInject()
) {
    val theme = service.currentTheme.collectAsState()
    val basicColor = theme.value.basicTokens.color
    val basicTypography = theme.value.basicTokens.typography

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimensions.Padding.M, vertical = Dimensions.Padding.XM),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = passengerBaggageItem.fullName,
                color = basicColor.textAndIcon.standard,
                textAlign = TextAlign.Start,
                style = TextStyle().applyTypography(basicTypography.bodyDefault)
            )

            // weight(1f) gives the spacer all leftover width in the row. This keeps the name
            // start-aligned and the tappable summary end-aligned whatever their lengths.
            Spacer(
                modifier = Modifier.weight(1f)
            )

            // Every row uses the same "bottom_sheet_item" test tag. A test that looks up this tag
            // on the full sheet therefore matches one node per passenger, in cart order.
            Row(
                modifier = Modifier
                    .testTag("bottom_sheet_item")
                    .clickable {
                        onClick.invoke(passengerBaggageItem)
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {

                Text(
                    text = bagCountDisplay,
                    color = basicColor.textAndIcon.linkStandard,
                    textAlign = TextAlign.End,
                    style = TextStyle().applyTypography(basicTypography.bodyDefault)
                )
                Spacer(modifier = Modifier.width(Dimensions.Padding.XS))
                // The chevron is tinted with the same link color as the summary text, so the whole
                // tappable area reads as one link.
                Image(
                    painter = painterResource(id = R.drawable.chevron_right),
                    contentDescription = stringResource(id = R.string.lap_infant_bottom_sheet_content_description_gender_trailing_icon),
                    modifier = Modifier.size(Dimensions.IconSize.XL),
                    colorFilter = ColorFilter.tint(basicColor.textAndIcon.linkStandard)
                )
            }
        }

        // Each row draws its own divider below itself, so the last passenger row also ends with a
        // divider, above the total row.
        Divider(
            color = basicColor.border.divider,
            thickness = Dimensions.Thickness.S
        )
    }
}

/**
 * Total row on a subtle neutral background. totalAmount is always shown.
 * totalBagDiscountAmountDisplayName is passed unchanged to BagPromotionText, and the sheet passes
 * null when no bag discount is selected.
 */
@Composable
fun PassengerTotalBagsView(
    totalAmount: String,
    totalBagDiscountAmountDisplayName: String? = null,
    service: ThemeService = koinInject()
) {
    val theme = service.currentTheme.collectAsState()
    val basicColor = theme.value.basicTokens.color
    val basicTypography = theme.value.basicTokens.typography

    // background comes before padding, so the neutral color also fills the horizontal padding and
    // spans the full width claimed by the inner fillMaxWidth row.
    Column(
        modifier = Modifier
            .background(
                color = basicColor.surface.neutralSubtle
            )
            .padding(horizontal = Dimensions.Padding.M),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dimensions.Padding.XM),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The label and the amount each take weight(1f), so they split the row width equally.
            // A long amount wraps within its right half instead of pushing the label.
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.check_bag_selection_total),
                color = basicColor.textAndIcon.standard,
                textAlign = TextAlign.Start,
                style = TextStyle().applyTypography(basicTypography.heading2xs)
            )

            Text(
                modifier = Modifier.weight(1f),
                text = totalAmount,
                color = basicColor.textAndIcon.standard,
                textAlign = TextAlign.End,
                style = TextStyle().applyTypography(basicTypography.heading2xs)
            )
        }

        BagPromotionText(
            modifier = Modifier.padding(
                top = Dimensions.Padding.S
            ), promotionAmount = totalBagDiscountAmountDisplayName
        )
        // The spacer adds bottom space inside the tinted area, so the background extends below the
        // promotion text before the divider.
        Spacer(modifier = Modifier.height(Dimensions.Padding.XM))
    }
}

/**
 * Edit-mode preview with existing bags. According to the button rules above, it shows an enabled
 * update button and a discard button.
 */
@Composable
private fun PassengerBaggageSelectionEditedPreview() {
    val passengersBaggageCart = getPassengersBaggageCartDummyData()
    BaggageBottomSheetView(
        baggageBottomSheetViewConfig = BaggageBottomSheetViewConfig(
            passengersBaggageCart = passengersBaggageCart,
            isEditMode = true,
            hasExistingOrSavedBags = true
        )
    )
}

/**
 * Preview that sets only the cart, so both flags take whatever defaults
 * BaggageBottomSheetViewConfig declares.
 */
@Composable
private fun PassengerBaggageSelectionNotEditedPreview() {
    val passengersBaggageCart = getPassengersBaggageCartDummyData()
    BaggageBottomSheetView(
        baggageBottomSheetViewConfig = BaggageBottomSheetViewConfig(
            passengersBaggageCart = passengersBaggageCart
        )
    )
}

/**
 * Discount preview. Each dummy passenger's selectedBaggage is the first mock item with a bag
 * discount, and isEditMode true enables the primary button.
 */
@MultiDevicePreview
@Composable
private fun AddedBagsDiscountPreview() {
    val passengersBaggageCart = getPassengersBaggageCartDummyData(withDiscount = true)
    BaggageBottomSheetView(
        baggageBottomSheetViewConfig = BaggageBottomSheetViewConfig(
            passengersBaggageCart = passengersBaggageCart,
            isEditMode = true
        )
    )
}

/**
 * Builds the dummy cart twice and takes the first and last passengers, John A and John D, to show
 * two standalone rows with the default no-op click.
 */
@Composable
private fun AddBagsItemPreview() {
    val item1 = getPassengersBaggageCartDummyData().passengerBaggageItems.first()
    val item2 = getPassengersBaggageCartDummyData().passengerBaggageItems.last()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PassengerBagItemView(
            bagCountDisplay = item1.getExpressSummaryDisplayName(),
            passengerBaggageItem = item1
        )

        PassengerBagItemView(
            bagCountDisplay = item2.getExpressSummaryDisplayName(),
            passengerBaggageItem = item2
        )
    }
}

/**
 * Shows the total row alone with a fixed amount and no discount subtitle, since the second
 * parameter defaults to null.
 */
@Composable
private fun AddBagsTotalBaggageFeesPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PassengerTotalBagsView("$500.00")
    }
}

/**
 * Builds one preview passenger. bagFees receives a new mutable list made by toMutableList, so
 * adding to or removing from one passenger's list does not affect mockPreviewBaggageItems or other
 * passengers. The item objects inside the list are still shared.
 */
fun createPassengerBaggageItem(
    firstName: String,
    lastName: String,
    nameRefNumber: String,
    withDiscount: Boolean = false
): PassengerBaggageItem {
    return PassengerBaggageItem(
        firstName = firstName,
        lastName = lastName,
        nameRefNumber = nameRefNumber,
        bagFees = mockPreviewBaggageItems.toMutableList()
    ).apply {
        // selectedBaggage comes from mockPreviewBaggageItems itself, not from the bagFees
        // copy. It is the first mock item whose hasBagDiscount equals withDiscount, and null
        // when none match.
        this.selectedBaggage = mockPreviewBaggageItems.find { it.hasBagDiscount == withDiscount }
    }
}

/**
 * Returns a cart of four passengers, all with last name Doe, with name references 1.1 to 1.4 in
 * that order. The same withDiscount flag applies to every passenger.
 */
fun getPassengersBaggageCartDummyData(withDiscount: Boolean = false): PassengersBaggageCart {
    return PassengersBaggageCart(
        listOf(
            createPassengerBaggageItem(
                "John A",
                "Doe",
                "1.1",
                withDiscount
            ),
            createPassengerBaggageItem("John B", "Doe", "1.2", withDiscount),
            createPassengerBaggageItem("John C", "Doe", "1.3", withDiscount),
            createPassengerBaggageItem("John D", "Doe", "1.4", withDiscount)
        )
    )
}
