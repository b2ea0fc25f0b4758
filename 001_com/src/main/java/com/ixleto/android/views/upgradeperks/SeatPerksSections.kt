/*
 * Composable building blocks for a seat perks modal: a header over a picture, an optional note, a
 * scrolling list of perks with an optional footer, and up to two buttons, plus a link that opens
 * the modal. Each section takes an optional promotion value and an optional static value, shows
 * the promotion one when it is non-null, and otherwise resolves the static string or drawable
 * resource. Promotion colors arrive as token names, which tokenColor looks up in the colorToken
 * map before handing the value to ComposeUtil with a per-section fallback. Both kinds of perk go
 * through the private PerksRow, so they share one layout.
 */
package com.ixleto.android.views.upgradeperks

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.ixleto.android.R
import com.ixleto.android.ui.theme.typography.AlaskaTypography
import com.ixleto.android.utils.ComposeUtil
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.CustomButtonView
import com.ixleto.android.views.config.upgradeperks.PerksHeaderConfig
import com.ixleto.android.views.config.upgradeperks.PerksInfoDynamicConfig
import com.ixleto.android.views.config.upgradeperks.SeatPerksConfig
import com.ixleto.android.views.config.upgradeperks.SeatPerksInfoConfig
import com.ixleto.android.views.config.upgradeperks.SeatsPerksHeaderConfig
import java.util.Locale

/*
 * The parts of the first class perks modal (SeatPerksScreen): header with picture, title and
 * price, an optional note, the list of perks with an optional footer, and the two buttons. Static
 * content comes from SeatPerksConfig (string and drawable resources), promotion content from
 * PerksDynamicConfig (text, color token names and image URLs); dynamic content wins.
 */

/**
 * A "view first class perks" link; it opens the perks modal, whose buttons close it again and
 * call the given callbacks.
 */
@Composable
fun SeatPerksInfoButton(
    config: SeatPerksConfig,
    onPerksPrimaryButtonClicked: () -> Unit,
    onPerksSecondaryButtonClicked: () -> Unit
) {
    // The open flag lives only in this composable's remembered state. Each modal callback clears
    // it before calling the outer callback, so the modal leaves the composition on the next
    // recomposition whatever the caller then does.
    var showPerks by remember { mutableStateOf(false) }
    TextButton(onClick = { showPerks = true }) {
        firstClassPerksIcon()
        Spacer(modifier = Modifier.width(Dimensions.Padding.S))
        Text(text = stringResource(R.string.seatmap_view_first_class_perks), color = Color.White)
    }
    if (showPerks) {
        SeatPerksScreen(
            seatPerksConfig = config,
            colorToken = emptyMap(),
            onPerksPrimaryButtonClick = {
                showPerks = false
                onPerksPrimaryButtonClicked()
            },
            onPerksSecondaryButtonClick = {
                showPerks = false
                onPerksSecondaryButtonClicked()
            }
        )
    }
}

/**
 * Draws a fixed-height header, with an image from the promotion URL or the static drawable, and
 * stacks the title and price text on top of it.
 */
@Composable
fun SeatPerksHeaderSection(
    colorToken: Map<String, String?>,
    typography: AlaskaTypography?,
    seatsPerksHeaderConfig: SeatsPerksHeaderConfig?,
    dynamicHeaderConfig: PerksHeaderConfig? = null
) {
    // A promotion title or subtitle that is non-null wins even when it is empty. The static title
    // is used only when the promotion value is null, and the price line only when
    // upgradePricePerPax is non-null; for example 12.4 is formatted as "12".
    val title = dynamicHeaderConfig?.title
        ?: seatsPerksHeaderConfig?.title?.let { stringResource(it) }
    // The price line needs both a price and its label; "%.0f" in Locale.US gives "999" for 999.0.
    val priceText = dynamicHeaderConfig?.subtitle
        ?: seatsPerksHeaderConfig?.upgradePricePerPax?.let { price ->
            stringResource(
                seatsPerksHeaderConfig.upgradePriceDescription,
                String.format(Locale.US, "%.0f", price)
            )
        }
    // The Box keeps HEADER_HEIGHT when there is no image at all, so the text still sits in the
    // same place.
    Box(modifier = Modifier.fillMaxWidth().height(HEADER_HEIGHT)) {
        // The promotion image URL wins. The drawable is used only when the URL is null and a
        // static config exists; with neither, nothing is drawn behind the text.
        if (dynamicHeaderConfig?.imageUrl != null) {
            AsyncImage(
                model = dynamicHeaderConfig.imageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().height(HEADER_HEIGHT)
            )
        } else if (seatsPerksHeaderConfig != null) {
            Image(
                painter = painterResource(seatsPerksHeaderConfig.backgroundImage),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().height(HEADER_HEIGHT)
            )
        }
        // In a Box, later children draw over earlier ones, so this column overlays the image and
        // is pinned to its lower left corner.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(Dimensions.Padding.M)
        ) {
            // Each line is left out when its text is null. Its color is the token color, or white
            // when the token name is missing or unknown.
            title?.let {
                Text(
                    text = it,
                    color = tokenColor(colorToken, dynamicHeaderConfig?.titleColor, Color.White),
                    style = typography?.textHeading600 ?: TextStyle.Default
                )
            }
            priceText?.let {
                Text(
                    text = it,
                    color = tokenColor(colorToken, dynamicHeaderConfig?.subtitleColor, Color.White),
                    style = typography?.textBodyDefault ?: TextStyle.Default
                )
            }
        }
    }
}

