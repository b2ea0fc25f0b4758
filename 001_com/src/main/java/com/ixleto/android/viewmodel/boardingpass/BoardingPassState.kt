/*
 * Every field has a default, so BoardingPassState() means not loading, with no transaction and no
 * error.
 */
package com.ixleto.android.viewmodel.boardingpass

import com.ixleto.android.checkin.models.CheckinTransaction

data class BoardingPassState(
        val isLoading: Boolean = false,
        val checkInTransaction: CheckinTransaction? = null,
        val error: String? = null,
)
