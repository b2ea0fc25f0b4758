/*
 * Renders the partner offer module inside a lazy list item when the home configuration supplies
 * one. The caller owns the selected option index: it comes in as partnerOfferSelectedOption and
 * changes go back out through onSelectedOptionChange.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixleto.android.models.newhomepage.NewHomepageModuleConfigItem
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.viewmodel.newhomescreen.NewHomeScreenState
import com.ixleto.android.views.newhomescreen.partneroffer.PartnerOfferModuleView

class NewHomeFragmentSetupHomeList2(
    private val home: NewHomepageModuleConfigItem,
    private val fragment: NewHomeFragment,
    private val partnerOfferSelectedOption: Int,
    private val state: NewHomeScreenState,
    private val themeTypography: BasicTokens.TypographyTokens,
    private val isDualBrandExperienceEnabled: Boolean,
    private val onSelectedOptionChange: Function1<Int, Unit>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        home.partnerOffer?.let {
            // requireActivity throws if the fragment is not attached to an activity, so this item
            // must only compose while the fragment is attached.
            PartnerOfferModuleView(
                fragment.requireActivity(),
                it,
                partnerOfferSelectedOption,
                state,
                themeTypography,
                isDualBrandExperienceEnabled,
                onSelectedOptionChange
            )
        }
            }
}
