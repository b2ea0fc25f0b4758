/*
 * Builds alert dialog settings for sign-up errors, sign-in prompts and sign-out confirmation. Each
 * public function chooses four string resource ids and hands them, with the caller's confirm and
 * dismiss callbacks, to the private helper. The helper resolves the ids to text through the
 * ResourceProvider and packs everything into an AlertDialogConfig. The config therefore carries
 * finished text rather than resource ids, and both callbacks default to doing nothing.
 */
package com.solbetix.loyaltymembership_module_android.common.util

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.model.config.AlertDialogConfig
import com.solbetix.loyaltymembership_module_android.repository.ResourceProvider

object AlertDialogConfigs {
    /**
     * A null resourceProvider gives a config whose title, message and both button labels are empty
     * strings, while the callbacks stay wired. primaryButton becomes the confirm label and
     * secondaryButton the dismiss label.
     */
    private fun createAlertDialogConfig(

        resourceProvider: ResourceProvider?,
        title: Int,
        message: Int,
        primaryButton: Int,
        secondaryButton: Int,
        onConfirmButtonClick: () -> Unit = {},
        onCancelButtonClick: () -> Unit = {}
    ): AlertDialogConfig {
        return AlertDialogConfig(
            title = resourceProvider?.getString(title)?: "",
            message = resourceProvider?.getString(message)?: "",
            confirmButtonText = resourceProvider?.getString(primaryButton)?: "",
            dismissButtonText = resourceProvider?.getString(secondaryButton)?: "",
            onConfirm = onConfirmButtonClick,
            onDismiss = onCancelButtonClick
        )
    }

    /**
     * Generic sign-up failure: the confirm button uses the contact_us string and dismiss uses
     * close.
     */
    fun getSignUpErrorGenericConfig(
        resourceProvider: ResourceProvider?,
        onConfirm: () -> Unit ={},
        onDismiss: () -> Unit ={}
        ): AlertDialogConfig {
        return createAlertDialogConfig(
            resourceProvider = resourceProvider,
            title = R.string.having_trouble_joining_atmos_rewards,
            message = R.string.please_verify_your_information_and_try_again,
            primaryButton = R.string.contact_us,
            secondaryButton = R.string.close,
            onConfirmButtonClick = onConfirm,
            onCancelButtonClick = onDismiss
        )
    }

    /**
     * For a sign-up that hits an existing rewards number; the confirm button uses the sign_in
     * string.
     */
    fun getSignUpErrorCustomerCareConfig(
        resourceProvider: ResourceProvider?,
        onConfirm: () -> Unit = {},
        onDismiss: () -> Unit = {}
    ): AlertDialogConfig {
        return createAlertDialogConfig(
            resourceProvider = resourceProvider,
            title = R.string.you_already_have_an_atmos_rewards_number,
            message = R.string.sign_in_to_access_your_account_forgot_your_details_select_forgot_user_id_or_forgot_password_to_reset,
            primaryButton = R.string.sign_in,
            secondaryButton = R.string.close,
            onConfirmButtonClick = onConfirm,
            onCancelButtonClick = onDismiss
        )
    }

    /**
     * Yields the same title, message and labels as getSignUpErrorCustomerCareConfig; only the
     * callbacks passed in can set the two apart.
     */
    fun getSignUpErrorForgotDetailsConfig(
        resourceProvider: ResourceProvider?,
        onConfirm: () -> Unit = {},
        onDismiss: () -> Unit = {}
    ): AlertDialogConfig {
        return createAlertDialogConfig(
            resourceProvider = resourceProvider,
            title = R.string.you_already_have_an_atmos_rewards_number,
            message = R.string.sign_in_to_access_your_account_forgot_your_details_select_forgot_user_id_or_forgot_password_to_reset,
            primaryButton = R.string.sign_in,
            secondaryButton = R.string.close,
            onConfirmButtonClick = onConfirm,
            onCancelButtonClick = onDismiss
        )
    }

    /**
     * Title and message come from account_created and please_sign_in; confirm is labelled with
     * sign_in.
     */
    fun getManualSignInError(
        resourceProvider: ResourceProvider?,
        onConfirm: () -> Unit = {},
        onDismiss: () -> Unit = {}
    ): AlertDialogConfig {
        return createAlertDialogConfig(
            resourceProvider = resourceProvider,
            title = R.string.account_created,
            message = R.string.please_sign_in,
            primaryButton = R.string.sign_in,
            secondaryButton = R.string.close,
            onConfirmButtonClick = onConfirm,
            onCancelButtonClick = onDismiss
        )
    }

    /**
     * Unlike the others, dismiss uses cancel_label rather than close; onConfirm runs from the
     * sign_out button.
     */
    fun getSignOutAlert(
        resourceProvider: ResourceProvider?,
        onConfirm: () -> Unit = {},
        onDismiss: () -> Unit = {}
    ): AlertDialogConfig {
        return createAlertDialogConfig(
            resourceProvider = resourceProvider,
            title = R.string.are_you_sure_want_to_sign_out,
            message = R.string.you_will_need_to_sign_in_again,
            primaryButton = R.string.sign_out,
            secondaryButton = R.string.cancel_label,
            onConfirmButtonClick = onConfirm,
            onCancelButtonClick = onDismiss
        )
    }
}
