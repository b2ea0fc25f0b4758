/*
 * Builds the body of the create-account step of sign-up: user ID, password and confirm-password
 * fields, an updates checkbox, the terms and privacy links and a Join button pinned to the bottom.
 * The composable entry point wraps its plain arguments into refs and a State, builds a
 * CreateYourAccountContent, and invokes it with the scaffold padding. Each field shows values from
 * the latest SignUpFormUIModel and sends edits and focus changes to SignUpFormViewModel. Focus
 * moves user ID → password → confirm password through the keyboard's Next actions. The
 * password-visibility flags are MutableState owned by the caller and flipped here.
 */
package com.solbetix.loyaltymembership_module_android.features.signUp

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.surfaceAccent1
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.common.token.textIconDisabled
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.TrackingEvent
import com.solbetix.loyaltymembership_module_android.model.config.AlertDialogConfig
import com.solbetix.loyaltymembership_module_android.model.config.InputFieldConfig
import com.solbetix.loyaltymembership_module_android.model.config.KeyboardConfig
import com.solbetix.loyaltymembership_module_android.model.config.PasswordFieldConfig
import com.solbetix.loyaltymembership_module_android.model.signup.SignUpFormUIModel
import com.solbetix.loyaltymembership_module_android.viewModels.signUp.SignUpFormViewModel
import com.solbetix.loyaltymembership_module_android.views.CustomAlertDialog
import com.solbetix.loyaltymembership_module_android.views.InputField
import com.solbetix.loyaltymembership_module_android.views.PasswordInputField
import com.solbetix.loyaltymembership_module_android.views.SendUpdatesCheckbox
import com.solbetix.loyaltymembership_module_android.views.TermsAndPrivacyLabel
import com.solbetix.loyaltymembership_module_android.views.clearFocusOnKeyboardDismiss

import kotlin.jvm.internal.Ref

/**
 * The create account body for the Scaffold content of LoyaltySignUpPageCreateYourAccount. The
 * alert flag and config are handed over as the refs CreateYourAccountContent reads, so the dialog
 * shows with this config while isShowAlertError is set.
 */
@Composable
internal fun CreateYourAccountPageContent(
    paddingValues: PaddingValues,
    viewModel: SignUpFormViewModel,
    context: Context,
    analyticsService: AnalyticsService?,
    isShowAlertError: Boolean,
    alertDialogConfig: AlertDialogConfig,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    userIdFocusRequester: FocusRequester,
    signUpForm: SignUpFormUIModel,
    passwordFocusRequester: FocusRequester,
    isPasswordVisible: MutableState<Boolean>,
    confirmPasswordFocusRequester: FocusRequester,
    isConfirmPasswordVisible: MutableState<Boolean>
) {
    // A new CreateYourAccountContent and new refs are built on each recomposition, so the dialog
    // flag and config are read fresh every time and never go stale. rememberUpdatedState keeps one
    // State object whose value is set to the latest signUpForm, so reads of signUpForm.value
    // always see the newest model. The trailing (paddingValues) calls the composable invoke
    // operator.
    CreateYourAccountContent(
        Ref.BooleanRef().apply { element = isShowAlertError },
        Ref.ObjectRef<AlertDialogConfig>().apply { element = alertDialogConfig },
        viewModel,
        analyticsService,
        focusManager,
        keyboardController,
        userIdFocusRequester,
        rememberUpdatedState(signUpForm),
        passwordFocusRequester,
        isPasswordVisible,
        confirmPasswordFocusRequester,
        isConfirmPasswordVisible,
        context
    )(paddingValues)
}

/**
 * Contains the body of the create account screen in the sign-up flow.
 * This screen shows:
 * - User ID field (with validation)
 * - Password/confirm password fields (with validation)
 * - Checkbox for receiving updates/offers
 * - Terms of use and privacy policy label. Each link is opened through the view model.
 * - A "Join" button, anchored at the bottom of the screen, that is enabled when the form is valid.
 * - The validation result dialog, while one is pending.
 */
