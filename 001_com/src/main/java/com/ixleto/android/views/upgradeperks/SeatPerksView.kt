package com.ixleto.android.views.upgradeperks

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView

import com.ixleto.android.ui.theme.typography.AlaskaTypography
import com.ixleto.android.views.config.upgradeperks.PerksDynamicConfig
import com.ixleto.android.views.config.upgradeperks.SeatPerksConfig

/**
 * View that sets our Compose Component
 */
object SeatPerksView {
    /**
     * Unlike setModalContent, this keeps no dismiss state, so the button stays shown after either
     * click.
     */
    fun setContent(
        composeView: ComposeView,
        seatPerksConfig: SeatPerksConfig,
        onPerksPrimaryButtonClicked: () -> Unit,
        onPerksSecondaryButtonClicked: () -> Unit
    ) {
        // This replaces whatever content the view held before.
        composeView.setContent {
            SeatPerksInfoButton(
                config = seatPerksConfig,
                onPerksPrimaryButtonClicked = onPerksPrimaryButtonClicked ,
                onPerksSecondaryButtonClicked = onPerksSecondaryButtonClicked
            )
        }
    }

    /**
     * Both configs may be null and both callbacks default to no-ops, so the buttons still close
     * the modal when the caller passes none.
     */
    fun setModalContent(
            composeView: ComposeView,
            colorToken: Map<String, String>,
            typographyToken: AlaskaTypography,
            seatPerksConfig: SeatPerksConfig? = null,
            perksDynamicConfig: PerksDynamicConfig? = null,
            onPerksPrimaryButtonClicked: () -> Unit = {},
            onPerksSecondaryButtonClicked: () -> Unit = {},
    ) {
        composeView.setContent {
            // The modal stays shown until either button dismisses it
            val openDialog = remember { mutableStateOf(true) }
            if (openDialog.value) {
                // Each button first sets the flag to false, which removes the screen on the next
                // recomposition, then calls the caller's callback.
                SeatPerksScreen(
                        seatPerksConfig = seatPerksConfig,
                        colorToken = colorToken,
                        typographyToken = typographyToken,
                        seatPerksDynamicContent = perksDynamicConfig,
                        onPerksPrimaryButtonClicked = {
                            openDialog.value = false
                            onPerksPrimaryButtonClicked()
                        },
                        onPerksSecondaryButtonClicked = {
                            openDialog.value = false
                            onPerksSecondaryButtonClicked()
                        }
                )
            }

        }
    }
}
