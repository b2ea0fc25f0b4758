/*
 * Compose sign-up screen that collects first name, last name, email, date of birth, country and
 * zip code, with every value and input state read from SignUpFormViewModel's signUpForm flow. Each
 * text field sends edits to a validate method and focus changes to an update…ErrorVisibility
 * method on the view model; the screen keeps no copy of the values itself. Keyboard actions chain
 * focus from first name to last name to email, and picking a country moves focus to the zip code.
 * The Continue button is enabled only while isAboutYourselfFormValid returns true; when clicked it
 * logs a click and navigates to "create-your-account". A preview builds a real view model and
 * writes sample values straight into its form state.
 */
package com.solbetix.loyaltymembership_module_android.features.signUp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.surfaceAccent1
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.token.textIconDisabled
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.AnalyticsEvent
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.ScreenView
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent
import com.solbetix.loyaltymembership_module_android.model.config.InputFieldConfig
import com.solbetix.loyaltymembership_module_android.model.config.KeyboardConfig
import com.solbetix.loyaltymembership_module_android.model.signup.Country
import com.solbetix.loyaltymembership_module_android.repository.ResourceProvider
import com.solbetix.loyaltymembership_module_android.viewModels.signUp.SignUpFormViewModel
import com.solbetix.loyaltymembership_module_android.views.CountryPickerInputField
import com.solbetix.loyaltymembership_module_android.views.DateOfBirthInputField
import com.solbetix.loyaltymembership_module_android.views.InputField
import com.solbetix.loyaltymembership_module_android.views.clearFocusOnKeyboardDismiss
import org.koin.compose.koinInject

