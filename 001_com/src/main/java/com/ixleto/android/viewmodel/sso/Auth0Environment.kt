package com.ixleto.android.viewmodel.sso

import com.ixleto.android.utils.Constants

/**
 * The sign-in tenant (Auth0 universal login) of each back-end environment, in the order of the
 * "environment" preference (Constants.EnvironmentValues: 0 QA, 1 test, 2 production): the app's
 * client id on the tenant, the tenant's domain, and the address a sign-out opens when the
 * redirect-after-logout flag is on (the tenant's logout, which then returns to the environment's
 * web site).
 */
enum class Auth0Environment(
    val clientId: String,
    val domain: String,
    val redirectAfterLogoutUrl: String
) {
    QA(CLIENT_ID, DOMAIN, logoutUrl(Constants.ApiEndpoints.VALIDATE_JWT_QA)),
    TEST(CLIENT_ID, DOMAIN, logoutUrl(Constants.ApiEndpoints.VALIDATE_JWT_TEST)),
    PROD(CLIENT_ID, DOMAIN, logoutUrl(Constants.ApiEndpoints.VALIDATE_JWT_PROD));

    companion object {

        /**
         * Like the app's other test hosts, the QA and test tenants are used only by debug builds;
         * a release build always signs in on the production tenant. An unknown index also gives
         * production.
         */
        @JvmStatic
        fun getEnvironment(environmentIndex: Int, isDebug: Boolean): Auth0Environment =
            when {
                !isDebug -> PROD
                environmentIndex == Constants.EnvironmentValues.QA -> QA
                environmentIndex == Constants.EnvironmentValues.TEST -> TEST
                else -> PROD
            }
    }
}

private const val CLIENT_ID = "ixleto-android"
private const val DOMAIN = "signin.airline.example"

private fun logoutUrl(returnTo: String): String =
    "https://$DOMAIN/v2/logout?client_id=$CLIENT_ID&returnTo=$returnTo"
