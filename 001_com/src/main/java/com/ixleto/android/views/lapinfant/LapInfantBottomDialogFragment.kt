/*
 * Bottom sheet dialog for adding, updating or removing a lap infant on a booking, drawn in Compose
 * from the activity-scoped view model's lapInfantState and a Compose-state bottomSheetConfig. Form
 * callbacks from LapInfantBottomSheetBehaviour pass each edit to the view model, then rewrite the
 * config to enable the action button, switch Close to Discard, or show the birthdate error.
 * Submits go through handleAddLapInfant or handleRemoveLapInfant, which pick the V2 or V1 request
 * by feature flag and fall back to V1 when no airport code is known. Separate collector classes
 * read the response flows and call back into this fragment. An update runs as a removal followed
 * by an add, and on dismiss the caller's onResult receives isShowSummary.
 */
package com.ixleto.android.views.lapinfant

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.graphics.drawable.toDrawable
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.checkin.SecureDocsUtility
import com.ixleto.android.databinding.FragmentLapInfantBottomDialogBinding
import com.ixleto.android.managers.analytics.LapInfantAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.lapinfant.LapInfantModel
import com.ixleto.android.models.lapinfant.LapInfantPostRequest
import com.ixleto.android.models.network.State
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.BuildUtil
import com.ixleto.android.utils.GuiUtils
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.config.LapInfantBottomSheetConfig
import com.ixleto.android.utils.compose.config.LapInfantBottomSheetFormConfig
import com.ixleto.android.utils.compose.views.SimpleAlertDialog
import com.ixleto.android.utils.featuretoggle.isGenderXOptionsEnabled
import com.ixleto.android.utils.v2.ExternalLinkIntentsV2
import com.ixleto.android.viewmodel.lapinfant.LapInfantViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar

