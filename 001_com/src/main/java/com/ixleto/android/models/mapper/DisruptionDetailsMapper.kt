/*
 * Carries only the active-disruption flag from the API disruption details into the app model.
 */
package com.ixleto.android.models.mapper

import models.reservation.DisruptionDetails

fun DisruptionDetails.toDisruptionDetails() =
    com.ixleto.android.models.DisruptionDetails(
        isActiveDisruption = isActiveDisruption
    )
