/*
 * Shows the signed-in member's account screen: profile fields, tier, miles, wallet, credit-card
 * placements, trip-sync status and mileage progress rings, with links onward to other screens.
 * Each onStart fetches the profile asynchronously behind a progress dialog. When it arrives,
 * setupProfile stores it, fills every section through setUpData and starts a trip sync. A failed
 * fetch goes to handleError instead. The fragment is registered on the Otto bus from onCreate to
 * onDestroy, and sync completion or failure events arriving there switch the sync row between its
 * three states.
 */
package com.ixleto.android.fragments.newhomescreen

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView

import com.ixleto.android.R
import com.ixleto.android.activities.DigitalMembershipCardActivity
import com.ixleto.android.activities.LoginActivity
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.activities.MileagePlanActivity
import com.ixleto.android.activities.paymentandcontactinfo.PaymentAndContactInfoActivity
import com.ixleto.android.activities.digitalmembershipcard.ModernLoungeCardActivity
import com.ixleto.android.activities.digitalmembershipcard.ModernMileagePlanCardActivity
import com.ixleto.android.activities.modernmpactivity.ModernMileagePlanActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.databinding.FragmentMyAccountBinding
import com.ixleto.android.fragments.perks.PerksHubFragment
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.ProfileManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Profile
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.DigitalMembershipCardActivityHelpers
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.GuiUtils
import com.ixleto.android.utils.MyAccountUtil
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.SpannableStringHelper
import com.ixleto.android.utils.TierStatusUtil
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import com.ixleto.android.utils.compose.config.CustomCircularProgressIndicatorConfig
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.MyAccountMileageProgressModuleView
import com.ixleto.android.views.newhomescreen.TopLevelHeaderView
import com.android.volley.VolleyError
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.otto.Subscribe
import com.squareup.picasso.Picasso
import com.urbanairship.UAirship

import java.text.NumberFormat
import java.util.Currency

import org.koin.java.KoinJavaComponent

/**
 * Fragment for the account tab; every profile-based section depends on mProfile, so none of the
 * setUp methods may run before onProfileAvailable has assigned it.
 */
class MyAccountFragment: Fragment() {

