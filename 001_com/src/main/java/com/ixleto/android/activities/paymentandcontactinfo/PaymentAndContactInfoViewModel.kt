/*
 * Builds the screen state for saved credit cards, email addresses and phone numbers. A refresh
 * event starts two coroutines: one loads cards from the payment repository or, when the new
 * payment-info flag is off, from the legacy profile; the other loads the profile for emails and
 * phones, with a flag choosing the endpoint. Each fetches a JWT first through getToken, then
 * merges its result into one MutableStateFlow through update. Each touches only its own sections
 * plus the shared isLoading and error fields. The section builders turn each list into header,
 * item and add-button rows for the UI.
 */
package com.ixleto.android.activities.paymentandcontactinfo

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ixleto.android.R
import com.ixleto.android.base.BaseViewModel
import com.ixleto.android.core.network.response.MyAccountTokenResponse
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.CreditCardUIModel
import com.ixleto.android.models.EmailAddressUIModel
import com.ixleto.android.models.PaymentAndContactInfoData
import com.ixleto.android.models.PhoneNumberUIModel
import com.ixleto.android.models.Profile
import com.ixleto.android.models.toUIModel
import com.ixleto.android.models.toUiModel
import com.ixleto.android.repository.connectivity.ConnectivityRepository
import com.ixleto.android.repository.jwtauthtoken.NewJwtTokenRepository
import com.ixleto.android.repository.payment.PaymentRepository
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.utils.NetworkResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PaymentAndContactInfoViewModel(
    application: Application,
    private val profileRepository: ProfileRepository,
    private val jwtTokenRepository: NewJwtTokenRepository,
    private val paymentRepository: PaymentRepository,
    private val featureManager: FeatureManager,
    private val connectivityRepository: ConnectivityRepository
) : BaseViewModel(application) {

    /**
     * Starts with isLoading true so a loader shows before any result; loadProfile's success and
     * the failure paths set it false, the profile failure only when online.
     */
    private val _paymentAndContactInfoState = MutableStateFlow(
        PaymentAndContactInfoState(isLoading = true)
    )
    val paymentAndContactInfoState: StateFlow<PaymentAndContactInfoState> =
        _paymentAndContactInfoState.asStateFlow()


    /**
     * Only this method calls the private loading code; OnRefresh asks for a server refresh
     * wherever connectivity allows.
     */
    fun onEvent(event: PaymentAndContactInfoEvent) {
        when (event) {
            PaymentAndContactInfoEvent.OnRefresh -> loadPaymentInfoData(true)
        }
    }

    /**
     * Cards and profile load in two independent coroutines. Both write through update(), so
     * neither overwrites the other's sections, but a later failure's error replaces an
     * earlier one.
     */
    private fun loadPaymentInfoData(isRefresh: Boolean = false) {
        // Load credit cards
        viewModelScope.launch {
            // Passes true whatever isRefresh is, so cards request a fresh fetch whenever the
            // device is online.
            loadCreditCards(true)
        }

        // Load profile to get email and phone
        viewModelScope.launch {
            loadProfile(isRefresh)
        }

    }

    private suspend fun loadProfile(isRefresh: Boolean) {
        // Read once up front, so the request and the catch block see the same connectivity; an
        // offline failure leaves the state as it was instead of showing an error.
        val hasInternet = connectivityRepository.hasInternet()
        try {
            // An offline or Loading token result becomes an empty jwt, and the call still runs
            // with refresh turned off when offline.
            val token = getToken()?.jwt ?: ""
            val newProfileEnabled = featureManager.isNewProfileEnabled()
            val profileUiModel = if (newProfileEnabled) {
                val profile = profileRepository.getAccountProfileV3(
                    token, isRefresh && hasInternet
                )
                profile.toUIModel()
            } else {
                val profile =
                    profileRepository.getProfile(token, isRefresh && hasInternet)
                profile.toUIModel()
            }

            _paymentAndContactInfoState.update { paymentAndContactInfoState ->
                paymentAndContactInfoState.copy(
                    isLoading = false,
                    emailSection = createEmailSection(profileUiModel.emailAddresses),
                    phoneSection = createPhoneSection(profileUiModel.phones ?: emptyList())
                )
            }
        } catch (e: Exception) {
            if (hasInternet) {
                _paymentAndContactInfoState.update { paymentAndContactInfoState ->
                    paymentAndContactInfoState.copy(
                        isLoading = false,
                        error = context.getString(R.string.network_error_generic)
                    )
                }
            }
        }
    }

    private suspend fun getToken(): MyAccountTokenResponse? {
        // Offline returns null at once, so callers fall back to empty credentials instead of
        // waiting on the network.
        if (!connectivityRepository.hasInternet()) return null
        // last() waits for the flow to complete and keeps only its final emission; an empty flow
        // makes it throw NoSuchElementException, which both callers' catch blocks absorb.
        val tokenResult = jwtTokenRepository.getJwt(
            context
        ).last()
        return when (tokenResult) {
            is NetworkResult.Loading -> null
            is NetworkResult.Success -> {
                val data = tokenResult.data
                data
            }

            is NetworkResult.Error -> {
                val exception = tokenResult.exception
                // Throwing sends token failures into the caller's catch; in loadCreditCards the
                // wrapper's message, the cause's toString, becomes the shown error.
                throw IllegalStateException(exception)
            }
        }
    }

    private suspend fun loadCreditCards(isRefresh: Boolean) {
        val hasInternet = connectivityRepository.hasInternet()
        try {
            // Before fetching, an online device sees header, loading row and add button; offline
            // the section is only header and add button.
            _paymentAndContactInfoState.update { paymentAndContactInfoState ->
                paymentAndContactInfoState.copy(
                    creditCardSection = createCreditCardSection(
                        emptyList(),
                        isCreditCardLoading = hasInternet
                    ),
                    isCreditCardLoading = hasInternet
                )
            }
            val tokenResponse = getToken()
            // A missing token or accountGuid becomes an empty string rather than stopping the
            // load.
            val (token, accountGuid) = (tokenResponse?.jwt ?: "") to (tokenResponse?.accountGuid ?: "")
            val newPaymentInfoEnabled = featureManager.isNewPaymentInfoEnabled()
            val shouldRefresh = isRefresh && hasInternet
            // Legacy path passes an empty list plus the Profile so extractCards reads cards from
            // the profile; new path passes ready cards and no profile.
            val (creditCardUIModels, profileData) = extractCards {
                if (!newPaymentInfoEnabled) {
                    val cards = emptyList<CreditCardUIModel>()
                    val profile =
                        profileRepository.getProfile(token, shouldRefresh)
                    cards to profile
                } else {
                    paymentRepository.getCreditCards(
                        token,
                        accountGuid,
                        shouldRefresh
                    ).map { it.toUiModel() } to null
                }
            }

            // Rebuilt with the default isCreditCardLoading of false, so the loading row disappears
            // once cards arrive.
            _paymentAndContactInfoState.update { paymentAndContactInfoState ->
                paymentAndContactInfoState.copy(
                    creditCardSection = createCreditCardSection(creditCardUIModels),
                    primaryCreditCard = profileData
                )
            }
        } catch (e: Exception) {
            // Online failures show the exception message, or the generic text if it has none;
            // offline failures set an empty error string.
            val exceptionMessage = if (hasInternet) {
                e.message ?: context.getString(R.string.network_error_generic)
            } else {
                ""
            }
            _paymentAndContactInfoState.update { paymentAndContactInfoState ->
                paymentAndContactInfoState.copy(
                    isLoading = false,
                    error = exceptionMessage,
                    creditCardSection = createCreditCardSection(emptyList())
                )
            }
        }
    }

    /**
     * Reconciles the two sources: a present Profile wins for both the list and the primary card,
     * otherwise the given list is used. A profile whose creditCards is null falls back to the
     * list, which is empty on the legacy path.
     */
    private suspend fun extractCards(dataPair: suspend () -> Pair<List<CreditCardUIModel>, Profile?>): Pair<List<CreditCardUIModel>, CreditCardUIModel?> {
        val (cardList, profileData) = dataPair()

        val cards = profileData?.creditCards?.map {
            it.toUIModel()
        } ?: cardList

        // Primary is the profile's primaryCreditCard, else the first default card, else the first
        // card, else null. Example: [A, B(default)] gives B; [A, C] gives A; an empty list gives
        // null. On the legacy path the list is empty, so only the profile can supply it.
        val profile = profileData?.primaryCreditCard?.toUIModel() ?: cardList.find {
            it.isDefault
        } ?: cardList.firstOrNull()
        return Pair(cards, profile)
    }

    private fun createCreditCardSection(
        creditCards: List<CreditCardUIModel>,
        isCreditCardLoading: Boolean = false
    ): List<PaymentAndContactInfoData> {
        // Row order is fixed: header, optional loading row, cards, then the add button, which is
        // always present.
        return buildList {
            add(
                PaymentAndContactInfoData.PaymentAndContactInfoHeader(
                    title = context.getString(R.string.saved_credit_cards)
                )
            )

            // Credit cards items (sorted by default status)
            if (isCreditCardLoading) {
                add(PaymentAndContactInfoData.PaymentAndContactInfoLoading)
            }
            // sortedBy on !isDefault puts defaults first, because false sorts before true, and the
            // stable sort keeps the rest in order. Example: [X, Y(default), Z] becomes Y, X, Z.
            creditCards
                .sortedBy { !it.isDefault }
                .forEachIndexed { _, creditCard ->
                    add(
                        PaymentAndContactInfoData.PaymentAndContactInfoCard(
                            creditCard
                        )
                    )
                }

            // Add credit card button
            add(
                PaymentAndContactInfoData.PaymentAndContactInfoAddButton(
                    addType = PaymentAndContactInfoData.AddType.CREDIT_CARD
                )
            )
        }
    }

    private fun createEmailSection(emails: List<EmailAddressUIModel>): List<PaymentAndContactInfoData> {
        return buildList {
            add(
                PaymentAndContactInfoData.PaymentAndContactInfoHeader(
                    title = context.getString(R.string.saved_emails)
                )
            )

            // Email items (sorted by default status)
            emails.sortedBy { !it.isDefault }
                .forEachIndexed { _, email ->
                    add(
                        PaymentAndContactInfoData.PaymentAndContactInfoEmailAddress(
                            emailAddress = email
                        )
                    )
                }

            // Add email address button
            if (emails.size < 2) {
                // The add button shows only while fewer than two emails exist: zero or one email
                // shows it, two or more hide it.
                add(
                    PaymentAndContactInfoData.PaymentAndContactInfoAddButton(
                        addType = PaymentAndContactInfoData.AddType.EMAIL_ADDRESS
                    )
                )
            }
        }
    }

    /**
     * Sorts defaults first, then drops numbers whose id is null or blank; the add button is added
     * regardless of how many remain.
     */
    private fun createPhoneSection(phones: List<PhoneNumberUIModel>): List<PaymentAndContactInfoData> {
        return buildList {
            add(
                PaymentAndContactInfoData.PaymentAndContactInfoHeader(
                    title = context.getString(R.string.saved_phone_numbers)
                )
            )

            // Phone number items (sorted by default status), skipping those without an id
            phones.sortedBy { !it.isDefault }
                .filter { phoneNumberUIModel ->
                    phoneNumberUIModel.id?.isNotBlank() == true
                }.forEachIndexed { _, phone ->
                    add(
                        PaymentAndContactInfoData.PaymentAndContactInfoPhoneNumber(
                            phoneNumber = phone
                        )
                    )
                }

            // Add phone number button
            add(
                PaymentAndContactInfoData.PaymentAndContactInfoAddButton(
                    addType = PaymentAndContactInfoData.AddType.PHONE_NUMBER
                )
            )
        }
    }
}
