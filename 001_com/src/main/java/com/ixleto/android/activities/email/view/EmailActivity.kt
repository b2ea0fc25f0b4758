/*
 * Shows a Compose form for adding an email address to the user's profile or editing an existing
 * one. onCreate reads the edit flag and the existing address from the intent, sets the content,
 * starts collecting the profile from EmailViewModel and asks it to load. The form keeps its state
 * in remembered MutableStates that EmailView passes down to the text field, switch and button. On
 * click, the button checks the text against the collected profile and the email format, then
 * saveOrUpdateEmail builds an EmailRequest and, through CardUtils, calls the view model's add or
 * update request. Success returns RESULT_OK and finishes; failure dismisses the dialog and shows a
 * try-again error.
 */
package com.ixleto.android.activities.email.view

import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.core.content.IntentCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.activities.email.model.EmailRequest
import com.ixleto.android.activities.email.viewmodel.EmailViewModel
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.EmailAddress
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography
import com.ixleto.android.utils.CardUtils
import com.ixleto.android.utils.ContactInfoUtils
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import com.ixleto.android.utils.compose.config.CustomTextFieldConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.CustomTextField
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.views.AlaskaProgressDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The composables read activity fields directly: profile comes from the view model flow, while
 * updateEmail and existingEmail come from the launching intent.
 */
class EmailActivity : AppCompatActivity() {
    private val viewModel: EmailViewModel by viewModel()
    private val featureManager: FeatureManager by inject()

    /**
     * Built in onCreate, handed to CardUtils.retrieveJWTAndThen, and dismissed in both the success
     * and the failure callbacks of each request.
     */
    private lateinit var savingDialog: AlertDialog
    /**
     * Set only by the collector in observeViewModel; isValid checks isInitialized before reading
     * it, because the profile may not have arrived when the user taps the button.
     */
    lateinit var profile: ProfileUIModel
    /**
     * Null when the intent has no such extra. Its id goes into update requests, and its address
     * keeps the edited record out of the duplicate check.
     */
    var existingEmail: EmailAddress? = null

    /**
     * Read for the "jwt" and "guid" strings each time a request is sent, inside the block run by
     * CardUtils.retrieveJWTAndThen, rather than cached here.
     */
    private lateinit var prefs: SharedPreferences
    /**
     * Chooses between the update and add calls, and tells EmailView whether to prefill the form; a
     * method with the same name exists, which Kotlin allows.
     */
    var updateEmail: Boolean = false

    /**
     * Intent extra keys; of these, onCreate reads only EDIT_MODE and EXISTING_EMAIL.
     */
    companion object {
        const val EXISTING_EMAIL = "existing_email"
        const val EDIT_MODE = "edit_mode"
        const val STANDALONE = "standalone"
        const val IS_FIRST_TIME = "is_first_time"
    }

