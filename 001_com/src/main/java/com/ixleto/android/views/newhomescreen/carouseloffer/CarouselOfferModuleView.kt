/*
 * Renders a home-screen offer module: a title, a horizontally scrolling row of image cards with
 * page indicators, and a detail block (title, subtitle, call-to-action button) for the card at the
 * row's first visible position. CarouselOfferModuleView owns one LazyListState and passes it to
 * CarouselImageContentView. Both derive the first visible index from it, so swiping the row moves
 * the indicators and swaps the detail block together. Colours on NewHomeScreenState, when
 * non-null, override the colour tokens named in the offer. isDualBrandExperienceEnabled switches
 * typography, vertical padding and button styling.
 */
package com.ixleto.android.views.newhomescreen.carouseloffer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.ixleto.android.models.newhomepage.ActionUrl
import com.ixleto.android.models.newhomepage.CarouselOffer
import com.ixleto.android.models.newhomepage.CarouselOfferItem
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.LegacyLocalColors
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.components.PrimaryButton
import com.ixleto.android.ui.theme.dimensions.LocalContentGap
import com.ixleto.android.ui.theme.dimensions.LocalGrid
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.ui.theme.dimensions.LocalShape
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography
import com.ixleto.android.utils.compose.config.DualRebrandButtonConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.homescreen.CarouselOfferUtil
import com.ixleto.android.utils.v2.StringUtilsV2
import com.ixleto.android.viewmodel.newhomescreen.NewHomeScreenState
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
fun CarouselOfferModuleView(
    carouselOffer: CarouselOffer,
    isFiltered: Boolean = false,
    state: NewHomeScreenState,
    themeTypography: BasicTokens.TypographyTokens,
    isDualBrandExperienceEnabled: Boolean,
    onCtaClicked: (String, navLabel: String) -> Unit = { _, _ -> }
) {
    // The state is hoisted to this level so the carousel and the detail block below read the same
    // scroll position; creating it inside CarouselImageContentView would leave this function with
    // no way to know which card is showing.
    val lazyListState = rememberLazyListState()
    // derivedStateOf makes readers recompose only when the index changes, not on every pixel of
    // scroll offset. Scrolling within card 0 keeps it at 0.
    val firstVisibleItemIndex by remember {
        derivedStateOf {
            lazyListState.firstVisibleItemIndex
        }
    }
    // The filtered list is computed once and passed both to the carousel and to the indexing
    // below. This keeps card positions and detail indices in step: the card at row position 2 is
    // filteredItems[2].
    val filteredItems = CarouselOfferUtil.filterCarouselOfferItems(carouselOffer.items.orEmpty(),isFiltered)

    ConstraintLayout {
        // ConstraintLayout lets the background column be sized from the content column's bounds
        // instead of from its own children.
        val (bgContent, mainContent) = createRefs()
        // All four edges are linked to mainContent with fillToConstraints, so the background is
        // exactly as large as the content drawn over it, and the content height alone decides its
        // size.
        Column(
            modifier = Modifier.constrainAs(bgContent) {
                top.linkTo(mainContent.top)
                bottom.linkTo(mainContent.bottom)
                start.linkTo(mainContent.start)
                end.linkTo(mainContent.end)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each of the two boxes has weight 1f, so they split the height evenly; a 400dp-tall
            // module gets a 200dp top band and a 200dp bottom band.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(
                        state.backgroundStandard ?: LocalColors.current.toColor(
                            carouselOffer.backgroundColorTop.orEmpty()
                        )
                    ),
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(
                        state.backgroundStandard ?: LocalColors.current.toColor(
                            carouselOffer.backgroundColorBottom.orEmpty()
                        )
                    ),
            )
        }
        // The empty constraint block leaves this column at the layout's default top-start
        // position; the background is constrained to it, not the other way round.
        Column(
            modifier = Modifier
                .constrainAs(mainContent) {

                }
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    top = if (isDualBrandExperienceEnabled) LocalPadding.current.dsPaddingBottomSize300 else LocalPadding.current.dsPaddingTopSize900,
                    bottom = if (isDualBrandExperienceEnabled) LocalPadding.current.dsPaddingBottomSize300 else LocalPadding.current.dsPaddingBottomSize900
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = LocalPadding.current.dsPaddingBottomSize300
                    )
                    .padding(horizontal = LocalPadding.current.dsPaddingHorizontalSize400),
                text = carouselOffer.title.orEmpty(),
                color = state.textIconStandard ?: LocalColors.current.toColor(
                    carouselOffer.titleColor.orEmpty(),
                    defaultColor = Color.Black
                ),
                style = if(isDualBrandExperienceEnabled) TextStyle().applyTypography(themeTypography.displaySm) else AlaskaLocalTypography.current.textHeading800
            )
            CarouselImageContentView(
                listState = lazyListState,
                state = state,
                filteredCarouselOfferItems = filteredItems
            )
            Spacer(modifier = Modifier.height(LocalContentGap.current.dsContentGapVerticalSize300))
            // The guard is needed because indexing an empty list would throw. With one or more
            // items, the detail block shows the card at the row's first visible index, e.g. index
            // 2 after the user settles on the third card.
            if (filteredItems.isNotEmpty())
                CarouselSubContentView(
                    filteredItems[firstVisibleItemIndex] ?: CarouselOfferItem(),
                    state,
                    themeTypography,
                    isDualBrandExperienceEnabled,
                    onCtaClicked = onCtaClicked,
                )
        }
    }
}

