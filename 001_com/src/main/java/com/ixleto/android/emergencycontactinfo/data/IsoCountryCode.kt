package com.ixleto.android.emergencycontactinfo.data

/**
 * Simple data object for representing the ISO country code mapping.
 */
data class IsoCountryCode(val country: String, val code: String, val iso: String)
