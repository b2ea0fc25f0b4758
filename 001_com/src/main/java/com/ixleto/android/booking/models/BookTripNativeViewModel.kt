/*
 * Keeps the whole state of a native flight-search form as one immutable BookTripNativeUiState
 * snapshot in a StateFlow, and sends one-off actions (a sign-in request, the finished search) on a
 * separate SharedFlow. UI events enter through onEvent, which hands each one to a handler that
 * rewrites the snapshot, mostly through MutableStateFlow.update. City search, nearest-airport
 * lookup and discount-code checks run as coroutines in viewModelScope and write their results back
 * into the snapshot when they finish. Round-trip, one-way and multi-city legs are stored side by
 * side, so switching trip type can carry the first leg's cities and date across. Submitting
 * validates only the current trip type. When no alert results, any discount code is checked, and
 * then a BookTripSearchForm and its query string are emitted.
 */
package com.ixleto.android.booking.models

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.booking.controls.DatePickerMode
import com.ixleto.android.booking.controls.buildDateLabel
import com.ixleto.android.booking.controls.formatOrPlaceholder
import com.ixleto.android.booking.proxies.CityOption
import com.ixleto.android.booking.proxies.CitySearchNoResultsException
import com.ixleto.android.booking.proxies.recordRecent
import com.ixleto.android.booking.utilities.BookTripCitySearchGateway
import com.ixleto.android.booking.utilities.BookTripClock
import com.ixleto.android.booking.utilities.BookTripDiscountValidationGateway
import com.ixleto.android.booking.utilities.BookTripNativeLabels
import com.ixleto.android.booking.utilities.BookTripNativeStringProvider
import com.ixleto.android.booking.utilities.BookTripNativeUiEffect
import com.ixleto.android.booking.utilities.BookTripNativeUiEvent
import com.ixleto.android.booking.utilities.BookTripNativeUiState
import com.ixleto.android.booking.utilities.BookTripQueryBuilder
import com.ixleto.android.booking.utilities.BookTripUserAgentProvider
import com.ixleto.android.booking.utilities.formatTravelers
import com.ixleto.android.booking.utilities.getDiscountItineraryType
import com.ixleto.android.booking.utilities.getReturnDate
import com.ixleto.android.models.state.Result
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.utils.TealiumHelper
import com.ixleto.android.utils.extension.isNotBlankOrEmpty
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * All collaborators come in through the constructor: gateways for city search, nearest airport and
 * discount checks, a clock that supplies "today" for date validation, and a strings provider for
 * labels and leg titles. appContext is used only to format the travelers summary, and themeService
 * only to read the analytics label on submit.
 */
