/*
 * Loads perks navigation data from the content repository and publishes successful results through
 * a state flow that stays null until the first success.
 */
package com.ixleto.android.viewmodel.perks

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ixleto.android.models.PerksNavigationResponse
import com.ixleto.android.repository.base.BaseViewModel
import com.ixleto.android.repository.newhomepage.ContentServiceRepository
import com.ixleto.android.utils.NetworkResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

open class PeekViewModel(
    private val contentServiceRepository: ContentServiceRepository, application: Application
) : BaseViewModel(application) {

    private val _peekModel: MutableStateFlow<PerksNavigationResponse?> =
        MutableStateFlow(null)
    /**
     * Returns the same mutable flow, so holders of this property can also assign its value.
     */
    val peekModel: MutableStateFlow<PerksNavigationResponse?>
        get() = _peekModel

    /**
     * The returned Job completes once collection starts, because launchIn collects in its own
     * viewModelScope coroutine, and each call adds another collector.
     */
    fun fetchData(): Job = viewModelScope.launch {
        // Only successful responses update the model; other results are ignored
        contentServiceRepository.getPerksNavigation(context).onEach {
                if (it is NetworkResult.Success) {
                    _peekModel.value = it.data
                }
            }.launchIn(viewModelScope)

    }
}
