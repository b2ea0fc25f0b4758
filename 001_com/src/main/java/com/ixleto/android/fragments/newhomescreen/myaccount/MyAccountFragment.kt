/*
 * Drives the signed-in account screen: it loads a profile through MyAccountViewModel, renders
 * rows, cards, wallet balance, credit card offers and a million-miler progress ring, and turns
 * view model flows into activity launches. In onViewCreated the fragment starts the profile fetch
 * on fresh creation only, then collects profile, loading and error flows. Each non-null profile is
 * stored in mProfile before setupProfile runs, and every profile-dependent helper reads mProfile,
 * so that order must hold. Trip sync results and sign-in arrive as Otto bus events in
 * onEventPosted, while sign-out progress comes from the activity-scoped AuthViewModel.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import com.ixleto.android.databinding.LayoutNewAccountPaymentsWalletBinding
import com.ixleto.android.databinding.LayoutNewAccountsCardsBinding
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.ixleto.android.BuildConfig
import com.ixleto.android.R
import com.ixleto.android.activities.NavigationBarActivity
import com.ixleto.android.activities.atmosloyaltycard.AtmosLoyaltyCardActivity
import com.ixleto.android.activities.digitalmembershipcard.ModernLoungeCardActivity
import com.ixleto.android.activities.digitalmembershipcard.ModernMileagePlanCardActivity
import com.ixleto.android.activities.mileage.MileageActivity
import com.ixleto.android.activities.modernmpactivity.ModernMileagePlanActivity
import com.ixleto.android.activities.paymentandcontactinfo.PaymentAndContactInfoActivity
import com.ixleto.android.activities.personalinfo.PersonalInfoActivity
import com.ixleto.android.activities.wallet.ModernWalletActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.databinding.FragmentMyAccountBinding
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.DigitalMembershipCardActivityHelpers
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.GuiUtils
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.RemoteConfigUtil
import com.ixleto.android.utils.SpannableStringHelper
import com.ixleto.android.utils.TierStatusUtil
import com.ixleto.android.utils.viewBinding
import com.ixleto.android.utils.compose.config.CustomCircularProgressIndicatorConfig
import com.ixleto.android.utils.extension.isNotBlankOrEmpty
import com.ixleto.android.viewmodel.loyalty.MembershipStatusViewModel
import com.ixleto.android.viewmodel.newhomescreen.NewHomeScreenViewModel
import com.ixleto.android.viewmodel.sso.AuthViewModel
import com.ixleto.android.viewmodel.sso.SignOutFnState
import com.ixleto.android.viewmodel.trips.TripsViewModel
import com.ixleto.android.views.AccountsStaffModuleView
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.MyAccountMileageProgressModuleView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.otto.Subscribe
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.urbanairship.UAirship

import java.text.NumberFormat
import java.util.Currency

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The fragment stays on the Otto bus from onCreate to onDestroy, which spans longer than its view,
 * so bus handlers that touch views check that the view exists first.
 */
class MyAccountFragment : Fragment(R.layout.fragment_my_account) {

    /**
     * Holds the bundle key, a process-wide error dialog flag and the fixed URLs used for offers,
     * perks and benefits.
     */
    companion object {

        /**
         * onSaveInstanceState stores false under this key, and onViewCreated reads it with a
         * default of true.
         */
        private const val KEY_SHOULD_LOAD_PROFILE = "SHOULD_LOAD_PROFILE"
        /**
         * Because it sits in the companion object, this flag is shared by every instance of the
         * fragment in the process. showErrorDialog sets it to true when it opens a dialog and the
         * dismiss listener sets it back, so showErrorDialog shows at most one dialog at a time
         * across all instances.
         */
        private var isErrorDialogShown = false

        // Credit card offer images
        const val QA_ACCOUNT_CARD_HOLDER =
            "https://www.carrier.example/-/media/Images/onSite/mobile/app/qa/Cardholder-App-Offer"

        /**
         * QA counterpart of ACCOUNT_NON_CARD_HOLDER.
         */
        const val QA_ACCOUNT_NON_CARD_HOLDER =
            "https://www.carrier.example/-/media/Images/onSite/mobile/app/qa/Non-Cardholder-App-Offer"

        /**
         * Returned by getCardholderUrl and loaded into creditCardPlacement for profiles where
         * isAlaskaVisaHolder is true.
         */
        const val ACCOUNT_CARD_HOLDER =
            "https://www.carrier.example/-/media/Images/onSite/mobile/app/prod/Cardholder-App-Offer"

        /**
         * Returned by getNonCardholderUrl and loaded into creditCardOfferPlacement for profiles
         * where isAlaskaVisaHolder is false.
         */
        const val ACCOUNT_NON_CARD_HOLDER =
            "https://www.carrier.example/-/media/Images/onSite/mobile/app/prod/Non-Cardholder-App-Offer"

        // Account URLs
        const val QA_PERKS_URL =
            "https://qacert.carrier.example/account/perks?int=AS_apps-account-overview||2025_PERKS||-prodID:MileagePlan&source=mobile-app"

        /**
         * Test counterpart of PERKS_URL, with the same query string.
         */
        const val TEST_PERKS_URL =
            "https://testcert.carrier.example/account/perks?int=AS_apps-account-overview||2025_PERKS||-prodID:MileagePlan&source=mobile-app"

        /**
         * goToPerksHubExternalBrowser opens this address when the rebranded rewards row is tapped.
         */
        const val PERKS_URL =
            "https://www.carrier.example/account/perks?int=AS_apps-account-overview||2025_PERKS||-prodID:MileagePlan&source=mobile-app"

        /**
         * Path segment shared by QA_PERKS_URL, TEST_PERKS_URL and PERKS_URL.
         */
        const val PERKS_WILDCARD = "/account/perks"

        const val ATMOS_BENEFITS_URL =
            "https://www.carrier.example/atmosrewards/content/benefits"

        const val MILLION_MILER_BENEFITS_URL =
            "https://www.carrier.example/atmosrewards/content/benefits/million-miler?srsltid=AfmBOor5S0b5VgAqX_9PCWvKl640w0IZYhtlw79kKDATyiQnxPaUzoCx"
    }