    /**
     * The dialog, prefs and intent values are set before setupViews because the composables and
     * request callbacks use them. The collector is launched before loadProfile is requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        savingDialog = AlaskaProgressDialog.createProgressDialog(
            this,
            getString(R.string.loading)
        )

        // The file name is the package name plus "_preferences", opened in private mode.
        prefs =
            getSharedPreferences(packageName + "_preferences", MODE_PRIVATE)

        // When the extra is missing, this is false and the screen adds a new address.
        updateEmail = intent.getBooleanExtra(EDIT_MODE, false)
        // IntentCompat reads the typed parcelable across API levels; it yields null when the extra
        // is absent.
        existingEmail = IntentCompat.getParcelableExtra(intent, EXISTING_EMAIL, EmailAddress::class.java)
        setupViews()

        observeViewModel()

        // The loaded profile arrives through viewModel.profile and is stored in profile by
        // observeViewModel.
        viewModel.loadProfile()
    }

    @Composable
    fun EmailViewPreview() {
        val emailAddress = EmailAddress().apply {
            setAddress("sample@test.test")
            setPrimary(false)
        }
        EmailView(true, emailAddress)
    }

    @Composable
    fun EmailView(arePrimary: Boolean, existingEmail: EmailAddress? = null) {
        val emailAddress = arePrimary
        // These are var so the edit-mode branch below can swap in states seeded from the existing
        // address.
        var emailTextValue = remember { mutableStateOf("") }
        var isPrimary = remember { mutableStateOf(false) }
        var isButtonEnabled = remember { mutableStateOf(false) }
        val isError = remember { mutableStateOf(false) }
        val errorMessage = remember { mutableStateOf("") }
        val textColor = remember { mutableStateOf(Color.Gray) }

        // Each remember keeps its first value across recompositions. The seeds from existingEmail
        // apply only when the form is first composed, and later typing changes the replacement
        // states.
        if (emailAddress && existingEmail != null) {
            emailTextValue = remember { mutableStateOf(existingEmail.address) }
            isPrimary = remember { mutableStateOf(existingEmail.isPrimary) }
            isButtonEnabled = remember { mutableStateOf(true) }
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier =
            Modifier
                .fillMaxSize()
                .padding(dimensionResource(id = R.dimen.padding_med))
                .background(Color.White),
        ) {
            // Email Text
            val textHeaderFontStyle = if(featureManager.isRebrandingEnabled()){
                AlaskaLocalTypography.current.textHeading800.copy(
                    fontSize = Dimensions.PaymentAndContactInfo.TEXT_HEADER_SIZE,
                    fontWeight = FontWeight(300),
                    lineHeight = Dimensions.PaymentAndContactInfo.TEXT_HEADER_LINE_HEIGHT
                )
            }else{
                AlaskaLocalTypography.current.textHeading600
            }

            val textHeaderColor = if(featureManager.isRebrandingEnabled()){
                LocalColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryDefault)
            }else{
                Color.Black
            }

            Text(
                text = stringResource(id = R.string.email_address),
                modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_med)),
                color = textHeaderColor,
                style = textHeaderFontStyle
            )

            Spacer(modifier = Modifier.padding(dimensionResource(id = R.dimen.padding_med)))

            // Email Address
            EmailTextField(
                emailTextValue,
                errorMessage,
                isError,
                isButtonEnabled,
                textColor
            )

            // Place Holder
            val text =
                if (isError.value) {
                    errorMessage.value
                } else {
                    stringResource(id = R.string.e_g_email)
                }
            // The y offset pulls this helper line up toward the field above it.
            Text(text = text, modifier = Modifier.offset(y = dimensionResource(id = R.dimen.offset_custom_text_field_y)), color = textColor.value)

            // Primary Switch
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(id = R.dimen.padding_med)),
            ) {
                val isPrimaryColor = if(featureManager.isRebrandingEnabled()){
                    LocalColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryDefault)
                }else{
                    Color.Black
                }

                Text(
                    text = stringResource(id = R.string.set_as_primary_email),
                    color = isPrimaryColor
                )
                Spacer(modifier = Modifier.weight(1f))
                // A primary address cannot be switched back off
                PrimarySwitch(isPrimary, !isPrimary.value)
            }

            Spacer(modifier = Modifier.padding(dimensionResource(id = R.dimen.padding_med)))

            AddOrUpdateEmailButton(
                emailAddress,
                emailTextValue,
                errorMessage,
                isError,
                isButtonEnabled,
                isPrimary,
                textColor
            )
        }
    }

    @Composable
    fun PrimarySwitch(isPrimary: MutableState<Boolean>, enabled: Boolean) {
        val modifier = Modifier.semantics { contentDescription = "EmailPrimarySwitch" }
        val colors = SwitchDefaults.colors(
            checkedThumbColor = Color.White,
            checkedTrackColor = colorResource(id = R.color.onPrimaryLightAction),
            uncheckedThumbColor = Color.White,
            uncheckedTrackColor = Color.DarkGray
        )

        Switch(
            checked = isPrimary.value,
            onCheckedChange = { isPrimary.value = it },
            modifier = modifier,
            enabled = enabled,
            colors = colors
        )
    }

    @Composable
    fun AddOrUpdateEmailButton(
        emailAddress: Boolean,
        emailTextValue: MutableState<String>,
        errorMessage: MutableState<String>,
        isError: MutableState<Boolean>,
        isButtonEnabled: MutableState<Boolean>,
        isPrimary: MutableState<Boolean>,
        textColor: MutableState<Color>,
    ) {
        // Rebranding gives a pill-shaped XXXL radius; otherwise the corners stay square.
        val cornerSize = if(featureManager.isRebrandingEnabled()){
            Dimensions.CornerRadius.XXXL
        }else{
            Dimensions.CornerRadius.NO_RADIUS
        }

        val shape = RoundedCornerShape(cornerSize)
        val modifier = Modifier
            .fillMaxWidth()
            .requiredHeight(dimensionResource(id = R.dimen.padding_48))
        val buttonColor = if(featureManager.isRebrandingEnabled()){
            LocalColors.current.toColor(ColorTokenIdentifier.dsAdvancedColorButtonPrimaryBackground)
        }else{
            colorResource(id = R.color.onPrimaryLightAction)
        }

        val disabledButtonColor = if(featureManager.isRebrandingEnabled()){
            LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundSecondary400Inverse)
        }else{
            colorResource(id = R.color.calm_blue)
        }

        val colors = ButtonDefaults.buttonColors(
            backgroundColor = buttonColor,
            disabledBackgroundColor = disabledButtonColor
        )

        Button(
            onClick = {
                val isValid = isValid(emailTextValue.value)
                if (isValid.first) {
                    isError.value = false
                    errorMessage.value = isValid.second
                    textColor.value = Color.Gray
                    // The raw text is passed on; trimming happens when the request is built.
                    saveOrUpdateEmail(emailTextValue.value, isPrimary.value)
                } else {
                    isError.value = true
                    errorMessage.value = isValid.second
                    textColor.value = Color.Red
                }
            },
            modifier = modifier,
            enabled = isButtonEnabled.value,
            shape = shape,
            colors = colors
        ) {
            Text(text = stringResource(id = R.string.email_address))
        }
    }

    @Composable
    fun EmailTextField(
        emailTextValue: MutableState<String>,
        errorMessage: MutableState<String>,
        isError: MutableState<Boolean>,
        isButtonEnabled: MutableState<Boolean>,
        textColor: MutableState<Color>,
    ) {
        val customTextFieldConfig =
            CustomTextFieldConfig(
                trailingIcon = {
                    if (isError.value) {
                        // The warning icon appears only in the error state, and it uses the
                        // current message as its description.
                        Icon(Icons.Filled.Warning, contentDescription = errorMessage.value)
                    }
                },
                singleLine = true,
                label = {
                    val labelColor = if(featureManager.isRebrandingEnabled()){
                        LocalColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryDefault)
                    }else{
                        Color.Gray
                    }

                    Text(
                        text = stringResource(id = R.string.email_address),
                        color = labelColor
                    )

                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                isError = isError.value,
            )

        CustomTextField(
            value = emailTextValue.value,
            onValueChange = {
                emailTextValue.value = it
                isError.value = false
                errorMessage.value = getString(R.string.e_g_email)
                textColor.value = Color.Gray
                isButtonEnabled.value = it.isNotEmpty()
            },
            config = customTextFieldConfig,
        )
    }

    /**
     * Returns whether the text may be saved, paired with the message to show under the field. The
     * duplicate check runs first, so an address already on the profile gets the "exists" message
     * before format is checked. Until a profile has been collected, it requests the profile again
     * and returns false.
     */
    private fun isValid(emailText: String): Pair<Boolean, String> {
        if (!::profile.isInitialized) {
            viewModel.loadProfile()
            return Pair(false, getString(R.string.loading))
        }
        // In add mode, any profile record whose trimmed, lowercased address equals the trimmed,
        // lowercased text blocks saving. A record with a null address never matches.
        var isEmailValid =
            profile.emailAddresses.none {
                it.address?.lowercase()?.trim() == emailText.lowercase().trim()
            }

        if(updateEmail) {
            // When editing, only records other than the edited one must not hold the address
            isEmailValid = profile.emailAddresses.none { address ->
                val isEmailToBeUpdated = address.address?.lowercase()?.trim() != existingEmail?.address?.lowercase()?.trim()
                val isUpdatingEmailWithAnotherOneOnExistEmail = address.address?.lowercase()?.trim() == emailText.lowercase().trim()

                isEmailToBeUpdated && isUpdatingEmailWithAnotherOneOnExistEmail
            }
        }

        val message = getString(R.string.email_exists)
        if (!isEmailValid) {
            return Pair(false, message)
        }

        // Format rules live in ContactInfoUtils; a bad format returns the hint text as the
        // message.
        val isValid = ContactInfoUtils.isEmailValid(emailText)
        if (!isValid) {
            return Pair(false, getString(R.string.e_g_email))
        }

        // On success the message is the hint, so the helper line goes back to its normal text.
        return Pair(true, getString(R.string.e_g_email))
    }

