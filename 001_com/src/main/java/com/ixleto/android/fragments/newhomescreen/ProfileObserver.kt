/*
 * Handles each profile update for NewHomeFragment. Offer tracking and the homepage config refresh
 * run for every value, null included, and the tier color changes only for a non-null profile.
 */
package com.ixleto.android.fragments.newhomescreen

import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.views.newhomescreen.getProfileTierBackgroundColor

internal class ProfileObserver(
    private val fragment: NewHomeFragment
) : suspend (ProfileUIModel?) -> Unit {

    override suspend fun invoke(updatedProfile: ProfileUIModel?) {
        fragment.trackCreditCardOfferModuleIsDisplayed(updatedProfile)
        fragment.refreshHomepageConfig(updatedProfile)
        updatedProfile?.let {
            fragment.profileTierStatusColor.value =
                getProfileTierBackgroundColor(profileTierStatus = updatedProfile.tierStatus)
        }
    }
}
