/*
 * Supplies the text and checks for one screen that handles both the forgot-password and the
 * forgot-user-ID flows. The mutable isForgotPassword flag picks the strings, and every getter
 * reads it at call time, so changing it switches the title, info text and success message.
 * validateAllFields returns the first failing check's message, or null when every check passes.
 */
package com.ixleto.android.utils

import com.ixleto.android.R
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.ValidationManager
import java.util.Date

class ForgotCredentialsHelper(var isForgotPassword: Boolean) {

    /**
     * Taken from the application singleton when the helper is built; every string below is
     * resolved against it.
     */
    private val context = AlaskaApplication.getInstance()

    fun getPageTitle(): String =
        if (isForgotPassword) {
            context.getString(R.string.title_activity_forgot_password)
        } else {
            context.getString(R.string.title_activity_forgot_userID)
        }

    fun getInfoMessage(): String =
        if (isForgotPassword) {
            context.getString(R.string.forgot_password_info)
        } else {
            context.getString(R.string.forgot_username_info)
        }

    /**
     * All presence checks run before any format check, so fName "Ann1" with an empty lName reports
     * the missing last name first. The birthday string is only checked for presence, while the
     * date check uses mBirthDate.
     */
    fun validateAllFields(
        fName: String?,
        lName: String?,
        email: String?,
        birthday: String?,
        mBirthDate: Date
    ): String? {
        val validationManager = ValidationManager.getInstance()

        if (validationManager.validateRequiredError(fName)) {
            return context.getString(
                R.string.validation_required_field,
                context.getString(R.string.lbl_first_name)
            )
        } else if (validationManager.validateRequiredError(lName)) {
            return context.getString(
                R.string.validation_required_field,
                context.getString(R.string.lbl_last_name)
            )
        } else if (validationManager.validateRequiredError(email)) {
            return context.getString(R.string.validation_required_field, context.getString(R.string.email))
        } else if (validationManager.validateRequiredError(birthday)) {
            return context.getString(
                R.string.validation_required_field,
                context.getString(R.string.lbl_birth_date)
            )
        } else if (validationManager.hasRegexError(fName, "^[A-Za-z -]{1,32}$")) {
            return context.getString(
                R.string.validation_invalid_field,
                context.getString(R.string.lbl_first_name)
            )
        } else if (validationManager.hasRegexError(lName, "^[A-Za-z -]{1,32}$")) {
            return context.getString(
                R.string.validation_invalid_field,
                context.getString(R.string.lbl_last_name)
            )
        } else if (validationManager.hasRegexError(email, "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
            return context.getString(R.string.validation_invalid_field, context.getString(R.string.email))
        } else if (mBirthDate.time > System.currentTimeMillis()) {
            return context.getString(R.string.validation_future_birthdate)
        }

        return null
    }

    fun getSuccessMessage(email: String?): String =
        if (isForgotPassword) {
            context.getString(R.string.forgot_password_email_sent)
        } else {
            // With no address, the localized word for email fills the placeholder in place of the
            // address.
            if (email.isNullOrEmpty()) {
                String.format(
                    context.getString(R.string.forgot_username_email_sent),
                    context.getString(R.string.email)
                )
            } else {
                String.format(
                    context.getString(R.string.forgot_username_email_sent), email
                )
            }
        }


}