/**
 * The note under the header (for instance that every guest of the party is upgraded); nothing
 * shows when neither the promotion nor the config has one.
 */
@Composable
fun SeatUpgradeSection(
    colorToken: Map<String, String?>,
    typography: AlaskaTypography?,
    seatUpgradeMessageConfig: Int?,
    upgradeMessageText: String? = null,
    upgradeMessageColor: String? = null
) {
    // The early return emits nothing when both sources are null. An empty promotion string is not
    // null, so it still produces an empty Text.
    val message = upgradeMessageText ?: seatUpgradeMessageConfig?.let { stringResource(it) } ?: return
    Text(
        text = message,
        color = tokenColor(colorToken, upgradeMessageColor, Color.Black),
        style = typography?.textBodySm ?: TextStyle.Default,
        modifier = Modifier.padding(horizontal = Dimensions.Padding.M, vertical = Dimensions.Padding.S)
    )
}

/**
 * Fills one lazy list with either the promotion perks or the static perks, never both, and adds
 * the footer as its last item.
 */
@Composable
fun SeatPerksInfoSection(
    colorToken: Map<String, String?>,
    typographyToken: AlaskaTypography?,
    modifier: Modifier = Modifier,
    footerText: String? = null,
    footerTextColor: String? = null,
    seatPerksInfoConfigList: List<SeatPerksInfoConfig>? = null,
    perksInfoList: List<PerksInfoDynamicConfig>? = null
) {
    // Entries whose value is null are dropped, so {"a" to "#FFF", "b" to null} becomes {"a" to
    // "#FFF"} with non-null values for the item builders.
    val tokens = colorToken.filterValues { it != null }.mapValues { it.value.orEmpty() }
    LazyColumn(modifier = modifier.padding(horizontal = Dimensions.Padding.M)) {
        // A non-null promotion list wins even when it is empty. In that case no perks are shown,
        // and the static list is not used as a replacement.
        if (perksInfoList != null) {
            val content = PerksInfoItemContent(perksInfoList, tokens, typographyToken)
            items(
                count = perksInfoList.size,
                contentType = PerksInfoItemContentType(PerksInfoDefaultKey, perksInfoList)
            ) { index -> content(this, index) }
        } else if (seatPerksInfoConfigList != null) {
            val content = SeatPerksInfoItemContent(seatPerksInfoConfigList)
            items(
                count = seatPerksInfoConfigList.size,
                contentType = SeatPerksInfoItemContentType(SeatPerksInfoDefaultKey, seatPerksInfoConfigList)
            ) { index -> content(this, index) }
        }
        // The footer is added after the perks whichever source was used. A null footer color name
        // is passed on as an empty string.
        footerText?.let { text ->
            val footer = SeatPerksInfoFooterItem(text, tokens, footerTextColor.orEmpty(), typographyToken)
            item { footer(this) }
        }
    }
}

