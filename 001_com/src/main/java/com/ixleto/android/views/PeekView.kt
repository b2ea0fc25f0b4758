/*
 * Draws a full-width, fixed-height clickable card banner from a perks navigation model. An icon
 * loaded by Glide sits at the left, a column with a one-line HTML title and a one-line subtitle
 * fills the middle, and a one-line button label sits at the right. The two constraint classes
 * place the icon and the middle column, while the label's constraints are written inline. Text
 * sizes come from two threshold ladders keyed on a height-to-width ratio of two dimension
 * constants. A null model is accepted, because every field is read with safe calls.
 */
package com.ixleto.android.views

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixleto.android.R
import com.ixleto.android.models.PerksNavigationResponse
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.ComposeUtil
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.v2.StringUtilsV2
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The context is needed for the icon's fallback drawable and for the subtitle's semantics tag.
 * onClick fires on a tap anywhere on the card.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun PeekView(
    context: Context,
    peekModel: PerksNavigationResponse?,
    onClick: () -> Unit
) {
    // Only the top corners are rounded, so the bottom edge stays square. ComposeUtil builds the
    // container color from the model's color string together with the primary color resource.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                onClick()
            }
            .testTag(stringResource(id = R.string.peek_view_test_tag)),
        shape = RoundedCornerShape(
            topStart =Dimensions.PeekViewBanner.BANNER_ROUNDED_CORNER_RADIUS,
            topEnd = Dimensions.PeekViewBanner.BANNER_ROUNDED_CORNER_RADIUS
        ),
        colors = CardDefaults.cardColors(containerColor = ComposeUtil.jetPackColorFrom(peekModel?.backgroundColor,
            colorResource(id = R.color.primary)))
    ) {
        // The fixed banner height is the parent that all three references center themselves
        // against.
        ConstraintLayout(modifier = Modifier
            .fillMaxWidth()
            .height(height = Dimensions.PeekViewBanner.BANNER_HEIGHT)
        ) {
            // Here image is the icon, column is the title and subtitle block, and text is the
            // button label. Each reference is bound by exactly one constrainAs below.
            val (image, text, column) = createRefs()
            // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk. If
            // loading fails, a placeholder drawable built from the title and the context is shown
            // instead.
            GlideImage(model = peekModel?.image,
                contentDescription = stringResource(id = R.string.peek_view_perk_icon_content_description),
                modifier = Modifier.constrainAs(image, PeekViewColumnConstraints(column)),
                requestBuilderTransform = {
                    it.diskCacheStrategy(DiskCacheStrategy.ALL)
                },
                failure = placeholder(
                    ComposeUtil.provideDrawableFallback(
                        peekModel?.title,
                        context
                    )
                ))
            // The column stretches from the icon's end to the label's start, and its width fills
            // those constraints. Long text is therefore cut by the one-line ellipsis instead of
            // widening the column.
            Column(modifier = Modifier
                .wrapContentHeight()
                .constrainAs(column, PeekViewImageTextConstraints(image, text))
                ){
                    // The title is parsed from HTML and drawn bold and white. It uses the same
                    // ratio and the same ladder as the button label, so both get the same size.
                    Text(
                        text = StringUtilsV2.fromHTML(peekModel?.title),
                        style = MaterialTheme.typography.labelMedium.copy(color = colorResource(id = R.color.white),
                            fontWeight = FontWeight.Bold,
                        fontSize = getScalingTextSize(Dimensions.PeekViewDimensionsUtils.SCREEN_HEIGHT/Dimensions.PeekViewDimensionsUtils.SCREEN_WIDTH))
                        .copy(lineHeight = 20.sp),
                        textAlign = TextAlign.Start,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .wrapContentSize((Alignment.TopStart))
                            .padding(start = Dimensions.PeekViewBanner.PEEK_VIEW_BANNER_PADDING_START)
                            .testTag(stringResource(id = R.string.peek_view_title_test_tag))
                    )

                    // A null subtitle becomes an empty string before annotation. The subtitle uses
                    // the smaller ladder, so a ratio of 4.5 gives it 11.5.sp while the title gets
                    // 13.6.sp.
                    val subtitleText = annotateStringForPeekViewSubtitle(
                        getScalingTextSizeForSubtitle(
                            Dimensions.PeekViewDimensionsUtils.SCREEN_HEIGHT/Dimensions.PeekViewDimensionsUtils.SCREEN_WIDTH
                        ), peekModel?.subtitle ?: ""
                    )
                    Text(
                        text = subtitleText,
                        textAlign = TextAlign.Start,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .testTag(stringResource(id = R.string.peek_view_sub_title_test_tag))
                            .fillMaxWidth()
                            .wrapContentHeight((Alignment.Top))
                            .padding(start = Dimensions.PeekViewBanner.PEEK_VIEW_BANNER_PADDING_START)
                            .semantics(mergeDescendants = true) {
                                testTag =
                                    context.getString(R.string.peek_view_sub_title_test_tag)
                                // Screen readers get the subtitle's plain characters without
                                // styling, trimmed of surrounding whitespace, as one merged
                                // description.
                                contentDescription = subtitleText.text.trim()
                            }
                    )

                }

                    // The button label is a direct child of the layout, outside the column, and it
                    // is parsed and sized like the title.
                    Text(
                        text = StringUtilsV2.fromHTML(peekModel?.button),
                        style = MaterialTheme.typography.labelMedium.copy(color = colorResource(id = R.color.white),
                            fontWeight = FontWeight.Bold,
                            fontSize = getScalingTextSize(Dimensions.PeekViewDimensionsUtils.SCREEN_HEIGHT/Dimensions.PeekViewDimensionsUtils.SCREEN_WIDTH)),
                        textAlign = TextAlign.Start,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .padding(start = Dimensions.PeekViewBanner.PEEK_VIEW_BANNER_PADDING_START)
                            .testTag(stringResource(id = R.string.peek_view_icon_text_test_tag))
                            .constrainAs(text) {
                                // This start is tied to the column's end, and the column's end is
                                // tied to this start, so the two sit side by side. The vertical
                                // links center the label in the banner.
                                start.linkTo(column.end)
                                end.linkTo(parent.end)
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                            }
                    )

        }
    }
}

