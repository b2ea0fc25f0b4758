/*
 * Declares the suspending seat map fetch and seat assignment calls of a BaseRepository, neither
 * returning a value.
 */
package com.ixleto.android.repository.seats

import com.ixleto.android.models.seatmap.SeatAssignmentRequest
import com.ixleto.android.models.seatmap.SeatMapRequest
import com.ixleto.android.repository.base.BaseRepository

interface SeatMapRepository : BaseRepository{
    suspend fun getSeatMap(request: SeatMapRequest)

    suspend fun assignSeat(seatAssignmentRequest: SeatAssignmentRequest)
}
