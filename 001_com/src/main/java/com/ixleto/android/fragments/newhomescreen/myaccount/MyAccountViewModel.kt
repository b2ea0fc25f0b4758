/*
 * Loads the account screen's profile and publishes it, with a loading flag and an error message,
 * through state flows. initMyAccountFetchProfile chooses between a network fetch and the saved
 * profile, using a fetch time and profile kept in the companion object, which every instance
 * shares. A network fetch checks connectivity, gets a token from the JWT repository and then
 * requests the profile. On success the profile goes into both the flow and the shared cache. Card
 * taps become destination events on shared flows that have no replay.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import android.app.Application
import android.util.Log

import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.ixleto.android.R
import com.ixleto.android.core.network.response.MyAccountTokenResponse
import com.ixleto.android.managers.analytics.Auth0Analytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.toUIModel
import com.ixleto.android.repository.base.BaseViewModel
import com.ixleto.android.repository.connectivity.ConnectivityRepository
import com.ixleto.android.repository.jwtauthtoken.NewJwtTokenRepository
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.ProfileUtil

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

open class MyAccountViewModel(
    private val jwtTokenRepository: NewJwtTokenRepository,
    private val profileRepository: ProfileRepository,
    private val connectivityRepository: ConnectivityRepository,
    private val featureManager: FeatureManager,
    application: Application,
) : BaseViewModel(application) {

    /**
     * Null until a profile is loaded, and again after resetAccountProfile or when getSavedProfile
     * finds nothing.
     */
    private val _profile = MutableStateFlow<ProfileUIModel?>(null)
    private val _isProfileLoading = MutableStateFlow(false)
    /**
     * Cleared at the start of each initMyAccountFetchProfile call; set from the message of a
     * failed token or profile request, and that message may itself be null.
     */
    private val _profileError = MutableStateFlow<String?>(null)

    /**
     * Fed both by the connectivity check in fetchJwtToken and by the debounced observer, so
     * collectors can get the same value twice in a row.
     */
    private val _hasInternetConnection = MutableSharedFlow<Boolean>()
    val hasInternetConnection: SharedFlow<Boolean> = _hasInternetConnection.asSharedFlow()

    val profile: StateFlow<ProfileUIModel?> get() = _profile
    val isProfileLoading: StateFlow<Boolean> get() = _isProfileLoading
    val profileError: StateFlow<String?> get() = _profileError

    /**
     * Carries whether the device was online at the moment of the tap; the collector decides what
     * to do with false.
     */
    private val _navigateToPaymentAndContactInfo = MutableSharedFlow<Boolean>()
    val navigateToPaymentAndContactInfo: SharedFlow<Boolean> = _navigateToPaymentAndContactInfo.asSharedFlow()

    /**
     * The card list: hidden until setCards has built it.
     */
    private val _isCardsVisible = MutableStateFlow(false)
    val isCardsVisible: StateFlow<Boolean> get() = _isCardsVisible

    private val _accountCardItemList = MutableStateFlow<List<AccountCardItem>>(emptyList())
    val accountCardItemList: StateFlow<List<AccountCardItem>> get() = _accountCardItemList

    /**
     * Card taps reported by name; the card list itself calls the open functions directly.
     */
    private val _cardsClickEvent = MutableSharedFlow<CardsClick>()
    val cardsClickEvent: SharedFlow<CardsClick> = _cardsClickEvent.asSharedFlow()

    /**
     * The screen a card leads to. No replay: a destination emitted while nothing collects is
     * dropped.
     */
    private val _moveToAccountScreen = MutableSharedFlow<AccountDestinations>()
    val moveToAccountScreen: SharedFlow<AccountDestinations> = _moveToAccountScreen.asSharedFlow()

    companion object {
        // Zero means never fetched, so the first age check always counts as expired.
        private var lastFetchTime: Long = 0

        // Only checked for null when choosing a path; the profile actually shown on the cached
        // path comes from ProfileUtil.
        private var staticProfile: ProfileUIModel? = null

        // Debounce applied to internet availability changes
        private const val INTERNET_CHECK_DEBOUNCE_MILLIS = 500L

        // How long a fetched profile is reused before fetching again
        private const val FIVE_MINUTES_IN_MILLIS = 5 * 60 * 1000
    }

    /**
     * Connectivity is observed from construction for as long as viewModelScope lives.
     */
    init {
        observeInternetConnectivity()
    }

    fun initMyAccountFetchProfile() {
        _profileError.value = null

        viewModelScope.launch {
            val currentTime = System.currentTimeMillis()
            // Strictly greater: if fetched at 1,000,000 ms and now is 1,300,000, the age is
            // exactly 300,000 and is not expired; at 1,300,001 it is.
            val cacheExpired = (currentTime - lastFetchTime) > FIVE_MINUTES_IN_MILLIS

            if (staticProfile == null || cacheExpired) {
                fetchJwtToken()
            } else {
                getSavedProfile()
            }
        }
    }

    /**
     * Publishes connectivity first. When offline, no token is requested and the saved profile is
     * shown instead.
     */
    fun fetchJwtToken() {
        viewModelScope.launch {
            val hasInternet = connectivityRepository.hasInternet()
            _hasInternetConnection.emit(hasInternet)

            if (!hasInternet) {
                handleNoInternetState()
                return@launch
            }

            // Set before collecting so the indicator shows before the repository's first result.
            handleLoadingState(true)

            // collectLatest cancels unfinished handling of an older result when a newer one
            // arrives. The success handler only launches a new coroutine, so the profile request
            // outlives that cancellation.
            jwtTokenRepository.getJwt(context).collectLatest { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        handleSuccessFetchingJwt(result.data)
                    }
                    is NetworkResult.Loading -> {
                        handleLoadingState(result.isLoading)
                    }
                    is NetworkResult.Error -> {
                        handleLoadingState(false)
                        Log.e("Jwt", "Error: ${result.message}")
                        _profileError.value = result.message
                    }
                }
            }
        }
    }

    /**
     * Only reports connectivity; navigation is left to the collector of the flag.
     */
    fun openPaymentAndContactInfo() {
        viewModelScope.launch {
            val hasInternet = connectivityRepository.hasInternet()
            _navigateToPaymentAndContactInfo.emit(hasInternet)
        }
    }

    private fun observeInternetConnectivity() {
        viewModelScope.launch {
            // A value passes only after 500 ms without change, and repeats are dropped. A drop and
            // recovery within 500 ms therefore emits nothing.
            connectivityRepository.observeInternetAvailability()
                .debounce(INTERNET_CHECK_DEBOUNCE_MILLIS)
                .distinctUntilChanged()
                .collectLatest { hasInternet -> _hasInternetConnection.emit(hasInternet) }
        }
    }

    private fun handleSuccessFetchingJwt(tokenResponse: MyAccountTokenResponse?) {
        // A null response or null token still leads to a profile request.
        getAccountProfileV3(tokenResponse?.jwt ?: "")
    }

    private fun getAccountProfileV3(jwt: String) {
        viewModelScope.launch {
            // Any exception from the request ends up in onFailure, which clears loading and
            // publishes the message.
            runCatching {
                handleLoadingState(true)
                profileRepository.getAccountProfileV3(jwt, true)
            }.onSuccess { response ->
                _profile.value = response.toUIModel()
                // The cache and its time are set together, so a call to initMyAccountFetchProfile
                // within five minutes takes the saved-profile path.
                staticProfile = response.toUIModel()
                lastFetchTime = System.currentTimeMillis()
                handleLoadingState(false)
            }.onFailure { throwable ->
                Log.e("Profile V3", "Error: ${throwable.message}")
                handleLoadingState(false)
                _profileError.value = throwable.message
            }
        }
    }

    private fun getAccountProfile(jwt: String) {
        viewModelScope.launch {
            runCatching {
                handleLoadingState(true)
                profileRepository.getAccountProfile(jwt, true)
            }.onSuccess { response ->
                _profile.value = response.toUIModel()
                staticProfile = response.toUIModel()
                lastFetchTime = System.currentTimeMillis()
                handleLoadingState(false)
            }.onFailure { throwable ->
                Log.e("Profile", "Error: ${throwable.message}")
                handleLoadingState(false)
                _profileError.value = throwable.message
            }
        }
    }

    /**
     * The callback receives whether a saved profile was found. The flow is overwritten even with
     * null, which clears any profile already shown.
     */
    fun getSavedProfile(isProfileCached: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            val profile = ProfileUtil.getSavedProfileUIModel(featureManager, profileRepository)

            isProfileCached(profile != null)
            _profile.value = profile
        }
    }

    /**
     * Clears loading first so the indicator does not stay on when no request is made.
     */
    private fun handleNoInternetState() {
        handleLoadingState(false)
        getSavedProfile()
    }

    private fun handleLoadingState(isLoading: Boolean) {
        _isProfileLoading.value = isLoading
    }

    /**
     * Builds the card list: rewards, personal information, wallet, payment and contact info. The
     * security card has no screen in this app, so it is not listed.
     */
    fun setCards() {
        // Each card's id is the enum constant's name, which the card list hands back when a card
        // is tapped.
        _accountCardItemList.value = listOf(
            AccountCardItem(CardsClick.CARD_CLICK_LOYALTY.name, context.getString(R.string.rewards)),
            AccountCardItem(CardsClick.CARD_CLICK_PERSONAL.name, context.getString(R.string.personal_info)),
            AccountCardItem(CardsClick.CARD_CLICK_WALLET.name, context.getString(R.string.wallet)),
            AccountCardItem(CardsClick.CARD_CLICK_PAYMENT.name, context.getString(R.string.payment_and_contact_info))
        )
        // Set after the list is assigned, so this path never shows an empty list.
        _isCardsVisible.value = true
    }

    fun openLoyaltyCard() = moveTo(AccountDestinations.Mileage)

    fun openPersonalInfo() = moveTo(AccountDestinations.PersonalInfo)

    fun openWallet() = moveTo(AccountDestinations.Wallet)

    /**
     * Leads to the empty-state destination rather than a security screen.
     */
    fun openSecurity() = moveTo(AccountDestinations.EmptyState)

    fun openPaymentInfo() = moveTo(AccountDestinations.PaymentAndContactInfo)

    private fun moveTo(destination: AccountDestinations) {
        // Each tap launches its own coroutine, so the caller does not wait on emit.
        viewModelScope.launch { _moveToAccountScreen.emit(destination) }
    }

    /**
     * The profile as JSON, the form the mileage and personal info screens read from their intent.
     */
    fun getConvertedProfile(profile: ProfileUIModel): String = Gson().toJson(profile)

    /**
     * After a sign-in: true when a profile is already shown; otherwise false, and the profile is
     * fetched.
     */
    fun isProfileAlreadyLoaded(): Boolean {
        // Judged from the published flow, not the shared cache, so another instance's cached
        // profile does not count.
        val isLoaded = _profile.value != null
        if (!isLoaded) {
            initMyAccountFetchProfile()
        }
        return isLoaded
    }

    /**
     * Clearing the profile and zeroing the time forces the next initMyAccountFetchProfile to go to
     * the network.
     */
    fun resetAccountProfile() {
        _profile.value = null
        staticProfile = null
        lastFetchTime = 0
    }

    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend fun trackSignInSuccessful(accessToken: String) {
        Auth0Analytics.trackSignInSuccessful(
            accessToken = accessToken,
            profileRepository = profileRepository,
            featureManager = featureManager
        )
    }

}
