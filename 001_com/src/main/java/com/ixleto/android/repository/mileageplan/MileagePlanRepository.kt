/*
 * Declares a repository contract with a suspending call that requests the activity for a Mileage
 * Plan number and account, and a synchronous read of any cached activity list.
 */
package com.ixleto.android.repository.mileageplan

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.repository.base.BaseRepository

interface MileagePlanRepository : BaseRepository {

    /**
     * Gets the list of Mileage Plan activities
     */
    suspend fun getMileagePlanActivity(mileagePlanNumber: String, accountGuid: String)

    fun getCachedListOfActivities(): AlaskaCacheEntryPojo?

}
