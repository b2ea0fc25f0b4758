/*
 * Holds the per-passenger checked-bag choices for express check-in, both before and after
 * check-in, and turns them into request payloads. One of the two init methods fills the
 * reservation fields and builds a committed cart from the bags-and-fees response and the bag tags.
 * Edits go into a pending copy, which saveChanges commits and discardChanges drops. Each commit or
 * passenger change saves the cart items through the repository, reloads them and rebuilds the
 * per-passenger bag requests, while the module's list config is refilled from the committed cart.
 * Most methods read lateinit fields, so an init method must run first.
 */
package com.ixleto.android.viewmodel.baggage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixleto.android.R
import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPassesResponse
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.baggage.Bag
import com.ixleto.android.models.baggage.BaggageItem
import com.ixleto.android.models.baggage.PassengerBaggageItem
import com.ixleto.android.models.baggage.PassengerBagsRequest
import com.ixleto.android.models.baggage.PassengersBaggageCart
import com.ixleto.android.models.baggage.PassengersBagsAndFeesRequest
import com.ixleto.android.models.baggage.PassengersBagsAndFeesResponse
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.baggage.BaggageRepository
import com.ixleto.android.repository.reservationservice.ReservationServiceRepository
import com.ixleto.android.utils.BagUtil
import com.ixleto.android.utils.compose.config.CustomListActionConfig
import com.ixleto.android.utils.compose.config.CustomListActionViewConfig

import kotlin.math.min

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import models.addBags.AddBagsRequest
import models.bags.BagEligibilityRequest

import okhttp3.internal.toImmutableList

