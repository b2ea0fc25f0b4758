/*
 * Sends Auth0 sign-in analytics. trackTapAuth0SignIn fires an event and then a prop3 of the form
 * page:action. trackSignInSuccessful first resolves a profile, then reports account login with the
 * tier, mileage plan number, email and oneworld status taken from that profile. Every call to
 * AnalyticsManager sits in a try block that drops its exception, so analytics failures do not
 * propagate to the caller.
 */
package com.ixleto.android.managers.analytics

import android.util.Log
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.toUIModel
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.utils.ProfileUtil
import com.ixleto.android.utils.extension.TAG
import models.profile.AccountProfile
import java.util.HashMap
import java.util.Locale

object Auth0Analytics {
    enum class Action(val value: String) {
        AUTH0_SIGN_IN("Auth0 Sign In"),
        AUTH0_SIGN_IN_CANCEL("Auth0 Sign In Cancel"),
        AUTH0_SIGN_OUT("Auth0 Sign Out")
    }

    enum class PageName(val value: String) {
        ACCOUNT_TAB("AccountTab"),
        FOOD_RESERVATION_SUMMARY("FoodReservationSummary"),
        TRIPS("Trips"),
        ACCOUNT("Account"),
        MENU("Menu"),
        SHOPPING("SHOPPING")
    }

    fun trackProp3(pageName: PageName, action: Action) {
        // There are no spaces around the colon, so TRIPS with AUTH0_SIGN_IN gives "Trips:Auth0
        // Sign In".
        val value = "${pageName.value}:${action.value}"
        Log.d(TAG, "trackProp3: $value")
        try {
            AnalyticsManager.getInstance()?.trackProp3((value))
        } catch (e: Exception) {
        }
    }

    fun trackTapAuth0SignIn(pageName: PageName) {
        try {
            // The event goes out before the prop3, and both share one try block, so if the event
            // call throws, the prop3 is skipped.
            AnalyticsManager.getInstance()?.trackEventNewFormat("event99")
            trackProp3(pageName, Action.AUTH0_SIGN_IN)
        } catch (e: Exception) {
        }
    }

    suspend fun trackSignInSuccessful(
        accessToken: String,
        profileRepository: ProfileRepository,
        featureManager: FeatureManager
    ) {
        // The lookup runs outside the try, but getProfileUIModel catches its own failures and
        // returns null instead of throwing.
        val profileModel = getProfileUIModel(accessToken, profileRepository, featureManager)
        try {
            AnalyticsManager.getInstance()
                ?.trackAccountLogin(getHashMapFromProfileUIModel(profileModel, featureManager))
        } catch (e: Exception) {
        }
    }

    // Falls back to the account profile when the feature-toggled profile lookup fails
    private suspend fun getProfileUIModel(
        accessToken: String,
        profileRepository: ProfileRepository,
        featureManager: FeatureManager
    ): ProfileUIModel? {
        // Only a thrown exception moves on to the fallback below; a null returned here is passed
        // back as is, with no second lookup.
        try {
            return ProfileUtil.getAvailableProfileBaseOnFeatureToggle(
                featureManager,
                profileRepository
            )
        } catch (e: Exception) {
        }
        try {
            // The response is cast to AccountProfile?. A response of any other type makes the cast
            // throw, which is caught and ends in null.
            val response = profileRepository.getAccountProfile(
                accessToken,
                true
            ) as AccountProfile?
            return response?.toUIModel()
        } catch (e: Exception) {
        }
        return null
    }

    private fun getHashMapFromProfileUIModel(
        profileModel: ProfileUIModel?,
        featureManager: FeatureManager
    ): HashMap<String, String?> {
        // The profile V3 toggle takes precedence over the new-profile toggle. With neither on,
        // eVar5 is an empty string, while the other three values may be null and are still put in
        // the map.
        val eVar5 = if (featureManager.isProfileV3Enabled()) {
            profileModel?.tier.toString().uppercase(Locale.ROOT)
        } else if (featureManager.isNewProfileEnabled()) {
            profileModel?.tierStatus.toString()
        } else {
            ""
        }

        val eVar6 = profileModel?.mileagePlanNumber
        val eVar18 = profileModel?.emailAddress
        val eVar79 = profileModel?.oneWorldTierStatus

        Log.d(TAG, "eVar5: $eVar5")
        Log.d(TAG, "eVar6: $eVar6")
        Log.d(TAG, "eVar18: $eVar18")
        Log.d(TAG, "&&eVar79: $eVar79")

        return HashMap<String, String?>().apply {
            put("eVar5", eVar5)
            put("eVar6", eVar6)
            put("eVar18", eVar18)
            put("&&eVar79", eVar79)
        }
    }
}
