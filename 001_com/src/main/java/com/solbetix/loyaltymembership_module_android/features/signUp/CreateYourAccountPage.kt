/*
 * Shows the create-account step of sign-up in a Scaffold with a top bar, and drives account
 * creation from the view model's UI state. Each composition reads createYourAccountUiState and
 * signUpForm as Compose state and turns the state into a loading-overlay flag, an alert flag and
 * an alert dialog configuration. It hands these, with focus requesters and visibility toggles, to
 * CreateYourAccountPageContent. A Success state starts the next view model call from a keyed
 * effect, a Failure state picks the alert for its error type, and a one-time effect sets up the
 * form and analytics. The preview builds its own view model with filled-in values.
 */
package com.solbetix.loyaltymembership_module_android.features.signUp

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse
import com.solbetix.loyaltymembership_module_android.common.util.AlertDialogConfigs
import com.solbetix.loyaltymembership_module_android.common.util.CountryUtil
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.ScreenView
import com.solbetix.loyaltymembership_module_android.model.signup.CreateYourAccountUIState
import com.solbetix.loyaltymembership_module_android.model.signup.SignUpErrorAlertType
import com.solbetix.loyaltymembership_module_android.model.signup.SignUpStep
import com.solbetix.loyaltymembership_module_android.repository.ResourceProvider
import com.solbetix.loyaltymembership_module_android.viewModels.signUp.SignUpFormViewModel
import models.loyalty.sign_up.IntakeResponse
import org.koin.compose.koinInject

/**
 * analyticsService and resProvider come from Koin by default and may be null, as in the preview.
 * onNavigateToForgotUserID is the confirm action for every alert type except GENERIC.
 */
