/*
 * Builds per-field validation rule lists for the sign-up and sign-in forms. Each list holds one
 * ValidationRule whose condition is true for input that fails the field's check. It is paired with
 * an error message resolved once from the ResourceProvider when the list is built, or empty if the
 * provider is null. Input arrives as Any? and is checked through toString(), and most checks
 * delegate to InputFieldValidatorUtil. Except for date of birth and user ID, empty input never
 * trips a rule.
 */
package com.solbetix.loyaltymembership_module_android.common.util

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.model.validation.ValidationRule
import com.solbetix.loyaltymembership_module_android.repository.ResourceProvider

/**
 * Empty text passes here; only non-empty text that isValidName rejects, such as one with a digit
 * or a 28th character, trips the rule.
 */
fun getFirstNameValidationRules(resourceProvider: ResourceProvider?): List<ValidationRule> {
    return listOf(
        ValidationRule(
            condition = { input: Any? -> input.toString().isNotEmpty() && !InputFieldValidatorUtil.isValidName(input.toString()) },
            errorMessage = resourceProvider?.getString(R.string.only_letters_hyphens_and_spaces_are_allowed_no_longer_than_27_characters) ?: ""
        )
    )
}


/**
 * Same check and message as the first-name rule.
 */
fun getLastNameValidationRules(resourceProvider: ResourceProvider?): List<ValidationRule> {

    return listOf(
        ValidationRule(
            condition = { input: Any? -> input.toString().isNotEmpty() && !InputFieldValidatorUtil.isValidName(input.toString()) },
            errorMessage = resourceProvider?.getString(R.string.only_letters_hyphens_and_spaces_are_allowed_no_longer_than_27_characters) ?: ""
        )
    )
}

fun getEmailValidationRules(resourceProvider: ResourceProvider?): List<ValidationRule> {
    return listOf(
        ValidationRule(
            condition = { input: Any? -> input.toString().isNotEmpty() && !InputFieldValidatorUtil.isValidEmail(input.toString()) },
            errorMessage = resourceProvider?.getString(R.string.must_enter_a_valid_email_address) ?: ""
        )
    )
}

/**
 * Non-numeric, empty or null input is flagged, as is a date that fails the age check. Unlike the other
 * fields, an empty value is flagged here.
 */
fun getDateOfBirthValidationRules(resourceProvider: ResourceProvider?): List<ValidationRule> {
    return listOf(
        ValidationRule(
            condition = { input: Any? ->
                val value = input.toString().toLongOrNull()
                value == null || !InputFieldValidatorUtil.isValidDateOfBirth(value)
            },
            errorMessage = resourceProvider?.getString(R.string.you_must_be_16_or_older_to_join_label) ?: ""
        )
    )
}

fun getZipCodeValidationRules(resourceProvider: ResourceProvider?): List<ValidationRule> {
    return listOf(
        ValidationRule(
            condition = { input: Any? -> input.toString().isNotEmpty() && !InputFieldValidatorUtil.isValidZipCode(input.toString()) },
            errorMessage = resourceProvider?.getString(R.string.invalid_zip_code) ?: ""
        )
    )
}

/**
 * The only check is emptiness; any non-empty user ID passes.
 */
fun getUserIdValidationRules(resourceProvider: ResourceProvider?): List<ValidationRule> {
    return listOf(
        ValidationRule(
            condition = { input: Any? -> input.toString().isEmpty() },
            errorMessage = resourceProvider?.getString(R.string.user_id_cannot_be_empty) ?: ""
        )
    )
}

fun getPasswordValidationRules(resourceProvider: ResourceProvider?): List<ValidationRule> {
    return listOf(
        ValidationRule(
            condition = { input: Any? -> input.toString().isNotEmpty() && !InputFieldValidatorUtil.isValidPassword(input.toString()) },
            errorMessage = resourceProvider?.getString(R.string.password_must_be_8_characters_with_upper_lower_case_letters_and_a_number) ?: ""
        )
    )
}

/**
 * password is captured when the list is built, so the rules must be rebuilt whenever the first
 * password field changes; empty confirmation text is not flagged.
 */
fun getConfirmPasswordValidationRules(resourceProvider: ResourceProvider?, password: String): List<ValidationRule> {
    return listOf(
        ValidationRule(
            condition = { input: Any? -> input.toString().isNotEmpty() && input.toString() != password },
            errorMessage = resourceProvider?.getString(R.string.passwords_do_not_match) ?: ""
        )
    )
}