    /**
     * Assigned only in the profile callback, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mProfile: Profile
    /**
     * Inflated in onCreateView and read by all setUp methods and bus handlers.
     */
    private lateinit var binding: FragmentMyAccountBinding
    /**
     * Gates the next-stop tier section in setUpNextStopTier; while false that section is hidden.
     */
    private var isNextStopSectionEnabled: Boolean = false
    /**
     * Resolved lazily from Koin on first .value access; supplies the feature flags that pick
     * between modern and legacy screens.
     */
    private val featureManager: Lazy<FeatureManager> = KoinJavaComponent.inject(FeatureManager::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration here is paired with unregister in onDestroy, so bus events reach the
        // fragment for its whole lifetime, including when no view exists.
        BusProvider.getInstance().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent; the fragment manager attaches the returned root to the
        // container.
        binding = FragmentMyAccountBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Runs on every start, so returning to this screen refetches the profile and rebuilds all
     * sections.
     */
    override fun onStart() {
        super.onStart()

        // Modal loading dialog; both callback branches dismiss it once they have handled a result
        // or an error.
        val progressDialog = AlaskaProgressDialog.createProgressDialog(
            requireActivity(),
            getString(R.string.loading)
        )
        progressDialog.show()

        // The callback may arrive after the fragment is detached, hence the isAdded checks before
        // any requireActivity or binding use.
        ProfileManager.getInstance().getProfileAsync(object : ProfileManager.ProfileCallback {
            override fun onProfileAvailable(profile: Profile) {
                // Without this guard, requireActivity inside setupProfile would throw once the
                // fragment is detached. In that case the dialog is also left showing.
                if (!isAdded) return
                mProfile = profile

                // Must precede the attribute map below only because it assigns nothing that map
                // needs; it uses mProfile, which is set on the line above.
                setupProfile()
                // An empty tierStatus is sent as "STANDARD", so the attribute never goes out
                // blank; isSignedIn is always true here because a profile was returned.
                AlaskaApplication.initOptimizely(
                    mutableMapOf(
                        "tierStatus" to if (profile.tierStatus.isEmpty()) "STANDARD" else profile.tierStatus,
                        "mileagePlanNumber" to profile.mileagePlanNumber,
                        "accountGuid" to profile.accountGuid,
                        "isSignedIn" to true,
                        "version" to "5.0.2"
                    )
                )

                progressDialog.dismiss()
                // Posted after the initialisation call so subscribers only react once the new
                // attributes are in place.
                BusProvider.getInstance().post(
                    Event(EventType.OPTIMIZELY_ATTRIBUTES_UPDATED, null)
                )
            }

            // Shows the error (and may sign out) before closing the loading dialog.
            override fun onFailure(error: VolleyError) {
                if (!isAdded) return
                handleError(error)
                progressDialog.dismiss()
            }
        })
    }

    /**
     * The header is rebuilt on each resume because onDestroy and other screens may have altered
     * the status bar colour.
     */
    override fun onResume() {
        super.onResume()
        setupToolbar()

        // MainActivity.isPerks is a one-shot request: it is cleared right after navigating so the
        // next resume does not open the perks hub again.
        if (MainActivity.isPerks) {
            goToPerksHub()
            MainActivity.isPerks = false
        }
    }

    /**
     * Flips the sync row to IN_PROGRESS first, then starts the engine; the outcome comes back as a
     * MY_TRIPS_SYNC_COMPLETED or MY_TRIPS_SYNC_FAILED bus event.
     */
    private fun syncTrips() {
        setUpTripsSync(TripsSyncStatus.IN_PROGRESS)
        AlaskaApplication.getInstance().tripsSyncEngine.startMyTripsSync()
    }

    /**
     * Reveals the account container and fills every section from mProfile. It is called only from
     * setupProfile.
     */
    private fun setUpData() {
        binding.myAccountContainer.visibility = View.VISIBLE
        binding.myAccountName.text = mProfile.fullName
        binding.paymentAndContactInfo.setOnClickListener {
            startActivity(Intent(requireActivity(), PaymentAndContactInfoActivity::class.java))
        }
        binding.myAccountMileagePlan.setOnClickListener { goToMileagePlanActivity() }
        binding.myAccountMileageCard.setOnClickListener { goToMileagePlanCard() }
        // The perks entry is shown and clickable only when the feature flag is on; otherwise it is
        // removed from layout.
        if (featureManager.value.isPerksLandingScreenEnabled) {
            binding.perksLandingScreen.visibility = View.VISIBLE
            binding.perksLandingScreen.setOnClickListener { goToPerksHub() }
        } else {
            binding.perksLandingScreen.visibility = View.GONE
        }
        // The lounge card row and its divider appear only for boardroom members and are hidden
        // together so no stray divider remains.
        if(mProfile.isBoardroomMember) {
            binding.myAccountBoardRoomCardDivider.root.visibility = View.VISIBLE
            binding.myAccountBoardRoomCard.visibility = View.VISIBLE
            binding.myAccountBoardRoomCard.setOnClickListener { goToAlaskaLoungeCard() }
        } else {
            binding.myAccountBoardRoomCardDivider.root.visibility = View.GONE
            binding.myAccountBoardRoomCard.visibility = View.GONE
        }

        // The sync row is set to UPDATED here, but setupProfile calls syncTrips right afterwards,
        // which immediately switches it to IN_PROGRESS.
        setUpTierStatus()
        setUpNextStopTier()
        setUpMileagePlanNumber()
        setUpAvailableMiles()
        setupWalletBalance()
        setUpTripsSync(TripsSyncStatus.UPDATED)
        setUpYtdAlaskaAndPartnerQualifyingMiles()
        setUpYtdAlaskaMilesTowardMillionMilesFlyer()
        setUpSignOutButton()
        setupCreditCardOffers()
    }

    /**
     * Exactly one placement is shown: cardholders get creditCardPlacement with the cardholder
     * image, everyone else gets creditCardOfferPlacement with the offer image.
     */
    private fun setupCreditCardOffers() {
        if (mProfile.isAlaskaVisaHolder) {
            loadCreditView(
                binding.creditCardPlacement,
                NetworkConfigUtil.getCreditCardImageUrl(requireActivity(), true)
            )
            // Tapping is enabled only when the remote-config boolean is true; an undefined key
            // reads as false, leaving the image without a click listener.
            if (FirebaseRemoteConfig.getInstance().getBoolean("isCardHolderTappable")) {
                binding.creditCardPlacement.setOnClickListener { creditCardPromotionTapped(true) }
            }
        } else {
            loadCreditView(
                binding.creditCardOfferPlacement,
                NetworkConfigUtil.getCreditCardImageUrl(requireActivity(), false)
            )
            if (FirebaseRemoteConfig.getInstance().getBoolean("isNonCardHolderTappable")) {
                binding.creditCardOfferPlacement.setOnClickListener { creditCardPromotionTapped(false) }
            }
        }
    }

    /**
     * Logs which placement was tapped and opens the matching details URL; cardHolder selects both
     * the label and the URL.
     */
    private fun creditCardPromotionTapped(cardHolder: Boolean) {
        if (cardHolder) {
            AnalyticsManager.getInstance().trackProp3("Account - Cardholder placement")
        } else {
            AnalyticsManager.getInstance().trackProp3("Account - Card placement")
        }
        ExternalLinkIntents.openLink(
            requireActivity(),
            NetworkConfigUtil.getCreditCardDetailsUrl(requireActivity(), cardHolder)
        )
    }

    /**
     * Makes the image visible first so it takes part in layout, then loads it once layout has
     * happened.
     */
    private fun loadCreditView(imageView: ImageView, url: String) {
        imageView.visibility = View.VISIBLE
        // Picasso load is triggered from the global-layout callback, so it runs on each layout
        // pass of the view tree rather than just once.
        imageView.viewTreeObserver.addOnGlobalLayoutListener {
            Picasso.get().load(url).into(imageView)
        }
    }

    /**
     * Sets the Compose content of the header with the account title; AppTheme is asked to change
     * the status bar colour.
     */
    private fun setupToolbar() {
        binding.topHeaderComposeView.setContent {
            AppTheme(changeStatusBarColor = true) {
                TopLevelHeaderView(title = getString(R.string.account))
            }
        }
    }

    /**
     * Builds the tier row; for MVP tiers the alliance label is appended on a second line.
     */
    private fun setUpTierStatus() {
        binding.myAccountTier.itemMyAccountRowTextviewLabel.text = getString(R.string.tier_status)
        var tierValue = getTierStatus()

        // Matches the raw tier text: "MVP" maps to ruby, "MVP Gold" to sapphire, and both "MVP
        // Gold 100K" and "MVP Gold 75K" to emerald. Any other value, including the member
        // fallback, gets no second line.
        when (getTierStatus()) {
            "MVP" -> {
                val oneworld = getString(R.string.oneworld_ruby)
                // trimIndent drops the first and last blank lines and the five-space indent,
                // leaving "\n" plus the label, e.g. "MVP" becomes "MVP\n" followed by the ruby
                // string.
                tierValue += """
     
     $oneworld
     """.trimIndent()
            }

            "MVP Gold" -> {
                val oneworld = getString(R.string.oneworld_sapphire)
                tierValue += """
     
     $oneworld
     """.trimIndent()
            }

            "MVP Gold 100K", "MVP Gold 75K" -> {
                val oneworld = getString(R.string.oneworld_emerald)
                tierValue += """
     
     $oneworld
     """.trimIndent()
            }
        }

        // The combined text is wrapped in a spannable builder so that
        // SpannableStringHelper.setPartOfTextBold can apply styling for the "one" substring.
        val sb = SpannableStringBuilder(tierValue)
        SpannableStringHelper.setPartOfTextBold(sb, "one")

        binding.myAccountTier.itemMyAccountRowTextviewValue.text = sb
    }

    /**
     * Falls back to the member string when tier is null or empty, so the tier rows never show
     * blank.
     */
    private fun getTierStatus(): String =
        if (mProfile.tier != null && mProfile.tier.isNotEmpty()) mProfile.tier else getString(R.string.member)

    /**
     * Falls back to the MVP tier string when nextTier is null or empty.
     */
    private fun getNextTier(): String =
        if (mProfile.nextTier != null && mProfile.nextTier.isNotEmpty()) mProfile.nextTier else getString(
            R.string.tier_status_mvp
        )

    /**
     * Shows the placeholder string unless the mileage plan number is non-null and non-empty.
     */
    private fun setUpMileagePlanNumber() {
        binding.myAccountMileagePlanNumber.itemMyAccountRowTextviewLabel.text = getString(R.string.mileage_plan_number)
        var mpNumber = getString(R.string.empty_string_place_holder)
        if (mProfile.mileagePlanNumber != null && mProfile.mileagePlanNumber.isNotEmpty()) {
            mpNumber = mProfile.mileagePlanNumber
        }
        binding.myAccountMileagePlanNumber.itemMyAccountRowTextviewValue.text = mpNumber
    }

    private fun setUpAvailableMiles() {
        binding.myAccountAvailableMiles.itemMyAccountRowTextviewLabel.text = getString(R.string.available_miles)
        // NumberFormat.getInstance uses the default locale, so 125000 shows as "125,000" in an
        // English locale.
        binding.myAccountAvailableMiles.itemMyAccountRowTextviewValue.text = NumberFormat.getInstance().format(mProfile.milesAvailable)
    }

    /**
     * The wallet card is filled only when the profile reports a balance; otherwise its whole root
     * is hidden.
     */
    private fun setupWalletBalance() {
        if (mProfile.hasWalletBalance()) {
            // Currency formatter with USD forced regardless of locale and at most two decimals,
            // e.g. 12.5 formats as "$12.50" in a US locale.
            val format: NumberFormat = NumberFormat.getCurrencyInstance()
            format.maximumFractionDigits = 2
            format.currency = Currency.getInstance("USD")
            binding.myAccountWalletBalance.walletAmount.text = format.format(mProfile.walletBalance)

            val subtitle: String = getString(R.string.use_balance)
            val builder: SpannableStringBuilder = SpannableStringBuilder(subtitle)
            // Each call turns the given phrase inside the use_balance text into a link to the
            // given URL; if a phrase is absent from the localised string, nothing is linked for
            // it.
            SpannableStringHelper.setPartOfTextClickable(
                requireActivity(), builder, "wallet transactions", "https://www.airline.example/betaaccount/wallet?lid=wallet-mobapp"
            )
            SpannableStringHelper.setPartOfTextClickable(
                requireActivity(), builder, "full site", "https://www.airline.example/?SITE_PREF=full"
            )
            binding.myAccountWalletBalance.walletSubtitle.setText(builder)
            // LinkMovementMethod is required for the clickable spans in the subtitle to receive
            // taps.
            binding.myAccountWalletBalance.walletSubtitle.movementMethod = LinkMovementMethod.getInstance()
        } else {
            // Only the root is hidden, so none of the wallet views are filled in this case.
            binding.myAccountWalletBalance.root.visibility = View.GONE
        }
    }

    /**
     * Drives the sync row through three states, each setting retry button, spinner, message colour
     * and text together so no state inherits views from the previous one.
     */
    private fun setUpTripsSync(tripsSyncStatus: TripsSyncStatus) {
        when (tripsSyncStatus) {
            TripsSyncStatus.IN_PROGRESS -> {
                binding.myAccountButtonRetry.visibility = View.GONE
                binding.myAccountProgressBarTripsSync.visibility = View.VISIBLE
                binding.myAccountTextviewTripsSyncMessage.setTextColor(ContextCompat.getColor(requireActivity(), R.color.text_color_primary))
                binding.myAccountTextviewTripsSyncMessage.text = getString(R.string.trip_sync_in_progress)
            }

            TripsSyncStatus.UPDATED -> {
                binding.myAccountTextviewTripsSyncMessage.setTextColor(ContextCompat.getColor(requireActivity(), R.color.text_color_primary))
                binding.myAccountButtonRetry.visibility = View.GONE
                binding.myAccountProgressBarTripsSync.visibility = View.GONE
                binding.myAccountTextviewTripsSyncMessage.text = getString(R.string.trip_sync_succeeded)
            }

            // Only the failed state shows the retry button; tapping it calls syncTrips, which
            // moves the row back to IN_PROGRESS.
            TripsSyncStatus.UPDATE_FAILED -> {
                binding.myAccountButtonRetry.visibility = View.VISIBLE
                binding.myAccountButtonRetry.setOnClickListener { syncTrips() }
                binding.myAccountProgressBarTripsSync.visibility = View.GONE
                binding.myAccountTextviewTripsSyncMessage.setTextColor(ContextCompat.getColor(requireActivity(), R.color.text_on_light_error))
                binding.myAccountTextviewTripsSyncMessage.text = getString(R.string.trip_sync_failed)
            }
        }
    }

    /**
     * Elite-status ring: partner miles flown this year against the partner-miles threshold for the
     * next tier.
     */
    private fun setUpYtdAlaskaAndPartnerQualifyingMiles() {
        val nextTier = mProfile.nextTier
        val milesFlown = mProfile.YTDFlown.partnerMiles
        val qualifyingLevel = mProfile.qualLevels.partnerMiles
        val header = getString(R.string.qualifications_header)
        val progressTitle = getString(R.string.qual_partner_miles)

        setUpProgressDisplays(
            nextTier,
            milesFlown,
            qualifyingLevel,
            header,
            progressTitle,
            binding.composeViewEliteStatus
        )
    }

    /**
     * Lifetime ring: miles toward the million-miler level, using the million_miler string as the
     * target name.
     */
    private fun setUpYtdAlaskaMilesTowardMillionMilesFlyer() {
        val nextTier = getString(R.string.million_miler)
        val milesFlown = mProfile.millionMilesFlown
        val qualifyingLevel = mProfile.millionMilesQualLevel
        val header = getString(R.string.qualifications_lifetime_header)
        val progressTitle = getString(R.string.qual_million)

        setUpProgressDisplays(
            nextTier,
            milesFlown,
            qualifyingLevel,
            header,
            progressTitle,
            binding.composeViewMillionMiler
        )
    }

    /**
     * Shared builder for both progress rings: formats the counts, computes the fill fraction and
     * target label, and hands them to MyAccountMileageProgressModuleView for the given
     * ComposeView.
     */
    private fun setUpProgressDisplays(
        nextTierName: String,
        milesCount: Int,
        milesNeededCount: Int,
        title: String,
        progressBarTitle: String,
        composeView: ComposeView
    ) {
        val milesCountString = NumberFormat.getInstance().format(milesCount)
        val milesNeededCountString = NumberFormat.getInstance().format(milesNeededCount)
        // The plural form is chosen by milesCount, so 1 picks the singular wording and 12500 the
        // plural one with "12,500" inserted.
        val milesFlownLabel = resources.getQuantityString(R.plurals.miles_format, milesCount, milesCountString)
        // Fill fraction, e.g. 12500 of 25000 gives 0.5. Zero or negative on either side gives 0,
        // which also avoids dividing by zero; values above the threshold yield more than 1.
        val milesPercent = if (milesCount > 0 && milesNeededCount > 0) milesCount.toFloat() / milesNeededCount.toFloat() else 0f
        // The "at" label is empty when there is no threshold or no tier name, e.g. 25000 with
        // "MVP" gives qual_at_format filled with "MVP" and "25,000 miles".
        val horizontalRegionLabel = if (milesNeededCount != 0 && nextTierName.isNotEmpty()) {
            val milesNeededLabel = resources.getQuantityString(R.plurals.miles_format, milesNeededCount, milesNeededCountString)
            getString(R.string.qual_at_format, nextTierName, milesNeededLabel)
        } else {
            ""
        }

        // Colours are passed as hex strings of the ARGB int; an opaque colour such as 0xFF1A2B3C
        // becomes "ff1a2b3c".
        val gradientColors = listOf(
            Integer.toHexString(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.accent
                )
            ),
            Integer.toHexString(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.accent_secondary
                )
            )
        )

