/*
 * Handles each non-null profile from a flow: stores it on the fragment, refreshes the profile
 * section, then builds user attributes from it for the application-level initializer and posts a
 * bus event saying the attributes were updated.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.models.ProfileUIModel
import kotlinx.coroutines.flow.FlowCollector

class MyAccountFragmentProfileCollector(
    private val fragment: MyAccountFragment
) : FlowCollector<ProfileUIModel?> {
    override suspend fun emit(model: ProfileUIModel?) {
        model ?: return
        fragment.mProfile = model
        fragment.setupProfile()

        // A null or empty tier is sent as "STANDARD", e.g. null -> "" -> "STANDARD". A missing
        // plan number or GUID becomes an empty string, and isSignedIn is always true here.
        val tierStatus = model.tierStatus.orEmpty()
        val mileagePlanNumber = model.mileagePlanNumber
        val accountGuid = model.accountGuid
        AlaskaApplication.initOptimizely(
            mutableMapOf<String, Any>(
                "tierStatus" to tierStatus.ifEmpty { "STANDARD" },
                "mileagePlanNumber" to (mileagePlanNumber ?: ""),
                "accountGuid" to (accountGuid ?: ""),
                "isSignedIn" to true,
                "version" to "8.2.1"
            )
        )
        BusProvider.getInstance()
            .post(Event(EventType.OPTIMIZELY_ATTRIBUTES_UPDATED, null))
    }
}
