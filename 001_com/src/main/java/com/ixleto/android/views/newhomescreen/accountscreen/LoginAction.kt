package com.ixleto.android.views.newhomescreen.accountscreen

/**
 * onClick lambda for the login button.
 */
internal class LoginAction(
    private val onAction: (SignInUpAction) -> Unit
) : () -> Unit {
    /**
     * Every click emits the same Login value and passes no arguments.
     */
    override fun invoke() {
        onAction(SignInUpAction.Login)
    }
}
