/*
 * Lists five states for a passenger document status check.
 */
package com.ixleto.android.models.docverification

enum class PassengerDocState {
    LoadingState, StatusChangedState, StatusNotChangedState, SuccessState, ErrorState
}
