/*
 * Renders a credit-card offer banner in Compose: an image beside styled title and subtitle text,
 * drawn on a colored card with rounded top corners over a faint gradient strip, with the whole
 * card responding to taps. NewMarketingBannerModuleView looks up colors in the designToken map
 * using keys held by the CreditCardOfferItem and picks a base font size from the computed screen
 * size. It hands the text to annotateStringForMarketingBanner, which picks title and subtitle
 * styles from the same kind of screen-size thresholds and applies bold and underline markup
 * through StringUtilsV2. That function joins the two parts with a space or a line break, depending
 * on the showIf value. A tap passes the action URL to onCtaClicked and, in the non-cardholder
 * case, also records an analytics event.
 */
package com.ixleto.android.views.newhomescreen.marketingbanner

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.CreditCardOfferAnalytics
import com.ixleto.android.models.newhomepage.CreditCardOfferItem
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.ComposeUtil
import com.ixleto.android.utils.ScreenSizeUtil
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.v2.StringUtilsV2

/**
 * Builds three nested layers: an outer Box carrying the gradient, an inner clickable Box carrying
 * the card color and padding, and a Row holding the image and the text. The context parameter is
 * used only to compute the screen size, here and in the annotation function; the image request
 * uses LocalContext instead.
 */
@Composable
fun NewMarketingBannerModuleView(
    context: Context,
    designToken: Map<String, String?>,
    creditCardOfferItem: CreditCardOfferItem,
    onCtaClicked: (String) -> Unit = {}
) {

    // True only when showIf exactly matches the isAlaskaVisaCardholder literal. The flag decides
    // the separator between title and subtitle and whether a tap records the analytics event.
    val isAlaskaVisaCardholder =
        creditCardOfferItem.showIf != "" && creditCardOfferItem.showIf == "isAlaskaVisaCardholder"

    // region modifiers
    val color1 = Color.Black.copy(alpha = 0.1f)
    val color2 = Color.Transparent

    // The item's backgroundColor is the key into designToken. An absent key yields null, and White
    // is given as the fallback.
    val elementsBgColor = ComposeUtil.jetPackColorFrom(
        color = designToken[creditCardOfferItem.backgroundColor],
        defaultColor = Color.White
    )

    // Paints a vertical gradient from 10% black at y=0 to transparent at y=100 px. The corner
    // radius is 1.dp smaller than the card's, and because the card is inset 1.5.dp from the top,
    // that strip of gradient stays visible above the card's edge.
    val parentModifiers: () -> Modifier = {
        Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(color1, color2),
                    startY = 0f,
                    endY = 100f
                ),
                shape = RoundedCornerShape(
                    topStart =
                    Dimensions.NewMarketingBanner.BANNER_ROUNDED_CORNER_RADIUS - 1.dp,
                    topEnd =
                    Dimensions.NewMarketingBanner.BANNER_ROUNDED_CORNER_RADIUS - 1.dp
                )
            )
    }

    // The top padding comes before background, so the color is drawn only below the 1.5.dp inset
    // and the parent gradient shows through above it. heightIn sets BANNER_HEIGHT as a minimum
    // only, so long text can still make the card taller.
    val rowModifiers: () -> Modifier = {
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .heightIn(Dimensions.NewMarketingBanner.BANNER_HEIGHT)
            .padding(
                top = 1.5.dp
            )
            .background(
                color = elementsBgColor,
                shape = RoundedCornerShape(
                    topStart = Dimensions.NewMarketingBanner.BANNER_ROUNDED_CORNER_RADIUS,
                    topEnd = Dimensions.NewMarketingBanner.BANNER_ROUNDED_CORNER_RADIUS
                )
            )
    }

    // The image gets 20% of the width the Row offers, and its height is clamped between
    // IMAGE_HEIGHT and twice that value.
    val imageModifier = {
        Modifier
            .fillMaxWidth(0.2f)
            .heightIn(
                min = Dimensions.NewMarketingBanner.IMAGE_HEIGHT,
                max = Dimensions.NewMarketingBanner.IMAGE_HEIGHT * 2
            )
    }

    // The text is measured after the image, so fillMaxWidth takes only the width the image left
    // over.
    val textModifiers: () -> Modifier = {
        Modifier
            .fillMaxWidth()
    }
    // endregion

    // region Components
    Box(
        //background color for the entire banner
        modifier = parentModifiers()
    ) {
        // The clickable modifier comes before both padding calls, so the tap area covers the
        // padding as well as the content.
        Box(
            //background color for the text and image
            modifier = rowModifiers().
            bannerContainerClickable {
                // A null actionUrl is sent as an empty string, so the callback always receives a
                // non-null value.
                onCtaClicked(
                    creditCardOfferItem.actionUrl ?: ""
                )
                // Cardholders trigger only the callback; every other case also records the
                // apply-click event with HOME placement.
                if(!isAlaskaVisaCardholder) {
                    CreditCardOfferAnalytics.trackApplyCreditCardClicked(
                        CreditCardOfferAnalytics.ModulePlacement.HOME
                    )
                }
            }.
            padding(vertical = Dimensions.NewMarketingBanner.PADDING_VERTICAL).
            padding(start = Dimensions.NewMarketingBanner.PADDING_HORIZONTAL)
        ) {
            Row {
                // The same placeholder drawable is shown while the image loads and when the load
                // fails.
                Image(
                    painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(LocalContext.current)
                            .data(creditCardOfferItem.imageUrl)
                            .error(R.drawable.content_stack_placeholder_bofa)
                            .placeholder(R.drawable.content_stack_placeholder_bofa)
                            .build()
                    ),
                    contentDescription = stringResource(id = R.string.marketing_banner_image_content_description),
                    modifier = imageModifier().align(Alignment.CenterVertically),
                    contentScale = ContentScale.Fit
                )

                // Null title and subtitle fall back to empty strings, so the annotation step
                // always gets non-null input.
                val title = creditCardOfferItem.title ?: ""
                val subTitle = creditCardOfferItem.subtitle ?: ""

                val annotatedText = annotateStringForMarketingBanner(
                    context = context,
                    isAlaskaVisaCardholder = isAlaskaVisaCardholder,
                    title = title,
                    subTitle = subTitle
                )
                // The first matching threshold wins. For example, a size of 5.2 fails the 4.5 and
                // 5.0 checks and matches 5.5, giving 18.sp; any size of 7.3 or more gives 26.sp.
                // This base size applies only where a span style sets no size of its own, such as
                // the separator between the title and subtitle.
                val screenSize = ScreenSizeUtil.computeScreenSize(context)
                val textStyle = TextStyle(
                    fontSize = when {
                        screenSize < 4.5 -> 14.sp
                        screenSize < 5.0 -> 16.sp
                        screenSize < 5.5 -> 18.sp
                        screenSize < 6.1 -> 20.sp
                        screenSize < 6.7 -> 22.sp
                        screenSize < 7.3 -> 24.sp
                        else -> 26.sp
                    }
                )
                // Uses the item's titleColor as the token key, with a color resource as the
                // fallback when the lookup yields null.
                val markingBannerGjetPackTextColor = ComposeUtil.jetPackColorFrom(
                    color = designToken[creditCardOfferItem.titleColor],
                    defaultColor = colorResource(id = R.color.marketing_banner_default_text_color)
                )

                // Span styles inside annotatedText override this color and style wherever they set
                // the same property. The text is centered vertically against the image and padded
                // by TEXT_PADDING on both sides.
                Text(
                    text = annotatedText,
                    modifier = textModifiers()
                        .align(Alignment.CenterVertically)
                        .padding(horizontal = Dimensions.NewMarketingBanner.TEXT_PADDING),
                    color = markingBannerGjetPackTextColor,
                    style = textStyle
                )
            }
        }
    }
    // endregion
}

