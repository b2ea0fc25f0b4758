package com.ixleto.android.checkin.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.config.ExpressCheckInConfig
import com.google.gson.Gson

/**
 * Repository class which will help to call another layer to fetch the data
 */
class ExpressCheckInRepositoryImpl(
    private val preferences: SharedPreferences,
    private val featureManager: FeatureManager
) : ExpressCheckInRepository {

    /**
     * stores the express check in feature to SharedPreferences (Async)
     */
    override fun initializeExpressCheckInDependencies(context: Context) {
        // The value is stored as JSON under "express_check_in_config"; readers must use the same
        // key and deserialize into ExpressCheckInConfig.
        val config = getExpressCheckInConfig()
        // androidx edit {} applies by default, so the write happens asynchronously and is not on
        // disk when this returns.
        preferences.edit {
            putString("express_check_in_config", Gson().toJson(config))
        }
    }

    /**
     * Gets express check in related flags
     */
    fun getExpressCheckInConfig(): ExpressCheckInConfig {
        // Flags are read from FeatureManager on every call. Argument order is seat-map display
        // first, then upsell.
        return ExpressCheckInConfig(featureManager.isExpressCheckInDisplaySeatMapEnabled,
            featureManager.isExpressCheckInUpsellEnabled)
    }
}
