package com.ixleto.android.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.text.buildAnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.android.volley.Response
import com.google.gson.Gson
import com.ixleto.android.R
import com.ixleto.android.checkin.viewmodel.CheckInIntent
import com.ixleto.android.checkin.viewmodel.CheckInViewModel
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.databinding.ActivityFlightsBinding
import com.ixleto.android.fragments.FlightFragment
import com.ixleto.android.fragments.interfaces.FlightCardInterface
import com.ixleto.android.activities.idv.InternationalTravelDocsActivity
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.analytics.LiveUpdateNotificationAnalytics
import com.ixleto.android.models.Reservation
import com.ixleto.android.repository.reservationservice.NewReservationViewModel
import com.ixleto.android.utils.GuiUtils
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import com.ixleto.android.utils.compose.configobject.ScheduleChangeBannerConfig
import com.ixleto.android.utils.compose.views.CustomBannerView
import com.ixleto.android.views.AlaskaProgressDialog
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch
import models.reservation_details.ReservationDetailsResponse
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Reservation details: one [FlightFragment] card per trip of the reservation, one tab per trip.
 * The reservation comes from the local cache; it is fetched again when it is not cached, when the
 * caller asks for a refresh, from the header button or menu, and when a card reports a change
 * (same-day change, seats, reservation change). It is the [FlightCardInterface] of its cards.
 */
class FlightsActivity : BaseActivity(), FlightCardInterface {

    private lateinit var binding: ActivityFlightsBinding
    private var pagerAdapter: FlightsPagerAdapter? = null
    private var progressDialog: AlertDialog? = null

    private val newReservationViewModel: NewReservationViewModel by inject()
    private val checkInViewModel: CheckInViewModel by viewModel()

    private var confirmationCode: String? = null
    private var reservation: Reservation? = null
    private var reservationDetails: ReservationDetailsResponse? = null
    private var segmentIndex = 0
    private var openFood = false
    private var showInternationalDocs = false

    /**
     * Segment whose check-in eligibility is checked again once the refreshed reservation arrives,
     * after a seat change on that segment.
     */
    private var pendingSeatChangeEligibilityIndex: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The child layout sits inside the base layout; its root is the pager's parent.
        binding = ActivityFlightsBinding.bind(findViewById<View>(R.id.pager).parent as View)
        setupHeader()

        confirmationCode = intent.getStringExtra(CONFIRMATION_CODE)
        // NextFlightModuleView and the trips list send CURRENT_SEGMENT_INDEX, the others INDEX.
        segmentIndex = intent.getIntExtra(CURRENT_SEGMENT_INDEX, intent.getIntExtra(INDEX, 0)).coerceAtLeast(0)
        openFood = intent.getBooleanExtra(OPEN_FOOD, false)
        showInternationalDocs = intent.getBooleanExtra(SHOW_INTERNATIONAL_TRAVEL_DOCS, false)

        if (intent.getBooleanExtra(IS_FROM_LIVE_UPDATE_NOTIFICATION, false)) {
            LiveUpdateNotificationAnalytics.trackBLiveUpdateNotificationClicked(intent.getStringExtra(FLIGHT_STATUS))
        }

        BusProvider.getInstance().register(this)

        reservation = confirmationCode?.let {
            DataManager.getInstance().reservationsDataManager.getReservation(this, it)
        }
        if (reservation != null) {
            confirmationCode?.let { loadReservationDetails(it) }
            showReservation()
        }
        // A reservation that is not cached, or a caller asking for fresh data, is fetched.
        if (reservation == null || intent.getBooleanExtra(REFRESH, false)) {
            fetchReservation(true)
        }

