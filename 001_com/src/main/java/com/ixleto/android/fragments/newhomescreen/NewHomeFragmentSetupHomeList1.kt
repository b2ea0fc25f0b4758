/*
 * Renders the first group of home-screen modules inside a lazy list item: a book-now module when
 * the configuration supplies one, then a carousel offer when it is both supplied and enabled by
 * the feature manager. Action callbacks send URLs back to the hosting fragment, which either
 * handles them or opens them in an in-app web view.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixleto.android.models.newhomepage.NewHomepageModuleConfigItem
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.viewmodel.newhomescreen.NewHomeScreenState
import com.ixleto.android.views.newhomescreen.booknow.NewBookNowModuleView
import com.ixleto.android.views.newhomescreen.carouseloffer.CarouselOfferModuleView

class NewHomeFragmentSetupHomeList1(
    private val home: NewHomepageModuleConfigItem,
    private val fragment: NewHomeFragment,
    private val isNFMLoaded: Boolean,
    private val state: NewHomeScreenState,
    private val themeTypography: BasicTokens.TypographyTokens,
    private val isDualBrandExperienceEnabled: Boolean,
    private val isSignedIn: Boolean
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Skipped entirely when bookNow is null; its action callback forwards only non-empty
        // action URLs to the fragment, so an empty string does nothing.
        home.bookNow?.let {
            NewBookNowModuleView(
                it,
                { actionUrl -> if (actionUrl.isNotEmpty()) fragment.handleActionUrl(actionUrl) },
                isNFMLoaded,
                state,
                themeTypography,
                isDualBrandExperienceEnabled
            )
        }

        // The feature flag is checked before the carouselOffer null check, and either one failing
        // renders nothing for this module.
        if (fragment.featureManager.isNewHomescreenCarouselOfferEnabled()) {
            home.carouselOffer?.let {
                CarouselOfferModuleView(
                    it,
                    isSignedIn,
                    state,
                    themeTypography,
                    isDualBrandExperienceEnabled,
                    { actionUrl, title -> fragment.openUrlInAppWebView(actionUrl, title) }
                )
            }
        }
            }
}
