/*
 * Holds the editable state of a sign-up form and converts it into the SignUpForm object that is
 * submitted.
 */
package com.solbetix.loyaltymembership_module_android.model.signup

import com.solbetix.loyaltymembership_module_android.model.validation.ValidationState
import models.loyalty.sign_up.SignUpForm

/**
 * Each input field has a paired ValidationState. Every property is mutable, and data-class
 * equality compares all of them, including the validation states and tracking flags.
 */
data class SignUpFormUIModel(
    var firstName: String = "",
    var lastName: String = "",
    var email: String = "",
    var dateOfBirth: String = "",
    var dateOfBirthDisplay: String = "",
    var country: Country? = null,
    var zipCode: String = "",
    var userId: String = "",
    var password: String = "",
    var confirmPassword: String = "",
    var isSendUpdateChecked: Boolean = false,
    var hasTrackedAboutYouFormCompletion: Boolean = false,
    var hasTrackedAccountFormCompletion: Boolean = false,
    var firstNameState: ValidationState = ValidationState(),
    var lastNameState: ValidationState = ValidationState(),
    var emailState: ValidationState = ValidationState(),
    var dateOfBirthState: ValidationState = ValidationState(),
    var countryState: ValidationState = ValidationState(),
    var zipCodeState: ValidationState = ValidationState(),
    var userIdState: ValidationState = ValidationState(),
    var passwordState: ValidationState = ValidationState(),
    var confirmPasswordState: ValidationState = ValidationState()
)

/**
 * Values are passed by position, so their order must match SignUpForm's parameters.
 * dateOfBirthDisplay, confirmPassword, the validation states and the tracking flags are dropped,
 * and a null country becomes an empty code.
 */
fun SignUpFormUIModel.toDTO() : SignUpForm {
return SignUpForm(
  this.firstName,
  this.lastName,
  this.email,
  this.dateOfBirth,
  this.country?.code ?: "",
  this.zipCode,
  this.userId,
  this.password,
  this.isSendUpdateChecked
)
}
