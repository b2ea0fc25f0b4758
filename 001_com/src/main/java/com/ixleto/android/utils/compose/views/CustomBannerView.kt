/*
 * Draws a full-width bordered card banner from a CustomBannerConfig, followed by preview
 * composables that build sample configs and render them. Inside the card, a background Box holds
 * one Row: an optional left icon, then the clickable annotated text, then an optional right icon
 * button. For the left icon, a remote URL takes priority over a drawable id. An inline icon is
 * placed inside the text only when the config supplies both its drawable and its alternate id.
 * Explicit colours in the config take priority over resource ids, and no state is kept between
 * recompositions apart from Coil's remembered painter.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import coil.compose.rememberAsyncImagePainter
import com.ixleto.android.R
import com.ixleto.android.models.config.StringToLinkConfig
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.config.CustomClickableTextConfig
import com.ixleto.android.utils.compose.configobject.SeatUpgradeBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.v2.StringUtilsV2

/**
 * The modifier argument styles the outer Card, while contentMessageModifier goes to the inner Row
 * and gets the config paddings added after it. The corner radius falls back to
 * Dimensions.CornerRadius.XS when cornerRadiusSize is null.
 */
@Composable
fun CustomBannerView(
    customBannerConfig: CustomBannerConfig,
    modifier: Modifier = Modifier,
    contentMessageModifier: Modifier = Modifier
) {
    // The border width is always Dimensions.Thickness.S. Its colour is borderColor when set,
    // otherwise the colour resolved from borderColorId.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(customBannerConfig.cornerRadiusSize ?: Dimensions.CornerRadius.XS),
        border = BorderStroke(
            width = Dimensions.Thickness.S,
            customBannerConfig.borderColor ?: colorResource(customBannerConfig.borderColorId)
        )
    ) {
        // The fill colour is drawn on this inner Box rather than on the Card. It uses
        // backgroundColor when set, otherwise the colour resolved from backgroundColorId.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    customBannerConfig.backgroundColor ?: colorResource(
                        id = customBannerConfig.backgroundColorId
                    )
                )
        ) {
            // Horizontal and vertical padding are applied as two separate calls, so each axis
            // comes from its own config value. The vertical alignment of the icons against the
            // text also comes from the config.
            Row(
                modifier = contentMessageModifier
                    .padding(horizontal = customBannerConfig.horizontalPadding)
                    .padding(vertical = customBannerConfig.verticalPadding)
                    .background(Color.Transparent),
                verticalAlignment = customBannerConfig.verticalAlignment,
                horizontalArrangement = Arrangement.Start
            ) {
                // A remote left icon takes precedence over a resource icon
                if (customBannerConfig.leftIconURL != null){
                   // Coil loads the image asynchronously and remembers the painter across
                   // recompositions. A null leftIconTint gives Color.Unspecified, which leaves the
                   // image's own colours untouched.
                   val painter = rememberAsyncImagePainter(customBannerConfig.leftIconURL)
                    Icon(
                        painter = painter ,
                        contentDescription = "LeftIcon",
                        modifier = Modifier.size(Dimensions.IconSize.XL),
                        tint = customBannerConfig.leftIconTint ?: Color.Unspecified
                    )
                    // A Spacer with start padding makes a gap of Padding.S between the left icon
                    // and the text.
                    Spacer(modifier = Modifier.padding(start = Dimensions.Padding.S))
                }
                else {
                    // With no URL, the resource icon and its spacer are drawn only when leftIconId
                    // is non-null, so the text otherwise starts at the padding edge.
                    customBannerConfig.leftIconId?.let {
                        Icon(
                            painter = painterResource(id = it),
                            contentDescription = "LeftIcon",
                            modifier = Modifier.size(Dimensions.IconSize.XL),
                            tint = customBannerConfig.leftIconTintId?.let {
                                colorResource(id = it)
                            } ?: customBannerConfig.leftIconTint ?: Color.Unspecified
                        )
                        Spacer(modifier = Modifier.padding(start = Dimensions.Padding.S))
                    }
                }
                
                // The map key must match the id of an inline-content annotation in contentText for
                // the icon to show. In the link-and-icon preview, both use "download-icon".
                val inlineContent = if (customBannerConfig.inlineIconId != null && customBannerConfig.inlineIconAlternateId!= null) {
                    mapOf(
                        Pair(
                            customBannerConfig.inlineIconAlternateId,
                            InlineTextContent(
                                Placeholder(
                                    width = Dimensions.InlineIconSize.M,
                                    height = Dimensions.InlineIconSize.M,
                                    placeholderVerticalAlign = PlaceholderVerticalAlign.Top
                                )
                            ) {
                                Icon(
                                    painter = painterResource(id = customBannerConfig.inlineIconId),
                                    contentDescription = "InlineIcon",
                                    tint = colorResource(id = customBannerConfig.inlineIconTintId)
                                )
                            }
                        )
                    )
                }else{
                    // An empty map makes the text render with no inline icon.
                    mapOf()
                }
                
                // weight(1f) uses the RowScope of the enclosing Row, so the text takes all
                // remaining width and pushes any right icon to the end. The style falls back to
                // bodyXSmall.
                val customClickableTextConfig = CustomClickableTextConfig(
                    text = customBannerConfig.contentText,
                    textColor = customBannerConfig.contentColor,
                    modifier = Modifier.weight(1f),
                    style = customBannerConfig.contentTextStyle ?: bodyXSmall
                )
                // When no click handler is configured, a no-op lambda is passed so the text view
                // always gets a non-null callback.
                CustomClickableTextView(
                    customClickableTextConfig = customClickableTextConfig,
                    map = inlineContent,
                    onClick = customBannerConfig.onAnnotatedStringClick ?: {}
                )
                
                
                
                // The right action appears only when rightIconId is set, after a Padding.M gap.
                // The button's touch area is IconButtonSize XL, while the glyph inside is drawn at
                // size S.
                customBannerConfig.rightIconId?.let { iconId ->
                    Spacer(modifier = Modifier.padding(start = Dimensions.Padding.M))
                    IconButton(
                        onClick = customBannerConfig.onRightIconClick ?: { },
                        modifier = Modifier.size(Dimensions.IconSize.XL),
                    ) {
                        Icon(
                            painter = painterResource(id = iconId),
                            contentDescription = "Right Action Icon",
                            modifier = Modifier.size(Dimensions.IconSize.S),
                            tint = customBannerConfig.rightIconTintId?.let {
                                // Unlike the left icon, the right tint comes only from the
                                // resource id and otherwise stays Unspecified.
                                colorResource(id = it)
                            } ?: Color.Unspecified
                        )
                    }
                }
            }
        }
    }
}

