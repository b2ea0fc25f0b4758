package com.ixleto.android.fragments.newhomescreen

import android.content.Intent
import android.provider.Settings
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.analytics.Auth0Analytics
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/**
 * Observe when to load the trips data. This data depends on the reservations and flight
 * segments flows.
 */
internal suspend fun NewTripsFragment.observeTrips() = tripsViewModel.run {
	// combine emits only after both flows have emitted once, then again whenever either changes,
	// pairing the latest values of each. collectLatest cancels an unfinished handler when a newer
	// pair arrives.
	combine(reservations, flightSegments) { reservations, attributes ->
		Pair(reservations, attributes)
	}.collectLatest { (reservations, attributes) ->
		mAdapter.setTrips(reservations, attributes)
		navigateToReservation(reservations)
	}
}

/**
 * Observe when reservations data is being received by the [TripsViewModel] and hand it to the
 * adapter's cached trips.
 */
internal suspend fun NewTripsFragment.observeReservations(): Unit =
	tripsViewModel.reservations.collect { response ->
		mAdapter.apply {
			getCachedTrips(response)
		}
		navigateToReservation(response)
	}

/**
 * Responsible for collect changes about the available internet connection of the platform. In case
 * there is no connection the user will be prompted with a dialog asking them to check the
 * settings on the local device; otherwise the Auth0 sign-in is started and tracked.
 */
internal suspend fun NewTripsFragment.observeInternetConnection() =
	tripsViewModel.hasInternetConnection.collectLatest { connected ->
		if (!connected) {
			val title = getString(R.string.dialog_data_lost_title)
			val descriptionText = getString(R.string.dialog_data_lost_msg_check_settings)
			val negativeText = getString(R.string.btn_close)
			val positiveText = getString(R.string.btn_settings)

			// The close button, the cancel action and dismissal all just close the dialog. Only
			// the positive button also opens the device settings screen.
			showAlertDialog(
				AlertDialogConfig(
					title = title,
					description = descriptionText,
					negativeActionLabel = negativeText,
					positiveActionLabel = positiveText,
					onPositiveAction = {
						dismissAlertDialog()
						startActivity(Intent(Settings.ACTION_SETTINGS))
					},
					onNegativeAction = { dismissAlertDialog() },
					onDismissRequest = { dismissAlertDialog() }
				)
			)
		} else {
			// Sign-in starts on every true emission, not just the first, and each start is tracked
			// separately.
			auth0ViewModel.signInWithOktaAuth0(
				1,
				Auth0Analytics.PageName.TRIPS
			)
			AnalyticsManager.getInstance().trackProp3("Trips:Sign in")
		}
	}

/**
 * Check for changes into the trip sync status. When trips can't be synced, the sync error is
 * shown, the trip cards are faded in and the refresh indicator is stopped.
 *
 * @see tripsViewModel
 */
internal suspend fun NewTripsFragment.observeTripSync() =
	tripsViewModel.canSyncTrips.collectLatest { canSync ->
		when {
			// A true value does nothing here, so the sync error, card alpha and refresh indicator
			// keep their previous state.
			!canSync -> {
				tripsViewModel.showTripSyncError(true)
				binding.fragmentTripsRecyclerCards.animate().alpha(1f)
				binding.fragmentTripsSwipeRefresh.isRefreshing = false
			}
		}
	}