/**
 * Draws the image cards and the row of page indicators beneath them, both driven by the list state
 * passed in by the caller.
 */
@Composable
fun CarouselImageContentView(
    listState: LazyListState,
    state: NewHomeScreenState,
    filteredCarouselOfferItems: List<CarouselOfferItem>
) {
    val scope = rememberCoroutineScope()
    // This is derived separately from the caller's copy but reads the same LazyListState, so the
    // highlighted indicator always matches the parent's detail block.
    val firstVisibleItemIndex by remember {
        derivedStateOf {
            listState.firstVisibleItemIndex
        }
    }
    val config = LocalConfiguration.current
    val screenWidth = config.screenWidthDp
    // Each card is 89% of the screen width, so on a 400dp-wide screen a card is 356dp and part of
    // the next card shows at the edge.
    val itemWidth = screenWidth.dp * 0.89f
    // After a fling ends, the row snaps to the first visible item. The indicators and the parent's
    // sub content then follow that item.
    val nestedScrollConnection = object : NestedScrollConnection {
        // scrollToItem is launched instead of awaited so onPostFling returns at once. The super
        // call's result is returned, so this connection claims none of the leftover fling
        // velocity.
        override suspend fun onPostFling(
            consumed: Velocity,
            available: Velocity
        ): Velocity {
            scope.launch {
                // scrollToItem aligns the currently first visible card to the row's start, inside
                // the content padding, so a card left half-scrolled is pulled fully into view.
                listState.scrollToItem(listState.firstVisibleItemIndex)
            }
            return super.onPostFling(consumed, available)
        }
    }
    LazyRow(

        state = listState,
        contentPadding = PaddingValues(horizontal = LocalPadding.current.dsPaddingHorizontalSize400),
        modifier = Modifier.nestedScroll(nestedScrollConnection)

    ) {
        itemsIndexed(
            items = filteredCarouselOfferItems,
            itemContent = { index, item ->
                Card(
                    modifier = Modifier
                        .width(itemWidth)
                        .wrapContentHeight()
                        .padding(end = LocalPadding.current.dsPaddingGapSize300),
                    colors = CardDefaults.cardColors(Color.Transparent),
                    elevation = CardDefaults.cardElevation(Dimensions.Elevation.NO_ELEVATION),
                    shape = RoundedCornerShape(LocalShape.current.cornerRadius100)
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The image height keeps a 0.6 ratio to the full card width: a 356dp card
                        // gives an image about 213.6dp tall, even before the image has loaded.
                        val imageHeight = (itemWidth * 0.6f)
                        GlideImage(
                            modifier = Modifier
                                .fillMaxWidth().height(imageHeight),
                            imageModel = { item.imageUrl },
                            imageOptions = ImageOptions(
                                contentScale = ContentScale.FillWidth,
                                alignment = Alignment.TopStart
                            ),
                            loading = {

                            },
                            failure = {
                                // image loading failed
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(LegacyLocalColors.current.colorShimmerDefault),
                                )
                            }
                        )
                    }

                }
            }
        )
    }


    // One indicator is drawn for each filtered item, so the indicator count always equals the card
    // count.
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(top = LocalPadding.current.dsPaddingGapSize300)
            .padding(horizontal = LocalGrid.current.dsGridMarginDefault),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        for (i in filteredCarouselOfferItems.indices) {
            // Padding is applied before clip and background, so it stays outside the coloured
            // shape and acts as spacing between indicators. The selected indicator is fully
            // opaque, has a rounded-rectangle shape, uses the accent colour and the selected
            // width. The others are drawn at half opacity as circles with the muted colour. All of
            // them share the unselected height.
            Box(
                modifier = Modifier
                    .alpha(
                        if (firstVisibleItemIndex == i) 1f else 0.5f
                    )
                    .padding(Dimensions.NewBookNow.INDICATOR_PADDING)
                    .clip(
                        if (firstVisibleItemIndex == i) RoundedCornerShape(
                            Dimensions.NewBookNow.INDICATOR_RADIUS
                        ) else CircleShape
                    )
                    .background(
                        if (firstVisibleItemIndex == i) state.textIconAccent1
                            ?: LegacyLocalColors.current.colorPrimaryButton else state.textIconMuted ?: LocalColors.current.toColor(
                            colorTokenIdentifier = ColorTokenIdentifier.dsIconPrimaryDefault
                        )
                    )
                    .height(Dimensions.NewBookNow.INDICATOR_UNSELECTED)
                    .width(if (firstVisibleItemIndex == i) Dimensions.NewBookNow.INDICATOR_SELECTED else Dimensions.NewBookNow.INDICATOR_UNSELECTED)
            )
        }
    }
}