class BaggageViewModel(
    internal val baggageRepository: BaggageRepository,
    internal val reservationRepository: ReservationServiceRepository,
    private val featureManager: FeatureManager
) : ViewModel() {
    /**
     * Set by the init methods and read by every request builder. Reading any of these lateinit
     * fields before an init runs throws UninitializedPropertyAccessException.
     */
    lateinit var confirmationCode: String
    lateinit var lastName: String
    lateinit var departureAirportCode: String
    /**
     * Kept sorted by nameRefNumber by both init methods and by updateSelectedPassengers.
     */
    internal lateinit var selectedPassengers: List<ReservationForCheckIn.Flight.Passenger>
    internal lateinit var passengerBagTags: List<ReservationForCheckIn.PassengerBridaVia>
    /**
     * Only initPassengersBaggage and updateReservationBaggageItems assign this. After only
     * initPassengersBaggagePostCheckIn, isEligibleToAddBags and updateSelectedPassengers throw on
     * access.
     */
    internal lateinit var reservationForCheckIn: ReservationForCheckIn

    /**
     * Null means no request is being tracked. fetchPassengersBagsAndFees sets Loading, and
     * resetNetworkRequestState returns it to null.
     */
    internal val _networkRequestState = MutableStateFlow<Result<Any, CustomNetworkError>?>(null)
    val networkRequestState: StateFlow<Result<Any, CustomNetworkError>?> =
        _networkRequestState.asStateFlow()

    /**
     * Rebuilt from the reloaded repository items each time saveBagsFeesCartItems runs.
     */
    private val _passengerBagsRequest = MutableStateFlow<List<PassengerBagsRequest>>(listOf())
    val passengerBagsRequest: StateFlow<List<PassengerBagsRequest>> =
        _passengerBagsRequest

    /**
     * The repository's cart items as last reloaded in saveBagsFeesCartItems. hasAddedBagsLocally
     * reads only this list, so it reports false for everyone until the first save completes.
     */
    private var savedBagsFeesCartItems = listOf<PassengerBaggageItem>()
    /**
     * Passed unchanged into buildAddBagsRequestForPostCheckIn and stays null unless
     * updateBaggageCartId sets it.
     */
    var baggageCartId: String? = null

    /**
     * Starts from the add-bags config; later changes copy it and replace only the item list or the
     * button text and enabled flag.
     */
    private val _baggageModuleConfig: MutableStateFlow<CustomListActionConfig> =
        MutableStateFlow(CustomListActionViewConfig.getAddBagsListActionViewConfig())

    /**
     * Committed cart that feeds the module list; _pendingBaggageCart holds uncommitted edits and
     * is reset to a copy of this one on init, fetch, passenger changes and discard.
     */
    internal val _baggageCart = MutableStateFlow(PassengersBaggageCart())
    internal val _pendingBaggageCart = MutableStateFlow(PassengersBaggageCart())
    private val _baggageItem = MutableStateFlow<PassengerBaggageItem?>(null)
    private val _baggageSelection = MutableStateFlow<List<BaggageItem>>(emptyList())
    /**
     * True from a baggage pick until saveChanges or discardChanges; clearCache also clears it.
     */
    internal val _isEditMode = MutableStateFlow(false)
    /**
     * An empty response means bags and fees are not loaded yet; fetchPassengersBagsAndFees skips
     * the network call while it holds any passenger entries.
     */
    var bagsFeesResponse = PassengersBagsAndFeesResponse()
    internal val _state = MutableStateFlow(BaggageState())

    val baggageModuleConfig: StateFlow<CustomListActionConfig> =
        _baggageModuleConfig.asStateFlow()
    val baggageCart: StateFlow<PassengersBaggageCart> =
        _baggageCart.asStateFlow()
    val pendingBaggageCart: StateFlow<PassengersBaggageCart> =
        _pendingBaggageCart.asStateFlow()
    val baggageItem: StateFlow<PassengerBaggageItem?> = _baggageItem.asStateFlow()
    val baggageSelection: StateFlow<List<BaggageItem>> = _baggageSelection.asStateFlow()
    val isEditMode: StateFlow<Boolean> = _isEditMode.asStateFlow()
    val state: StateFlow<BaggageState> = _state.asStateFlow()


    /**
     * Only CheckAddBagsEligible is handled, and each dispatch starts a new collection of the
     * eligibility flow in viewModelScope.
     */
    fun dispatch(intent: BaggageIntent) {
        when (intent) {
            is BaggageIntent.CheckAddBagsEligible -> viewModelScope.launch {
                // Built from the lateinit reservation fields, so an init method must have run.
                val requestBagsAndFees =
                    BagEligibilityRequest(confirmationCode, lastName, departureAirportCode)
                baggageRepository
                    .getBagEligibility(requestBagsAndFees)
                    .onEach { result ->
                        _state.value = _state.value.copy(
                            isLoading = result is Result.Loading,
                            bagEligibilityResult = result
                        )
                        // A collector is created for each emission, after _state already holds
                        // that result and its loading flag.
                        BagEligibilityCollector(this@BaggageViewModel)(result)
                    }
                    .launchIn(viewModelScope)
            }
        }
    }

    /**
     * Resets the local selection and the repository's stored selection and cart items, but leaves
     * both carts and savedBagsFeesCartItems as they are.
     */
    fun clearCache() {
        _isEditMode.value = false
        _baggageItem.value = null
        _baggageSelection.value = listOf()
        // Emptying the response lets the next fetchPassengersBagsAndFees call reach the network
        // again.
        bagsFeesResponse = PassengersBagsAndFeesResponse()
        baggageRepository.removeBagsFeesSelection()
        baggageRepository.removeBagsFeesCartItems()
    }

    /**
     * With the new eligibility feature on, the reservation's flag alone decides; otherwise the
     * flag must be true and the check-in config must not be carrier-connect eligible.
     */
    fun isEligibleToAddBags(): Boolean {
        if (featureManager.isNewCheckInEligibilityEnabled()) {
            return reservationForCheckIn.isEligibleToAddBags
        } else if (!baggageRepository.getExpressCheckInConfig().isCarrierConnectEligible() &&
            reservationForCheckIn.isEligibleToAddBags
        ) {
            return true
        } else {
            return false
        }
    }

    fun initPassengersBaggagePostCheckIn(
        reservation: Reservation?,
        currentSegmentIndex: Int
    ) {
        // A null reservation leaves every field and the carts untouched. first() throws if the
        // passenger list is empty.
        reservation?.let {
            confirmationCode = it.confirmationCode
            lastName = it.passengers.first().lastName

            // Picks the trip at currentSegmentIndex and its first flight; any missing link gives a
            // null flight and an empty departure code.
            val flight = it.trips?.getOrNull(currentSegmentIndex)?.flights?.firstOrNull()
            departureAirportCode = flight?.departureInfo?.airport?.code.orEmpty()

            // Only passengers with a checked-in passenger flight are kept.
            selectedPassengers = getPassengers(it).sortedBy { passenger -> passenger.nameRefNumber }

            passengerBagTags = getPostCheckInPassengersBagTags(it, flight)

            // Uses whatever bagsFeesResponse holds now, which is empty before the first fetch
            // completes.
            val passengersBagsAndFees = bagsFeesResponse.getPassengersBagsAndFeesSelection(
                selectedPassengers,
                passengerBagTags
            )

            _baggageCart.value = PassengersBaggageCart(passengersBagsAndFees)
            _pendingBaggageCart.value = _baggageCart.value.copy()
            updateAddBagModuleConfig()
        }
    }

    fun initPassengersBaggage(
        confirmationCode: String,
        reservationForCheckIn: ReservationForCheckIn,
        reservation: Reservation
    ) {
        val flight = reservationForCheckIn.trips?.firstOrNull()
        this.confirmationCode = confirmationCode
        // Last name comes from the first passenger of the first trip; first() throws when that
        // list exists but is empty.
        this.lastName = flight?.passengers?.first()?.lastName.orEmpty()
        this.departureAirportCode = flight?.departureAirportCode.orEmpty()
        this.reservationForCheckIn = reservationForCheckIn

        // Only checked-in passengers become selected, while the bags-and-fees selection below is
        // built from all passengers on the first trip.
        this.selectedPassengers = reservationForCheckIn.getCheckedInPassengers().sortedBy { it.nameRefNumber }
        passengerBagTags = getPreCheckInPassengersBagTags(reservation, flight)


        // first() throws when trips is a non-null empty list.
        val passengersBagsAndFees = bagsFeesResponse.getPassengersBagsAndFeesSelection(
            reservationForCheckIn.trips?.first()?.passengers,
            passengerBagTags
        )

        _baggageCart.value = PassengersBaggageCart(passengersBagsAndFees)
        _pendingBaggageCart.value = _baggageCart.value.copy()
        updateAddBagModuleConfig()
    }


    fun fetchPassengersBagsAndFees(isAddBagsFromPostCheckIn: Boolean = false) {
        viewModelScope.launch {
            // At most one network fetch per loaded response; clearCache makes it possible again.
            if (bagsFeesResponse.passengerBagsAndFees.isNotEmpty()) return@launch
            _pendingBaggageCart.value = _baggageCart.value.copy()
            _networkRequestState.value = Result.Loading
            val callback = PassengersBagsFeesCallback(this@BaggageViewModel, isAddBagsFromPostCheckIn)

            val requestBagsAndFees =
                PassengersBagsAndFeesRequest(confirmationCode, lastName, departureAirportCode)

            // The callback is subscribed before the request is sent, so it is registered when the
            // request starts.
            baggageRepository.subscribe(callback)
            baggageRepository.getPassengersBagsAndFees(requestBagsAndFees)
        }
    }

    fun updateSelectedPassengers(updatedSelectedPassengers: List<ReservationForCheckIn.Flight.Passenger>) =
        viewModelScope.launch {
            // The new selection is joined with the already checked-in passengers, so those
            // passengers always stay in the cart.
            selectedPassengers =
                updatedSelectedPassengers + reservationForCheckIn.getCheckedInPassengers()

            _baggageCart.value = PassengersBaggageCart(
                selectedPassengers.map { selectedPassenger ->
                    _baggageCart.value.passengerBaggageItems.firstOrNull {
                        it.nameRefNumber == selectedPassenger.nameRefNumber
                    } ?: baggageRepository.getBagsFeesSelection()?.firstOrNull {
                        it.nameRefNumber == selectedPassenger.nameRefNumber
                    } ?: PassengerBaggageItem(
                        firstName = selectedPassenger.firstName,
                        lastName = selectedPassenger.lastName,
                        nameRefNumber = selectedPassenger.nameRefNumber,
                        bagFees = mutableListOf(BaggageItem.zeroBaggageItemPlaceHolder)
                    )
                }.distinctBy { it.nameRefNumber }.sortedBy { it.nameRefNumber }
            )
            _pendingBaggageCart.value = _baggageCart.value.copy()

            // Persisting also reloads savedBagsFeesCartItems and rebuilds passengerBagsRequest.
            saveBagsFeesCartItems(_baggageCart.value.passengerBaggageItems)

            updateAddBagModuleConfig()
        }

    /**
     * Builds the option list for one passenger's picker and flags the option matching that
     * passenger's current selection.
     */
    fun onPassengerBaggageSelection(passengerBaggageItem: PassengerBaggageItem) {
        _baggageItem.value = passengerBaggageItem

        val items = buildList {
            passengerBaggageItem.bagFees.forEach { baggageItem ->
                val isSelected = passengerBaggageItem.selectedBaggage
                    ?.let { selected ->
                        val isSelectedEmpty = selected.description == "N/A Placeholder"
                            || selected.quantity == 0
                        val isItemEmpty = baggageItem.description == "N/A Placeholder"
                            || baggageItem.quantity == 0
                        isSelectedEmpty && isItemEmpty
                            || baggageItem.quantity == selected.quantity
                    }
                    ?: false
                // quantity is assigned again so the copy keeps the same quantity even if quantity
                // is not a constructor property.
                val copy = baggageItem.copy(isLocallySaved = isSelected).apply {
                    quantity = baggageItem.quantity
                }
                add(copy)
            }
        }.toImmutableList()

        _baggageSelection.value = items
    }

    fun onPassengerBaggageSelected(
        passengerBaggageItem: PassengerBaggageItem,
        selectedBaggageItem: BaggageItem
    ) {
        // Changes only the pending cart, replacing that passenger's selectedBaggage; the committed
        // cart and the module list change only on saveChanges.
        viewModelScope.launch {
            _isEditMode.value = true
            _pendingBaggageCart.value = PassengersBaggageCart(
                _pendingBaggageCart.value.passengerBaggageItems.map { item ->
                    if (item.nameRefNumber == passengerBaggageItem.nameRefNumber) {
                        item.copy(selectedBaggage = selectedBaggageItem)
                    } else {
                        item
                    }
                }
            )
        }
    }

    /**
     * A passenger is listed when the selected bag is not the placeholder, or when the existing bag
     * count is nonzero. The elvis result is evaluated before the ||.
     */
    internal fun updateAddBagModuleConfig() {
        _baggageModuleConfig.value = _baggageModuleConfig.value.copy(
            itemList = _baggageCart.value.passengerBaggageItems.filter { item ->
                item
                    .selectedBaggage?.let { it.description != "N/A Placeholder" }
                    ?: false
                        || (item.existingBaggageCount ?: 0) != 0
            }.map {
                CustomListActionConfig.CustomListItemModel(it.fullName, it.getExpressSummaryDisplayName())
            }
        )
    }

    fun saveChanges() {
        _isEditMode.value = false
        // Commits the pending edits, then persists them and refreshes the list shown.
        _baggageCart.value = _pendingBaggageCart.value.copy()
        saveBagsFeesCartItems(_baggageCart.value.passengerBaggageItems)
        updateAddBagModuleConfig()
    }

    fun discardChanges() = viewModelScope.launch {
        _isEditMode.value = false
        // Throws away the pending edits by copying the committed cart back.
        _pendingBaggageCart.value = _baggageCart.value.copy()
    }

    fun resetNetworkRequestState() {
        _networkRequestState.value = null
    }

    /**
     * The text shows update when any passenger has tagged or saved bags, and add otherwise. The
     * button is enabled only when the caller passes true.
     */
    fun updateAddBagsButtonState(hasSelectedPassenger: Boolean = false) {
        val hasExistingOrSavedBag = hasExistingOrSavedBag()
        val newText = if (hasExistingOrSavedBag) {
            R.string.express_check_in_update_bags_cta
        } else {
            R.string.express_check_in_add_bags_cta
        }

        _baggageModuleConfig.value = _baggageModuleConfig.value.copy(
            actionButtonTextId = newText,
            isActionButtonEnabled = hasSelectedPassenger
        )
    }

    /**
     * Marks each passenger with whether bags were already added locally to the saved cart.
     */
    fun updatePassengers(passengers: List<ReservationForCheckIn.Flight.Passenger>): List<ReservationForCheckIn.Flight.Passenger> {
        return passengers.map { passenger ->
            val hasAddedBags = hasAddedBagsLocally(passenger.nameRefNumber)

            passenger.copy(hasAddedBagsLocally = hasAddedBags)
        }
    }

    /**
     * True only if the last reloaded cart holds an item for this passenger whose selected bag is
     * not the placeholder.
     */
    private fun hasAddedBagsLocally(nameRefNumber: String): Boolean {
        return savedBagsFeesCartItems.isNotEmpty() && savedBagsFeesCartItems.firstOrNull { item ->
            item.nameRefNumber == nameRefNumber
                    && item.selectedBaggage?.let { it.description != "N/A Placeholder" } == true
        } != null
    }

    /**
     * Checks whether any passenger already has bag tags on the flight or bags saved in the cart.
     */
    fun hasExistingOrSavedBag(): Boolean {
        // Needs passengerBagTags and selectedPassengers from an init method. Tags already on the
        // flight count even when the cart is empty.
        return passengerBagTags.any { it.bagTags.isNotEmpty() } || selectedPassengers.any { hasAddedBagsLocally(it.nameRefNumber) }
    }

    internal fun saveBagsFeesCartItems(baggageCartItems: List<PassengerBaggageItem>) =
        viewModelScope.launch {
            baggageRepository.saveBagsFeesCartItems(baggageCartItems)
            // Reloads from the repository rather than keeping the argument, so later checks see
            // what was actually stored.
            savedBagsFeesCartItems = baggageRepository.getBagsFeesCartItems().orEmpty()
            _passengerBagsRequest.value = buildList {
                // Passengers whose selection is missing or has quantity 0 get no request entry.
                savedBagsFeesCartItems
                    .filter { bagFee -> bagFee.selectedBaggage?.let { it.quantity != 0 } ?: false }
                    .forEach { bagFeeItem ->
                        val totalBags = bagFeeItem.selectedBaggage?.quantity ?: 0
                        val existingBagCount = bagFeeItem.existingBaggageCount ?: 0
                        add(
                            // Only bags beyond the existing count and up to the selected total are requested.
                            PassengerBagsRequest(
                                bags = buildList {
                                    // Scans bagFees up to the lesser of the selected total and the
                                    // last index. For example, with option quantities 0 to 3, 1
                                    // existing bag and a total of 3, the options with quantities 2
                                    // and 3 become Bags unless already added to the reservation.
                                    // An empty bagFees list gives the range 0..-1 and no bags.
                                    val bagFeesEndIndex =
                                        min(totalBags, bagFeeItem.bagFees.size - 1)
                                    for (i in 0..bagFeesEndIndex) {
                                        bagFeeItem.bagFees[i]
                                            .takeUnless { it.isAddedToReservation }
                                            ?.takeIf { it.quantity > existingBagCount && it.quantity <= totalBags }
                                            ?.also { validBag ->
                                                add(
                                                    Bag(
                                                        bagType = validBag.description,
                                                        totalPrice = validBag.totalPrice,
                                                    )
                                                )
                                            }
                                    }
                                },
                                nameRefNumber = bagFeeItem.nameRefNumber,
                            )
                        )
                    }
            }
        }

    fun updateReservationBaggageItems(
        boardingPassesResponse: ExpressCheckInBoardingPassesResponse,
    ) = viewModelScope.launch {
        // A null reservation in the response leaves everything unchanged.
        boardingPassesResponse.reservationForCheckIn?.let { response ->
            reservationForCheckIn = response

            _pendingBaggageCart.value = _baggageCart.value.copy()

            val hasExistingBags = hasExistingOrSavedBag()
            val newText = if (hasExistingBags) {
                R.string.express_check_in_update_bags_cta
            } else {
                R.string.express_check_in_add_bags_cta
            }

            // The list is rebuilt from the committed cart first, then only the button text is
            // replaced, leaving its enabled flag as it was.
            updateAddBagModuleConfig().also {
                _baggageModuleConfig.value = _baggageModuleConfig.value.copy(
                    actionButtonTextId = newText
                )
            }
        }
    }

    fun getPassengers(reservation: Reservation?): List<ReservationForCheckIn.Flight.Passenger> {
        // A null reservation or passenger list gives an empty list. Passengers are kept only when
        // some passenger flight with their id is checked in, and passengerId becomes
        // nameRefNumber.
        return reservation?.passengers?.filter {
            reservation.passengerFlights.any { passengerFlight ->
                passengerFlight.passengerId == it.passengerId && passengerFlight.isCheckedIn
            }
        }
            ?.map {
                ReservationForCheckIn.Flight.Passenger(
                    firstName = it.firstName,
                    lastName = it.lastName,
                    nameRefNumber = it.passengerId,
                    seatNumber = it.seat,
                    isCheckedIn = reservation.passengerFlights.firstOrNull { passengerFlight ->
                        passengerFlight.passengerId == it.passengerId
                    }?.isCheckedIn ?: false
                )
            } ?: listOf()
    }

    private fun getPreCheckInPassengersBagTags(
        reservation: Reservation?,
        flight: ReservationForCheckIn.Flight?
    ): List<ReservationForCheckIn.PassengerBridaVia> {
        // A bag belongs to a passenger when first and last names match ignoring case and at least
        // one non-null routing belongs to the flight according to BagUtil. Bags without routings
        // are never matched, and a null bag list gives empty tags.
        return reservation?.passengers?.map { passenger ->
            val passengerBags = reservation.bags?.filter { bag ->
                bag.firstName.equals(
                    passenger.firstName,
                    true
                )
                        && bag.lastName.equals(passenger.lastName, true)
                        && bag.bagRoutings?.any { bagRoutings ->
                    bagRoutings != null && BagUtil.isBagRoutingBelongsToFlight(flight, bagRoutings)
                } ?: false
            }

            ReservationForCheckIn.PassengerBridaVia(
                firstName = passenger.firstName,
                lastName = passenger.lastName,
                nameRefNumber = passenger.passengerId,
                bagTags = passengerBags?.map {
                    ReservationForCheckIn.PassengerBridaVia.Number(number = it.tagNumberV2)
                } ?: listOf()
            )
        } ?: listOf()
    }

    private fun getPostCheckInPassengersBagTags(
        reservation: Reservation?,
        flight: Flight?
    ): List<ReservationForCheckIn.PassengerBridaVia> {
        // Uses the same name and routing match as the pre-check-in version, but takes a
        // reservation Flight.
        return reservation?.passengers?.map { passenger ->
            val passengerBags = reservation.bags?.filter { bag ->
                bag.firstName.equals(
                    passenger.firstName,
                    true
                )
                        && bag.lastName.equals(passenger.lastName, true)
                        && bag.bagRoutings?.any { bagRoutings ->
                    bagRoutings != null && BagUtil.isBagRoutingBelongsToFlight(flight, bagRoutings)
                } ?: false
            }

            ReservationForCheckIn.PassengerBridaVia(
                firstName = passenger.firstName,
                lastName = passenger.lastName,
                nameRefNumber = passenger.passengerId,
                bagTags = passengerBags?.map {
                    ReservationForCheckIn.PassengerBridaVia.Number(number = it.tagNumberV2)
                } ?: listOf()
            )
        } ?: listOf()
    }

    fun buildAddBagsRequestForPostCheckIn(): AddBagsRequest {
        // Every selected passenger goes into the request, whether or not their cart item has a
        // selection.
        val passengers = selectedPassengers.map {
            AddBagsRequest.Passenger(it.firstName, null, it.lastName, it.nameRefNumber)
        }

        // Reads the pending cart, so edits not yet saved are included. Items with no
        // selectedBaggage are dropped.
        val passengerBags = _pendingBaggageCart.value.passengerBaggageItems
            .mapNotNull { item ->
                item.selectedBaggage?.let { selectedBaggage ->
                    val count = (item.existingBaggageCount
                        ?.let { selectedBaggage.quantity - it }
                        ?: selectedBaggage.quantity).coerceAtLeast(0)

                    val bags = List(count) {
                        AddBagsRequest.PassengerBag(selectedBaggage.description)
                    }

                    AddBagsRequest.PassengerBags(
                        bags = bags,
                        nameRefNumber = item.nameRefNumber
                    )
                }
            }

        return AddBagsRequest(
            baggageCartId,
            confirmationCode,
            departureAirportCode,
            lastName,
            passengerBags,
            passengers,
            8
        )
    }

    fun updateBaggageCartId(baggageCartId: String?) {
        this.baggageCartId = baggageCartId
    }

}
