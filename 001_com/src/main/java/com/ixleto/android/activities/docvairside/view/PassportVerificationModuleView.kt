/*
 * Builds the Compose UI for a passport verification section. Each of the two card views shows a
 * title row with a clickable info icon, body text, an optional banner and a divider. Each keeps
 * its own remembered showDialog flag. An icon tap logs an analytics event and sets the flag; the
 * dialog's dismiss callback logs a close event and clears it, so recomposition adds or removes the
 * dialog. Banners go through CustomBannerModule for shared background and padding. In the download
 * banner, a tap on a tagged span launches a view intent through the caller's
 * ActivityResultLauncher.
 */
package com.ixleto.android.activities.docvairside.view

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.config.StringToLinkConfig
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.headline
import com.ixleto.android.utils.compose.views.CustomBannerView
import com.ixleto.android.utils.v2.StringUtilsV2
import com.ixleto.android.views.PassportVerificationAlertDialog
import com.ixleto.android.views.PassportVerificationAlertDialogView

/**
 * View for Passport Verification section.
 *
 * A banner displays for the Air Side app if it is installed or not.
 *
 */
@Composable
fun PassportVerificationModuleView(
    isAirsideInstalled: Boolean,
    showReminder: Boolean,
    downloadAirsideResultLauncher: ActivityResultLauncher<Intent>?
) {

    // Remembered so it survives recomposition; it resets when this composable leaves composition.
    // It is the only switch for the dialog at the bottom.
    var showDialog by remember { mutableStateOf(false) }

    Card(
        shape = RoundedCornerShape(
            Dimensions.CornerRadius.NO_RADIUS
        ),
        colors = CardDefaults.elevatedCardColors(Color.White),
        elevation = CardDefaults.cardElevation(Dimensions.Elevation.NO_ELEVATION)

    ) {
        // Content for the card
        Column(
            modifier = Modifier
                .padding(horizontal = Dimensions.Padding.M)
                .padding(
                    top = Dimensions.Padding.M,
                    bottom = Dimensions.Padding.ML
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.travel_docs_passport_verification),
                    style = headline
                )
                Spacer(modifier = Modifier.padding(start = Dimensions.Padding.S))
                Icon(
                    painter = painterResource(R.drawable.ic_information_stroke),
                    contentDescription = stringResource(R.string.passport_verification_icon_description),
                    modifier = Modifier.clickable {
                        DocVerificationAnalytics.trackPassportInfoClicked()
                        // Changing this state triggers recomposition, which reaches the if
                        // (showDialog) block after the divider.
                        showDialog = true
                    },
                    tint = colorResource(id = R.color.action_button_color)
                )
            }

            // Body Text
            Text(
                text = stringResource(id = R.string.passport_verification_offer_to_all_desc),
                modifier = Modifier
                    .padding(
                        top = Dimensions.Padding.S
                    ),
                style = bodySmall
            )

        }
    }

    // Banner choice by flags: installed and showReminder gives the reminder banner, and not
    // installed gives the download banner whatever showReminder is. For example, (true, false)
    // shows no banner at all.
    if (isAirsideInstalled && showReminder) {
        DisplayAirsideReminderBanner()
    } else if (!isAirsideInstalled) {
        // The launcher may be null, as in the previews. The banner still renders, but the safe
        // call at launch means a link tap then starts nothing.
        DisplayAirsideDownloadBanner(downloadAirsideResultLauncher)
    }

    // Emitted after the banner, so it separates the whole section, banner included, from whatever
    // follows.
    HorizontalDivider(
        thickness = Dimensions.Thickness.S,
        color = colorResource(R.color.gray_light_disabled)
    )

    // Composed only while showDialog is true. The dismiss callback both logs the close event and
    // clears the flag; without clearing it the dialog would stay composed.
    if (showDialog) {
        PassportVerificationAlertDialog(onDismissRequest = {
            DocVerificationAnalytics.trackPassportInfoClosed()
            showDialog = false
        })
    }

}

/**
 * Travel documents section with the passport verification details.
 * A reminder banner is shown when the verification is complete.
 */
