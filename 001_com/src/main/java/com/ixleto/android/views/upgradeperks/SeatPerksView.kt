/*
 * Puts seat-perks Compose UI into a caller-supplied ComposeView, either inline through setContent
 * or as a full-width modal dialog through setModalContent. The modal path hands the static
 * SeatPerksConfig and the optional PerksDynamicConfig to SeatPerksScreen. SeatPerksScreen stacks a
 * header, an upgrade message, an info section and two call-to-action buttons. Dynamic button
 * labels and types take priority over static ones. A local state flag controls closing, and a
 * button click clears it before the caller's callback runs.
 */
package com.ixleto.android.views.upgradeperks

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView

import com.ixleto.android.ui.theme.typography.AlaskaTypography
import com.ixleto.android.views.config.upgradeperks.PerksDynamicConfig
import com.ixleto.android.views.config.upgradeperks.SeatPerksConfig
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixleto.android.utils.ScreenSizeUtil
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * View that sets our Compose Component
 */
object SeatPerksView {
    /**
     * Replaces the view's content with the inline perks button and passes both callbacks through
     * unchanged.
     */
    fun setContent(
        composeView: ComposeView,
        seatPerksConfig: SeatPerksConfig,
        onPerksPrimaryButtonClicked: () -> Unit,
        onPerksSecondaryButtonClicked: () -> Unit
    ) {
        composeView.setContent {
            SeatPerksInfoButton(
                config = seatPerksConfig,
                onPerksPrimaryButtonClicked = onPerksPrimaryButtonClicked ,
                onPerksSecondaryButtonClicked = onPerksSecondaryButtonClicked
            )
        }
    }

    /**
     * Both configs default to null and both callbacks default to no-ops, so a caller may supply
     * only the static config or only the dynamic one.
     */
    fun setModalContent(
            composeView: ComposeView,
            colorToken: Map<String, String?>,
            typographyToken: AlaskaTypography,
            seatPerksConfig: SeatPerksConfig? = null,
            perksDynamicConfig: PerksDynamicConfig? = null,
            onPerksPrimaryButtonClicked: () -> Unit = {},
            onPerksSecondaryButtonClicked: () -> Unit = {},
    ) {
        composeView.setContent {
            // The modal stays shown until either button dismisses it
            val openDialog = remember { mutableStateOf(true) }
            // Setting the flag to false removes SeatPerksScreen, and with it the Dialog, from
            // composition. Nothing here sets the flag back to true.
            if (openDialog.value) {
                // Each wrapper clears the flag before it invokes the caller's callback.
                SeatPerksScreen(
                        seatPerksConfig = seatPerksConfig,
                        colorToken = colorToken,
                        typographyToken = typographyToken,
                        perksDynamicConfig = perksDynamicConfig,
                        onPerksPrimaryButtonClick = {
                            openDialog.value = false
                            onPerksPrimaryButtonClicked()
                        },
                        onPerksSecondaryButtonClick = {
                            openDialog.value = false
                            onPerksSecondaryButtonClicked()
                        }
                )
            }

        }
    }
}

@Composable
fun SeatPerksScreen(
    seatPerksConfig: SeatPerksConfig? = null,
    colorToken: Map<String, String?>,
    typographyToken: AlaskaTypography? = null,
    perksDynamicConfig: PerksDynamicConfig? = null,
    onPerksPrimaryButtonClick: () -> Unit,
    onPerksSecondaryButtonClick: () -> Unit,
) {
    // The empty onDismissRequest ignores back presses and taps outside, so only the two buttons
    // can close the dialog. Turning off the platform default width lets the card span the screen.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = true)
    ) {
        val context = LocalContext.current
        val isTablet = ScreenSizeUtil.isScreenSizeSevenInchesOrBigger(context)

        // A tablet-size screen gets 90% of the available height and any other screen gets 98%.
        val cardMaxHeightFactor = if (isTablet) 0.90f else 0.98f

        // The padding comes after the size modifiers, so Dimensions.Padding.M is taken out of that
        // 90% or 98% area rather than added to it.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(cardMaxHeightFactor)
                .padding(Dimensions.Padding.M)
        ) {
            Column(modifier = Modifier.fillMaxSize()) {

                SeatPerksHeaderSection(
                    colorToken = colorToken,
                    typography = typographyToken,
                    seatsPerksHeaderConfig = seatPerksConfig?.seatsPerksHeaderConfig,
                    dynamicHeaderConfig = perksDynamicConfig?.perksHeaderConfig
                )

                SeatUpgradeSection(
                    colorToken = colorToken, typography = typographyToken,
                    seatUpgradeMessageConfig = seatPerksConfig?.seatUpgradeMessage,
                    upgradeMessageText = perksDynamicConfig?.perksTopNote,
                    upgradeMessageColor = perksDynamicConfig?.perksTopNoteColor,
                )

                // The weight gives this section the height that the header, message and buttons
                // leave over, which keeps the buttons at the bottom of the card.
                SeatPerksInfoSection(
                    colorToken,
                    typographyToken,
                    modifier = Modifier.weight(1f),
                    footerText = perksDynamicConfig?.perksFooterNote,
                    footerTextColor = perksDynamicConfig?.perksFooterColor,
                    seatPerksInfoConfigList = seatPerksConfig?.seatPerksInfoConfigList,
                    perksInfoList = perksDynamicConfig?.perksInfoList
                )

                // A label is the dynamic text if present, otherwise the static resource id
                // resolved through stringResource, otherwise null. For example, with no dynamic
                // config and a static primaryCtaLabel, the resource text is shown. When
                // CustomButtonType.fromString yields null, the type falls back to Primary or
                // Secondary.
                SeatPerksCtaButtonSection(
                    primaryButtonText = perksDynamicConfig?.primaryCtaLabel ?: seatPerksConfig?.primaryCtaLabel?.let { stringResource(it) },
                    primaryButtonType = CustomButtonType.fromString(perksDynamicConfig?.primaryCtaType) ?: CustomButtonType.Primary,
                    onPrimaryButtonClick = onPerksPrimaryButtonClick,
                    secondaryButtonText = perksDynamicConfig?.secondaryCtaLabel ?: seatPerksConfig?.secondaryCtaLabel?.let { stringResource(it) },
                    secondaryButtonType = CustomButtonType.fromString(perksDynamicConfig?.secondaryCtaType) ?: CustomButtonType.Secondary,
                    onSecondaryButtonClick = onPerksSecondaryButtonClick

                )

            }

        }
    }

}
