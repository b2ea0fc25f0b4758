/*
 * When the framework closes, reports success for the reservation using only the first updated
 * entry; an empty list does nothing.
 */
package com.ixleto.android.utils.ebt

import android.app.Activity

import com.ixleto.android.models.Reservation
import com.bridavia.ebtframework.FrameworkCloseListener
import com.bridavia.ebtlibrary.model.UpdatedEbtInfo

class EBTCloseListener(val activity: Activity, val reservation: Reservation) : FrameworkCloseListener {
    override fun onFrameworkClosed(updatedEbtInfoList: List<UpdatedEbtInfo>) {
        updatedEbtInfoList.firstOrNull()?.let { ebtTicket ->
            val labelData = ebtTicket.labelData
            // A missing labelData passes null as the plate code.
            EBTUtil.onEbtSuccess(reservation, activity, labelData?.licensePlateCode)
        }
    }
}