    /**
     * The add request carries the token and guid from prefs. Success sets RESULT_OK, dismisses the
     * dialog, clears the view model's saved profile and finishes; failure dismisses the dialog and
     * shows a retry error built from the Volley error.
     */
    private fun saveEmail(emailRequest: EmailRequest) {
        viewModel.addEmailRequest(
            this,
            emailRequest,
            prefs.getString("jwt", ""),
            prefs.getString("guid", ""),
            { _ ->
                setResult(RESULT_OK)
                savingDialog.dismiss()

                viewModel.clearSavedProfile()

                finish()
            },
            { volleyError ->
                savingDialog.dismiss()

                val errorText =
                    VolleyNetworkExceptionUtil.getErrorMessage(
                        volleyError,
                        this
                    )

                // The try-again dialog gets an empty action, so retrying only closes it, and the
                // user can tap the button again.
                CardUtils.displayTryAgainError(
                    this,
                    errorText!!
                ) {}
            },
        )
    }

    /**
     * Mirrors saveEmail but calls updateEmailRequest. The request it receives already carries the
     * edited record's id.
     */
    private fun updateEmail(emailRequest: EmailRequest) {
        viewModel.updateEmailRequest(
            this,
            emailRequest,
            prefs.getString("jwt", ""),
            prefs.getString("guid", ""),
            { _ ->
                setResult(RESULT_OK)
                savingDialog.dismiss()

                viewModel.clearSavedProfile()

                finish()
            },
            { volleyError ->
                savingDialog.dismiss()

                val errorText =
                    VolleyNetworkExceptionUtil.getErrorMessage(
                        volleyError,
                        this
                    )

                CardUtils.displayTryAgainError(
                    this,
                    errorText!!
                ) {}
            },
        )
    }

