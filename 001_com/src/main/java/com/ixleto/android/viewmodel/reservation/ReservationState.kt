/*
 * Immutable snapshot of the reservation screen; a new version makes otherwise equal snapshots
 * differ, so StateFlow still emits them.
 */
package com.ixleto.android.viewmodel.reservation

import androidx.annotation.StringRes
import com.ixleto.android.models.Reservation

data class ReservationState(
    val isLoading: Boolean = false,
    @StringRes val errorMessageId: Int? = null,
    val data: Reservation? = null,
    val hawaiianLinkUrl: String? = null,
    val version: Long = System.nanoTime(),
)
