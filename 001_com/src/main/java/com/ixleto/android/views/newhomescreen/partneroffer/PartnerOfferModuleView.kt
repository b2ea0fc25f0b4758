/*
 * Renders the partner offer module of the home screen as a light-themed ConstraintLayout whose
 * content comes from PartnerOfferConstraintContent, with ToggleButton supplying a horizontally
 * scrolling row of pill-shaped tab labels. The selected tab index comes in from the caller, and
 * changes go back out through a callback. ToggleButton also keeps its own copy of the index so a
 * tap repaints the pills straight away. Button colors fall back to fixed defaults when the state
 * leaves them null, and the dual-brand flag switches both the typography and the pill styling. The
 * preview builds sample data and holds the selection in a remembered int state that the callback
 * updates.
 */
package com.ixleto.android.views.newhomescreen.partneroffer

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixleto.android.models.newhomepage.PartnerOffer
import com.ixleto.android.models.newhomepage.PartnerOfferItem
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.components.LocalButtonComponent
import com.ixleto.android.ui.theme.dimensions.LocalGrid
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.extension.noRippleClickable
import com.ixleto.android.utils.featuretoggle.isRebrandingEnabled
import com.ixleto.android.viewmodel.newhomescreen.NewHomeScreenState
import org.koin.compose.koinInject

@Composable
fun PartnerOfferModuleView(
    context: Context,
    attributes: PartnerOffer,
    selectedOption : Int,
    state: NewHomeScreenState,
    themeTypography: BasicTokens.TypographyTokens,
    isDualBrandExperienceEnabled : Boolean,
    onSelectedOptionChange:(Int)->Unit,
) {
    // darkTheme is pinned to false, so this module always uses the light theme whatever the system
    // setting.
    AppTheme(darkTheme = false) {
        ConstraintLayout {
            // `this` hands over the ConstraintLayout scope, and the trailing () invokes whatever
            // the call returns, inside this layout.
            PartnerOfferConstraintContent(
                this,
                state,
                attributes,
                isDualBrandExperienceEnabled,
                themeTypography,
                selectedOption,
                onSelectedOptionChange,
                context
            )()
        }
    }
}

/**
 * A null list skips the loop entirely, so only the two margin spacers are laid out.
 */
@Composable
fun ToggleButton(
    list : List<String>?,
    selectedOption: Int,
    onSelectionChange:(Int)->Unit,
    unselectedColor: Color,
    state: NewHomeScreenState,
    tokens: BasicTokens.TypographyTokens,
    isDualBrandExperienceEnabled : Boolean
){
    // Seeded from selectedOption only on first composition, since remember has no key; after that
    // only taps handled by onOptionClick change it.
    val selectedIndex = remember { mutableIntStateOf(selectedOption) }

    // Keyed on onSelectionChange so a new callback from the parent produces a new lambda instead
    // of calling a captured older one; the local index is set before the caller is told, so the
    // pill recolors even if the caller does nothing.
    val onOptionClick  = remember (
        onSelectionChange
    ){
        { it: Int ->
            selectedIndex.intValue = it
            onSelectionChange(it)
        }
    }
    // Scroll state
    val scrollState = rememberScrollState()

    // The selected pill's text falls back to white and the dual-brand unselected fill to
    // transparent when the state gives no color.
    val selectedColor = state.buttonPrimaryText ?: Color.White
    val unselectedBackground = state.buttonTertiaryBackground ?: Color.Transparent
    // Main Row
    Row(
        modifier = Modifier
            .fillMaxSize()
            .horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // Matching spacers at both ends keep the first and last pills inset by the grid margin
        // even while the row scrolls.
        Spacer(modifier = Modifier.width(LocalGrid.current.dsGridMarginDefault))
        list?.forEachIndexed { index, option ->
            Row(
                modifier = Modifier
                    .padding(end = LocalPadding.current.dsPaddingGapSize150),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically

            ) {
                // Dual-brand mode builds the style from the passed typography tokens; otherwise it
                // uses the local body-small emphasis style.
                val textStyle = if (isDualBrandExperienceEnabled) {
                    TextStyle().applyTypography(
                        tokens.bodyDefault
                    )
                } else {
                    AlaskaLocalTypography.current.textBodySmEmphasis
                }
                // With options a, b, c and selectedIndex 1, only b gets selectedColor, and a and c
                // get unselectedColor.
                val textColor = if (index == selectedIndex.intValue) selectedColor else unselectedColor
                // The selected pill never has a visible border; unselected pills get an outline in
                // unselectedColor only when dual-brand mode is off.
                val border = if(index == selectedIndex.intValue){
                    BorderStroke(Dimensions.Padding.NO_PADDING, Color.Transparent)
                }else{
                    if(isDualBrandExperienceEnabled)
                        BorderStroke(Dimensions.Padding.NO_PADDING, Color.Transparent)
                    else
                        BorderStroke(LocalButtonComponent.current.dsAuroButtonSizeBorderThickness10, unselectedColor)
                }
                // The selected option is filled with the color that outlines the unselected ones
                val background = if(index == selectedIndex.intValue){
                    unselectedColor
                }else{
                    // Unselected pills are filled with the tertiary background in dual-brand mode
                    // and left transparent otherwise, where the outline marks them instead.
                    if(isDualBrandExperienceEnabled)
                        unselectedBackground
                    else
                        Color.Transparent
                }
                // Modifier order matters: the click handler comes first so the whole pill, padding
                // included, takes taps, and the padding comes last so it sits inside the border
                // and fill.
                Text(
                    text = option,
                    modifier = Modifier
                        .noRippleClickable { onOptionClick(index) }
                        .border(
                            border,
                            RoundedCornerShape(
                                LocalButtonComponent.current.dsAuroButtonSizeBorderRadiusDefault
                            )
                        )
                        .background(
                            background,
                            RoundedCornerShape(
                                LocalButtonComponent.current.dsAuroButtonSizeBorderRadiusDefault
                            )
                        )
                        .padding(
                            horizontal = LocalButtonComponent.current.dsAuroButtonPaddingHorizontalSlimDefault,
                            vertical = LocalButtonComponent.current.dsAuroButtonPaddingVerticalSlimDefault
                        ),
                    color = textColor,
                    style = textStyle
                )

            }
        }

        // Trailing margin so the last pill can scroll clear of the edge.
        Spacer(modifier = Modifier.width(LocalGrid.current.dsGridMarginDefault))
    }
}


