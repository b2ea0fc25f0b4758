/*
 * Returns the last known location from the fused location client, but only once permissionHelper
 * reports location permission. Without permission the result is null and the client is not
 * queried. The task's success and failure callbacks are bridged into one suspending call.
 */
package com.bridavia.ebtlibrary.data.provider.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import com.bridavia.ebtlibrary.util.PermissionHelper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DefaultLocationProvider(
    context: Context,
    private val permissionHelper: PermissionHelper
) : LocationProvider {

    private val fusedLocationProviderClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    @SuppressLint("MissingPermission")
    override suspend fun getCurrentLocation(): Location? {
        return if (permissionHelper.isLocationPermissionGranted()) {
            suspendCoroutine { continuation ->
                fusedLocationProviderClient.lastLocation.addOnSuccessListener {
                    // The fused client can itself succeed with a null location when none is
                    // cached, so null is possible even with permission granted.
                    continuation.resume(it)
                }.addOnFailureListener { continuation.resume(null) }
            }
        } else {
            null
        }
    }
}
