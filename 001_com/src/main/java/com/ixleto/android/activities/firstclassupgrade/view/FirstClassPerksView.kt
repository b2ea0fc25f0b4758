/*
 * Builds a Compose screen that offers a first-class seat upgrade. It shows a toolbar, an image
 * banner with a title and a price, a scrollable list of four fixed benefits, and two bottom
 * buttons to buy or decline. FirstClassPerksView stacks these parts top to bottom and passes its
 * one isAllPassengers flag to the banner, the message area and the purchase button, each of which
 * picks different string resources from it. Nothing here holds state: the price text and both
 * click callbacks come from the caller, and back handling goes through an optional dispatcher
 * handed to the toolbar.
 */
package com.ixleto.android.activities.firstclassupgrade.view

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodyLarge
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.subhead
import com.ixleto.android.utils.compose.textstyle.title2
import com.ixleto.android.utils.compose.views.CustomButtonView
import com.ixleto.android.utils.compose.views.ToolBarWithBackButtonAndTitleView

/**
 * Entry point of the screen. isAllPassengers switches the banner title and the purchase label to
 * their all-passengers wording and adds an info message. upgradePrice is inserted into a string
 * template exactly as given, so the caller must format it. onBackPressedDispatcher defaults to
 * null and is only forwarded to the toolbar.
 */
@Composable
fun FirstClassPerksView(
    isAllPassengers: Boolean,
    upgradePrice: String,
    onPurchaseUpgradeClick: () -> Unit,
    onStayOnMainClick: () -> Unit,
    onBackPressedDispatcher: OnBackPressedDispatcher? = null
) {
    // Toolbar, banner and bottom buttons keep their natural heights. The weighted middle column
    // receives whatever height they leave.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ToolBarWithBackButtonAndTitleView(
            title = stringResource(R.string.upgrade_to_first_class),
            onBackPressedDispatcher = onBackPressedDispatcher,
        )

        FirstClassBannerView(isAllPassengers, upgradePrice)

        // weight(1f) confines scrolling to this middle part, so the purchase buttons stay on
        // screen however long the benefits list grows. rememberScrollState keeps the scroll
        // position across recompositions.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Either the info message or a plain XL spacer sits above the benefits, so the list
            // never starts flush against the banner. The message carries its own vertical XL
            // padding.
            if (isAllPassengers) {
                MultiPassengerSeatUpgradeMessageView()
            } else {
                Spacer(modifier = Modifier.height(Dimensions.Padding.XL))
            }

            FirstClassBenefitsView()

            Spacer(modifier = Modifier.height(Dimensions.Padding.XL))
        }

        // Placed outside the scrolling column so both buttons stay anchored at the bottom.
        FirstClassBottomView(isAllPassengers, onPurchaseUpgradeClick, onStayOnMainClick)
    }
}

/**
 * Shown only in the all-passengers case. The text is centered and, with XXL side padding, is inset
 * further than the XL-padded benefits below it.
 */
@Composable
private fun MultiPassengerSeatUpgradeMessageView() {
    val primaryText = colorResource(id = R.color.primary)

    Text(
        text = stringResource(R.string.first_class_perks_multi_pax_info),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimensions.Padding.XXL, vertical = Dimensions.Padding.XL),
        color = primaryText,
        textAlign = TextAlign.Center,
        style = bodySmall
    )
}

/**
 * A fixed-height Box stacks its children in declaration order: image, then gradient, then text.
 * Each later child draws over the earlier ones, so reordering them would hide the text or the
 * darkening. BottomCenter alignment pins the text column to the banner's lower edge.
 */
@Composable
private fun FirstClassBannerView(
    isAllPassengers: Boolean,
    upgradePrice: String
) {
    Box(
        modifier = Modifier
            .height(Dimensions.FirstClassPerks.BANNER_HEIGHT)
            .fillMaxWidth(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Null contentDescription leaves the picture out of accessibility output. Crop fills the
        // whole banner while keeping the aspect ratio, and trims whatever overflows.
        Image(
            painter = painterResource(R.drawable.first_class_most_legroom),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Darkening gradient so the banner text stays readable over the image
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            colorResource(id = R.color.brand_midnight_text_color)
                        )
                    )
                )
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimensions.Padding.XL),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The same flag that picks the purchase button label chooses this heading, so the two
            // wordings stay in step.
            Text(
                text = stringResource(
                    if (isAllPassengers) R.string.first_class_perks_upgrade_all_to_first_class else R.string.first_class_perks
                ),
                color = colorResource(id = R.color.white),
                style = title2
            )

            Spacer(modifier = Modifier.height(Dimensions.Padding.XS))

            // upgradePrice fills the format argument of first_class_upgrade_price unchanged; the
            // preview's "999" would appear verbatim inside that template.
            Text(
                text = LocalContext.current.getString(R.string.first_class_upgrade_price, upgradePrice),
                color = colorResource(id = R.color.white),
                style = subhead
            )

            // Trailing L spacer keeps the price line off the banner's bottom edge.
            Spacer(modifier = Modifier.height(Dimensions.Padding.L))
        }
    }
}