        // Progress ring settings: rotated 90 degrees, stroke width 8, gradient from accent to
        // accent_secondary over a gray track.
        val configuration = CustomCircularProgressIndicatorConfig(
            progressPercentage = milesPercent,
            rotationDegrees = 90,
            strokeWidth = 8,
            gradientStartEndColor = gradientColors,
            trackColor = Integer.toHexString(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.gray
                )
            )
        )

        MyAccountMileageProgressModuleView.setContent(
            title = title,
            progressBarTitle = progressBarTitle,
            currentMilesValue = milesFlownLabel,
            nextTier = horizontalRegionLabel,
            progressIndicatorConfiguration = configuration,
            composeView = composeView
        )
    }

    /**
     * Sign-out is delegated entirely to MyAccountUtil.processSignOut with the hosting activity.
     */
    private fun setUpSignOutButton() {
        binding.myAccountButtonSignOut.setOnClickListener { MyAccountUtil.processSignOut(requireActivity()) }
    }

    /**
     * Logs the message to analytics, then shows a non-cancelable dialog whose OK button finishes
     * the hosting activity.
     */
    private fun showErrorDialog(errorMessage: String) {
        AnalyticsManager.getInstance().trackErrorMessageEvent(errorMessage)
        AlertDialog.Builder(requireActivity())
            .setMessage(errorMessage)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> requireActivity().finish() }
            .create()
            .show()
    }

    /**
     * Persists display data, announces the profile, identifies the contact, then builds the screen
     * and starts a trip sync, in that order.
     */
    private fun setupProfile() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        val editor = sharedPreferences.edit()

        // A non-empty nickname wins over the first name for the stored user_full_name.
        val name = if (mProfile.nickName != null && mProfile.nickName.isNotEmpty()) mProfile.nickName else mProfile.firstName
        editor.putString("user_full_name", name)
        editor.putString("tier_status", TierStatusUtil.mapTierStatus(mProfile.tier, mProfile.isMillionMiler))
        editor.apply()

        // Posted after the preferences are applied, so subscribers reading user_full_name or
        // tier_status see the new values.
        BusProvider.getInstance().post(Event(EventType.USER_PROFILE_AVAILABLE, null))

        // Identifies the UAirship contact by the profile's account GUID.
        val optimizelyUserContext = UAirship.shared().getContact()
        optimizelyUserContext.identify(mProfile.accountGuid)

        // setUpData sets the sync row to UPDATED, and syncTrips then switches it to IN_PROGRESS,
        // so the latter must come second.
        setUpData()
        syncTrips()
    }

    /**
     * Always shows the error dialog; for the two listed exception codes it also signs out, opens
     * LoginActivity and finishes the activity.
     */
    private fun handleError(error: VolleyError) {
        val errorMessage = VolleyNetworkExceptionUtil.getErrorMessage(error, requireActivity())
        showErrorDialog(errorMessage)

        val exceptionCode = VolleyNetworkExceptionUtil.getExceptionCode(error)
        // Codes are compared as strings ignoring case; only "-4003" and "-4099" trigger the forced
        // sign-out.
        if (exceptionCode.equals("-4003", ignoreCase = true) || exceptionCode.equals("-4099", ignoreCase = true)) {
            MyAccountUtil.processSignOut(requireActivity())
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
            requireActivity().finish()
        }
    }

    /**
     * Unregisters from the bus so no further sync events call into the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()

        BusProvider.getInstance().unregister(this)
        // Resets the status bar to white after the header had asked AppTheme to change its colour.
        requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.white)
    }

    /**
     * States shown by the trips-sync row; see setUpTripsSync.
     */
    private enum class TripsSyncStatus {
        IN_PROGRESS,
        UPDATED,
        UPDATE_FAILED
    }

    /********************
     * Events
     */
    @Subscribe
    fun onEventPosted(event: Event<out Any, out Any>) {
        // Bus events may be posted off the main thread, so both sync branches hop to the UI thread
        // before touching views. All other event types are ignored.
        when (event.eventType) {
            // On completion the row returns to UPDATED; any non-null event data is shown as its
            // toString text in an OK dialog.
            EventType.MY_TRIPS_SYNC_COMPLETED -> requireActivity().runOnUiThread {
                setUpTripsSync(TripsSyncStatus.UPDATED)
                val msgId = event.data
                if (msgId != null) {
                    AlertDialog.Builder(requireActivity())
                        .setMessage(msgId.toString())
                        .setPositiveButton(R.string.txtOK, null)
                        .show()
                }
            }
            // Failure switches the row to UPDATE_FAILED, which exposes the retry button.
            EventType.MY_TRIPS_SYNC_FAILED -> requireActivity().runOnUiThread { setUpTripsSync(TripsSyncStatus.UPDATE_FAILED) }
            else -> {}
        }
    }

    /**
     * Fills the next-stop section when the flag allows: current tier, next tier, an info text and
     * tier-specific colours, plus a learn-more link.
     */
    private fun setUpNextStopTier() {
        if (isNextStopSectionEnabled) {
            val tierStatus = getTierStatus()

            binding.nextStopTierSection.nsTierStatus.text = tierStatus
            binding.nextStopTierSection.nsNextStop.text = getNextTier()
            binding.nextStopTierSection.nsInfo.text = getString(R.string.next_stop_mvp)

            // Default info is next_stop_mvp; "MVP" and "MVP Gold" replace it with the next step's
            // text and recolour both labels. "MVP Gold 75K" hides the next-stop block and info,
            // and any other tier only recolours the next-stop label.
            when (tierStatus) {
                "MVP" -> {
                    binding.nextStopTierSection.nsInfo.text = getString(R.string.next_stop_mvpg)
                    binding.nextStopTierSection.nsTierStatus.setTextColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.next_stop_tier_mvp
                        )
                    )
                    binding.nextStopTierSection.nsNextStop.setTextColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.next_stop_tier_mvp_gold
                        )
                    )
                }

                "MVP Gold" -> {
                    binding.nextStopTierSection.nsInfo.text = getString(R.string.next_stop_mvpg75k)
                    binding.nextStopTierSection.nsTierStatus.setTextColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.next_stop_tier_mvp_gold
                        )
                    )
                    binding.nextStopTierSection.nsNextStop.setTextColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.next_stop_tier_mvp_gold_75k
                        )
                    )
                }

                "MVP Gold 75K" -> {
                    binding.nextStopTierSection.nsNextStopContainer.visibility = View.GONE
                    binding.nextStopTierSection.nsInfo.visibility = View.GONE
                    binding.nextStopTierSection.nsTierStatus.setTextColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.next_stop_tier_mvp_gold_75k
                        )
                    )
                }

                else -> {
                    binding.nextStopTierSection.nsNextStop.setTextColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.next_stop_tier_mvp
                        )
                    )
                }
            }

            // Allows any link spans in the info text to respond to taps.
            binding.nextStopTierSection.nsInfo.movementMethod = LinkMovementMethod()
            binding.nextStopTierSection.nsLearnMore.setOnClickListener {
                ExternalLinkIntents.openLink(
                    requireActivity(),
                    "https://www.airline.example/content/mileage-plan/membership-benefits?lid=elite-benefits:airline?lid=learn-more:next-stop"
                )
            }
        } else {
            binding.nextStopTierSection.root.visibility = View.GONE
        }
    }

    /**
     * Opens the mileage plan screen unless the device is offline and there is no cached mileage
     * plan data to show, in which case only an error dialog appears.
     */
    private fun goToMileagePlanActivity() {
        if (!VolleyServiceManager.isOnline(requireActivity()) &&
            !DataManager.getInstance().getmMileagePlanActivityDataManager().canShowCachedData(requireActivity())
        ) {
            GuiUtils.showErrorDialogWithAnalytics(getString(R.string.network_error_generic), requireActivity())
        } else {
            // The modern screen receives the mileage plan number as an extra; the legacy screen
            // gets no extras.
            val intent = if (featureManager.value.isModernMileagePlanActivityEnabled) {
                Intent(requireActivity(), ModernMileagePlanActivity::class.java).apply {
                    putExtra("mileage_plan_number", mProfile.mileagePlanNumber)
                }
            } else {
                Intent(requireActivity(), MileagePlanActivity::class.java)
            }
            startActivity(intent)
        }
    }

    /**
     * Opens the digital membership card for the mileage plan card; the feature flag picks the
     * modern or legacy activity.
     */
    private fun goToMileagePlanCard() {
        val intent = if (featureManager.value.isModernDigitalMembershipCardEnabled) {
            Intent(requireActivity(), ModernMileagePlanCardActivity::class.java)
        } else {
            Intent(requireActivity(), DigitalMembershipCardActivity::class.java)
        }.apply {
            // The card type extra lets the shared legacy DigitalMembershipCardActivity tell this
            // card apart from the lounge card.
            putExtra("extra_digital_membership_card_type", DigitalMembershipCardActivityHelpers.DigitalMembershipType.MileagePlanCard.toString())
        }
        startActivity(intent)
    }

    /**
     * Swaps in PerksHubFragment via a back-stack transaction, so Back returns to the account
     * screen.
     */
    private fun goToPerksHub() {
        val fragmentManager = requireActivity().supportFragmentManager
        FragmentContainerView(requireContext()).apply { id = View.generateViewId() }
        // Replaces this fragment in its own container
        fragmentManager.beginTransaction()
            .replace(id, PerksHubFragment())
            .addToBackStack(null).commit()
    }

    /**
     * Same as goToMileagePlanCard but for the boardroom lounge card, with ModernLoungeCardActivity
     * as the modern target.
     */
    private fun goToAlaskaLoungeCard() {
        val intent = if (featureManager.value.isModernDigitalMembershipCardEnabled) {
            Intent(requireActivity(), ModernLoungeCardActivity::class.java)
        } else {
            Intent(requireActivity(), DigitalMembershipCardActivity::class.java)
        }.apply {
            putExtra("extra_digital_membership_card_type", DigitalMembershipCardActivityHelpers.DigitalMembershipType.BoardRoomCard.toString())
        }
        startActivity(intent)
    }

}