class BookTripNativeViewModel(
    private val appContext: Context,
    private val citySearchGateway: BookTripCitySearchGateway,
    private val discountValidationGateway: BookTripDiscountValidationGateway,
    private val queryBuilder: BookTripQueryBuilder,
    private val stringsProvider: BookTripNativeStringProvider,
    private val clock: BookTripClock,
    private val userAgentProvider: BookTripUserAgentProvider,
    private val themeService: ThemeService
) : ViewModel() {
    companion object {
        /**
         * Debounce window for city search: each new query cancels the pending job during its
         * delay, so only a query left unchanged for 300 ms reaches the gateway.
         */
        private const val DEBOUNCE_MS = 300L
        /**
         * Upper bound checked by addMultiCityLeg; because initialize starts with two legs, at most
         * two more can be added.
         */
        private const val MAX_MULTI_CITY_LEGS = 4
    }

    /**
     * Multi-city check result: issue kinds for the alert, one FieldErrors per leg in leg order,
     * and free-text messages that go only into the alert; validateMultiCityDates reuses it with no
     * extras.
     */
    data class MultiCityValidation(
        var issues: Set<ValidationIssue>,
        var errors: List<FieldErrors>,
        var extraErrors: List<String>
    )

    /**
     * Check result for a single route (round trip or one way): issue kinds, the departure/arrival
     * errors, and the date error kept as a separate string because the UI state stores it outside
     * FieldErrors.
     */
    data class TripTypeValidation(
        var issues: Set<ValidationIssue>,
        var errors: FieldErrors,
        var dateError: String?
    )

    /**
     * validateUpgrades fills both lists with the same strings: specificMessages becomes the inline
     * upgrade error and extraMessages feeds the alert.
     */
    data class ValidationResults(
        val specificMessages: List<String>,
        var extraMessages: List<String>
    )
    /**
     * The four fields a trip-type switch may rewrite; computeTripTypeTransition passes through
     * unchanged whatever the switch doesn't touch.
     */
    private data class TripTypeTransitionResult(
        val roundTripLeg: FlightLeg,
        val oneWayLeg: FlightLeg,
        val multiCityLegs: List<FlightLeg>,
        val departDate: LocalDate?
    )

    /**
     * Every handler reads from and writes to this one snapshot; the UI only ever sees the
     * read-only uiState view.
     */
    private val _uiState = MutableStateFlow(BookTripNativeUiState())
    val uiState: StateFlow<BookTripNativeUiState> = _uiState.asStateFlow()

    /**
     * Created with no replay and no buffer, so emit suspends until every collector has the effect,
     * and an effect emitted while nothing collects is dropped.
     */
    private val _effects = MutableSharedFlow<BookTripNativeUiEffect>()
    val effects = _effects.asSharedFlow()

    /**
     * Holds the pending debounced search so that a newer query, a usePoints change or closing the
     * sheet can cancel it before it writes results.
     */
    private var citySearchJob: Job? = null
    /**
     * Kept so resolveNearestAirport can cancel an earlier lookup before it starts another one.
     */
    private var nearbyAirportJob: Job? = null

    /**
     * Single entry point for the screen: each event either goes to a private handler or is applied
     * inline as a one-field state copy.
     */
    fun onEvent(event: BookTripNativeUiEvent) {
        when (event) {
            BookTripNativeUiEvent.Initialize -> initialize()
            is BookTripNativeUiEvent.AuthResultUpdated -> handleAuthResult(event.result)
            is BookTripNativeUiEvent.LifecycleResumed -> handleLifecycleResumed(event.isSignedIn)
            is BookTripNativeUiEvent.UsePointsToggled -> handleUsePointsToggle(event.enabled, event.isSignedIn)
            is BookTripNativeUiEvent.TripTypeSelected -> handleTripTypeSelected(event.tripType)
            is BookTripNativeUiEvent.DiscountCodeChanged -> _uiState.update {
                // Editing the code drops any earlier validation result and alert, so an outcome
                // from the old text is never shown against the new text.
                it.copy(
                    discountCode = event.value,
                    discountValidationState = DiscountValidationState.Idle,
                    showDiscountAlert = false,
                    discountAlertTitle = "",
                    discountAlertMessage = ""
                )
            }

            is BookTripNativeUiEvent.DiscountExpandedChanged -> _uiState.update {
                it.copy(discountExpanded = event.expanded)
            }

            is BookTripNativeUiEvent.UpgradeExpandedChanged -> _uiState.update {
                it.copy(upgradeExpanded = event.expanded)
            }

            is BookTripNativeUiEvent.UpgradeSelected -> _uiState.update {
                // Choosing an upgrade clears its inline error at once; the passenger-count rule is
                // only checked again on the next submit.
                it.copy(selectedUpgrade = event.value, upgradeInlineError = null)
            }

            is BookTripNativeUiEvent.CitySheetOpened -> openCitySheet(event.field)
            BookTripNativeUiEvent.CitySheetDismissed -> dismissCitySheet()
            is BookTripNativeUiEvent.CityQueryChanged -> onCityQueryChanged(event.query)
            is BookTripNativeUiEvent.CitySelected -> onCitySelected(event.option)
            BookTripNativeUiEvent.OneWaySwapped -> swapOneWay()
            BookTripNativeUiEvent.RoundTripSwapped -> swapRoundTrip()
            is BookTripNativeUiEvent.MultiCitySwapped -> swapMultiCity(event.index)
            BookTripNativeUiEvent.MultiCityLegAdded -> addMultiCityLeg()
            is BookTripNativeUiEvent.MultiCityLegRemoved -> removeMultiCityLeg(event.index)
            is BookTripNativeUiEvent.DatePickerOpened -> openDatePicker(event.mode, event.activeLegIndex)
            BookTripNativeUiEvent.DatePickerDismissed -> dismissDatePicker()
            is BookTripNativeUiEvent.FlexibleDatesChanged -> onFlexibleDatesChanged(event.value)
            is BookTripNativeUiEvent.DatesSelected -> onDatesSelected(event.start, event.end)
            BookTripNativeUiEvent.TravelerSheetOpened -> openTravelerSheet()
            is BookTripNativeUiEvent.PendingTravelerCountsChanged -> _uiState.update { it.copy(pendingTravelers = event.counts) }
            BookTripNativeUiEvent.TravelerSheetDismissed -> dismissTravelerSheet()
            is BookTripNativeUiEvent.TravelerSheetApplied -> applyTravelerSheet(event.counts)
            is BookTripNativeUiEvent.AgeInfoSelected -> _uiState.update { it.copy(ageInfoSheet = event.info) }
            BookTripNativeUiEvent.AgeInfoDismissed -> _uiState.update { it.copy(ageInfoSheet = null) }
            // Analytics tracking fires on every tap, before validation and whether or not the
            // search is finally submitted.
            BookTripNativeUiEvent.SubmitClicked -> {
                // Falls back to an empty label when no theme, metadata or brand variable is
                // available.
                val urlLabel = themeService.currentThemeValue?.themeMetadata?.analyticsBrandVariable ?: ""
                TealiumHelper.bookPageLinkTracking(urlLabel)
                validateSubmission()
            }

            BookTripNativeUiEvent.ValidationAlertDismissed -> _uiState.update {
                it.copy(showValidationAlert = false)
            }

            BookTripNativeUiEvent.DiscountAlertDismissed -> _uiState.update {
                it.copy(showDiscountAlert = false)
            }
        }
    }

    private fun initialize() {
        // Returns at once after the first run, so a repeated Initialize keeps the user's entries
        // instead of rebuilding the form.
        if (_uiState.value.initialized) return
        val labels = stringsProvider.labels()
        val initialTripType = TripType.RoundTrip
        val initialUpgrade = UpgradeType.None
        // Despite its local name, this is the first default multi-city leg; the state's own
        // round-trip leg is built separately below with an empty title.
        val roundTripLeg = FlightLeg(
            title = stringsProvider.flightNumber(1),
            from = "",
            to = "",
            dateDisplay = labels.dateLabel
        )
        val returnLeg = FlightLeg(
            title = stringsProvider.flightNumber(2),
            from = "",
            to = "",
            dateDisplay = labels.dateLabel
        )
        // Multi-city starts with two blank legs, and removeMultiCityLeg never removes either of
        // the first two.
        val initialMultiCityLegs = listOf(roundTripLeg, returnLeg)
        val upgradeOptions = upgradeOptionsFor(_uiState.value.usePoints)
        // Because None is in both lists that upgradeOptionsFor returns, this picks None here and
        // the first() fallback is not reached.
        val selectedUpgrade = if (upgradeOptions.contains(initialUpgrade)) initialUpgrade else upgradeOptions.first()
        val state = BookTripNativeUiState(
            initialized = true,
            tripType = initialTripType,
            datePickerMode = DatePickerMode.RoundTrip,
            travelerCounts = TravelersCounts(),
            pendingTravelers = TravelersCounts(),
            usePoints = false,
            discountExpanded = false,
            upgradeExpanded = false,
            discountCode = "",
            selectedUpgrade = selectedUpgrade,
            upgradeOptions = upgradeOptions,
            departDate = null,
            returnDate = null,
            flexibleDates = false,
            roundTripLeg = FlightLeg(
                title = "",
                from = "",
                fromCode = "",
                to = "",
                toCode = "",
                dateDisplay = buildDateLabel(null, null, dateFormatter, labels.datesLabel, false),
                date = null
            ),
            oneWayLeg = FlightLeg(
                title = "",
                from = "",
                fromCode = "",
                to = "",
                toCode = "",
                dateDisplay = formatOrPlaceholder(null, dateFormatter, labels.dateLabel),
                date = null
            ),
            multiCityLegs = initialMultiCityLegs,
            multiCityErrors = initialMultiCityLegs.map { FieldErrors() },
            labels = labels
        )
        // The travelers summary is derived from travelerCounts, so it is rebuilt each time the
        // counts change; here it reflects the default counts.
        _uiState.value = state.withTravelersSummary(appContext)
        // Recent searches load synchronously. The nearest airport resolves in the background and
        // fills nearbyAirport later.
        loadRecentSearches()
        resolveNearestAirport()
    }

    private fun loadRecentSearches() {
        // Runs synchronously on the calling thread, before resolveNearestAirport starts its
        // coroutine.
        val recentSelections = citySearchGateway.loadRecentSearches()
        _uiState.update {
            it.copy(recentCitySelections = recentSelections)
        }
    }

    private fun resolveNearestAirport() {
        val current = _uiState.value
        // Skips the call when a result is already stored or a lookup is running. A failure sets
        // resolved back to false, so a later call could retry, but within this class only
        // initialize calls it.
        if (current.nearbyAirportResolved || current.nearbyAirportInFlight) return
        nearbyAirportJob?.cancel()
        _uiState.update {
            // Marked in flight before the coroutine starts, so a second call made straight after
            // this one returns at the guard above.
            it.copy(nearbyAirportInFlight = true)
        }
        nearbyAirportJob = viewModelScope.launch {
            citySearchGateway.resolveNearestAirport()
                .onSuccess { option ->
                    _uiState.update {
                        it.copy(
                            nearbyAirport = option,
                            nearbyAirportResolved = true,
                            nearbyAirportInFlight = false
                        )
                    }
                }
                .onFailure {
                    // On failure nearbyAirport keeps its previous value, and only the flags
                    // change.
                    _uiState.update {
                        it.copy(
                            nearbyAirportResolved = false,
                            nearbyAirportInFlight = false
                        )
                    }
                }
        }
    }

    /**
     * Acts only while a points toggle is waiting for sign-in: a success completes the toggle, an
     * error abandons it, and any other result (or null) leaves it pending for
     * handleLifecycleResumed.
     */
    private fun handleAuthResult(result: Result<*, *>?) {
        if (_uiState.value.pendingUsePoints && result is Result.Success) {
            setUsePointsInternal(true)
        } else if (_uiState.value.pendingUsePoints && result is Result.Error) {
            _uiState.update { it.copy(pendingUsePoints = false) }
        }
    }

    /**
     * Second way to complete a pending points toggle: when the screen resumes already signed in,
     * the toggle is applied even if no auth result arrived.
     */
    private fun handleLifecycleResumed(isSignedIn: Boolean) {
        if (_uiState.value.pendingUsePoints && isSignedIn) {
            setUsePointsInternal(true)
        }
    }

    /**
     * Turning points on while signed out leaves usePoints unchanged; it only records the request
     * and asks the screen to start sign-in. Turning points off, or turning them on while signed
     * in, applies at once.
     */
    private fun handleUsePointsToggle(enabled: Boolean, isSignedIn: Boolean) {
        if (enabled && !isSignedIn) {
            _uiState.update { it.copy(pendingUsePoints = true) }
            // emit is a suspend call, so it needs a coroutine even though the state update above
            // is synchronous.
            viewModelScope.launch {
                _effects.emit(BookTripNativeUiEffect.RequestSignIn)
            }
        } else {
            setUsePointsInternal(enabled)
        }
    }

    /**
     * Returns the six upgrade types in a fixed order, or five when paying with points; None always
     * comes first, which is why callers fall back to first().
     */
    private fun upgradeOptionsFor(usePoints: Boolean): List<UpgradeType> {
        val allUpgradeOptions = listOf(
            UpgradeType.None,
            UpgradeType.Silver,
            UpgradeType.Gold,
            UpgradeType.Platinum,
            UpgradeType.Titanium,
            UpgradeType.UpgradeCertificate
        )
        // Upgrade certificates are not offered when paying with points
        return if (usePoints) {
            allUpgradeOptions.filter { it != UpgradeType.UpgradeCertificate }
        } else allUpgradeOptions
    }

    /**
     * Keeps the current upgrade if it is still offered, otherwise falls back to the first option.
     * For example, with UpgradeCertificate selected and points turned on, the selection becomes
     * None.
     */
    private fun setUsePointsInternal(enabled: Boolean) {
        val upgradeOptions = upgradeOptionsFor(enabled)
        _uiState.update {
            it.copy(
                pendingUsePoints = false,
                usePoints = enabled,
                upgradeOptions = upgradeOptions,
                selectedUpgrade = if (upgradeOptions.contains(it.selectedUpgrade)) it.selectedUpgrade else upgradeOptions.first()
            )
        }
        // The titles are rebuilt, old validation errors are cleared, and any open city search runs
        // again, because searchCities receives usePoints.
        normalizeMultiCityTitles()
        resetValidationErrors()
        scheduleCitySearch()
    }

    private fun handleTripTypeSelected(newTripType: TripType) {
        // The transition is computed inside update from the snapshot it receives, so it always
        // starts from the state it replaces; picking the current type returns that snapshot
        // unchanged.
        _uiState.update { current ->
            if (current.tripType == newTripType) return@update current
            val transitionResult = computeTripTypeTransition(current, newTripType)
            current.copy(
                tripType = newTripType,
                datePickerMode = when (newTripType) {
                    TripType.RoundTrip -> DatePickerMode.RoundTrip
                    TripType.OneWay -> DatePickerMode.OneWay
                    TripType.MultiCity -> DatePickerMode.MultiCity
                },
                activeLegIndex = null,
                departDate = transitionResult.departDate,
                roundTripLeg = transitionResult.roundTripLeg,
                oneWayLeg = transitionResult.oneWayLeg,
                multiCityLegs = transitionResult.multiCityLegs
            )
        }
        // Errors from the previous trip type no longer apply, so all of them and the alert are
        // cleared.
        resetValidationErrors()
    }

    /**
     * Copies the route and date from the leg of the trip type being left into the leg of the new
     * type. Only a switch to round trip changes departDate and uses returnDate and flexibleDates
     * in the label. For example, leaving one way with day D set gives a round-trip leg dated D and
     * a label built from D and the existing returnDate.
     */
    private fun computeTripTypeTransition(
        current: BookTripNativeUiState,
        newTripType: TripType
    ): TripTypeTransitionResult {
        var roundTripLeg = current.roundTripLeg
        var oneWayLeg = current.oneWayLeg
        var multiCityLegs = current.multiCityLegs
        var departDate = current.departDate

        when (newTripType) {
            TripType.RoundTrip -> {
                when (current.tripType) {
                    TripType.OneWay -> {
                        departDate = current.oneWayLeg.date
                        roundTripLeg = copyFlightLegData(
                            from = current.oneWayLeg,
                            to = current.roundTripLeg,
                            current.returnDate,
                            current.flexibleDates,
                            current.labels.datesLabel
                        )
                    }

                    TripType.MultiCity -> {
                        // An empty multi-city list leaves the round-trip leg and departDate as
                        // they were.
                        val firstLeg = current.multiCityLegs.firstOrNull()
                        if (firstLeg != null) {
                            departDate = firstLeg.date
                            roundTripLeg = copyFlightLegData(
                                from = firstLeg,
                                to = current.roundTripLeg,
                                current.returnDate,
                                current.flexibleDates,
                                current.labels.datesLabel
                            )
                        }
                    }

                    TripType.RoundTrip -> {} // No-op
                }
            }

            TripType.OneWay -> {
                // A one-way label is built with no return date and the single-date placeholder;
                // the OneWay branch is not reached from handleTripTypeSelected, which returns
                // first when the type is unchanged.
                val sourceLeg = when (current.tripType) {
                    TripType.RoundTrip -> current.roundTripLeg
                    TripType.MultiCity -> current.multiCityLegs.firstOrNull()
                    TripType.OneWay -> null
                }
                if (sourceLeg != null) {
                    oneWayLeg = copyFlightLegData(
                        from = sourceLeg,
                        to = current.oneWayLeg,
                        returnDate = null,
                        current.flexibleDates,
                        current.labels.dateLabel
                    )
                }
            }

            TripType.MultiCity -> {
                // With no multi-city legs there is no slot to copy into, so every value comes back
                // unchanged.
                val firstMultiCityLeg = current.multiCityLegs.firstOrNull() ?: return TripTypeTransitionResult(
                    roundTripLeg, oneWayLeg, multiCityLegs,
                    departDate
                )
                val sourceLeg = when (current.tripType) {
                    TripType.RoundTrip -> current.roundTripLeg
                    TripType.OneWay -> current.oneWayLeg
                    TripType.MultiCity -> null
                }
                if (sourceLeg != null) {
                    // Only the first multi-city leg is overwritten; later legs, and the first
                    // leg's title, stay as they are.
                    val updatedLegs = current.multiCityLegs.toMutableList()
                    updatedLegs[0] = copyFlightLegData(
                        from = sourceLeg,
                        to = firstMultiCityLeg,
                        returnDate = null,
                        flexibleDatesEnabled = false,
                        current.labels.dateLabel
                    )
                    multiCityLegs = updatedLegs
                }
            }
        }
        return TripTypeTransitionResult(roundTripLeg, oneWayLeg, multiCityLegs, departDate)
    }

    /**
     * Builds the target leg from the source's cities, codes and date, keeps the target's title,
     * and creates a fresh date label from the source date plus returnDate. A null returnDate gives
     * a single-date label.
     */
    private fun copyFlightLegData(
        from: FlightLeg,
        to: FlightLeg,
        returnDate: LocalDate?,
        flexibleDatesEnabled: Boolean,
        datePlaceHolder: String
    ): FlightLeg {
        val labelDate = buildDateLabel(
            from.date,
            returnDate,
            dateFormatter,
            datePlaceHolder,
            flexibleDatesEnabled
        )
        return to.copy(
            from = from.from,
            to = from.to,
            fromCode = from.fromCode,
            toCode = from.toCode,
            dateDisplay = labelDate,
            date = from.date
        )
    }

    /**
     * Each opening starts from an empty query, results and error, whatever the previous sheet
     * showed.
     */
    private fun openCitySheet(field: CityField) {
        _uiState.update {
            it.copy(
                citySheetField = field,
                citySearchQuery = "",
                citySearchResults = emptyList(),
                citySearchError = null,
                citySearchInFlight = false
            )
        }
    }

    private fun dismissCitySheet() {
        _uiState.update {
            it.copy(
                citySheetField = null,
                citySearchResults = emptyList(),
                citySearchError = null,
                citySearchInFlight = false
            )
        }
        // The state is cleared first and the pending search is then cancelled; the query text is
        // left as is until the next openCitySheet resets it.
        citySearchJob?.cancel()
    }

    private fun onCityQueryChanged(query: String) {
        _uiState.update { it.copy(citySearchQuery = query) }
        scheduleCitySearch()
    }

    /**
     * Cancels any pending search first. It stops with cleared results when no sheet is open or the
     * trimmed query is blank, and otherwise marks the search in flight and launches a job that
     * waits DEBOUNCE_MS. For example, typing "Lo" then "Lon" within 300 ms cancels the first job
     * during its delay, so only "Lon" is searched.
     */
    private fun scheduleCitySearch() {
        citySearchJob?.cancel()
        val current = _uiState.value
        if (current.citySheetField == null) {
            _uiState.update {
                it.copy(citySearchResults = emptyList(), citySearchError = null, citySearchInFlight = false)
            }
            return
        }
        val trimmed = current.citySearchQuery.trim()
        if (trimmed.isBlank()) {
            _uiState.update {
                it.copy(citySearchResults = emptyList(), citySearchError = null, citySearchInFlight = false)
            }
            return
        }
        _uiState.update { it.copy(citySearchInFlight = true) }
        citySearchJob = viewModelScope.launch {
            delay(DEBOUNCE_MS)
            // The state is read again after the delay, so the search uses the query and usePoints
            // as they are now and stops if the sheet was closed in the meantime.
            val latest = _uiState.value
            if (latest.citySheetField == null) return@launch
            val queryValue = latest.citySearchQuery.trim()
            if (queryValue.isBlank()) {
                _uiState.update {
                    it.copy(
                        citySearchInFlight = false,
                        citySearchResults = emptyList(),
                        citySearchError = null
                    )
                }
                return@launch
            }

            citySearchGateway.searchCities(queryValue, latest.usePoints)
                .onSuccess { options ->
                    _uiState.update {
                        it.copy(
                            citySearchInFlight = false,
                            citySearchResults = options,
                            citySearchError = null
                        )
                    }
                }
                .onFailure { error ->
                    val currentLabels = _uiState.value.labels
                    // An empty match gets its own "no match" label; every other failure shows the
                    // generic load-error label.
                    val errorText = if (error is CitySearchNoResultsException) {
                        currentLabels.cityNoMatchMessage
                    } else {
                        currentLabels.cityLoadErrorMessage
                    }
                    _uiState.update {
                        it.copy(
                            citySearchInFlight = false,
                            citySearchResults = emptyList(),
                            citySearchError = errorText
                        )
                    }
                }
        }
    }

    private fun onCitySelected(option: CityOption) {
        // Writes to the leg chosen by citySheetField, saves the new recent list through the
        // gateway, and closes the sheet, all in one state update.
        _uiState.update { current ->
            val result = computeCitySelection(current, option)
            citySearchGateway.saveRecentSearches(result.recentSelections)
            result.updatedState.copy(
                recentCitySelections = result.recentSelections,
                citySheetField = null
            )
        }
    }

    private fun computeCitySelection(
        current: BookTripNativeUiState,
        option: CityOption
    ): CitySelectionResult {
        // The open sheet's field decides which leg and which error slot change. Picking a city
        // clears only the matching departure or arrival error; with no sheet open (null) the legs
        // stay as they are.
        val updatedState = when (current.citySheetField) {
            CityField.RoundTripFrom -> current.copy(
                roundTripLeg = current.roundTripLeg.copy(
                    from = option.displayLabel,
                    fromCode = option.code
                ),
                roundTripErrors = current.roundTripErrors.copy(departureError = null)
            )

            CityField.RoundTripTo -> current.copy(
                roundTripLeg = current.roundTripLeg.copy(
                    to = option.displayLabel,
                    toCode = option.code
                ),
                roundTripErrors = current.roundTripErrors.copy(arrivalError = null)
            )
            CityField.OneWayFrom -> current.copy(
                oneWayLeg = current.oneWayLeg.copy(
                    from = option.displayLabel,
                    fromCode = option.code
                ),
                oneWayErrors = current.oneWayErrors.copy(departureError = null)
            )

            CityField.OneWayTo -> current.copy(
                oneWayLeg = current.oneWayLeg.copy(
                    to = option.displayLabel,
                    toCode = option.code
                ),
                oneWayErrors = current.oneWayErrors.copy(arrivalError = null)
            )
            is CityField.MultiCityFrom -> updateMultiCityLeg(
                current,
                current.citySheetField.index,
                option,
                true
            )

            is CityField.MultiCityTo -> updateMultiCityLeg(
                current,
                current.citySheetField.index,
                option,
                false
            )
            null -> current
        }

        // A copy of the current recents is passed to recordRecent, so the snapshot's own list is
        // not changed in place; the choice is recorded even when no field was open.
        val recentSelections = updatedState.recentCitySelections.toMutableList()
        recentSelections.recordRecent(option)
        return CitySelectionResult(updatedState, recentSelections)
    }

    private fun updateMultiCityLeg(
        current: BookTripNativeUiState,
        index: Int,
        option: CityOption,
        isFrom: Boolean
    ): BookTripNativeUiState {
        // An out-of-range index returns the state unchanged instead of throwing.
        if (index < 0 || index >= current.multiCityLegs.size) return current
        val updatedLegs = current.multiCityLegs.toMutableList()
        updatedLegs[index] = if (isFrom) {
            updatedLegs[index].copy(from = option.displayLabel, fromCode = option.code)
        } else {
            updatedLegs[index].copy(to = option.displayLabel, toCode = option.code)
        }
        val updatedErrors = current.multiCityErrors.toMutableList()
        // The error list is bounds-checked on its own because its length is not guaranteed to
        // match the leg list.
        if (index in updatedErrors.indices) {
            updatedErrors[index] = if (isFrom) {
                updatedErrors[index].copy(departureError = null)
            } else {
                updatedErrors[index].copy(arrivalError = null)
            }
        }
        return current.copy(
            multiCityLegs = updatedLegs,
            multiCityErrors = updatedErrors
        )
    }

    /**
     * Swaps both the display labels and the codes so they stay paired. Both route errors are
     * cleared because the swapped values have not been checked.
     */
    private fun swapOneWay() {
        _uiState.update {
            val current = it.oneWayLeg
            it.copy(
                oneWayLeg = current.copy(
                    from = current.to,
                    fromCode = current.toCode,
                    to = current.from,
                    toCode = current.fromCode
                ),
                oneWayErrors = it.oneWayErrors.copy(
                    arrivalError = null,
                    departureError = null
                )
            )
        }
    }

    private fun swapRoundTrip() {
        _uiState.update {
            val current = it.roundTripLeg
            it.copy(
                roundTripLeg = current.copy(
                    from = current.to,
                    fromCode = current.toCode,
                    to = current.from,
                    toCode = current.fromCode
                ),
                roundTripErrors = it.roundTripErrors.copy(
                    arrivalError = null,
                    departureError = null
                )
            )
        }
    }

    private fun swapMultiCity(index: Int) {
        _uiState.update { current ->
            if (index !in current.multiCityLegs.indices) return@update current
            val updatedLegs = current.multiCityLegs.toMutableList()
            val leg = updatedLegs[index]
            updatedLegs[index] = leg.copy(
                from = leg.to,
                fromCode = leg.toCode,
                to = leg.from,
                toCode = leg.fromCode
            )
            val updatedErrors = current.multiCityErrors.toMutableList()
            if (index in updatedErrors.indices) {
                updatedErrors[index] = updatedErrors[index].copy(
                    arrivalError = null,
                    departureError = null
                )
            }
            current.copy(
                multiCityLegs = updatedLegs,
                multiCityErrors = updatedErrors
            )
        }
    }

    private fun addMultiCityLeg() {
        _uiState.update { current ->
            if (current.multiCityLegs.size >= MAX_MULTI_CITY_LEGS) return@update current
            val updatedLegs = current.multiCityLegs.toMutableList()
            updatedLegs.add(
                FlightLeg(
                    title = stringsProvider.flightNumber(updatedLegs.size + 1),
                    from = "",
                    to = "",
                    dateDisplay = current.labels.dateLabel
                )
            )
            // Every leg is retitled from its position, so the titles run 1..n in order.
            val renamed = updatedLegs.mapIndexed { i, leg ->
                leg.copy(title = stringsProvider.flightNumber(i + 1))
            }
            current.copy(
                multiCityLegs = renamed,
                multiCityErrors = syncMultiCityErrors(current.multiCityErrors, renamed.size)
            )
        }
    }

    private fun removeMultiCityLeg(index: Int) {
        _uiState.update { current ->
            if (index !in current.multiCityLegs.indices || index < 2) return@update current
            val updatedLegs = current.multiCityLegs.toMutableList()
            updatedLegs.removeAt(index)
            val renamed = updatedLegs.mapIndexed { i, leg ->
                leg.copy(title = stringsProvider.flightNumber(i + 1))
            }
            val updatedErrors = current.multiCityErrors.toMutableList()
            // The matching error slot is removed before syncMultiCityErrors trims or pads the list
            // to the new leg count.
            if (index in updatedErrors.indices) {
                updatedErrors.removeAt(index)
            }
            current.copy(
                multiCityLegs = renamed,
                multiCityErrors = syncMultiCityErrors(updatedErrors, renamed.size)
            )
        }
    }

    /**
     * The mode comes from the caller and can differ from tripType; onDatesSelected branches on
     * this mode, not on the trip type.
     */
    private fun openDatePicker(mode: DatePickerMode, activeLegIndex: Int?) {
        _uiState.update {
            it.copy(
                showDatePickerSheet = true,
                datePickerMode = mode,
                activeLegIndex = activeLegIndex
            )
        }
    }

    private fun dismissDatePicker() {
        _uiState.update {
            it.copy(
                showDatePickerSheet = false,
                activeLegIndex = null
            )
        }
    }

    /**
     * Only the flag is stored; the round-trip label shows it the next time dates are picked or the
     * trip type changes.
     */
    private fun onFlexibleDatesChanged(value: Boolean) {
        _uiState.update {
            it.copy(flexibleDates = value)
        }
    }

    /**
     * Writes the picked dates into the leg that belongs to the picker's mode, rebuilds that leg's
     * label, and clears its date error, then closes the sheet.
     */
    private fun onDatesSelected(start: LocalDate?, end: LocalDate?) {
        val current = _uiState.value
        val updated = when (current.datePickerMode) {
            // In round-trip mode the trip-level departDate and returnDate are stored as well, and
            // validateRoundTrip and buildSearchForm read those two fields.
            DatePickerMode.RoundTrip -> current.copy(
                departDate = start,
                returnDate = end,
                roundTripLeg = current.roundTripLeg.copy(
                    date = start,
                    dateDisplay = buildDateLabel(
                        start,
                        end,
                        dateFormatter,
                        current.labels.datesLabel,
                        current.flexibleDates
                    )
                ),
                roundTripDatesError = null
            )

            DatePickerMode.OneWay -> current.copy(
                departDate = start,
                returnDate = null,
                oneWayLeg = current.oneWayLeg.copy(
                    date = start,
                    dateDisplay = formatOrPlaceholder(start, dateFormatter, current.labels.dateLabel)
                ),
                oneWayDateError = null
            )

            DatePickerMode.MultiCity -> {
                // Falls back to end when only an end date came back; for example, (null, day D)
                // sets day D, and (null, null) clears the leg's date.
                val effectiveDate = if (start != null || end == null) start else end
                val index = current.activeLegIndex
                // Without a valid active leg index the picked dates are dropped and only the sheet
                // is closed.
                if (index != null && index in current.multiCityLegs.indices) {
                    val updatedLegs = current.multiCityLegs.toMutableList()
                    updatedLegs[index] = updatedLegs[index].copy(
                        date = effectiveDate,
                        dateDisplay = formatOrPlaceholder(
                            effectiveDate,
                            dateFormatter,
                            current.labels.dateLabel
                        )
                    )
                    val updatedErrors = current.multiCityErrors.toMutableList()
                    if (index in updatedErrors.indices) {
                        updatedErrors[index] = updatedErrors[index].copy(date = null)
                    }
                    current.copy(
                        returnDate = null,
                        multiCityLegs = updatedLegs,
                        multiCityErrors = updatedErrors
                    )
                } else {
                    current
                }
            }
        }
        // In multi-city mode activeLegIndex is kept, and in the other modes it is cleared.
        _uiState.value = updated.copy(
            showDatePickerSheet = false,
            activeLegIndex = if (current.datePickerMode == DatePickerMode.MultiCity) current.activeLegIndex else null
        )
    }

    /**
     * Editing starts from the applied counts, so earlier edits that were never applied don't
     * reappear.
     */
    private fun openTravelerSheet() {
        _uiState.update {
            it.copy(
                showTravelerSheet = true,
                pendingTravelers = it.travelerCounts
            )
        }
    }

    /**
     * Closing the sheet still applies the pending counts when there is at least one traveler and
     * no more lap infants than adults; otherwise it resets both to default counts. For example, 2
     * adults with 1 lap infant are kept, while 0 adults with 1 lap infant are reset.
     */
    private fun dismissTravelerSheet() {
        _uiState.update { current ->
            val resetCounts = if (current.pendingTravelers.total > 0 &&
                current.pendingTravelers.lapInfants <= current.pendingTravelers.adults
            ) {
                current.pendingTravelers
            } else {
                TravelersCounts()
            }
            current.copy(
                showTravelerSheet = false,
                pendingTravelers = resetCounts,
                travelerCounts = resetCounts
            ).withTravelersSummary(appContext)
        }
    }

    /**
     * Apply stores the counts as given, with none of the checks that dismissTravelerSheet makes,
     * and clears the inline travelers error.
     */
    private fun applyTravelerSheet(counts: TravelersCounts) {
        _uiState.update {
            it.copy(
                showTravelerSheet = false,
                travelerCounts = counts,
                pendingTravelers = counts,
                travelersInlineError = null
            ).withTravelersSummary(appContext)
        }
    }

    /**
     * Checks only the current trip type, and the legs of other types get empty errors. It adds
     * upgrade and traveler checks, writes all inline errors and the alert in one update, and
     * starts submitSearch only when no alert is raised.
     */
    private fun validateSubmission() {
        val state = _uiState.value
        val issueSet = mutableSetOf<ValidationIssue>()
        val extraErrorList = mutableListOf<String>()
        var roundErrors = FieldErrors()
        var oneWayErrors = FieldErrors()
        // One empty FieldErrors per leg, used as is unless the multi-city branch replaces it.
        var multiErrors = List(state.multiCityLegs.size) { FieldErrors() }
        var oneWayDateError: String? = null
        var roundTripDatesError: String? = null

        val selectedUpgradeValue = state.selectedUpgrade
        val upgradeValue = selectedUpgradeValue
        val passengers = state.travelerCounts.total

        // Validate trip specific dates and legs
        when (state.tripType) {
            TripType.RoundTrip -> {
                val roundTripValidation =
                    validateRoundTrip(state.roundTripLeg, state.departDate, state.returnDate)
                issueSet.addAll(roundTripValidation.issues)
                roundErrors = roundTripValidation.errors
                roundTripDatesError = roundTripValidation.dateError
            }

            TripType.OneWay -> {
                val oneWayValidation = validateOneWay(state.oneWayLeg)
                issueSet.addAll(oneWayValidation.issues)
                oneWayErrors = oneWayValidation.errors
                oneWayDateError = oneWayValidation.dateError
            }

            TripType.MultiCity -> {
                val multiCityValidation =
                    validateMultiCity(state.multiCityLegs, state.travelerCounts, state.multiCityErrors)
                issueSet.addAll(multiCityValidation.issues)
                multiErrors = multiCityValidation.errors
                extraErrorList.addAll(multiCityValidation.extraErrors)
            }
        }

        // Upgrade problems go both into the alert (through extraErrorList) and into the inline
        // upgrade error.
        val upgradeValidationResults = validateUpgrades(upgradeValue, passengers)
        extraErrorList.addAll(upgradeValidationResults.extraMessages)
        val upgradeValidation = upgradeValidationResults.specificMessages

        // An empty joined string becomes null, so no inline error is shown. Both inline messages
        // are also added to the alert (the traveler one through validateMultiCity's extras), so
        // neither can appear without blocking submission.
        val travelerErrorsOnly = validateTravelers(state.tripType, state.travelerCounts).distinct().joinToString("\n").takeIf { it.isNotBlank() }
        val upgradeErrorsOnly = upgradeValidation.distinct().joinToString("\n").takeIf { it.isNotBlank() }

        var alertMessage = buildAlertMessage(issueSet, extraErrorList)
        var showAlert = alertMessage.isNotBlankOrEmpty()
        // Any issue or extra message forces the alert on.
        if (issueSet.isNotEmpty() || extraErrorList.isNotEmpty()) {
            alertMessage = buildAlertMessage(issueSet, extraErrorList)
            showAlert = true
        }
        _uiState.update {
            it.copy(
                showValidationAlert = showAlert,
                validationAlertMessage = alertMessage,
                roundTripErrors = roundErrors,
                oneWayErrors = oneWayErrors,
                multiCityErrors = multiErrors,
                roundTripDatesError = roundTripDatesError,
                oneWayDateError = oneWayDateError,
                travelersInlineError = travelerErrorsOnly,
                upgradeInlineError = upgradeErrorsOnly
            )
        }
        // Only a fully clean form goes on to the discount check and submission.
        if (!showAlert) {
            submitSearch()
        }
    }

    /**
     * Turns the issue set into label texts in the enum's declaration order, not the order the
     * issues were found. It appends the extra messages, drops duplicates, and puts the bullet
     * prefix on each line. No issues and no extras gives an empty string.
     */
    internal fun buildAlertMessage(
        issues: Set<ValidationIssue>,
        extraMessages: List<String>
    ): String {
        if (issues.isEmpty() && extraMessages.isEmpty()) return ""
        val labels = _uiState.value.labels
        val issueMessages = ValidationIssue.values()
            .filter { it in issues }
            .map { validationIssueMessage(it, labels) }
        val combined = issueMessages + extraMessages
        return combined.distinct().joinToString("\n") { "${labels.bulletPrefix} $it" }
    }

    /**
     * Checks each leg for missing cities, a same-city route and a missing or past date. It then
     * runs the date-order pass, and that pass may fill only the date slots still empty.
     * Unaccompanied children (children but no adults) add an alert-only message.
     */
    private fun validateMultiCity(
        multiCityLegs: List<FlightLeg>,
        travelerCounts: TravelersCounts,
        oldMultiCityErrors: List<FieldErrors>
    ): MultiCityValidation {
        val labels = _uiState.value.labels
        val today = clock.today()
        // Each slot is overwritten in the loop below, so this call only matches the list length to
        // the legs and no old error carries over.
        val errors = syncMultiCityErrors(oldMultiCityErrors, multiCityLegs.size)
        val extraErrors = mutableListOf<String>()
        val issuesList = mutableSetOf<ValidationIssue>()
        if (travelerCounts.children > 0 && travelerCounts.adults == 0) {
            extraErrors.add(labels.errorMcUmnrNotSupported)
        }

        val updatedErrors = errors.toMutableList()
        multiCityLegs.forEachIndexed { i, leg ->
            val from = leg.from.trim()
            val to = leg.to.trim()
            val date = leg.date
            var departureError: String? = null
            var arrivalError: String? = null
            var dateError: String? = null

            if (from.isBlank()) {
                departureError = labels.errorDepartureRequired
                issuesList.add(ValidationIssue.MissingRequired)
            }
            if (to.isBlank()) {
                arrivalError = labels.errorArrivalRequired
                issuesList.add(ValidationIssue.MissingRequired)
            }
            // Compares the trimmed display labels (case-sensitive), not the codes; a same-city
            // error replaces the arrival error.
            if (from.isNotBlank() && to.isNotBlank() && from == to) {
                arrivalError = labels.errorSameCity
                issuesList.add(ValidationIssue.SameCity)
            }
            if (date == null) {
                dateError = labels.errorDateRequired
                issuesList.add(ValidationIssue.MissingRequired)
            } else if (date.isBefore(today)) {
                dateError = labels.errorDateInPast
                issuesList.add(ValidationIssue.DateInPast)
            }

            updatedErrors[i] = FieldErrors(
                departureError = departureError,
                arrivalError = arrivalError,
                date = dateError
            )
        }

        val dateValidation = validateMultiCityDates(multiCityLegs)
        dateValidation.errors.forEachIndexed { i, dateErrors ->
            if (updatedErrors[i].date == null) {
                updatedErrors[i] = updatedErrors[i].copy(date = dateErrors.date)
            }
        }
        issuesList.addAll(dateValidation.issues)

        return MultiCityValidation(
            issues = issuesList,
            errors = updatedErrors,
            extraErrors = extraErrors
        )
    }

    /**
     * Keeps the latest date seen so far and flags any leg dated before it, skipping legs with no
     * date. For legs on days 5, 3 and 4, the latest stays 5, so both later legs are flagged; equal
     * dates are allowed.
     */
    internal fun validateMultiCityDates(multiCityLegs: List<FlightLeg>): MultiCityValidation {
        val labels = _uiState.value.labels
        var errors: MutableList<FieldErrors> = MutableList(multiCityLegs.size) { FieldErrors() }
        var issuesList = mutableSetOf<ValidationIssue>()
        var previous: LocalDate? = null
        multiCityLegs.forEachIndexed { index, leg ->
            val date = leg.date
            if (date != null) {
                // previous is a var captured by the lambda, so the compiler can't smart-cast it
                // and needs the !! after the null check.
                if (previous != null && date.isBefore(previous!!)) {
                    issuesList.add(ValidationIssue.DatesOutOfOrder)
                    val existing = errors.getOrNull(index) ?: FieldErrors()
                    if (existing.date == null) {
                        errors[index] = existing.copy(date = labels.errorDatesOutOfOrder)
                    }
                }
                // previous only moves forward, so one early outlier makes every later leg before
                // it out of order.
                if (previous == null || date.isAfter(previous)) {
                    previous = date
                }
            }
        }
        return MultiCityValidation(
            issues = issuesList,
            errors = errors,
            extraErrors = emptyList()
        )
    }

    /**
     * Same city rules as validateMultiCity; the date result goes to oneWayDateError, not into
     * FieldErrors.
     */
    private fun validateOneWay(oneWayLeg: FlightLeg): TripTypeValidation {
        val labels = _uiState.value.labels
        val today = clock.today()
        var oneWayErrors = FieldErrors()
        var oneWayDateError: String? = null
        val issuesList = mutableSetOf<ValidationIssue>()
        val from = oneWayLeg.from.trim()
        val to = oneWayLeg.to.trim()
        var departureError: String? = null
        var arrivalError: String? = null

        if (from.isBlank()) {
            departureError = labels.errorDepartureRequired
            issuesList.add(ValidationIssue.MissingRequired)
        }
        if (to.isBlank()) {
            arrivalError = labels.errorArrivalRequired
            issuesList.add(ValidationIssue.MissingRequired)
        }
        if (from.isNotBlank() && to.isNotBlank() && from == to) {
            arrivalError = labels.errorSameCity
            issuesList.add(ValidationIssue.SameCity)
        }

        if (oneWayLeg.date == null) {
            oneWayDateError = labels.errorDateRequired
            issuesList.add(ValidationIssue.MissingRequired)
        } else if (oneWayLeg.date.isBefore(today)) {
            oneWayDateError = labels.errorDateInPast
            issuesList.add(ValidationIssue.DateInPast)
        }

        oneWayErrors = FieldErrors(
            departureError = departureError,
            arrivalError = arrivalError
        )
        return TripTypeValidation(
            issues = issuesList,
            errors = oneWayErrors,
            dateError = oneWayDateError
        )
    }

    /**
     * Cities come from the leg, but the dates come from the trip-level departDate and returnDate
     * that onDatesSelected stores. A missing date is reported before a past one, and both share
     * one error string.
     */
    private fun validateRoundTrip(
        roundTripLeg: FlightLeg,
        departDate: LocalDate?,
        returnDate: LocalDate?
    ): TripTypeValidation {
        val labels = _uiState.value.labels
        val today = clock.today()
        var roundErrors = FieldErrors()
        var roundTripDatesError: String? = null
        val issuesList = mutableSetOf<ValidationIssue>()
        val from = roundTripLeg.from.trim()
        val to = roundTripLeg.to.trim()
        var departureError: String? = null
        var arrivalError: String? = null

        if (from.isBlank()) {
            departureError = labels.errorDepartureRequired
            issuesList.add(ValidationIssue.MissingRequired)
        }
        if (to.isBlank()) {
            arrivalError = labels.errorArrivalRequired
            issuesList.add(ValidationIssue.MissingRequired)
        }

        if (from.isNotBlank() && to.isNotBlank() && from == to) {
            arrivalError = labels.errorSameCity
            issuesList.add(ValidationIssue.SameCity)
        }

        if (departDate == null || returnDate == null) {
            roundTripDatesError = labels.errorDatesRequired
            issuesList.add(ValidationIssue.MissingRequired)
        } else if (departDate.isBefore(today) || returnDate.isBefore(today)) {
            roundTripDatesError = labels.errorDateInPast
            issuesList.add(ValidationIssue.DateInPast)
        }
        roundErrors = FieldErrors(
            departureError = departureError,
            arrivalError = arrivalError
        )
        return TripTypeValidation(
            issues = issuesList,
            errors = roundErrors,
            dateError = roundTripDatesError
        )
    }

    /**
     * Caps passengers per upgrade: Silver allows 1, Gold, Platinum and Titanium allow 2, and
     * UpgradeCertificate and None have no cap. For example, Gold with 3 passengers puts the same
     * message in both returned lists.
     */
    internal fun validateUpgrades(upgradeType: UpgradeType, totalPassengers: Int): ValidationResults {
        val labels = _uiState.value.labels

        val extraErrors = mutableListOf<String>()
        val specificMessages = mutableListOf<String>()

        when (upgradeType) {
            UpgradeType.Silver -> {
                if (totalPassengers > 1) {
                    val errorMessage = stringsProvider.upgradePaxCountOne(labels.silverLabel)
                    specificMessages.add(errorMessage)
                    extraErrors.add(errorMessage)
                }
            }

            UpgradeType.Gold -> {
                if (totalPassengers > 2) {
                    val errorMessage = stringsProvider.upgradePaxCountN(labels.goldLabel, 2)
                    specificMessages.add(errorMessage)
                    extraErrors.add(errorMessage)
                }
            }

            UpgradeType.Platinum -> {
                if (totalPassengers > 2) {
                    val errorMessage = stringsProvider.upgradePaxCountN(labels.platinumLabel, 2)
                    specificMessages.add(errorMessage)
                    extraErrors.add(errorMessage)
                }
            }

            UpgradeType.Titanium -> {
                if (totalPassengers > 2) {
                    val errorMessage = stringsProvider.upgradePaxCountN(labels.titaniumLabel, 2)
                    specificMessages.add(errorMessage)
                    extraErrors.add(errorMessage)
                }
            }

            UpgradeType.UpgradeCertificate -> {
            }
            UpgradeType.None -> {

            }
        }
        return ValidationResults(specificMessages, extraErrors)
    }

    /**
     * Only multi-city bookings with children and no adults produce a message, the same one
     * validateMultiCity adds to the alert.
     */
    private fun validateTravelers(tripType: TripType, travelerCounts: TravelersCounts): List<String> {
        val labels = _uiState.value.labels
        val errors = mutableListOf<String>()
        if (tripType == TripType.MultiCity && travelerCounts.children > 0 && travelerCounts.adults == 0) {
            errors.add(labels.errorMcUmnrNotSupported)
        }
        return errors
    }

    /**
     * A blank code submits straight away. Otherwise it takes the first leg and the trip's dates,
     * marks discount validation as loading, and checks the code in a coroutine before submitting.
     * It returns without doing anything when there is no first leg or no date.
     */
    private fun submitSearch() {
        val current = _uiState.value
        val discountInput = current.discountCode.trim()

        if (discountInput.isBlank()) {
            submitForm(null)
            return
        }

        val firstLeg = when (current.tripType) {
            TripType.OneWay -> current.oneWayLeg
            TripType.RoundTrip -> current.roundTripLeg
            TripType.MultiCity -> current.multiCityLegs.firstOrNull()
        } ?: return

        // The itinerary type and return date come from helpers keyed by trip type; the first
        // collected date is used as the departure.
        val itineraryType = getDiscountItineraryType(current.tripType)
        val datesForValidation = when (current.tripType) {
            TripType.OneWay -> listOfNotNull(current.oneWayLeg.date)
            TripType.RoundTrip -> listOfNotNull(current.departDate, current.returnDate)
            TripType.MultiCity -> current.multiCityLegs.mapNotNull { it.date }
        }
        val departDateValue = datesForValidation.firstOrNull() ?: return
        val returnDateValue = getReturnDate(itineraryType, datesForValidation)

        _uiState.update {
            it.copy(discountValidationState = DiscountValidationState.Loading)
        }

        viewModelScope.launch {
            // current is the snapshot taken before the launch, so the payload reflects the form at
            // submit time; paxCount counts adults plus children only.
            val payload = DiscountValidationPayload(
                discountCode = discountInput,
                from = firstLeg.from,
                to = firstLeg.to,
                date = departDateValue,
                paxCount = current.travelerCounts.adults + current.travelerCounts.children,
                itineraryType = itineraryType,
                returnDate = returnDateValue
            )
            val userAgent = userAgentProvider.userAgent()

            val validationState = discountValidationGateway.validate(payload, userAgent)
            val stateLabels = _uiState.value.labels

            // Decides whether to block. An Error state gives its message. A Loaded state gives its
            // joined validation messages; with none, status 1 gives no message, and any other
            // status gives the response message or a fallback label. Any other state gives no
            // message.
            val resolvedMessage = when (validationState) {
                is DiscountValidationState.Error -> validationState.message
                is DiscountValidationState.Loaded -> {
                    val errors = validationState.response.validationErrors
                        .mapNotNull { it.userMessage ?: it.message }
                        .filter { msg -> msg.isNotBlank() }
                        .distinct()

                    when {
                        errors.isNotEmpty() -> errors.joinToString("\n") { msg -> msg }
                        validationState.response.status == 1 -> null
                        else -> validationState.response.message ?: stateLabels.discountUnavailableMessage
                    }
                }
                else -> null
            }

            // A non-blank message stops submission and shows the discount alert; only a Loaded
            // response gets the "invalid" title.
            if (!resolvedMessage.isNullOrBlank()) {
                _uiState.update {
                    it.copy(
                        discountValidationState = validationState,
                        showDiscountAlert = true,
                        discountAlertTitle = when (validationState) {
                            is DiscountValidationState.Loaded -> stateLabels.discountInvalidTitle
                            else -> ""
                        },
                        discountAlertMessage = resolvedMessage
                    )
                }
                return@launch
            }

            _uiState.update {
                it.copy(
                    discountValidationState = validationState,
                    showDiscountAlert = false,
                    discountAlertTitle = "",
                    discountAlertMessage = ""
                )
            }
            // Reached only when the code passed or gave no message; the trimmed code then goes
            // into the form.
            submitForm(discountInput)
        }
    }

    /**
     * A null form, meaning a required date is missing, means nothing is emitted.
     */
    private fun submitForm(validatedDiscountCode: String?) {
        val searchForm = buildSearchForm(validatedDiscountCode) ?: return

        val queryString = queryBuilder.toQueryString(searchForm)
        viewModelScope.launch {
            _effects.emit(BookTripNativeUiEffect.SubmitSearch(searchForm, queryString))
        }
    }

    /**
     * Turns the current trip type's legs into slices using resolved city codes. Round trip yields
     * an outbound and a reversed return slice, and gives null when either date is missing.
     * Multi-city legs without a date are silently dropped.
     */
    private fun buildSearchForm(validatedDiscountCode: String?): BookTripSearchForm? {
        val current = _uiState.value
        val upgrade = current.selectedUpgrade
        val segments = when (current.tripType) {
            TripType.RoundTrip -> {
                val depart = current.departDate ?: return null
                val returnDate = current.returnDate ?: return null
                val from = resolveCityCode(current.roundTripLeg.from, current.roundTripLeg.fromCode)
                val to = resolveCityCode(current.roundTripLeg.to, current.roundTripLeg.toCode)
                listOf(
                    BookTripSlice(from, to, depart),
                    BookTripSlice(to, from, returnDate)
                )
            }

            TripType.OneWay -> {
                val depart = current.oneWayLeg.date ?: return null
                listOf(
                    BookTripSlice(
                        resolveCityCode(current.oneWayLeg.from, current.oneWayLeg.fromCode),
                        resolveCityCode(current.oneWayLeg.to, current.oneWayLeg.toCode),
                        depart
                    )
                )
            }

            TripType.MultiCity -> current.multiCityLegs.mapNotNull { leg ->
                val date = leg.date ?: return@mapNotNull null
                BookTripSlice(
                    resolveCityCode(leg.from, leg.fromCode),
                    resolveCityCode(leg.to, leg.toCode),
                    date
                )
            }
        }

        return BookTripSearchForm(
            tripType = current.tripType,
            usePoints = current.usePoints,
            flexibleDates = current.flexibleDates,
            travelers = current.travelerCounts,
            discountCode = validatedDiscountCode?.trim()?.takeIf { it.isNotBlank() },
            upgradeType = upgrade,
            slices = segments
        )
    }

    /**
     * Rebuilds every multi-city title from its position; called after a points toggle.
     */
    private fun normalizeMultiCityTitles() {
        _uiState.update { current ->
            val normalizedLegs = current.multiCityLegs.mapIndexed { i, leg ->
                leg.copy(title = stringsProvider.flightNumber(i + 1))
            }
            current.copy(multiCityLegs = normalizedLegs)
        }
    }

    /**
     * Clears every inline error and the alert, sizing the multi-city list to the current leg
     * count.
     */
    private fun resetValidationErrors() {
        _uiState.update { current ->
            current.copy(
                roundTripErrors = FieldErrors(),
                oneWayErrors = FieldErrors(),
                multiCityErrors = List(current.multiCityLegs.size) { FieldErrors() },
                roundTripDatesError = null,
                oneWayDateError = null,
                travelersInlineError = null,
                upgradeInlineError = null,
                showValidationAlert = false,
                validationAlertMessage = ""
            )
        }
    }

    /**
     * An explicit code wins. Otherwise the last three-capital-letter code in parentheses is taken
     * from the label, for example "Name (ABC)" gives ABC. With neither, the trimmed label itself
     * is used.
     */
    private fun resolveCityCode(label: String, code: String): String {
        if (code.isNotBlank()) return code
        val match = Regex("\\(([A-Z]{3})\\)").findAll(label).lastOrNull()
        return match?.groupValues?.getOrNull(1) ?: label.trim()
    }

    private fun syncMultiCityErrors(
        errors: List<FieldErrors>,
        size: Int
    ): List<FieldErrors> {
        // Returns the same list when sizes match. Otherwise it pads with empty FieldErrors or
        // drops from the end; for example, three entries and size 2 lose the last one.
        if (errors.size == size) return errors
        val updated = errors.toMutableList()
        while (updated.size < size) {
            updated.add(FieldErrors())
        }
        while (updated.size > size) {
            updated.removeAt(updated.lastIndex)
        }
        return updated
    }

    private fun validationIssueMessage(
        issue: ValidationIssue,
        labels: BookTripNativeLabels
    ): String {
        // The when is exhaustive, so adding a ValidationIssue value won't compile until it gets a
        // label here.
        return when (issue) {
            ValidationIssue.MissingRequired -> labels.validationRequiredMessage
            ValidationIssue.SameCity -> labels.validationSameCityMessage
            ValidationIssue.DateInPast -> labels.validationDateInPastMessage
            ValidationIssue.DatesOutOfOrder -> labels.validationDatesOutOfOrderMessage
        }
    }

    /**
     * Weekday and month abbreviations with the day of month, no year, in the default locale. It is
     * used only inside methods, so declaring it after the other properties does not leave it unset
     * when they run.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("EEE, MMM d")

    /**
     * Carries the new snapshot and the updated recents list out of computeCitySelection so
     * onCitySelected can save the list and store both in one update.
     */
    private data class CitySelectionResult(
        val updatedState: BookTripNativeUiState,
        val recentSelections: List<CityOption>
    )
}

/** Rebuilds the travelers summary text from the applied traveler counts. */
private fun BookTripNativeUiState.withTravelersSummary(context: Context): BookTripNativeUiState =
    copy(travelersSummary = formatTravelers(context, travelerCounts))
