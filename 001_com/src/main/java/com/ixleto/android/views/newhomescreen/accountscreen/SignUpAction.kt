package com.ixleto.android.views.newhomescreen.accountscreen

/**
 * onClick lambda for the sign up button.
 */
internal class SignUpAction(
    private val onAction: (SignInUpAction) -> Unit
) : () -> Unit {
    /**
     * Every click emits the same SignUp value and passes no arguments.
     */
    override fun invoke() {
        onAction(SignInUpAction.SignUp)
    }
}
