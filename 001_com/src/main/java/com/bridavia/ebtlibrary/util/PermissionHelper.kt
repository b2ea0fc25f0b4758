/*
 * Reports whether the given context holds runtime permissions, either fine location alone or the
 * Bluetooth pair.
 */
package com.bridavia.ebtlibrary.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

class PermissionHelper(private val context: Context) {

    fun isLocationPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns false if either BLUETOOTH_SCAN or BLUETOOTH_CONNECT is missing; both must be
     * granted.
     */
    fun isBluetoothPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
    }
}