/**
 * This is the minimal case: colours from resource ids, a tinted left icon, and plain text with no
 * link, so the inline map is empty.
 */
@Composable
fun CustomBannerPreview() {
    val bannerConfig = CustomBannerConfig(
        borderColorId = R.color.brand_tropical_400,
        backgroundColorId = R.color.brand_tropical_100,
        leftIconId = R.drawable.ic_identification_card,
        leftIconTintId = R.color.text_on_light_primary,
        contentText = buildAnnotatedString {
            append(stringResource(id = R.string.airside_bring_passport_reminder))
        }
    )
    
    CustomBannerView(bannerConfig)
}


@Composable
fun CustomBannerWithLinkPreview() {
    // The text comes from StringUtilsV2.makeAnnotatedStringWithInlineIcon with a link config, the
    // message, a link target and a tag. No inline icon fields are set, so no inline content is
    // passed.
    val bannerConfig = CustomBannerConfig(
        borderColorId = R.color.brand_midnight_200,
        backgroundColorId = R.color.brand_atlas_100,
        leftIconId = R.drawable.ic_phone,
        leftIconTintId = R.color.brand_midnight_500,
        contentText = StringUtilsV2.makeAnnotatedStringWithInlineIcon(
            StringToLinkConfig(
                stringResource(R.string.airside_not_installed_reminder_link)
            ),
            stringResource(R.string.airside_not_installed_reminder),
            "https://play.google.com/store/apps/details?id=com.airsidemobile.digitalid.android.prod&referrer=utm_source%3DAlaska-App",
            "download-airside"
        )
    )
    
    CustomBannerView(bannerConfig)
}

@Composable
fun CustomBannerWithLinkAndIconPreview() {
    // The two extra builder arguments repeat inlineIconAlternateId and inlineIconAlternateText.
    // This keeps the annotation in the text and the map key in CustomBannerView the same.
    val bannerConfig = CustomBannerConfig(
        borderColorId = R.color.brand_midnight_200,
        backgroundColorId = R.color.brand_atlas_100,
        leftIconId = R.drawable.ic_phone,
        leftIconTintId = R.color.brand_midnight_500,
        contentText = StringUtilsV2.makeAnnotatedStringWithInlineIcon(
            StringToLinkConfig(
                stringResource(R.string.airside_not_installed_reminder_link)
            ),
            stringResource(R.string.airside_not_installed_reminder),
            "https://play.google.com/store/apps/details?id=com.airsidemobile.digitalid.android.prod&referrer=utm_source%3DAlaska-App",
            "download-airside",
            "download-icon",
            "[download]"
        ),
        inlineIconId = R.drawable.ic_external_link,
        inlineIconTintId = R.color.brand_midnight_500,
            inlineIconAlternateId ="download-icon",
        inlineIconAlternateText = "[download]"
    )
    
    CustomBannerView(bannerConfig)
}

@Composable
fun CustomBannerWithNoIconsAndCornerRadiusPreview() {
    // Border and background use the same colour resource, so no separate outline shows. NO_RADIUS
    // gives square corners, and with no icon ids the Row holds only the text.
    val bannerConfig = CustomBannerConfig(
        borderColorId = R.color.advisory,
        backgroundColorId = R.color.advisory,
        contentText = buildAnnotatedString {
            append(stringResource(id = R.string.all_guests_in_your_party_will_be_upgraded))
        },
        cornerRadiusSize = Dimensions.CornerRadius.NO_RADIUS
    )
    
    CustomBannerView(bannerConfig)
}

@Composable
fun CustomBannerWithRightIconPreview() {
    // contentText and onRightIconClick are assigned on the object returned by
    // SeatUpgradeBannerConfig before it is rendered. The non-null click handler replaces the no-op
    // fallback used for the right icon button.
    val bannerConfig = SeatUpgradeBannerConfig.firstClassUpgradeSuccessfulConfig
    bannerConfig.contentText = buildAnnotatedString {
        append(stringResource(id = R.string.first_class_seat_purchase_successful_singlepax))
    }
    bannerConfig.onRightIconClick = {}
    
    CustomBannerView(bannerConfig)
}
