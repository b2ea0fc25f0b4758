/*
 * Drives the boarding pass screen: it regenerates passes through the repository, caches and
 * broadcasts the resulting check-in transaction, and turns one passenger's document plus one
 * reservation flight into a flat UI state. Output goes through two flows. boardingPassState, also
 * exposed as LiveData, reports regeneration progress, and uiState holds everything the pass view
 * renders. setBoardingPassData must run before the getters that read the stored reservation,
 * session, transaction and express data; until then they return empty strings.
 * initializeBoardingPassDisplay matches the passenger's document flight to the reservation trip at
 * flightIndex, then fills the full state through the compute helpers or writes an error state;
 * later calls such as setAdaptiveLinks and updateDocValidatedState patch single fields.
 */
package com.ixleto.android.viewmodel.boardingpass

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixleto.android.R
import com.ixleto.android.checkin.CheckinSession
import com.ixleto.android.checkin.CheckinUtility
import com.ixleto.android.checkin.models.BoardingPassEligibilityMapper
import com.ixleto.android.checkin.models.CheckinTransaction
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.core.network.requests.BoardingPassRequest
import com.ixleto.android.expresscheckin.models.CheckInType
import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPass
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.RulesManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.DocumentFlight
import com.ixleto.android.models.DocumentPassenger
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.state.Result
import com.ixleto.android.newtrips.OperatorAirlineTailCollectionProperties
import com.ixleto.android.newtrips.OperatorAirlineTailPropertyHelper
import com.ixleto.android.repository.boardingpass.BoardingPassRepository
import com.ixleto.android.repository.reservationservice.NewReservationViewModel
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.StringUtils
import com.ixleto.android.utils.TierUtil
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.utils.reservation.getFlightSlice
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * ViewModel for the boarding pass screen.
 *
 * Regenerates boarding passes, stores them in the cache, posts them on the event bus
 * and builds the UI state for a single passenger and flight.
 */
