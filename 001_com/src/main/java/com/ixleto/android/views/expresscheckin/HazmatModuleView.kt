/*
 * Draws the prohibited-items module of express check-in, with a title, a divider, and a body of
 * hazmat and firearm links, an icon image and two optional banners. Three remembered flags tie the
 * clickable links to three dialogs drawn after the layout. A click sets its flag and sends an
 * analytics event, and each dialog clears its own flag when closed. The flight is only read for
 * the dangerous goods banner, so a null flight still renders, with fallback text and an empty
 * link.
 */
package com.ixleto.android.views.expresscheckin

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.ExpressCheckInAnalytics
import com.ixleto.android.models.config.StringToLinkConfig
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.dialog.CustomScrollableDialog
import com.ixleto.android.utils.compose.dialog.CustomScrollableDialogConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.textstyle.subhead
import com.ixleto.android.utils.compose.views.CustomBannerView
import com.ixleto.android.utils.compose.views.SimpleAlertDialog
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull
import com.ixleto.android.utils.v2.ResourceUtils
import com.ixleto.android.utils.v2.StringUtilsV2

/**
 * Preview entry point that turns on both banners so every optional part of the module shows in the
 * IDE preview.
 */
@Composable
@Preview(showBackground = true, name = "Hazmat Section Module")
@Suppress("LongMethod", "MagicNumber")
internal fun HazmatModulePreview() {
    // An empty passenger list is enough because the module never reads passengers.
    val passengers = emptyList<ReservationForCheckIn.Flight.Passenger>()
    // The arguments are positional, so they must keep the order of the Flight constructor.
    val flight = ReservationForCheckIn.Flight(
        "ECONOMY",
        "2024-11-11",
        "TUL",
        "Tulsa, OK",
        "DFW",
        "Dallas-Ft. Worth, TX",
        "AA",
        "640",
        "AS",
        "6168",
        passengers,
        "American Airlines",
        ""
    )
    // Passing a real flight lets the dangerous goods message show an airline value instead of the
    // "--" fallback.
    HazmatModuleView(
        showPowderBanner = true,
        showDangerousGoodsBanner = true,
        flight = flight,
    )
}

/**
 * Both banners default to hidden and flight defaults to null, so a bare call shows only the links,
 * icons and acknowledgement.
 */
