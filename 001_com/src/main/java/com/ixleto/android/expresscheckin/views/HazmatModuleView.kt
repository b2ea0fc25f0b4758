/*
 * Builds the prohibited-items section of express check-in in Compose: a heading, a tappable hazmat
 * link, an icon image, an optional powder banner, a firearms heading and link, an optional
 * dangerous-goods banner and an acknowledgement line. Three remembered booleans hold the shared
 * state. Tapping the hazmat link, the firearms link or the powder banner sets one of them and logs
 * an analytics event, and the matching dialog drawn after the Column clears it on close. The
 * dangerous-goods banner instead opens the flight's policy URL. An optional theme supplies
 * typography and link colors; without one, fixed styles and color resources are used.
 */
package com.ixleto.android.expresscheckin.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.ixleto.android.R
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.managers.analytics.ExpressCheckInAnalytics
import com.ixleto.android.models.config.StringToLinkConfig
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.AppTheme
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
 * Turns on both optional banners so every branch of the layout shows. The sample flight has a
 * non-blank operatingAirlineFullName, so the policy message names "American Airlines" rather than
 * "AS". No theme is passed, so the fallback styles are what the preview renders.
 */
@Preview
@Composable
fun HazmatModulePreview() {
    HazmatModuleView(
        showPowderRestriction = true,
        showDangerousGoodsPolicy = true,
        flight = ReservationForCheckIn.Flight(
            cabin = "ECONOMY",
            departureDate = "2024-11-11",
            departureAirportCode = "TUL",
            departureAirportName = "Tulsa, OK",
            arrivalAirportCode = "DFW",
            arrivalAirportName = "Dallas-Ft. Worth, TX",
            marketingAirlineCode = "AA",
            marketingFlightNumber = "640",
            operatingAirlineCode = "AS",
            operatingFlightNumber = "6168",
            passengers = emptyList(),
            operatingAirlineFullName = "American Airlines",
            dangerousGoodsPolicyUrl = ""
        )
    )
}

/**
 * Every parameter has a default, so a bare call shows only the always-present parts with both
 * banners hidden. flight is read only inside the dangerous-goods banner, for the airline name and
 * the policy URL. theme only changes typography and link colors.
 */
