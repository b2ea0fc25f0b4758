/*
 * Hands each list of billing address UI models that a flow emits to the activity's
 * handleBillingAddresses.
 */
package com.ixleto.android.activities

import com.ixleto.android.models.BillingAddressUIModel
import kotlinx.coroutines.flow.FlowCollector

private class BillingAddressesCollector(
    private val activity: AddCardActivity,
) : FlowCollector<List<BillingAddressUIModel>> {
    override suspend fun emit(value: List<BillingAddressUIModel>) {
        activity.handleBillingAddresses(value)
    }
}
