/*
 * Nullable drawable resource id, paired with a flag saying whether margins are needed.
 */
package com.ixleto.android.viewmodel.boardingpass

data class TSAPrecheckState(
        val drawableRes: Int?,
        val needsMargins: Boolean
)