    /**
     * Enum class for the status of trips sync.
     */
    internal enum class TripsSyncStatus {
        /**
         * Sets the trip sync row to a spinner and hides the retry button.
         */
        IN_PROGRESS,
        UPDATED,
        /**
         * Sets the trip sync row to show a retry button that calls syncTrips again.
         */
        UPDATE_FAILED
    }

    /**
     * Read from the application preferences in onViewCreated, and 0 when the key is absent.
     */
    private var environment: Int = 0

    /**
     * The delegate binds to the fragment's view, so it is only usable between view creation and
     * destruction. Code running in fragment-scoped coroutines or bus callbacks that reads it
     * depends on a view being present.
     */
    private val binding: FragmentMyAccountBinding by viewBinding(FragmentMyAccountBinding::bind)

    /**
     * Injected through Koin. Most styling branches in this class turn on its isRebrandingEnabled
     * result.
     */
    internal val featureManager: FeatureManager by inject()

    /**
     * Scoped to this fragment, so it survives view recreation but not fragment destruction.
     */
    internal val myAccountViewModel: MyAccountViewModel by viewModel()

    /**
     * Shared with the host activity, so trip sync error state set here is seen by other screens
     * that use the same activity-scoped instance.
     */
    internal val tripsViewModel: TripsViewModel by activityViewModel()

    /**
     * Only the profile collector in onViewCreated assigns this. Reading it before the first
     * non-null profile emission throws UninitializedPropertyAccessException, which applies to
     * setupProfile, the card navigation branches and every helper those call.
     */
    internal lateinit var mProfile: ProfileUIModel
    /**
     * Registering here rather than in onViewCreated keeps the subscription alive while no view
     * exists. That is why the trip sync handlers in onEventPosted check view before updating rows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusProvider.getInstance().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The value is read once per view creation and kept in environment.
        val prefs = AlaskaApplication.getInstance().getPrefs()
        environment = prefs.getInt("environment", 0)

        // With the dual-brand header on, the window draws behind the system bars. onResume repeats
        // this and onStop reverts it, so the setting follows the visible lifetime.
        if (isDualBrandHeaderEnabled) {
            activity?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
        }

        // Ensuring UI Updates Happen on the Main Thread
        Handler(Looper.getMainLooper()).post {
            binding.topHeaderComposeView.isVisible = true
            updateHeaderVisibility(isDualBrandHeaderEnabled)
            binding.topHeaderComposeView.setContent {
                MyAccountFragmentHeaderContent(this).Content()
            }
        }


        // Load the profile only when the user is signed in
        if (AlaskaUtil.isUserSignedIn()) {
            // Loader shown while the profile loads
            val loader = AlaskaProgressDialog.createProgressDialog(
                requireActivity(),
                getString(R.string.loading)
            )

            // Check if this is first-time loading (savedInstanceState == null means fresh view creation)
            val shouldLoadProfile = savedInstanceState == null ||
                    savedInstanceState.getBoolean(KEY_SHOULD_LOAD_PROFILE, true)
            // A fresh creation gives true. A recreation after onSaveInstanceState gives false
            // because that method stored false. A saved bundle without the key falls back to true.
            if (shouldLoadProfile) {
                // On recreation this call is skipped, and the collectors below receive whatever
                // the profile flow currently emits.
                myAccountViewModel.initMyAccountFetchProfile()
            }
            // Observe profile changes in a view lifecycle coroutine
            viewLifecycleOwner.lifecycleScope.launch {
                // These three collectors use the view's lifecycleScope without repeatOnLifecycle.
                // They keep running while the fragment is stopped and end when the view is
                // destroyed. A null profile is skipped and leaves the previous mProfile in place.
                myAccountViewModel.profile.collect { profile ->
                    profile?.let {
                        // Update the mProfile property in MyAccountFragment
                        mProfile = it
                        // Update UI with profile data using mProfile
                        setupProfile()
                    }
                }
            }
            // Each isLoading value shows or dismisses the loader. The finally block dismisses it
            // when the coroutine is cancelled as the view is destroyed, so the dialog is not left
            // on screen.
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    myAccountViewModel.isProfileLoading.collect { isLoading ->
                        if (isLoading) {
                            loader.show()
                        } else {
                            loader.dismiss()
                        }
                    }
                } finally {
                    loader.dismiss()
                }
            }

            // Observing profile errors
            viewLifecycleOwner.lifecycleScope.launch {
                // Every emission dismisses the loader, including a null one. Only non-null
                // messages reach handleError, which decides whether a dialog appears at all.
                myAccountViewModel.profileError.collect { errorMessage ->
                    loader.dismiss()
                    if (errorMessage != null) {
                        handleError(errorMessage)
                    }
                }
            }
        }

        // Observing account cards visibility
        lifecycleScope.launch {
            // This block restarts each time the fragment reaches STARTED and stops below it, so
            // the remote config check is evaluated again on every restart.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                if (!RemoteConfigUtil.shouldHideAccountCardTest()) {
                    myAccountViewModel.isCardsVisible.collect {
                        binding.includeNewAccountsCardsLayout.root.isVisible = it
                    }
                } else {
                    // Hide the cards layout if the remote config is enabled
                    binding.includeNewAccountsCardsLayout.root.isVisible = false
                }
            }
        }

        // Observing account card clicks
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // This maps each CardsClick value to the matching view model action, the same
                // mapping that onCardClick in setNewAccountsScreen applies to card names.
                myAccountViewModel.cardsClickEvent.collect {
                    when (it) {
                        CardsClick.CARD_CLICK_LOYALTY -> {
                            myAccountViewModel.openLoyaltyCard()
                        }

                        CardsClick.CARD_CLICK_PERSONAL -> {
                            myAccountViewModel.openPersonalInfo()
                        }

                        CardsClick.CARD_CLICK_WALLET -> {
                            myAccountViewModel.openWallet()
                        }

                        CardsClick.CARD_CLICK_SECURITY -> {
                            myAccountViewModel.openSecurity()
                        }

                        CardsClick.CARD_CLICK_PAYMENT -> {
                            myAccountViewModel.openPaymentInfo()
                        }
                    }
                }
            }
        }

        // Observing account card navigation events
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each destination becomes an activity launch. The cast requires the host activity
                // to be a NavigationBarActivity and throws ClassCastException otherwise.
                myAccountViewModel.moveToAccountScreen.collect {
                    when (it) {
                        is AccountDestinations.Mileage -> {
                            // Open MileageActivity for the MileageCard
                            val intent = Intent(requireActivity(), MileageActivity::class.java)
                            // getConvertedProfile reads mProfile, so this branch needs a profile
                            // to have been collected already.
                            intent.putExtra(
                                MileageActivity.EXTRA_ACCOUNT_PROFILE,
                                myAccountViewModel.getConvertedProfile(mProfile)
                            )

                            (activity as NavigationBarActivity)
                                .navigateToNonNavigationBarActivity(MileageActivity::class.java, intent = intent)
                        }

                        is AccountDestinations.PersonalInfo -> {
                            (activity as NavigationBarActivity)
                                .navigateToNonNavigationBarActivity(
                                    PersonalInfoActivity::class.java,
                                    intent = Intent(requireContext(), PersonalInfoActivity::class.java)
                                        .apply {
                                            putExtra(
                                                "ACCOUNT_PROFILE",
                                                myAccountViewModel.getConvertedProfile(mProfile)
                                            )
                                        }
                                )
                        }

                        is AccountDestinations.PaymentAndContactInfo -> {
                            navigateToPaymentAndContactsInfo()
                        }

                        // Wallet and EmptyState are matched by equality, without is, unlike the
                        // other destinations.
                        AccountDestinations.Wallet -> {
                            (activity as NavigationBarActivity)
                                .navigateToNonNavigationBarActivity(
                                    ModernWalletActivity::class.java,
                                    intent = Intent(requireContext(), ModernWalletActivity::class.java)
                                )
                        }

                        // EmptyState produces no navigation.
                        AccountDestinations.EmptyState -> {}
                    }
                }
            }
        }

        // Payment and contact info row, lost connection and trips sync progress
        lifecycleScope.launch {
            // The three child coroutines run side by side, are all cancelled when the fragment
            // drops below STARTED, and are relaunched when it starts again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectNavigateToPaymentAndContactInfo() }
                launch { observeInternetConnection() }
                launch { collectCanSyncTrips() }
            }
        }

        // The sign-out observer is only attached when the user is signed in at view creation. A
        // sign-in that happens later does not attach it in this view's lifetime.
        if (AlaskaUtil.isUserSignedIn()) {
            setUpAuth0SignOutObserver()
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, whether or not the profile was fetched.
        membershipStatusViewModel.getCachedStatus()
        if (isDualBrandHeaderEnabled) {
            activity?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
        }
        updateHeaderVisibility(isDualBrandHeaderEnabled)
        // false selects light status bar icons. onHiddenChanged changes this value while the
        // fragment is hidden or shown.
        activity?.window?.let { window ->
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
                false
        }
    }

    /**
     * Hiding the fragment switches the status bar to dark icons, and showing it again switches
     * back to light icons, matching onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        activity?.window?.let { window ->
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
                hidden
        }
    }

    /**
     * This reverses the edge-to-edge setting made in onViewCreated and onResume when the
     * dual-brand header is enabled.
     */
    override fun onStop() {
        super.onStop()
        // Restore status bar behavior
        if (isDualBrandHeaderEnabled) {
            activity?.window?.let { window ->
                WindowCompat.setDecorFitsSystemWindows(
                    window,
                    true
                ) // Restore normal system windows
            }
        }
    }