class BoardingPassViewModel(
    private val boardingPassRepository: BoardingPassRepository,
    private val featureManager: FeatureManager,
    private val themeService: ThemeService,
    private val newReservationViewModel: NewReservationViewModel,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel() {

    /**
     * Every write in this class goes through update { copy(...) }, which retries on contention.
     * Coroutines launched by getDisclosureText and the regeneration collectors can therefore write
     * concurrently without dropping fields set by the other writers.
     */
    private val _uiState = MutableStateFlow(BoardingPassUIState())
    val uiState: StateFlow<BoardingPassUIState> = _uiState.asStateFlow()

    // Boarding pass data
    private var _reservation: Reservation? = null
    /**
     * These four holders are only read by the getters below. They stay null until
     * setBoardingPassData runs.
     */
    private var _session: CheckinSession? = null
    private var _transaction: CheckinTransaction? = null
    private var _expressCheckInData: ReservationForCheckIn? = null

    /**
     * Starts idle with no transaction and no error. Only the two regeneration paths write it.
     */
    private val _boardingPassState = MutableStateFlow(BoardingPassState(isLoading = false))
    val boardingPassState: StateFlow<BoardingPassState>
        get() = _boardingPassState.asStateFlow()
    /**
     * This LiveData and boardingPassState share one source, so observers of either see the same
     * sequence of states.
     */
    val boardingPassStateLiveData: LiveData<BoardingPassState> = _boardingPassState.asLiveData()

    /**
     * Set the boarding pass data.
     */
    fun setBoardingPassData(
        reservation: Reservation?,
        session: CheckinSession?,
        transaction: CheckinTransaction?,
        expressCheckInData: ReservationForCheckIn?
    ) {
        // Each call replaces all four values, so passing null clears a value stored by an earlier
        // call rather than keeping it.
        _reservation = reservation
        _session = session
        _transaction = transaction
        _expressCheckInData = expressCheckInData
    }

    /** Determine departure airport code from various data sources. */
    fun getDepartureAirportCode(checkInType: CheckInType): String {
        // The express branch wins only for EXPRESS with non-null trips. If that trip list is
        // empty, the result is "" and the session and transaction are not consulted.
        val expressCheckInTrips = _expressCheckInData?.trips
        val checkInCity = _session?.departureCity
        val checkinFlights = _transaction?.flights
        if (checkInType == CheckInType.EXPRESS && expressCheckInTrips != null) {
            return expressCheckInTrips.firstOrNull()?.departureAirportCode ?: ""
        }
        // Fallback order is the session's departure city, then the first transaction flight's
        // departure airport code, then "".
        return checkInCity ?: checkinFlights?.firstOrNull()?.departureInfo?.airport?.code ?: ""
    }

    /** Get confirmation code from various sources. */
    fun getConfirmationCode(): String =
        _reservation?.confirmationCode ?: _session?.pnr ?: _transaction?.confirmationCode ?: ""

    /** Passenger type of the reservation, or empty. */
    fun getPassengerType(): String = _reservation?.passengerType ?: ""

    /**
     * Build a transaction from the boarding passes and store it in cache.
     */
    fun addOrUpdateBoardingPassToCache(confirmationCode: String, boardingPasses: List<ExpressCheckInBoardingPass>): Job = viewModelScope.launch {
        // The returned Job lets a caller wait until the transaction has been handed to the
        // repository.
        val transaction = getCheckInTransaction(confirmationCode, boardingPasses)
        boardingPassRepository.addOrUpdateBoardingPassToCache(transaction)
    }

    /**
     * Helper to create a CheckinTransaction from boarding pass data.
     */
    private fun getCheckInTransaction(
        confirmCode: String,
        boardingPasses: List<ExpressCheckInBoardingPass>
    ): CheckinTransaction {
        // A fresh transaction is built on every call. It carries only the confirmation code and
        // passengers, one per boarding pass in input order, with no de-duplication.
        val transaction = CheckinTransaction()
        transaction.confirmationCode = confirmCode
        boardingPasses.forEach { boardingPass ->
            transaction.docPassengers.add(boardingPass.asDocumentPassenger)
        }
        return transaction
    }

    /**
     * Chooses the regeneration path from two feature flags at call time. Each call starts its own
     * flow collection in viewModelScope, and that collection lives until the flow completes or the
     * ViewModel is cleared.
     */
    fun regenerateBoardingPass(boardingPassRequest: BoardingPassRequest) {
        val useNewEligibilityRegeneration = featureManager.isNewCheckInEligibilityEnabled &&
            featureManager.isBoardingPassEligibilityEnabled

        // The new path runs only when both flags are true; for example,
        // isNewCheckInEligibilityEnabled true with isBoardingPassEligibilityEnabled false takes
        // the legacy path.
        if (useNewEligibilityRegeneration) {
            newRegenBoardingPass(boardingPassRequest)
        } else {
            legacyRegenBoardingPass(boardingPassRequest)
        }
    }

    /** Legacy regeneration path, used unless both eligibility features are enabled. */
    private fun legacyRegenBoardingPass(boardingPassRequest: BoardingPassRequest) {
        boardingPassRepository.regenerateBoardingPass(boardingPassRequest)
            .onEach { result ->
                when (result) {
                    is Result.Loading -> {
                        // Clearing error here means a retry does not keep showing the previous
                        // failure while loading.
                        _boardingPassState.update { it.copy(isLoading = true, error = null) }
                    }

                    is Result.Success -> {
                        // A success with null data still yields an empty list. The resulting
                        // transaction with no passengers is cached, posted and published like any
                        // other.
                        val boardingPasses = result.data?.boardingPasses ?: emptyList()
                        val confirmCode = boardingPassRequest.confirmationCode
                        val checkInTransaction = getCheckInTransaction(confirmCode, boardingPasses)

                        // Order on success is cache write, then BOARDING_DOCS_CHANGED event, then
                        // state update. The event carries the same transaction instance that was
                        // cached.
                        boardingPassRepository.addOrUpdateBoardingPassToCache(checkInTransaction)

                        val boardingPassMessageBus = EventType.BOARDING_DOCS_CHANGED
                        BusProvider.getInstance().post(Event(boardingPassMessageBus, checkInTransaction))

                        _boardingPassState.update {
                            it.copy(isLoading = false, checkInTransaction = checkInTransaction, error = null)
                        }
                    }

                    is Result.Error -> {
                        // The error's name, not a message, is stored. Any transaction kept from an
                        // earlier success stays in the state.
                        _boardingPassState.update { it.copy(isLoading = false, error = result.error.name) }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /** Eligibility-based regeneration path, used when both eligibility features are enabled. */
    private fun newRegenBoardingPass(boardingPassRequest: BoardingPassRequest) {
        // The legacy request is converted into the eligibility request type before the repository
        // call.
        val newRequest = boardingPassRequest.toNewBoardingPassEligibilityRequest()
        boardingPassRepository.newRegenerateBoardingPass(newRequest)
            .onEach { result ->
                when (result) {
                    is Result.Loading -> {
                        _boardingPassState.update { it.copy(isLoading = true, error = null) }
                    }

                    is Result.Success -> {
                        // Eligibility entries are mapped into the same ExpressCheckInBoardingPass
                        // type the legacy path uses, so both paths share getCheckInTransaction.
                        val boardingPasses = result.data?.let {
                            BoardingPassEligibilityMapper.toExpressCheckInBoardingPassList(it.boardingPassEligibility)
                        }

                        // Unlike the legacy path, a null or empty result is treated as a failure.
                        // Nothing is cached or posted, and error becomes the fixed code
                        // NO_BOARDING_PASSES.
                        if (boardingPasses.isNullOrEmpty()) {
                            _boardingPassState.update {
                                it.copy(isLoading = false, error = "NO_BOARDING_PASSES")
                            }
                            // Ends only this emission's handling; the collection keeps running for
                            // later emissions.
                            return@onEach
                        }

                        val checkInTransaction = getCheckInTransaction(
                            boardingPassRequest.confirmationCode,
                            boardingPasses,
                        )
                        // Same cache, then event, then state order as the legacy path.
                        boardingPassRepository.addOrUpdateBoardingPassToCache(checkInTransaction)

                        BusProvider.getInstance().post(
                            Event(EventType.BOARDING_DOCS_CHANGED, checkInTransaction),
                        )
                        _boardingPassState.update {
                            it.copy(isLoading = false, checkInTransaction = checkInTransaction, error = null)
                        }
                    }

                    is Result.Error -> {
                        _boardingPassState.update { it.copy(isLoading = false, error = result.error.name) }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Initialize boarding pass display with a single passenger
     */
    fun initializeBoardingPassDisplay(
        documentPassenger: DocumentPassenger,
        flightIndex: Int,
        isPayAtAirport: Boolean,
        reservation: Reservation?
    ) {
        // The whole computation, including Base64 decoding and bitmap creation, runs inside this
        // one coroutine. Any exception it throws falls into the catch below.
        viewModelScope.launch {
            try {
                // Find the flight document once
                val docFlight = findDocumentFlight(documentPassenger, reservation, flightIndex)

                // Both a matched document flight and a reservation are needed for the full state.
                // Either being null routes to the error state, which keeps whatever of the two is
                // present.
                if (docFlight != null && reservation != null) {
                    // Single update with all computed data
                    updateCompleteUIState(
                        documentPassenger,
                        docFlight,
                        flightIndex,
                        isPayAtAirport,
                        reservation
                    )
                } else {
                    handleErrorState(
                        documentPassenger,
                        docFlight,
                        reservation,
                        flightIndex,
                        isPayAtAirport
                    )
                }
            } catch (e: Exception) {
                // Only the exception message is logged. The error state is then built with no
                // document flight, so carrier-based fields fall back to their empty defaults.
                Log.e(TAG, "Initialize boarding pass display failed - ${e.message}")
                handleErrorState(documentPassenger, null, reservation, flightIndex, isPayAtAirport)
            }
        }
    }

    /**
     * Handle error state with all positioning info
     */
    private fun handleErrorState(
        passenger: DocumentPassenger,
        docFlight: DocumentFlight?,
        myReservation: Reservation?,
        currentPosition: Int,
        isModifyFare: Boolean
    ) {
        // The error state hides the barcode, marks the event for tracking and forces
        // showDocValidated to false. Fields not named here keep their previous values.
        _uiState.update {
            it.copy(
                // Core data
                reservation = myReservation,
                flightIndex = currentPosition,
                documentPassenger = passenger,
                documentFlight = docFlight,
                isPayAtAirport = isModifyFare,

                // Error state
                showErrorSection = true,
                showBarcode = false,

                // Show ASD for error cases
                shouldTrackErrorEvent = true,

                // Passenger info
                passengerFullName = passenger.fullName,
                showDocValidated = false,
                lapInfantName = passenger.lapInfant?.fullName ?: "",
                showLapInfant = !passenger.lapInfant?.fullName.isNullOrEmpty()
            )
        }

        // Fills in the cleaned boarding pass message, confirmation codes and airports. docFlight
        // may be null here, in which case those fields become empty or null.
        updateASDMessage(docFlight, myReservation, currentPosition)
        // Rewrites the same name and lap infant fields set just above from the same passenger.
        updatePassengerInfo(passenger)
    }

    /**
     * Single atomic update with all computed data
     */
    private fun updateCompleteUIState(
        passenger: DocumentPassenger,
        docFlight: DocumentFlight,
        currentPosition: Int,
        isModifyFare: Boolean,
        myReservation: Reservation
    ) {
        // Compute everything once
        val airlineCode = docFlight.displayCarrier.airline.code
        // Each helper computes its part without touching state, so everything is gathered first
        // and published in the single update below.
        val barcodeDisplay = computeBarcodeDisplay(passenger, docFlight)
        val tsaInfo = computeTSAPrecheckState(docFlight)
        val seatInfo = computeSeatInfo(docFlight)
        // The flight tile is the first flight of the trip at currentPosition. A missing trip or
        // flight leaves flightInfo null and the flight fields fall back to "" or "--".
        val flightTile = myReservation.trips.getOrNull(currentPosition)?.flights?.firstOrNull()
        val flightInfo = flightTile?.let { computeFlightInfo(docFlight, it) }
        val terminalInfo = computeTerminalInfo(myReservation, currentPosition, docFlight)
        val gateInfo = computeGateInfo(myReservation, currentPosition, docFlight)
        val confirmationInfo =
            computeConfirmationCodes(myReservation, currentPosition, docFlight)
        val passengerInfo = computePassengerInfo(passenger)

        // When adaptive links are needed, the wallet and share URLs stay null and
        // shouldShowAddToWallet stays false until setAdaptiveLinks supplies them.
        val fetchAdaptive = shouldFetchAdaptiveLinks(passenger)
        val document = passenger.documents.firstOrNull()

        val operatorCollectionInfo = computeAirlineTailProperties(docFlight)

        val currentAppTheme = getThemeForCarrier(docFlight)
        // Single atomic update to UI
        _uiState.update {
            // This update rewrites the whole display. The three calls after it then adjust the
            // disclosure text, loyalty fields and, without a barcode, the message fields.
            it.copy(
                // Core data
                reservation = myReservation,
                flightIndex = currentPosition,
                documentPassenger = passenger,
                documentFlight = docFlight,
                isPayAtAirport = isModifyFare,
                shouldTrackErrorEvent = false,
                isCarrierAmerican = airlineCode == "AA",
                // Only seed URLs inline when no adaptive fetch is needed.
                walletUrl = if (fetchAdaptive) null else document?.androidWalletUrl,
                shareUrl = if (fetchAdaptive) null else document?.shareUrl,
                theme = currentAppTheme,

                // Barcode
                shouldSetHasBarcode = barcodeDisplay.showBarcode,
                barcodeDrawable = barcodeDisplay.drawable,
                headerText = barcodeDisplay.headerText,

                backgroundColor = getBoardingPassColor(docFlight),
                shareButtonColor = getShareButtonColor(docFlight),
                // Confirmation info
                confirmCodeArgs = confirmationInfo.confirmCodeArgs,
                partnerConfirmCodeArgs = confirmationInfo.partnerConfirmCodeArgs,
                boardingPassMessage = confirmationInfo.boardingPassMessage,

                // TSA info
                tsaPrecheckDrawableRes = tsaInfo.drawableRes,
                tsaPrecheckMargins = tsaInfo.needsMargins,

                // Seat info
                seatNumber = seatInfo.seatNumber,
                isSeatExitRow = seatInfo.isExitRow,
                showSeatAsNameCalled = seatInfo.showAsNameCalled,

                // Flight info
                departureAirportCode = flightInfo?.departureCode ?: "",
                arrivalAirportCode = flightInfo?.arrivalCode ?: "",
                boardingZone = flightInfo?.zone ?: "--",
                boardingDate = flightInfo?.boardingDate ?: "",
                flightNumber = flightInfo?.flightNumber ?: "",
                flightClass = flightInfo?.flightClass ?: "",

                airlineTailProperties = operatorCollectionInfo,

                // Terminal and gate
                departureTerminal = terminalInfo.terminal,
                showTerminal = terminalInfo.showTerminal,
                gateNumber = gateInfo.gate,
                showGate = gateInfo.showGate,

                // Passenger details
                passengerFullName = passengerInfo.fullName,
                showDocValidated = passengerInfo.showDocValidated,
                lapInfantName = passengerInfo.lapInfantName,
                showLapInfant = passengerInfo.showLapInfant,

                shouldFetchAdaptiveLinks = fetchAdaptive,
                shouldShowAddToWallet = !fetchAdaptive,

                // Initial visibility
                showBarcode = barcodeDisplay.showBarcode,
                showErrorSection = false,
            )
        }

        // The disclosure lookup may finish asynchronously, so carrierAirline can arrive after this
        // method has returned.
        if (flightTile != null) {
            getDisclosureText(
                myReservation.confirmationCode,
                flightTile,
                docFlight
            )
        }

        // Runs after the main update so its tier fields and isCarrierAmerican override the values
        // set there.
        updateLoyaltyDisplay(passenger, docFlight)

        // Without a barcode, the ASD update replaces boardingPassMessage with the cleaned text and
        // turns shouldTrackErrorEvent back on, overriding the false set above.
        if (!barcodeDisplay.showBarcode) {
            updateASDMessage(docFlight, myReservation, currentPosition)
        }
    }

    /**
     * The header text is computed in every branch, so the header shows even when no barcode can be
     * drawn.
     */
    private fun computeBarcodeDisplay(
        passenger: DocumentPassenger,
        docFlight: DocumentFlight,
    ): BarcodeDisplayState {
        // The application instance supplies the resources the drawable needs; no Activity context
        // is involved.
        val ctx = AlaskaApplication.getInstance()
        val headerText = CheckinUtility.processBoardingPassHeader(docFlight.header)
        // Only the passenger's first document is used for the barcode; any later documents are
        // ignored.
        val document = passenger.documents.firstOrNull()
        val barcodeBase64 = document?.barcodeBase64Encoded

        return if (docFlight.isDisplayBarcode && barcodeBase64 != null) {
            // Base64.decode throws IllegalArgumentException on malformed input. That exception is
            // not caught here and reaches the catch in initializeBoardingPassDisplay.
            val decodedBytes = Base64.decode(barcodeBase64, Base64.DEFAULT)
            // decodeByteArray returns null when the bytes are not a decodable image, which leads
            // to the no-barcode state below.
            val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)

            if (bitmap != null) {
                // Anti-aliasing, dithering and bitmap filtering are all turned off, so scaling
                // keeps hard pixel edges instead of blending neighbouring pixels.
                val barcodeDrawable = BitmapDrawable(ctx.resources, bitmap)
                barcodeDrawable.apply {
                    setAntiAlias(false)
                    setDither(false)
                    isFilterBitmap = false
                }
                BarcodeDisplayState(
                    showBarcode = true,
                    drawable = barcodeDrawable,
                    headerText = headerText
                )
            } else {
                // A decoded string that is not an image and a missing or disabled barcode both
                // produce the same no-barcode state.
                BarcodeDisplayState(showBarcode = false, drawable = null, headerText = headerText)
            }
        } else {
            BarcodeDisplayState(showBarcode = false, drawable = null, headerText = headerText)
        }
    }

    private fun computeConfirmationCodes(
        myReservation: Reservation,
        currentPosition: Int,
        docFlight: DocumentFlight
    ): ConfirmationCodeState {
        // The partner confirmation code is only shown for flights not marketed as AS, QX or OO.
        val airlineCode = docFlight.displayCarrier.airline.code
        // When isFlightAsQxOo returns true for the display carrier's code, no partner record
        // locator is looked up.
        val isCodeShareFlightFromOthers =
            RulesManager.getInstance().stateEngine.isFlightAsQxOo(airlineCode)

        val confirmCode = myReservation.confirmationCode
        val partnerRecordLocator = if (!isCodeShareFlightFromOthers) {
            // The operator confirmation code comes from the reservation's first flight of the trip
            // at currentPosition, not from the document flight. It is null if that trip or flight
            // is missing.
            myReservation.trips?.getOrNull(currentPosition)?.flights?.firstOrNull()?.operatorConfirmationCode
        } else {
            null
        }

        // The message is passed through unchanged here. Only updateASDMessage strips the
        // invalid-for-security text.
        val boardingPassMessage = docFlight.boardingPassMessage ?: ""

        return ConfirmationCodeState(
            confirmCodeArgs = confirmCode,
            partnerConfirmCodeArgs = partnerRecordLocator,
            boardingPassMessage = boardingPassMessage
        )
    }

    /**
     * Accepts a null flight and reservation so the error path can use it. With both null the
     * carrier code is "", the confirmation code is "" and the airports are empty.
     */
    private fun updateASDMessage(
        docFlight: DocumentFlight?,
        myReservation: Reservation?,
        currentFlightPosition: Int
    ) {
        val airlineCode = docFlight?.displayCarrier?.airline?.code ?: ""
        val isCodeShareFlightFromOthers =
            RulesManager.getInstance().stateEngine.isFlightAsQxOo(airlineCode)

        val confirmCode = myReservation?.confirmationCode ?: ""
        // Null-safe version of computeConfirmationCodes: the locator lookup also requires a
        // reservation.
        val partnerRecordLocator = if (!isCodeShareFlightFromOthers && myReservation != null) {
            myReservation.trips?.getOrNull(currentFlightPosition)?.flights?.firstOrNull()?.operatorConfirmationCode
        } else {
            null
        }

        val flightTile = myReservation?.trips?.getOrNull(currentFlightPosition)?.flights?.firstOrNull()
        val flightInfo = if (flightTile != null && docFlight != null) {
            computeFlightInfo(docFlight, flightTile)
        } else null

        // Removes every case-insensitive occurrence of ASD_NOT_VALID_COMPARE_STRING and trims the
        // rest; for example, "Gate B2 not valid for security" becomes "Gate B2". A null message
        // gives "".
        val rawAsd = docFlight?.boardingPassMessage
            ?.replace(ASD_NOT_VALID_COMPARE_STRING, "", ignoreCase = true)
            ?.trim() ?: ""

        // Recomputed here so the error path also gets tail properties when the document flight is
        // known.
        val operatorCollectionInfo = computeAirlineTailProperties(docFlight)
        // shouldTrackErrorEvent is always set true by this method, so every caller marks the
        // display for error tracking.
        _uiState.update {
            it.copy(
                boardingPassMessage = rawAsd,
                shouldTrackErrorEvent = true,

                confirmCodeArgs = confirmCode,
                partnerConfirmCodeArgs = partnerRecordLocator,

                departureAirportCode = flightInfo?.departureCode ?: "",
                arrivalAirportCode = flightInfo?.arrivalCode ?: "",

                airlineTailProperties = operatorCollectionInfo,
            )
        }
    }

    /**
     * Returns null for a null flight or a blank or absent brand code. Otherwise it builds a
     * collection that shows only the first tail, built from the mapped brand code.
     */
    internal fun computeAirlineTailProperties(docFlight: DocumentFlight?): OperatorAirlineTailCollectionProperties? {
        var operatorCollectionInfo: OperatorAirlineTailCollectionProperties? = null
        val operatorCode = docFlight?.brandAirlineCode
        if (!operatorCode.isNullOrBlank()) {
            val operatorInfoBrandAirline =
                OperatorAirlineTailPropertyHelper.mapOperatorCode(operatorCode)
            operatorCollectionInfo = OperatorAirlineTailCollectionProperties(
                showFirstOperatorAirlineTail = true,
                firstOperatorAirlineTailProperties = OperatorAirlineTailPropertyHelper.getOperatorAirlineTailProperties(
                    operatorInfoBrandAirline,
                    true
                )
            )
        }
        return operatorCollectionInfo
    }

    /**
     * Biometric opt-in is checked first, so a flight with both flags shows the biometric logo,
     * with margins, rather than the PreCheck logo.
     */
    internal fun computeTSAPrecheckState(docFlight: DocumentFlight): TSAPrecheckState =
        when {
            docFlight.isHasBiometricOptIn -> TSAPrecheckState(
                drawableRes = R.drawable.tsa_biometric_logo,
                needsMargins = true
            )

            docFlight.isHasTSAPreCheck -> TSAPrecheckState(
                drawableRes = R.drawable.precheck_logo,
                needsMargins = false
            )

            else -> TSAPrecheckState(drawableRes = null, needsMargins = false)
        }

    /**
     * A null or blank seat trims to "", which sets showAsNameCalled. For example, "  12C " gives
     * seat "12C" and showAsNameCalled false.
     */
    internal fun computeSeatInfo(docFlight: DocumentFlight): SeatInfoState {
        val seatNumber = docFlight.seatNumber?.trim() ?: ""
        return SeatInfoState(
            seatNumber = seatNumber,
            isExitRow = docFlight.isExitSeat,
            showAsNameCalled = seatNumber.isEmpty()
        )
    }

    internal fun computeFlightInfo(
        docFlight: DocumentFlight,
        currentFlight: Flight
    ): FlightInfoState {
        // A null or empty zone shows "--", matching the default used when flight info is missing.
        val zone = docFlight.zone?.takeIf { it.isNotEmpty() } ?: "--"
        // The boarding time is formatted with two patterns passed to AlaskaDateUtil.formatDate;
        // which one is used is decided there.
        val boardingDate = AlaskaDateUtil.formatDate(
            currentFlight.boardingLocalDateTime,
            "EEE, MMM dd, yyyy h:mm a",
            "EEE MMM dd, yyyy"
        )
        val carrier = currentFlight.displayCarrier
        val airlineCode = carrier?.airline?.code
        val brandedFromCode = airlineCode?.let {
            OperatorAirlineTailPropertyHelper.mapOperatorCode(it)
        } ?: "--"
        val flightNumber = carrier?.flightNumber ?: "--"

        // Placeholders are dropped before joining. Examples: unknown carrier code and flight "123"
        // give "123"; both unknown give "--"; a blank mapped code with flight "--" gives "".
        val flightNumberDisplay = if (brandedFromCode == "--" && flightNumber == "--") {
            "--"
        } else {
            listOf(brandedFromCode, flightNumber)
                .filter { it.isNotBlank() && it != "--" }
                .joinToString(" ")
        }

        // Airport codes come from the document flight, while the boarding date, number and class
        // come from the reservation flight.
        return FlightInfoState(
            departureCode = docFlight.departureAirport.code,
            arrivalCode = docFlight.arrivalAirport.code,
            zone = zone,
            boardingDate = boardingDate,
            flightNumber = flightNumberDisplay,
            flightClass = currentFlight.class_
        )
    }

    /**
     * Updates carrierAirline either immediately or from a launched coroutine. A later call can
     * therefore be overtaken by an earlier one still reading the cache.
     */
    internal fun getDisclosureText(
        confirmationCode: String,
        flight: Flight?,
        docFlight: DocumentFlight?
    ) {
        // The brand code is mapped before the comparison. A null docFlight or missing brand code
        // yields null, which is not "AS", so the lookup still runs.
        val operatingCarrierCode = docFlight?.brandAirlineCode?.let {
            OperatorAirlineTailPropertyHelper.mapOperatorCode(it)
        }
        if (operatingCarrierCode != "AS") {
            // The cache read runs on ioDispatcher, and the state write happens back on the scope's
            // dispatcher.
            viewModelScope.launch {
                // flight code-share info
                val flightSlice = withContext(ioDispatcher) {
                    // If the reservation is not in the local cache or flight is null, flightSlice
                    // is null and carrierAirline is cleared.
                    newReservationViewModel
                        .getReservationFromLocalCache(confirmationCode)
                        ?.let { myReservation ->
                            flight?.let {
                                getFlightSlice(
                                    myReservation,
                                    flight
                                )
                            }
                        }
                }
                _uiState.update {
                    it.copy(
                        carrierAirline = flightSlice?.disclosureText
                    )
                }
            }
        } else {
            // AS-mapped flights never show disclosure text, so any earlier value is cleared.
            _uiState.update {
                it.copy(
                    carrierAirline = null
                )
            }
        }
    }

    /**
     * The document's terminal wins; the flight status terminal is used only when the document's is
     * null or empty. For example, doc "" with status "N" shows "N".
     */
    internal fun computeTerminalInfo(
        reservation: Reservation,
        flightIndex: Int,
        docFlight: DocumentFlight
    ): TerminalInfoState {
        val ctx = AlaskaApplication.getInstance()
        val flightTile = reservation.trips?.getOrNull(flightIndex)?.flights?.firstOrNull()
            ?: return TerminalInfoState(terminal = "", showTerminal = false)

        // Status info is fetched synchronously from the flight status manager for the trip's first
        // flight and may be null.
        val flightStatusInfo = DataManager.getInstance().flightStatusDataManager
            .getFlightStatusInfo(ctx, flightTile)

        val docTerminal = docFlight.departureTerminal?.takeIf { it.isNotEmpty() }
        val statusTerminal = flightStatusInfo?.departureInfo?.terminal?.takeIf { it.isNotEmpty() }

        val terminal = docTerminal ?: statusTerminal ?: ""
        return TerminalInfoState(
            terminal = terminal,
            showTerminal = terminal.isNotEmpty()
        )
    }

    /**
     * Both return paths set showGate to true, so the gate row is shown with "--" when nothing is
     * known.
     */
    internal fun computeGateInfo(
        reservation: Reservation,
        flightIndex: Int,
        docFlight: DocumentFlight
    ): GateInfoState {
        val ctx = AlaskaApplication.getInstance()
        val flightTile = reservation.trips?.getOrNull(flightIndex)?.flights?.firstOrNull()
            ?: return GateInfoState(gate = "--", showGate = true)

        val flightStatusInfo = DataManager.getInstance().flightStatusDataManager
            .getFlightStatusInfo(ctx, flightTile)

        // The document gate wins when non-empty. Otherwise the status gate is used, and an empty
        // status gate becomes "--" through ifEmpty below. For example, doc null with status "C7"
        // shows "C7".
        val hasDocGate = !docFlight.gate.isNullOrEmpty()
        val hasDepartureInfo = flightStatusInfo?.departureInfo != null
        val gate = if (hasDepartureInfo || hasDocGate) {
            docFlight.gate.takeIf { hasDocGate }
                ?: flightStatusInfo?.departureInfo?.gate
                ?: "--"
        } else {
            "--"
        }

        return GateInfoState(
            gate = gate.ifEmpty { "--" },
            showGate = true
        )
    }

    /**
     * Pure mapping: an infant with a null or empty name leaves showLapInfant false and the name
     * "".
     */
    internal fun computePassengerInfo(documentPassenger: DocumentPassenger): PassengerInfoState =
        PassengerInfoState(
            fullName = documentPassenger.fullName,
            showDocValidated = documentPassenger.isDocvAdded,
            lapInfantName = documentPassenger.lapInfant?.fullName ?: "",
            showLapInfant = !documentPassenger.lapInfant?.fullName.isNullOrEmpty()
        )

    /**
     * Overrides only showDocValidated and can be called at any time after display setup.
     */
    fun updateDocValidatedState(isValidated: Boolean) {
        _uiState.update {
            it.copy(
                showDocValidated = isValidated
            )
        }
    }

    /**
     * Touches only the name and infant fields and leaves showDocValidated unchanged.
     */
    private fun updatePassengerInfo(passenger: DocumentPassenger) {
        _uiState.update {
            it.copy(
                passengerFullName = passenger.fullName,
                lapInfantName = passenger.lapInfant?.fullName ?: "",
                showLapInfant = !passenger.lapInfant?.fullName.isNullOrEmpty()
            )
        }
    }

    /**
     * Searches documents in order and returns the first flight whose departure and arrival codes
     * match the reservation flight case-insensitively and whose operating flight numbers match.
     */
    private fun findDocumentFlight(
        passenger: DocumentPassenger,
        myReservation: Reservation?,
        currentFlightPosition: Int
    ): DocumentFlight? {
        // No reservation, or no first flight in the trip at the given position, means no match.
        // The caller then shows the error state.
        if (myReservation == null) return null

        val flightTile = myReservation.trips?.getOrNull(currentFlightPosition)?.flights
            ?.firstOrNull() ?: return null

        return passenger.documents.firstNotNullOfOrNull { document ->
            document.flights.firstOrNull {
                // Check Departure code and Arrival code
                if (!it.departureAirport.code.equals(
                        flightTile.departureInfo.airport.code,
                        ignoreCase = true
                    ) ||
                    !it.arrivalAirport.code.equals(
                        flightTile.arrivalInfo.airport.code,
                        ignoreCase = true
                    )
                ) {
                    return@firstOrNull false
                }

                //Now check flight number
                val regex = "^0+"
                // Leading zeros are stripped from both sides before comparing, so "0123" matches
                // "123". Two all-zero numbers both become "" and also match.
                val docFlightOpNum = it.operatingFlightNumber.replace(regex.toRegex(), "")
                val flightTileOpNum = flightTile.operatedBy.flightNumber.replace(regex.toRegex(), "")

                docFlightOpNum.equals(flightTileOpNum, ignoreCase = true)
            }
        }
    }

    internal fun updateLoyaltyDisplay(
        documentPassenger: DocumentPassenger,
        documentFlight: DocumentFlight
    ) {
        val ctx = AlaskaApplication.getInstance()
        // Without loyalty info the method returns before updating, so tier fields from an earlier
        // update are left as they were.
        val loyaltyInfo = documentPassenger.loyaltyInfo ?: return
        val tierStatus = loyaltyInfo.tierStatus
        val oneWorldTierStatus = loyaltyInfo.oneWorldTierStatus
        val loyaltyDisplay = StringUtils.getLoyaltyForBoardingPass(loyaltyInfo, ctx)
        val oneWorldTierProps = oneWorldTierStatus?.let { TierUtil.getOneWorldTierProperties(it) }
        val isAa = documentFlight.displayCarrier.airline.code == "AA"
        _uiState.update {
            when {
                // Alaska Airlines MP member (ATMOS)
                loyaltyDisplay.isNotEmpty() -> {
                    // A member number with no tier status is treated as TIER_0. With no number, no
                    // tier is shown even if a tier status exists.
                    val effectiveTierStatus =
                        tierStatus ?: if (loyaltyInfo.number != null) "TIER_0" else null
                    if (effectiveTierStatus != null && loyaltyInfo.number != null) {
                        val atmosProps = TierUtil.getAtmosLoyaltyTier(effectiveTierStatus)
                        // isCarrierAmerican is rewritten only in this branch; the other branches
                        // keep the value set by the main update.
                        if (atmosProps != null) {
                            it.copy(
                                showAtmosTier = true,
                                showOneWorldStatus = false,
                                atmosTierProperties = atmosProps,
                                oneWorldTierProperties = null,
                                isCarrierAmerican = isAa,
                            )
                        } else {
                            it.copy(
                                showAtmosTier = false,
                                showOneWorldStatus = false,
                                atmosTierProperties = null,
                                oneWorldTierProperties = null
                            )
                        }
                    } else {
                        it.copy(
                            showAtmosTier = false,
                            showOneWorldStatus = false,
                            atmosTierProperties = null,
                            oneWorldTierProperties = null
                        )
                    }
                }

                // Other airline - check for One World status
                oneWorldTierProps != null -> {
                    it.copy(
                        showOneWorldStatus = true,
                        oneWorldTierProperties = oneWorldTierProps,
                        showAtmosTier = false,
                        atmosTierProperties = null
                    )
                }

                else -> {
                    it.copy(
                        showAtmosTier = false,
                        showOneWorldStatus = false,
                        atmosTierProperties = null,
                        oneWorldTierProperties = null
                    )
                }
            }
        }
    }

    /**
     * Only the brand code "HA" selects haLight; every other code, including null, gets asLight.
     */
    internal fun getThemeForCarrier(docFlight: DocumentFlight?): AppTheme =
        if (docFlight?.brandAirlineCode == "HA") {
            themeService.getTheme("haLight")
        } else {
            themeService.getTheme("asLight")
        }

    /**
     * Same rule as the theme: "HA" or the default AS color.
     */
    internal fun getShareButtonColor(docFlight: DocumentFlight?): Int =
        if (docFlight?.brandAirlineCode == "HA") {
            R.color.bp_share_ha
        } else {
            R.color.bp_share_as
        }

    /**
     * Three outcomes: AS, HA, or the other color for any remaining code, including null.
     */
    internal fun getBoardingPassColor(docFlight: DocumentFlight?): Int =
        when (docFlight?.brandAirlineCode) {
            "AS" -> R.color.bp_alaska_color
            "HA" -> R.color.bp_hawaiian_color
            else -> R.color.bp_other_color
        }

    /** Adaptive links are needed unless the first document has both a wallet and a share URL. */
    internal fun shouldFetchAdaptiveLinks(documentPassenger: DocumentPassenger): Boolean {
        // A passenger with no documents always needs adaptive links. One with a wallet URL but an
        // empty share URL also needs them.
        val document = documentPassenger.documents.firstOrNull() ?: return true
        return document.androidWalletUrl.isNullOrEmpty() || document.shareUrl.isNullOrEmpty()
    }

    /**
     * Store already-fetched Adaptive Card URLs for the Wallet and Share icons
     * and hide the loading indicator.
     */
    fun setAdaptiveLinks(walletUrl: String, shareUrl: String) {
        // Completes the adaptive path started when shouldFetchAdaptiveLinks was true. The wallet
        // button becomes visible once both URLs are stored, even if they are empty strings.
        _uiState.update {
            it.copy(
                walletUrl = walletUrl,
                shareUrl = shareUrl,
                shouldShowAddToWallet = true
            )
        }
    }

    companion object {
        /**
         * Removed case-insensitively from the boarding pass message in updateASDMessage before the
         * message is shown.
         */
        private const val ASD_NOT_VALID_COMPARE_STRING = "NOT VALID FOR SECURITY"
    }
}