/**
 * Needs a Koin context when rendered, because ThemeService is obtained with koinInject.
 */
@Composable
@Preview
fun PreviewPartnerOfferModuleView() {
    // The preview owns the selection, in the same way a real screen would hoist it.
    val selectedOption = remember { mutableIntStateOf(0) }
    val themeService : ThemeService = koinInject()
    // Collected as state so a theme change recomposes the preview with the new typography tokens.
    val currentTheme by themeService.currentTheme.collectAsState()
    AppTheme {
        val context = LocalContext.current
        // isRebrandingEnabled() picks between the points and the miles wording in the title and in
        // two of the descriptions.
        val data: PartnerOffer = PartnerOffer(
            title = if (isRebrandingEnabled()) "complete your trip and earn points" else "complete your trip and earn miles",
            titleColor =  "ds-text-primary-default",
            tabButtonBackgroundColor = "ds-background-primary-250-inverse",
            backgroundColorTop = "ds-background-primary-300-default",
            backgroundColorBottom = "ds-background-primary-200-default",
            partnerOffers = listOf(
                PartnerOfferItem(
                    tabText = "car rentals",
                    title = "Car rentals",
                    description = "Get the best rates with special discounts from our partners.",
                    buttonBackgroundColor = "ds-background-primary-410-default",
                    imageUrl = "https://images.contentstack.io/v3/assets/STACK_API_KEY/ASSET_UID_1/FILE_UID_1/book_now_1.jpeg",
                    buttonText = "find car rentals",
                    href = "https://www.airline.example/car-rental/?clientId=CLIENT_ID&cid=mobapp_More-Menu%7C%7CEG_CAR%7C%7C#/searchcars"
                ),
                PartnerOfferItem(
                    tabText = "hotels",
                    title = "Hotels",
                    description = if (isRebrandingEnabled()) "Choose from more than 400,000 properties worldwide and earn points." else "Choose from more than 400,000 properties worldwide and earn miles.",
                    buttonBackgroundColor = "ds-background-primary-450-default",
                    imageUrl = "https://images.contentstack.io/v3/assets/STACK_API_KEY/ASSET_UID_2/FILE_UID_2/book_now_2.jpeg",
                    buttonText = "explore hotels",
                    href = "https://www.airline.example/hotels/"
                ),
                PartnerOfferItem(
                    tabText = "connect Lyft",
                    title = "Connect Lyft",
                    description = if (isRebrandingEnabled()) "Link your Atmos Rewards(TM) and Lyft accounts to earn points." else "Link your Mileage Plan(TM) and Lyft accounts to earn miles.",
                    buttonBackgroundColor = "ds-background-primary-400-default",
                    imageUrl = "https://images.contentstack.io/v3/assets/STACK_API_KEY/ASSET_UID_3/FILE_UID_3/book_now_3.jpeg",
                    buttonText = "connect Lyft",

                    href = "https://www.rideshare-partner.example/start?locale=en-US"
                )
            )
        )
        // Built from its constructor defaults, so the colors the pills use are whatever those
        // defaults give, with the fallbacks above covering any nulls.
        val fakeState = NewHomeScreenState(

        )
        // Dual-brand mode is off here, so the outlined-pill style and the local typography are
        // shown; the trailing lambda writes the tapped index back, which recomposes the module
        // with it.
        PartnerOfferModuleView(
            context,
            data,
            selectedOption.intValue,
            fakeState,
            currentTheme.basicTokens.typography,
            false,
        ){
            selectedOption.intValue = it
        }
    }
}
