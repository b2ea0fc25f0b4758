/*
 * Contract for loading ISO country codes as a list through a suspending call.
 */
package com.ixleto.android.emergencycontactinfo.repository

import com.ixleto.android.emergencycontactinfo.data.IsoCountryCode

interface IsoCountryCodeRepository {
    suspend fun getIsoCountryCodes(): List<IsoCountryCode>
}