// Picks a text size for the screen's height-to-width ratio.
@Composable
fun getScalingTextSize(aspect: Double): TextUnit {
    // Bounds are checked in ascending order, and the first bound the ratio falls below wins. For
    // example, 4.5 passes 4.0 and 4.4, matches 4.8 and gives 13.6.sp, while any ratio of 6.0 or
    // more gives 16.0.sp.
    return if (aspect < 4.0) 12.5.sp else if (aspect < 4.4) 13.0.sp else if (aspect < 4.8) 13.6.sp else if (aspect < 5.2) 14.2.sp else if (aspect < 5.7) 14.8.sp else if (aspect < 6.0) 15.5.sp else 16.0.sp
}
/**
 * This uses the same bands as getScalingTextSize, with each size about two sp smaller. A ratio
 * below 4.0 gives 10.5.sp, and 6.0 or more gives 14.0.sp.
 */
@Composable
fun getScalingTextSizeForSubtitle(aspect: Double): TextUnit {
    return if (aspect < 4.0) 10.5.sp else if (aspect < 4.4) 11.0.sp else if (aspect < 4.8) 11.5.sp else if (aspect < 5.2) 12.0.sp else if (aspect < 5.7) 12.6.sp else if (aspect < 6.0) 13.4.sp else 14.0.sp
}


/**
 * Gives the whole subtitle the local textBody2xs style at the given size. It also passes the
 * pieces found between "u" tags to StringUtilsV2 for bold and underline annotation.
 */
@Composable
fun annotateStringForPeekViewSubtitle(
    fontSize: TextUnit,
    subTitle: String
): AnnotatedString {
    val underlinedRanges = StringUtilsV2.getStringsInBetweenTags(subTitle, "u")
    val peekViewSubtitleTextStyle = alaskaLocalTypography.current.textBody2xs.copy(fontSize = fontSize)

    val rawString =
        buildAnnotatedString {
            withStyle(style = peekViewSubtitleTextStyle.toSpanStyle()) {
                append(
                    StringUtilsV2.annotateMultipleSubstringsWithBoldAndUnderline(
                        subTitle,
                        substrings = underlinedRanges
                    )
                )
            }
        }
    return rawString
}

/**
 * Renders PeekView on a white column aligned to the top start, with fixed sample data and a click
 * handler that does nothing.
 */
@Composable
fun PeekViewPreview() {
    Column(modifier = Modifier
        .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        val context = LocalContext.current
        val peekViewPreviewData = PerksNavigationResponse(
            image = "",
            title = "Follow your Mileage Plan journey",
            subtitle = "Track your progress, choose and use your perks, and more.",
            appNavigateTarget = "",
            accessibilityLabel = "",
            backgroundColor = "",
            button = "<u>Let's Go</u>",

            )
        PeekView(context,peekViewPreviewData, {})
    }
}
