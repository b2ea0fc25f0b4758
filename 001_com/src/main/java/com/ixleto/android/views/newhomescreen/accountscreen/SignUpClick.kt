/*
 * Adapts a SignInUpAction handler into a no-argument click callback that always reports SignUp.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

internal class SignUpClick(private val onAction: (SignInUpAction) -> Unit) : () -> Unit {
    override fun invoke() = onAction(SignInUpAction.SignUp)
}
