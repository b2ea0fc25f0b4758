/*
 * Tracks internet reachability for the login screen: checkInternetConnection queries the
 * connectivity repository in the view model's scope and publishes the result through a read-only
 * state flow.
 */
package com.ixleto.android.viewmodel.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.repository.connectivity.ConnectivityRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginViewModel(
    private val connectivityRepository: ConnectivityRepository,
) : ViewModel() {
    /**
     * Starts as true, so observers see connected until the first check completes.
     */
    private val _hasInternetConnection = MutableStateFlow(true)
    val hasInternetConnection: StateFlow<Boolean> = _hasInternetConnection

    fun checkInternetConnection() {
        viewModelScope.launch {
            val hasInternet = connectivityRepository.hasInternet()
            _hasInternetConnection.update { hasInternet }
        }
    }

}
