package com.solbetix.loyaltymembership_module_android.model.signup

import models.loyalty.sign_up.SignUpForm

/**
 * Arguments are positional, so their order must match SignUpForm's constructor; a missing country
 * becomes an empty code.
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
