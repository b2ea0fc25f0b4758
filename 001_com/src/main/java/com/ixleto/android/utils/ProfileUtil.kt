/*
 * Chooses which profile source to read from two feature toggles and converts the result with
 * toUIModel. The V3 toggle is checked first, then the new-profile toggle, and otherwise the legacy
 * profile is used.
 */
package com.ixleto.android.utils

import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.toUIModel
import com.ixleto.android.repository.profile.ProfileRepository

object ProfileUtil {

    /**
     * Returns null when the chosen source has no saved profile, because the safe call skips the
     * conversion.
     */
    suspend fun getSavedProfileUIModel(featureManager: FeatureManager, profileRepository: ProfileRepository): ProfileUIModel? {

        return if (featureManager.isProfileV3Enabled()) {
            profileRepository.getSavedAccountProfileV3()?.toUIModel()
        } else if (featureManager.isNewProfileEnabled()) {
            profileRepository.getSavedAccountProfile()?.toUIModel()
        } else {
            profileRepository.getSavedProfile()?.toUIModel()
        }
    }

    /**
     * Unlike the saved variant, a null from the chosen repository call throws NullPointerException
     * through the non-null assertion.
     */
    suspend fun getAvailableProfileBaseOnFeatureToggle(featureManager: FeatureManager, profileRepository: ProfileRepository): ProfileUIModel? {

        return if (featureManager.isProfileV3Enabled()) {
            profileRepository.getAccountProfileV3("")!!.toUIModel()
        } else if (featureManager.isNewProfileEnabled()) {
            profileRepository.getAccountProfile("")!!.toUIModel()
        } else {
            profileRepository.getProfile("", false)!!.toUIModel()
        }
    }
}
