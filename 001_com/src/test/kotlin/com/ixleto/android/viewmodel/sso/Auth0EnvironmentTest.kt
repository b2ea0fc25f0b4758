/*
 * Checks how Auth0Environment picks a sign-in tenant from an environment index and the debug flag,
 * and how each environment builds its logout URL from its domain, client id and return site.
 */
package com.ixleto.android.viewmodel.sso

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class Auth0EnvironmentTest {

    @Test
    fun releaseBuildsSignInOnTheProductionTenantWhateverTheEnvironmentSetting() {
        // A release build gets PROD for every index. In debug, 0 gives QA, 1 gives TEST, and an
        // index outside those, such as 7, falls back to PROD.
        assertEquals(Auth0Environment.PROD, Auth0Environment.getEnvironment(0, isDebug = false))
        assertEquals(Auth0Environment.PROD, Auth0Environment.getEnvironment(1, isDebug = false))
        assertEquals(Auth0Environment.QA, Auth0Environment.getEnvironment(0, isDebug = true))
        assertEquals(Auth0Environment.TEST, Auth0Environment.getEnvironment(1, isDebug = true))
        assertEquals(Auth0Environment.PROD, Auth0Environment.getEnvironment(7, isDebug = true))
    }

    @Test
    fun theLogoutAddressGoesThroughTheTenantBackToTheEnvironmentsSite() {
        val prod = Auth0Environment.PROD
        assertEquals("signin.airline.example", prod.domain)
        // The logout URL carries the environment's own clientId, so it changes whenever that id
        // changes.
        assertTrue(prod.redirectAfterLogoutUrl.startsWith("https://signin.airline.example/v2/logout?client_id=${prod.clientId}"))
        assertTrue(prod.redirectAfterLogoutUrl.endsWith("returnTo=https://www.airline.example"))
        assertTrue(Auth0Environment.QA.redirectAfterLogoutUrl.endsWith("returnTo=https://qacert.airline.example"))
    }
}