/**
 * The four benefits are fixed and appear in this order. spacedBy puts L gaps only between items,
 * not before the first or after the last.
 */
@Composable
private fun FirstClassBenefitsView() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimensions.Padding.XL),
        verticalArrangement = Arrangement.spacedBy(Dimensions.Padding.L),
        horizontalAlignment = Alignment.Start
    ) {
        FirstClassBenefitsItemView(
            iconRes = R.drawable.ic_flight_seats,
            title = stringResource(R.string.relax),
            description = stringResource(R.string.settle_into_spacious)
        )

        FirstClassBenefitsItemView(
            iconRes = R.drawable.ic_first_class_legroom,
            title = stringResource(R.string.stretch_out),
            description = stringResource(R.string.enjoy_up_to_9_extra_inches_of_legroom)
        )

        FirstClassBenefitsItemView(
            iconRes = R.drawable.ic_food_and_drink,
            title = stringResource(R.string.dig_in),
            description = stringResource(R.string.savor_complimentary_cocktails)
        )

        FirstClassBenefitsItemView(
            iconRes = R.drawable.ic_luggage,
            title = stringResource(R.string.bring_your_stuff),
            description = stringResource(R.string.check_your_first_two_bags_for_free)
        )
    }
}

/**
 * Primary purchase action first, then the Tertiary decline action. Both have square corners. Only
 * the purchase label depends on isAllPassengers.
 */
@Composable
private fun FirstClassBottomView(
    isAllPassengers: Boolean,
    onPurchaseUpgradeClick: () -> Unit,
    onStayOnMainClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(
                    if (isAllPassengers) R.string.first_class_perks_upgrade_all_passengers else R.string.upgrade_to_first_class
                ),
                cornerRadius = Dimensions.CornerRadius.NO_RADIUS
            ),
            onButtonClick = onPurchaseUpgradeClick
        )

        CustomButtonView(
            buttonConfig = CustomButtonConfig(
                text = stringResource(R.string.stay_in_main_cabin),
                type = CustomButtonType.Tertiary,
                cornerRadius = Dimensions.CornerRadius.NO_RADIUS
            ),
            onButtonClick = onStayOnMainClick
        )
    }
}

/**
 * iconRes must be a drawable resource id for painterResource. Every row reuses the same
 * contentDescription string and the same XL icon size and secondary tint, so the text columns line
 * up at one indent across rows.
 */
@Composable
private fun FirstClassBenefitsItemView(
    iconRes: Int,
    title: String,
    description: String
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = stringResource(R.string.benefits_item_description),
            modifier = Modifier.size(Dimensions.IconSize.XL),
            tint = colorResource(id = R.color.text_on_light_secondary)
        )

        // XM gap separates the icon from the text. The Row's Top alignment lines the icon's top up
        // with the title's top.
        Spacer(modifier = Modifier.width(Dimensions.Padding.XM))

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = colorResource(id = R.color.text_on_light_primary),
                style = bodyLarge
            )

            // The XXS gap groups the title with its own description more tightly than the L
            // spacing between benefit rows.
            Spacer(modifier = Modifier.height(Dimensions.Padding.XXS))

            Text(
                text = description,
                color = colorResource(id = R.color.text_on_light_secondary),
                style = bodySmall
            )
        }
    }
}

/**
 * Renders the all-passengers variant with a sample price and no-op callbacks. The dispatcher is
 * left at its null default.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun FirstClassPerksViewPreview() {
    FirstClassPerksView(
        isAllPassengers = true,
        upgradePrice = "999",
        onPurchaseUpgradeClick = { },
        onStayOnMainClick = { }
    )
}