/** One perk of a promotion: icon from a URL, title and description in their token colors. */
@Composable
fun SeatPerksInfoItem(
    colorToken: Map<String, String?>,
    typographyToken: AlaskaTypography?,
    dynamicConfig: PerksInfoDynamicConfig
) {
    // The icon loads from a URL. The title falls back to black and the description to dark gray
    // when their token names do not resolve.
    PerksRow(
        icon = {
            AsyncImage(
                model = dynamicConfig.iconUrl,
                contentDescription = null,
                modifier = Modifier.size(ICON_SIZE)
            )
        },
        title = dynamicConfig.title,
        titleColor = tokenColor(colorToken, dynamicConfig.titleColor, Color.Black),
        titleStyle = typographyToken?.textBodyDefaultEmphasis ?: TextStyle.Default,
        description = dynamicConfig.description,
        descriptionColor = tokenColor(colorToken, dynamicConfig.descriptionColor, Color.DarkGray),
        descriptionStyle = typographyToken?.textBodySm ?: TextStyle.Default
    )
}

/** One perk from the static config. */
@Composable
fun SeatPerksInfoItem(
    config: SeatPerksInfoConfig,
    typographyToken: AlaskaTypography? = null
) {
    // Static perks use fixed colors and no tokens, so only the typography can change their look.
    PerksRow(
        icon = {
            Icon(
                painter = painterResource(config.infoIcon),
                contentDescription = null,
                modifier = Modifier.size(ICON_SIZE)
            )
        },
        title = stringResource(config.title),
        titleColor = Color.Black,
        titleStyle = typographyToken?.textBodyDefaultEmphasis ?: TextStyle.Default,
        description = stringResource(config.description),
        descriptionColor = Color.DarkGray,
        descriptionStyle = typographyToken?.textBodySm ?: TextStyle.Default
    )
}

/**
 * The shared row layout: an icon, a gap, then the title above the description.
 */
@Composable
private fun PerksRow(
    icon: @Composable () -> Unit,
    title: String,
    titleColor: Color,
    titleStyle: TextStyle,
    description: String,
    descriptionColor: Color,
    descriptionStyle: TextStyle
) {
    // Top alignment keeps the icon level with the title when the description wraps onto several
    // lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Dimensions.Padding.S),
        verticalAlignment = Alignment.Top
    ) {
        icon()
        Spacer(modifier = Modifier.width(Dimensions.Padding.M))
        Column {
            Text(text = title, color = titleColor, style = titleStyle)
            Text(text = description, color = descriptionColor, style = descriptionStyle)
        }
    }
}

@Composable
fun SeatUpgradeFooterSection(
    footerMessage: String,
    primaryTextColor: String?,
    style: TextStyle?
) {
    // Unlike tokenColor, this passes primaryTextColor straight to ComposeUtil instead of looking
    // it up as a token name.
    Text(
        text = footerMessage,
        color = ComposeUtil.jetPackColorFrom(primaryTextColor, Color.DarkGray),
        style = style ?: TextStyle.Default,
        modifier = Modifier.padding(vertical = Dimensions.Padding.S)
    )
}

/** The two buttons of the modal; a button without a label is left out. */
@Composable
fun SeatPerksCtaButtonSection(
    primaryButtonText: String?,
    primaryButtonType: CustomButtonType = CustomButtonType.Primary,
    onPrimaryButtonClick: () -> Unit,
    secondaryButtonText: String?,
    secondaryButtonType: CustomButtonType = CustomButtonType.Secondary,
    onSecondaryButtonClick: () -> Unit
) {
    // spacedBy adds space only between the buttons that are shown. When both labels are null, the
    // padded Column is still laid out, just with no buttons.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimensions.Padding.M),
        verticalArrangement = Arrangement.spacedBy(Dimensions.Padding.S)
    ) {
        primaryButtonText?.let {
            CustomButtonView(
                modifier = Modifier.fillMaxWidth(),
                buttonConfig = CustomButtonConfig(text = it, customButtonType = primaryButtonType),
                onButtonClick = onPrimaryButtonClick
            )
        }
        secondaryButtonText?.let {
            CustomButtonView(
                modifier = Modifier.fillMaxWidth(),
                buttonConfig = CustomButtonConfig(text = it, customButtonType = secondaryButtonType),
                onButtonClick = onSecondaryButtonClick
            )
        }
    }
}

/** The color a token name stands for in the design tokens, or the fallback. */
private fun tokenColor(colorToken: Map<String, String?>, tokenName: String?, fallback: Color): Color =
    tokenName?.let { colorToken[it] }?.let { ComposeUtil.jetPackColorFrom(it, fallback) } ?: fallback

/**
 * Used for both the Box and the image, so a cropped image fills the header exactly.
 */
private val HEADER_HEIGHT = 160.dp
private val ICON_SIZE = 32.dp
