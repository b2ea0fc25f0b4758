/*
 * Immutable lap infant screen state: loading flag, optional error text, optional infant data.
 */
package com.ixleto.android.viewmodel.lapinfant

import com.ixleto.android.models.lapinfant.LapInfantModel

data class LapInfantState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val lapInfantInfo: LapInfantModel? = null
)
