/*
 * Loads the member's profile when created, choosing one of three profile endpoints by feature
 * flag, and decodes the profile's Base64 barcode into a Bitmap for display. Adding the card to
 * Google Wallet is a two-step chain: a JWT is requested for the user, then that JWT is used to
 * fetch the membership pass. Each step registers a callback with its repository through subscribe
 * and then sends the request. The whole chain reports through a single NetworkCallState flow,
 * while the profile and the barcode each have their own StateFlow.
 */
package com.ixleto.android.viewmodel.digitalmembershipcard

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.toUIModel
import com.ixleto.android.models.digitalmembershipcard.AddToWalletRequest
import com.ixleto.android.models.jwt.JwtTokenRequest
import com.ixleto.android.models.jwt.JwtTokenResponse
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.models.state.NetworkCallState
import com.ixleto.android.models.AdaptiveLinkResponse
import com.ixleto.android.repository.digitalmembershipcard.DigitalMembershipCardRepository
import com.ixleto.android.repository.jwtauthtoken.JwtTokenRepository
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.utils.extension.TAG
import com.android.volley.VolleyError

import com.google.gson.Gson

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class DigitalMembershipCardViewModel(
    private val digitalMembershipCardRepository: DigitalMembershipCardRepository,
    private val jwtTokenRepository: JwtTokenRepository,
    private val profileRepository: ProfileRepository,
    private val featureManager: FeatureManager,
) : ViewModel() {
    private val _profile = MutableStateFlow<ProfileUIModel?>(null)
    val getProfile: StateFlow<ProfileUIModel?> = _profile.asStateFlow()

    /**
     * Only a failed load clears this, so a profile with no barcode leaves the previous bitmap in
     * place.
     */
    private var _loungeBarcodeBitmap = MutableStateFlow<Bitmap?>(null)
    val getLoungeBarcodeBitmap: StateFlow<Bitmap?> = _loungeBarcodeBitmap.asStateFlow()

    /**
     * Starts as UninvokedState, becomes LoadingState when addToGoogleWallet is called, then ends
     * as SuccessState or ErrorState from either step of the chain.
     */
    private val _addToWalletCallState =
        MutableStateFlow<NetworkCallState>(NetworkCallState.UninvokedState)
    val addToWalletCallState: StateFlow<NetworkCallState> = _addToWalletCallState.asStateFlow()

    /**
     * Loading starts at construction, so collectors receive profile data without having to call
     * anything.
     */
    init {
        getMembershipData()
    }

    fun getMembershipData() {
        viewModelScope.launch {
            runCatching {
                // Clearing first lets observers see a null profile while the new one loads; after
                // a failure it stays null.
                _profile.value = null
                // The branches are checked in order, so when both flags are on, the V3 endpoint is
                // used.
                when {
                    featureManager.isProfileV3Enabled() ->
                        profileRepository.getAccountProfileV3("").toUIModel()

                    featureManager.isNewProfileEnabled() ->
                        profileRepository.getAccountProfile("").toUIModel()

                    else ->
                        profileRepository.getProfile("", false).toUIModel()
                }
            }.onSuccess { profile ->
                _profile.value = profile
                // The Base64 text is decoded to bytes and then to an image; decodeByteArray
                // returns null when the bytes are not a decodable image.
                profile.membershipCardBarcode?.let {
                    val decodedString = Base64.decode(it, Base64.DEFAULT)
                    _loungeBarcodeBitmap.value =
                        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)

                }
            }.onFailure {
                _loungeBarcodeBitmap.value = null
            }
        }
    }

    fun addToGoogleWallet(userId: String, addToWalletRequest: AddToWalletRequest) {
        // Set before launching, so the UI sees loading at once rather than after the coroutine is
        // scheduled.
        _addToWalletCallState.value = NetworkCallState.LoadingState
        viewModelScope.launch {
            try {
                // The callback is registered before getJwtToken is sent because the token response
                // arrives only through it.
                jwtTokenRepository.subscribe(object : OperationCallback {
                    override fun operationSuccess(data: Any?) {
                        // The data may be a raw JSON string or an already-built object, so
                        // non-strings are serialised back to JSON and both cases go through the
                        // same fromJson call.
                        val jwtTokenStr =
                            if (data is String) data else Gson().toJson(data)

                        val jwtTokenResponse =
                            Gson().fromJson(jwtTokenStr, JwtTokenResponse::class.java)

                        // A missing or empty token ends the chain with an ErrorState carrying an
                        // empty VolleyError, and the pass is never requested.
                        if (!jwtTokenResponse.jwt.isNullOrEmpty()) {
                            getMembershipPass(
                                jwtTokenResponse.jwt,
                                addToWalletRequest
                            )
                            Log.d(this.TAG, "Get JWT Success")
                        } else {
                            _addToWalletCallState.update {
                                NetworkCallState.ErrorState(VolleyError(""))
                            }
                        }
                    }

                    // When error is null the call state is left unchanged and only the log is
                    // written.
                    override fun operationFailed(error: VolleyError?) {
                        error?.let {
                            _addToWalletCallState.value = NetworkCallState.ErrorState(it)
                        }

                        Log.e(this.TAG, "Get JWT Error - ${error?.message}")
                    }
                })

                // The try only covers exceptions thrown while subscribing or sending; the result
                // itself is reported through the callback above.
                jwtTokenRepository.getJwtToken(JwtTokenRequest(userId = userId))
            } catch (e: Exception) {
                _addToWalletCallState.update {
                    NetworkCallState.ErrorState(
                        VolleyError(e.message)
                    )
                }
                Log.e(this.TAG, "Add to Google Wallet Error - ${e.message}")
            }
        }
    }

    /**
     * This is the second step of the chain and is reached only with a non-empty JWT from
     * addToGoogleWallet.
     */
    private fun getMembershipPass(jwt: String, addToWalletRequest: AddToWalletRequest) {
        viewModelScope.launch {
            try {
                digitalMembershipCardRepository.subscribe(object : OperationCallback {
                    override fun operationSuccess(data: Any?) {
                        val adaptiveLinkResponse = Gson().fromJson(
                            data.toString(), AdaptiveLinkResponse::class.java
                        )

                        // SuccessState carries the parsed adaptive link response, which is the
                        // final result that the UI receives.
                        _addToWalletCallState.update {
                            NetworkCallState.SuccessState(adaptiveLinkResponse)
                        }

                        Log.d(this.TAG, "Add to Google Wallet Success")
                    }

                    override fun operationFailed(error: VolleyError?) {
                        error?.let {
                            _addToWalletCallState.value = NetworkCallState.ErrorState(it)
                        }

                        Log.e(this.TAG, "Add to Google Wallet Error - ${error?.message}")
                    }
                })

                digitalMembershipCardRepository.getMembershipPass(
                    jwt = jwt, addToWallet = addToWalletRequest
                )
            } catch (e: Exception) {
                _addToWalletCallState.update {
                    NetworkCallState.ErrorState(
                        VolleyError(e.message)
                    )
                }

                Log.e(this.TAG, "Add to Google Wallet Error - ${e.message}")
            }
        }
    }
}
