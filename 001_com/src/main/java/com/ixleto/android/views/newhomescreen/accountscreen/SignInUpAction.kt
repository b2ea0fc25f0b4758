/*
 * Closed set of two singleton actions: log in or sign up.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

sealed class SignInUpAction {
    object Login : SignInUpAction()
    object SignUp : SignInUpAction()
}
