/*
 * Holds the single boolean that each preference stream emission carries.
 */
package com.ixleto.android.managers

data class UserPreferences(
    val booleanPreference: Boolean
)
