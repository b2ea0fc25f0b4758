/*
 * Models the create-account screen as one of four states: idle, loading, success carrying the
 * reached SignUpStep, or failure describing which alert to show.
 */
package com.solbetix.loyaltymembership_module_android.model.signup

sealed class CreateYourAccountUIState {
    object Idle : CreateYourAccountUIState()
    object Loading : CreateYourAccountUIState()
    /**
     * successResponse is untyped, so consumers cast it based on currentStep.
     */
    data class Success(
        val currentStep: SignUpStep,
        val successResponse: Any? = null
    ) : CreateYourAccountUIState()
    /**
     * With no arguments, a Failure shows a generic alert and is not flagged as a sign-in error.
     */
    data class Failure(
        val showAlertError: Boolean = true,
        val errorAlertType: SignUpErrorAlertType = SignUpErrorAlertType.GENERIC,
        val isSignInError: Boolean = false
    ) : CreateYourAccountUIState()
}
