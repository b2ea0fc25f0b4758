/*
 * Collects passport details for the passengers in a reservation, which arrives as JSON in the
 * launching intent. The Compose form sends field changes to PassportViewModel. When the user taps
 * a picker field, the view model emits a selection event; the activity answers by opening a list
 * dialog or date picker and recording which passenger row is being edited. Each pick goes back to
 * the view model as an update event tagged with that row index. The composed tree observes four
 * view-model flows and shows progress, error dialogs or a successful finish from the validation
 * and submit results.
 */
package com.ixleto.android.activities.passport

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.docverification.PassengerReservationDetail
import com.ixleto.android.models.network.State
import com.ixleto.android.models.passport.PassengersReservationDetails
import com.ixleto.android.models.passport.PassportSelectionField
import com.ixleto.android.models.passport.PassportUpdateEvent
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.PassportFormError
import com.ixleto.android.models.state.Result
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.GuiUtils
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.views.SimpleAlertDialog
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.utils.v2.ExternalLinkIntentsV2
import com.ixleto.android.viewmodel.intltravel.PassportViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import com.ixleto.android.views.passport.PassportFormScreen
import com.google.gson.Gson
import java.util.Calendar
import java.util.GregorianCalendar
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class PassportFormActivity : AppCompatActivity() {
    private val passportViewModel: PassportViewModel by inject()
    private val featureManager: FeatureManager by inject()
    private val themeService: ThemeService by inject()
    /**
     * Read once, when the activity instance is constructed. The cast throws if the theme service's
     * current value is not an AppTheme.
     */
    private val currentTheme = themeService.currentTheme.value as AppTheme

    /**
     * Shared by the submit flow and the country-list flow. It is created on first use, so the
     * first call may be either show or dismiss.
     */
    private val loadingDialog by lazy {
        AlaskaProgressDialog.createThemedProgressDialog(
            this,
            getString(R.string.loading),
            currentTheme.basicTokens.color
        )
    }

    /**
     * Index of the passenger row whose picker is open, shared by every dialog callback. The
     * dialogs are built once and reused, so each callback reads this field when the user picks
     * rather than capturing a value. It stays 0 until a selection event sets it.
     */
    private var currentSelectedIndex = 0

    /**
     * Options are the keys of genderSelection, in that map's iteration order. The list is copied
     * when the dialog is first used and is not rebuilt afterwards.
     */
    private val genderDialog by lazy {
        createDialog(ArrayList(passportViewModel.genderSelection.keys)) { selected ->
            passportViewModel.onPassportUpdateEvent(
                PassportUpdateEvent.SetGender(selected, currentSelectedIndex)
            )
        }
    }

    private val docTypeDialog by lazy {
        createDialog(ArrayList(passportViewModel.docTypeSelection.keys)) { selected ->
            passportViewModel.onPassportUpdateEvent(
                PassportUpdateEvent.SetDocumentType(selected, currentSelectedIndex)
            )
        }
    }

    /**
     * Country names are taken from countrySelection's current value when this dialog is first
     * used, and that list is kept for the life of the activity.
     */
    private val citizenshipDialog by lazy {
        val countries = passportViewModel.countrySelection.value.map { it.name }
        createDialog(ArrayList(countries)) { selected ->
            passportViewModel.onPassportUpdateEvent(
                PassportUpdateEvent.SetCitizenship(selected, currentSelectedIndex)
            )
        }
    }

    /**
     * Built separately from the citizenship dialog so that each one sends its own update event
     * type. Both read the same country snapshot rule.
     */
    private val countryOfResidenceDialog by lazy {
        val countries = passportViewModel.countrySelection.value.map { it.name }
        createDialog(ArrayList(countries)) { selected ->
            passportViewModel.onPassportUpdateEvent(
                PassportUpdateEvent.SetCountryOfResidence(selected, currentSelectedIndex)
            )
        }
    }

    /**
     * Decoded from the extra that getIntent writes, so the key string here and in getIntent must
     * stay identical.
     */
    private val passengerResDetails by lazy {
        Gson().fromJson(
            intent.getStringExtra("passport_entry_request"),
            PassengersReservationDetails::class.java,
        )
    }

    /**
     * Builds a plain single-choice list in which tapping a row closes the dialog and passes that
     * row's text to the callback. A null adapter item is passed as an empty string.
     */
    private fun createDialog(items: List<String>, onDataSelected: (String) -> Unit): AlertDialog {
        val builder = AlertDialog.Builder(this)
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, items)

        builder.setAdapter(adapter) { _, index ->
            val selected = adapter.getItem(index) ?: ""
            onDataSelected(selected)
        }
        return builder.create()
    }

    /**
     * A new picker is built on every call, opening on today's date. It reports the chosen date as
     * MM/dd/yyyy tagged with the current passenger index, and its allowed range depends on the
     * field type.
     */
    private fun getDatePicker(passportDatePickerFieldType: PassportDatePickerFieldType): DatePickerDialog {
        val calendar = Calendar.getInstance()
        val datePicker = DatePickerDialog(
            this,
            GuiUtils.getDatePickerDialogStyle(),
            { _, year, month, day ->
                val selected = GregorianCalendar(year, month, day)
                // DatePicker months are zero-based, and so is GregorianCalendar's month argument,
                // so they line up. Month index 2 becomes the third month and is formatted as 03.
                val selectedDate = AlaskaDateUtil.convertTimeFromMilliSeconds(
                    selected.time.time, "MM/dd/yyyy"
                )
                val updateEvent = when (passportDatePickerFieldType) {
                    PassportDatePickerFieldType.BirthDate -> {
                        PassportUpdateEvent.SetBirthdate(selectedDate, currentSelectedIndex)
                    }

                    PassportDatePickerFieldType.ExpirationDate -> {
                        PassportUpdateEvent.SetExpirationDate(selectedDate, currentSelectedIndex)
                    }

                    PassportDatePickerFieldType.IssueDate -> {
                        PassportUpdateEvent.SetIssueDate(selectedDate, currentSelectedIndex)
                    }
                }
                passportViewModel.onPassportUpdateEvent(updateEvent)
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        ).apply {
            // Clears the window background so only the themed picker content is drawn.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        datePicker.datePicker.apply {
            // Birth and issue dates cannot be later than calendarAtTwelveAM. Of the three field
            // types, only ExpirationDate reaches the else branch, so it cannot be earlier than
            // that value.
            when (passportDatePickerFieldType) {
                PassportDatePickerFieldType.BirthDate,
                PassportDatePickerFieldType.IssueDate,
                    -> {
                    this.maxDate = passportViewModel.calendarAtTwelveAM.timeInMillis
                }

                else -> {
                    this.minDate = passportViewModel.calendarAtTwelveAM.timeInMillis
                }
            }
        }
        return datePicker
    }

    /**
     * Order matters here. initPassportRequest runs before setContent, so the first composition
     * already reads the passenger requests. The two collectors run in separate coroutines because
     * each collect suspends for as long as its flow is active; a single launch would never reach
     * the second call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackPassportAnalytics()
        passportViewModel.initPassportRequest(passengerResDetails)

        lifecycleScope.launch {
            initializeSelectionEvent()
        }

        lifecycleScope.launch {
            initializeCountrySelection()
        }
        // Each collectAsState recomposes this tree when its flow changes. The two result screens
        // below are drawn after the form inside the same Box, so their dialogs appear over it.
        setContent {
            val submitState by passportViewModel.submitState.collectAsState()
            val passportValidateState by passportViewModel.passportValidateState.collectAsState()
            val passportEntryRequests by passportViewModel.passportEntryRequests.collectAsState()
            val areAllFieldsValid: Boolean by passportViewModel.areAllFieldsValid.collectAsState()

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        colorResource(id = R.color.gray_light_secondary)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                setupEdgeToEdge()
                AppTheme {
                    val txtPassport = getString(R.string.title_activity_checkin_mp)

                    SecondaryLevelHeaderView(
                        headerConfig = HeaderConfig(
                            leftActionButtonImage = R.drawable.ic_back_btn,
                            title = txtPassport,
                            onLeftActionButtonOnClick = { onBackPressedDispatcher.onBackPressed() }
                        )

                    )
                }
                Box(
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Submit is enabled only while the view model reports that every field is
                    // valid.
                    val customButtonConfig = CustomButtonConfig(
                        text = stringResource(R.string.passport_field_submit_button),
                        isEnabled = areAllFieldsValid,
                    )
                    // Field taps go to onPassportFieldSelectionTypeEvent, which feeds the
                    // selection flow collected in initializeSelectionEvent. Direct text edits go
                    // straight to onPassportUpdateEvent. On submit, the per-passenger analytics
                    // run again before the submit event and the submit call.
                    PassportFormScreen(
                        onPassportFieldSelectionTypeEvent = passportViewModel::onPassportFieldSelectionTypeEvent,
                        onSelectedPassengers = passportViewModel::onSelectedPassengers,
                        onPassportUpdateEvent = passportViewModel::onPassportUpdateEvent,
                        passportRequests = passportEntryRequests,
                        submitButtonConfig = customButtonConfig,
                        showIssueDate = featureManager.isCarrierConnectClimb2Enabled(),
                        theme = currentTheme,
                        onSubmit = {
                            trackPassportAnalytics()
                            DocVerificationAnalytics.trackProp3(
                                DocVerificationAnalytics.PROP3.PASSENGER_DETAILS_SUBMIT_CLICKED
                            )
                            passportViewModel.onSubmit()
                        }
                    )
                    // Draws nothing while the validation state is null or Loading; otherwise it
                    // shows the matching dialog or resets the state.
                    PassportValidateStateScreen(passportValidateState)
                    SubmitStateScreen(submitState)
                }
            }
        }
    }

    /**
     * On Success, the state is reset straight away. On a known error, an alert stays on screen
     * until OK resets the state, and the reset makes the dialog leave on the next recomposition.
     */
    @Composable
    fun PassportValidateStateScreen(state: Result<Any, PassportFormError>? = null) {
        state?.let {
            when (state) {
                is Result.Loading -> {
                }

                is Result.Success -> {
                    passportViewModel.resetPassportValidateState()
                }

                is Result.Error -> {
                    when (state.error) {
                        PassportFormError.INVALID_DOC_TYPE -> {
                            val messageStr = stringResource(R.string.international_doc_others_msg)
                            val okStr = stringResource(R.string.txtOK)

                            SimpleAlertDialog(
                                AlertDialogConfig(
                                    description = messageStr,
                                    positiveActionLabel = okStr,
                                    onPositiveAction = {
                                        passportViewModel.resetPassportValidateState()
                                    }
                                )
                            )
                        }

                        PassportFormError.INVALID_NAME_FIELDS -> {
                            val messageStr = stringResource(R.string.passport_error_dialog_first_and_last_name)
                            val okStr = stringResource(R.string.txtOK)

                            SimpleAlertDialog(
                                AlertDialogConfig(
                                    description = messageStr,
                                    positiveActionLabel = okStr,
                                    onPositiveAction = {
                                        passportViewModel.resetPassportValidateState()
                                    }
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Drives the shared progress dialog from composition. Loading shows it, and every other
     * outcome dismisses it. Success returns RESULT_OK with an empty intent and closes the screen.
     * A NO_INTERNET error offers OK, which resets the submit state. Any other error offers a phone
     * call or "not now"; only "not now" resets the state, while the call action just starts the
     * dialer intent with the number from resources.
     */
    @Composable
    fun SubmitStateScreen(state: Result<Any, CustomNetworkError>? = null) {
        state?.let {
            when (state) {
                is Result.Loading -> {
                    loadingDialog.show()
                }

                is Result.Success -> {
                    loadingDialog.dismiss()
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                }

                is Result.Error -> {
                    loadingDialog.dismiss()
                    when (state.error) {
                        CustomNetworkError.NO_INTERNET -> {
                            val titleStr = stringResource(R.string.dialog_data_lost_title)
                            val messageStr = stringResource(R.string.dialog_data_lost_msg)
                            val okStr = stringResource(R.string.txtOK)

                            SimpleAlertDialog(
                                AlertDialogConfig(
                                    title = titleStr,
                                    description = messageStr,
                                    positiveActionLabel = okStr,
                                    onPositiveAction = {
                                        passportViewModel.resetSubmitState()
                                    }
                                )
                            )
                        }

                        else -> {
                            val titleStr = stringResource(R.string.passport_error_dialog_title)
                            val messageStr = stringResource(R.string.passport_error_dialog_description)
                            val positiveButton = stringResource(R.string.call)
                            val negativeButton = stringResource(R.string.not_now)

                            SimpleAlertDialog(
                                AlertDialogConfig(
                                    title = titleStr,
                                    description = messageStr,
                                    positiveActionLabel = positiveButton,
                                    negativeActionLabel = negativeButton,
                                    onPositiveAction = {
                                        ExternalLinkIntentsV2.callPhoneNumber(
                                            this,
                                            getString(R.string.no_lap_infant_phone_link)
                                        )
                                    },
                                    onNegativeAction = {
                                        passportViewModel.resetSubmitState()
                                    }
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends two events for each passenger document: a manual-entry event carrying the form type
     * the view model derives for that passenger, and a page view with the passport variable. With
     * 3 passengers this makes 6 calls, 3 of them identical page views. It runs at creation and
     * again on every submit.
     */
    private fun trackPassportAnalytics() {
        passengerResDetails.passengerReservationDocs.forEach { passengerReservationDetail: PassengerReservationDetail ->
            val passportFormType = passportViewModel.getPassportFormType(passengerReservationDetail)

            DocVerificationAnalytics.trackManualPassportEntryClicked(
                passengerResDetails.entryPoint,
                passportFormType
            )

            DocVerificationAnalytics.trackPageWithVariables(
                DocVerificationAnalytics.PAGENAME.PASSENGER_DETAILS,
                DocVerificationAnalytics.CHANNEL.INTERNATIONAL_TRAVEL,
                hashMapOf(
                    DocVerificationAnalytics.EVARKEY.EVAR119.value to
                        DocVerificationAnalytics.EVARVALUE.PASSPORT.value
                )
            )
        }
    }

    /**
     * Suspends for as long as the selection flow is active. The keyboard is hidden first so the
     * dialog is not drawn under it. Each branch shows its dialog and then yields the passenger
     * index, which is stored in currentSelectedIndex. show() does not block, so the index is
     * already stored before the user can pick. Any other selection type resets the index to 0 and
     * opens nothing.
     */
    private suspend fun initializeSelectionEvent() {
        passportViewModel.passportSelection.collect { passportSelectionField ->
            hideKeyboard()
            currentSelectedIndex = when (passportSelectionField) {
                is PassportSelectionField.Gender -> {
                    // The shared dialog is dismissed before show(), so a repeated event re-opens
                    // it instead of stacking a second copy.
                    if (genderDialog.isShowing) genderDialog.dismiss()
                    genderDialog.show()
                    passportSelectionField.index
                }

                is PassportSelectionField.Birthdate -> {
                    // A fresh picker is needed each time because its range and result event depend
                    // on the field type.
                    val datePicker = getDatePicker(PassportDatePickerFieldType.BirthDate)
                    if (datePicker.isShowing) datePicker.dismiss()
                    datePicker.show()
                    passportSelectionField.index
                }

                is PassportSelectionField.ExpirationDate -> {
                    val datePicker = getDatePicker(PassportDatePickerFieldType.ExpirationDate)
                    if (datePicker.isShowing) datePicker.dismiss()
                    datePicker.show()
                    passportSelectionField.index
                }

                is PassportSelectionField.IssueDate -> {
                    val datePicker = getDatePicker(PassportDatePickerFieldType.IssueDate)
                    if (datePicker.isShowing) datePicker.dismiss()
                    datePicker.show()
                    passportSelectionField.index
                }

                is PassportSelectionField.DocumentType -> {
                    if (docTypeDialog.isShowing) docTypeDialog.dismiss()
                    docTypeDialog.show()
                    passportSelectionField.index
                }

                is PassportSelectionField.Citizenship -> {
                    if (citizenshipDialog.isShowing) citizenshipDialog.dismiss()
                    citizenshipDialog.show()
                    passportSelectionField.index
                }

                is PassportSelectionField.CountryResidence -> {
                    if (countryOfResidenceDialog.isShowing) countryOfResidenceDialog.dismiss()
                    countryOfResidenceDialog.show()
                    passportSelectionField.index
                }

                else -> 0
            }
        }
    }

    /**
     * Mirrors the country-list load on the shared progress dialog: it is shown while loading and
     * dismissed on data or on error. The country dialogs read their list from countrySelection,
     * not from these states.
     */
    private suspend fun initializeCountrySelection() {
        passportViewModel.getCountryList().collect { state ->
            when (state) {
                is State.DataState -> {
                    loadingDialog.dismiss()
                }

                is State.ErrorState -> {
                    loadingDialog.dismiss()
                }

                is State.LoadingState -> {
                    loadingDialog.show()
                }
            }
        }
    }

    /**
     * Works only when a view has focus, because the focused view's window token identifies the
     * keyboard to close.
     */
    private fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * start suits callers that ignore the result. Callers that want the RESULT_OK sent on a
     * successful submit can launch the intent from getIntent themselves. Both serialize the
     * details with Gson under the key that passengerResDetails reads back.
     */
    companion object {
        fun start(
            context: Context,
            passengerResDetails: PassengersReservationDetails
        ) {
            val intent = getIntent(context, passengerResDetails)
            context.startActivity(intent)
        }

        fun getIntent(
            context: Context,
            passengerResDetails: PassengersReservationDetails
        ): Intent {
            val intent = Intent(context, PassportFormActivity::class.java)
            intent.putExtra("passport_entry_request", Gson().toJson(passengerResDetails))
            return intent
        }
    }
}
