/*
 * Adds blank space at the bottom of the home screen's lazy list. Its height is the nav bar height
 * plus either standard padding or, when a credit card offer is present, the marketing banner
 * height.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.ixleto.android.models.newhomepage.CreditCardOfferItem
import com.ixleto.android.utils.compose.resource.Dimensions

internal class BottomSpacer(private val creditCardOfferBlockItem: CreditCardOfferItem?) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A null offer gives NAV_BAR_HEIGHT + Padding.ML, and any non-null offer gives
        // NAV_BAR_HEIGHT + BANNER_HEIGHT; the scope argument is never read.
        val paddingValue: Dp =
            if (creditCardOfferBlockItem == null) Dimensions.NewHomeScreen.NAV_BAR_HEIGHT + Dimensions.Padding.ML
            else Dimensions.NewHomeScreen.NAV_BAR_HEIGHT + Dimensions.NewMarketingBanner.BANNER_HEIGHT

        Spacer(modifier = Modifier.height(paddingValue))
    }
}
