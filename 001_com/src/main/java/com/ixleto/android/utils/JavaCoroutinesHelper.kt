package com.ixleto.android.utils

import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.repository.reservationservice.NewReservationViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import models.reservation_details.ReservationDetailsResponse

// use this function to access coroutines in java
fun launchGetProfile(
    featureManager: FeatureManager,
    scope: CoroutineScope,
    profileRepository: ProfileRepository,
    callback: (profileUIModel: ProfileUIModel?) -> Unit,
) {
    // Returns at once. The callback runs later in the scope, or never if the scope is already
    // cancelled.
    scope.launch {
        val result =
            runCatching {
                ProfileUtil.getAvailableProfileBaseOnFeatureToggle(featureManager, profileRepository)
            }

        result.onSuccess { profileUIModel ->
            callback.invoke(profileUIModel)
        }

        // runCatching also catches cancellation; a cancelled lookup is rethrown so the callback
        // does not run, while other failures report null.
        result.onFailure {
            if (it is CancellationException) throw it
            callback.invoke(null)
        }
    }
}

// use this function to clear profile saved in cache
fun clearSavedProfile(scope: CoroutineScope, profileRepository: ProfileRepository) {
    // Fire-and-forget: a failed delete is caught and discarded, and the caller is never told.
    scope.launch {
        val result =
            runCatching {
                profileRepository.deleteSavedProfile()
            }
    }
}

// Use this function to access the getReservationFromLocalCache method using kotlin coroutines in java
fun getNewReservationFromLocalCache(
    scope: CoroutineScope,
    confirmationCode: String,
    newReservationViewModel: NewReservationViewModel,
    callback: (reservation: ReservationDetailsResponse?) -> Unit,
) {
    scope.launch {
        val result =
            runCatching {
                newReservationViewModel.getReservationFromLocalCache(confirmationCode)
            }

        result.onSuccess { reservation ->
            callback.invoke(reservation)
        }

        // Any thrown exception, including cancellation, reaches the callback as null rather than
        // as an error.
        result.onFailure {
            callback.invoke(null)
        }
    }
}
