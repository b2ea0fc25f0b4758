/*
 * Lets a user find a reservation for check-in by last name plus either a confirmation code or a
 * 13-digit e-ticket number, and hands the result back to the calling activity. onCreate reads an
 * optional code from the launch URI and builds the loading dialog, then composes the screen. The
 * screen holds the form state and turns three view-model streams (reservation, eligibility,
 * boarding pass) into LaunchedEffect observers that share one ObserverConfig. Search dispatches an
 * intent to the reservation view model, and the found reservation is kept in composition state for
 * the eligibility observer and the alert dialog. Leaving through the flight card sets RESULT_OK
 * with extras and finishes; alerts written into alertState are shown by CheckInAlertDialog, whose
 * buttons post a bus event, follow an eligibility route or delete the reservation.
 */
package com.ixleto.android.checkin.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixleto.android.R
import com.ixleto.android.checkin.models.CheckInEligibilityBannerRoute
import com.ixleto.android.checkin.viewmodel.CheckInEligibilitySummaryState
import com.ixleto.android.checkin.viewmodel.CheckInViewModel
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.expresscheckin.models.entity.SearchTermType
import com.ixleto.android.managers.ValidationManager
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.config.CustomTextFieldConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.CustomBasicTextFieldView
import com.ixleto.android.utils.compose.views.CustomButtonView
import com.ixleto.android.utils.compose.views.DualBrandToolBarWithBackButtonAndTitleView
import com.ixleto.android.utils.compose.views.SimpleAlertDialog
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.viewmodel.boardingpass.BoardingPassState
import com.ixleto.android.viewmodel.boardingpass.BoardingPassViewModel
import com.ixleto.android.viewmodel.reservation.ReservationState
import com.ixleto.android.viewmodel.reservation.ReservationViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import com.ixleto.android.viewmodel.reservation.ReservationIntent
import models.reservation.search.ReservationSearchRequest

/**
 * The activity owns the view models and the progress dialog and passes them down to its
 * composables through CheckInScreenDependencies and ObserverConfig, so the composables read no
 * activity fields directly apart from the theme service.
 */
class NewCheckinFromMenuActivity : ComponentActivity() {

    companion object {
        const val TAG = "NewCheckinFromMenuActivity"
    }

    private val boardingPassVM by viewModel<BoardingPassViewModel>()
    internal val reservationVM: ReservationViewModel by viewModel()
    internal val checkInVM: CheckInViewModel by viewModel()
    private val themeService: ThemeService by inject()
    private val validationManager = ValidationManager.getInstance()
    /**
     * Stays empty unless the launch URI carries one of the lookup keys read in initializeActivity;
     * it is read once, when setContent passes it into the screen.
     */
    private var confirmationCode = ""
    /**
     * Created in initializeActivity and shared with every observer through ObserverConfig, so each
     * of them shows and hides the same dialog instance.
     */
    private lateinit var loadingDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge()

        // Must run before setContent, because composition reads loadingDialog, which is lateinit,
        // and confirmationCode; in the reverse order the first composition would throw
        // UninitializedPropertyAccessException.
        initializeActivity()

