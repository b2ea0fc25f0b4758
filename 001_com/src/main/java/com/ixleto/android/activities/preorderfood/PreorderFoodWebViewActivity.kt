/*
 * Hosts the preorder-food web view in Compose for one booking. onCreate checks four string extras
 * and reads the environment number from the app's default shared preferences. From that number it
 * derives the allowed preorder host and the Auth0 domain, and passes both to
 * PreorderFoodWebViewScreen. The start URL is pushed to the view model in one of two ways:
 * straight away when the auth-users toggle is off, or once AuthViewModel.enableWebSSO reports the
 * login state. The screen's close callback sets the result, and onDestroy expires the Auth0
 * session cookies for the same environment.
 */
package com.ixleto.android.activities.preorderfood

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.remember
import com.ixleto.android.R
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.featuretoggle.isPreorderFoodWebViewAuthUsersEnabled
import com.ixleto.android.viewmodel.sso.Auth0Environment
import com.ixleto.android.viewmodel.sso.AuthViewModel
import java.lang.ref.WeakReference
import org.koin.androidx.viewmodel.ext.android.viewModel

class PreorderFoodWebViewActivity : ComponentActivity() {
    private val authViewModel: AuthViewModel by viewModel()
    internal val preorderFoodViewModel: PreorderFoodWebViewViewModel by viewModel()
    private val cookieManager = CookieManager.getInstance()
    private val tag by lazy {
        getString(R.string.tag_preorderfoodwebview)
    }

    private val defaultEnvironment = 2
    /**
     * Kept as a field so clearAuth0Cookies targets the same Auth0 domain used in onCreate. If
     * onCreate exits early on missing extras, it stays 2.
     */
    private var environment: Int = defaultEnvironment

    companion object {
        const val EXTRA_LOCALE = "extra_locale"
        const val EXTRA_LAST_NAME = "extra_last_name"
        const val EXTRA_CONFIRMATION_CODE = "extra_confirmation_code"
        const val EXTRA_FLIGHT_ID = "extra_flight_id"

        @JvmStatic
        fun newIntent(
            context: Context,
            locale: String,
            lastName: String,
            confirmationCode: String,
            flightId: String,
        ): Intent =
            Intent(context, PreorderFoodWebViewActivity::class.java).apply {
                // onCreate also rejects empty strings, so passing "" for any of these closes the
                // activity with RESULT_CANCELED.
                putExtra(EXTRA_LOCALE, locale)
                putExtra(EXTRA_LAST_NAME, lastName)
                putExtra(EXTRA_CONFIRMATION_CODE, confirmationCode)
                putExtra(EXTRA_FLIGHT_ID, flightId)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val requiredExtras = listOf(EXTRA_LOCALE, EXTRA_LAST_NAME, EXTRA_CONFIRMATION_CODE, EXTRA_FLIGHT_ID)
        // Collects every extra that is null or empty. For example, a missing flight id logs
        // [extra_flight_id].
        val missingExtras = requiredExtras.filter { intent.getStringExtra(it).isNullOrEmpty() }

        if (missingExtras.isNotEmpty()) {
            Log.w(tag, "Missing required intent extras: $missingExtras. Closing activity.")
            setResult(RESULT_CANCELED)
            finish()
            return
        }

        val sharedPreferences = getSharedPreferences("${packageName}_preferences", MODE_PRIVATE)
        // With no stored value, the environment is 2, which is the production host with the locale
        // path segment.
        environment = sharedPreferences.getInt("environment", defaultEnvironment)

        val trustedHost = getPreorderFoodDomain(environment)
        val auth0Domain = Auth0Environment.getEnvironment(environment, false).domain

        setContent {
            AppTheme {
                // remember keyed on the activity keeps the same lambda across recompositions.
                val onCloseActivityCallback =
                    remember(this@PreorderFoodWebViewActivity) {
                        { isSuccess: Boolean ->
                            handleCloseActivity(isSuccess)
                        }
                    }
                PreorderFoodWebViewScreen(
                    viewModel = preorderFoodViewModel,
                    trustedPreorderHost = trustedHost,
                    auth0Domain = auth0Domain,
                    onClosePreorderActivity = onCloseActivityCallback,
                )
            }
        }
        // These !! cannot throw, because the check above already closed the activity for any null
        // extra.
        val locale = intent.getStringExtra(EXTRA_LOCALE)!!
        val lastName = intent.getStringExtra(EXTRA_LAST_NAME)!!
        val confirmationCode = intent.getStringExtra(EXTRA_CONFIRMATION_CODE)!!
        val flightId = intent.getStringExtra(EXTRA_FLIGHT_ID)!!

        // Copies the environment read above into a val, so the URL lambda builds with that fixed
        // value.
        val operationEnv = environment

        val setPreorderFoodWebViewUrl = { isLoggedIn: Boolean ->
            preorderFoodViewModel.setUrl(
                buildPreorderFoodUrl(operationEnv, isLoggedIn, locale, lastName, confirmationCode, flightId),
                false,
            )
        }

        // With the toggle off, the URL is always built as logged out and SSO is never started.
        if (!isPreorderFoodWebViewAuthUsersEnabled()) {
            setPreorderFoodWebViewUrl(false)
            return
        }

        // Weak reference so the pending SSO callback does not keep the activity alive
        val activityRef = WeakReference(this@PreorderFoodWebViewActivity)
        authViewModel.enableWebSSO { isLoggedIn ->
            val currentActivity = activityRef.get()
            // The SSO result can arrive after the activity is finishing or destroyed, and in that
            // case no URL is set.
            if (currentActivity != null && !currentActivity.isFinishing && !currentActivity.isDestroyed) {
                setPreorderFoodWebViewUrl(isLoggedIn)
            }
        }
    }

    /**
     * A true isSuccess from the screen gives RESULT_OK and false gives RESULT_CANCELED. Either way
     * the activity finishes.
     */
    fun handleCloseActivity(isSuccess: Boolean) {
        if (isSuccess) {
            setResult(RESULT_OK)
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearAuth0Cookies()
    }

    private fun clearAuth0Cookies() {
        val auth0Url = "https://${Auth0Environment.getEnvironment(environment, false).domain}"
        // Each cookie is rewritten with an empty value and Max-Age=0 so the cookie manager drops
        // it. flush then writes the removals to storage.
        cookieManager.setCookie(auth0Url, "auth0_session_transfer_token=; Max-Age=0; Secure; Path=/; SameSite=None")
        cookieManager.setCookie(auth0Url, "auth0=; Max-Age=0; Secure; Path=/; SameSite=None")
        cookieManager.setCookie(auth0Url, "auth0_compat=; Max-Age=0; Secure; Path=/; SameSite=None")
        cookieManager.flush()
    }
}