/**
 * Shows the selected card's title, subtitle and a primary button. Each null text field falls back
 * to an empty string, and each colour falls back to black unless the state supplies its own.
 */
@Composable
fun CarouselSubContentView(
    carouselOfferItem: CarouselOfferItem,
    state: NewHomeScreenState,
    themeTypography: BasicTokens.TypographyTokens,
    isDualBrandExperienceEnabled: Boolean,
    onCtaClicked: (String,String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = LocalGrid.current.dsGridMarginDefault),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = carouselOfferItem.title.orEmpty(),
            color = state.textIconStandard ?: LocalColors.current.toColor(
                carouselOfferItem.titleColor.orEmpty(),
                defaultColor = Color.Black
            ),
            style = if (isDualBrandExperienceEnabled) TextStyle().applyTypography(themeTypography.headingSm) else AlaskaLocalTypography.current.textHeading500
        )
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = LocalContentGap.current.dsContentGapVerticalSize200
                ),
            text = StringUtilsV2.annotateStringWithBold(carouselOfferItem.subtitle.orEmpty()),
            color = state.textIconStandard ?: LocalColors.current.toColor(
                carouselOfferItem.subtitleColor.orEmpty(),
                defaultColor = Color.Black
            ),
            style = if (isDualBrandExperienceEnabled) TextStyle().applyTypography(themeTypography.bodySm) else AlaskaLocalTypography.current.textBodyDefault
        )
        Spacer(modifier = Modifier.height(LocalContentGap.current.dsContentGapVerticalSize300))
        // A missing actionUrl is replaced by a default ActionUrl, so the button still renders; a
        // null title shows as empty text, and a null href is sent to the callback as "".
        val actionUrl = carouselOfferItem.actionUrl ?: ActionUrl()
        // In dual-brand mode the button takes its text style from the theme's bodyLg token and its
        // colours from the state. Otherwise the config's own defaults apply.
        val buttonConfig = if (isDualBrandExperienceEnabled) DualRebrandButtonConfig(
            textStyle = TextStyle().applyTypography(themeTypography.bodyLg),
            textColor = state.buttonPrimaryText,
            backgroundButtonColor = state.buttonPrimaryBackground
        ) else DualRebrandButtonConfig()

        PrimaryButton(
            text = actionUrl.title ?: "",
            config = buttonConfig
        ) {
            // The callback receives the href first and the item's navTitle second, matching the
            // parameter order of CarouselOfferModuleView's onCtaClicked.
            onCtaClicked(actionUrl.href ?: "",carouselOfferItem.navTitle.orEmpty())
        }

    }
}

/**
 * Builds a one-item sample offer with filtering and dual-brand mode turned off, so the legacy
 * typography and padding paths are drawn.
 */
@Composable
fun PreviewNewBookNowMPModuleView() {
    // ThemeService is injected through Koin, and its currentTheme is collected only to supply the
    // typography tokens that the module requires as an argument.
    val themeService = koinInject<ThemeService>()
    val currentTheme by themeService.currentTheme.collectAsState()
    AppTheme {
        CarouselOfferModuleView(
            CarouselOffer(
                title = "Sample Header (Guest)",
                titleColor = "ds-text-primary-default",
                backgroundColorTop = "ds-background-primary-300-default",
                backgroundColorBottom = "ds-background-primary-200-default",
                items = listOf(
                    CarouselOfferItem(
                        actionUrl = ActionUrl(
                            href = "www.airline.example/search",
                            title = "Book Now"
                        ),
                        buttonColor = "ds-background-primary-200-inverse",
                        buttonTextColor = "ds-background-primary-100-default",
                        imageUrl = "://",
                        subtitle = "Go back to the sunny coastlines, culturally diverse food, and Hollywood glamour. sale is until 2.12.24",
                        subtitleColor = "ds-text-primary-default",
                        title = "$90 flight to Los Angeles",
                        titleColor = "ds-text-secondary-default"

                    ),
                )
            ),
            isFiltered = false,
            state = NewHomeScreenState(),
            themeTypography = currentTheme.basicTokens.typography,
            isDualBrandExperienceEnabled = false
        )
    }
}