internal class CreateYourAccountContent(
    private val showValidationDialog: Ref.BooleanRef,
    private val resultAlertDialogConfig: Ref.ObjectRef<AlertDialogConfig>,
    private val viewModel: SignUpFormViewModel,
    private val analyticsService: AnalyticsService?,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val userIdFocusRequester: FocusRequester,
    private val signUpForm: State<SignUpFormUIModel>,
    private val passwordFocusRequester: FocusRequester,
    private val isPasswordVisible: MutableState<Boolean>,
    private val confirmPasswordFocusRequester: FocusRequester,
    private val isConfirmPasswordVisible: MutableState<Boolean>,
    private val context: Context)
{
    /**
     * Only the padding varies per call; everything else comes from the constructor. Calling it
     * twice with the same instance renders the same form twice, sharing focus requesters and
     * visibility state.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // A Box lets the Join button be aligned to the bottom edge independently of the scrolling
        // column, instead of following the column's content.
        Box(Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(surfaceInverse)
        ) {
            // The dialog is only part of the tree while the flag is true. Once the caller passes
            // false on a later recomposition, it leaves composition.
            if (showValidationDialog.element) {
                CustomAlertDialog(resultAlertDialogConfig.element)
            }

            // The bottom padding is applied after verticalScroll, so it extends the scrollable
            // content rather than shrinking the viewport. This gives room at the end so the last
            // items can scroll out from under the bottom-aligned button.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = Padding.size800)
            ){
                // Clear focus and hide the keyboard when the screen is first shown.
                LaunchedEffect(Unit) {
                    // Keyed on Unit, this runs once when the column enters composition and is not
                    // repeated on recomposition. keyboardController may be null, in which case
                    // only focus is cleared.
                    focusManager.clearFocus()
                    keyboardController?.hide()
                }
                // spacedBy puts a Padding.size200 gap between each of the four child columns.
                // Inside the last column, explicit Spacers add the extra gaps.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(Padding.size200)
                ) {
                    // Only the first field gets the top padding, which separates the form from the
                    // top of the screen.
                    Column(
                        modifier = Modifier
                            .padding(horizontal = Padding.size200)
                            .padding(top = Padding.size300)
                    ) {
                        // The field shows signUpForm.value.userId, not its own local text. Typed
                        // text therefore appears only once validateUserId leads to a new model
                        // reaching this composable through signUpForm. onFocusChange forwards the
                        // focus flag so the view model decides when the error is shown. Next moves
                        // focus to the password field.
                        InputField(modifier = Modifier
                            .focusRequester(userIdFocusRequester)
                            .clearFocusOnKeyboardDismiss(),
                            onInputChange = { viewModel.validateUserId(it) },
                            onFocusChange = { viewModel.updateUserIdErrorVisibility(it) },
                            inputFieldConfig = InputFieldConfig(
                                input = signUpForm.value.userId,
                                label = stringResource(R.string.user_id_label),
                                inputState = signUpForm.value.userIdState),
                            keyboardConfig = KeyboardConfig(
                                options = KeyboardOptions.Default.copy(
                                    imeAction = ImeAction.Next
                                ),
                                actions = KeyboardActions(
                                    onNext = {
                                        passwordFocusRequester.requestFocus()
                                    }
                                ))
                        )
                    }
                    Column(modifier = Modifier.padding(horizontal = Padding.size200))
                    {
                        // The visibility toggle writes the caller-owned MutableState. Because
                        // isPasswordVisible.value is read here, each flip triggers a recomposition
                        // with the new visibility. KeyboardType.Password asks the IME for password
                        // input, and Next jumps to the confirm field.
                        PasswordInputField(modifier = Modifier
                            .focusRequester(passwordFocusRequester)
                            .clearFocusOnKeyboardDismiss(),
                            onInputChange = { viewModel.validatePassword(it) },
                            onFocusChange = { viewModel.updatePasswordErrorVisibility(it) },
                            inputFieldConfig = InputFieldConfig(
                                input = signUpForm.value.password,
                                label = stringResource(R.string.password_label),
                                inputState = signUpForm.value.passwordState,
                                PasswordFieldConfig(isPasswordVisible = isPasswordVisible.value,
                                    onPasswordVisibilityToggle = {
                                        isPasswordVisible.value = !isPasswordVisible.value
                                    },
                                    shouldShowPasswordVisibilityToggle = true)
                            ),
                            keyboardConfig = KeyboardConfig(
                                options = KeyboardOptions.Default.copy(
                                    keyboardType = KeyboardType.Password,
                                    imeAction = ImeAction.Next
                                ),
                                actions = KeyboardActions(
                                    onNext = {
                                        confirmPasswordFocusRequester.requestFocus()
                                    }
                                )
                            )
                        )
                    }
                    Column(modifier = Modifier.padding(horizontal = Padding.size200)) {
                        // This is the last field in the focus chain. Done clears focus and hides
                        // the keyboard rather than moving on, and it does not submit the form;
                        // submission only happens through the Join button. Its visibility flag is
                        // separate from the password field's, so each toggles on its own.
                        PasswordInputField(
                            modifier = Modifier
                                .focusRequester(confirmPasswordFocusRequester)
                                .clearFocusOnKeyboardDismiss(),
                            onInputChange = { viewModel.validateConfirmPassword(it) },
                            onFocusChange = { viewModel.updateConfirmPasswordErrorVisibility(it) },
                            inputFieldConfig = InputFieldConfig(
                                input = signUpForm.value.confirmPassword,
                                label = stringResource(R.string.confirm_password_label),
                                inputState = signUpForm.value.confirmPasswordState,
                                PasswordFieldConfig(isPasswordVisible = isConfirmPasswordVisible.value,
                                    onPasswordVisibilityToggle = {
                                        isConfirmPasswordVisible.value =
                                            !isConfirmPasswordVisible.value
                                    },
                                    shouldShowPasswordVisibilityToggle = true)
                            ),
                            keyboardConfig = KeyboardConfig(
                            options = KeyboardOptions.Default.copy(
                                keyboardType = KeyboardType.Password,
                                imeAction = ImeAction.Done
                            ),
                            actions = KeyboardActions(
                                onDone = {
                                    focusManager.clearFocus()
                                    keyboardController?.hide()
                                }
                            ))
                        )
                    }
                    // This column has no horizontal padding of its own. The checkbox and the terms
                    // label each set their own insets, with the checkbox starting at
                    // Padding.size50 instead of size200.
                    Column {
                        Spacer(modifier = Modifier.height(Padding.size100))
                        // The checked state comes from the model, and changes go through
                        // updateIsSendUpdateChecked. The box therefore reflects a change only once
                        // the view model's update returns through signUpForm.
                        SendUpdatesCheckbox(
                            Modifier.padding(
                                start = Padding.size50,
                                end = Padding.size200
                            ),
                            stringResource(R.string.send_me_updates_news_and_exclusive_offers_label),
                            checked = signUpForm.value.isSendUpdateChecked,
                            onCheckedChange = { viewModel.updateIsSendUpdateChecked(it) })
                        // This spacer separates the checkbox from the terms and privacy label. The
                        // spacer above separates the checkbox from the confirm field, on top of
                        // the column's spacedBy gap.
                        Spacer(Modifier.height(Padding.size300))
                        // terms and privacy information
                        Column(
                            modifier = Modifier.padding(horizontal = Padding.size200)) {
                            // The whole string array is handed to TermsAndPrivacyLabel, which
                            // decides how to use its entries. Both click handlers pass the
                            // constructor's Context so the view model can open the terms or the
                            // privacy policy.
                            val labels = stringArrayResource(R.array.terms_and_privacy_labels)
                            TermsAndPrivacyLabel(labels,
                                onTermsClick = { viewModel.openTermsOfService(context) },
                                onPrivacyClick = { viewModel.openPrivacyPolicy(context) })
                        }
                    }
                }
            }

            // Clicking first records the JOIN_JOIN_NOW event, skipped when analyticsService is
            // null, and then asks the view model to validate the whole form. The outcome is not
            // handled here; the dialog only appears when the caller later passes isShowAlertError
            // as true. enabled is computed during composition, so it only updates when this
            // composable recomposes, for example after signUpForm changes. Because padding comes
            // before height in the modifier chain, the Padding.size300 inset lies outside the
            // button surface, which is 40dp tall. The tag lets UI tests find the button.
            Button(
                onClick = {
                    analyticsService?.trackClickEvent(TrackingEvent.JOIN_JOIN_NOW)
                    viewModel.validateSignUpForm()
                },
                modifier = Modifier
                    .testTag("Join_Now_Button")
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .background(Color.Transparent)
                    .padding(Padding.size300)
                    .height(40.dp),
                enabled = viewModel.isCreateAccountFormValid(),
                shape = RoundedCornerShape(100.dp),
                colors = ButtonDefaults.filledTonalButtonColors(containerColor = surfaceAccent1, disabledContainerColor = textIconDisabled)
            ) {
                // The label is built by a separate composable that receives the view model, so its
                // text can depend on view-model state instead of being fixed here.
                CreateYourAccountJoinNowLabel(viewModel)
            }
        }
    }
}