@Composable
fun LoyaltySignUpPageCreateYourAccount(
    analyticsService: AnalyticsService? = koinInject(),
    resProvider: ResourceProvider? = koinInject(),
    navController: NavController? = null,
    onNavigateToForgotUserID: () -> Unit = {},
    viewModel: SignUpFormViewModel
) {
    val context = LocalContext.current
    // Collecting as state makes each new UI state recompose the page, which runs the when block
    // below again.
    val createYourAccountUIState by viewModel.createYourAccountUiState.collectAsState()
    val signUpForm by viewModel.signUpForm.collectAsState()

    // Remembered so the same requesters survive recomposition and keep working in the content's
    // focus handling.
    val eyeBallFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }
    val confirmPasswordFocusRequester = remember { FocusRequester() }

    // Both fields start hidden. remember, unlike rememberSaveable, does not keep these toggles
    // across a configuration change.
    val passwordVisible = remember { mutableStateOf(false) }
    val confirmPasswordVisible = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // These are plain locals, not state, so every composition recomputes them from the current UI
    // state. For example, Loading sets showLoading to true and leaves isShowAlertError false.
    var isShowAlertError = false
    var showLoading = false

    // This generic config stays in use unless a Failure with an alert replaces it. Its confirm
    // opens contact us, and its dismiss resets the UI state.
    var alertDialogConfig = AlertDialogConfigs.getSignUpErrorGenericConfig(resProvider, onConfirm = {
        viewModel.openContactUs(context)
    }, onDismiss = {
        viewModel.resetCreateYourAccountUiState()
    })

    // Each successful step starts the next one from an effect: VALIDATION leads to intake,
    // INTAKE to the status check, STATUS to sign-in, and LOGIN resets the state to Idle.
    when (val state = createYourAccountUIState) {
        is CreateYourAccountUIState.Idle -> {
            isShowAlertError = false
            showLoading = false
        }
        is CreateYourAccountUIState.Loading -> {
            showLoading = true
        }
        is CreateYourAccountUIState.Success -> {
            // The overlay stays up during Success so that it shows without a gap from validation
            // through sign-in.
            showLoading = true
            // The effect is keyed on state, so a recomposition with the same state does not repeat
            // the step. A different state cancels the running effect and starts a new one.
            LaunchedEffect(state) { when (state.currentStep) {
                SignUpStep.VALIDATION -> {
                    Log.d("LoyaltySignUpPageCreateYourAccount", "Validation successful, proceeding to intake")
                    viewModel.intakeSignUpForm()
                }
                SignUpStep.INTAKE -> {
                    Log.d("LoyaltySignUpPageCreateYourAccount", "Intake successful, proceeding to status")
                    // The INTAKE success has to carry an IntakeResponse, and its id goes to the
                    // status check as a string.
                    val intakeResponse = state.successResponse as IntakeResponse
                    viewModel.signUpStatusCheck(intakeResponse.id.toString())
                }
                SignUpStep.STATUS -> {
                    viewModel.handleSignInAndNavigate()// Handle sign-in and navigate
                }
                SignUpStep.LOGIN -> viewModel.resetCreateYourAccountUiState()// No further action needed, just reset state
            } }
        }
        is CreateYourAccountUIState.Failure -> {
            // If the failure does not ask for an alert, the default generic config stays and only
            // the overlay is cleared.
            isShowAlertError = state.showAlertError
            if (state.showAlertError) {
                // In every branch, dismiss resets the UI state. Confirm differs: GENERIC opens
                // contact us, and the other three go to the forgot user ID flow.
                when (state.errorAlertType) {
                    SignUpErrorAlertType.GENERIC -> {
                        alertDialogConfig = AlertDialogConfigs.getSignUpErrorGenericConfig(resProvider, onConfirm = {
                            viewModel.openContactUs(context)
                        }, onDismiss = {
                            viewModel.resetCreateYourAccountUiState()
                        })
                    }
                    SignUpErrorAlertType.NO_ATMOS_REWARD_NUMBER_WITH_CUSTOMER_CARE -> {
                        alertDialogConfig = AlertDialogConfigs.getSignUpErrorCustomerCareConfig(resProvider, onConfirm = onNavigateToForgotUserID, onDismiss = {
                            viewModel.resetCreateYourAccountUiState()
                        })
                    }
                    SignUpErrorAlertType.NO_ATMOS_REWARD_NUMBER_WITH_FORGOT_DETAILS -> {
                        alertDialogConfig = AlertDialogConfigs.getSignUpErrorForgotDetailsConfig(resProvider, onConfirm = onNavigateToForgotUserID, onDismiss = {
                            viewModel.resetCreateYourAccountUiState()
                        })
                    }
                    SignUpErrorAlertType.MANUAL_SIGN_IN_FAILED -> {
                        alertDialogConfig = AlertDialogConfigs.getManualSignInError(
                            resourceProvider = resProvider,
                            onConfirm = onNavigateToForgotUserID,
                            onDismiss = {
                                viewModel.resetCreateYourAccountUiState()
                            }
                        )
                    }
                }
            }
            // The overlay is cleared whether or not an alert is shown.
            showLoading = false
        }
    }


    // The Unit key runs this effect once, when the page enters composition, and not on later
    // recompositions.
    LaunchedEffect(Unit) {
        viewModel.validateUserId(signUpForm.userId.ifEmpty { null } ?: signUpForm.email)
        val country = signUpForm.country
        // A null country counts as not the default country, so the updates checkbox starts
        // unchecked.
        val isUSA = (country != null && country == CountryUtil.defaultCountry)

        viewModel.updateIsSendUpdateChecked(isUSA)
        // This runs after the first composition, which has already evaluated whatever state the
        // view model held before the page opened.
        viewModel.resetCreateYourAccountUiState()
        analyticsService?.trackScreen(ScreenView.JOIN_CREATE_ACCOUNT_PAGE, isLoggedIn = false)
    }

    // The back icon gets navController, which is null unless the caller passes one.
    val createYourAccountTopAppBar = @Composable {
        TopAppBar(title = {
            Text("Create your account")
        }, navigationIcon = {
            CreateYourAccountNavIconLambda(
                navController = navController,
                icon = Icons.AutoMirrored.Filled.ArrowBack
            )
        }, colors = TopAppBarDefaults.topAppBarColors(
            containerColor = surfaceInverse,
            titleContentColor = textIconInverse
        ))
    }

    Scaffold(
        topBar = createYourAccountTopAppBar,
        content = { contentView ->
            // The content applies the Scaffold padding itself, as the about-yourself page does.
            Surface {
                // contentView holds the Scaffold's inner padding. The flags and config passed here
                // are the values computed in this composition.
                CreateYourAccountPageContent(
                    contentView,
                    viewModel,
                    context,
                    analyticsService,
                    isShowAlertError,
                    alertDialogConfig,
                    focusManager,
                    keyboardController,
                    eyeBallFocusRequester,
                    signUpForm,
                    passwordFocusRequester,
                    passwordVisible,
                    confirmPasswordFocusRequester,
                    confirmPasswordVisible
                )
            }
        }
    )
    // The overlay is drawn after the Scaffold, so it sits on top of the whole page. It is a 50%
    // alpha surfaceInverse layer with a centered spinner.
    if (showLoading) {
        Box(modifier = Modifier
            .fillMaxSize()
            .background(color = surfaceInverse.copy(alpha = 0.5f))
            .clickable(enabled = false) { }, contentAlignment = Alignment.TopStart) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
fun LoyaltySignUpPageCreateYourAccountPreview() {
    val context = LocalContext.current
    // The resource provider is built directly from the context instead of coming from Koin.
    val resProvider = ResourceProvider(context)
    // Remember the viewModel to avoid recreation on recomposition
    val viewModel = remember {
        SignUpFormViewModel(
            resourceProvider = resProvider
        )
    }
    // These calls fill the form so the preview shows populated fields. They run again on every
    // recomposition of the preview.
    viewModel.validateUserId("JohnDoe@email.com")
    viewModel.validatePassword("Asdf1234")
    viewModel.validateConfirmPassword("Asdf1234")
    LoyaltySignUpPageCreateYourAccount(
        analyticsService = null,
        viewModel = viewModel,
        resProvider = resProvider)
}
