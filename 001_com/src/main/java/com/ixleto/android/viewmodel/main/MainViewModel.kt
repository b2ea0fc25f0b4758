/*
 * Loads the user's profile and exposes it as a one-shot event, with loading and error states
 * alongside. loadProfile first fetches a JWT through getToken, then picks the profile endpoint by
 * feature flag and maps the result to a UI model. Any failure along that path ends in onFailure,
 * which stores the message in error.
 */
package com.ixleto.android.viewmodel.main

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ixleto.android.base.BaseViewModel
import com.ixleto.android.core.network.response.MyAccountTokenResponse
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.toUIModel
import com.ixleto.android.repository.jwtauthtoken.NewJwtTokenRepository
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.utils.NetworkResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch

class MainViewModel constructor(
    private val profileRepository: ProfileRepository,
    private val jwtTokenRepository: NewJwtTokenRepository,
    private val featureManager: FeatureManager,
    application: Application
) : BaseViewModel(application) {

    /**
     * With no replay, only collectors active at emit time receive a profile; later subscribers
     * wait for the next load.
     */
    private val _profile = MutableSharedFlow<ProfileUIModel>()
    val profile = _profile.asSharedFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error = _error.asStateFlow()

    /**
     * shouldRefresh is passed unchanged to whichever repository call the feature flag selects.
     */
    fun loadProfile(shouldRefresh: Boolean = true) {
        viewModelScope.launch {
            runCatching {
                _isLoading.value = true
                // Clearing here keeps an earlier failure from showing while a retry runs.
                _error.value = null
                    val response = getToken()
                    val jwtToken = response?.jwt.orEmpty()
                    if (featureManager.isNewProfileEnabled()) {
                        // checkNotNull turns a null profile into an IllegalStateException, so it
                        // reaches onFailure like a network error.
                        checkNotNull(profileRepository.getAccountProfile(jwtToken, shouldRefresh)).toUIModel()
                    } else {
                        checkNotNull(profileRepository.getProfile(jwtToken, shouldRefresh)).toUIModel()
                    }
            }.onSuccess {
                _isLoading.value = false
                _profile.emit(it)
            }.onFailure {
                _isLoading.value = false
                _error.value = it.message
            }
        }
    }

    private suspend fun getToken(): MyAccountTokenResponse? {
        // last() suspends until the token flow completes and keeps only its final value. A final
        // Loading gives null, so the JWT becomes empty. An Error is rethrown wrapped, so the error
        // text becomes the cause's toString().
        return when (val result = jwtTokenRepository.getJwt(context).last()) {
            is NetworkResult.Loading -> null
            is NetworkResult.Success -> result.data
            is NetworkResult.Error -> throw IllegalStateException(result.exception)
        }
    }
}
