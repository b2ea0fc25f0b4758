/*
 * Draws a partner offer section of the new home screen inside a ConstraintLayout supplied by the
 * caller. It has a two-tone background layer and, over it, a content column with a heading, a tab
 * toggle, and the image, title, description and button of the selected offer. All data comes from
 * the PartnerOffer attributes, but any non-null color in NewHomeScreenState takes precedence. The
 * selected tab index is not held here: it arrives as selectedOption, and changes go out through
 * onSelectedOptionChange, so the caller must store the new index and recompose for the shown offer
 * to switch. The dual-brand flag chooses between the themeTypography tokens and the local
 * typography, and between two button configs.
 */
package com.ixleto.android.views.newhomescreen.partneroffer

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.compose.rememberAsyncImagePainter
import com.ixleto.android.models.newhomepage.PartnerOffer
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
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.viewmodel.newhomescreen.NewHomeScreenState
import com.ixleto.android.R

/**
 * Holds everything one render needs as read-only constructor values, so the offer shown changes
 * only when a new selectedOption is passed in.
 */
internal class PartnerOfferConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val state: NewHomeScreenState,
    private val attributes: PartnerOffer,
    private val isDualBrandExperienceEnabled: Boolean,
    private val themeTypography: BasicTokens.TypographyTokens,
    private val selectedOption: Int,
    private val onSelectedOptionChange: (Int) -> Unit,
    private val context :Context
) {
    /**
     * The operator invoke lets an instance be called like a composable function. It must run
     * inside the ConstraintLayout that owns scope, because createRefs and constrainAs act only on
     * that scope.
     */
    @Composable
    operator fun invoke() {
        with(scope) {
            // reset() clears the scope's earlier references so that createRefs makes the two
            // references afresh each time this composes.
            reset()
                val (backgroundframe, contentframe) = createRefs()
                // The constrainAs block is empty, so the background column gets no constraints. It
                // and the content column both sit at the layout's top-start corner, and the
                // content column is drawn over it because it comes later.
                Column(
                    modifier = Modifier.constrainAs(backgroundframe) {},
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ){
                    // Each box has weight 1f, so the column's height is split evenly between them.
                    // The top half uses backgroundColorTop and the bottom half uses
                    // backgroundColorBottom. A non-null state.backgroundStandard overrides both
                    // halves with one flat color, and a null color string is passed on as empty.
                    Box(modifier = Modifier.fillMaxWidth()
                        .weight(1f)
                        .background(state.backgroundStandard?:LocalColors.current.toColor(attributes.backgroundColorTop ?: ""))
                    )
                    Box(modifier = Modifier.fillMaxWidth()
                        .weight(1f)
                        .background(state.backgroundStandard?:LocalColors.current.toColor(attributes.backgroundColorBottom ?: ""))
                    )
                }
                // Stacks the heading, toggle, image and offer details top to bottom at full width.
                Column(
                    modifier = Modifier.constrainAs(contentframe) {}
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ){
                    // Section heading. Under the dual brand its top padding is
                    // dsPaddingBottomSize300; otherwise it is dsPaddingTopSize900. For color,
                    // state.textIconStandard wins; failing that, titleColor is used with
                    // Color.Black passed as the fallback.
                    Text(
                        text = attributes.title ?: "",
                        modifier = Modifier
                            .padding(
                                horizontal = LocalGrid.current.dsGridMarginDefault
                            ).padding(
                                top = if (isDualBrandExperienceEnabled) LocalPadding.current.dsPaddingBottomSize300 else LocalPadding.current.dsPaddingTopSize900,
                                bottom = LocalContentGap.current.dsContentGapVerticalSize150
                            ),
                        color = state.textIconStandard ?: LocalColors.current.toColor(attributes.titleColor ?: "", Color.Black),
                        maxLines = 2,
                        style = if (isDualBrandExperienceEnabled) TextStyle().applyTypography(themeTypography.displaySm) else AlaskaLocalTypography.current.textHeading800
                    )

                    // Builds one tab per partner offer in list order, so tab index i matches
                    // partnerOffers[i]. The getOrNull(selectedOption) lookups below rely on that
                    // match. Tapping a tab reports its index through onSelectedOptionChange.
                    ToggleButton(
                        list = attributes.partnerOffers.map {
                            // A null tabText becomes an empty label, so the tab count always
                            // equals the offer count.
                            it.tabText ?: ""
                        },
                        selectedOption = selectedOption,
                        onSelectionChange = onSelectedOptionChange,
                        unselectedColor = state.buttonPrimaryBackground?:LocalColors.current.toColor(attributes.tabButtonBackgroundColor?:"",Color.Black),
                        state = state,
                        isDualBrandExperienceEnabled = isDualBrandExperienceEnabled,
                        tokens = themeTypography,
                    )

                    // Centers the image with the grid margin on both sides and a gap above it.
                    Box(
                        modifier = Modifier.fillMaxWidth()
                            .padding(
                                start = LocalGrid.current.dsGridMarginDefault,
                                top = LocalPadding.current.dsPaddingGapSize300,
                                end = LocalGrid.current.dsGridMarginDefault,
                                bottom = 0.dp
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // getOrNull keeps an out-of-range index from throwing. With two offers,
                        // selectedOption 1 picks the second offer's imageUrl, while 2 or -1 yields
                        // null and the painter gets an empty model.
                        val image = attributes.partnerOffers.getOrNull(selectedOption)?.imageUrl ?: ""
                        // The image fills the width at the fixed PARTNER_OFFER_IMAGE_HEIGHT and is
                        // cropped to fill. The clip comes after the height, so the rounded corners
                        // apply to the sized box. The test tag is read from a string resource.
                        Image(
                            painter = rememberAsyncImagePainter(
                                model = image
                            ),
                            contentDescription = stringResource(R.string.hero_banner_image),
                            modifier = Modifier.fillMaxWidth()
                                .height(Dimensions.PartnerOffer.PARTNER_OFFER_IMAGE_HEIGHT)
                                .clip(RoundedCornerShape(LocalSize.current.dsSizeBorderRadiusMedium))
                                .testTag(stringResource(R.string.partner_offer_image)),
                            contentScale = ContentScale.Crop
                        )
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = LocalGrid.current.dsGridMarginDefault
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ){
                        // Title, description and button text all come from the same selected offer
                        // through repeated getOrNull lookups. Each falls back to empty text when
                        // the index has no offer, and both text blocks are capped at two lines.
                        Text(
                            text = attributes.partnerOffers.getOrNull(selectedOption)?.title ?: "",
                            modifier = Modifier.padding(
                                start = 0.dp,
                                top = LocalContentGap.current.dsContentGapVerticalSize300,
                                end = 0.dp,
                                bottom = LocalContentGap.current.dsContentGapVerticalSize150
                            ),
                            color = state.textIconStandard  ?: LocalColors.current.toColor(attributes.partnerOffers.getOrNull(selectedOption)?.titleColor ?: "", Color.Black),
                            maxLines = 2,
                            style = if (isDualBrandExperienceEnabled) TextStyle().applyTypography(themeTypography.headingSm) else AlaskaLocalTypography.current.textHeading500
                        )
                        // The description color follows the same rule as the title:
                        // state.textIconStandard first, then the offer's descriptionColor with
                        // Color.Black as the fallback.
                        Text(
                            text = attributes.partnerOffers.getOrNull(selectedOption)?.description?:"",
                            color = state.textIconStandard  ?: LocalColors.current.toColor(attributes.partnerOffers.getOrNull(selectedOption)?.descriptionColor ?: "", Color.Black),
                            maxLines = 2,
                            style = if (isDualBrandExperienceEnabled) TextStyle().applyTypography(themeTypography.bodySm) else AlaskaLocalTypography.current.textBodyDefault
                        )
                        // Separates the description from the button by the vertical content gap
                        // token.
                        Spacer(modifier = Modifier.height(
                            height = LocalContentGap.current.dsContentGapVerticalSize300
                        ))
                        // Under the dual brand, the button takes bodyLg typography and the state's
                        // primary text and background colors. Otherwise it uses the
                        // DualRebrandButtonConfig defaults.
                        PrimaryButton(
                            text = attributes.partnerOffers.getOrNull(selectedOption)?.buttonText ?: "",
                            config = if(isDualBrandExperienceEnabled){
                                DualRebrandButtonConfig(
                                    textStyle = TextStyle().applyTypography(themeTypography.bodyLg),
                                    textColor = state.buttonPrimaryText,
                                    backgroundButtonColor = state.buttonPrimaryBackground,
                                )
                            }else
                                DualRebrandButtonConfig(),
                            onClick = {
                                context.let {

                                }
                            }
                        )
                        // Adds room below the button at the end of the content column.
                        Spacer(modifier = Modifier.height(LocalPadding.current.dsPaddingTopSize900))
                    }
                }
        }
    }
}
