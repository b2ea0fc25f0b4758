/*
 * Builds the account sign-in screen: a SignInFragment child handles the web sign-in, prefilled
 * with the previously signed-in user id, while the change-account link, join-now promo and
 * forgot-username link are shown or hidden by whether LoginActivityHelper treats that id as signed
 * in. The change-account link clears stored mileage data and resets all of these views to the
 * signed-out state, behind a confirmation dialog that a shared preference can suppress. The
 * fragment also collects the view model's connectivity flow and offers a shortcut to system
 * settings when offline. The binding is created in onCreateView, so every method that touches
 * views must run after it.
 */
package com.ixleto.android.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.R
import com.ixleto.android.activities.forgotcredentials.ForgotCredentialsActivity
import com.ixleto.android.databinding.FragmentLoginBinding
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.LoginActivityHelper
import com.ixleto.android.utils.showDialog
import com.ixleto.android.viewmodel.login.LoginViewModel
import com.ixleto.android.views.newhomescreen.TopLevelHeaderView
import com.ixleto.android.views.signup.SignUpActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent

class LoginFragment : Fragment() {

    private lateinit var binding: FragmentLoginBinding
    private var goBackOnSignIn = false
    private val userRepository: Lazy<UserRepository> = KoinJavaComponent.inject(UserRepository::class.java)
    /**
     * Default tag, used again as the fallback in onCreate when the argument is missing.
     */
    private var signUpTag = "MyAccount"
    private var loginFragmentHelper = LoginActivityHelper()
    private val featureManager by inject<FeatureManager>()
    internal val viewModel: LoginViewModel by viewModel()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both values come from the fragment's arguments; when no arguments were supplied the
        // elvis fallbacks keep false and "MyAccount".
        Bundle().apply {
            goBackOnSignIn = arguments?.getBoolean("GO_BACK_ON_SIGN_IN", false) ?: false
            signUpTag = arguments?.getString("SIGN_UP_TAG", "MyAccount") ?: "MyAccount"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLoginBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One lookup feeds the web view and all three visibility setups, so they always agree on
        // the signed-in state.
        val userId = userRepository.value.getPreviousUserId()
        setupWebView(userId)
        setUpChangeAccountView(loginFragmentHelper.hasSignedIn(userId))
        setUpMileagePromo(loginFragmentHelper.hasSignedIn(userId))
        setUpForgotCreds(loginFragmentHelper.hasSignedIn(userId))

        AnalyticsManager.getInstance().trackPage("Account Login")

        observeViewModel()
        // The collector is registered just before the check is requested; it only starts receiving
        // once the lifecycle reaches STARTED.
        viewModel.checkInternetConnection()
    }

    private fun setupWebView(userName: String) {
        val myAccountWebViewFragment = SignInFragment.newInstance(
            userName,
            true
        )
        // replace, not add, so calling this again (for example with "" after changing account)
        // swaps out the old child instead of stacking a second one.
        childFragmentManager.beginTransaction().replace(
            R.id.activity_login_webview_placeholder,
            myAccountWebViewFragment
        ).commit()
    }

    override fun onResume() {
        super.onResume()

        // Recomposing the header on every resume re-reads the string resource under the current
        // configuration.
        setupToolbar()
    }

    private fun setupToolbar() {
        binding.topHeaderComposeView.apply {
            setContent {
                AppTheme {
                    TopLevelHeaderView(headerTitle = getString(R.string.account))
                }
            }
        }
    }