    /**
     * Saves a flag so the profile isn't fetched again when the view is recreated.
     *
     * @param outState Bundle to store the state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // The false flag makes the next onViewCreated with this bundle skip
        // initMyAccountFetchProfile.
        super.onSaveInstanceState(outState)
        // Save flag to avoid reloading profile on recreation
        outState.putBoolean(KEY_SHOULD_LOAD_PROFILE, false)
    }

    /**
     * Scoped to this fragment. Only onResume uses it in this class, through getCachedStatus.
     */
    private val membershipStatusViewModel: MembershipStatusViewModel by viewModel()

    /**
     * Kept so onDestroy can dismiss an error dialog that is still open.
     */
    private var errorDialog: AlertDialog? = null

    /**
     * Unlike the other account destinations, this starts the activity directly instead of going
     * through NavigationBarActivity.navigateToNonNavigationBarActivity.
     */
    internal fun navigateToPaymentAndContactsInfo() {
        val intent = Intent(requireActivity(), PaymentAndContactInfoActivity::class.java)
        startActivity(intent)
    }

    /**
     * Runs on each non-null profile emission. It persists profile fields, announces availability
     * on the bus, identifies the push contact, wires rows, builds the cards, shows the wallet
     * balance and starts a trip sync. Because it repeats on every emission, every listener and
     * content block it sets is replaced each time.
     */
    internal fun setupProfile() {
        // Use mProfile for all profile references
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        val editor = sharedPrefs.edit()

        // A null or empty nickName falls back to firstName. For example, a nickName of "" with a
        // firstName of "Sam" stores "Sam".
        val userName = if (mProfile.nickName.isNullOrEmpty()) {
            mProfile.firstName
        } else {
            mProfile.nickName
        }

        // Written to the default shared preferences under these keys, which other code can read
        // after apply().
        editor.putString("user_full_name", userName)
        val tier = mProfile.tier
        // The stored tier text depends on both tier and isMillionMiler.
        editor.putString(
            "tier_status",
            TierStatusUtil.mapTierStatus(tier, mProfile.isMillionMiler)
        )
        editor.putString("mileage_plan_number", mProfile.mileagePlanNumber)
        editor.putString("guid", mProfile.accountGuid)
        // apply() updates the in-memory preferences immediately and writes to disk in the
        // background.
        editor.apply()

        // Posted after apply(), so a subscriber that reads these preferences on receipt sees the
        // new values. This fragment's own onEventPosted has no branch for this event type.
        BusProvider.getInstance().post(Event(EventType.USER_PROFILE_AVAILABLE, null))

        // The push library contact is identified by the account GUID, and a null GUID is passed as
        // an empty string.
        UAirship.shared().contact.identify(mProfile.accountGuid ?: "")
        // setUpData wires the list rows and ends by resetting the trip sync row to UPDATED.
        // syncTrips below then starts a new sync.
        setUpData()

        setNewAccountsScreen()
        bindNewAccountsScreen(binding)
        setupWalletBalance()
        // This triggers a trip sync on every profile emission, not only on the first.
        syncTrips()
        updateHeaderVisibility(isDualBrandHeaderEnabled)
    }


