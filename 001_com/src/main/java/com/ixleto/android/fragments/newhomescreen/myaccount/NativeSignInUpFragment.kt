/*
 * Hosts a Compose sign-in/sign-up page in a fragment: the login action goes to the fragment-scoped
 * auth view model, and the sign-up action opens the enrollment URL in a custom tab. Creating the
 * view posts a relogin event if a user is already signed in. Once the view exists, it sets up
 * connectivity and sign-in observers tied to the view lifecycle, and the sign-in callback posts an
 * account-tab event on the bus. The dual-brand flag controls edge-to-edge drawing, which is
 * switched on when the view is created and undone when it is destroyed.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import com.ixleto.android.activities.singleloyaltylandingscreen.BaseLoyaltyLanding
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.managers.analytics.Auth0Analytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.v2.ExternalLinkIntentsV2
import com.ixleto.android.views.newhomescreen.accountscreen.SignInUpAction
import com.ixleto.android.views.newhomescreen.accountscreen.SignInUpPageView
import com.ixleto.android.viewmodel.newhomescreen.NewHomeScreenViewModel
import com.ixleto.android.viewmodel.sso.AuthViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class NativeSignInUpFragment : Fragment(), BaseLoyaltyLanding {

    private val authViewModel by viewModel<AuthViewModel>()
    private val userRepository by inject<UserRepository>()
    private val featureManager by inject<FeatureManager>()
    /**
     * Activity-scoped, so the message counter and profile shown here are the same instance other
     * fragments of this activity see.
     */
    val newHomeScreenViewModel: NewHomeScreenViewModel by activityViewModel()
    /**
     * Read once per fragment instance, so the header and the window insets setup both see one
     * value.
     */
    private val isDualBrandHeaderEnabled by lazy {
        featureManager.isDualBrandHeaderEnabled()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every view creation, including a return from the back stack, so the relogin
        // event can be posted more than once per fragment.
        if (AlaskaUtil.isUserSignedIn()) {
            // re-login when the user is already signed in.
            BusProvider.getInstance().post(
                Event(
                    EventType.AUTH0_RELOGIN_USER,
                    null
                )
            )
        }
        // Edge-to-edge is enabled only here and reverted in onDestroyView; both read the same lazy
        // value, so the pair stays balanced.
        if (isDualBrandHeaderEnabled) {
            activity?.window?.let { window ->
                WindowCompat.setDecorFitsSystemWindows(window, false)
            }
        }
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed but the fragment is kept.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme(theme = AlaskaThemes.ATMOS) {
                    SignInUpPageView(
                        isSignIn = isDualBrandHeaderEnabled,
                        onAction = { signInUpAction ->
                            when (signInUpAction) {
                                SignInUpAction.Login -> authViewModel.signInWithOktaAuth0(null, Auth0Analytics.PageName.ACCOUNT_TAB)
                                SignInUpAction.SignUp -> ExternalLinkIntentsV2.openUrlViaCustomTabsIntent(
                                    requireActivity(),
                                    NetworkConfigUtil.getAtmosEnrollmentUrl(requireActivity())
                                )
                            }
                        },
                        activity = requireActivity(),
                        index = newHomeScreenViewModel.messageCounter.collectAsState().value,
                        model = newHomeScreenViewModel.profile.collectAsState().value
                    )
                }
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupConnectivityObserver(
            viewLifecycleOwner,
            authViewModel,
            requireContext()
        )
        // The trailing lambda is the callback run on a completed sign-in.
        setUpAuth0SignInObserver(
            viewLifecycleOwner,
            authViewModel,
            userRepository
        ) {
           // notify the account tab of the sign-in
           BusProvider.getInstance().post(Event(EventType.AUTH0_ACCOUNT_TAB_SIGN_IN, null))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (isDualBrandHeaderEnabled) {
            activity?.window?.let { window ->
                WindowCompat.setDecorFitsSystemWindows(window, true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // false requests light status bar icons, suited to a dark bar behind this page.
        activity?.window?.let { window ->
            val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
            windowInsetsController.isAppearanceLightStatusBars = false
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        activity?.window?.let { window ->
            val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
            // Hidden switches to dark icons for whatever is shown instead; becoming visible again
            // sets false, matching onResume.
            windowInsetsController.isAppearanceLightStatusBars = hidden
        }
    }

    companion object {
        const val NATIVE_SIGN_IN_FRAGMENT_TAG = "NATIVE_SIGN_IN_FRAGMENT"
    }
}
