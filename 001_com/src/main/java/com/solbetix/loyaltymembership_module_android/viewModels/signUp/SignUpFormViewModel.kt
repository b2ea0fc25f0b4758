/*
 * Holds the state of a two-part sign-up form, validates each field as it changes, and drives the
 * network steps that create and then sign in a loyalty account. Field setters write into one
 * SignUpFormUIModel held in a StateFlow, run the field's rule list, and then check whether the
 * whole part is complete. The network methods run in viewModelScope and report through
 * createYourAccountUiState, whose Success states carry a SignUpStep. The caller chains these
 * calls: validation, then intake (whose id feeds the status poll), then sign-in, which emits a
 * navigation event. Every collaborator is nullable, so each optional call is skipped when its
 * dependency is absent.
 */
package com.solbetix.loyaltymembership_module_android.viewModels.signUp

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solbetix.loyaltymembership_module_android.auth.UnifiedAuthService
import com.solbetix.loyaltymembership_module_android.common.util.InAppBrowser
import com.solbetix.loyaltymembership_module_android.common.util.getConfirmPasswordValidationRules
import com.solbetix.loyaltymembership_module_android.common.util.getDateOfBirthValidationRules
import com.solbetix.loyaltymembership_module_android.common.util.getEmailValidationRules
import com.solbetix.loyaltymembership_module_android.common.util.getFirstNameValidationRules
import com.solbetix.loyaltymembership_module_android.common.util.getLastNameValidationRules
import com.solbetix.loyaltymembership_module_android.common.util.getPasswordValidationRules
import com.solbetix.loyaltymembership_module_android.common.util.getUserIdValidationRules
import com.solbetix.loyaltymembership_module_android.common.util.getZipCodeValidationRules
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.AnalyticsEvent
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.ScreenView
import com.solbetix.loyaltymembership_module_android.infrastructure.logging.Logger
import com.solbetix.loyaltymembership_module_android.model.signup.Country
import com.solbetix.loyaltymembership_module_android.model.signup.CreateYourAccountUIState
import com.solbetix.loyaltymembership_module_android.model.signup.SignUpErrorAlertType
import com.solbetix.loyaltymembership_module_android.model.signup.SignUpFormUIModel
import com.solbetix.loyaltymembership_module_android.model.signup.SignUpStep
import com.solbetix.loyaltymembership_module_android.model.signup.toDTO
import com.solbetix.loyaltymembership_module_android.model.validation.ValidationRule
import com.solbetix.loyaltymembership_module_android.model.validation.ValidationState
import com.solbetix.loyaltymembership_module_android.navigation.NavigationEvent
import com.solbetix.loyaltymembership_module_android.repository.ResourceProvider
import interfaces.LoyaltyLoginService
import interfaces.LoyaltySignUpService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import models.exceptions.ApiException
import models.loyalty.login.LoyaltySignInRequest
import models.loyalty.sign_up.IntakeResponse
import models.loyalty.sign_up.Status
import models.loyalty.sign_up.StatusResponse
import models.loyalty.sign_up.ValidationResponse

/**
 * All dependencies default to null, so the class can be built with no arguments; analytics and
 * logging calls then do nothing, and the casts on the service results throw, which the catch
 * blocks turn into failures.
 */
