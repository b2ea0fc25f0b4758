/*
 * Lets view-based screens show the advisory banner by putting the composable into the given
 * ComposeView, using the supplied config and message.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.ui.platform.ComposeView

import com.ixleto.android.utils.compose.config.MessageBannerConfig

object AdvisoryBannerView {

    fun setContent(
        composeView: ComposeView,
        messageBannerConfig: MessageBannerConfig,
        message: String
    ) {
        composeView.setContent {
            AdvisoryMessageBannerView(config = messageBannerConfig, message = message)
        }
    }

}