        showAdditionalMessage(intent.getStringExtra(FLIGHTS_ADDITIONAL_MESSAGE))
        if (intent.getBooleanExtra(IS_FCAA_UPGRADE_SUCCESSFUL, false)) {
            binding.composeViewSuccessfulUpgrade.visibility = View.VISIBLE
            binding.composeViewSuccessfulUpgrade.setContent {
                FirstClassUpgradeSuccessBannerContent(binding.composeViewSuccessfulUpgrade)()
            }
        } else {
            binding.composeViewSuccessfulUpgrade.visibility = View.GONE
        }
        AnalyticsManager.getInstance().trackPage("Flight Card", "Flight Cards")
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
        progressDialog?.dismiss()
    }

    private fun setupHeader() {
        headerConfig.isRightActionButtonEnabled = true
        headerConfig.rightActionButtonImage = R.drawable.refresh
        headerConfig.onRightActionButtonOnClick = { manualRefreshFlightCard() }
        refreshToolBar()
    }

    override fun getChildLayoutId(): Int = R.layout.activity_flights

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_flights, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            R.id.action_flight_refresh -> {
                manualRefreshFlightCard()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Opened from a push or a notification this is the task root, so back goes to the app's
        // main screen instead of leaving the app.
        if (isTaskRoot) {
            startActivity(
                Intent(this, MainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        }
        super.onBackPressed()
    }

    /**
     * Builds the cards for the current reservation, or hands the new reservation to the cards
     * that already exist. A changed number of trips rebuilds all cards.
     */
    private fun showReservation() {
        val current = reservation ?: return
        if (current.trips.isNullOrEmpty()) return
        segmentIndex = segmentIndex.coerceAtMost(current.trips.size - 1)
        setTitle(getReservationTitle(current))
        showScheduleChangeBanner(current)

        val adapter = pagerAdapter
        if (adapter == null) {
            FlightsPagerAdapter().also {
                pagerAdapter = it
                binding.pager.adapter = it
            }
            binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    segmentIndex = position
                    performEligibilityCheck(position, false)
                }
            })
            binding.tabs.visibility = View.GONE
            GuiUtils.setUpTabs(binding.pager, current.trips.size).applyProperty(binding.newAppTabs)
            binding.pager.currentItem = segmentIndex
        } else if (adapter.count != current.trips.size) {
            adapter.notifyDataSetChanged()
            GuiUtils.setUpTabs(binding.pager, current.trips.size).applyProperty(binding.newAppTabs)
        } else {
            supportFragmentManager.fragments.filterIsInstance<FlightFragment>().forEach {
                it.refreshView(current)
            }
        }
        performEligibilityCheck(segmentIndex, false)

        if (showInternationalDocs) {
            // Asked for once, by the check-in screens that found missing travel documents.
            showInternationalDocs = false
            startActivity(InternationalTravelDocsActivity.getIntent(this, segmentIndex, current))
        }
    }

    /**
     * A custom name given to the trip wins, then the destination city, then the code.
     */
    private fun getReservationTitle(reservation: Reservation): String {
        val cacheEntry = DataManager.getInstance().reservationsDataManager
            .getReservationInCachePojo(this, reservation.confirmationCode)
        return cacheEntry?.extra?.takeIf { it.isNotEmpty() }
            ?: reservation.tripDestination?.location?.takeIf { it.isNotEmpty() }
            ?: reservation.confirmationCode.orEmpty()
    }

    private fun getTabTitle(reservation: Reservation, position: Int): String {
        val flights = reservation.trips.getOrNull(position)?.flights
        if (flights.isNullOrEmpty()) return ""
        return "${flights.first().departureInfo.airport.code} - ${flights.last().arrivalInfo.airport.code}"
    }

    /**
     * A schedule change is shown above the cards. A minor change opens the page that resolves it;
     * a major one only tells the guest about it.
     */
    private fun showScheduleChangeBanner(reservation: Reservation) {
        if (!reservation.isScheduleChange) {
            binding.activityFlightsScBanner.visibility = View.GONE
            return
        }
        binding.activityFlightsScBanner.visibility = View.VISIBLE
        val message = if (reservation.isMinorSC) {
            getString(R.string.reservation_schedule_changed_minor)
        } else {
            getString(R.string.reservation_schedule_changed, reservation.confirmationCode)
        }
        binding.activityFlightsScBanner.setContent {
            CustomBannerView(
                ScheduleChangeBannerConfig.scheduleChangeAdvisory.copy(
                    contentText = buildAnnotatedString { append(message) },
                    onAnnotatedStringClick = { openScheduleChangeResolve(reservation) }
                )
            )
        }
    }

    private fun openScheduleChangeResolve(reservation: Reservation) {
        if (!reservation.isMinorSC || reservation.passengers.isNullOrEmpty()) return
        val intent = Intent(this, ScheduleChangeResolveActivity::class.java)
        intent.putExtra(CONFIRMATION_CODE, reservation.confirmationCode)
        intent.putExtra("LastName", reservation.passengers[0].lastName)
        @Suppress("DEPRECATION")
        startActivityForResult(intent, SCHEDULE_CHANGE_RESOLVE_REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SCHEDULE_CHANGE_RESOLVE_REQUEST_CODE) {
            when (resultCode) {
                SCHEDULE_CHANGE_RESOLVE_RESULT_REFRESH_FLIGHT -> fetchReservation(true)
                SCHEDULE_CHANGE_RESOLVE_RESULT_SHOW_INSTRUCTION_CODE ->
                    GuiUtils.showErrorDialogWithAnalytics(getString(R.string.schedule_change_instructions), this)
            }
        }
    }

    /**
     * The advisory from a seat change, or the seat purchase message, shown once on arrival.
     */
    private fun showAdditionalMessage(message: String?) {
        if (message.isNullOrEmpty()) return
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Fetches the reservation with the code and the first guest's last name; the request stores
     * it in the cache. Without a cached reservation there is no last name, so only the cache can
     * be read.
     */
    private fun fetchReservation(showProgress: Boolean) {
        val code = confirmationCode ?: return
        val lastName = reservation?.passengers?.firstOrNull()?.lastName
            ?: DataManager.getInstance().reservationsDataManager.getReservation(this, code)
                ?.passengers?.firstOrNull()?.lastName
        if (lastName == null) {
            if (reservation == null) {
                GuiUtils.showErrorDialogWithAnalytics(getString(R.string.network_error_generic), this, { _, _ -> finish() }, false)
            }
            return
        }
        if (showProgress) {
            if (progressDialog == null) {
                progressDialog = AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))
            }
            progressDialog?.show()
        }
        VolleyServiceManager.getInstance(this).getReservation(
            code, lastName, false, reservationListener(), reservationErrorListener()
        )
    }

    private fun reservationListener() = Response.Listener<Reservation> { response ->
        if (isFinishing || isDestroyed) return@Listener
        progressDialog?.dismiss()
        reservation = response
        loadReservationDetails(response.confirmationCode)
        showReservation()
        pendingSeatChangeEligibilityIndex?.let {
            pendingSeatChangeEligibilityIndex = null
            performEligibilityCheck(it, true)
        }
        BusProvider.getInstance().post(Event(EventType.RESERVATION_CHANGED, response))
    }

    private fun reservationErrorListener() = Response.ErrorListener { error ->
        if (isFinishing || isDestroyed) return@ErrorListener
        progressDialog?.dismiss()
        val message = VolleyNetworkExceptionUtil.getErrorMessage(error, this)
        if (reservation == null) {
            // Nothing to show without a reservation.
            GuiUtils.showErrorDialogWithAnalytics(message, this, { _, _ -> finish() }, false)
        } else {
            supportFragmentManager.fragments.filterIsInstance<FlightFragment>().forEach {
                it.showGenericErrorBanner()
            }
        }
    }

    private fun loadReservationDetails(code: String) {
        lifecycleScope.launch {
            newReservationViewModel.getReservationFromLocalCache(code)?.let { reservationDetails = it }
        }
    }

    /**
     * Called from the cards' error banners, the header button and the menu.
     */
    fun manualRefreshFlightCard() {
        supportFragmentManager.fragments.filterIsInstance<FlightFragment>().forEach {
            it.hideErrorBanner()
        }
        fetchReservation(true)
    }

    @Subscribe
    fun onEventPosted(event: Event) {
        when (event.eventType) {
            // A card changed seats or bags; the reservation is fetched again, which also runs a
            // pending eligibility check.
            EventType.RESERVATION_PASSENGER_SEAT_UPDATED -> runOnUiThread { fetchReservation(false) }
            else -> Unit
        }
    }

    //region FlightCardInterface

    override fun setPendingSeatChangeEligibilityCheck(segmentIndex: Int) {
        pendingSeatChangeEligibilityIndex = segmentIndex
    }

    override fun getReservationDetails(): ReservationDetailsResponse? = reservationDetails

    override fun isBannerVisible(): Boolean =
        binding.activityFlightsScBanner.visibility == View.VISIBLE ||
            binding.composeViewSuccessfulUpgrade.visibility == View.VISIBLE

    override fun getReservation(): Reservation? = reservation

    override fun updateReservationFromSDC() {
        fetchReservation(true)
    }

    override fun performEligibilityCheck(segmentIndex: Int, isForcedCheck: Boolean) {
        val current = reservation ?: return
        if (current.passengers.isNullOrEmpty()) return
        checkInViewModel.dispatch(
            CheckInIntent.EligibilityIntent(current.toCheckInEligibilityRequest(segmentIndex), isForcedCheck)
        )
    }

    override fun onSameDayChangeFailed() {
        GuiUtils.showErrorDialogWithAnalytics(getString(R.string.network_error_generic), this)
    }

    //endregion

    /**
     * One card per trip. Cards are rebuilt only when the number of trips changes.
     */
    private inner class FlightsPagerAdapter :
        FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment =
            FlightFragment.newInstance(position, reservation, reservationDetails, openFood && position == segmentIndex)

        override fun getCount(): Int = reservation?.trips?.size ?: 0

        override fun getPageTitle(position: Int): CharSequence =
            reservation?.let { getTabTitle(it, position) } ?: ""

        override fun getItemPosition(`object`: Any): Int = POSITION_NONE
    }

    companion object {
        private const val CONFIRMATION_CODE = "CONFIRMATION_CODE"
        private const val INDEX = "INDEX"
        private const val CURRENT_SEGMENT_INDEX = "CURRENT_SEGMENT_INDEX"
        private const val OPEN_FOOD = "OPEN_FOOD"
        private const val REFRESH = "extra_refresh_the_page"
        private const val SHOW_INTERNATIONAL_TRAVEL_DOCS = "show_international_travel_docs"
        private const val FLIGHTS_ADDITIONAL_MESSAGE = "extra_flights_additional"
        private const val IS_FCAA_UPGRADE_SUCCESSFUL = "is_fcaa_upgrade_successful"
        private const val IS_FROM_LIVE_UPDATE_NOTIFICATION = "IS_FROM_LIVE_UPDATE_NOTIFICATION"
        private const val FLIGHT_STATUS = "extra_flight_status"
        private const val SCHEDULE_CHANGE_RESOLVE_REQUEST_CODE = 42
        private const val SCHEDULE_CHANGE_RESOLVE_RESULT_SHOW_INSTRUCTION_CODE = 43
        private const val SCHEDULE_CHANGE_RESOLVE_RESULT_REFRESH_FLIGHT = 44

        /**
         * Opens the reservation on the given trip. After a purchase ([isCheckedInFlow]) the
         * message in [destination] is shown on arrival. CLEAR_TOP returns to an open reservation
         * screen; NEW_TASK lets a notification start it.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            confirmationCode: String?,
            segmentIndex: Int,
            isCheckedInFlow: Boolean,
            destination: String?,
        ): Intent = Intent(context, FlightsActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(CONFIRMATION_CODE, confirmationCode)
            putExtra(INDEX, segmentIndex)
            if (isCheckedInFlow && !destination.isNullOrEmpty()) {
                putExtra(FLIGHTS_ADDITIONAL_MESSAGE, destination)
            }
        }
    }
}
