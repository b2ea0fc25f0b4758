/*
 * Boots the application class under Robolectric and checks what its startup registered: Koin
 * bindings for the app's own services, the loyalty module and its network client, plus a
 * notification channel, the Optimizely client and the push SDK. The application is created before
 * the test runs, and idling the main looper lets work posted during startup finish before Koin is
 * read.
 */
package com.ixleto.android.core

import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.managers.PreferenceRepository
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.managers.feature.FeatureManagerImpl
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.theme.ThemeService
import com.solbetix.loyaltymembership_module_android.common.util.toggle.FeatureFlagService
import com.solbetix.loyaltymembership_module_android.enviroment.AppConfigProvider
import com.solbetix.loyaltymembership_module_android.implementations.DefaultMembershipModule
import com.solbetix.loyaltymembership_module_android.infrastructure.logging.Logger
import com.solbetix.loyaltymembership_module_android.interfaces.MembershipModule
import com.urbanairship.UAirship
import interfaces.AuthenticationService
import interfaces.HttpClientProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import services.Auth0AuthenticationService

@RunWith(AndroidJUnit4::class)

class AlaskaApplicationTest {

    @Test
    fun startingTheAppWiresKoinTheLoyaltyModuleAndThePushSdkForASignedOutUser() {
        val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()
        shadowOf(Looper.getMainLooper()).idle()
        val koin = GlobalContext.get()

        assertTrue(koin.get<FeatureManager>() is FeatureManagerImpl)
        // Two lookups return one instance, so the repository is a shared binding, and a fresh
        // start has no signed-in user.
        assertSame(koin.get<UserRepository>(), koin.get<UserRepository>())
        assertFalse(koin.get<UserRepository>().isSignedIn())
        assertNotNull(koin.get<ThemeService>().currentThemeValue)
        assertNotNull(koin.get<PreferenceRepository>())

        assertTrue(koin.get<MembershipModule>() is DefaultMembershipModule)
        // The concrete Auth0 service and the AuthenticationService interface resolve to the same
        // instance.
        assertSame(koin.get<Auth0AuthenticationService>(), koin.get<AuthenticationService>())
        assertEquals("ixleto", koin.get<AppConfigProvider>().appScheme)
        assertNotNull(koin.get<Logger>())
        // Only a non-null answer is required: the flag service responds at startup without
        // throwing.
        assertNotNull(koin.get<FeatureFlagService>().isLifetimeMilesEnabled())
        // The network module is loaded after the loyalty module, so the app's own Ktor client
        // provider serves both.
        assertNotEquals("DefaultHttpClientProvider", koin.get<HttpClientProvider>()::class.simpleName)

        // The channel id must exist once startup has run.
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("basic.alerts"))
        assertNotNull(AlaskaApplication.getOptimizely())
        assertNotNull(UAirship.shared())
    }
}
