package com.ixleto.android.views.promotion.seat

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.config.ExpressCheckInConfig
import com.ixleto.android.models.promotion.PromotionRequest
import com.ixleto.android.models.promotion.SeatUpsell
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.promotions.ContentsRepository
import com.ixleto.android.utils.log
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SeatPromotionViewModel(
    private val preferences: SharedPreferences,
    private val flights: List<ReservationForCheckIn.Flight> = emptyList(),
    private val promotionRequest: PromotionRequest,
    private val contentsRepository: ContentsRepository
): ViewModel() {
    private val _seatPromotions = MutableStateFlow<SeatUpsell?>(null)
    val seatPromotions: StateFlow<SeatUpsell?> = _seatPromotions.asStateFlow()

    private val _isFromPromotion = MutableStateFlow(false)
    val isFromPromotion: StateFlow<Boolean> = _isFromPromotion.asStateFlow()

    private val _seatPromotionsLoading = MutableStateFlow(false)
    val seatPromotionsLoading: StateFlow<Boolean> = _seatPromotionsLoading.asStateFlow()

    private var isSeatMapScreenVisited: Boolean = false
    var displaySeatPromotion = false
    var displaySeatPromotionFCCabin = false

    private val expressCheckInConfig: ExpressCheckInConfig by lazy {
        val configString = preferences.getString(
            "express_check_in_config",
            Gson().toJson(ExpressCheckInConfig())
        )
        // The lazy value is read from preferences only once, so later changes to the stored config
        // are not seen by this instance. When the key is missing, the JSON of a default
        // ExpressCheckInConfig is parsed instead.
        Gson().fromJson(configString, ExpressCheckInConfig::class.java)
    }

    /**
     * This must stay below the flow declarations, because property initializers and init blocks
     * run in source order.
     */
    init {
        /** init block to fetch seat promotions */
        fetchSeatPromotions()
    }

    fun getPromotionFlightIndex(): Int {
        // With no promotion loaded yet, or after an error, index 0 is returned rather than -1.
        val seat = _seatPromotions.value ?: return 0
        val flight = flights.find {
            it.departureAirportCode == seat.departureAirportCode &&
                    it.arrivalAirportCode == seat.arrivalAirportCode
        }
        // When no flight matches the promotion's route, indexOf(null) returns -1. When several
        // flights share that route, the first one's index is used.
        return flights.indexOf(flight)
    }

    /**
     * Marks the seat map screen as visited, which stops the seat map
     * promotion from being displayed again.
     **/
    fun onSeatMapScreenVisited() {
        // Nothing shown ever sets this back to false, so the seat map promotion stays hidden for
        // the rest of this ViewModel's life.
        isSeatMapScreenVisited = true
    }

    /**
     * Method is used to tap/click on display seat map promotion(Lid) to
     * return [isFromPromotion] as [true] when this screen is opened for once
     * */
    fun isFromPromotion() {
        _isFromPromotion.value = true
    }

    /**
     * Call this method to reset the [_isFromPromotion] value to [false],
     * when the screen is opened and closed
     * */
    fun resetFromPromotion() {
        _isFromPromotion.value = false
    }

    /**
     * Method to check the visibility of the seat upsell promotion in the
     * merchandise bottom tile based on the express check-in configuration.
     * @return Boolean
     * */
    fun isEligibleForSeatUpsellMerchTile(): Boolean {
      return  expressCheckInConfig.isExpressCheckInUpsellEnabled &&
                _seatPromotions.value != null && _seatPromotions.value?.merchTileContent?.isNotEmpty() == true
    }
    /**
     * Method to check whether the seat map upsell promotion can be displayed
     *
     * @param hasNoBagsToPay - true when user has no bags to pay for, else false
     * @param hasNoLapInfantAdded - true when user has no infant added, else false
     *
     * @return Boolean
     * */
    fun isEligibleToDisplaySeatMapPromotion(
        hasNoBagsToPay: Boolean, hasNoLapInfantAdded: Boolean
    ) =
        expressCheckInConfig.isExpressCheckInDisplaySeatMapEnabled &&
                _seatPromotions.value != null && hasNoBagsToPay && hasNoLapInfantAdded &&
                !isSeatMapScreenVisited

    /**
     * Method to make api call to fetch seat promotion from get promotion response
     * */
    private fun fetchSeatPromotions() = viewModelScope.launch {
        // Collection runs in viewModelScope, so it stops when the ViewModel is cleared.
        contentsRepository.getPromotions(promotionRequest).onEach {
            when (it) {
                is Result.Error -> {
                    log(TAG, "Error : ${it.error}")
                    // Clearing here drops any promotion from an earlier emission.
                    _seatPromotions.value = null
                    _seatPromotionsLoading.value = false
                }
                is Result.Loading -> {
                    log(TAG, "Loading")
                    _seatPromotionsLoading.value = true
                }
                is Result.Success -> {
                    log(TAG, "Success : ${it.data}")
                    // A success with null data or no seatUpsell clears the promotion, which makes
                    // both eligibility checks return false.
                    _seatPromotions.value = it.data?.seatUpsell
                    _seatPromotionsLoading.value = false
                }
            }
        }.launchIn(viewModelScope)
    }
    companion object {
        private const val TAG = "SeatPromotionViewModel"
    }
}
