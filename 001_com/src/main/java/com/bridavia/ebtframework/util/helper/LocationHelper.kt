package com.bridavia.ebtframework.util.helper

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

class LocationHelper(private val context: Context) {

    /**
     * Whether the location service is switched on; Bluetooth scans find nothing while it is off.
     */
    fun isLocationEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }
}