    private fun saveOrUpdateEmail(emailText: String, isPrimary: Boolean) {
        // The address is trimmed here, so surrounding spaces that passed validation are never
        // sent; isPrimary is the switch's current value.
        val emailRequest =
            EmailRequest(isPrimary = isPrimary, email = emailText.trim())

        if(updateEmail) {
            // In edit mode the request's id comes from existingEmail, and it stays null if no
            // existing address was passed.
            emailRequest.id = existingEmail?.id
        }

        // The add or update call is made from the block handed to CardUtils.retrieveJWTAndThen
        // together with savingDialog, so prefs are read only when that block runs.
        CardUtils.retrieveJWTAndThen(this, savingDialog) {
            if(updateEmail) {
                updateEmail(emailRequest)
            }else {
                saveEmail(emailRequest)
            }
        }
    }

    private fun observeViewModel() {
        // flowWithLifecycle collects only while the activity is at least STARTED. Null values are
        // dropped, so profile is never set to null.
        lifecycleScope.launch {
            viewModel.profile
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .filterNotNull()
                .collectLatest {
                    // Each emission replaces the profile, so isValid always checks against the
                    // latest one collected.
                    profile = it
                }
        }

        lifecycleScope.launch {
            viewModel.error
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .filterNotNull()
                .collectLatest {
                }
        }
    }

    private fun setupViews() {
        setupEdgeToEdge()

        setContent {
            // Rebranding selects the ATMOS theme and passes the flag on as the third argument;
            // otherwise EXCURSION is used.
            AppTheme(if(featureManager.isRebrandingEnabled()) AlaskaThemes.ATMOS else AlaskaThemes.EXCURSION, true, featureManager.isRebrandingEnabled()) {
                // In edit mode the field and switch start from the existing address; otherwise the
                // screen starts empty with the switch off and the button disabled.
                EmailView(updateEmail, existingEmail)
            }
        }
    }

    /**
     * The toolbar's home button goes through the back dispatcher. The super result is returned for
     * every item, including home.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home ->
                onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
