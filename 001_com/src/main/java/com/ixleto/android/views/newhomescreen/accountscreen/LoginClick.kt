/*
 * Adapts a SignInUpAction handler into a no-argument click callback that always reports Login.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

internal class LoginClick(private val onAction: (SignInUpAction) -> Unit) : () -> Unit {
    override fun invoke() = onAction(SignInUpAction.Login)
}
