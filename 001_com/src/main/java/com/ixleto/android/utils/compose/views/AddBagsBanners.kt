package com.ixleto.android.utils.compose.views

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.utils.compose.configobject.AddBagsPostCheckInBannerConfig

/**
 * Puts the add-bags-after-check-in result banners into a ComposeView; the close icon hides the
 * view. The caller shows the view and schedules its hiding.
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
}