    private fun setUpChangeAccountView(hasSignedIn: Boolean) {
        val changeAccountTextView: TextView = binding.loginChangeAccount
        // Calling this again replaces the click listener, so only one listener is attached at a
        // time.
        changeAccountTextView.visibility = if (hasSignedIn) View.VISIBLE else View.GONE
        changeAccountTextView.setOnClickListener {

            AnalyticsManager.getInstance().trackEventNewFormat("event73")
            val preferences =
                PreferenceManager.getDefaultSharedPreferences(requireActivity())
            // The preference defaults to false, so the dialog shows until the user ticks the
            // checkbox and confirms.
            if (!preferences.getBoolean("dont_show_change_account_dialog_again", false)) {
                val layoutInflaterAndroid: LayoutInflater =
                    requireActivity().layoutInflater
                val view: View = layoutInflaterAndroid.inflate(R.layout.dialog_change_account, null)

                val builder = AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogTheme)
                builder.setView(view)
                // Continue clears data first and only then saves the checkbox state; Cancel does
                // neither, so the dialog appears again on the next tap.
                builder.setPositiveButton(R.string.continue_str) { _, _ ->
                    clearMileageDataAndUpdateViews()

                    val dontShowAgain: CheckBox =
                        view.findViewById(R.id.dialogDontShowAgain)
                    saveDontShowAgain(requireActivity(), dontShowAgain.isChecked)
                }
                builder.setNegativeButton(R.string.txt_cancel, null)
                builder.show()
            } else {
                clearMileageDataAndUpdateViews()
            }
        }
    }

    /**
     * Order matters: stored mileage data is removed and reservations refreshed before the child is
     * reloaded with an empty id and every view is switched to the signed-out layout.
     */
    private fun clearMileageDataAndUpdateViews() {
        loginFragmentHelper.removeMileageProfileData()
        loginFragmentHelper.updateAllReservations(requireActivity())
        setupWebView("")
        setUpChangeAccountView(false)
        setUpMileagePromo(false)
        setUpForgotCreds(false)
        AnalyticsManager.getInstance().trackEventNewFormat("event74")
    }

    private fun setUpMileagePromo(hasSignedIn: Boolean) {
        val joinNowButton: TextView = binding.loginTextviewJoinNow
        val notMileageTextView: TextView = binding.loginTextviewPromoJoinNow
        val promoTextView: TextView = binding.loginTextviewPromo

        // With rebranding off, the promo text keeps whatever the layout sets.
        if (featureManager.isRebrandingEnabled()) {
            notMileageTextView.text = this.getString(R.string.not_mileage_promo_atmos)
        }

        // All three promo views follow one flag, e.g. hasSignedIn = true hides the join button,
        // prompt and promo together; false shows all three.
        joinNowButton.visibility = if (hasSignedIn) View.GONE else View.VISIBLE
        notMileageTextView.visibility = if (hasSignedIn) View.GONE else View.VISIBLE
        promoTextView.visibility = if (hasSignedIn) View.GONE else View.VISIBLE

        joinNowButton.setOnClickListener {
            startActivity(Intent(requireActivity(), SignUpActivity::class.java))
        }
    }

    private fun setUpForgotCreds(hasSignedIn: Boolean) {
        val forgotPasswordButton: TextView = binding.loginTextviewForgotPassword
        val forgotUsernameButton: TextView = binding.loginTextviewForgotUsername
        // Only the username link depends on the signed-in state; the password link always keeps
        // its layout visibility.
        forgotUsernameButton.visibility = if (hasSignedIn) View.GONE else View.VISIBLE

        forgotUsernameButton.setOnClickListener {
            val startForgotIntent =
                Intent(requireActivity(), ForgotCredentialsActivity::class.java)
            // false selects the username flow; the password intent below carries no extra, leaving
            // ForgotCredentialsActivity to use its own default.
            startForgotIntent.putExtra("extra_forgot_credentials_is_password", false)
            startActivity(startForgotIntent)
        }
        forgotPasswordButton.setOnClickListener {
            startActivity(
                Intent(
                    requireActivity(),
                    ForgotCredentialsActivity::class.java
                )
            )
        }
    }

    /**
     * Writes the same key that the change-account click handler reads to decide whether to show
     * the dialog.
     */
    private fun saveDontShowAgain(context: Context, dontShow: Boolean) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // apply() saves asynchronously, but the in-memory preferences reflect the new value at
        // once, so the next click sees it.
        preferences.edit().putBoolean("dont_show_change_account_dialog_again", dontShow)
            .apply()
    }

    private fun observeViewModel() {

        lifecycleScope.launch {
            // Collection is cancelled when the fragment drops below STARTED and restarted when it
            // returns, so a false value received after restarting shows a new dialog.
            repeatOnLifecycle(Lifecycle.State.STARTED) {

                viewModel.hasInternetConnection.collect { hasInternet ->
                    if (!hasInternet) {
                        // Each false value shows a separate dialog; Close only dismisses it, while
                        // Settings opens the system settings screen.
                        requireContext().showDialog(
                            title = getString(R.string.dialog_data_lost_title),
                            body = getString(R.string.dialog_data_lost_msg_check_settings),
                            negativeButtonText = getString(R.string.btn_close),
                            positiveButtonText = getString(R.string.btn_settings),
                            negativeClickListener = { },
                            positiveClickListener = {
                                startActivity(Intent(Settings.ACTION_SETTINGS))
                            }
                        )
                    }
                }
            }
        }
    }
}
