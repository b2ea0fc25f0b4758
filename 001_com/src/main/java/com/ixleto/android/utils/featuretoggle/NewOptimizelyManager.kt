/*
 * Builds an Optimizely user context from locally stored sign-in data or a saved account profile,
 * then answers feature-flag queries through it. initializeOptimizelyInstance reads the saved
 * profile and turns it into attributes. It passes them to initOptimizelyConfig, which initializes
 * the client from a bundled raw resource and stores the resulting OptimizelyInstance. isEnabled
 * reads that stored instance, so it reports false until initialization has produced a user
 * context.
 */
package com.ixleto.android.utils.featuretoggle

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixleto.android.R
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.environment
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.log
import com.optimizely.ab.OptimizelyUserContext
import com.optimizely.ab.android.sdk.OptimizelyManager
import kotlinx.coroutines.runBlocking
import models.profile.AccountProfileV2
import java.util.UUID

class NewOptimizelyManager(
    private val context: AlaskaApplication,
    private val profileRepository: ProfileRepository,
    private val userRepository: UserRepository,
    private val sharedPreferences: SharedPreferences
) {
    /**
     * Stays null until initOptimizelyConfig gets a non-null user context, and isEnabled falls back
     * to false while it is null.
     */
    var optimizelyInstance: OptimizelyInstance? = null

    fun initializeOptimizelyInstance() {
        // runBlocking holds the calling thread until the saved profile is read, because the
        // attributes must exist before the client is built.
        val accountProfile = runBlocking { profileRepository.getSavedAccountProfileV3() }
        val attributes = getOptimizelyAttributes(accountProfile)
        initOptimizelyConfig(attributes)
    }

    fun initOptimizelyConfig(attributes: Map<String, Any?>?) {
        val optimizelyClient = OptimizelyManager.builder().withSDKKey("")
            .build(context)
            .initialize(context, R.raw.optimizely, true, true)

        // The user id prefers the accountGuid attribute and falls back to the persisted device
        // UUID when that key is absent. getOptimizelyAttributes always returns a map, so the else
        // branch runs only when a caller passes null.
        val optimizelyUserContext: OptimizelyUserContext? = if (attributes != null) {
            val userId = attributes["accountGuid"]?.toString() ?: getOptimizelyUuid()
            optimizelyClient.createUserContext(userId, attributes)
        } else {
            optimizelyClient.createUserContext(getOptimizelyUuid())
        }
        optimizelyUserContext?.let { user: OptimizelyUserContext ->
            this.optimizelyInstance = OptimizelyInstance(user)
        }
    }

    /**
     * Always sets the version key. A signed-in user gets account attributes from the stored
     * mileage plan number if it is non-empty, otherwise from a profile whose number and tier are
     * both non-null. A signed-in user with neither source gets only the version key, the same as a
     * signed-out user.
     */
    fun getOptimizelyAttributes(profile: AccountProfileV2?): HashMap<String, Any?> {
        val attributesMap = hashMapOf<String, Any?>()
        attributesMap["version"] = "8.2.1"

        if (userRepository.isSignedIn()) {

            val mpn = sharedPreferences.getString("mileage_plan_number", "") ?: ""

            if (mpn.isNotEmpty()) {
                attributesMap["tierStatus"] = AlaskaUtil.getTierStatus(context)
                attributesMap["mileagePlanNumber"] = userRepository.getMileagePlanNumber()
                attributesMap["accountGuid"] = userRepository.getGUID()
                attributesMap["isSignedIn"] = true
            } else if (profile != null && profile.mileagePlanNumber != null && profile.tier != null) {
                attributesMap["tierStatus"] = profile.tier ?: ""
                attributesMap["mileagePlanNumber"] = profile.mileagePlanNumber ?: ""
                // A profile without an accountGuid yields an empty string here, and
                // initOptimizelyConfig uses it as the user id because it is not null.
                attributesMap["accountGuid"] = profile.accountGuid ?: ""
                attributesMap["isSignedIn"] = true
            }
        }
        return attributesMap
    }

    /**
     * Returns the stored id when the key exists. Otherwise it creates a random UUID, saves it with
     * edit (which applies asynchronously by default) and returns it, so later calls and launches
     * reuse the same id.
     */
    fun getOptimizelyUuid(): String {
        if (sharedPreferences.contains("optimizely_uuid")) {
                return sharedPreferences.getString("optimizely_uuid", "") ?: ""
            }

            // Create a new UUID and save it
            val newUuid = UUID.randomUUID().toString()
            sharedPreferences.edit {
                putString("optimizely_uuid", newUuid)
            }
            return newUuid
        }

    /**
     * Passes a fixed version string, isDebugBuild false and the app environment. A null result,
     * from no instance or no variation, becomes false.
     */
    fun isEnabled(flag: String): Boolean {
        val isEnabled = optimizelyInstance?.isEnabled(
            flag,
            "8.2.1",
            false,
            context.environment
        ) ?: false
        log("NewOptimizelyManager", "Flag: $flag, Enabled: $isEnabled")
        return isEnabled
    }
}
