package com.ixleto.android.activities.singleloyaltylandingscreen

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.utils.showDialog
import com.ixleto.android.viewmodel.sso.AuthViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import models.UserTokenInfo

interface BaseLoyaltyLanding {

    /**
     * Observes the sign-in state from the Auth0 [AuthViewModel] and manages the
     * login process within the [lifecycleOwner]'s context.
     *
     * This function launches a coroutine that repeats its work as long as the
     * [lifecycleOwner] is in the STARTED state.
     *
     * It performs the following actions:
     * - Resets any existing authentication states in the [AuthViewModel].
     * - Collects changes from [AuthViewModel.signInAuth0State].
     * - If a successful sign-in result is received:
     * - Persists the new session (username and access token) using the [userRepository].
     * - Tracks the "Account Login" event for analytics.
     * - Invokes the [onLoginSuccess] callback to notify the caller of the successful login.
     *
     * @param lifecycleOwner The lifecycle owner (typically `this` in an Activity or Fragment),
     * used to launch the coroutine and ensure it's only active while the UI is visible.
     * @param authViewModel The [AuthViewModel] instance responsible for handling the Auth0 process.
     * @param userRepository The [UserRepository] instance for managing the user's session.
     * @param onLoginSuccess A lambda to be executed when the login is successful.
     */
    fun setUpAuth0SignInObserver(
        lifecycleOwner: LifecycleOwner,
        authViewModel: AuthViewModel,
        userRepository: UserRepository,
        onLoginSuccess: () -> Unit,
    ) {
        // Each call starts another collector, so call this once per lifecycleOwner.
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Runs every time the owner returns to STARTED, before the new collection begins.
                authViewModel.resetAuthStates()
                authViewModel.signInAuth0State.collect { state ->
                    val result = state?.result
                    if (result is Result.Success) {
                        // The cast throws if the success data is some other non-null type; null
                        // data is just ignored.
                        val authModel = result.data as UserTokenInfo?
                        authModel?.let {
                            // Login completes only when both userName and accessToken are
                            // non-null; otherwise nothing is stored and onLoginSuccess is not
                            // called.
                            authModel.userName?.let { userName ->
                                authModel.accessToken?.let { accessToken ->
                                    userRepository.signIn(userName, accessToken)
                                    // Runs only after signIn returns, so analytics and the
                                    // callback follow the stored session.
                                    AnalyticsManager.getInstance().trackAccountLogin()
                                    onLoginSuccess()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Observes internet connectivity and shows a dialog if the user is offline.
     * This dialog allows the user to navigate to the device settings to fix the issue.
     *
     * @param lifecycleOwner The lifecycle owner for lifecycle-aware code execution.
     * @param authViewModel The ViewModel holding the `hasInternetConnection` flow.
     * @param context The context to build the dialog.
     */
    fun setupConnectivityObserver(
        lifecycleOwner: LifecycleOwner,
        authViewModel: AuthViewModel,
        context: Context,
    ) {
        // This one reference is shared by the collector and the destroy observer, so both act on
        // the latest dialog.
        var noInternetDialog: AlertDialog? = null

        lifecycleOwner.lifecycleScope.launch {
            // Control the connectivity collector with the lifecycleOwner lifecycle.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                authViewModel.hasInternetConnection.collectLatest { isConnected ->
                    if (isConnected) {
                        // The reference is kept after dismissing, so a later offline value passes
                        // the isShowing check and shows a new dialog.
                        noInternetDialog?.dismiss()
                    } else {
                        // Only show if it's not already visible
                        if (noInternetDialog == null || noInternetDialog?.isShowing == false) {
                            noInternetDialog = context.showDialog(
                                title = context.getString(R.string.dialog_data_lost_title),
                                body = context.getString(R.string.dialog_data_lost_msg_check_settings),
                                negativeButtonText = context.getString(R.string.btn_close),
                                positiveButtonText = context.getString(R.string.btn_settings),
                                negativeClickListener = { /*no-op */ },
                                positiveClickListener = {
                                    context.startActivity(Intent(Settings.ACTION_SETTINGS))
                                },
                            )
                        }
                    }
                }
            }
        }
        // Ensure the dialog is dismissed when the lifecycleOwner is destroyed.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Collection stops when the owner drops below STARTED, but that does not dismiss a
            // showing dialog, so this closes it.
            override fun onDestroy(owner: LifecycleOwner) {
                noInternetDialog?.dismiss()
            }
        })
    }
}
