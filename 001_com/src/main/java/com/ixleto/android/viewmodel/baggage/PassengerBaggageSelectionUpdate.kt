/*
 * Takes one of two paths, depending on the chosen bag. If it is already on the reservation or is
 * the zero-bag placeholder, the passenger entry is rebuilt from the saved bags-fees cart copy and
 * the add-bag module config is refreshed. Otherwise it is rebuilt from the given item. Both paths
 * flag the matching fee option, swap the entry into the pending cart by name ref and recompute
 * edit mode.
 */
package com.ixleto.android.viewmodel.baggage

import com.ixleto.android.models.baggage.BaggageItem
import com.ixleto.android.models.baggage.PassengerBaggageItem
import com.ixleto.android.models.baggage.PassengersBaggageCart

/**
 * Updates a passenger's bag selection in the pending cart and refreshes the edit mode flag.
 */
internal class PassengerBaggageSelectionUpdate(
    private val selectedBaggageItem: BaggageItem,
    private val model: BaggageViewModel,
    private val passengerBaggageItem: PassengerBaggageItem
) {

    suspend operator fun invoke() {
        // The placeholder test compares a copy with the reservation flag forced to true, so the
        // chosen item's own flag does not affect the match.
        if (selectedBaggageItem.isAddedToReservation || selectedBaggageItem.copy(isAddedToReservation = true)
            == BaggageItem.zeroBaggageItemPlaceHolder
        ) {
            val bagsFees = model.baggageRepository.getBagsFeesCartItems()
            val bads = bagsFees?.firstOrNull { it.nameRefNumber == passengerBaggageItem.nameRefNumber }
            // Starts from the saved cart copy for this name ref. It falls back to the given item
            // when nothing is saved or no entry matches.
            val origBag = bads?.let { it } ?: passengerBaggageItem

            // The given item's existing count wins; the saved copy's count is used only when that
            // one is null.
            val existingBaggageCount = passengerBaggageItem.existingBaggageCount ?: origBag.existingBaggageCount

            val newSelection = selectedBaggageItem.copy(
                isLocallySaved = false,
                isAddedToReservation = true
            )
            newSelection.quantity = selectedBaggageItem.quantity

            // Fee options whose quantity equals the new selection's are flagged as added and all
            // others cleared. For example, choosing 2 flags the 2-bag option and clears 0, 1 and
            // 3.
            val updatedBagFees = origBag.bagFees.map { bag ->
                bag.copy(isAddedToReservation = bag.quantity == newSelection.quantity).apply {
                    quantity = bag.quantity
                }
            }

            val updatedPassengerItem = origBag.copy(
                bagFees = updatedBagFees.toMutableList(),
                selectedBaggage = newSelection,
                existingBaggageCount = existingBaggageCount
            )

            // Only the entry with the same name ref is replaced. If none matches, the list comes
            // back merely re-sorted and the selection is not recorded.
            val updatedList = model._pendingBaggageCart.value.passengerBaggageItems.map { item ->
                if (item.nameRefNumber == passengerBaggageItem.nameRefNumber) updatedPassengerItem else item
            }.sortedWith(PassengerBaggageItemNameRefComparator())

            model._pendingBaggageCart.value = PassengersBaggageCart(
                passengerBaggageItems = updatedList
            )
            // Edit mode is on when any passenger's selected quantity (or existing count if nothing
            // is selected) differs from the existing count, with null counted as 0. For example,
            // existing 1 and selected 2 gives true.
            val isEditMode = model._pendingBaggageCart.value.passengerBaggageItems.any { item ->
                (item.selectedBaggage?.quantity ?: (item.existingBaggageCount ?: 0)) !=
                    (item.existingBaggageCount ?: 0)
            }
            model._isEditMode.value = isEditMode
            // Only this branch refreshes the add-bag module config.
            model.updateAddBagModuleConfig()
            return
        }

        // This path keeps the given item's existing baggage count unchanged.
        val newItem = selectedBaggageItem.copy(isAddedToReservation = true).apply {
            quantity = selectedBaggageItem.quantity
        }

        val updatedBagFees = passengerBaggageItem.bagFees.map { bag ->
            bag.copy(isAddedToReservation = bag.quantity == newItem.quantity).apply {
                quantity = bag.quantity
            }
        }

        val updatedPassengerItem = passengerBaggageItem.copy(
            bagFees = updatedBagFees.toMutableList(),
            selectedBaggage = newItem
        )

        val updatedList = model._pendingBaggageCart.value.passengerBaggageItems.map { item ->
            if (item.nameRefNumber == passengerBaggageItem.nameRefNumber) updatedPassengerItem else item
        }.sortedWith(PassengerBaggageItemSortComparator())

        model._pendingBaggageCart.value = PassengersBaggageCart(
            passengerBaggageItems = updatedList
        )
        // Same rule as the first branch, applied to the cart just assigned.
        val isEditMode = model._pendingBaggageCart.value.passengerBaggageItems.any { item ->
            (item.selectedBaggage?.quantity ?: (item.existingBaggageCount ?: 0)) !=
                (item.existingBaggageCount ?: 0)
        }
        model._isEditMode.value = isEditMode
    }
}
