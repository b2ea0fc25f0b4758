/*
 * Tracks in-flight Wi-Fi state for the UI as three boolean StateFlows: whether to show the connect
 * dialog, whether the in-flight network is offered, and whether the device is already on it.
 * checkInFlightWifiEligibility sets the dialog flag from device settings and the current SSID. It
 * hands the SSID match to isAlreadyConnectedToInFlightWifi, which also clears the other flags when
 * connected. getSaveInFlightWifiIntent builds a Settings intent that offers to save that network.
 */
package com.ixleto.android.viewmodel.connectivity

import android.content.Intent
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class InFlightWifiViewModel : ViewModel() {

    private val _shouldDisplayInFlightWifiDialog = MutableStateFlow(false)
    private val _isAlaskaWifiAvailable = MutableStateFlow(false)
    private val _isConnectedToInFlightWifi = MutableStateFlow(false)

    val shouldDisplayInFlightWifiDialog: StateFlow<Boolean>
        get() = _shouldDisplayInFlightWifiDialog.asStateFlow()
    val isAlaskaWifiAvailable: StateFlow<Boolean>
        get() = _isAlaskaWifiAvailable.asStateFlow()
    val isConnectedToInFlightWifi: StateFlow<Boolean>
        get() = _isConnectedToInFlightWifi.asStateFlow()

    /**
     * Writes the same value to availability and dialog visibility, so hiding the dialog also marks
     * the network unavailable.
     */
    fun showInFlightWifiDialog(showAlert: Boolean) {
        setAlaskaWifiAvailability(showAlert)
        _shouldDisplayInFlightWifiDialog.value = showAlert
    }

    fun setAlaskaWifiAvailability(isAvailable: Boolean) {
        _isAlaskaWifiAvailable.value = isAvailable
    }

    /**
     * Example: Wi-Fi on, airplane mode on, SSID "Home" and prompt not disabled gives true. Turning
     * either setting off, disabling the prompt, or being on the in-flight SSID gives false.
     */
    fun checkInFlightWifiEligibility(
        isWifiEnabled: Boolean,
        isAirplaneModeEnabled: Boolean,
        currentWifiSsid: String,
        isUserDisabledPrompt: Boolean
    ) {
        // Runs before the prompt check, so the connection flag is refreshed even when the user has
        // disabled the prompt.
        val alreadyConnectedToInFlightWifi = isAlreadyConnectedToInFlightWifi(currentWifiSsid)
        if (alreadyConnectedToInFlightWifi || isUserDisabledPrompt) {
            _shouldDisplayInFlightWifiDialog.value = false
        } else {
            _shouldDisplayInFlightWifiDialog.value = isAirplaneModeEnabled && isWifiEnabled
        }
    }

    fun isAlreadyConnectedToInFlightWifi(currentWifiSsid: String): Boolean {
        // Exact, case-sensitive comparison against the in-flight SSID.
        val result = currentWifiSsid == "AlaskaWiFi.com"
        _isConnectedToInFlightWifi.value = result

        if (result) {
            _isAlaskaWifiAvailable.value = false
            _shouldDisplayInFlightWifiDialog.value = false
        }

        return result
    }

    /**
     * Needs API 29 for WifiNetworkSuggestion and the add-networks Settings action. The suggestion
     * sets only the SSID and no passphrase.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun getSaveInFlightWifiIntent(): Intent {
        val wifiNetworkSuggestions = arrayListOf(
            WifiNetworkSuggestion.Builder()
                .setSsid("AlaskaWiFi.com")
                .build()
        )

        val bundle = Bundle().apply {
            putParcelableArrayList("android.provider.extra.WIFI_NETWORK_LIST", wifiNetworkSuggestions)
        }

        val intent = Intent(Settings.ACTION_WIFI_ADD_NETWORKS).apply {
            putExtras(bundle)
        }

        return intent
    }
}