@Suppress("LongMethod")
@Composable
internal fun HazmatModuleView(
    showPowderBanner: Boolean = false,
    showDangerousGoodsBanner: Boolean = false,
    flight: ReservationForCheckIn.Flight? = null,
) {
    // The three flags use remember, so they survive recomposition but are reset if the composable
    // leaves the composition or the activity is recreated.
    var isDialogVisible by remember { mutableStateOf(false) }
    var isFirearmsDialogVisible by remember { mutableStateOf(false) }
    var isPowderDialogVisible by remember { mutableStateOf(false) }
    // The context is read during composition because the banner click lambda runs outside
    // composition and cannot read LocalContext there.
    val context = LocalContext.current

    // The dialogs are composed after this Column, not inside it, so showing one does not change
    // the module's layout.
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // Module title
        Text(
            text = stringResource(id = R.string.title_activity_checkin_prohibited_items),
            modifier = Modifier.padding(horizontal = Dimensions.Padding.M, vertical = Dimensions.Padding.S),
            style = subhead
        )

        // The divider separates the title from the padded content column.
        Divider(color = colorResource(id = R.color.gray_light_disabled), thickness = Dimensions.Thickness.S)
        // Module content
        Column(
            modifier = Modifier.padding(Dimensions.Padding.M, Dimensions.Padding.XL)
        ) {
            // The screen width in dp is read from the current configuration, so the image height
            // is recalculated when the configuration changes.
            val screenWidth = LocalConfiguration.current.screenWidthDp.dp
            // 218 is the height of the hazmat icons image asset, 442 is the width
            val imageHeight = ResourceUtils.getAspectRatioHeight(screenWidth, 218, 442, Dimensions.Padding.M)

            // The dialog flag is set before the analytics call, so the dialog still opens on the
            // next recomposition whatever the tracking call does.
            Text(
                text = stringResource(id = R.string.learn_more_about_hazardous_material),
                modifier = Modifier.clickable {
                    isDialogVisible = true
                    ExpressCheckInAnalytics.trackHazmatLinkClicked()
                },
                color = colorResource(id = R.color.atlas_blue_400),
                textDecoration = TextDecoration.Underline,
                style = body
            )
            // The image fills the width but is given a fixed height. ContentScale.Fit then keeps
            // the asset's proportions inside that box.
            Image(
                painter = painterResource(id = R.drawable.hazmat_icons),
                contentDescription = "ExpressCheckInHazmatIcon",
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(imageHeight)
            )
            // The powder banner's url and analytics name are empty strings, and its link is
            // handled by onLinkClick, which opens the in-app powder dialog.
            if (showPowderBanner) {
                // Vertical padding on the wrapping Box spaces the banner from the image above and
                // the firearms heading below.
                Box(modifier = Modifier.padding(vertical = Dimensions.Padding.XM)) {
                    CustomBannerView(
                        config = CustomBannerConfig(
                            backgroundColorState = R.color.gray,
                            contentColorState = R.color.white,
                            message = StringUtilsV2.makeAnnotatedStringWithInlineIcon(
                                linkText = StringToLinkConfig(
                                    text = stringResource(id = R.string.hazmat_powder_restriction_link),
                                    color = colorResource(id = R.color.action_button_color)
                                ),
                                message = stringResource(id = R.string.hazmat_powder_restriction),
                                url = "",
                                urlAnalyticsEventName = ""
                            ),
                            textStyle = body,
                            onLinkClick = { _ ->
                                isPowderDialogVisible = true
                                ExpressCheckInAnalytics.trackPowderLinkClicked()
                            }
                        )
                    )
                }
            }
            // The firearms heading reuses the firearm_restrictions string that later titles the
            // firearms dialog.
            Text(
                text = stringResource(id = R.string.firearm_restrictions),
                modifier = Modifier.padding(vertical = Dimensions.Padding.S),
                style = subhead
            )
            // Padding comes before clickable in the modifier chain, so the padded area is also
            // clickable.
            Text(
                text = stringResource(id = R.string.learn_more_about_firearms),
                modifier = Modifier
                    .padding(vertical = Dimensions.Padding.S)
                    .clickable {
                        isFirearmsDialogVisible = true
                        ExpressCheckInAnalytics.trackFirearmsLinkClicked()
                    },
                color = colorResource(id = R.color.atlas_blue_400),
                textDecoration = TextDecoration.Underline,
                style = body
            )
            // The message takes the first airline value that isBlankOrEmptyToNull returns non-null
            // for: the full operating airline name, then the airline code, then "--". With a null
            // flight, both lookups start from null.
            if (showDangerousGoodsBanner) {
                // This banner's link opens an external page instead of a dialog, so no flag is set
                // on click.
                Box(modifier = Modifier.padding(vertical = Dimensions.Padding.XM)) {
                    // remember keyed on context and flight keeps one click lambda across
                    // recompositions and rebuilds it only when either key changes. A new flight
                    // therefore opens its own policy URL.
                    CustomBannerView(
                        config = CustomBannerConfig(
                            backgroundColorState = R.color.gray,
                            contentColorState = R.color.white,
                            icon = R.drawable.ic_information_stroke,
                            iconTintColor = R.color.text_on_light_secondary,
                            message = StringUtilsV2.makeAnnotatedStringWithInlineIcon(
                                linkText = StringToLinkConfig(
                                    text = stringResource(id = R.string.dangerous_goods_policy_link),
                                    color = colorResource(id = R.color.action_button_color)
                                ),
                                message = stringResource(
                                    id = R.string.dangerous_goods_policy_message,
                                    flight?.operatingAirlineFullName.isBlankOrEmptyToNull()
                                        ?: flight?.operatingAirlineCode.isBlankOrEmptyToNull()
                                        ?: "--"
                                ),
                                url = flight?.dangerousGoodsPolicyUrl ?: "",
                                urlAnalyticsEventName = "airway-dangerous-goods-policy"
                            ),
                            textStyle = body,
                            onLinkClick = remember(context, flight) {
                                // Visit dangerous goods link (external web)
                                { _: Int ->
                                    ExternalLinkIntents.openLink(
                                        context = context,
                                        urlString = flight?.dangerousGoodsPolicyUrl ?: ""
                                    )
                                }
                            },
                        )
                    )
                }
            }
            // The acknowledgement is always last in the content column and is not affected by
            // either banner flag.
            Text(
                text = stringResource(id = R.string.hazmat_acknowledgement),
                modifier = Modifier
                    .padding(top = Dimensions.Padding.M),
                color = colorResource(id = R.color.text_on_light_secondary),
                style = bodyXSmall
            )
        }
    }

    // The flags are independent, so this dialog opens only from the hazmat link and closes only
    // through its cancel button.
    if (isDialogVisible) {
        // Setting the flag to false in onCancelClick removes the dialog from composition on the
        // next recomposition.
        SimpleAlertDialog(config = AlertDialogConfig(
            title = stringResource(id = R.string.hazardous_materials),
            supportText = stringResource(id = R.string.more_info_hazmat),
            cancelButtonText = stringResource(id = R.string.btn_close),
            onCancelClick = {
                isDialogVisible = false
            }
        ))
    }

    // Same open and close pattern as the hazmat dialog, driven by the firearms link.
    if (isFirearmsDialogVisible) {
        SimpleAlertDialog(config = AlertDialogConfig(
            title = stringResource(id = R.string.firearm_restrictions),
            supportText = stringResource(id = R.string.learn_more_about_firearms_desc),
            cancelButtonText = stringResource(id = R.string.btn_close),
            onCancelClick = {
                isFirearmsDialogVisible = false
            }
        ))
    }

    // Only the powder banner's link sets this flag.
    if (isPowderDialogVisible) {
        // Back press and outside taps are disabled, so the close button is the only way to clear
        // the flag. usePlatformDefaultWidth false lets the scrollable dialog set its own width.
        CustomScrollableDialog(
            config = CustomScrollableDialogConfig(
                titleId = R.string.hazmat_powder_restriction_modal_title,
                onCancelClick = {
                    isPowderDialogVisible = false
                },
                cancelButtonTextId = R.string.btn_close,
                dialogProperties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false,
                    usePlatformDefaultWidth = false
                ),
                content = {
                    Text(
                        text = stringResource(id = R.string.hazmat_powder_restriction_modal_body),
                        style = body
                    )
                }
            )
        )
    }
}