@Composable
fun PassportVerificationDetailsView(
    isComplete: Boolean
) {

    var showDialog by remember { mutableStateOf(false) }

    // The same isComplete flag also decides whether the banner below is shown, so the description
    // and banner stay in step.
    val passportVerificationDescription = if (isComplete) {
        R.string.ixrerex_passport_verification_details_with_complete
    } else {
        R.string.ixrerex_passport_verification_details
    }

    Card(
        shape = RoundedCornerShape(
            Dimensions.CornerRadius.NO_RADIUS
        ),
        colors = CardDefaults.elevatedCardColors(Color.White),
        elevation = CardDefaults.cardElevation(Dimensions.Elevation.NO_ELEVATION)

    ) {
        // Content for the card
        Column(
            modifier = Modifier
                .padding(horizontal = Dimensions.Padding.M)
                .padding(
                    top = Dimensions.Padding.M,
                    bottom = Dimensions.Padding.ML
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.travel_documents_title),
                    style = headline
                )
                Spacer(modifier = Modifier.padding(start = Dimensions.Padding.S))
                Icon(
                    painter = painterResource(R.drawable.ic_information_stroke),
                    contentDescription = stringResource(R.string.passport_verification_icon_description),
                    modifier = Modifier.clickable {
                        DocVerificationAnalytics.trackPassportInfoClicked()
                        showDialog = true
                    },
                    tint = colorResource(id = R.color.action_button_color)
                )
            }

            // Body Text
            Text(
                text = stringResource(id = passportVerificationDescription),
                modifier = Modifier
                    .padding(
                        top = Dimensions.Padding.S
                    ),
                style = bodySmall
            )

        }
    }

    // Only the complete state gets a banner; the incomplete state shows the card and divider
    // alone.
    if(isComplete) {
        DisplayIxrerexPassportReminderBanner()
    }

    HorizontalDivider(
        thickness = Dimensions.Thickness.S,
        color = colorResource(R.color.gray_light_disabled)
    )

    if (showDialog) {
        // This view uses PassportVerificationAlertDialogView, whereas the module view uses
        // PassportVerificationAlertDialog. Both log the same click and close analytics events.
        PassportVerificationAlertDialogView(onDismissRequest = {
            DocVerificationAnalytics.trackPassportInfoClosed()
            showDialog = false
        })
    }

}


/**
 * Wraps any banner content in a white column, with medium horizontal padding and ML bottom
 * padding. The Row aligns children to the top, so taller content does not recentre icons.
 */
@Composable
fun CustomBannerModule(
    content : @Composable () -> Unit
) {
    Column(modifier = Modifier
        .background(color = colorResource(R.color.white))
    ) {

        Row(
            modifier = Modifier
                .padding(horizontal = Dimensions.Padding.M)
                .padding(
                    bottom = Dimensions.Padding.ML
                ),
            verticalAlignment = Alignment.Top,

        ) {
            content()
        }
    }
}

@Composable
private fun DisplayIxrerexPassportReminderBanner() {
    // Joins the tip's title and body with a newline into one plain AnnotatedString. It carries no
    // annotations, and no click handler is set in this config.
    CustomBannerModule(content = {
                CustomBannerView(
                    customBannerConfig = CustomBannerConfig(
                        borderColorId = R.color.brand_alaska_blue_100,
                        rightIconId = R.drawable.ic_i_stroke,
                        leftIconId = R.drawable.ic_confirmation_fill,
                        contentText = AnnotatedString(stringResource(R.string.ixrerex_passport_verification_details_pro_tip_title) +
                            "\n" + stringResource(R.string.ixrerex_passport_verification_details_pro_tip_body))
                    )
                )

    })
}

