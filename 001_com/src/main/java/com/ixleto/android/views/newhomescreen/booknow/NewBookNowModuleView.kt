/*
 * Draws a home-screen booking module as one vertical column: an optional rebrand heading, an image
 * card, a title, a subtitle, a primary button, then a second image card. The image card is drawn
 * by two `BookNowImage` calls whose `showCard` flags are opposite, so `imageBelow` decides whether
 * it sits above or below the text. Colors come from `NewHomeScreenState` first and fall back to
 * the `BookNow` color tokens resolved through `LocalColors`. Typography switches between
 * `AlaskaLocalTypography` and the passed theme tokens depending on `isRebrand`. A button tap hands
 * the action link to `onLinkClick`, and the preview supplies theme typography from a Koin-injected
 * `ThemeService`.
 */
package com.ixleto.android.views.newhomescreen.booknow

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.ixleto.android.R
import com.ixleto.android.models.newhomepage.ActionUrl
import com.ixleto.android.models.newhomepage.BookNow
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.components.PrimaryButton
import com.ixleto.android.ui.theme.dimensions.LocalContentGap
import com.ixleto.android.ui.theme.dimensions.LocalGrid
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.ui.theme.dimensions.LocalSize
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography
import com.ixleto.android.utils.compose.config.DualRebrandButtonConfig
import com.ixleto.android.utils.v2.StringUtilsV2
import com.ixleto.android.viewmodel.newhomescreen.NewHomeScreenState
import org.koin.compose.koinInject

@Composable
internal fun NewBookNowModuleView(
    bookNow: BookNow,
    onLinkClick: (url: String) -> Unit = {},
    imageBelow: Boolean,
    state: NewHomeScreenState,
    themeTypography: BasicTokens.TypographyTokens,
    isRebrand: Boolean
) {
    // A non-null `state.backgroundStandard` overrides the module's own `backgroundColor` token,
    // which is resolved through `LocalColors` only as a fallback. The rebrand layout uses the 300
    // bottom padding instead of 900.
    Column(
        modifier = Modifier
            .background(state.backgroundStandard ?: LocalColors.current.toColor(bookNow.backgroundColor ?: ""))
            .padding(bottom = if (isRebrand) LocalPadding.current.dsPaddingBottomSize300 else LocalPadding.current.dsPaddingBottomSize900)
    ) {
        // The heading appears only in the rebrand layout with the image on top, so it sits above
        // the first image card rather than between the image and the title.
        if (isRebrand && !imageBelow) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = LocalContentGap.current.dsContentGapVerticalSize300, start = LocalGrid.current.dsGridMarginDefault),
                text = stringResource(R.string.a_world_of_more),
                color = state.textIconStandard ?: LocalColors.current.toColor(bookNow.titleColor ?: "", Color.Black),
                style = applyTypography(
                    font = TextStyle(),
                    typography = themeTypography.displaySm
                )
            )
        }
        // This is the upper image slot, active only when `imageBelow` is false. Together with the
        // lower call, exactly one card is drawn for either flag value. For example, `imageBelow =
        // true` makes this call render nothing, and the lower call draws the card with 500 top
        // padding and no bottom padding.
        BookNowImage(
            bookNowImageUrl = bookNow.imageUrl ?: "",
            showCard = !imageBelow,
            topPadding = LocalContentGap.current.dsContentGapVerticalSize300,
            bottomPadding = LocalContentGap.current.dsContentGapVerticalSize300
        )
        Column(
            modifier = Modifier
                .padding(horizontal = LocalGrid.current.dsGridMarginDefault)
        ) {
            // With the image below, no card precedes the title, so the 900 gap gives it room from
            // the top of the column. With the image above, the card's own 300 bottom padding
            // already separates them, so the gap is none.
            Text(
                modifier = Modifier
                    .padding(top = if (imageBelow) LocalContentGap.current.dsContentGapVerticalSize900 else LocalContentGap.current.dsContentGapVerticalSizeNone),
                text = bookNow.title ?: "",
                color = state.textIconStandard ?: LocalColors.current.toColor(bookNow.titleColor ?: "", Color.Black),
                textAlign = TextAlign.Start,
                style = if (!isRebrand) AlaskaLocalTypography.current.textHeading800 else applyTypography(
                    font = TextStyle(),
                    typography = themeTypography.headingSm
                )
            )

            // The subtitle goes through `StringUtilsV2.annotateStringWithBold`, so `Text` receives
            // annotated text rather than a plain string. A null subtitle becomes an empty string
            // first.
            Text(
                modifier = Modifier
                    .padding(top = LocalContentGap.current.dsContentGapVerticalSize150),
                text = StringUtilsV2.annotateStringWithBold(bookNow.subtitle ?: ""),
                color = state.textIconStandard ?: LocalColors.current.toColor(bookNow.subtitleColor ?: "", Color.Black),
                style = if (!isRebrand) AlaskaLocalTypography.current.textBodyDefault else applyTypography(
                    font = TextStyle(),
                    typography = themeTypography.bodySm
                )
            )
            // This fixed 300 gap separates the subtitle from the button in both layouts.
            Spacer(Modifier.height(LocalContentGap.current.dsContentGapVerticalSize300))

            // A missing action is replaced by a default `ActionUrl`, so the button title and the
            // link below both fall back to the empty string instead of failing on null.
            val actionUrl = bookNow.actionUrl ?: ActionUrl()
            // In the rebrand layout the button takes body-large typography and the state's primary
            // button colors. Otherwise it uses `DualRebrandButtonConfig` defaults. The click
            // handler always calls `onLinkClick`, even when `href` is null.
            PrimaryButton(
                text = actionUrl.title ?: "",
                config = if (isRebrand) {
                    DualRebrandButtonConfig(
                        textStyle = applyTypography(
                            font = TextStyle(),
                            typography = themeTypography.bodyLg
                        ),
                        textColor = state.buttonPrimaryText,
                        backgroundButtonColor = state.buttonPrimaryBackground
                    )
                } else {
                    DualRebrandButtonConfig()
                }
            ) { onLinkClick.invoke(actionUrl.href ?: "") }
        }
        // This is the lower image slot, active only when `imageBelow` is true. Its bottom padding
        // is none because the outer column's bottom padding ends the module.
        BookNowImage(
            bookNowImageUrl = bookNow.imageUrl ?: "",
            showCard = imageBelow,
            topPadding = LocalContentGap.current.dsContentGapVerticalSize500,
            bottomPadding = LocalContentGap.current.dsContentGapVerticalSizeNone
        )
    }
}

