/*
 * Holds advisories as Option items; the list defaults to null, not empty.
 */
package com.ixleto.android.models.advisories

import com.ixleto.android.models.seatupsell.Option

data class AdvisoryResponse (
    val advisories: List<Option>? = null
)