/// This screen will collect the first name, surname, email, Date of Birth and select the Country of residence.
@Composable
fun LoyaltySignUpPageAboutYourself(analyticsService: AnalyticsService? = koinInject<AnalyticsService>(), navController: NavController? = null, onAboutYourselfToolbarNavigationClick: () -> Unit = {}, viewModel: SignUpFormViewModel) {
    // collectAsState subscribes to the view model's form flow, and every field reads
    // signUpFormState.value during composition, so each emission recomposes the screen and
    // re-evaluates the form validity check used by the Continue button.
    val signUpFormState = viewModel.signUpForm.collectAsState()
    // The focus requesters are remembered so the same instances survive recomposition. Each must
    // be attached through Modifier.focusRequester before requestFocus is called on it. The last
    // name, email and zip code fields have requesters; the first name field has none, so nothing
    // moves focus back to it.
    val lastNameFocusRequester = remember { FocusRequester() }
    val emailFocusRequester = remember { FocusRequester() }
    val zipCodeFocusRequester = remember { FocusRequester() }
    val manager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on Unit, the effect runs once when the screen enters composition, not on each
    // recomposition, so the screen view is tracked once per visit. With a null analyticsService,
    // as in the preview, nothing is tracked.
    LaunchedEffect(Unit) {
        analyticsService?.trackScreen(ScreenView.JOIN_PAGE, emptyMap(), false)
    }

    // The back arrow tracks SIGN_UP_CANCELLED before calling the callback. The callback defaults
    // to an empty lambda, so without one the arrow only logs the event.
    Scaffold(topBar = {
        TopAppBar(title = { Text(stringResource(R.string.tell_us_about_yourself_label)) }, navigationIcon = {
            IconButton(onClick = {
                analyticsService?.trackEvent(AnalyticsEvent.SIGN_UP_CANCELLED)
                onAboutYourselfToolbarNavigationClick()
            }) {
                Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "about-yourself-navigation-icon",
                        tint = com.solbetix.loyaltymembership_module_android.common.token.textIconInverse)
            }
        }, colors = TopAppBarDefaults.topAppBarColors(
                containerColor = surfaceInverse,
                titleContentColor = textIconInverse,
        ))
    }, content = { paddingValues ->
        Box(
                modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .background(surfaceInverse),
                contentAlignment = Alignment.TopStart
        ) {
            // The bottom padding gives the scrolling content room below the last field, because
            // the Continue button is drawn over the bottom of the same Box.
            Column(
                    modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(bottom = Padding.size800),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                // Runs once on first composition. It clears any focus and hides the soft keyboard,
                // so the screen opens with no field active.
                LaunchedEffect(Unit) {
                    manager.clearFocus()
                    keyboardController?.hide()
                }

                Column(
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = Padding.size200, end = Padding.size200, top = Padding.size300),
                        verticalArrangement = Arrangement.spacedBy(Padding.size200),
                        horizontalAlignment = Alignment.Start
                ) {
                    // The typed text is not stored here: each change goes to validateFirstName,
                    // and the field shows whatever firstName the form state holds after that.
                    // Focus changes go to updateFirstNameErrorVisibility, which decides when the
                    // error can show. Next moves focus to the last name field.
                    InputField(
                            modifier = Modifier.clearFocusOnKeyboardDismiss(),
                            onInputChange = { viewModel.validateFirstName(it) },
                            onFocusChange = { viewModel.updateFirstNameErrorVisibility(it) },
                            inputFieldConfig = InputFieldConfig(
                                input = signUpFormState.value.firstName,
                                label = stringResource(id = R.string.first_name_label),
                                inputState = signUpFormState.value.firstNameState
                            ),
                            keyboardConfig = KeyboardConfig(
                                options = KeyboardOptions(imeAction = ImeAction.Next),
                                actions = KeyboardActions(onNext = { lastNameFocusRequester.requestFocus() })
                            ),
                    )

                    // Same pattern as first name, using the lastName value and state. Next moves
                    // focus to the email field through emailFocusRequester.
                    InputField(
                            modifier = Modifier
                                    .focusRequester(lastNameFocusRequester)
                                    .clearFocusOnKeyboardDismiss(),
                            onInputChange = { viewModel.validateLastName(it) },
                            onFocusChange = { viewModel.updateLastNameErrorVisibility(it) },
                            inputFieldConfig = InputFieldConfig(
                                    input = signUpFormState.value.lastName,
                                    label = stringResource(id = R.string.last_name_label),
                                    inputState = signUpFormState.value.lastNameState
                            ),
                            keyboardConfig = KeyboardConfig(
                                    options = KeyboardOptions(imeAction = ImeAction.Next),
                                    actions = KeyboardActions(onNext = { emailFocusRequester.requestFocus() }),
                            )
                    )

                    // Uses an email keyboard. Next does not move to another field, because the
                    // date of birth and country inputs that follow are pickers. Instead it clears
                    // focus and hides the keyboard.
                    InputField(
                            modifier = Modifier
                                    .focusRequester(emailFocusRequester)
                                    .clearFocusOnKeyboardDismiss(),
                            onInputChange = { viewModel.validateEmail(it) },
                            onFocusChange = { viewModel.updateEmailErrorVisibility(it) },
                            inputFieldConfig = InputFieldConfig(
                                    input = signUpFormState.value.email,
                                    label = stringResource(id = R.string.email_label),
                                    inputState = signUpFormState.value.emailState
                            ),
                            keyboardConfig = KeyboardConfig(
                                    options = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                                    actions = KeyboardActions(onNext = {
                                        manager.clearFocus()
                                        keyboardController?.hide()
                                    }),
                            )
                    )

                    // Shows dateOfBirthDisplay, a formatted text such as "May 25, 1990" in the
                    // preview, while the selected value goes to validateDateOfBirth. The preview
                    // sets dateOfBirth separately as "05-25-1990", so the stored and displayed
                    // forms differ.
                    DateOfBirthInputField(
                            dateOfBirth = signUpFormState.value.dateOfBirthDisplay,
                            onDateSelected = { viewModel.validateDateOfBirth(it) }
                    )

                    // After a country is picked, it is validated first and then focus is requested
                    // on the zip code field. This works because zipCodeFocusRequester is attached
                    // to that field below.
                    CountryPickerInputField(
                            country = signUpFormState.value.country,
                            onCountrySelected = {
                                viewModel.validateCountry(it)
                                zipCodeFocusRequester.requestFocus()
                            }
                    )

                    // The last text field uses a numeric keyboard. Done clears focus and hides the
                    // keyboard rather than moving on, since no field follows.
                    InputField(
                            modifier = Modifier
                                    .focusRequester(zipCodeFocusRequester)
                                    .clearFocusOnKeyboardDismiss(),
                            onInputChange = { viewModel.validateZipCode(it) },
                            onFocusChange = { viewModel.updateZipCodeErrorVisibility(it) },
                            inputFieldConfig = InputFieldConfig(
                                    input = signUpFormState.value.zipCode, label = stringResource(id = R.string.zip_code_label),
                                    inputState = signUpFormState.value.zipCodeState
                            ),
                            keyboardConfig = KeyboardConfig(
                                    options = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                                    actions = KeyboardActions(onDone = {
                                        manager.clearFocus()
                                        keyboardController?.hide()
                                    }),
                            )
                    )
                }
            }
            // The button is placed in the outer Box, not in the scrolling column, so it stays
            // aligned to the bottom while the fields scroll. enabled is computed by calling
            // isAboutYourselfFormValid during composition and updates whenever form state changes
            // recompose the screen. On click it tracks JOIN_CONTINUE and navigates; with the
            // default null navController, nothing navigates.
            Button(
                    onClick = {
                        analyticsService?.trackClickEvent(TrackingEvent.JOIN_CONTINUE)
                        navController?.navigate("create-your-account")
                    },
                    enabled = viewModel.isAboutYourselfFormValid(),
                    colors = ButtonDefaults.filledTonalButtonColors(
                            containerColor = surfaceAccent1,
                            disabledContainerColor = textIconDisabled
                    ),
                    modifier = Modifier
                            .testTag("Continue_Button")
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .background(Color.Transparent)
                            .padding(Padding.size300)
                            .height(40.dp),
                    shape = RoundedCornerShape(100.dp)
            ) {
                // Calls isAboutYourselfFormValid again to dim the label. The text uses alpha 1
                // when the form is valid and 0.38 when it is not, matching the button's enabled
                // state.
                Text(
                        text = stringResource(id = R.string.continue_label),
                        color = if (viewModel.isAboutYourselfFormValid()) textIconDefault.copy(alpha = 1f) else textIconDefault.copy(alpha = 0.38f),
                        style = FontTextStyles.bodyLarge,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                                .wrapContentHeight()
                                .align(Alignment.CenterVertically)
                )
            }
        }
    })
}