/**
 * Draws nothing when `showCard` is false. Otherwise it shows a flat card with rounded corners,
 * inset by the grid margins and the caller's vertical padding, holding a 250dp cropped image
 * loaded by Coil.
 */
@Composable
internal fun BookNowImage(
    bookNowImageUrl: String,
    showCard: Boolean,
    topPadding: Dp,
    bottomPadding: Dp
) {
    if (showCard) {
        Card(
            modifier = Modifier
                .padding(
                    start = LocalGrid.current.dsGridMarginDefault,
                    top = topPadding,
                    end = LocalGrid.current.dsGridMarginDefault,
                    bottom = bottomPadding
                ),
            shape = RoundedCornerShape(LocalSize.current.dsSizeBorderRadiusMedium),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp
            ),
        ) {
            // Older API levels get the smaller placeholder drawable
            val placeholderImage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                R.drawable.content_stack_placeholder_book_now
            } else {
                R.drawable.content_stack_placeholder_book_now_small
            }
            // The same drawable serves as both the loading placeholder and the error image. A
            // failed load therefore looks the same as one still in progress, and
            // `ContentScale.Crop` fills the full width at the fixed height.
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(250.dp),
                contentScale = ContentScale.Crop,
                painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current)
                        .data(bookNowImageUrl)
                        .error(placeholderImage)
                        .placeholder(placeholderImage)
                        .build()
                ),
                contentDescription = stringResource(id = R.string.book_now_image_content_description),
            )
        }
    }
}

@Preview
@Composable
fun PreviewNewBookNowModuleView() {
    // The preview resolves `ThemeService` through Koin, so it renders only where a Koin context
    // supplies that dependency.
    val viewModel: ThemeService = koinInject()

    // Collecting `currentTheme` as state makes the preview recompose when the theme emits. The
    // typography is read from the latest value.
    val state = viewModel.currentTheme.collectAsState()
    // `BookNow` is built positionally from sample text, color tokens and an image link.
    // `imageBelow = true` with `isRebrand = false` exercises the lower image slot and the
    // non-rebrand text styles.
    NewBookNowModuleView(
        bookNow = BookNow(
            "Sample Header (Guest)",
            "ds-text-primary-default",
            "Go back to the sunny coastlines, culturally diverse food, and Hollywood glamour. sale is until 2.12.24",
            "ds-text-primary-default",
            "ds-background-primary-100-default",
            "ds-background-primary-200-inverse",
            "https://images.contentstack.io/v3/assets/STACK_API_KEY/ASSET_UID/VERSION_UID/book_now_2.jpeg",
            "ds-background-primary-300-default",
            ActionUrl(
                href = "https://www.airline.example/search",
                title = "Book Now"
            )
        ),
        imageBelow = true,
        state = NewHomeScreenState(),
        themeTypography = state.value.basicTokens.typography,
        isRebrand = false
    )
}
