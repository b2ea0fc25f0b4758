package com.ixleto.android.managers.connectivity

import android.net.ConnectivityManager
import android.net.Network
import com.ixleto.android.utils.NetworkUtil
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Reads connectivity from the system ConnectivityManager. A network counts as internet when it has
 * a Wi-Fi or cellular transport, as in NetworkUtil.connectedToTheInternet.
 */
class LocalConnectivityDataManagerImpl(
    private val connectivityManager: ConnectivityManager,
) : LocalConnectivityDataManager {

    override suspend fun hasInternet(): Boolean =
        NetworkUtil.connectedToTheInternet(connectivityManager, true)

    /**
     * Emits the current state first, then a new value each time the default network changes. The
     * callback is unregistered when the collector stops.
     */
    override fun observeInternetConnectivity(): Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(NetworkUtil.connectedToTheInternet(connectivityManager, true))
            }

            override fun onLost(network: Network) {
                trySend(false)
            }
        }
        trySend(NetworkUtil.connectedToTheInternet(connectivityManager, true))
        connectivityManager.registerDefaultNetworkCallback(callback)
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
