/*
 * Loads a passenger's profile and sign-in status and exposes them, with loading and error state,
 * as read-only state flows. loadProfile runs in one coroutine: it sets loading, clears the old
 * error, checks sign-in, and when refresh is set it gets a JWT through getToken. It then reads the
 * profile from one of two repository calls chosen by a feature flag and publishes the pair. A
 * failing step is caught into error, not thrown, so the pair is still published.
 */
package com.ixleto.android.viewmodel.foodmenu

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ixleto.android.base.BaseViewModel
import com.ixleto.android.core.network.response.MyAccountTokenResponse
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.toUIModel
import com.ixleto.android.repository.jwtauthtoken.NewJwtTokenRepository
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.utils.NetworkResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch

class FoodMenuViewModel(
    private val profileRepository: ProfileRepository,
    private val jwtTokenRepository: NewJwtTokenRepository,
    private val featureManager: FeatureManager,
    application: Application,
) : BaseViewModel(application) {

    /**
     * Null until the first load finishes; after that, first is the profile (null if it could not
     * be loaded) and second is the sign-in flag.
     */
    private val _profile = MutableStateFlow<Pair<ProfileUIModel?, Boolean>?>(null)
    val profile: StateFlow<Pair<ProfileUIModel?, Boolean>?> = _profile.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * If both steps fail, the profile step's message replaces the sign-in step's message.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    fun loadProfile(refresh: Boolean, passenger: Passenger) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null

            val isSignedIn = runCatching { profileRepository.isPassengerSignedIn(passenger) }
                .onFailure { _error.value = it.message }
                .getOrDefault(false)

            val profileModel = runCatching {
                // A token is only fetched when a refresh is requested
                val refreshToken = if (refresh) getToken()?.jwt ?: "" else ""

                if (featureManager.isNewProfileEnabled())
                    profileRepository.getAccountProfile(refreshToken, refresh).toUIModel()
                else profileRepository.getProfile(refreshToken, refresh).toUIModel()
            }
                .onFailure { _error.value = it.message }
                .getOrNull()

            _profile.value = Pair(profileModel, isSignedIn)

            _isLoading.value = false
        }
    }

    private suspend fun getToken(): MyAccountTokenResponse? {
       // Only the flow's final emission counts. A final Loading gives null, and the caller then
       // sends an empty token. An Error is thrown, and the runCatching in loadProfile turns it
       // into the error message.
       return when (val res = jwtTokenRepository.getJwt(context).last()) {
            is NetworkResult.Loading -> null
            is NetworkResult.Success -> res.data
            is NetworkResult.Error -> throw IllegalStateException(res.exception)
        }
    }
}
