/*
 * Supplies the device location, or null, through a suspending call.
 */
package com.bridavia.ebtlibrary.data.provider.location

import android.location.Location

interface LocationProvider {
    suspend fun getCurrentLocation(): Location?
}
