/*
 * Declares one suspend call that checks upgrade eligibility for a FlightForUpgrade and returns no
 * value.
 */
package com.ixleto.android.repository.ancillary

import com.ixleto.android.models.ancillary.entity.FlightForUpgrade
import com.ixleto.android.repository.base.BaseRepository

interface FirstClassUpgradeRepository : BaseRepository{
    suspend fun getUpgradeEligibility(flight: FlightForUpgrade)
}
