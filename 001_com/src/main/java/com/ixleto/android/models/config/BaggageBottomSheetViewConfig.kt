/*
 * Bundles the baggage bottom sheet's cart data, mode flags and callbacks; every callback defaults
 * to a no-op, so callers pass only the handlers they need.
 */
package com.ixleto.android.models.config

import com.ixleto.android.models.baggage.PassengerBaggageItem
import com.ixleto.android.models.baggage.PassengersBaggageCart

/**
 * Only passengersBaggageCart is required; every flag defaults to false.
 */
data class BaggageBottomSheetViewConfig(
    val passengersBaggageCart: PassengersBaggageCart,
    val isEditMode: Boolean = false,
    val isFromPostCheckIn: Boolean = false,
    val hasExistingOrSavedBags: Boolean = false,
    val onSave: () -> Unit = {},
    val onDismiss: () -> Unit = {},
    val onClickAdvisory: () -> Unit = {},
    val onClickViewBaggagePolicy: () -> Unit = {},
    val onItemClicked: (item: PassengerBaggageItem) -> Unit = {},
    val onContentHeight: (height: Float) -> Unit = {}
)