@Composable
private fun DisplayAirsideDownloadBanner(downloadAirsideResultLauncher: ActivityResultLauncher<Intent>?) {
    // The tag "download-airside" must match the tag queried in the click handler, and inlineIconId
    // must match the inlineIconAlternateId given to the config. The annotation value is what the
    // handler later reads back as the intent's URI. The click lambda is remembered with the string
    // and launcher as keys, so it is rebuilt when either changes.
    CustomBannerModule(content = {
        val annotatedString = StringUtilsV2.makeAnnotatedStringWithInlineIcon(
            stringToLinkConfig = StringToLinkConfig(
                stringToLink = stringResource(id = R.string.airside_not_installed_reminder_link),
            ),
            contentString = stringResource(R.string.airside_not_installed_reminder),
            annotation = "https://play.google.com/store/apps/details?id=com.airsidemobile.digitalid.android.prod&referrer=utm_source%3DAlaska-App",
            tag = "download-airside",
            inlineIconId = "download-icon",
            inlineIconAlternateText = "[download]"
        )

        val onClickAnnotation: (Int) -> Unit = remember(annotatedString, downloadAirsideResultLauncher) {
            { offset: Int ->
                val annotations =
                    annotatedString.getStringAnnotations(
                        "download-airside",
                        offset,
                        offset
                    )

                // getStringAnnotations, with start and end both at the offset, returns annotations
                // covering that character. A tap outside the link gives an empty list, so
                // firstOrNull yields null and the let block is skipped.
                val annotation = annotations.firstOrNull()
                annotation?.let {
                    DocVerificationAnalytics.trackDownloadAirsideLinkClicked()
                    val launchIntent = Intent(Intent.ACTION_VIEW).apply {
                        // The annotation's item is parsed into the data of the ACTION_VIEW intent.
                        data = Uri.parse(it.item)
                    }
                    // Launching through the result launcher hands any result to the callback the
                    // caller registered. With a null launcher the safe call does nothing, although
                    // the click was already logged.
                    downloadAirsideResultLauncher?.launch(launchIntent)
                }
            }
        }
        CustomBannerView(
            customBannerConfig = CustomBannerConfig(
                borderColorId = R.color.brand_midnight_200,
                backgroundColorId = R.color.brand_atlas_100,
                leftIconId = R.drawable.ic_phone,
                leftIconTintId = R.color.brand_midnight_500,
                contentText = annotatedString,
                onAnnotatedStringClick = onClickAnnotation,
                rightIconId = R.drawable.ic_external_link,
                rightIconTintId = R.color.brand_midnight_500,
                inlineIconAlternateId = "download-icon",
                inlineIconAlternateText = "[download]"
            )
        )
        LaunchedEffect(Unit) {
            // LaunchedEffect(Unit) runs once when this banner enters composition. The displayed
            // event is therefore logged once per appearance, not on every recomposition.
            DocVerificationAnalytics.trackDownloadAirsideBannerDisplayed()
        }
    })
}

@Composable
private fun DisplayAirsideReminderBanner() {
    // Only text and colors are set here: no icons, no annotations and no click handler.
    CustomBannerModule(content = {
        CustomBannerView(
            customBannerConfig = CustomBannerConfig(
                borderColorId = R.color.brand_alaska_blue_100,
                backgroundColorId = R.color.deeper_sky_200,
                contentText = AnnotatedString(stringResource(R.string.airside_installed_reminder))
            )
        )

    }
    )
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF
)
@Composable
fun PassportVerificationModulePreview() {

    val travelerList = arrayListOf<Passenger>(
        Passenger().apply {
            firstName = "John"
            lastName = "Doe"
        },

        Passenger().apply {
            firstName = "Jim"
            lastName = "Doe"
        },

        Passenger().apply {
            firstName = "Jen"
            lastName = "Doe"
        },

        Passenger().apply {
            firstName = "Jan"
            lastName = "Doe"
        })

    Column (
        modifier = Modifier.background(Color.White)
    ) {
        // With not installed and no reminder, this preview shows the card plus the download
        // banner; the null launcher makes link taps inert.
        PassportVerificationModuleView(
            false,
            false, downloadAirsideResultLauncher = null
        )
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF
)
@Composable
fun PassportVerificationModuleWithBannerPreview() {
    Column (
        modifier = Modifier.background(Color.White)
    ) {
        // Both flags true select the reminder banner.
        PassportVerificationModuleView(
            true,
            true, downloadAirsideResultLauncher = null
        )
    }
}



@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF
)
@Composable
fun PassportVerificationDetailsPreview() {

    Column (
        modifier = Modifier.background(Color.White)
    ) {
        // False selects the base description and no banner.
        PassportVerificationDetailsView(
            false
        )
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF
)
@Composable
fun PassportVerificationDetailsWithBannerPreview() {

    Column (
        modifier = Modifier.background(Color.White)
    ) {
        // True selects the complete description and adds the tip banner below the card.
        PassportVerificationDetailsView(
            true
        )
    }
}
