/*
 * Builds a Compose bottom sheet whose icon, tint, texts and button callback all come from a
 * BottomSheetConfig. The fixed parts are the drag handle and the surface, text and button colors,
 * which come from app resources. setContent is the bridge for view-based screens: it puts the
 * sheet into an existing ComposeView. The three previews render the same composable with sample
 * configs: a success check, a delay warning and a passport-submitted state.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.BottomSheetConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.headline

/**
 * Sets the sheet as the composable content of the given ComposeView, so a screen built from XML
 * views can host it without its own Compose setup.
 */
fun setContent(composeView: ComposeView, config: BottomSheetConfig) {
    composeView.setContent {
        SuccessBottomSheet(config)
    }
}

/**
 * Despite its name, this composable shows whatever state the config describes; the delay preview
 * below uses it for a warning.
 */
@Composable
fun SuccessBottomSheet(config: BottomSheetConfig) {
    // Only the top corners are rounded, so the sheet sits flush with the screen bottom. The clip
    // comes before the background so that the fill is cut to the rounded shape rather than drawn
    // as a rectangle.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topStart = Dimensions.CornerRadius.M,
                    topEnd = Dimensions.CornerRadius.M
                ),
            )
            .background(colorResource(id = R.color.primaryLightSurface)),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        // The handle is the same for every config. fillMaxWidth gives the Icon the full row width,
        // and its painter is drawn centered in it even though the column aligns children to Start.
        Icon(
            painter = painterResource(id = R.drawable.ic_bottom_sheet_handle),
            contentDescription = stringResource(id = R.string.airside_sheet_bar_submitted_icon_description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dimensions.AirsidePadding.XXS),
            tint = colorResource(id = R.color.gray_light_disabled)
        )
        // Because fillMaxWidth fixes the width constraint first, size(L) cannot narrow the icon.
        // It effectively sets only the height, and the painter is fitted and centered within that
        // box.
        Icon(
            painter = painterResource(id = config.iconId),
            contentDescription = stringResource(id = R.string.airside_submitted_icon_description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dimensions.AirsidePadding.XXM)
                .size(Dimensions.AirsideBottomSheetIconSize.L),
            tint = colorResource(id = config.iconTintId)
        )
        // The two padding calls stack: XXXS is inset on both sides, then XS is added on top inside
        // that inset.
        Text(
            text = config.header,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimensions.AirsidePadding.XXXS)
                .padding(top = Dimensions.AirsidePadding.XS),
            color = colorResource(id = R.color.onPrimaryLight),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = headline,
        )
        // Uses the same side inset as the header so both lines wrap at the same width.
        Text(
            text = config.subHeader,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimensions.AirsidePadding.XXXS)
                .padding(top = Dimensions.AirsidePadding.XXXXXS),
            color = colorResource(id = R.color.onPrimaryLight),
            textAlign = TextAlign.Center,
            style = body
        )
        // The button has no click logic of its own; everything it does comes from
        // config.onCtaClick. The outlined color set is given a filled action background with
        // surface-colored content.
        Button(
            onClick = config.onCtaClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimensions.AirsidePadding.XXXS)
                .padding(
                    top = Dimensions.AirsidePadding.XXXM,
                    bottom = Dimensions.AirsidePadding.XM
                ),
            shape = RoundedCornerShape(Dimensions.CornerRadius.XS),
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = colorResource(id = R.color.onPrimaryLightAction),
                contentColor = colorResource(id = R.color.primaryLightSurface)
            ),
            contentPadding = PaddingValues(Dimensions.Padding.XM),
        ) {
            // The label fills the button's content width, so TextAlign.Center keeps it centered
            // even when it wraps.
            androidx.compose.material.Text(
                text = config.ctaLabel,
                modifier = Modifier
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = body,
            )
        }
    }
}

/**
 * Previews pass an empty click callback, so tapping the button there does nothing.
 */
@Preview
@Composable
fun SuccessBottomSheetInside72HoursPreview() {
    SuccessBottomSheet(
        BottomSheetConfig(
            iconId = R.drawable.ic_solid_check,
            iconTintId = R.color.alert_on_light_success,
            header = stringResource(id = R.string.airside_success_message_title_verified),
            subHeader = stringResource(id = R.string.airside_success_message_verified),
            ctaLabel = stringResource(id = R.string.airside_success_message_button),
            onCtaClick = {}
        )
    )
}

/**
 * The delay state reuses the success button label while swapping in the warning icon and tint.
 */
@Preview
@Composable
fun SuccessBottomSheetDelayedResponsePreview() {
    SuccessBottomSheet(
        BottomSheetConfig(
            iconId = R.drawable.ic_exclamation,
            iconTintId = R.color.alert_on_light_warning,
            header = stringResource(id = R.string.airside_delay_message_title),
            subHeader = stringResource(id = R.string.airside_delay_message_description),
            ctaLabel = stringResource(id = R.string.airside_success_message_button),
            onCtaClick = {}
        )
    )
}

/**
 * Reuses the success icon, tint and button label, changing only the header and sub-header strings.
 */
@Preview
@Composable
fun SuccessBottomSheetPassportSubmittedPreview() {
    SuccessBottomSheet(
        BottomSheetConfig(
            iconId = R.drawable.ic_solid_check,
            iconTintId = R.color.alert_on_light_success,
            header = stringResource(id = R.string.idv_manual_passport_submitted),
            subHeader = stringResource(id = R.string.idv_manual_passport_submitted_subtext),
            ctaLabel = stringResource(id = R.string.airside_success_message_button),
            onCtaClick = {}
        )
    )
}