class LapInfantBottomDialogFragment :
    BottomSheetDialogFragment(),
    LapInfantBottomSheetBehaviour {
    private lateinit var binding: FragmentLapInfantBottomDialogBinding

    private val themeService: ThemeService by inject()
    /**
     * Read once while the fragment is being constructed, which resolves the injected ThemeService
     * at that point; later theme changes are not seen here.
     */
    private val currentTheme: AppTheme = themeService.currentTheme.value
    internal val lapInfantViewModel: LapInfantViewModel by activityViewModel()

    /**
     * Held in Compose state and read inside setContent, so the sheet is drawn from whatever config
     * was last assigned. The update helpers below change nested configs with apply and then assign
     * a copy of the outer config.
     */
    private var bottomSheetConfig: LapInfantBottomSheetFormConfig by mutableStateOf(
        LapInfantBottomSheetConfig.getAddStateLapInfantBottomSheetConfig(this, themeService)
    )

    /**
     * Assigned in onCreateDialog; hideKeyboard, the peek-height callback and onCloseOrDiscardClick
     * all need it to exist first.
     */
    private lateinit var dialog: BottomSheetDialog

    /**
     * Resolved on first use and kept for the fragment's lifetime, so the passenger list does not
     * change after the picker first opens.
     */
    private val selectedPassengersMap by lazy {
        lapInfantViewModel.getPassengerSelection()
    }

    /**
     * Rows hold full names in the same order as selectedPassengersMap, so a tapped row position
     * indexes that list directly.
     */
    private val seatedPassengerAdapter by lazy {
        ArrayAdapter(
            requireActivity(),
            android.R.layout.simple_list_item_1,
            selectedPassengersMap.map { it.fullName }.toMutableList()
        )
    }

    private val seatedPassengerOptionDialog by lazy {
        AlertDialog.Builder(requireActivity()).apply {
            setAdapter(seatedPassengerAdapter) { _, position ->
                onSelectedPassengerUpdate(
                    if (selectedPassengersMap.lastIndex >= position) {
                        selectedPassengersMap[position]
                    } else {
                        LapInfantModel.SelectedPassenger()
                    }
                )
            }
        }.create()
    }

    private val genderMap by lazy {
        // Only the keys of this map are offered as choices, and the chosen key string is what
        // reaches the view model.
        SecureDocsUtility.getGenders(
            false,
            isGenderXOptionsEnabled()
        )
    }

    private val genderAdapter by lazy {
        ArrayAdapter(
            requireActivity(),
            android.R.layout.simple_list_item_1,
            ArrayList(genderMap.keys)
        )
    }

    private val genderOptionDialog by lazy {
        AlertDialog.Builder(requireActivity()).apply {
            setAdapter(genderAdapter) { _, position ->
                onGenderUpdate(genderAdapter.getItem(position).orEmpty())
            }
        }.create()
    }

    private val birthdateDatePicker by lazy {
        // Computed only when the picker is first opened, so the picker starts on the birthdate
        // stored at that moment, parsed with pattern MM/dd/yy, or on today if it is blank. It
        // reads lapInfantModelInfo, so the model must already have been drawn.
        val timeToValidCalendar =
            lapInfantModelInfo.birthdate
                .takeIf { it.isNotBlank() }
                ?.let { AlaskaDateUtil.convertGMTTimeToMilliSeconds(it, "MM/dd/yy") }
                ?: System.currentTimeMillis()

        val calendar =
            Calendar.getInstance().apply {
                timeInMillis = timeToValidCalendar
            }
        val datePickerDialog =
            DatePickerDialog(
                requireActivity(),
                GuiUtils.getDatePickerDialogStyle(),
                { _, year, monthOfYear, dayOfMonth ->
                    val birthdate =
                        AlaskaDateUtil.convertTimeFromMilliSeconds(
                            GregorianCalendar(year, monthOfYear, dayOfMonth).time.time,
                            "MM/dd/yyyy"
                        )!!

                    onBirthdateUpdate(birthdate)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        datePickerDialog.window!!.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        // Caps the picker at the current time, so no future birthdate can be chosen.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog
    }

    // Compose states for dialogs
    private var showConnectionErrorDialog by mutableStateOf(false)
    /**
     * Internal so the response collectors can raise this dialog; they set errorDescId first, and a
     * null id shows the generic network error.
     */
    internal var showLapInfantErrorDialog by mutableStateOf(false)
    internal var errorDescId: Int? = null

    /**
     * Created on first access, using the theme colour captured at construction.
     */
    internal val loadingDialog by lazy {
        AlaskaProgressDialog.createThemedProgressDialog(
            requireActivity(),
            getString(R.string.loading),
            currentTheme.basicTokens.color
        )
    }

    /**
     * Assigned during composition whenever the state carries lap infant info; any handler that
     * reads it before that first emission throws UninitializedPropertyAccessException.
     */
    internal lateinit var lapInfantModelInfo: LapInfantModel

    /**
     * Starts from newInstance's isFromSummary and becomes true after a successful plain removal;
     * onDismiss reports it through onResult.
     */
    internal var isShowSummary = false
    /**
     * True only when the sheet closes after a successful removal, which stops the close analytics
     * event from firing in onDismiss.
     */
    internal var isFromApi = false

    /**
     * Set only by newInstance; onDismiss calls it only when it has been set.
     */
    private lateinit var onResult: (Boolean) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run here, before onCreateDialog builds the dialog, for the custom bottom sheet
        // theme to apply.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Kept as a BottomSheetDialog so its behavior can be reached for the peek height and for
        // hiding the sheet.
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLapInfantBottomDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize lap infant data
        lapInfantViewModel.initializeLapInfantInfo()
        initDefaultActionState()
        binding.composeView.apply {
            setContent {
                // collectAsState recomposes this content on every new lapInfantState emission.
                val lapInfantStateFlow = lapInfantViewModel.lapInfantState.collectAsState()
                val lapInfantState = lapInfantStateFlow.value
                lapInfantState.error?.let { error ->
                    LaunchedEffect(error) { Toast.makeText(context, error, Toast.LENGTH_LONG).show() }
                }
                // Nothing is drawn until lapInfantInfo is non-null. Each recomposition refreshes
                // lapInfantModelInfo, so the click handlers build requests from the latest model.
                lapInfantState.lapInfantInfo?.let { model ->
                    lapInfantModelInfo = model
                    LapInfantBottomSheetView(model, bottomSheetConfig, { peekHeight ->
                        dialog.behavior.peekHeight = peekHeight.toInt()
                    })
                }
                if (showConnectionErrorDialog) {
                    ConnectionErrorDialog()
                }
                if (showLapInfantErrorDialog) {
                    LapInfantErrorDialog(errorDescId ?: R.string.network_error_generic)
                }
            }
        }
    }

    @Composable
    private fun ConnectionErrorDialog() {
        val title = androidx.compose.ui.res.stringResource(R.string.dialog_data_lost_title)
        val message = androidx.compose.ui.res.stringResource(R.string.dialog_data_lost_msg)
        val confirm = androidx.compose.ui.res.stringResource(R.string.txtOK)

        // OK only clears the flag, which removes the dialog on the next recomposition; it has no
        // other effect.
        SimpleAlertDialog(
            config = AlertDialogConfig(
                title = title,
                description = message,
                positiveActionLabel = confirm,
                onPositiveAction = { showConnectionErrorDialog = false }
            )
        )
    }

    @Composable
    private fun LapInfantErrorDialog(descId: Int) {
        val message = androidx.compose.ui.res.stringResource(descId)
        val callText = androidx.compose.ui.res.stringResource(R.string.call)
        val cancelText = androidx.compose.ui.res.stringResource(R.string.txt_cancel)

        // Only Cancel clears showLapInfantErrorDialog; Call opens the dialer with the number from
        // no_lap_infant_phone_link and leaves the flag as it is.
        SimpleAlertDialog(
            config = AlertDialogConfig(
                description = message,
                positiveActionLabel = callText,
                negativeActionLabel = cancelText,
                onPositiveAction = {
                    ExternalLinkIntentsV2.callPhoneNumber(
                        requireActivity(),
                        getString(R.string.no_lap_infant_phone_link)
                    )
                },
                onNegativeAction = { showLapInfantErrorDialog = false }
            )
        )
    }

    // region Lap infant interface
    override fun onAddOrUpdateBtnClick() {
        hideKeyboard()
        val cm = requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When offline, the connection dialog is raised and the method returns before any request
        // is built.
        if (!NetworkUtil.connectedToTheInternet(
                cm,
                BuildUtil.isBuildVersionGreaterThanOrEqualTo(Build.VERSION_CODES.M)
            )
        ) {
            showConnectionErrorDialog = true
            return
        }

        // A missing manage request or confirmation code makes the click do nothing.
        lapInfantViewModel.lapInfantManageRequest?.let { lapInfantManageRequest ->
            lapInfantManageRequest.confirmationCode?.let { confirmation ->
                if (lapInfantManageRequest.lapInfantUpdate != null) {
                    // In update mode the current infant is removed first with isFromUpdate true;
                    // handleSuccessfulDeletion then adds the edited infant back. If no update
                    // request is available, control falls through to a plain add.
                    lapInfantViewModel.getLapInfantToUpdate()?.let { lapInfantPostRequest ->
                        handleRemoveLapInfant(lapInfantPostRequest, true)
                        return
                    }
                }
                LapInfantAnalytics.trackAddLapInfantSheetAddButtonClicked()
                handleAddLapInfant(confirmation)
            }
        }
    }

    override fun onRemoveClick() {
        hideKeyboard()
        // Builds a remove request from the currently selected passenger's names and the infant in
        // the latest model; nothing happens without a confirmation code.
        lapInfantViewModel.lapInfantManageRequest?.confirmationCode?.let { confirmation ->
            handleRemoveLapInfant(
                LapInfantPostRequest(
                    action = ACTION_REMOVE,
                    confirmationCode = confirmation,
                    passenger =
                        LapInfantPostRequest.Passenger(
                            firstName = lapInfantModelInfo.selectedPassenger.firstName,
                            lastName = lapInfantModelInfo.selectedPassenger.lastName,
                            lapInfant = lapInfantModelInfo.toPassengerLapInfantRequest()
                        )
                )
            )
        }
    }

    override fun onCloseOrDiscardClick(isForceClose: Boolean) {
        hideKeyboard()
        // Closes when forced or when the button still reads Close. Otherwise the button reads
        // Discard, so the edits are reverted instead and the button goes back to Close, so a
        // second tap closes the sheet.
        if (isForceClose || bottomSheetConfig.closeOrDiscardConfig.textId == R.string.lap_infant_bottom_sheet_button_close) {
            dialog.behavior.state = BottomSheetBehavior.STATE_HIDDEN
            dismiss()
        } else {
            // Discard change back to original value
            lapInfantViewModel.onDiscardChanges()
            // Passing true clears the birthdate error and restores its description for the
            // reverted values.
            setBirthDateError(true)
            // Reset add and close/discard button, require user input so that user can add infant
            onAddButtonUpdate(false)
            onCloseOrDiscardButtonUpdate(false)
        }
    }

    override fun onSelectPassengerTextFieldClick() {
        hideKeyboard()
        // Each picker is created on first tap; it is dismissed before show so it is never shown
        // twice.
        if (seatedPassengerOptionDialog.isShowing) {
            seatedPassengerOptionDialog.dismiss()
        }
        seatedPassengerOptionDialog.show()
    }

    override fun onBirthdateTextFieldClick() {
        hideKeyboard()
        if (birthdateDatePicker.isShowing) {
            birthdateDatePicker.dismiss()
        }
        birthdateDatePicker.show()
    }

    override fun onGenderTextFieldClick() {
        hideKeyboard()
        if (genderOptionDialog.isShowing) {
            genderOptionDialog.dismiss()
        }
        genderOptionDialog.show()
    }

    override fun onFirstNameUpdate(firstName: String) {
        // The view model returns whether the whole form is now valid, and that result enables or
        // disables the action button; any edit switches Close to Discard.
        onAddButtonUpdate(lapInfantViewModel.onFirstNameUpdate(firstName))
        onCloseOrDiscardButtonUpdate(hasUpdate = true)
    }

    override fun onSelectedPassengerUpdate(selectedPassenger: LapInfantModel.SelectedPassenger) {
        onAddButtonUpdate(lapInfantViewModel.onSelectedPassengerUpdate(selectedPassenger))
        onCloseOrDiscardButtonUpdate(hasUpdate = true)
    }

    override fun onLastNameUpdate(lastName: String) {
        onAddButtonUpdate(lapInfantViewModel.onLastNameUpdate(lastName))
        onCloseOrDiscardButtonUpdate(hasUpdate = true)
    }

    override fun onGenderUpdate(gender: String) {
        onAddButtonUpdate(lapInfantViewModel.onGenderUpdate(gender))
        onCloseOrDiscardButtonUpdate(hasUpdate = true)
    }

    override fun onBirthdateUpdate(birthdate: String) {
        onAddButtonUpdate(lapInfantViewModel.onBirthdateUpdate(birthdate))
        // Set birthdate error only after birthdate field is updated
        onCloseOrDiscardButtonUpdate(hasUpdate = true)
        // Validity is checked only after a date has been picked, so an untouched birthdate field
        // never shows the error.
        setBirthDateError(lapInfantViewModel.isBirthdateValid(birthdate))
    }
    // endregion

    // region Utility functions
    private fun setBirthDateError(isValid: Boolean) {
        // true hides the error and shows the description; false shows the error message and drops
        // the description.
        bottomSheetConfig =
            bottomSheetConfig.copy(
                birthdateBasicTextFieldConfig =
                    bottomSheetConfig.birthdateBasicTextFieldConfig.apply {
                        isError = !isValid
                        errorMessageId = if (!isValid) R.string.lap_infant_bottom_sheet_birthdate_error else null
                        descriptionId = if (isValid) R.string.lap_infant_bottom_sheet_birthdate_description else null
                    }
            )
    }

    private fun onAddButtonUpdate(isAllValid: Boolean) {
        // Only isEnabled changes; the button label set by initDefaultActionState stays.
        bottomSheetConfig =
            bottomSheetConfig.copy(
                addOrUpdateBtnConfig =
                    bottomSheetConfig.addOrUpdateBtnConfig.apply {
                        isEnabled = isAllValid
                    }
            )
    }

    private fun onCloseOrDiscardButtonUpdate(hasUpdate: Boolean) {
        bottomSheetConfig =
            bottomSheetConfig.copy(
                closeOrDiscardConfig =
                    bottomSheetConfig.closeOrDiscardConfig.apply {
                        // Discard tells onCloseOrDiscardClick to revert edits, while Close makes
                        // it dismiss the sheet.
                        textId =
                            if (hasUpdate) {
                                R.string.lap_infant_bottom_sheet_button_discard
                            } else {
                                R.string.lap_infant_bottom_sheet_button_close
                            }
                    }
            )
    }

    private fun hideKeyboard() {
        // Does nothing unless a view inside the dialog holds focus.
        dialog.currentFocus?.let { view ->
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun initDefaultActionState() {
        // Update mode is chosen only when the manage request carries a lapInfantUpdate; otherwise
        // the sheet opens in add mode.
        val isUpdateFlow = lapInfantViewModel.lapInfantManageRequest?.lapInfantUpdate != null
        val actionButtonText =
            if (isUpdateFlow) {
                R.string.lap_infant_bottom_sheet_button_update
            } else {
                R.string.lap_infant_bottom_sheet_button_add
            }
        val headerText =
            if (isUpdateFlow) {
                R.string.lap_infant_bottom_sheet_header_update
            } else {
                R.string.lap_infant_bottom_sheet_header
            }

        bottomSheetConfig =
            bottomSheetConfig.copy(
                addOrUpdateBtnConfig =
                    bottomSheetConfig.addOrUpdateBtnConfig.apply {
                        textId = actionButtonText
                        // The action button starts disabled in both modes until a field update
                        // reports the form valid, and Remove is shown only in update mode.
                        isEnabled = false
                    },
                closeOrDiscardConfig =
                    bottomSheetConfig.closeOrDiscardConfig.apply {
                        textId = R.string.lap_infant_bottom_sheet_button_close
                    },
                removeConfig =
                    bottomSheetConfig.removeConfig.apply {
                        isVisible = isUpdateFlow
                    },
                birthdateBasicTextFieldConfig =
                    bottomSheetConfig.birthdateBasicTextFieldConfig.apply {
                        isError = false
                        errorMessageId = null
                        descriptionId = R.string.lap_infant_bottom_sheet_birthdate_description
                    },
                headerStringId = headerText
            )
    }
    // endregion

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // The close event is tracked only for the add header and only when the sheet was not
        // closed after an API success.
        if (!isFromApi && bottomSheetConfig.headerStringId == R.string.lap_infant_bottom_sheet_header) {
            LapInfantAnalytics.trackAddLapInfantSheetCloseButtonClicked()
        }

        // When sheet dismissed, clear the on-going request
        lapInfantViewModel.lapInfantManageRequest?.lapInfantUpdate = null

        // onResult is set only through newInstance; an instance built another way, such as when
        // the system recreates the fragment, skips the callback.
        if (::onResult.isInitialized) {
            onResult(isShowSummary)
        }
    }

    private val featureManager: FeatureManager by inject()

    private fun handleAddLapInfant(
        confirmation: String,
        isFromUpdate: Boolean = false
    ) {
        // One feature flag picks the request path for add; handleRemoveLapInfant applies the same
        // flag to removal.
        if (featureManager.isExpressCheckinLapInfantV2Enabled) {
            handleAddLapInfantV2(confirmation, isFromUpdate)
        } else {
            handleAddLapInfantV1(confirmation, isFromUpdate)
        }
    }

    private fun handleAddLapInfantV1(
        confirmation: String,
        isFromUpdate: Boolean = false
    ) {
        // Launched in the activity's lifecycleScope, so collection goes on after this sheet is
        // dismissed, until the activity is destroyed.
        requireActivity().lifecycleScope.launch {
            lapInfantViewModel
                .addOrRemoveLapInfant(
                    LapInfantPostRequest(
                        action = ACTION_ADD,
                        confirmationCode = confirmation,
                        passenger =
                            LapInfantPostRequest.Passenger(
                                firstName = lapInfantModelInfo.selectedPassenger.firstName,
                                lastName = lapInfantModelInfo.selectedPassenger.lastName,
                                lapInfant = lapInfantModelInfo.toPassengerLapInfantRequest()
                            )
                    )
                ).collect(HandleAddLapInfantV1Collector<Any?>(isFromUpdate, this@LapInfantBottomDialogFragment, confirmation))
        }
    }

    private fun handleAddLapInfantV2(
        confirmation: String,
        isFromUpdate: Boolean = false
    ) {
        requireActivity().lifecycleScope.launch {
            // The V2 call needs the flight endpoint's airport code; without it, the V1 request is
            // sent in its place from the same coroutine.
            val code = lapInfantViewModel.lapInfantManageRequest?.flightEndPoint?.airport?.code
            if (code != null) {
                lapInfantViewModel.addLapInfantV2(code, lapInfantModelInfo).collect(HandleAddLapInfantV2Collector<Any?>(isFromUpdate, this@LapInfantBottomDialogFragment))
            } else {
                handleAddLapInfantV1(confirmation, isFromUpdate)
            }
        }
    }

    private fun handleRemoveLapInfant(
        lapInfantPostRequest: LapInfantPostRequest,
        isFromUpdate: Boolean = false
    ) {
        if (featureManager.isExpressCheckinLapInfantV2Enabled) {
            handleRemoveLapInfantV2(lapInfantPostRequest, isFromUpdate)
        } else {
            handleRemoveLapInfantV1(lapInfantPostRequest, isFromUpdate)
        }
    }

    private fun handleRemoveLapInfantV1(
        lapInfantPostRequest: LapInfantPostRequest,
        isFromUpdate: Boolean = false
    ) {
        requireActivity().lifecycleScope.launch {
            // The collector gets the original request and isFromUpdate so it can carry on the
            // update or report the right error.
            lapInfantViewModel.addOrRemoveLapInfant(lapInfantPostRequest).collect(HandleRemoveLapInfantV1Collector<Any?>(this@LapInfantBottomDialogFragment, isFromUpdate, lapInfantPostRequest))
        }
    }

    private fun handleRemoveLapInfantV2(
        lapInfantPostRequest: LapInfantPostRequest,
        isFromUpdate: Boolean = false
    ) {
        requireActivity().lifecycleScope.launch {
            val code = lapInfantViewModel.lapInfantManageRequest?.flightEndPoint?.airport?.code
            if (code != null) {
                lapInfantViewModel.removeLapInfantV2(code, lapInfantModelInfo).collect(HandleRemoveLapInfantV2Collector<Any?>(this@LapInfantBottomDialogFragment, isFromUpdate, lapInfantPostRequest))
            } else {
                handleRemoveLapInfantV1(lapInfantPostRequest, isFromUpdate)
            }
        }
    }

    /**
     * A failed deletion does nothing here. A successful one either re-adds the infant for an
     * update or marks the summary flags and force-closes the sheet.
     */
    internal fun handleSuccessfulDeletion(
        confirmation: String,
        isDeleteSuccessful: Boolean,
        isFromUpdate: Boolean
    ) {
        // Delete successful
        if (isDeleteSuccessful) {
            if (isFromUpdate) {
                // Try to add back for update
                handleAddLapInfant(confirmation, true)
            } else {
                isShowSummary = true
                isFromApi = true
                onCloseOrDiscardClick(true)
            }
        }
    }

    internal fun getLapInfantErrorMessage(
        isFromUpdate: Boolean,
        isFromAdd: Boolean
    ): Int =
        when {
            // Update takes precedence over add: with both flags true the update error message is
            // used, and with neither the remove message.
            isFromUpdate -> R.string.update_lap_infant_error
            isFromAdd -> R.string.add_lap_infant_error
            else -> R.string.remove_lap_infant_error
        }

    companion object {
        /**
         * Tag for use when the sheet is shown.
         */
        const val TAG = "LapInfantDialogFragment"
        private const val ACTION_ADD = "add"
        private const val ACTION_REMOVE = "remove"

        fun newInstance(
            isFromSummary: Boolean,
            onResult: (Boolean) -> Unit
        ): LapInfantBottomDialogFragment =
            LapInfantBottomDialogFragment().apply {
                // Both values are set on the new instance only, not saved in arguments, so they
                // exist only on this object.
                this.onResult = onResult
                isShowSummary = isFromSummary
            }
    }
}
