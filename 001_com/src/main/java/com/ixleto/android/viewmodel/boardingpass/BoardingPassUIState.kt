package com.ixleto.android.viewmodel.boardingpass

import android.graphics.drawable.BitmapDrawable
import com.ixleto.android.R
import com.ixleto.android.models.DocumentFlight
import com.ixleto.android.models.DocumentPassenger
import com.ixleto.android.models.Reservation
import com.ixleto.android.newtrips.OperatorAirlineTailCollectionProperties
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.utils.AtmosLoyaltyTierUiProperties
import com.ixleto.android.utils.OneWorldTierProperties

/**
 * Single source of truth for all BoardingPass UI state.
 */
data class BoardingPassUIState(
    // Core document state
    val reservation: Reservation? = null,
    val flightIndex: Int = 0,
    val documentPassenger: DocumentPassenger? = null,
    val documentFlight: DocumentFlight? = null,
    val isPayAtAirport: Boolean = false,
    val showErrorSection: Boolean = false,
    
    // Status / Tiers
    val showOneWorldStatus: Boolean = false,
    val showOneWorldText: Boolean = false,
    val oneWorldStatusText: String = "",
    val showAtmosTier: Boolean = false,
    val atmosTierProperties: AtmosLoyaltyTierUiProperties? = null,
    val oneWorldTierProperties: OneWorldTierProperties? = null,
    val isCarrierAmerican: Boolean = false,
    
    // URLs
    val walletUrl: String? = null,
    val shareUrl: String? = null,
    
    // Theme
    val theme: AppTheme? = null,
    
    // Barcode
    val showBarcode: Boolean = false,
    val barcodeDrawable: BitmapDrawable? = null,
    
    // Computed display properties
    val headerText: String = "",
    val backgroundColor: Int = R.color.bp_other_color,
    val shareButtonColor: Int = R.color.bp_share_as,
    val confirmCodeArgs: String = "",
    val partnerConfirmCodeArgs: String? = null,
    val boardingPassMessage: String = "",
    
    // TSA (drawable ID)
    val tsaPrecheckDrawableRes: Int? = null,
    val tsaPrecheckMargins: Boolean = false,
    
    // Seat / Flight info
    val seatNumber: String = "",
    val isSeatExitRow: Boolean = false,
    val showSeatAsNameCalled: Boolean = false,
    val departureAirportCode: String = "",
    val arrivalAirportCode: String = "",
    val boardingZone: String = "",
    val boardingDate: String = "",
    val carrierAirline: String? = null,
    val flightNumber: String = "",
    val flightClass: String = "",
    val airlineTailProperties: OperatorAirlineTailCollectionProperties? = null,
    val departureTerminal: String = "",
    val showTerminal: Boolean = false,
    val gateNumber: String = "",
    val showGate: Boolean = false,
    val passengerFullName: String = "",
    val showDocValidated: Boolean = false,
    val lapInfantName: String = "",
    val showLapInfant: Boolean = false,
    
    // Effect flags
    val shouldFetchAdaptiveLinks: Boolean = false,
    val shouldShowAddToWallet: Boolean = false,
    val shouldSetHasBarcode: Boolean = false,
    val shouldTrackErrorEvent: Boolean = false
)
