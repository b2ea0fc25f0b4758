/*
 * Loads travel advisories once, when the ViewModel is created, and exposes them as StateFlows
 * along with a loading flag. The repository's flow for the given request drives both values.
 * Loading raises the flag, Success publishes the response's advisory list, and Error resets the
 * list to null. Both Success and Error lower the flag.
 */
package com.ixleto.android.viewmodel.contents

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.models.advisories.AdvisoryRequest
import com.ixleto.android.models.advisories.AdvisoryResponse
import com.ixleto.android.models.seatupsell.Option
import com.ixleto.android.models.state.Result
import com.ixleto.android.repository.promotions.ContentsRepository
import com.ixleto.android.utils.log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class AdvisoriesViewModel(
    private val advisoryRequest: AdvisoryRequest,
    private val contentsRepository: ContentsRepository
) : ViewModel() {

    /**
     * Null when nothing has loaded yet, when a load failed, or when the response or its list is
     * null.
     */
    private val _advisories = MutableStateFlow<List<Option>?>(null)
    val advisories = _advisories.asStateFlow()

    private val _advisoriesLoading = MutableStateFlow(false)
    val advisoriesLoading = _advisoriesLoading.asStateFlow()

    init {
        fetchAdvisories()
    }

    /**
     * Handles every emission of the flow, so a later Loading after a Success raises the flag again
     * while the previous list stays published.
     */
    private fun fetchAdvisories() = viewModelScope.launch {
        contentsRepository.getAdvisories(advisoryRequest)
            .onEach { result ->
                when (result) {
                    is Result.Loading -> {
                        log(TAG, "Loading")
                        _advisoriesLoading.value = true
                    }

                    is Result.Success -> {
                        log(TAG, "Success : ${result.data}")
                        // The safe cast turns a null payload into a null list, but a non-null
                        // payload of any other type throws ClassCastException.
                        _advisories.value = (result.data as AdvisoryResponse?)?.advisories
                        _advisoriesLoading.value = false
                    }

                    is Result.Error -> {
                        log(TAG, "Error : ${result.error}")
                        _advisories.value = null
                        _advisoriesLoading.value = false
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    companion object {
        private const val TAG = "AdvisoriesViewModel"
    }
}