class SignUpFormViewModel(
    private val loyaltySignUpService: LoyaltySignUpService? = null,
    private val loyaltyLoginService: LoyaltyLoginService? = null,
    private val unifiedAuthService: UnifiedAuthService? = null,
    private val resourceProvider: ResourceProvider? = null,
    private val logger: Logger? = null,
    private val analyticsService: AnalyticsService? = null
) : ViewModel() {
    /**
     * Single source of truth for every field value, its ValidationState and the two once-only
     * tracking flags; each update copies the whole model.
     */
    private val _signUpForm = MutableStateFlow(SignUpFormUIModel())
    val signUpForm: StateFlow<SignUpFormUIModel> = _signUpForm.asStateFlow()

    /**
     * Starts Idle; set to Loading only by validateSignUpForm, then to Success or Failure by the
     * network methods.
     */
    private val _createYourAccountUiState = MutableStateFlow<CreateYourAccountUIState>(CreateYourAccountUIState.Idle)
    val createYourAccountUiState: StateFlow<CreateYourAccountUIState> = _createYourAccountUiState

    /**
     * replay = 1 keeps the last event, so a collector that subscribes after the emit still
     * receives it.
     */
    private val _navigationEvent = MutableSharedFlow<NavigationEvent>(replay = 1, extraBufferCapacity = 1)
    val navigationEvent: SharedFlow<NavigationEvent> = _navigationEvent.asSharedFlow()

    // The first rule whose validator matches the input supplies the error message.
    private fun validateTextField(
        input: String,
        validationRules: List<ValidationRule>,
        updateState: (ValidationState) -> Unit
    ) {
        // Rule order matters: with several failing rules, only the first one's message is shown.
        val error = validationRules
            .firstOrNull { it.condition(input) }
            ?.errorMessage

        // A failing field leaves shouldShowErrorText at its default here; visibility for text
        // fields is decided separately by updateErrorVisibility.
        updateState(
            if (error != null)
                ValidationState(
                    isValid = false,
                    errorText = error
                )
            else
                ValidationState()
        )
    }

    /**
     * Same lookup as validateTextField, but over a millisecond date value instead of text.
     */
    private fun validateDateTextField(
        input: Long,
        validationRules: List<ValidationRule>,
        updateState: (ValidationState) -> Unit
    ) {
        val error = validationRules
            .firstOrNull { it.condition(input) }
            ?.errorMessage

        // Unlike text fields, a date error is marked visible at once, because no focus change
        // hides or reveals it.
        updateState(
            if (error != null)
                ValidationState(
                    isValid = false,
                    shouldShowErrorText = true,
                    errorText = error
                )
            else
                ValidationState()
        )
    }

    /**
     * Shows the error only once the field has lost focus and is invalid; for example, an invalid
     * field that still has focus gets false, and the same field after blur gets true.
     */
    private fun updateErrorVisibility(
        hasFocus: Boolean,
        currentState: ValidationState,
        updateState: (ValidationState) -> Unit
    ) {
        // Only the visibility flag changes; the stored validity and message are kept.
        updateState(
            currentState.copy(shouldShowErrorText = !hasFocus && !currentState.isValid)
        )
    }

    /**
     * Stores the raw text before validating, so the form holds what was typed even when it fails a
     * rule.
     */
    fun validateFirstName(input: String) {
        _signUpForm.value = _signUpForm.value.copy(firstName = input)
        validateTextField(input, getFirstNameValidationRules(resourceProvider)) { updatedState ->
            _signUpForm.value = _signUpForm.value.copy(firstNameState = updatedState)
        }
        // Runs after the state update so the completeness check sees the new validity.
        checkAndTrackAboutYouFormCompletion()
    }

    fun updateFirstNameErrorVisibility(hasFocus: Boolean) {
        updateErrorVisibility(hasFocus, _signUpForm.value.firstNameState) { updatedState ->
            _signUpForm.value = _signUpForm.value.copy(firstNameState = updatedState)
        }
    }

    fun validateLastName(input: String) {
        _signUpForm.value = _signUpForm.value.copy(lastName = input)
        validateTextField(input, getLastNameValidationRules(resourceProvider)) { updatedState ->
            _signUpForm.value = _signUpForm.value.copy(lastNameState = updatedState)
        }
        checkAndTrackAboutYouFormCompletion()
    }

    fun updateLastNameErrorVisibility(hasFocus: Boolean) {
        updateErrorVisibility(hasFocus, _signUpForm.value.lastNameState) { updatedState ->
            _signUpForm.value = _signUpForm.value.copy(lastNameState = updatedState)
        }
    }

    fun validateEmail(input: String) {
        _signUpForm.value = _signUpForm.value.copy(email = input)
        validateTextField(input, getEmailValidationRules(resourceProvider)) { updatedState ->
            _signUpForm.value = _signUpForm.value.copy(emailState = updatedState)
        }
        checkAndTrackAboutYouFormCompletion()
    }

    fun updateEmailErrorVisibility(hasFocus: Boolean) {
        updateErrorVisibility(hasFocus, _signUpForm.value.emailState) { updatedState ->
            _signUpForm.value = _signUpForm.value.copy(emailState = updatedState)
        }
    }

    /**
     * Takes epoch milliseconds and stores two renderings: for example, a date in March 1990
     * becomes "March 05, 1990" for display and "1990-03-05" for the API; both use the device's
     * default time zone.
     */
    fun validateDateOfBirth(input: Long): ValidationState {
        val date = Date(input)
        val formatter = SimpleDateFormat("MMMM dd, yyyy", Locale.US)
        val dobDate: String = formatter.format(date)
        val formatterApi = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val dobDateApi: String = formatterApi.format(date)
        _signUpForm.value = _signUpForm.value.copy(dateOfBirthDisplay = dobDate)
        _signUpForm.value = _signUpForm.value.copy(dateOfBirth = dobDateApi)
        // The rules test the raw milliseconds, not the formatted strings.
        validateDateTextField(input, getDateOfBirthValidationRules(resourceProvider)) { updatedState ->
            _signUpForm.value = _signUpForm.value.copy(dateOfBirthState = updatedState)
        }
        checkAndTrackAboutYouFormCompletion()
        // Returns the fresh state so the caller can react without collecting the flow.
        return _signUpForm.value.dateOfBirthState
    }

    /**
     * No rules run for country, so countryState keeps whatever value the model started with; only
     * the null check in isAboutYourselfFormValid covers this field.
     */
    fun validateCountry(input: Country?) {
        _signUpForm.value = _signUpForm.value.copy(country = input)
        checkAndTrackAboutYouFormCompletion()
    }

    fun validateZipCode(input: String) {
        _signUpForm.value = _signUpForm.value.copy(zipCode = input)
        validateTextField(input, getZipCodeValidationRules(resourceProvider)) { updatedState ->
            _signUpForm.value = _signUpForm.value.copy(zipCodeState = updatedState)
        }
        checkAndTrackAboutYouFormCompletion()
    }

    fun updateZipCodeErrorVisibility(hasFocus: Boolean) {
        updateErrorVisibility(hasFocus, _signUpForm.value.zipCodeState) { updatedState ->
            _signUpForm.value = _signUpForm.value.copy(zipCodeState = updatedState)
        }
    }

    /**
     * The emptiness checks cover fields that no validator has touched yet, whose states have never
     * been set by a rule; both the value and its state must pass.
     */
    fun isAboutYourselfFormValid(): Boolean = _signUpForm.value.firstName.isNotEmpty() &&
            _signUpForm.value.lastName.isNotEmpty() &&
            _signUpForm.value.email.isNotEmpty() &&
            _signUpForm.value.zipCode.isNotEmpty() &&
            _signUpForm.value.dateOfBirth.isNotEmpty() &&
            _signUpForm.value.country != null &&
            _signUpForm.value.firstNameState.isValid &&
            _signUpForm.value.lastNameState.isValid &&
            _signUpForm.value.emailState.isValid &&
            _signUpForm.value.dateOfBirthState.isValid &&
            _signUpForm.value.countryState.isValid &&
            _signUpForm.value.zipCodeState.isValid

    /**
     * Feeds the account part of the form, whose completeness is tracked separately from the
     * personal-details part.
     */
    fun validateUserId(input: String) {
        _signUpForm.value = _signUpForm.value.copy(userId = input)
        validateTextField(input, getUserIdValidationRules(resourceProvider)) { updatedState ->
            _signUpForm.value = _signUpForm.value.copy(userIdState = updatedState)
        }
        checkAndTrackAccountFormCompletion()
    }

    fun updateUserIdErrorVisibility(hasFocus: Boolean) {
        updateErrorVisibility(hasFocus, _signUpForm.value.userIdState) { updatedState ->
            _signUpForm.value = _signUpForm.value.copy(userIdState = updatedState)
        }
    }

    fun validatePassword(input: String) {
        _signUpForm.value = _signUpForm.value.copy(password = input)
        validateTextField(input, getPasswordValidationRules(resourceProvider)) { updatedState ->
            _signUpForm.value = _signUpForm.value.copy(passwordState = updatedState)
        }
        checkAndTrackAccountFormCompletion()
    }

    fun updatePasswordErrorVisibility(hasFocus: Boolean) {
        updateErrorVisibility(hasFocus, _signUpForm.value.passwordState) { updatedState ->
            _signUpForm.value = _signUpForm.value.copy(passwordState = updatedState)
        }
    }

    /**
     * The rules capture the password as it stands now; a later validatePassword call does not
     * recheck the confirmation, so its state reflects the password at the time of this edit.
     */
    fun validateConfirmPassword(input: String) {
        _signUpForm.value = _signUpForm.value.copy(confirmPassword = input)
        validateTextField(input, getConfirmPasswordValidationRules(resourceProvider, _signUpForm.value.password)) { updatedState ->
            _signUpForm.value = _signUpForm.value.copy(confirmPasswordState = updatedState)
        }
        checkAndTrackAccountFormCompletion()
    }

    fun updateConfirmPasswordErrorVisibility(hasFocus: Boolean) {
        updateErrorVisibility(hasFocus, _signUpForm.value.confirmPasswordState) { updatedState ->
            _signUpForm.value = _signUpForm.value.copy(confirmPasswordState = updatedState)
        }
    }

    fun updateIsSendUpdateChecked(input: Boolean) {
        _signUpForm.value = _signUpForm.value.copy(isSendUpdateChecked = input)
    }

    /**
     * True only when all three account fields are non-empty and their states are valid.
     */
    fun isCreateAccountFormValid(): Boolean = _signUpForm.value.userId.isNotEmpty() &&
            _signUpForm.value.password.isNotEmpty() &&
            _signUpForm.value.confirmPassword.isNotEmpty() &&
            _signUpForm.value.userIdState.isValid &&
            _signUpForm.value.passwordState.isValid &&
            _signUpForm.value.confirmPasswordState.isValid

    /**
     * A fresh model also clears both tracking flags, so completion screens can be tracked again.
     */
    fun clearFormFields() {
        _signUpForm.value = SignUpFormUIModel()
    }

    /**
     * Lets the screen return to Idle after it has handled a Success or Failure.
     */
    fun resetCreateYourAccountUiState() {
        _createYourAccountUiState.value = CreateYourAccountUIState.Idle
    }

    fun openTermsOfService(context: Context) {
        InAppBrowser.openLink(context, "https://www.airline.example/content/legal/website-terms-of-use?cid=mobapp-terms")
    }

    fun openPrivacyPolicy(context: Context) {
        InAppBrowser.openLink(context, "https://www.airline.example/content/legal/privacy-policy")
    }

    fun openContactUs(context: Context) {
        InAppBrowser.openLink(context, "https://www.airline.example/content/about-us/help-contact/contact-us")
    }

    /**
     * Maps an error to a Failure state: null gives a default Failure, an ApiException is matched
     * on its message, and any other exception gives GENERIC.
     */
    private fun handleFailure(exception: Exception? = null) {
        if (exception == null) {
            _createYourAccountUiState.value = CreateYourAccountUIState.Failure()
            return
        }
        if (exception is ApiException) {
            // "MEMBER_NO_ACCOUNT" selects one alert, "IDENTITY_EXISTS" or "PROFILE_EXISTS"
            // another, and any other message the default Failure.
            when (exception.error.message) {
                "MEMBER_NO_ACCOUNT" -> _createYourAccountUiState.value =
                    CreateYourAccountUIState.Failure(
                        errorAlertType = SignUpErrorAlertType.NO_ATMOS_REWARD_NUMBER_WITH_FORGOT_DETAILS
                    )
                "IDENTITY_EXISTS", "PROFILE_EXISTS" -> _createYourAccountUiState.value =
                    CreateYourAccountUIState.Failure(
                        errorAlertType = SignUpErrorAlertType.NO_ATMOS_REWARD_NUMBER_WITH_CUSTOMER_CARE
                )
                else -> _createYourAccountUiState.value = CreateYourAccountUIState.Failure()
            }
            // Only ApiException failures are logged; both exception branches record the analytics
            // event.
            logger?.logError(exception, "handleFailure")
            analyticsService?.trackEvent(AnalyticsEvent.SIGN_UP_FAILED, exception)
        } else {
            // Timeouts, failed casts and the intake id check all land here.
            _createYourAccountUiState.value = CreateYourAccountUIState.Failure(
                errorAlertType = SignUpErrorAlertType.GENERIC
            )
            analyticsService?.trackEvent(AnalyticsEvent.SIGN_UP_FAILED)
        }
    }

    /**
     * Every non-null exception gets the same sign-in alert, with isSignInError marking that the
     * failure came after the account was created.
     */
    private fun handleSignInFailure(exception: Exception? = null) {
        if (exception == null) {
            _createYourAccountUiState.value = CreateYourAccountUIState.Failure()
            return
        }
        logger?.logError(exception, "handleSignInFailure")
        analyticsService?.trackEvent(AnalyticsEvent.MANUAL_LOGIN_FAILED, exception)
        _createYourAccountUiState.value = CreateYourAccountUIState.Failure(
            isSignInError = true,
            errorAlertType = SignUpErrorAlertType.MANUAL_SIGN_IN_FAILED
        )
    }

    /**
     * First network step: sends the form for server-side checking and reports Success with step
     * VALIDATION.
     */
    fun validateSignUpForm() {
        viewModelScope.launch {
            _createYourAccountUiState.value = CreateYourAccountUIState.Loading
            try {
                // toDTO reads the current snapshot, so edits made after this call are not sent.
                val response = loyaltySignUpService?.postLoyaltySignUpFormValidation(_signUpForm.value.toDTO()) as ValidationResponse
                logger?.logDebug("ValidationResponse: $response")
                // Tracked only after the call returns, so a request that throws records a failure
                // but no start.
                analyticsService?.trackEvent(AnalyticsEvent.SIGN_UP_STARTED)
                when (response.status) {
                    // Any other status becomes the default Failure without an exception.
                    Status.VALIDATED, Status.SUCCESS -> {
                        _createYourAccountUiState.value = CreateYourAccountUIState.Success(
                            currentStep = SignUpStep.VALIDATION,
                            successResponse = response
                        )
                    }
                    else -> {
                        handleFailure()
                    }
                }
            } catch (exception: Exception) {
                handleFailure(exception)
            }
        }
    }

    /**
     * Second step; the PENDING response's id is what signUpStatusCheck later polls, and no Loading
     * state is set here.
     */
    fun intakeSignUpForm() {
        viewModelScope.launch {
            try {
                val response = loyaltySignUpService?.postLoyaltySignUpIntake(_signUpForm.value.toDTO()) as IntakeResponse
                when (response.status) {
                    Status.PENDING -> {
                        // A PENDING status without an id is treated as a failure by throwing into
                        // the catch below, which maps it to GENERIC.
                        if (response.id.isNullOrEmpty()) {
                            throw Resources.NotFoundException("Intake response 'id' is null or empty")
                        }
                        _createYourAccountUiState.value = CreateYourAccountUIState.Success(
                            currentStep = SignUpStep.INTAKE,
                            successResponse = response
                        )
                        logger?.logDebug("IntakeResponse: $response")
                    }
                    else -> {
                        handleFailure()
                    }
                }
            } catch (exception: Exception) {
                handleFailure(exception)
            }
        }
    }

    // Polls the sign-up status every second until the account exists or the timeout elapses.
    fun signUpStatusCheck(id: String) {
        // Ends in a single Success or Failure once the loop exits.
        viewModelScope.launch {
            try {
                // Wall-clock time bounds the loop, not a count of calls.
                val startTime = System.currentTimeMillis()
                val timeoutMs = 30_000L
                val intervalMs = 1_000L
                var response: StatusResponse
                do {
                    // Each round makes one status request before the time check.
                    response = loyaltySignUpService?.getLoyaltySignUpStatus(id) as StatusResponse
                    logger?.logDebug("Polling duration: ${System.currentTimeMillis() - startTime} , data.status: ${response.status}" )
                    when (response.status) {
                        Status.CREATED, Status.SUCCESS -> {
                            // Leaves the do-while at once, skipping the delay.
                            break
                        }
                        else -> {}
                    }
                    // The delay runs before the time check; for example, a call made 29.5 s in,
                    // followed by the 1 s wait, ends the loop at 30.5 s without another request,
                    // so the last status seen is that earlier one.
                    delay(intervalMs)
                } while (System.currentTimeMillis() - startTime < timeoutMs)
                // Re-checks the status because the loop ends either by break or by timeout.
                when (response.status) {
                    Status.CREATED, Status.SUCCESS -> {
                        _createYourAccountUiState.value = CreateYourAccountUIState.Success(
                            currentStep = SignUpStep.STATUS,
                            successResponse = response
                        )
                        logger?.logDebug("StatusResponse: ${response.loyaltyNumber}")
                        analyticsService?.trackEvent(AnalyticsEvent.SIGN_UP_SUCCESSFUL)
                    }
                    else -> {
                        // A non-ApiException, so the timeout shows the GENERIC alert.
                        handleFailure(TimeoutException("Polling timeout"))
                    }
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                handleFailure(exception)
            }
        }
    }

    /**
     * Final step: signs in with the credentials kept in the form, stores the returned tokens, then
     * confirms sign-in by reading a token back from the auth service.
     */
    fun handleSignInAndNavigate() {
        viewModelScope.launch {
            try {
                // Reads the public flow, which holds the same model as the private one.
                val loginRequest = LoyaltySignInRequest(username = signUpForm.value.userId, password = signUpForm.value.password)
                val signInResponse = loyaltyLoginService?.postLoyaltyLoginManualLogin(loginRequest)
                // If the login call yields null, nothing is stored and the outcome rests on
                // whatever token the auth service returns.
                signInResponse?.let {
                    // Missing fields are stored as empty strings and a missing expiry as 0.
                    unifiedAuthService?.storeAuthTokensInSecureStorage(
                        accessToken = it.accessToken ?: "",
                        refreshToken = it.refreshToken,
                        idToken = it.idToken ?: "",
                        tokenType = it.tokenType ?: "",
                        expiresIn = it.expiresIn?.toLong() ?: 0L,
                        scope = it.scope
                    )
                }
                // A null token sets the sign-in Failure state, and the analytics event records the
                // failed login.
                val token = unifiedAuthService?.getAccessTokenAndRenewIfNeeded()
                // Success here also emits navigation to home.
                if (token != null) {
                    _createYourAccountUiState.value = CreateYourAccountUIState.Success(
                        currentStep = SignUpStep.LOGIN
                    )
                    analyticsService?.trackEvent(AnalyticsEvent.MANUAL_LOGIN_SUCCESSFUL)
                    emitNavigationSafely(NavigationEvent.GoToHome)
                } else {
                    analyticsService?.trackEvent(AnalyticsEvent.MANUAL_LOGIN_FAILED)
                    _createYourAccountUiState.value = CreateYourAccountUIState.Failure(
                        isSignInError = true,
                        errorAlertType = SignUpErrorAlertType.MANUAL_SIGN_IN_FAILED
                    )
                }
            } catch (exception: Exception) {
                // An exception from the login, storage or token call is handled as a sign-in
                // failure rather than a sign-up failure.
                handleSignInFailure(exception)
            }
        }
    }

    /**
     * The flag is stored in the form model, so the completion screen is tracked once per form
     * until it is cleared.
     */
    private fun checkAndTrackAboutYouFormCompletion() {
        if (isAboutYourselfFormValid() && !_signUpForm.value.hasTrackedAboutYouFormCompletion) {
            analyticsService?.trackScreen(ScreenView.JOIN_FORM_COMPLETE_PAGE, isLoggedIn = false)
            _signUpForm.value = _signUpForm.value.copy(hasTrackedAboutYouFormCompletion = true)
        }
    }

    /**
     * Same once-only rule for the account part of the form.
     */
    private fun checkAndTrackAccountFormCompletion() {
        if (isCreateAccountFormValid() && !_signUpForm.value.hasTrackedAccountFormCompletion) {
            analyticsService?.trackScreen(ScreenView.JOIN_CREATE_ACCOUNT_FORM_COMPLETE_PAGE, isLoggedIn = false)
            _signUpForm.value = _signUpForm.value.copy(hasTrackedAccountFormCompletion = true)
        }
    }

    /**
     * Launches a coroutine so callers need not suspend; with the extra buffer slot the emit
     * normally completes without waiting for a collector.
     */
    fun emitNavigationSafely(event: NavigationEvent) {
        viewModelScope.launch {
            _navigationEvent.emit(event)
        }
    }
}