/**
 * Preview that renders the screen with sample data and no analytics or navigation.
 */
@Preview(showBackground = true, name = "Preview")
@Composable
fun LoyaltySignUpPageAboutYourselfPreview() {
    val context = LocalContext.current
    val provider = ResourceProvider(context)
    // remember keeps one view model across preview recompositions. It is built with a
    // ResourceProvider wrapping the current Context, the same way the screen's caller would supply
    // one.
    val model = remember { SignUpFormViewModel(resourceProvider = provider) }

    val signUpFormState = model.signUpForm.collectAsState()

    // The sample values are written into the current form object in place, without emitting a new
    // one. They still render because these writes happen before the screen reads the same object
    // during the same composition.
    signUpFormState.value.also {
        it.firstName = "Doe"
        it.lastName = "Doe"
        it.email = "JohnDoe@email.example"
        it.dateOfBirth = "05-25-1990"
        it.dateOfBirthDisplay = "May 25, 1990"
        it.country = Country(code = "US", name = "United States", flag = "\uD83C\uDDFA\uD83C\uDDF8")
        it.zipCode = "12345"
    }

    // Passing null analytics overrides the Koin-injected default, so the preview does not need a
    // Koin container. The default null navController means clicking Continue does nothing.
    LoyaltySignUpPageAboutYourself(analyticsService = null, viewModel = model)
}