// Clickable without a ripple indication.
private fun Modifier.bannerContainerClickable(onClick: () -> Unit): Modifier {
    // composed gives each modified element its own remember scope, so the MutableInteractionSource
    // persists across recompositions and is not created again on each one.
    return this.composed {
        val interactionSource = remember { MutableInteractionSource() }
        clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        )
    }
}

/**
 * Produces a two-span AnnotatedString: the title in a size-adjusted emphasis style and the
 * subtitle in a size-adjusted small body style, with bold and underline markup applied within each
 * span.
 */
@Composable
fun annotateStringForMarketingBanner(
    context: Context, isAlaskaVisaCardholder: Boolean, title: String, subTitle: String
): AnnotatedString {
    // The tagged substrings are taken from the raw strings first. Each list is then passed back
    // with the same raw string to annotateMultipleSubstringsWithBoldAndUnderline.
    val modifiedTitleBoldStringList = StringUtilsV2.getStringsInBetweenTags(title, "b")
    val modifiedTitleUnderlineStringList = StringUtilsV2.getStringsInBetweenTags(title, "u")
    val modifiedSubTitleBoldStringList = StringUtilsV2.getStringsInBetweenTags(subTitle, "b")
    val modifiedSubTitleUnderlineStringList = StringUtilsV2.getStringsInBetweenTags(subTitle, "u")

    // Both styles start from the typography defaults and are overridden only inside the size
    // ranges below. The lowest tier here is below 4.0, unlike the base font size, and sizes of 7.3
    // or more keep both defaults.
    var titleStyleForCurrentScreen = alaskaLocalTypography.current.textBodyDefaultEmphasis
    var subTitleStyleForCurrentScreen = alaskaLocalTypography.current.textBody2xs
    val screenSize = ScreenSizeUtil.computeScreenSize(context)
    // For example, a size of 3.8 gives a 12.sp title with 16.sp line height and an 8.7.sp subtitle
    // with 16.sp line height.
    if(screenSize < 4.0){
        titleStyleForCurrentScreen = titleStyleForCurrentScreen.copy(
            fontSize = 12.sp,
            lineHeight = 16.sp
        )
        subTitleStyleForCurrentScreen = subTitleStyleForCurrentScreen.copy(
            fontSize = 8.7.sp,
            lineHeight = 16.sp
        )
    }
    else if(screenSize < 4.5) {
        titleStyleForCurrentScreen = titleStyleForCurrentScreen.copy(
            fontSize = 13.sp,
            lineHeight = 20.sp
        )
        subTitleStyleForCurrentScreen = subTitleStyleForCurrentScreen.copy(
            fontSize = 9.4.sp,
            lineHeight = 16.sp
        )
    }
    else if(screenSize < 5.0){
        titleStyleForCurrentScreen = titleStyleForCurrentScreen.copy(
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
        // Assigns the same default the variable started with, so the subtitle stays unchanged for
        // sizes from 5.0 up to 5.5.
        subTitleStyleForCurrentScreen = alaskaLocalTypography.current.textBody2xs
    }
    else if(screenSize < 5.5) {
        titleStyleForCurrentScreen = titleStyleForCurrentScreen.copy(
            fontSize = 15.sp,
            lineHeight = 20.sp
        )
        subTitleStyleForCurrentScreen = subTitleStyleForCurrentScreen.copy(
            fontSize = 11.sp,
            lineHeight = 16.sp
        )
    }
    else if(screenSize < 6.1){
        // Only the subtitle changes here; for sizes from 5.5 up to 6.1 the title keeps its
        // typography default.
        subTitleStyleForCurrentScreen = subTitleStyleForCurrentScreen.copy(
            fontSize = 12.sp,
            lineHeight = 16.sp
        )
    }
    else if(screenSize < 6.7){
        // Only fontSize is replaced, so the title keeps the line height from the typography style.
        titleStyleForCurrentScreen = titleStyleForCurrentScreen.copy(
            fontSize = 18.sp,
        )
        subTitleStyleForCurrentScreen = subTitleStyleForCurrentScreen.copy(
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
    }
    else if(screenSize < 7.3){
        titleStyleForCurrentScreen = titleStyleForCurrentScreen.copy(
            fontSize = 20.sp,
        )
        subTitleStyleForCurrentScreen = subTitleStyleForCurrentScreen.copy(
            fontSize = 16.sp,
            lineHeight = 24.sp
        )
    }

    // Appends in order: the styled title, an unstyled separator, then the styled subtitle.
    return buildAnnotatedString {
        withStyle(
            style = titleStyleForCurrentScreen.toSpanStyle()
        ) {
            append(
                StringUtilsV2.annotateMultipleSubstringsWithBoldAndUnderline(
                    string = title,
                    boldSubstrings = modifiedTitleBoldStringList,
                    underlineSubstrings = modifiedTitleUnderlineStringList
                )
            )
        }
        // A space keeps the subtitle on the title's line, while a newline moves it to the next
        // line. The separator sits outside both withStyle blocks, so it takes the Text's base
        // style.
        if(isAlaskaVisaCardholder) {
            append(" ")
        } else {
            append("\n")
        }
        withStyle(
            style = subTitleStyleForCurrentScreen.toSpanStyle()
        ) {
            append(
                StringUtilsV2.annotateMultipleSubstringsWithBoldAndUnderline(
                    string = subTitle,
                    boldSubstrings = modifiedSubTitleBoldStringList,
                    underlineSubstrings = modifiedSubTitleUnderlineStringList
                )
            )
        }
    }
}

/**
 * Preview of the default case: showIf does not match, so the separator is a newline. The empty
 * designToken makes every color lookup return null, leaving the colors to their fallbacks.
 */
@PreviewLightDark
@Composable
fun PreviewNewMarketingGuestBannerModuleView() {
    Column(
        modifier = Modifier.padding(vertical = 10.dp)
    ) {
        NewMarketingBannerModuleView(
            context = LocalContext.current,
            designToken = emptyMap(),
            creditCardOfferItem = CreditCardOfferItem(
                title = "earn 60k bonus miles. <u>apply now</u>",
                subtitle = "",
                imageUrl = "",
                actionUrl = "",
                showIf = "",
                backgroundColor = "",
                titleColor = "",
            ),
        )
    }
}

/**
 * Same as the previous preview except that showIf matches the cardholder literal, so the title and
 * subtitle are joined by a space and a tap records no analytics event.
 */
@PreviewLightDark
@Composable
fun PreviewNewMarketingAlaskaVisaCardHolderBannerModuleView() {
    Column(
        modifier = Modifier.padding(vertical = 10.dp)
    ) {
        NewMarketingBannerModuleView(
            context = LocalContext.current,
            designToken = emptyMap(),
            creditCardOfferItem = CreditCardOfferItem(
                title = "shop your way to elite status for 2025 <u>learn more</u>",
                subtitle = "",
                imageUrl = "",
                actionUrl = "",
                showIf = "isAlaskaVisaCardholder",
                backgroundColor = "",
                titleColor = "",
            ),
        )
    }
}
