/*
 * Holds checked-bag state for one trip segment of a reservation as state flows.
 * loadDataFromLocalDatabase fetches the reservation and hands it to setCheckedBagsData, which
 * picks the segment's first flight, filters the reservation's bags for that flight and records the
 * passengers with a bag and the written tag string. The eligibility and paper or electronic checks
 * only read those flows, so they return defaults until data has been set.
 */
package com.ixleto.android.viewmodel.bagtracking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.models.Bags
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.repository.checkedbags.CheckedBagsRepository
import com.ixleto.android.utils.EBTHelpers
import com.ixleto.android.utils.ebt.EBTUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CheckedBagsViewModel constructor(
    application: Application,
    private val checkedBagsRepository: CheckedBagsRepository
) : AndroidViewModel(application) {

    private var _reservation = MutableStateFlow<Reservation?>(null)
    private var _flight = MutableStateFlow<Flight?>(null)
    private var _bagsForFlight = MutableStateFlow(listOf<Bags>())
    private var _passengersWithBag = MutableStateFlow(listOf<String>())

    private var _writtenBags = MutableStateFlow("")

    fun loadDataFromLocalDatabase(confirmationCode: String, segmentIndex: Int): Job =
        viewModelScope.launch {
            _reservation.value = checkedBagsRepository.getReservationByCode(confirmationCode)
            // When no reservation is found, nothing else is set and earlier flow values stay in
            // place.
            _reservation.value?.let { setCheckedBagsData(it, segmentIndex) }
        }


    fun setCheckedBagsData(reservation: Reservation, segmentIndex: Int) {
        // An out-of-range segmentIndex or missing trips or flights leaves the flight and bag flows
        // unchanged, but the written tags are still read.
        reservation.trips?.getOrNull(segmentIndex)?.flights?.firstOrNull()?.let { f ->
            _flight.value = f
            val eBTHelpers = EBTHelpers()
            _bagsForFlight.value =
                eBTHelpers.findCorrectBagForFlight(reservation.bags, f)
            // passengersWithBag is replaced only when bags exist, so an empty result keeps the
            // previous list.
            if (_bagsForFlight.value.isNotEmpty()) {
                _passengersWithBag.value = EBTUtil.getPassengersWithBag(_bagsForFlight.value)
            }
        }
        reservation.writtenEbtTags?.let { s -> _writtenBags.value = s }
    }

    /**
     * Matching is a substring check against the single writtenBags string; with no bags the result
     * is true.
     */
    fun isAllBagsElectronic(): Boolean {
        // if we have all bags in written list, we return true
        var allBagsFoundInWritten = true
        _bagsForFlight.value.forEach {
            if (!_writtenBags.value.contains(it.tagNumberV2)) {
                allBagsFoundInWritten = false
            }
        }
        return allBagsFoundInWritten
    }

    /**
     * Stops at the first bag whose tag occurs in writtenBags; with no bags this is also true, so
     * both checks can be true at once.
     */
    fun isAllBagsPaper(): Boolean {
        // if we have any bags in written list, we return false
        _bagsForFlight.value.forEach {
            if (_writtenBags.value.contains(it.tagNumberV2)) {
                return false
            }
        }
        return true
    }

    /**
     * Needs both a reservation and a flight, otherwise false; the helper check runs only when
     * EBTUtil.isEbtEligible returns true.
     */
    fun isEBTEligible(): Boolean {
        return _reservation.value?.let { res ->
            _flight.value?.let { flight ->
                EBTUtil.isEbtEligible(
                    getApplication(),
                    res.confirmationCode,
                    _bagsForFlight.value.size
                ) &&
                EBTHelpers().isFlightCardEbtLinkEnabled(
                    _reservation.value,
                    _flight.value,
                    _bagsForFlight.value
                )
            } ?: false
        } ?: false
    }

    /**
     * Each getter exposes the backing flow itself, so callers can write to it as well as read it.
     */
    val reservation: MutableStateFlow<Reservation?>
        get() = _reservation

    val flight: MutableStateFlow<Flight?>
        get() = _flight

    val bagsForFlight: MutableStateFlow<List<Bags>>
        get() = _bagsForFlight

    val passengersWithBag: MutableStateFlow<List<String>>
        get() = _passengersWithBag

    val writtenBags: MutableStateFlow<String>
        get() = _writtenBags

}
