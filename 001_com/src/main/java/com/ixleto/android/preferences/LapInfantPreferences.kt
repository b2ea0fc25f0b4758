package com.ixleto.android.preferences

import android.content.Context
import android.content.SharedPreferences

object LapInfantPreference {
    //If we need to add more lap infant related preferences, move them here or else move to PreferenceConstants
    const val PREFIX_TAG = "lapInfant-"
}

/**
 * App-private file named by PreferenceName.LAP_INFANT, so every caller gets the same stored data.
 */
fun lapInfantPreference(context: Context): SharedPreferences =
    context.getSharedPreferences(PreferenceName.LAP_INFANT, Context.MODE_PRIVATE)
