/*
 * Fetches a JWT through the token repository, checks it against a remote validation endpoint and
 * exposes the outcome to the UI as three boolean LiveData streams. The three state flows are the
 * only state shared between steps. initPerksHub collects the repository flow and passes a
 * successful token to validateJwtToken. The validation callback then settles the loading and
 * loaded flags.
 */
package com.ixleto.android.viewmodel.perks

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixleto.android.repository.base.BaseViewModel
import com.ixleto.android.repository.jwtauthtoken.NewJwtTokenRepository
import com.ixleto.android.utils.NetworkConfigUtilWrapper
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.ValidateTokenUtil
import com.ixleto.android.utils.extension.isNotBlankOrEmpty
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

open class PerksHubViewModel(private val networkConfigUtilWrapper: NetworkConfigUtilWrapper,
                        private val jwtTokenRepository: NewJwtTokenRepository,
                        application: Application
) : BaseViewModel(application){

    /**
     * Starts false; only the validation success callback sets it to true.
     */
    private val _isJwtLoaded = MutableStateFlow(false)
    /**
     * Starts true, so observers see a loading state even before initPerksHub is called.
     */
    private val _isLoading = MutableStateFlow(true)
    private val _showError = MutableStateFlow(false)


      /**
       * Each call wraps the state flow in a new LiveData, so observers should subscribe once.
       */
      fun isJwtLoaded(): LiveData<Boolean> {
          return _isJwtLoaded.asLiveData()
      }

    fun isLoading(): LiveData<Boolean> {
        return _isLoading.asLiveData()
    }

    fun getShowError(): LiveData<Boolean> {
        return _showError.asLiveData()
    }

    fun setErrorState(show: Boolean) {
        _showError.value = show;
    }

    /**
     * Resets loading and loaded first, so a repeated call does not show the result of an earlier
     * attempt.
     */
    fun initPerksHub() {
        _isLoading.value = true
        _isJwtLoaded.value = false
        viewModelScope.launch {
            jwtTokenRepository.getJwt(context)
                .onEach { result ->
                    when (result) {
                        is NetworkResult.Success -> {
                            // A null payload or jwt becomes an empty string, which
                            // validateJwtToken handles as an error.
                            validateJwtToken(result.data?.jwt ?: "")

                        }
                        is NetworkResult.Loading -> {
                            // Passes the repository's own loading value through, whether true or
                            // false.
                            _isLoading.value = result.isLoading
                        }
                        is NetworkResult.Error -> {
                            _isLoading.value = false
                            _isJwtLoaded.value = false
                            _showError.value = true
                            Log.e("Jwt", "Error: ${result.message}")

                        }
                    }
                }
                .launchIn(viewModelScope)
        }
    }

    private fun validateJwtToken(jwtValue: String) {
        viewModelScope.launch {
            // Unlike the empty-token path, onFailure leaves _showError unchanged, so a rejected
            // token ends with loading false and loaded false but no error flag.
            val callback = object : ValidateTokenUtil.Callbacks {
                override fun onSuccess() {
                    _isLoading.value = false
                    _isJwtLoaded.value = true
                    com.ixleto.android.utils.log("COOKIE", "Validate JWT in Perks Hub Success ")

                }

                override fun onFailure() {
                    _isLoading.value = false
                    _isJwtLoaded.value = false
                    com.ixleto.android.utils.log("COOKIE","Validate JWT in Perks Hub Error ")

                }
            }
            // Skips the network check entirely for blank input, for example an empty string from a
            // null payload.
            if (jwtValue.isNotBlankOrEmpty()) {
                ValidateTokenUtil.validateJwt(
                    jwtValue,
                    networkConfigUtilWrapper.getValidateJwtBaseUrl(),
                    VALIDATE_JWT_TOKEN_TARGET_URL_PATH,
                    callback,
                    true, true
                )
            } else {
                _isLoading.value = false
                _isJwtLoaded.value = false
                _showError.value = true
                Log.e("Jwt", "Error: Empty JWT value")
            }
        }

    }
    companion object {
        private const val VALIDATE_JWT_TOKEN_TARGET_URL_PATH = "account/perks"
    }
}
