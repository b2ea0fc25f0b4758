/*
 * Holds the account landing state for the new home screen. Fetching a JWT triggers a profile fetch
 * with that token, and the profile's first name and mileage plan number fill userProfile. Both
 * repository flows write one shared loading flag, so the latest Loading result from either sets
 * it. Errors are only logged, and earlier state stays in place.
 */
package com.ixleto.android.viewmodel.newhomescreen

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.ixleto.android.models.newhomepage.UserProfile
import com.ixleto.android.repository.base.BaseViewModel
import com.ixleto.android.repository.newhomepage.NewAccountLandingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import com.ixleto.android.utils.NetworkResult

class NewAccountLandingViewModel(
    private val newAccountLandingRepository: NewAccountLandingRepository,
    application: Application,
) : BaseViewModel(application) {
    private val _userProfile: MutableStateFlow<UserProfile?> = MutableStateFlow(null)
    private val _jwtToken: MutableStateFlow<String> = MutableStateFlow("")
    private val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val userProfile: MutableStateFlow<UserProfile?> get() = _userProfile


    val jwtToken: MutableStateFlow<String> get() = _jwtToken


    /**
     * Returns right away: the launched coroutine only starts collection in viewModelScope through
     * launchIn.
     */
    fun getJwtToken_2() {
        viewModelScope.launch {
            newAccountLandingRepository.getJwt(context).onEach { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        // On getting JWT, start next calls to get profile detail
                        _jwtToken.value = result.data?.jwt ?: ""
                        // A null jwt has already become an empty string, and getProfile is still
                        // called with it.
                        getProfile(jwtToken.value)
                    }

                    is NetworkResult.Loading -> {
                        // The flag takes the isLoading value of each Loading result; Success and
                        // Error leave it unchanged.
                        _isLoading.value = result.isLoading
                    }

                    is NetworkResult.Error -> {
                        Log.e("NewAccountLandingGetJwt", "Error: ${result.message}")
                    }
                }
            }.launchIn(viewModelScope)
        }
    }

    /**
     * The returned Job completes once collection is launched, not when the profile arrives; each
     * call starts another collection.
     */
    fun getProfile(jwt: String): Job =
        viewModelScope.launch {
            newAccountLandingRepository.getProfile(context, jwt).onEach { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        // Null data still yields a UserProfile whose two fields are null, so
                        // userProfile does not stay null.
                        _userProfile.value = UserProfile(
                            name = result.data?.firstName,
                            mpNumber = result.data?.mileagePlanNumber
                        )
                    }

                    is NetworkResult.Loading -> {
                        _isLoading.value = result.isLoading
                    }

                    is NetworkResult.Error -> {
                        Log.e("NewAccountLandingGetPro", "Error: ${result.message}")
                    }
                }
            }.launchIn(viewModelScope)
        }
}
