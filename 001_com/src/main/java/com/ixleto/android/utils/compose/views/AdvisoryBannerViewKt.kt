/*
 * Draws an advisory message as a full-width row with a colored background and padded text. Both
 * colors are read from resource ids in the config. The preview renders the banner with the
 * advisory color and a string resource.
 */
@file:JvmName("AdvisoryBannerViewKt")

package com.ixleto.android.utils.compose.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.MessageBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * When no config is passed, the default MessageBannerConfig supplies the colors and the text
 * style.
 */
@Composable
fun AdvisoryMessageBannerView(
    config: MessageBannerConfig = MessageBannerConfig(),
    message: String,
) {
    // Modifier order matters here: background comes before padding, so the color also fills the
    // padded area, and fillMaxWidth stretches the row across its parent.
    Row(
        modifier = Modifier
            .background(colorResource(config.backgroundColor))
            .padding(Dimensions.Padding.M)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = message,
            color = colorResource(config.textColor),
            style = config.textStyle
        )
    }
}

@Preview(showBackground = true)
@Composable
fun AdvisoryMessageBannerPreview() {
    AdvisoryMessageBannerView(
        config = MessageBannerConfig(backgroundColor = R.color.advisory),
        message = stringResource(R.string.checked_bag_advisory_message)
    )
}
