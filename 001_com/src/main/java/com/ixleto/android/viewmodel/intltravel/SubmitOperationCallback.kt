package com.ixleto.android.viewmodel.intltravel

import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.state.Result
import com.android.volley.VolleyError

/**
 * Receives the answer to [PassportViewModel.onSubmit] and publishes it as the submit state; a
 * failure carries the kind of network error.
 */
class SubmitOperationCallback(private val viewModel: PassportViewModel) : OperationCallback {

    override fun operationSuccess(data: Any?) {
        viewModel.passportRepository.unsubscribe(this)
        viewModel._submitState.value = Result.Success(data ?: Unit)
    }

    override fun operationFailed(error: VolleyError?) {
        viewModel.passportRepository.unsubscribe(this)
        viewModel._submitState.value = Result.Error(viewModel.passportRepository.getNetworkError(error))
    }
}
