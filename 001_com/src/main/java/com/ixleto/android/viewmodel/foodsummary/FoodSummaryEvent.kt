/*
 * Sealed set of food summary load requests; each carries a refresh flag, and a `when` over it can
 * be exhaustive.
 */
package com.ixleto.android.viewmodel.foodsummary

sealed class FoodSummaryEvent {

    data class OnLoadProfile(val refresh : Boolean) : FoodSummaryEvent()
    data class OnLoadCreditCards(val refresh : Boolean) : FoodSummaryEvent()

}
