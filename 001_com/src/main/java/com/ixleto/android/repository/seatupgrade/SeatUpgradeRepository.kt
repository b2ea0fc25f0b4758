/*
 * Declares a suspending upgrade price request that takes a prebuilt JSON body and returns nothing.
 */
package com.ixleto.android.repository.seatupgrade

import com.ixleto.android.repository.base.BaseRepository
import com.google.gson.JsonObject

interface SeatUpgradeRepository : BaseRepository{
    suspend fun getSeatUpgradePrice(request: JsonObject)
}