        setContent {
            CheckInScreenContent(
                confirmationCode = confirmationCode,
                dependencies = CheckInScreenDependencies(
                    reservationVM = reservationVM,
                    checkInVM = checkInVM,
                    boardingPassVM = boardingPassVM,
                    validationManager = validationManager,
                    loadingDialog = loadingDialog,
                    activity = this,
                ),
                onReservationFound = { navigateToFlightCard(it) },
            )
        }
    }

    override fun onDestroy() {
        // The isInitialized check keeps onDestroy from throwing if the dialog was never created,
        // and dismissing a dialog that is still showing avoids leaking its window once the
        // activity is gone.
        if (::loadingDialog.isInitialized && loadingDialog.isShowing) loadingDialog.dismiss()
        super.onDestroy()
    }

    private fun initializeActivity() {
        // Sets the flag on the shared check-in view model before any observer starts reading it.
        checkInVM.isFlightCard = false

        // The keys are tried in order and the first one present wins, so a URI with both RECLOC
        // and locator yields the RECLOC value.
        intent?.data?.let { data ->
            confirmationCode = extractQueryParameter(
                data,
                data.fragment,
                "RECLOC", "ReservationLookup", "locator",
            )
        }
        AnalyticsManager.getInstance().trackPage("Lookup Reservation", "Checkin")

        loadingDialog = AlaskaProgressDialog.createThemedProgressDialog(
            this,
            getString(R.string.loading),
            themeService.currentTheme.value.basicTokens.color,
        )
    }

    @Composable
    private fun CheckInScreenContent(
        confirmationCode: String,
        dependencies: CheckInScreenDependencies,
        onReservationFound: (Reservation) -> Unit,
    ) {
        val context = LocalContext.current

        // Written by the callback given to the reservation observer, then read by the eligibility
        // observer and by both alert dialog actions.
        var foundReservation by remember { mutableStateOf<Reservation?>(null) }
        var selectedType by remember { mutableStateOf<SearchTermType>(SearchTermType.CONFIRMATION_CODE) }
        var inputText by remember { mutableStateOf("") }
        var lastName by remember { mutableStateOf("") }
        // A plain MutableState rather than a delegate, so the observers can write it through
        // ObserverConfig; any non-null value makes CheckInAlertDialog appear.
        val alertState = remember { mutableStateOf<AlertState?>(null) }
        // Keeps error messages hidden until the user types in the search field; changing the
        // lookup type resets it to false.
        var hasInteracted by remember { mutableStateOf(false) }
        // Indexed by SearchTermType.ordinal, so the resource array must list its labels in the
        // enum's declaration order and hold at least one entry per constant.
        val options = stringArrayResource(R.array.checkin_from_menu_options)

        // Keyed on the code, so the prefill runs once for the value passed at setContent time and
        // does not rerun on later recompositions.
        LaunchedEffect(confirmationCode) {
            prefillInputText(confirmationCode, setInputText = { inputText = it })
        }

        // With minActiveState STARTED, collection pauses while the activity is in the background;
        // on return only the latest value is delivered, not every value emitted in between.
        val reservationState =
            dependencies.reservationVM.reservationStateFlow.collectAsStateWithLifecycle(
                lifecycleOwner = dependencies.activity,
                minActiveState = Lifecycle.State.STARTED,
            )
        val eligibilitySummaryState =
            dependencies.checkInVM.eligibilitySummaryStateFlow.collectAsStateWithLifecycle(
                lifecycleOwner = dependencies.activity,
                minActiveState = Lifecycle.State.STARTED,
            )
        // observeAsState starts at null until the LiveData holds a value, so the boarding pass
        // observer must accept a null state.
        val boardingPassState = dependencies.boardingPassVM.boardingPassStateLiveData.observeAsState()

        // One config serves all three observers, so they share the same progress dialog, alert
        // slot, context and activity.
        val observerConfig = ObserverConfig(
            loadingDialog = dependencies.loadingDialog,
            alertState = alertState,
            context = context,
            activity = dependencies.activity,
        )

        // Each observer below wraps a LaunchedEffect keyed on its state's value, so a new value
        // cancels the running block and starts a fresh one.
        SetupBoardingPassObserver(
            boardingPassState = boardingPassState,
            config = observerConfig,
        )

        SetupReservationObserver(
            reservationState = reservationState,
            checkInVM = dependencies.checkInVM,
            config = observerConfig,
            onReservationFound = remember { { reservation -> foundReservation = reservation } },
        )

        SetupEligibilityObserver(
            eligibilitySummaryState = eligibilitySummaryState,
            foundReservation = foundReservation,
            config = observerConfig,
            onReservationFound = onReservationFound,
        )

        val formState = CheckInFormState(
            lastName = lastName,
            selectedType = selectedType,
            inputText = inputText,
            hasInteracted = hasInteracted,
            options = options,
        )

        val formCallbacks = CheckInFormCallbacks(
            onLastNameChange = remember { { lastName = it } },
            onSelectedTypeChange = remember { { selectedType = it } },
            onInputTextChange = remember { { inputText = it } },
            onHasInteractedChange = remember { { hasInteracted = it } },
            onSearchClick = remember(dependencies, context) {
                {
                    // Both fields are trimmed here, so " abc123 " is sent as "abc123"; the trim
                    // happens only at search time, not while typing.
                    performSearch(
                        selectedType = selectedType,
                        inputString = inputText.trim(),
                        lastName = lastName.trim(),
                        reservationVM = dependencies.reservationVM,
                    )
                    // Hidden after the dispatch; the search result arrives later through
                    // reservationStateFlow.
                    hideKeyboard(context)
                }
            },
        )

        // Collected as state so colors and typography update in place when the theme changes.
        val themeState = themeService.currentTheme.collectAsState()
        val colorTokens = themeState.value.basicTokens.color
        val typographyTokens = themeState.value.basicTokens.typography

        Scaffold(
            modifier = androidx.compose.ui.Modifier.fillMaxSize(),
            containerColor = colorTokens.surface.standard,
            topBar = { CheckInTopBar(dependencies, colorTokens) },
        ) { paddingValues ->
            Column(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(bottom = Dimensions.Padding.M)
                    .padding(horizontal = Dimensions.Padding.M),
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
                horizontalAlignment = androidx.compose.ui.Alignment.Start,
            ) {
                CheckInInputFields(
                    formState = formState,
                    callbacks = formCallbacks,
                    validationManager = dependencies.validationManager,
                    reservationVM = dependencies.reservationVM,
                    colorTokens = colorTokens,
                    typography = typographyTokens,
                )
            }

            // Placed after the form inside the Scaffold and drawn only while alertState holds a
            // value.
            CheckInAlertDialog(
                alertState = alertState,
                foundReservation = foundReservation,
                reservationVM = dependencies.reservationVM,
                activity = dependencies.activity,
                context = context,
            )
        }
    }

    @Composable
    private fun CheckInTopBar(
        dependencies: CheckInScreenDependencies,
        colorTokens: BasicTokens.ColorTokens,
    ) {
        // Back navigation goes through the activity's dispatcher, so any registered back callbacks
        // run before the activity closes.
        DualBrandToolBarWithBackButtonAndTitleView(
            title = stringResource(R.string.title_check_in),
            onBackPressedDispatcher = dependencies.activity.onBackPressedDispatcher,
            backgroundColor = colorTokens.surface.standard,
        )
    }

    @Composable
    private fun SetupBoardingPassObserver(
        boardingPassState: androidx.compose.runtime.State<BoardingPassState?>,
        config: ObserverConfig,
    ) {
        LaunchedEffect(boardingPassState.value) {
            observeBoardingPass(boardingPassState, this@NewCheckinFromMenuActivity, config)
        }
    }

    @Composable
    private fun SetupReservationObserver(
        reservationState: androidx.compose.runtime.State<ReservationState>,
        checkInVM: CheckInViewModel,
        config: ObserverConfig,
        onReservationFound: (Reservation?) -> Unit,
    ) {
        LaunchedEffect(reservationState.value) {
            setupReservationObserverUpdate(reservationState, this@NewCheckinFromMenuActivity, config, onReservationFound, checkInVM)
        }
    }

    @Composable
    private fun SetupEligibilityObserver(
        eligibilitySummaryState: androidx.compose.runtime.State<CheckInEligibilitySummaryState?>,
        foundReservation: Reservation?,
        config: ObserverConfig,
        onReservationFound: (Reservation) -> Unit,
    ) {
        LaunchedEffect(eligibilitySummaryState.value) {
            observeEligibility(eligibilitySummaryState, this@NewCheckinFromMenuActivity, config, foundReservation, onReservationFound)
        }
    }

    @Composable
    private fun CheckInInputFields(
        formState: CheckInFormState,
        callbacks: CheckInFormCallbacks,
        validationManager: ValidationManager,
        reservationVM: ReservationViewModel,
        colorTokens: BasicTokens.ColorTokens,
        typography: BasicTokens.TypographyTokens,
    ) {
        // The last name is passed through unfiltered and is only trimmed at search time.
        CustomBasicTextFieldView(
            value = formState.lastName,
            onValueChange = remember(callbacks) { { callbacks.onLastNameChange(it) } },
            config = getTextFieldConfig(
                colorTokens = colorTokens,
                typographyTokens = typography,
                labelText = stringResource(R.string.checkin_from_menu_last_name),
            ),
        )

        // Changing the type clears the input and the interaction flag. A code typed for one type
        // is never checked against the other type's rules, and no error flashes right after
        // switching.
        LookupByRow(
            selectedType = formState.selectedType,
            onSelectedTypeChange = remember(callbacks) {
                { type ->
                    callbacks.onSelectedTypeChange(type)
                    callbacks.onInputTextChange("")
                    callbacks.onHasInteractedChange(false)
                }
            },
            options = formState.options,
            colorTokens = colorTokens,
            typography = typography,
        )

        HorizontalDivider(
            color = colorTokens.border.divider,
        )

        // Any type other than CONFIRMATION_CODE gets the e-ticket hint and a numeric keyboard.
        val hintText = when (formState.selectedType) {
            SearchTermType.CONFIRMATION_CODE -> stringResource(R.string.hint_confirmcode_characters)
            else -> stringResource(R.string.hint_eticket_13_digits)
        }
        val keyboardType = when (formState.selectedType) {
            SearchTermType.CONFIRMATION_CODE -> KeyboardType.Ascii
            else -> KeyboardType.Number
        }

        // Edits that fail the checks are dropped, so the field keeps its previous text; for a
        // code, "abc" is uppercased to "ABC" before the length and validity checks from the view
        // model run.
        CustomBasicTextFieldView(
            value = formState.inputText,
            onValueChange = remember(formState, reservationVM, callbacks) {
                { newInput ->
                    val filtered = if (formState.selectedType == SearchTermType.CONFIRMATION_CODE) {
                        newInput.uppercase()
                    } else {
                        newInput
                    }
                    val maxLength = reservationVM.getLookUpMaxLength(formState.selectedType)
                    val validInput = reservationVM.isValidSearchTermInput(filtered, formState.selectedType)
                    // An empty result is always accepted so the user can clear the field; anything
                    // else must fit the view model's maximum length for the type and pass its
                    // input check.
                    if (filtered.isEmpty() || (filtered.length <= maxLength && validInput)) {
                        callbacks.onInputTextChange(filtered)
                        callbacks.onHasInteractedChange(true)
                    }
                }
            },
            config = getTextFieldConfig(
                colorTokens = colorTokens,
                typographyTokens = typography,
                labelText = hintText,
                shouldShowError = shouldShowInputError(
                    validationManager,
                    formState.selectedType,
                    formState.inputText,
                ),
                testTag = R.string.checkin_from_menu_input_test_tag,
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            ),
        )

        CheckInInputErrorText(
            hasInteracted = formState.hasInteracted,
            inputText = formState.inputText,
            selectedType = formState.selectedType,
            validationManager = validationManager,
            options = formState.options,
            colorTokens = colorTokens,
            typography = typography,
        )

        // Uses the full-format check and not the delayed one that controls the error text, so
        // e-ticket input "12345" shows no error yet keeps the button disabled until it has exactly
        // 13 digits.
        val buttonEnabled = formState.inputText.isNotBlank() &&
            !hasInputErrorCompose(validationManager, formState.selectedType, formState.inputText) &&
            formState.lastName.isNotBlank()

        CustomButtonView(
            modifier = androidx.compose.ui.Modifier
                .padding(top = Dimensions.Padding.M)
                .testTag(stringResource(R.string.checkin_from_menu_check_in_test_tag)),
            buttonConfig = CustomButtonConfig(
                text = stringResource(R.string.continue_to_checkin_str),
                type = CustomButtonType.Primary,
                isEnabled = buttonEnabled,
                cornerRadius = Dimensions.CornerRadius.XL,
            ),
            onButtonClick = remember(callbacks) { { callbacks.onSearchClick() } },
        )

        Text(
            text = stringResource(R.string.checkin_from_menu_intro),
            modifier = androidx.compose.ui.Modifier.padding(top = Dimensions.Padding.M),
            style = applyTypography(TextStyle(), typography.bodyLg),
        )
    }

    @Composable
    private fun LookupByRow(
        selectedType: SearchTermType,
        onSelectedTypeChange: (SearchTermType) -> Unit,
        options: Array<String>,
        colorTokens: BasicTokens.ColorTokens,
        typography: BasicTokens.TypographyTokens,
    ) {
        Row(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .padding(vertical = Dimensions.Padding.ML),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
            // Lives inside the row, so the menu's open state is local to this composable and
            // resets if the row leaves composition.
            var lookupExpanded by remember { mutableStateOf(false) }

            Text(
                text = stringResource(R.string.checkin_from_menu_lookup_by),
                style = applyTypography(TextStyle(), typography.bodyDefault),
            )
            // Reads the label by enum ordinal; an options array shorter than the enum would throw
            // ArrayIndexOutOfBoundsException here.
            Text(
                text = options[selectedType.ordinal],
                modifier = androidx.compose.ui.Modifier
                    .padding(start = Dimensions.Padding.S)
                    .clickable { lookupExpanded = !lookupExpanded },
                color = colorTokens.textAndIcon.linkStandard,
                style = applyTypography(TextStyle(), typography.bodyLg),
            )

            // Takes up the remaining row width after the two texts.
            Spacer(modifier = androidx.compose.ui.Modifier.weight(1f))

            // Picking an item passes false for expanded, so a selection also closes the menu.
            LookUpByMenu(
                expanded = lookupExpanded,
                onExpandedChange = remember { { lookupExpanded = it } },
                onLookupByChange = remember(onSelectedTypeChange) {
                    { type, expanded ->
                        lookupExpanded = expanded
                        onSelectedTypeChange(type)
                    }
                },
            )
        }
    }

    @Composable
    private fun CheckInInputErrorText(
        hasInteracted: Boolean,
        inputText: String,
        selectedType: SearchTermType,
        validationManager: ValidationManager,
        options: Array<String>,
        colorTokens: BasicTokens.ColorTokens,
        typography: BasicTokens.TypographyTokens,
    ) {
        // Before any input, nothing is shown. A blank field after input shows the required-field
        // message with the current option label. Format errors appear only once
        // shouldShowInputError allows them, so e-ticket "12345" shows no message, while a
        // 13-character "12345678901AB" shows the invalid e-ticket text.
        if (hasInteracted && inputText.isBlank()) {
            Text(
                text = stringResource(R.string.validation_required_field, options[selectedType.ordinal]),
                color = colorTokens.status.error,
                style = applyTypography(TextStyle(), typography.bodySm),
            )
        } else if (hasInteracted && selectedType == SearchTermType.CONFIRMATION_CODE &&
            shouldShowInputError(validationManager, selectedType, inputText)
        ) {
            Text(
                text = stringResource(R.string.validation_invalid_confirmcode),
                color = colorTokens.status.error,
                style = applyTypography(TextStyle(), typography.bodySm),
            )
        } else if (hasInteracted && selectedType == SearchTermType.E_TICKET_NUMBER &&
            shouldShowInputError(validationManager, selectedType, inputText)
        ) {
            Text(
                text = stringResource(R.string.validation_invalid_eticket_number),
                color = colorTokens.status.error,
                style = applyTypography(TextStyle(), typography.bodySm),
            )
        }
    }

    @Composable
    private fun CheckInAlertDialog(
        alertState: MutableState<AlertState?>,
        foundReservation: Reservation?,
        reservationVM: ReservationViewModel,
        activity: ComponentActivity,
        context: android.content.Context,
    ) {
        // Read once per composition, so the button lambdas below act on this snapshot even after
        // alertState is cleared.
        val currentAlert = alertState.value
        if (currentAlert != null) {
            SimpleAlertDialog(
                config = AlertDialogConfig(
                    cornerRadius = Dimensions.CornerRadius.NO_RADIUS,
                    title = currentAlert.title,
                    description = currentAlert.message,
                    positiveActionLabel = stringResource(R.string.txtOK),
                    onPositiveAction = remember(currentAlert, alertState, foundReservation, context, activity) {
                        {
                            // The route is read from the snapshot before the alert is cleared;
                            // clearing it removes the dialog on the next recomposition.
                            val route = currentAlert.errorType?.errorBanner?.route
                            alertState.value = null
                            // Without a route, OK only posts RESERVATION_ADDED_MANUALLY on the bus
                            // with the found reservation, and does nothing when none was found.
                            if (route == null) {
                                foundReservation?.let {
                                    BusProvider.getInstance().post(
                                        com.ixleto.android.core.bus.events.Event(
                                            EventType.RESERVATION_ADDED_MANUALLY,
                                            it,
                                        ),
                                    )
                                }
                            } else {
                                handleAlertRoute(route, foundReservation, context, activity)
                            }
                        }
                    },
                    onNegativeAction = remember(alertState, foundReservation, reservationVM) {
                        {
                            // The negative action dismisses the dialog and deletes the found
                            // reservation by its confirmation code; it does nothing more when no
                            // reservation or code is present.
                            alertState.value = null
                            foundReservation?.confirmationCode?.let {
                                reservationVM.deleteReservation(it)
                            }
                        }
                    },
                ),
            )
        }
    }

    private fun handleAlertRoute(
        route: CheckInEligibilityBannerRoute,
        foundReservation: Reservation?,
        context: android.content.Context,
        activity: ComponentActivity,
    ) {
        // SecureInfo and EmergencyContact open the reservation change screen only when both a
        // reservation and its first passenger exist. ExternalLink opens its link. FlightDetails,
        // Passport and ContactTracing end this activity through navigateToFlightCard. SeatMap
        // opens for the first flight only when one exists.
        when (route) {
            is CheckInEligibilityBannerRoute.SecureInfoRoute,
            is CheckInEligibilityBannerRoute.EmergencyContactRoute,
            -> foundReservation?.let { reservation ->
                reservation.firstPassenger?.let { passenger ->
                    activity.startActivity(
                        com.ixleto.android.activities.reservationchange.ReservationChangeActivity
                            .newIntent(context, reservation.confirmationCode, passenger.lastName),
                    )
                }
            }

            is CheckInEligibilityBannerRoute.ExternalLinkRoute ->
                ExternalLinkIntents.openLink(context, route.externalLink)

            is CheckInEligibilityBannerRoute.FlightDetailsRoute,
            is CheckInEligibilityBannerRoute.PassportRoute,
            is CheckInEligibilityBannerRoute.ContactTracingRoute,
            -> foundReservation?.let { navigateToFlightCard(it, route) }

            CheckInEligibilityBannerRoute.SeatMapRoute -> foundReservation?.firstFlight?.let { flight ->
                activity.startActivity(
                    com.ixleto.android.seatswebview.expresscheckin.seatmap
                        .ExpressCheckInSeatMapWebViewActivity.newIntent(
                            activity,
                            flight,
                            foundReservation,
                        ),
                )
            }
        }
    }

    /**
     * The defaults give no error state, no test tag and no keyboard options; the label composable
     * is shown in place of a separate placeholder.
     */
    @Composable
    private fun getTextFieldConfig(
        colorTokens: BasicTokens.ColorTokens,
        typographyTokens: BasicTokens.TypographyTokens,
        labelText: String,
        shouldShowError: Boolean = false,
        testTag: Int? = null,
        keyboardOptions: KeyboardOptions? = null,
    ): CustomTextFieldConfig {
        return CustomTextFieldConfig(
            label = {
                TextFieldPlaceholder(
                    typography = typographyTokens,
                    colors = colorTokens,
                    placeholderText = labelText,
                )
            },
            isError = shouldShowError,
            testTagId = testTag,
            keyboardOptions = keyboardOptions,
            offsetX = -Dimensions.Padding.S,
        )
    }

    private fun extractQueryParameter(
        data: Uri,
        fragment: String?,
        vararg keys: String,
    ): String {
        if (data.isHierarchical) {
            // Try fragment first for fragment-based delimiters (#/?param=value)
            if (fragment != null && fragment.startsWith("/?")) {
                // Dropping the leading "/" leaves "?RECLOC=ABC123", which Uri.parse reads as a
                // relative URI with only a query, so getQueryParameter works on it.
                val queryPart = fragment.substring(1)
                val fragmentUri = Uri.parse(queryPart)
                if (fragmentUri.isHierarchical) {
                    keys.firstNotNullOfOrNull { fragmentUri.getQueryParameter(it) }?.let { return it }
                }
            }
            // Fall back to query parameters (? in URL)
            return keys.firstNotNullOfOrNull { data.getQueryParameter(it) } ?: ""
        }
        return ""
    }

    /**
     * Uses the activity's focused view, not the context, for the window token; with nothing
     * focused the keyboard is left as it is.
     */
    private fun hideKeyboard(context: android.content.Context) {
        val inputMethodManager =
            context.getSystemService(INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        currentFocus?.windowToken?.let { windowToken ->
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    private fun navigateToFlightCard(
        foundReservation: Reservation,
        route: CheckInEligibilityBannerRoute? = null,
    ) {
        // For reservation "ABC123" reached through PassportRoute, the result carries index 1,
        // CONFIRMATION_CODE "ABC123" and show_international_travel_docs true; with no route the
        // flag is false.
        val intent = Intent().apply {
            putExtra("home_screen_navigation_index", 1)
            putExtra("CONFIRMATION_CODE", foundReservation.confirmationCode)
            putExtra(
                "show_international_travel_docs",
                route is CheckInEligibilityBannerRoute.PassportRoute ||
                    route is CheckInEligibilityBannerRoute.ContactTracingRoute,
            )
        }
        // The result must be set before finish so the caller's result callback receives it.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    internal fun showLoadingDialog(config: ObserverConfig) {
        // Showing a dialog on a finishing or destroyed activity makes the window manager throw, so
        // late state emissions skip the show.
        if (!isFinishing && !isDestroyed) {
            config.loadingDialog.show()
        }
    }
}

/**
 * Item labels come from the enum names with underscores turned into spaces, e.g. "E TICKET
 * NUMBER". They are not the localized options array labels shown in the row.
 */
@Composable
private fun LookUpByMenu(
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    onLookupByChange: (SearchTermType, Boolean) -> Unit
) {
    DropdownMenu(
        expanded = expanded, onDismissRequest = {
            onExpandedChange(false)
        }) {
        DropdownMenuItem(text = { Text(text = SearchTermType.CONFIRMATION_CODE.name.replace("_", " ")) }, onClick = {
            onLookupByChange(
                SearchTermType.CONFIRMATION_CODE,
                false
            )
        })
        DropdownMenuItem(
            text = { Text(text = SearchTermType.E_TICKET_NUMBER.name.replace("_", " ")) },
            onClick = { onLookupByChange(SearchTermType.E_TICKET_NUMBER, false) })
    }
}

/**
 * E-tickets use hasEticketErrorCompose; every other type is checked against six ASCII letters or
 * digits, so "ABC123" matches the pattern and "ABC12" or "ABC-12" do not.
 */
fun hasInputErrorCompose(
    validationManager: ValidationManager,
    selectedType: SearchTermType,
    input: String
): Boolean {
    return when (selectedType) {
        SearchTermType.E_TICKET_NUMBER -> hasEticketErrorCompose(input)
        else -> validationManager.hasRegexError(input, "^[A-Za-z0-9]{6}$")
    }
}

/**
 * Determines if an error message should be displayed for the input field.
 * This prevents showing errors while the user is still typing.
 */
fun shouldShowInputError(
    validationManager: ValidationManager,
    selectedType: SearchTermType,
    input: String
): Boolean {
    // Do not show error if the field is empty (untouched)
    if (input.isBlank()) return false

    // Determine the required length based on the selected lookup type
    val maxLength = when (selectedType) {
        // These lengths match the 13-digit e-ticket rule and the six-character code pattern in
        // hasInputErrorCompose, and the three must stay in step.
        SearchTermType.E_TICKET_NUMBER -> 13
        else -> 6
    }

    // Only show the error if the user has typed enough characters (>= required length)
    // AND the current content fails validation (e.g., wrong characters/format).
    return input.length >= maxLength && hasInputErrorCompose(
        validationManager,
        selectedType,
        input
    )
}

/**
 * Validates an E-ticket number.
 * @return true if the ticket is invalid (has error), false otherwise.
 */
fun hasEticketErrorCompose(input: String): Boolean {
    // Blank input is not an error here; the required-field message is decided separately in
    // CheckInInputErrorText.
    if (input.isBlank()) return false
    // The '0'..'9' range accepts only ASCII digits, whereas Char.isDigit would also accept digits
    // from other scripts.
    val isNumeric = input.all { it in '0'..'9' }
    val hasValidLength = input.length == 13
    // "1234567890123" has no error; "123456789012" fails on length and "12345678901AB" fails as
    // non-numeric.
    return !isNumeric || !hasValidLength
}

/**
 * Performs the reservation search.
 */
fun performSearch(
    selectedType: SearchTermType,
    inputString: String,
    lastName: String,
    reservationVM: ReservationViewModel
) {
    // The request carries the search term with the type's value code, a null third argument, and
    // the last name in the last position.
    val request = ReservationSearchRequest(
        inputString,
        selectedType.value,
        null,
        lastName
    )
    // The result is not returned here; it arrives through reservationStateFlow and the reservation
    // observer set up in CheckInScreenContent.
    reservationVM.dispatch(ReservationIntent.ReservationSearchIntent(request))
}
