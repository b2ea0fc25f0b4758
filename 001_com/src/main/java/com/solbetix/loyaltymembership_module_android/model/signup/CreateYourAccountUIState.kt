package com.solbetix.loyaltymembership_module_android.model.signup

sealed class CreateYourAccountUIState {
    object Idle : CreateYourAccountUIState()
    object Loading : CreateYourAccountUIState()
    /**
     * data is untyped, so consumers cast it based on signUpStep.
     */
    data class Success(
        val signUpStep: SignUpStep,
        val data: Any? = null
    ) : CreateYourAccountUIState()
    /**
     * With no arguments, this shows a generic alert.
     */
    data class Failure(
        val showAlertError: Boolean = true,
        val errorType: SignUpErrorAlertType = SignUpErrorAlertType.GENERIC
    ) : CreateYourAccountUIState()
}