    /**
     * Wires the static rows for the current mProfile, shows or hides rows by membership and
     * feature toggles, and restyles them for rebranding. It ends by setting up the trip row, the
     * million-miler progress ring and the credit card offers.
     */
    private fun setUpData() {

        binding.myAccountContainer.isVisible = true

        // Use mProfile for data population
        binding.paymentAndContactInfo.setOnClickListener {
            myAccountViewModel.openPaymentAndContactInfo()
        }

        // When the device is offline and the mileage plan data manager cannot show cached data, an
        // error dialog replaces navigation. Otherwise the activity opens with the plan number and
        // the GUID, with a null GUID sent as an empty string.
        binding.myAccountMileagePlan.setOnClickListener {
            if (!VolleyServiceManager.isOnline(requireActivity()) &&
                !DataManager.getInstance().getmMileagePlanActivityDataManager()
                    .canShowCachedData(requireActivity())
            ) {
                GuiUtils.showErrorDialogWithAnalytics(
                    getString(R.string.network_error_generic),
                    requireActivity()
                )
            } else {
                startActivity(
                    Intent(
                        requireActivity(),
                        ModernMileagePlanActivity::class.java
                    ).apply {
                        putExtra(
                            "mileage_plan_number",
                            mProfile.mileagePlanNumber
                        )
                        putExtra(
                            "guid",
                            mProfile.accountGuid ?: ""
                        )
                    }
                )
            }
        }

        // The rebranding toggle chooses which activity opens, but both receive the same
        // MileagePlanCard type extra.
        binding.myAccountMileageCard.setOnClickListener {
            val intent = if (featureManager.isRebrandingEnabled())
                Intent(requireActivity(), AtmosLoyaltyCardActivity::class.java)
            else Intent(requireActivity(), ModernMileagePlanCardActivity::class.java)

            intent.putExtra(
                "extra_digital_membership_card_type",
                DigitalMembershipCardActivityHelpers.DigitalMembershipType.MileagePlanCard.toString()
            )
            startActivity(intent)
        }

        // Non-members also lose the merge row here. The self-merge block below runs afterwards and
        // can make that row visible again, so that block must stay after this one.
        if (mProfile.isBoardRoomMember) {
            binding.myAccountBoardRoomCard.isVisible = true
            binding.myAccountBoardRoomCard.setOnClickListener {
                val intent = Intent(requireActivity(), ModernLoungeCardActivity::class.java)
                intent.putExtra(
                    "extra_digital_membership_card_type",
                    DigitalMembershipCardActivityHelpers.DigitalMembershipType.BoardRoomCard.toString()
                )
                startActivity(intent)
            }
        } else {
            binding.myAccountBoardRoomCard.isVisible = false
            binding.mergeLoyaltyAccounts.isVisible = false
        }

        // This only starts the sign-out. Loading, success and error are handled by
        // setUpAuth0SignOutObserver.
        binding.myAccountButtonSignOut.setOnClickListener {
            auth0ViewModel.signOutWithOktaAuth0()
        }

        if (featureManager.isSelfMergeEnabled()) {
            binding.mergeLoyaltyAccounts.isVisible = true
            binding.textMergeLoyaltyAccounts.setTextAppearance(R.style.AtmosAccountDefault)
            binding.mergeLoyaltyAccounts.setOnClickListener {
                ExternalLinkIntents.openLink(requireContext(), NetworkConfigUtil.getSelfMergeUrl(requireContext()))
            }
        }

        // With rebranding on, rows are tinted and restyled with the Atmos colours, relabelled, and
        // a rewards row and a second sign-out row are shown.
        if (featureManager.isRebrandingEnabled()) {

            binding.myAccountTextviewTripsSyncMessage
                .setTextAppearance(R.style.AtmosAccountValueDefault)

            binding.imagePaymentContactInfo.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.atmos_rewards_primary)
            )
            binding.textPaymentContactInfo.setTextAppearance(R.style.AtmosAccountDefault)
            binding.imagePaymentContactInfoChevron.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.atmos_rewards_primary)
            )

            // Labels change with rebranding. Without it, the layout's own text stays in place.
            binding.textMyAccountMileagePlan.text = getString(R.string.points_activity)
            binding.imageMyAccountMileagePlan.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.atmos_rewards_primary)
            )
            binding.textMyAccountMileagePlan.setTextAppearance(R.style.AtmosAccountDefault)
            binding.imageMyAccountMileagePlanChevron.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.atmos_rewards_primary)
            )

            // In this class the rewards row is only made visible here, and its tap opens
            // PERKS_URL.
            binding.viewRewards.isVisible = true
            binding.textViewRewards.setTextAppearance(R.style.AtmosAccountDefault)
            binding.viewRewards.setOnClickListener {
                goToPerksHubExternalBrowser()
            }

            binding.textMyAccountMileageCard.text = getString(R.string.rewards_card)
            binding.imageMyAccountMileageCard.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.atmos_rewards_primary)
            )
            binding.textMyAccountMileageCard.setTextAppearance(R.style.AtmosAccountDefault)
            binding.imageMyAccountMileageCardChevron.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.atmos_rewards_primary)
            )
            binding.imageMyAccountBoardRoomCard.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.atmos_rewards_primary)
            )
            binding.textMyAccountBoardRoomCard.setTextAppearance(R.style.AtmosAccountDefault)
            binding.imageMyAccountBoardRoomCardChevron.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.atmos_rewards_primary)
            )

            // This second sign-out row calls the same signOutWithOktaAuth0 as
            // myAccountButtonSignOut.
            binding.myAccountRebrandingSignout.isVisible = true

            binding.myAccountRebrandingSignout.setOnClickListener {
                auth0ViewModel.signOutWithOktaAuth0()
            }

            binding.imageMyAccountRebrandingSignout.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.atmos_rewards_primary)
            )
            binding.textMyAccountRebrandingSignout
                .setTextAppearance(R.style.AtmosAccountDefault)
            binding.imageMyAccountRebrandingSignoutChevron.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.atmos_rewards_primary)
            )
        }


        // Every setUpData call resets the trip row to UPDATED, whatever the last sync result was.
        setUpTripsSync(TripsSyncStatus.UPDATED)
        setUpYtdAlaskaMilesTowardMillionMilesFlyer()
        setupCreditCardOffers()
    }


    /**
     * In this class the trip row moves to UPDATED or UPDATE_FAILED only through the
     * MY_TRIPS_SYNC_* bus events handled in onEventPosted.
     */
    private fun syncTrips() {
        tripsViewModel.syncTrips()
    }

    /**
     * Chooses one of two placements by isAlaskaVisaHolder, unless shouldHideCreditCardPlacement
     * hides both and returns before any image load.
     */
    private fun setupCreditCardOffers() {
        // Check if we should hide credit card offers
        val shouldHide = shouldHideCreditCardPlacement()

        if (shouldHide) {
            binding.creditCardPlacement.isGone = true
            binding.creditCardOfferPlacement.isGone = true
            return
        }

        // Cardholders use creditCardPlacement and others use creditCardOfferPlacement. A tap
        // listener is attached only when the matching Firebase Remote Config boolean is true.
        when (mProfile.isAlaskaVisaHolder) {
            true -> {
                // Get Cardholder URL
                val url = getCardholderUrl()

                // Load Cardholder Offer Image
                loadCreditView(binding.creditCardPlacement, url)

                // Handle Tap Event
                if (FirebaseRemoteConfig.getInstance().getBoolean("isCardHolderTappable")) {
                    binding.creditCardPlacement.setOnClickListener {
                        creditCardPromotionTapped(true)
                    }
                }
            }

            false -> {
                // Get Non-Cardholder URL
                val url = getNonCardholderUrl()

                // Load Non-Cardholder Offer Image
                loadCreditView(binding.creditCardOfferPlacement, url)

                // Handle Tap Event
                if (FirebaseRemoteConfig.getInstance()
                        .getBoolean("isNonCardHolderTappable")
                ) {
                    binding.creditCardOfferPlacement.setOnClickListener {
                        creditCardPromotionTapped(false)
                    }
                }
            }
        }
    }

    /**
     * Only non-holders can be hidden. For example, a non-holder with hasBarclaysCard true and
     * isBarclaysCardEnabled true gives true. A null hasBarclaysCard counts as false and gives
     * false.
     */
    private fun shouldHideCreditCardPlacement(): Boolean {
        return when {
            // If not Alaska Visa holder, check if we should hide based on Barclays card and feature toggle
            !mProfile.isAlaskaVisaHolder -> {
                val hasBarclayCard = mProfile.hasBarclaysCard ?: false
                val isBarclaysTest = featureManager.isBarclaysCardEnabled()
                hasBarclayCard && isBarclaysTest
            }

            // If Alaska Visa holder, don't hide the placement
            else -> false
        }
    }

    /**
     * Returns the prod address whatever the stored environment is.
     */
    private fun getCardholderUrl(): String {
        return ACCOUNT_CARD_HOLDER
    }

    /**
     * Returns the prod address whatever the stored environment is.
     */
    private fun getNonCardholderUrl(): String {
        return ACCOUNT_NON_CARD_HOLDER
    }


    /**
     * Records an analytics prop that differs for cardholders, then opens the credit card details
     * URL from NetworkConfigUtil for the same cardholder flag.
     */
    private fun creditCardPromotionTapped(isCardholder: Boolean) {
        if (isCardholder) {
            AnalyticsManager.getInstance().trackProp3("Account - Cardholder placement")
        } else {
            AnalyticsManager.getInstance().trackProp3("Account - Card placement")
        }

        val cardUrl = NetworkConfigUtil.getCreditCardDetailsUrl(requireActivity(), isCardholder)
        ExternalLinkIntents.openLink(requireActivity(), cardUrl)
    }

    /**
     * The view is hidden before loading and becomes visible only in Picasso's onSuccess, so a
     * failed load leaves it hidden. NO_CACHE on both network and memory makes Picasso fetch the
     * image again on each call. With the banner toggle off, no load happens and the view stays
     * gone.
     */
    private fun loadCreditView(imageView: ImageView, url: String) {
        when {
            (featureManager.isBofaBannerEnabled()) -> {
                imageView.isGone = true

                Picasso.get()
                    .load(url)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(imageView, object : Callback {
                        override fun onSuccess() {
                            // Show the image once it has loaded
                            imageView.isVisible = true
                        }

                        override fun onError(e: Exception) {
                            imageView.isGone = true
                        }
                    })
            }

            else -> {
                imageView.isGone = true
            }
        }
    }

    /**
     * Sets up the user's wallet balance display.
     */
    private fun setupWalletBalance() {
        // Use mProfile for wallet balance
        val balance = mProfile.walletBalance?.toDoubleOrNull() ?: 0.0

        if (balance > 0) {
            // The default locale decides the symbol placement and separators, while the currency
            // is fixed to USD. In a US locale, 12.5 formats as "$12.50".
            val numberFormat = NumberFormat.getCurrencyInstance()
                .apply {
                    maximumFractionDigits = 2
                    currency = Currency.getInstance("USD")
                }

            binding.myAccountWalletBalance.walletAmount.text = numberFormat.format(balance)

            // Two phrases in the use_balance text are made clickable, each tied to its own web
            // address, before the text is assigned to the subtitle.
            val spannableText =
                SpannableStringBuilder(getString(R.string.use_balance))
            SpannableStringHelper.Factory
                .setPartOfTextClickable(
                    requireActivity(),
                    spannableText,
                    "wallet transactions",
                    "https://www.carrier.example/betaaccount/wallet?lid=wallet-mobapp",
                )
            SpannableStringHelper.Factory
                .setPartOfTextClickable(
                    requireActivity(),
                    spannableText,
                    "full site",
                    "https://www.carrier.example/?SITE_PREF=full",
                )

            binding.myAccountWalletBalance.walletSubtitle.text = spannableText
            // A LinkMovementMethod is needed for the clickable spans to receive taps.
            binding.myAccountWalletBalance.walletSubtitle.movementMethod =
                LinkMovementMethod.getInstance()
        } else {
            // A zero or negative balance, including the 0.0 fallback, hides the whole wallet
            // block.
            binding.myAccountWalletBalance.root.isGone = true
        }
    }

    /**
     * Each state sets the retry button, the progress bar, the message text and colour, and the
     * trips view model's error flag together, so the row and the error flag stay consistent.
     */
    internal fun setUpTripsSync(tripsSyncStatus: TripsSyncStatus) {
        when (tripsSyncStatus) {
            TripsSyncStatus.IN_PROGRESS -> {
                // Clear any trip sync error in the trips ViewModel
                tripsViewModel.showTripSyncError(false)

                binding.myAccountButtonRetry.isGone = true
                binding.myAccountProgressBarTripsSync.isVisible = true

                // Rebranding uses the Atmos primary color, otherwise the default text color
                binding.myAccountTextviewTripsSyncMessage.setTextColor(
                    if (featureManager.isRebrandingEnabled())
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.atmos_rewards_primary
                        )
                    else
                        ContextCompat.getColor(requireActivity(), R.color.text_color_primary)
                )
                binding.myAccountTextviewTripsSyncMessage.text =
                    getString(R.string.trip_sync_in_progress)
            }

            TripsSyncStatus.UPDATE_FAILED -> {
                // Inform trips ViewModel about the failure
                tripsViewModel.showTripSyncError(true)

                binding.myAccountButtonRetry.isVisible = true
                // The retry listener is set again on each failure and calls syncTrips, whose
                // outcome comes back through the bus.
                binding.myAccountButtonRetry.setOnClickListener {
                    syncTrips()
                }
                binding.myAccountProgressBarTripsSync.isGone = true

                // Rebranding uses the Atmos primary color, otherwise the default text color
                binding.myAccountTextviewTripsSyncMessage.setTextColor(
                    if (featureManager.isRebrandingEnabled())
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.atmos_rewards_primary
                        )
                    else
                        ContextCompat.getColor(requireActivity(), R.color.text_color_primary)
                )
                binding.myAccountTextviewTripsSyncMessage.text =
                    getString(R.string.trip_sync_failed)
            }

            // Clears the error flag and hides both the retry button and the progress bar.
            TripsSyncStatus.UPDATED -> {
                // Inform trips ViewModel about success
                tripsViewModel.showTripSyncError(false)

                // Rebranding uses the Atmos primary color, otherwise the default text color
                binding.myAccountTextviewTripsSyncMessage.setTextColor(
                    if (featureManager.isRebrandingEnabled())
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.atmos_rewards_primary
                        ) else
                        ContextCompat.getColor(requireActivity(), R.color.text_color_primary)
                )
                binding.myAccountButtonRetry.isGone = true
                binding.myAccountProgressBarTripsSync.isGone = true
                binding.myAccountTextviewTripsSyncMessage.text = getString(R.string.trip_sync_succeeded)
            }
        }
    }

    /**
     * Sets up the YTD alaska miles toward million miles flyer.
     */
    private fun setUpYtdAlaskaMilesTowardMillionMilesFlyer() {
        // The tier label only appears in the "qualify at" text built by setUpProgressDisplays.
        val destinationCodeMM = getString(R.string.million_miler)
            // A null millionMilesFlown counts as 0, which gives zero progress and the zero plural
            // form.
            val ytdAlaskaMilesToMillionMiles = mProfile.millionMilesFlown ?: 0
        // A null qualification level counts as 0. This makes the progress 0 and the "qualify at"
        // label empty.
        val currentQualificationValueMM = mProfile.millionMilesQualLevel ?: 0
        val title = if (featureManager.isRebrandingEnabled())
            getString(R.string.rewards_lifetime_miles)
        else getString(R.string.qualifications_lifetime_header)
        val progressTitle = if (featureManager.isRebrandingEnabled())
            getString(R.string.rewards_qual_million)
        else getString(R.string.qual_million)
        setUpProgressDisplays(
            destinationCodeMM,
            ytdAlaskaMilesToMillionMiles,
            currentQualificationValueMM,
            title,
            progressTitle,
            binding.composeViewMillionMiler
        )
    }


    /**
     * Helper method to setup progress indicators and labels
     */
    private fun setUpProgressDisplays(
        tier: String,
        currentMiles: Int,
        tierQualLevel: Int,
        title: String,
        progressTitle: String,
        composeView: ComposeView,
        pointsEnabled: Boolean = false
    ) {
        // Format numbers with comma separators using locale
        val formattedCombinedSummaries = NumberFormat.getInstance().format(currentMiles)
        val formattedYtdQualLevel =
            NumberFormat.getInstance().format(tierQualLevel)

        // Use Atmos terminology when the rebranding feature toggle is on and pointsEnabled is true
        val pluralRes = if (featureManager.isRebrandingEnabled() && pointsEnabled) {
            R.plurals.points_format
        } else {
            R.plurals.miles_format
        }

        // The result is a fraction of the qualification level. For example, 250,000 miles against
        // 1,000,000 gives 0.25. Zero or negative miles, or a zero level, give 0.
        val combinedSummariesDescription =
            if (currentMiles > 0 && tierQualLevel != 0) currentMiles.toFloat() / tierQualLevel else 0.0f

        // The plural form is selected by the raw currentMiles count, while the displayed number is
        // the formatted string.
        val combinedSummariesLabelStringFormatted =
            resources.getQuantityString(pluralRes, currentMiles, formattedCombinedSummaries)

        // With a zero qualification level or an empty tier, the max label is an empty string and
        // no "qualify at" text is shown.
        val qualifyAtLabelStringFormatted = if (tierQualLevel != 0 && tier.isNotEmpty()) {
            getString(
                R.string.qual_at_format,
                tier,
                resources.getQuantityString(pluralRes, tierQualLevel, formattedYtdQualLevel)
            )
        } else {
            ""
        }
        // Compose colors
        val colors = mutableListOf(
            if (featureManager.isRebrandingEnabled())
                Integer.toHexString(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.atmos_rewards_accent
                    )
                )
            else
                Integer.toHexString(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.accent
                    )
                ),
            if (featureManager.isRebrandingEnabled())
                Integer.toHexString(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.atmos_rewards_accent
                    )
                )
            else
                Integer.toHexString(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.accent_secondary
                    )
                )
        )
        // The ring fills to the fraction computed above, with gray behind the unfilled part.
        val gradientColors = CustomCircularProgressIndicatorConfig(
            progress = combinedSummariesDescription,
            progressSize = 90,
            strokeWidth = 8,
            progressColors = colors,
            secondaryProgressColor = Integer.toHexString(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.gray
                )
            )
        )

        // Chooses the text colour resource passed to the module view, which depends on the
        // rebranding toggle.
        val nonRebrandingStrChange =
            if (featureManager.isRebrandingEnabled()) R.color.atmos_rewards_primary else R.color.nav_bar_text_unselected

        // Set content to ComposeView
        MyAccountMileageProgressModuleView.setContent(
            title = title,
            textColor = nonRebrandingStrChange,
            progressTitle = progressTitle,
            currentProgress = combinedSummariesLabelStringFormatted,
            maxTitle = qualifyAtLabelStringFormatted,
            config = gradientColors,
            composeView = composeView,
            isRebranding = featureManager.isRebrandingEnabled()
        )
    }

    /**
     * Show Error Dialog based on the params and provides all the parameters with default values and an
     * option to edit based on the need.
     */
    private fun showErrorDialog(
        errorMessage: String,
        positiveTextId: Int = android.R.string.ok,
        negativeTextId: Int? = null,
        onNegativeButtonClick: () -> Unit = {},
        onPositiveButtonClick: () -> Unit
    ) {
        AnalyticsManager.getInstance().trackErrorMessageEvent(errorMessage)
        if (!isErrorDialogShown) {
            isErrorDialogShown = true
            errorDialog = AlertDialog.Builder(requireActivity())
                .setOnDismissListener {
                    isErrorDialogShown = false
                }
                .setMessage(errorMessage)
                .setCancelable(false)
                .apply {
                    // A negative button is added only when a text id is given. Both buttons run
                    // their callback before dismissing.
                    negativeTextId?.let {
                        setNegativeButton(it) { dialog, _ ->
                            onNegativeButtonClick()
                            dialog?.dismiss()
                        }
                    }
                    setPositiveButton(positiveTextId) { dialog, _ ->
                        onPositiveButtonClick()
                        dialog?.dismiss()
                    }
                }
                .create()
            errorDialog?.show()
        }
    }

    /**
     * getSavedProfile reports whether a saved profile exists. A dialog appears only for a
     * non-blank message with no saved profile, and its OK button signs the user out. In every
     * other case nothing is shown.
     */
    internal fun handleError(errorMessage: String) {
        myAccountViewModel.getSavedProfile { profileExists ->
            when {
                errorMessage.isNotBlankOrEmpty() && !profileExists -> {
                    showErrorDialog(
                        errorMessage = getString(R.string.account_not_available_no_profile_error),
                        positiveTextId = android.R.string.ok
                    ) {
                        // Sign out
                        auth0ViewModel.signOutWithOktaAuth0()
                    }
                }
            }
        }
    }


    /**
     * Shared with the host activity, so a sign-out started here is observed through the same
     * instance the activity uses.
     */
    internal val auth0ViewModel: AuthViewModel by activityViewModel()
    /**
     * Unregistering here ends bus delivery to this instance, and any open error dialog is
     * dismissed and dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Unregister from the event bus
        BusProvider.getInstance().unregister(this)
        errorDialog?.dismiss()
        errorDialog = null
        loadingDialog.dismiss()
    }

    /**
     * Otto delivers on the poster's thread, so each branch switches to the UI thread before
     * touching views or view models.
     */
    @Subscribe
    fun onEventPosted(event: Event) {
        when {
            event.eventType == EventType.USER_SIGNED_IN -> {
                // After sign-in, a trip sync starts and isProfileAlreadyLoaded runs in a
                // fragment-scoped coroutine.
                requireActivity().runOnUiThread {
                    syncTrips()

                    // The profile will be loaded by the ViewModel
                    lifecycleScope.launch {
                        myAccountViewModel.isProfileAlreadyLoaded()
                    }
                }
            }

            event.eventType == EventType.MY_TRIPS_SYNC_FAILED -> {
                requireActivity().runOnUiThread {
                    // The bus registration outlives the view, so a null view means the row update
                    // is skipped.
                    if (view != null) setUpTripsSync(TripsSyncStatus.UPDATE_FAILED)
                }
            }

            event.eventType == EventType.MY_TRIPS_SYNC_COMPLETED -> {
                requireActivity().runOnUiThread {
                    if (view != null) setUpTripsSync(TripsSyncStatus.UPDATED)
                    // Show dialog only if there is data
                    if (event.data != null) {
                        AlertDialog
                            .Builder(requireActivity())
                            .setMessage(event.data.toString())
                            .setPositiveButton(R.string.txtOK, null)
                            .show()
                    }
                }
            }
        }
    }

    /**
     * Created on first access. It is separate from the loader built in onViewCreated and is driven
     * only by sign-out states.
     */
    private val loadingDialog: AlertDialog by lazy {
        AlaskaProgressDialog.createProgressDialog(
            requireActivity(),
            getString(R.string.loading)
        )
    }

    /**
     * Handle auth0 Logout.
     */
    private fun setUpAuth0SignOutObserver() {
        // While STARTED, observeSignOutAuth0State runs in a child coroutine next to this
        // collector. Loading and Composing show the dialog. Success dismisses it and resets
        // NavigationBarActivity.sNewHomeNavigationResetEvent to false. Error shows the error
        // message, or a generic text when the message is null. Any other state only dismisses the
        // dialog.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeSignOutAuth0State() }
                auth0ViewModel.signOutFn.collect { state ->
                    when (state) {
                        is SignOutFnState.Loading -> loadingDialog.show()
                        is SignOutFnState.Composing -> loadingDialog.show()
                        is SignOutFnState.Success -> {
                            loadingDialog.dismiss()
                            NavigationBarActivity.sNewHomeNavigationResetEvent = false
                        }

                        is SignOutFnState.Error -> {
                            loadingDialog.dismiss()
                            val errorMessage = state.error.message
                                ?: getString(R.string.something_went_wrong_message)
                            GuiUtils.showErrorDialogWithAnalytics(errorMessage, requireActivity())
                        }

                        else -> {
                            loadingDialog.dismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared with the host activity. Its error value is passed to the account cards view.
     */
    internal val newHomeScreenViewModel: NewHomeScreenViewModel by activityViewModel()

    /**
     * Read once per fragment instance on first access, so a later change to the toggle takes
     * effect only in a new instance.
     */
    val isDualBrandHeaderEnabled: Boolean by lazy { featureManager.isDualBrandHeaderEnabled() }


    /**
     * Always opens the prod PERKS_URL in an external browser.
     */
    fun goToPerksHubExternalBrowser() {
        ExternalLinkIntents.openLink(requireContext(), PERKS_URL)
    }

    /**
     * The binding is captured before launching, so the coroutine works on the views bound at call
     * time. The returned Job runs on Dispatchers.Main.
     */
    private fun setNewAccountsScreen(): Job {
        val accountBinding = binding
        return lifecycleScope.launch(Dispatchers.Main) {
            val includeNewAccountsCardsLayout = accountBinding.includeNewAccountsCardsLayout
            val includeNewAccountPaymentsWallet = accountBinding.includeNewAccountPaymentsWallet

            // Cards are shown unless the remote config hides them
            if (!RemoteConfigUtil.shouldHideAccountCardTest()) {
                // setCards runs before the Compose content reads accountCardItemList.
                myAccountViewModel.setCards()

                includeNewAccountsCardsLayout.noConnectionEmptyState.isVisible = false
                includeNewAccountsCardsLayout.cardsEmptyState.isVisible = false
                includeNewAccountsCardsLayout.newAccountText.isVisible = true
                includeNewAccountsCardsLayout.rvNewAccountCards.isVisible = true

                includeNewAccountsCardsLayout.rvNewAccountCards.setContent {
                    AccountsStaffModuleView(
                        modifier = Modifier.fillMaxWidth(),
                        accountsStaffModuleState = newHomeScreenViewModel.error,
                        retryText = getString(R.string.retry),
                        accountCardItems = myAccountViewModel.accountCardItemList,
                        rrCloudImgUrl = BuildConfig.AVIEN_RR_CLOUD_URL,
                        onRetry = {},
                        onCardClick = { cardName ->
                            if (cardName.isNotEmpty()) {
                                // The card name is matched to a CardsClick entry name.
                                // "CARD_CLICK_WALLET" calls openWallet, while an unknown name
                                // gives null and hits else, so nothing happens. Empty names are
                                // filtered out above.
                                when (CardsClick.entries.firstOrNull { it.name == cardName }) {
                                    CardsClick.CARD_CLICK_LOYALTY -> {
                                        myAccountViewModel.openLoyaltyCard()
                                    }

                                    CardsClick.CARD_CLICK_PERSONAL -> {
                                        myAccountViewModel.openPersonalInfo()
                                    }

                                    CardsClick.CARD_CLICK_WALLET -> {
                                        myAccountViewModel.openWallet()
                                    }

                                    CardsClick.CARD_CLICK_SECURITY -> {
                                        myAccountViewModel.openSecurity()
                                    }

                                    CardsClick.CARD_CLICK_PAYMENT -> {
                                        myAccountViewModel.openPaymentInfo()
                                    }

                                    else -> Unit
                                }
                            }
                        }
                    )
                }
            } else {
                includeNewAccountsCardsLayout.root.isVisible = false
            }
            // The payments and wallet block is shown whether or not the cards are hidden.
            includeNewAccountPaymentsWallet.root.isVisible = true
        }
    }

    /**
     * Passing false leaves the header's current visibility unchanged.
     */
    internal fun updateHeaderVisibility(showDualBrandHeader: Boolean) {
        if (showDualBrandHeader) {
            binding.topHeaderComposeView.isVisible = true
        }
    }
}

/** The account cards and the payments and wallet block: layouts included in fragment_my_account. */
private val FragmentMyAccountBinding.includeNewAccountsCardsLayout: LayoutNewAccountsCardsBinding
    get() = LayoutNewAccountsCardsBinding.bind(root.findViewById(R.id.include_new_accounts_cards_layout))

/**
 * Every read binds again through findViewById, so each access returns a new binding object over
 * the same views.
 */
private val FragmentMyAccountBinding.includeNewAccountPaymentsWallet: LayoutNewAccountPaymentsWalletBinding
    get() = LayoutNewAccountPaymentsWalletBinding.bind(root.findViewById(R.id.include_new_account_payments_wallet))
