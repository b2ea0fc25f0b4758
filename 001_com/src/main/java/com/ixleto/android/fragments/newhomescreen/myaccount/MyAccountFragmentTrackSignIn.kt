/*
 * Reports a successful sign-in to the view model, passing an empty string.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

internal suspend fun MyAccountFragment.trackSignIn() {
    myAccountViewModel.trackSignInSuccessful("")
}
