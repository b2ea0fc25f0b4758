package com.ixleto.android.managers.loyalty

import android.app.Application
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import interfaces.ConfigurationProvider
import models.common.Headers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class MembershipAppConfigProviderTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val headers = Headers("base", "agent")
    private val provider = MembershipAppConfigProvider(context, object : ConfigurationProvider {
        override fun provideBaseUrl() = "apis.airline.example"
        override fun provideReservationsBaseUrl() = "reservations.airline.example"
        override fun provideHeaders() = headers
    })

    /**
     * commit writes synchronously, so the provider's next read sees the new index.
     */
    private fun selectEnvironment(index: Int) =
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("environment", index).commit()

    @Test
    fun theSelectedEnvironmentNamesTheLoggingEnvironment() {
        // With nothing stored, env is "qa"; index 1 gives "test" and 2 gives "production", which
        // environment must match.
        assertEquals("qa", provider.env)
        selectEnvironment(1)
        assertEquals("test", provider.env)
        selectEnvironment(2)
        assertEquals("production", provider.env)
        assertEquals("production", provider.environment)
    }

    @Test
    fun theAuth0TenantAndHostsComeFromTheAppsOwnConfiguration() {
        assertEquals("ixleto-android", provider.authClientId)
        assertEquals("signin.airline.example", provider.domain)
        assertEquals("https://apis.airline.example/mobile", provider.audience)
        assertEquals("https://apis.airline.example/1/guestservices/customermobile/logs", provider.sumoLogicEndpoint)
        // The headers are handed through as the same instance, not rebuilt.
        assertSame(headers, provider.headers)
    }
}
