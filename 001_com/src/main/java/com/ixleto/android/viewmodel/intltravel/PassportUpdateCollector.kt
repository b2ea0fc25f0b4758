package com.ixleto.android.viewmodel.intltravel

import com.ixleto.android.models.passport.PassportEntryRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes each updated list of passport entries from [PassportViewModel]'s update channel into its
 * state.
 */
class PassportUpdateCollector(private val viewModel: PassportViewModel) : FlowCollector<List<PassportEntryRequest>> {

    override suspend fun emit(value: List<PassportEntryRequest>) {
        viewModel._passportEntryRequests.value = value
    }
}
