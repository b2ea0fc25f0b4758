/*
 * Builds the styling config for one flight card menu row and passes it with an optional badge to
 * FlightCardMenuItemView. FeatureManager and ThemeService are fetched from Koin on every
 * composition. Bag eligibility is collected from the view model to decide the badge. The disabled
 * flag switches the lead icon, title and trailing icon to the theme's disabled color.
 */
package com.ixleto.android.views.flightcard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.ui.theme.dimensions.localPadding
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.compose.config.FlightCardMenuItemConfig
import com.ixleto.android.viewmodel.flight.FlightsViewModel
import org.koin.java.KoinJavaComponent.get

internal class FlightCardMenuItemContent(
    private val flightsViewModel: FlightsViewModel,
    private val shouldDisplayBadge: Boolean,
    private val isEBTEnabled: Boolean,
    private val areAllPassengersAtMaxBags: Boolean,
    private val disabled: Boolean,
    private val title: String,
    private val leadIcon: Int?,
    private val trailIcon: Int?,
    private val onClickListener: () -> Unit
) {
    @Composable
    internal fun Content() {
        val featureManager = get<FeatureManager>(FeatureManager::class.java)

        // This is null until the flow first emits, so no eligibility-based badge appears before a
        // response arrives.
        val bagEligibility by flightsViewModel.bagEligibility.collectAsState(initial = null)

        // The add-bags badge is only shown when the bag eligibility response allows adding bags
        val badge: (@Composable () -> Unit)? = if (shouldDisplayBadge) {
            // With EBT enabled the "new" label is shown and neither the feature flag nor bag
            // eligibility is checked.
            if (isEBTEnabled) {
                { Text(text = stringResource(R.string.flight_card_menu_new)) }
            } else if (featureManager.isAddBagsAfterCheckInEnabled && !areAllPassengersAtMaxBags) {
                // Reached only when add-bags-after-check-in is on and not every passenger is at
                // max bags; otherwise there is no badge.
                if (bagEligibility?.isEligibleForAddBags == true) {
                    { Text(text = stringResource(R.string.flight_card_menu_available)) }
                } else {
                    null
                }
            } else {
                null
            }
        } else {
            null
        }

        val themeService = get<ThemeService>(ThemeService::class.java)
        // Reading the theme as collected state makes the row recompose and recolor when the theme
        // changes.
        val color = themeService.currentTheme.collectAsState().value.basicTokens.color

        val leadIconTint = if (!disabled) {
            color.textAndIcon.standard
        } else {
            color.textAndIcon.disabled
        }

        val textColor = if (!disabled) {
            color.textAndIcon.standard
        } else {
            color.textAndIcon.disabled
        }

        // The trailing icon uses the muted tone when enabled, unlike the standard tone for the
        // title and lead icon.
        val detailTextColor = if (!disabled) {
            color.textAndIcon.muted
        } else {
            color.textAndIcon.disabled
        }

        // Horizontal padding uses the size-200 token on both sides, and vertical padding uses the
        // size-150 token.
        val config = FlightCardMenuItemConfig(
            menuItemTitle = title,
            startDrawableIconId = leadIcon,
            endDrawableIconId = trailIcon,
            textStyle = alaskaLocalTypography.current.textPrimaryBodyDefaultEmphasis,
            startDrawableTint = leadIconTint,
            textColor = textColor,
            endDrawableTint = detailTextColor,
            paddingStart = localPadding.current.dsPaddingHorizontalSize200,
            paddingEnd = localPadding.current.dsPaddingHorizontalSize200,
            paddingTop = localPadding.current.dsPaddingVerticalSize150,
            paddingBottom = localPadding.current.dsPaddingVerticalSize150
        )

        FlightCardMenuItemView(
            config = config,
            badge = badge,
            onClickListener = onClickListener
        )
    }
}
