/*
 * Renders a full-width card banner with a bordered outline, a colored strip on its left edge, an
 * optional tinted icon and clickable annotated text, all styled by a BannerType case. BannerView
 * maps each type to color and drawable resources and hands them to the private BannerContentView,
 * which lays out the card. Taps on the text come back to the caller as an Int together with the
 * current Context. setContentErrorBannerWithRefresh puts an error banner into a ComposeView inside
 * AppTheme and filters those taps so that only taps on its refresh annotation run its callback.
 */
package com.ixleto.android.ui.theme.components

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.colors.localColors
import com.ixleto.android.ui.theme.dimensions.localPadding
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.compose.config.CustomClickableTextConfig
import com.ixleto.android.utils.compose.resource.Dimensions.CornerRadius
import com.ixleto.android.utils.compose.resource.Dimensions.Thickness
import com.ixleto.android.utils.compose.views.CustomClickableTextView
import com.ixleto.android.models.config.StringToLinkConfig
import com.ixleto.android.utils.v2.StringUtilsV2

/**
 * Each branch uses one color resource for the border, the strip and the icon tint. DEFAULT passes
 * no icon or tint, whatever showIcon says. Only ERROR uses the textStyle argument, falling back to
 * textBodySm; the other types ignore it and take BannerContentView's default.
 */
@Composable
fun BannerView(bannerType: BannerType, showIcon: Boolean = true, contentText: AnnotatedString, textStyle: TextStyle? = null, onClick: ((Int, Context) -> Unit)? = null) {
    when(bannerType) {
        BannerType.DEFAULT -> {
            BannerContentView(contentText, R.color.information_alert_default, R.color.information_alert_default, onClick = onClick)
        }
        BannerType.INFORMATION -> {
            BannerContentView(contentText, R.color.information_alert_info, R.color.information_alert_info, if (showIcon) R.drawable.ic_information_stroke else null, R.color.information_alert_info, onClick = onClick)
        }
        BannerType.ERROR -> {
            BannerContentView(contentText, R.color.information_alert_error, R.color.information_alert_error, if (showIcon) R.drawable.error_stroke else null, R.color.information_alert_error, textStyle = textStyle ?: alaskaLocalTypography.current.textBodySm, onClick = onClick)
        }
        BannerType.WARNING -> {
            BannerContentView(contentText, R.color.information_alert_warning, R.color.information_alert_warning, if (showIcon) R.drawable.ic_warning_stroke else null, R.color.information_alert_warning, onClick = onClick)
        }
        BannerType.SUCCESS -> {
            BannerContentView(contentText, R.color.information_alert_success, R.color.information_alert_success, if (showIcon) R.drawable.ic_check_stroke else null, R.color.information_alert_success, onClick = onClick)
        }
    }
}

/**
 * A null color id falls back to Color.Unspecified for the border, the strip or the tint, and a
 * null iconId leaves out the icon.
 */
@Composable
private fun BannerContentView(contentText: AnnotatedString, @ColorRes borderColorId: Int? = null,@ColorRes solidColorId: Int? = null, @DrawableRes iconId: Int? = null, @ColorRes iconTintId: Int? = null, textStyle: TextStyle = alaskaLocalTypography.current.textBodySm, onClick: ((Int, Context) -> Unit)? = null) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CornerRadius.XXS),
        border = BorderStroke(Thickness.S, borderColorId?.let { colorResource(id = it) } ?: Color.Unspecified)
    ) {
        // IntrinsicSize.Min sizes the row from its children's measured height, so the strip's
        // fillMaxHeight stretches to the height of the text block rather than to unbounded space.
        Row(
            modifier = Modifier
                .background(Color.White)
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The strip's shape rounds only its top-start and bottom-start corners, matching the
            // card's rounded left edge, while the side next to the text stays square.
            Box(
                modifier = Modifier
                    .background(solidColorId?.let {
                        colorResource(id = solidColorId)
                    } ?: Color.Unspecified, RoundedCornerShape(CornerRadius.XXS, 0.dp, 0.dp, CornerRadius.XXS))
                    .width(Thickness.XXL)
                    .fillMaxHeight()
            )

            Row(
                modifier = Modifier
                    .padding(start = localPadding.current.dsPaddingGapSize150)
                    .padding(vertical = localPadding.current.dsPaddingGapSize100)
                    .padding(end = localPadding.current.dsPaddingGapSize200),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Display icon
                iconId?.let {
                    // The content row aligns to Top, and the negative offset raises the icon 2dp
                    // relative to the top of the text.
                    Icon(
                        painterResource(id = it),
                        contentDescription = "LeftIcon",
                        modifier = Modifier
                            .padding(end = localPadding.current.dsPaddingGapSize100)
                            .offset(y = -(2.dp)),
                        tint = iconTintId?.let { colorResource(id = it) } ?: Color.Unspecified
                    )
                }
                // The Context is read here during composition because LocalContext.current is only
                // readable in composable scope, not inside the non-composable click lambda below.
                val localContext = LocalContext.current
                // weight(1f) gives the text the width left over after the icon, so long text wraps
                // inside the end padding. The lambda forwards the Int that CustomClickableTextView
                // reports, and does nothing when onClick is null.
                CustomClickableTextView(
                    CustomClickableTextConfig(contentText, textColor = localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryDefault), modifier = Modifier.weight(1f), style = textStyle),
                    onClick = { onClick?.invoke(it, localContext) }
                )
            }
        }
    }
}

// Shows an error banner with the error text followed by a refresh link;
// onClick runs when the refresh link is tapped.
fun setContentErrorBannerWithRefresh(errorText: String, refreshText: String, composeView: ComposeView, onClick: () -> Unit = {} ) {
    composeView.setContent {
        AppTheme {
            // This same string is passed to the annotated-string builder and is also used as the
            // tag in the click check below, so the check only finds annotations whose tag equals
            // it.
            val refreshTextString = stringResource(R.string.refresh)
            val annotatedString = StringUtilsV2.makeAnnotatedStringWithInlineIcon(
                StringToLinkConfig(refreshText),
                errorText,
                "",
                refreshTextString
            )
            // The banner has no icon, and textBodyDefaultEmphasis replaces the ERROR type's
            // textBodySm default.
            BannerView(bannerType = BannerType.ERROR,
                showIcon = false,
                annotatedString,
                textStyle = alaskaLocalTypography.current.textBodyDefaultEmphasis,
                onClick = { offset, _ ->
                    if (annotatedString.getStringAnnotations(refreshTextString, offset, offset)
                            .firstOrNull() != null
                    ) {
                        onClick()
                    }
                }
            )
        }
    }
}
