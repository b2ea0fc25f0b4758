package com.ixleto.android.activities.premiumlandingscreen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.ixleto.android.R
import com.ixleto.android.ui.theme.LegacyLocalColors
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography
import com.ixleto.android.utils.compose.resource.Dimensions

// Animated "let's get started" heading shown on the premium landing screen.
internal val letsGetStartedAnimatedText: @Composable AnimatedVisibilityScope.() -> Unit = {
    val dimensionResources = dimensionResource(R.dimen.premium_landing_screen_h1).value.sp
    val lineHeightResources =
        dimensionResource(R.dimen.premium_landing_screen_h1_line_height)
            .value.sp

    val style = AlaskaLocalTypography.current.textHeadingDisplayLg.copy(
        fontSize = dimensionResources,
        lineHeight = lineHeightResources,
    )
    Text(
        text = stringResource(R.string.lets_get_started),
        modifier = Modifier.fillMaxWidth().testTag(stringResource(R.string.animated_text)),
        color = LegacyLocalColors.current.colorTextPrimary,
        textAlign = TextAlign.Center,
        style = style,
    )
}

// Animated "let's log you in" text shown below the heading on the premium landing screen.
internal val letsLogYouInAnimatedText: @Composable AnimatedVisibilityScope.() -> Unit = {
    val dimensionResources =
        dimensionResource(R.dimen.premium_landing_screen_b1_light).value.sp
    val lineHeightResources =
        dimensionResource(R.dimen.premium_landing_screen_b1_light_line_height)
            .value.sp

    val style = AlaskaLocalTypography.current.textBodyLg.copy(
        fontSize = dimensionResources,
        lineHeight = lineHeightResources,
    )
    Text(
        text = stringResource(R.string.lets_log_you_in),
        modifier = Modifier.fillMaxWidth().padding(top = Dimensions.Padding.M)
            .testTag(stringResource(R.string.animated_text2)),
        color = LegacyLocalColors.current.colorTextPrimary,
        textAlign = TextAlign.Center,
        style = style,
    )
}
