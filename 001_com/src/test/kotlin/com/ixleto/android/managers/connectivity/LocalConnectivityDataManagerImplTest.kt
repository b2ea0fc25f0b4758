/*
 * Checks that LocalConnectivityDataManagerImpl treats a Wi-Fi network as internet and that its
 * observation flow reports losing it. The test gives the shadow ConnectivityManager's active
 * network Wi-Fi capabilities and builds the manager over it. It then collects two values, fires
 * onLost on every registered callback, and expects no callback to remain once collection has
 * stopped.
 */
package com.ixleto.android.managers.connectivity

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class LocalConnectivityDataManagerImplTest {

    private val connectivityManager = ApplicationProvider.getApplicationContext<Application>()
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Test
    fun aWifiNetworkIsInternetAndLosingItIsReportedAsNoInternet() = runBlocking {
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Attaches Wi-Fi to the active network that the manager reads.
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, wifi)
        val manager = LocalConnectivityDataManagerImpl(connectivityManager)
        assertTrue(manager.hasInternet())

        val values = mutableListOf<Boolean>()
        // take(2) ends the collection after the first value and the one caused by onLost, so join
        // returns.
        val job = launch { manager.observeInternetConnectivity().take(2).toList(values) }
        // Yields until the flow has registered its callback; firing onLost earlier would reach no
        // one and join would hang.
        while (shadowOf(connectivityManager).networkCallbacks.isEmpty()) yield()
        // Loops over a copy, so the registered list can change while the callbacks run.
        shadowOf(connectivityManager).networkCallbacks.toList()
            .forEach { it.onLost(connectivityManager.activeNetwork!!) }
        job.join()

        assertEquals(listOf(true, false), values)
        // Stopping collection must unregister the callback.
        assertEquals(0, shadowOf(connectivityManager).networkCallbacks.size)
    }
}