@Composable
fun HazmatModuleView(
    showPowderRestriction: Boolean = false,
    showDangerousGoodsPolicy: Boolean = false,
    flight: ReservationForCheckIn.Flight? = null,
    theme: AppTheme? = null
) {
    // remember keeps these flags across recompositions but not across a configuration change, so
    // an open dialog is gone after the activity is recreated.
    var showHazmatDialog by remember { mutableStateOf(false) }
    var showFirearmsDialog by remember { mutableStateOf(false) }
    var showPowderDialog by remember { mutableStateOf(false) }
    // Read here during composition because the banner's click lambda is not composable and cannot
    // read LocalContext itself.
    val context = LocalContext.current

    // With no theme, both values are null, and every text falls back to the fixed subhead/body
    // styles and the R.color link colors.
    val color = theme?.basicTokens?.color
    val typography = theme?.basicTokens?.typography

    Column(modifier = Modifier.fillMaxWidth()) {

        // Section heading, using heading2xs when a theme is present and subhead otherwise. The
        // firearms heading further down uses the same rule.
        Text(
            modifier = Modifier.padding(horizontal = Dimensions.Padding.M, vertical = Dimensions.Padding.S),
            text = stringResource(id = R.string.title_activity_checkin_prohibited_items),
            style = typography?.let { TextStyle().applyTypography(it.heading2xs) } ?: subhead
        )

        Column(
            modifier = Modifier.padding(
                horizontal = Dimensions.Padding.M,
                vertical = Dimensions.Padding.XL
            )
        ) {
            // Recomputed on each composition from the current screen width in dp, the two fixed
            // numbers and the horizontal padding. The Image below therefore changes height as the
            // width changes.
            val aspectRatioHeight = ResourceUtils.getAspectRatioHeight(
                LocalConfiguration.current.screenWidthDp.dp,
                218,
                442,
                Dimensions.Padding.M
            )
            // The whole text is the click target. The tap sets the flag before logging the event,
            // and the flag makes the hazmat dialog at the bottom appear on the next recomposition.
            Text(
                modifier = Modifier.clickable {
                    showHazmatDialog = true
                    ExpressCheckInAnalytics.trackHazmatLinkClicked()
                },
                text = stringResource(id = R.string.learn_more_about_hazardous_material),
                style = typography?.let { TextStyle().applyTypography(it.bodyDefault) }
                    ?: body,
                color = color?.textAndIcon?.linkStandard ?: colorResource(id = R.color.atlas_blue_400),
                textDecoration = TextDecoration.Underline
            )

            // With full width and the computed height, ContentScale.Fit scales the drawable to fit
            // inside that box without cropping it.
            Image(
                painter = painterResource(R.drawable.hazmat_icons),
                contentDescription = "ExpressCheckInHazmatIcon",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(aspectRatioHeight),
                contentScale = ContentScale.Fit
            )

            // The powder banner passes an empty annotation and tag, and its click handler ignores
            // the argument it receives. Any click it reports opens the powder dialog. Its link
            // color falls back to action_button_color, not the atlas_blue_400 used by the plain
            // links.
            if (showPowderRestriction) {
                Box(
                    modifier = Modifier.padding(vertical = Dimensions.Padding.XM),
                    contentAlignment = Alignment.TopStart
                ) {
                    CustomBannerView(
                        CustomBannerConfig(
                            backgroundColorId = R.color.gray,
                            borderColorId = R.color.white,
                            contentText = StringUtilsV2.makeAnnotatedStringWithInlineIcon(
                                stringToLinkConfig = StringToLinkConfig(
                                    stringResource(R.string.hazmat_powder_restriction_link),
                                    color?.textAndIcon?.linkStandard ?: colorResource(R.color.action_button_color)
                                ),
                                stringResource(id = R.string.hazmat_powder_restriction),
                                annotation = "",
                                tag = ""
                            ),
                            contentTextStyle = body,
                            onAnnotatedStringClick = { _ ->
                                showPowderDialog = true
                                ExpressCheckInAnalytics.trackPowderLinkClicked()
                            }
                        )
                    )
                }
            }

            // Uses the same string resource as the title of the firearms dialog.
            Text(
                modifier = Modifier.padding(vertical = Dimensions.Padding.S),
                text = stringResource(id = R.string.firearm_restrictions),
                style = typography?.let { TextStyle().applyTypography(it.heading2xs) } ?: subhead
            )

            // Padding comes before clickable, so the padded space sits outside the click target
            // and only the text's own bounds react to taps.
            Text(
                modifier = Modifier
                    .padding(vertical = Dimensions.Padding.S)
                    .clickable {
                        showFirearmsDialog = true
                        ExpressCheckInAnalytics.trackFirearmsLinkClicked()
                    },
                text = stringResource(id = R.string.learn_more_about_firearms),
                style = typography?.let { TextStyle().applyTypography(it.bodyDefault) } ?: body,
                color = color?.textAndIcon?.linkStandard ?: colorResource(id = R.color.atlas_blue_400),
                textDecoration = TextDecoration.Underline
            )

            // The airline name falls through three choices. The full name is used first. When
            // isBlankOrEmptyToNull gives null for it, the airline code is used. When that is null
            // too, or flight itself is null, "--" is used. Example: full name null and code "AS"
            // gives "AS".
            if (showDangerousGoodsPolicy) {
                Box(
                    modifier = Modifier.padding(vertical = Dimensions.Padding.XM),
                    contentAlignment = Alignment.TopStart
                ) {
                    // This banner alone carries a left information icon. The URL goes in as the
                    // annotation under the fixed tag, but the click handler ignores the annotation
                    // argument. It reads flight.dangerousGoodsPolicyUrl again and passes "" when
                    // flight is null.
                    CustomBannerView(
                        CustomBannerConfig(
                            backgroundColorId = R.color.gray,
                            borderColorId = R.color.white,
                            leftIconId = R.drawable.ic_information_stroke,
                            leftIconTintId = R.color.text_on_light_secondary,
                            contentText = StringUtilsV2.makeAnnotatedStringWithInlineIcon(
                                stringToLinkConfig = StringToLinkConfig(
                                    stringResource(R.string.dangerous_goods_policy_link),
                                    color?.textAndIcon?.linkStandard ?: colorResource(R.color.action_button_color)
                                ),
                                stringResource(
                                    id = R.string.dangerous_goods_policy_message,
                                    flight?.operatingAirlineFullName.isBlankOrEmptyToNull()
                                        ?: flight?.operatingAirlineCode.isBlankOrEmptyToNull()
                                        ?: "--"
                                ),
                                annotation = flight?.dangerousGoodsPolicyUrl ?: "",
                                tag = "airway-dangerous-goods-policy"
                            ),
                            contentTextStyle = body,
                            onAnnotatedStringClick = { _ ->
                                ExternalLinkIntents.openLink(context, flight?.dangerousGoodsPolicyUrl ?: "")
                            }
                        )
                    )
                }
            }

            // Unlike the other texts, this one always uses bodyXSmall and a fixed color, whatever
            // the theme.
            Text(
                text = stringResource(id = R.string.hazmat_acknowledgement),
                color = colorResource(R.color.text_on_light_secondary),
                style = bodyXSmall,
                modifier = Modifier.padding(top = Dimensions.Padding.M)
            )
        }
    }


    // The dialogs are drawn after the Column, outside the laid-out section, and each is shown only
    // while its flag is true. Here only onPositiveAction resets showHazmatDialog, so the Close
    // button is the way to hide it.
    if (showHazmatDialog) {
        SimpleAlertDialog(
            config = AlertDialogConfig(
                title = stringResource(id = R.string.hazardous_materials),
                description = stringResource(id = R.string.more_info_hazmat),
                positiveActionLabel = stringResource(id = R.string.btn_close),
                onPositiveAction = { showHazmatDialog = false }
            )
        )
    }

    // Works the same way as the hazmat dialog, with showFirearmsDialog reset only by the Close
    // action.
    if (showFirearmsDialog) {
        SimpleAlertDialog(
            config = AlertDialogConfig(
                title = stringResource(id = R.string.firearm_restrictions),
                description = stringResource(id = R.string.learn_more_about_firearms_desc),
                positiveActionLabel = stringResource(id = R.string.btn_close),
                onPositiveAction = { showFirearmsDialog = false }
            )
        )
    }

    // Back press and outside taps are turned off, so the negative Close action is the only way to
    // clear showPowderDialog. usePlatformDefaultWidth = false lets the dialog width go past the
    // platform default. The body repeats the same hazmat_powder_restriction string that the banner
    // shows.
    if (showPowderDialog) {
        CustomScrollableDialog(
            config = CustomScrollableDialogConfig(
                titleId = R.string.hazmat_powder_restriction_modal_title,
                onNegativeAction = { showPowderDialog = false },
                negativeActionLabelId = R.string.btn_close,
                dialogProperties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false,
                    usePlatformDefaultWidth = false
                ),
                content = {
                    Text(
                        text = stringResource(id = R.string.hazmat_powder_restriction),
                        style = body
                    )
                }
            ),
        )
    }
}
