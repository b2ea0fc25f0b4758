package com.ixleto.android.utils.compose.views

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.activities.FirstClassUpgradeSuccessBannerContent
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.utils.compose.configobject.AddBagsPostCheckInBannerConfig
import com.ixleto.android.utils.compose.configobject.DisruptionBannerConfig

/**
 * Puts the banners of the flight card into a ComposeView: the add-bags-after-check-in results (the
 * close icon hides the view; the caller shows the view and schedules its hiding), the first-class
 * seat purchase and the active disruption.
 */
object CustomBannerView {

    fun setAddBagSuccessBanner(composeView: ComposeView) {
        composeView.setContent {
            val config = AddBagsPostCheckInBannerConfig.success
            config.contentText = buildAnnotatedString {
                append(stringResource(R.string.add_bags_success_message))
            }
            config.onRightIconClick = { composeView.visibility = View.GONE }
            CustomBannerView(config)
        }
    }

    fun setAddBagsErrorBanner(composeView: ComposeView, message: String) {
        composeView.setContent {
            val config = AddBagsPostCheckInBannerConfig.error
            config.contentText = buildAnnotatedString { append(message) }
            config.onRightIconClick = { composeView.visibility = View.GONE }
            CustomBannerView(config)
        }
    }

    fun setContentSeatPurchaseSuccessful(composeView: ComposeView, message: String) {
        composeView.setContent { FirstClassUpgradeSuccessBannerContent(composeView, message).invoke() }
    }

    /** The text is in the theme's body style; a tap on it calls onClick. */
    fun setDisruptionBanner(composeView: ComposeView, basicTokens: BasicTokens, onClick: (Int) -> Unit) {
        composeView.setContent {
            CustomBannerView(
                DisruptionBannerConfig.disruptionBannerConfig.copy(
                    contentText = buildAnnotatedString { append(stringResource(R.string.new_trips_itinerary_rebooked)) },
                    contentTextStyle = TextStyle().applyTypography(basicTokens.typography.bodyDefault),
                    onAnnotatedStringClick = onClick
                )
            )
        }
    }
}
