package com.ixleto.android.managers.loyalty

import android.content.Context
import android.preference.PreferenceManager
import com.ixleto.android.R
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.utils.StringUtils
import com.solbetix.loyaltymembership_module_android.enviroment.AppConfigProvider
import interfaces.ConfigurationProvider
import models.common.Headers

/**
 * The loyalty module's view of the app's configuration: the Auth0 tenant from the app's resources,
 * the API host and headers the app's own services use, the app version and the selected
 * environment (the "environment" preference: 0 QA, 1 test, 2 production).
 */
class MembershipAppConfigProvider(
    private val context: Context,
    private val configurationProvider: ConfigurationProvider,
) : AppConfigProvider {

    override val authClientId: String
        get() = context.getString(R.string.com_auth0_client_id)

    /**
     * The same audience the app's own sign-in asks for: the API host plus "/mobile".
     */
    override val audience: String
        get() = "${NetworkUtil.getApimBaseUrl(context)}$MOBILE_AUDIENCE"

    override val baseUrl: String
        get() = NetworkUtil.getApimBaseUrl(context)

    override val appScheme: String
        get() = context.getString(R.string.app_scheme)

    override val domain: String
        get() = context.getString(R.string.com_auth0_domain)

    override val environment: String
        get() = env

    /**
     * Spelled as the module's loggers expect: "qa" and "test" log at debug level, "production"
     * at production level.
     */
    override val env: String
        get() = when (PreferenceManager.getDefaultSharedPreferences(context).getInt("environment", 0)) {
            Constants.EnvironmentValues.QA -> "qa"
            Constants.EnvironmentValues.TEST -> "test"
            else -> "production"
        }

    override val buildType: String
        get() = "release"

    /**
     * Signing out of Auth0 returns the user to the airline's web site.
     */
    override val redirectUrl: String
        get() = Constants.ApiEndpoints.VALIDATE_JWT_PROD

    override val fullAppVersion: String
        get() = "Android-${StringUtils.getVersionName()}"

    override val appVersion: String
        get() = StringUtils.getVersionName()

    /**
     * Log collection goes to the app's own API host, like every other call the app makes.
     */
    override val sumoLogicEndpoint: String
        get() = "${NetworkUtil.getApimBaseUrl(context)}$SUMO_LOG_PATH"

    override val headers: Headers
        get() = configurationProvider.provideHeaders()

    /**
     * The app has no Contentstack stack of its own; nothing in the module reads these.
     */
    override val deliveryToken: String
        get() = ""

    override val cmsApiKey: String
        get() = ""

    private companion object {
        const val MOBILE_AUDIENCE = "/mobile"
        const val SUMO_LOG_PATH = "/1/guestservices/customermobile/logs"
    }
}
